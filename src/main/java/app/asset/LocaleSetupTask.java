/*
 * Runs one of three jobs, chosen by mode. Mode 0 hands a mode-1 task to a new single-thread pool,
 * so mode 1 runs off the caller's thread. Mode 1 writes a profile through
 * ProfileWriter.writeProfile. Any other mode syncs app locales on Android 13 and later: while the
 * AppLocalesMetadataHolderService component is not enabled, it copies the locales stored by
 * AppLocalesStorageHelper into the system LocaleManager if the system holds none, then enables the
 * component. isFrameworkSyncChecked is set on every path through that mode.
 */
package app.asset;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

import appcompat.AppCompatDelegate;
import appcompat.AppCompatDelegateImpl;
import appcompat.AppLocalesStorageHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleSetupTask implements Runnable {
   public final int mode;
   public final Context context;

   public LocaleSetupTask(Context context, int mode) {
      this.mode = mode;
      this.context = context;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         // With a core size of 0, a maximum of 1 and an unbounded queue, the pool still starts one
         // thread for the queued task. That thread ends as soon as it is idle, because the
         // keep-alive is 0 ms, so nothing is left running afterwards.
         new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
               .execute(new LocaleSetupTask(this.context, 1));
         return;
      case 1:
         {
            DirectExecutor executor = new DirectExecutor();
            ProfileInstaller.DiagnosticsCallback callback = ProfileWriter.LOG_DIAGNOSTICS;
            // When reached through mode 0, this runs on the pool thread, with the diagnostics
            // callback taken from ProfileWriter.
            ProfileWriter.writeProfile(this.context, executor, callback, false);
            return;
         }
      default:
         {
            int sdk = Build.VERSION.SDK_INT;
            // LocaleManager exists only from API 33 (TIRAMISU); below that, only the flag at the
            // end is set.
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
               Context appContext = this.context;
               ComponentName component = new ComponentName(appContext,
                     "androidx.appcompat.app.AppLocalesMetadataHolderService");
               // The component's enabled state works as a persisted marker: once it is enabled
               // below, later runs skip straight to setting the flag.
               if (appContext.getPackageManager().getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                  LocaleListCompat locales;
                  resolved: {
                     if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                        // The first live delegate that has a context decides the result. Cleared
                        // weak references and delegates without a context are skipped. If that
                        // context has no locale service, or no delegate qualifies, the list is
                        // empty.
                        Iterator iterator = AppCompatDelegate.activityDelegates.iterator();
                        while (true) {
                           Object localeManager;
                           if (iterator.hasNext()) {
                              AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                              if (delegate == null) {
                                 continue;
                              }
                              Context delegateContext = ((AppCompatDelegateImpl) delegate).context;
                              if (delegateContext == null) {
                                 continue;
                              }
                              localeManager = delegateContext.getSystemService("locale");
                           } else {
                              localeManager = null;
                           }
                           if (localeManager != null) {
                              LocaleList list = ((LocaleManager) localeManager).getApplicationLocales();
                              locales = LocaleListCompat.wrap(list);
                              break resolved;
                           }
                           break;
                        }
                        locales = LocaleListCompat.getEmptyLocaleList();
                     } else {
                        locales = AppCompatDelegate.requestedAppLocales;
                        if (locales == null) {
                           locales = LocaleListCompat.getEmptyLocaleList();
                        }
                     }
                  }

                  // Stored tags are applied only when the system holds no app locales, so a
                  // non-empty system list always wins over storage. For example, an empty system
                  // list and stored tags "fr-FR" set the app locale to fr-FR.
                  if (locales.isEmpty()) {
                     String tags = AppLocalesStorageHelper.readLocales(appContext);
                     // This uses the application context's locale service, not the delegate's.
                     Object localeManager = appContext.getSystemService("locale");
                     if (localeManager != null) {
                        ((LocaleManager) localeManager).setApplicationLocales(LocaleList.forLanguageTags(tags));
                     }
                  }

                  // DONT_KILL_APP changes the component state without stopping the running
                  // process.
                  appContext.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
               }
            }

            // Set even below API 33 and when the component was already enabled, so the check
            // counts as done whatever happened above.
            AppCompatDelegate.isFrameworkSyncChecked = true;
            return;
         }
      }
   }
}
