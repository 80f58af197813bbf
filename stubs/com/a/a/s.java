// Stand-in under the shortened name the app imports for Volley 1.2.1's VolleyError: wraps the real error.
package com.a.a;

import com.android.volley.VolleyError;

public class s extends VolleyError {
    public s(VolleyError error) {
        super(error.getMessage(), error);
    }
}
