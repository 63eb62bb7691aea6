package ui.fragment;

import Y.K_2;
import Y.S_2;
import Y.r_2;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.dorrira.radTester.R;

/**
 * Two fixed pages, dosimetry and spectrum, with fragments reused by tag across recreation.
 */
public final class TabPagerAdapter extends o0.a_2 {
   public final K_2 fragmentManager;
   public final int behavior;
   public final Context context;
   public final int pageCount;
   public static final int[] titleIds = new int[]{R.string.dosim_tab, R.string.spectr_tab};
   public Y.a_2 transaction = null;
   public r_2 currentFragment = null;
   public boolean committing;

   public TabPagerAdapter(Context context, K_2 fragmentManager) {
      this.fragmentManager = fragmentManager;
      this.behavior = 0;
      this.context = context;
      this.pageCount = 2;
   }

   @Override
   public final void a(r_2 fragment) {
      if(this.transaction == null) {
         K_2 manager = this.fragmentManager;
         this.transaction = new Y.a_2(manager);
      }

      Y.a_2 pending = this.transaction;
      K_2 attachedManager = fragment.s;
      if(attachedManager != null && attachedManager != pending.p) {
         String description = fragment.toString();
         throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + description + " is already attached to a FragmentManager.");
      }

      pending.b(new S_2(6, fragment));
      r_2 current = this.currentFragment;
      // A detached fragment can no longer stay the primary page.
      if(fragment.equals(current)) {
         this.currentFragment = null;
      }
   }

   @Override
   public final void b() {
      Y.a_2 pending = this.transaction;
      if(pending != null) {
         // The committing flag stops a nested call from committing the same transaction twice; the
         // transaction is cleared either way.
         if(!this.committing) {
            try {
               this.committing = true;
               if(pending.g) {
                  throw new IllegalStateException("This transaction is already being added to the back stack");
               }

               pending.p.y(pending, true);
            } finally {
               this.committing = false;
            }
         }

         this.transaction = null;
      }
   }

   @Override
   public final r_2 c(ViewGroup container, int position) {
      Y.a_2 pending = this.transaction;
      K_2 manager = this.fragmentManager;
      if(pending == null) {
         this.transaction = new Y.a_2(manager);
      }

      long itemId = (long)position;
      // The tag format container id plus position must stay stable, or existing fragments are not
      // found and duplicates are added.
      r_2 fragment = manager.B("android:switcher:" + container.getId() + ":" + itemId);
      if(fragment != null) {
         Y.a_2 current = this.transaction;
         current.b(new S_2(7, fragment));
      } else {
         fragment = this.createFragment(position);
         this.transaction.e(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId, 1);
      }

      r_2 primary = this.currentFragment;
      // Non-primary pages are not shown as active; with behavior 1 they are capped at STARTED
      // instead of being marked invisible.
      if(fragment != primary) {
         fragment.L(false);
         if(this.behavior == 1) {
            this.transaction.g(fragment, Lifecycle.State.STARTED);
         } else {
            fragment.M(false);
         }
      }

      return fragment;
   }

   @Override
   public final void e(ViewGroup container) {
      // A view id is required because it forms part of the fragment tags.
      if(container.getId() == -1) {
         throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
      }
   }

   public final r_2 createFragment(int position) {
      r_2 fragment;
      switch(position) {
      case 0:
         fragment = new DosimFragment();
         break;
      case 1:
         SpectrumFragment spectrum = new SpectrumFragment();
         Bundle args = new Bundle();
         args.putInt("position", position);
         spectrum.K(args);
         fragment = spectrum;
         break;
      default:
         // Only positions 0 and 1 exist; any other returns null.
         fragment = null;
      }

      return fragment;
   }
}
