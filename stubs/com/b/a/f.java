// Stand-in for Glide 3.7.0's request builders under the shortened member names the app calls: hands on to the real builder.
package com.b.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.d.b.b_2;
import com.b.a.h.b.j;
import com.b.a.h.d;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class f<R> {
    private final GenericRequestBuilder<String, ?, ?, R> request;

    f(GenericRequestBuilder<String, ?, ?, R> request) {
        this.request = request;
    }

    /** placeholder(resourceId). */
    public f<R> b(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    /** thumbnail(sizeMultiplier). */
    public f<R> a(float sizeMultiplier) {
        request.thumbnail(sizeMultiplier);
        return this;
    }

    /** centerCrop(). */
    public f<R> a() {
        if (request instanceof DrawableRequestBuilder) {
            ((DrawableRequestBuilder<?>) request).centerCrop();
        } else {
            ((BitmapRequestBuilder<?, ?>) request).centerCrop();
        }
        return this;
    }

    /** crossFade(). */
    public f<R> c() {
        ((DrawableRequestBuilder<?>) request).crossFade();
        return this;
    }

    /** asBitmap(). */
    @SuppressWarnings("unchecked")
    public f<Bitmap> h() {
        return new f<>(((DrawableTypeRequest<String>) request).asBitmap());
    }

    /** animate(animationId). */
    public f<R> a(int animationId) {
        request.animate(animationId);
        return this;
    }

    /** diskCacheStrategy(strategy). */
    public f<R> a(b_2 strategy) {
        request.diskCacheStrategy(strategy.strategy);
        return this;
    }

    /** listener(listener). */
    public f<R> a(final d<String, R> listener) {
        request.listener(new RequestListener<String, R>() {
            @Override
            public boolean onException(Exception e, String model, Target<R> target, boolean isFirstResource) {
                return listener.a(e, model, new j<>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(R resource, String model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.a(resource, model, new j<>(target), isFromMemoryCache, isFirstResource);
            }
        });
        return this;
    }

    /** into(view). */
    public j<R> a(ImageView view) {
        return new j<>(request.into(view));
    }
}
