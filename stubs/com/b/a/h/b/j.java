// Stand-in under the shortened name the app imports for Glide 3.7.0's Target: holds the real target.
package com.b.a.h.b;

import com.bumptech.glide.request.target.Target;

public class j<R> {
    public final Target<R> target;

    public j(Target<R> target) {
        this.target = target;
    }
}
