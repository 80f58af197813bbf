// Stand-in under the shortened name the app imports for Volley 1.2.1's VolleyLog (b = d).
package com.a.a;

import com.android.volley.VolleyLog;

public class t {
    public static void b(String format, Object... args) {
        VolleyLog.d(format, args);
    }
}
