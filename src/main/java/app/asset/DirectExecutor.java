package app.asset;

import java.util.concurrent.Executor;

/**
 * Runs each task at once on the calling thread.
 */
public final class DirectExecutor implements Executor {
   /**
    * The task runs to its end before execute returns; nothing is queued.
    */
   @Override
   public final void execute(Runnable task) {
      task.run();
   }
}
