/*
 * Abstract Runnable base with no members, extended by the handler-posted calibration and meter
 * tasks.
 */
package app.tester;

public abstract class HandlerTask implements Runnable {
}
