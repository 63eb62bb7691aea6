package support;

public final class ObjectRecycler {
    /**
     * Disposes an object that can be disposed; any other is left as it is.
     */
    public static void recycle(Object object) {
        // A null object fails instanceof, so null is passed over without error.
        if (object instanceof Disposable) {
            ((Disposable) object).dispose();
        }
    }
}
