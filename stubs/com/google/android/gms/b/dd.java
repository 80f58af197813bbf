// Stand-in for the measurement service behind the analytics client FirebaseAnalytics (no package
// serves it): it sends nothing anywhere and only logs each event name with its parameters.
package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class dd {
    public static final String TAG = "Measurement";
    private static dd instance;
    private final FirebaseAnalytics client = new FirebaseAnalytics(this);

    public static synchronized dd a(Context context) {
        if (instance == null) {
            instance = new dd();
        }
        return instance;
    }

    /** The analytics client of this service. */
    public FirebaseAnalytics n() {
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
