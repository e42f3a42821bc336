/*
 * Extends BaseCallback, passing its type parameter R through, and declares no members.
 */
package app.callback;

public interface ValueCallback<R> extends BaseCallback<R> {
}
