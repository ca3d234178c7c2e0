/* Stand-in for Android's hidden com.android.internal.util.Predicate, which the SDK's android.jar and
 * Robolectric's android-all do not carry: the one call the gallery's Utils.filter makes. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
