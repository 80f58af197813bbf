// Stand-in for the measurement service behind the analytics client com.google.firebase.a.a_2 (no
// package serves it): it sends nothing anywhere and only logs each event name with its parameters.
package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.a.a_2;

public class dd {
    public static final String TAG = "Measurement";
    private static dd instance;
    private final a_2 client = new a_2(this);

    public static synchronized dd a(Context context) {
        if (instance == null) {
            instance = new dd();
        }
        return instance;
    }

    /** The analytics client of this service. */
    public a_2 n() {
        return client;
    }

    /** The part that records events. */
    public dd m() {
        return this;
    }

    public void a(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
