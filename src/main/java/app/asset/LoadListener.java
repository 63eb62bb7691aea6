/*
 * Callbacks for AssetFileLoader: onResult gets a numbered result through the executor, and
 * onFailure reports a compressed asset.
 */
package app.asset;

import java.io.Serializable;

public interface LoadListener {
   void onResult(int id, Serializable result);

   void onFailure();
}
