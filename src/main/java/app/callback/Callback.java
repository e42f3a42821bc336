package app.callback;

/**
 * The root of the callback types; it declares no members.
 */
public interface Callback {
}
