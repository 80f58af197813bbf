// Stand-in under the shortened name the app imports for Volley 1.2.1's JsonArrayRequest: the real request, with the app's listener types.
package com.a.a.a;

import com.a.a.n;
import com.a.a.s;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class h extends JsonArrayRequest {
    public h(String url, final n.b<JSONArray> listener, final n.a_2 errorListener) {
        super(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new s(error));
            }
        });
    }
}
