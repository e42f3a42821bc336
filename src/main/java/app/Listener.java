package app;

/**
 * Marks a type whose instances can be registered to hear of results.
 */
public interface Listener {
}
