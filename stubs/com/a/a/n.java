// Stand-in under the shortened name the app imports for Volley 1.2.1's Response: its two listener types.
package com.a.a;

public class n {
    /** Response.Listener. */
    public interface b<T> {
        void a(T response);
    }

    /** Response.ErrorListener. */
    public interface a_2 {
        void a(s error);
    }
}
