/*
 * Chooses a profile version constant from ProfileWriter for the running SDK level when
 * constructed, opens assets as file streams and passes results to a LoadListener. openAssetStream
 * returns null when an asset cannot be opened, and it calls onFailure only when the failure
 * message mentions compression. postResult wraps an id and a result in a DeliverTask and runs it
 * on the given executor, so onResult is called on whatever thread that executor uses.
 */
package app.asset;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
   public final LoadListener listener;
   public final File directory;
   public final String name;
   public final Executor executor;
   public boolean closed;
   public final byte[] profileVersion;
   public DexProfileData[] entries;
   public byte[] buffer;

   /**
    * The profile version stays null on SDK levels outside 24 to 34; callers must handle a loader
    * with no version.
    */
   public AssetFileLoader(AssetManager manager, Executor executor, LoadListener listener, String name, File directory) {
      this.closed = false;
      this.executor = executor;
      this.listener = listener;
      this.name = name;
      this.directory = directory;

      byte[] version = null;
      int sdk = Build.VERSION.SDK_INT;
      // Levels that share a constant fall through together: 24 and 25, 28 to 30, and 31 to 34. For
      // example, SDK 29 gets V010_P.
      if (sdk >= 24 && sdk <= 34) {
         switch(sdk) {
         case 24:
         case 25:
            version = ProfileWriter.V001_N;
            break;
         case 26:
            version = ProfileWriter.V005_O;
            break;
         case 27:
            version = ProfileWriter.V009_O_MR1;
            break;
         case 28:
         case 29:
         case 30:
            version = ProfileWriter.V010_P;
            break;
         case 31:
         case 32:
         case 33:
         case 34:
            version = ProfileWriter.V015_S;
            break;
         default:
            break;
         }
      }

      this.profileVersion = version;
   }

   public final FileInputStream openAssetStream(AssetManager manager, String path) throws IOException {
      FileInputStream stream;

      try {
         // openFd works only for assets stored uncompressed in the package; any other asset makes
         // it throw FileNotFoundException.
         stream = manager.openFd(path).createInputStream();
      } catch (FileNotFoundException notFound) {
         String message = notFound.getMessage();
         // A missing asset whose message lacks that word returns null without notifying the
         // listener. The message is checked for null first, so contains is never called on null.
         if (message != null && message.contains("compressed")) {
            this.listener.onFailure();
         }
         stream = null;
      }

      return stream;
   }

   /**
    * No state on the loader is touched here; the result and id travel only inside the task, and
    * the executor decides when and where it runs.
    */
   public final void postResult(int id, Serializable result) {
      DeliverTask task = new DeliverTask(this, id, result);
      Executor target = this.executor;
      target.execute(task);
   }
}
