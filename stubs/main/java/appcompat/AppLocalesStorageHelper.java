// Stand-in for AppCompat's app-locale storage, which AppCompat keeps private: the locale tags
// stored in the app's files.
package appcompat;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class AppLocalesStorageHelper {
   /**
    * The stored tags, such as "en-GB,fr"; "" when none are stored.
    */
   public static String readLocales(Context context) {
      try (FileInputStream in = context.openFileInput("application_locales")) {
         // Plain text here. AppCompat itself parses an XML record file with another name.
         return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
      } catch (IOException e) {
         return "";
      }
   }
}
