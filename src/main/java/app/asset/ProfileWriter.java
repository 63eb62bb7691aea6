package app.asset;

import android.content.Context;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;

/**
 * ART profile versions by platform, a diagnostics callback that logs, and the profile write,
 * handed on to androidx.profileinstaller.
 */
public final class ProfileWriter {
   public static final byte[] V015_S = {'0', '1', '5', 0};
   public static final byte[] V010_P = {'0', '1', '0', 0};
   public static final byte[] V009_O_MR1 = {'0', '0', '9', 0};
   public static final byte[] V005_O = {'0', '0', '5', 0};
   public static final byte[] V001_N = {'0', '0', '1', 0};

   /**
    * Logs each diagnostic and result code at debug level under the tag ProfileInstaller. The data
    * object is not logged.
    */
   public static final ProfileInstaller.DiagnosticsCallback LOG_DIAGNOSTICS = new ProfileInstaller.DiagnosticsCallback() {
      @Override
      public void onDiagnosticReceived(int code, Object data) {
         Log.d("ProfileInstaller", "diagnostic " + code);
      }

      @Override
      public void onResultReceived(int code, Object data) {
         Log.d("ProfileInstaller", "result " + code);
      }
   };

   /**
    * Writes the app's profile. Callers ask for an unforced write, the one that is public.
    */
   public static void writeProfile(Context context, Executor executor, ProfileInstaller.DiagnosticsCallback callback, boolean force) {
      // The executor and callback are handed to the library as they are.
      ProfileInstaller.writeProfile(context, executor, callback);
   }
}
