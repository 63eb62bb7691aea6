/*
 * Runs a Runnable once at the next display frame through the calling thread's Choreographer, which
 * needs a thread with a Looper.
 */
package app.asset;

import android.view.Choreographer;

public abstract class FrameDispatcher {
   public static void post(Runnable runnable) {
      FrameCallbackAdapter adapter = new FrameCallbackAdapter(runnable);
      Choreographer.getInstance().postFrameCallback(adapter);
   }
}
