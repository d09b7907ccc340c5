package androidx.lifecycle;

/**
 * The tunnel that MainActivity creates and the backend brings up and down; it is compared by
 * identity only.
 */
public final class n_2 {
}
