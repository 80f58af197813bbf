/*
 * Forwards analytics calls to a delegate of type dd held in one final field. The constructor keeps
 * a non-null delegate, and getInstance returns the result of dd.a(context).n(). logEvent passes
 * the name and bundle on unchanged through the delegate's m().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.annotation.Size;

import com.google.android.gms.b.dd;
import com.google.android.gms.common.internal.Preconditions;

public final class FirebaseAnalytics {

    private final dd measurement;

    public FirebaseAnalytics(dd delegate) {
        // checkNotNull throws NullPointerException for a null delegate, so the field is never
        // null.
        Preconditions.checkNotNull(delegate);
        this.measurement = delegate;
    }

    /**
     * Callers must hold these three permissions before they obtain the instance.
     */
    @RequiresPermission(allOf = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WAKE_LOCK"
    })
    public static FirebaseAnalytics getInstance(Context context) {
        return dd.a(context).n();
    }

    /**
     * The name must be non-null and 1 to 40 characters long. The bundle carries any extra values
     * for the event.
     */
    public void logEvent(@NonNull @Size(min=1L,max=40L) String name, Bundle params) {
        measurement.m().a(name, params);
    }

    public static class c {}

    public static class b {}

    public static class a_3 {}
}
