/*
 * Pager adapter for two fragment pages, dosimetry at position 0 and spectrum at position 1, with
 * titles from titleIds. startUpdate checks that the container has an id. instantiateItem and
 * destroyItem queue add, attach and detach steps on one shared pending transaction, which
 * finishUpdate commits synchronously and then clears. Each page is tagged with the container id
 * and its position, so a detached page is found and reattached instead of created again.
 * setPrimaryItem moves menu visibility and the user-visible hint to the current page.
 */
package ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.dorrira.radTester.R;

public final class TabPagerAdapter extends PagerAdapter {
   public final FragmentManager fragmentManager;
   /**
    * Always 0, so instantiateItem takes the setUserVisibleHint branch, never setMaxLifecycle.
    */
   public final int behavior;
   public final Context context;
   public final int pageCount;
   public static final int[] titleIds = new int[]{R.string.dosim_tab, R.string.spectr_tab};
   /**
    * Created on demand by instantiateItem or destroyItem and shared by every call until
    * finishUpdate commits it and sets it back to null.
    */
   public FragmentTransaction transaction = null;
   public Fragment currentFragment = null;
   /**
    * Set while a commit runs. A nested finishUpdate during the commit skips committing and only
    * clears the pending transaction.
    */
   public boolean committing;

   public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
      this.fragmentManager = fragmentManager;
      this.behavior = 0;
      this.context = context;
      this.pageCount = 2;
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      Fragment fragment = (Fragment) object;
      if(this.transaction == null) {
         FragmentManager manager = this.fragmentManager;
         this.transaction = manager.beginTransaction();
      }

      FragmentTransaction pending = this.transaction;
      FragmentManager attachedManager = fragment.getParentFragmentManager();
      if(attachedManager != null && attachedManager != this.fragmentManager) {
         String description = fragment.toString();
         throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + description + " is already attached to a FragmentManager.");
      }

      // Detaching keeps the fragment in the manager under its tag while its view is destroyed, so
      // instantiateItem can reattach it later.
      pending.detach(fragment);
      Fragment current = this.currentFragment;
      // Clearing the primary page means the next setPrimaryItem treats its page as a change and
      // turns its menu on.
      if(fragment.equals(current)) {
         this.currentFragment = null;
      }
   }

   @Override
   public final void finishUpdate(ViewGroup container) {
      FragmentTransaction pending = this.transaction;
      if(pending != null) {
         if(!this.committing) {
            try {
               this.committing = true;
               // Runs the queued steps at once and tolerates being called after the activity state
               // was saved.
               pending.commitNowAllowingStateLoss();
            } finally {
               this.committing = false;
            }
         }

         // Cleared even when the commit was skipped, so the next update starts a fresh
         // transaction.
         this.transaction = null;
      }
   }

   @Override
   public final Fragment instantiateItem(ViewGroup container, int position) {
      FragmentTransaction pending = this.transaction;
      FragmentManager manager = this.fragmentManager;
      if(pending == null) {
         this.transaction = manager.beginTransaction();
      }

      long itemId = (long)position;
      // A container with id 7 has its page at position 1 tagged "android:switcher:7:1"; the same
      // tag is used when the page is added below.
      Fragment fragment = manager.findFragmentByTag("android:switcher:" + container.getId() + ":" + itemId);
      if(fragment != null) {
         FragmentTransaction current = this.transaction;
         current.attach(fragment);
      } else {
         // createFragment returns null for any position other than 0 or 1; getCount of 2 keeps
         // positions within that range.
         fragment = this.createFragment(position);
         this.transaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId);
      }

      Fragment primary = this.currentFragment;
      // Pages that are not primary start with their menu hidden and the hint off; setPrimaryItem
      // later turns both on for the current page.
      if(fragment != primary) {
         fragment.setMenuVisibility(false);
         if(this.behavior == 1) {
            this.transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
         } else {
            fragment.setUserVisibleHint(false);
         }
      }

      return fragment;
   }

   @Override
   public final void startUpdate(ViewGroup container) {
      // The container id serves as both the tag prefix and the add target, so a container without
      // an id is rejected before any page is created.
      if(container.getId() == View.NO_ID) {
         throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
      }
   }

   /**
    * The primary page's menu shows; the page it replaces hides its menu.
    */
   @Override
   public final void setPrimaryItem(ViewGroup container, int position, Object object) {
      Fragment fragment = (Fragment) object;
      if(fragment != this.currentFragment) {
         if(this.currentFragment != null) {
            this.currentFragment.setMenuVisibility(false);
            this.currentFragment.setUserVisibleHint(false);
         }

         fragment.setMenuVisibility(true);
         fragment.setUserVisibleHint(true);
         this.currentFragment = fragment;
      }
   }

   @Override
   public final int getCount() {
      return this.pageCount;
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      // A page's view is the view of its fragment, so a view matches only the fragment that
      // created it.
      return ((Fragment) object).getView() == view;
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      // Only positions 0 and 1 are valid; any other position throws
      // ArrayIndexOutOfBoundsException.
      return this.context.getString(titleIds[position]);
   }

   public final Fragment createFragment(int position) {
      Fragment fragment;
      switch(position) {
      case 0:
         fragment = new DosimFragment();
         break;
      case 1:
         SpectrumFragment spectrum = new SpectrumFragment();
         Bundle args = new Bundle();
         // Only the spectrum page gets arguments, which hold its position under the key
         // "position".
         args.putInt("position", position);
         spectrum.setArguments(args);
         fragment = spectrum;
         break;
      default:
         fragment = null;
      }

      return fragment;
   }
}
