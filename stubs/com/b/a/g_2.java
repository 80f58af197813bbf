// Stand-in under the shortened name the app imports for Glide 3.7.0 (Glide.with): hands on to the real library.
package com.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class g_2 {
    private final RequestManager manager;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(context). */
    public static g_2 a(Context context) {
        return new g_2(Glide.with(context));
    }

    /** load(url). */
    public f<GlideDrawable> a(String model) {
        return new f<>(manager.load(model));
    }
}
