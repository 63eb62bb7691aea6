/*
 * Carries one id and one result from AssetFileLoader.postResult to the loader's listener, calling
 * onResult when the executor runs it.
 */
package app.asset;

import java.io.Serializable;

public final class DeliverTask implements Runnable {
   public final AssetFileLoader owner;
   public final int index;
   public final Object payload;

   public DeliverTask(AssetFileLoader owner, int index, Serializable payload) {
      this.owner = owner;
      this.index = index;
      this.payload = payload;
   }

   @Override
   public final void run() {
      AssetFileLoader loader = this.owner;
      LoadListener listener = loader.listener;
      int id = this.index;
      Object dataResult = this.payload;
      // The cast always succeeds because the only assignment to payload takes a Serializable.
      listener.onResult(id, (Serializable)dataResult);
   }
}
