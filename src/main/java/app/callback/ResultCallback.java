/*
 * Joins ValueCallback and Listener into one type, adding no members; T goes unused.
 */
package app.callback;

import app.Listener;

public interface ResultCallback<T, R> extends ValueCallback<R>, Listener {
}
