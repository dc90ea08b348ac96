// Stand-in for Play services' BiConsumer (com.google.android.gms.common.util), used by the app's loader helpers.
package com.google.android.gms.common.util;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
