package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.annotation.Size;

import com.google.android.gms.b.dd;

public final class a_2 {

    private final dd a;

    public a_2(dd delegate) {
        com.google.android.gms.common.internal.c.a(delegate);
        this.a = delegate;
    }

    /**
     * Callers must hold these three permissions before they obtain the instance.
     */
    @RequiresPermission(allOf = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WAKE_LOCK"
    })
    public static a_2 a(Context context) {
        return dd.a(context).n();
    }

    /**
     * The name must be non-null and 1 to 40 characters long. The bundle carries any extra values
     * for the event.
     */
    public void a(@NonNull @Size(min=1L,max=40L) String name, Bundle params) {
        a.m().a(name, params);
    }

    public static class c {}

    public static class b {}

    public static class a_3 {}
}
