/*
 * Generic marker interface over Callback; it declares no members and never uses R.
 */
package app.callback;

public interface BaseCallback<R> extends Callback {
}
