/*
 * Stand-in replacement of androidx.databinding's runtime (in a real build this interface is
 * generated for the app): the app has no instance binding adapters, so it has no members.
 */
package androidx.databinding;

/**
 * Passed to the bindings when they are made; holds the instance binding adapters, of which the
 * app has none.
 */
public interface DataBindingComponent {
}
