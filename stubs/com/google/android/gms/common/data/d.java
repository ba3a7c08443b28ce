/*
 * Stand-in for the Google Play services interface that g_2 extends under its short name; no
 * registry serves it, and g_2 asks nothing of it, so it is empty.
 */
package com.google.android.gms.common.data;

public interface d {
}
