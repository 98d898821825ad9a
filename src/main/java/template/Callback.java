/*
 * The host's own handling of a lifecycle or input call, handed to a scene template so it can run
 * it (usually the Activity's super call) and pass on its result.
 */
package template;

public interface Callback<T> {
    T onCall();
}
