// Stand-in for the YouTube Android Player API's initialisation result (no package serves it).
package com.google.android.a.a;

public enum b {
    SUCCESS
}
