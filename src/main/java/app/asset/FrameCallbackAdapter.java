/*
 * Adapts a plain Runnable to a Choreographer frame callback, running it once per posted frame and
 * ignoring the frame time.
 */
package app.asset;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
   public final Runnable callback;

   public FrameCallbackAdapter(Runnable callback) {
      this.callback = callback;
   }

   @Override
   public final void doFrame(long frameTimeNanos) {
      this.callback.run();
   }
}
