/*
 * One dispose action, which ObjectRecycler.recycle runs on any implementing object.
 */
package support;

public interface Disposable {
    void dispose();
}
