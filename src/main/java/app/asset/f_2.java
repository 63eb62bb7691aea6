package app.asset;

import android.content.Context;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;

/**
 * ART profile versions by platform, a diagnostics callback that logs, and the profile write,
 * handed on to androidx.profileinstaller.
 */
public final class f_2 {
   public static final byte[] d = {'0', '1', '5', 0};
   public static final byte[] e = {'0', '1', '0', 0};
   public static final byte[] f = {'0', '0', '9', 0};
   public static final byte[] g = {'0', '0', '5', 0};
   public static final byte[] h = {'0', '0', '1', 0};

   public static final ProfileInstaller.DiagnosticsCallback a = new ProfileInstaller.DiagnosticsCallback() {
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
   public static void s(Context context, Executor executor, ProfileInstaller.DiagnosticsCallback callback, boolean force) {
      ProfileInstaller.writeProfile(context, executor, callback);
   }
}
