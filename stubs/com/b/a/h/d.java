// Stand-in under the shortened name the app imports for Glide 3.7.0's RequestListener (onException, onResourceReady).
package com.b.a.h;

import com.b.a.h.b.j;

public interface d<T, R> {
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
