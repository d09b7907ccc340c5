/*
 * Single-method test that decides whether a given View meets some condition.
 */
package app.util;

import android.view.View;

public interface ViewMatcher {
    boolean matches(final View view);
}
