/*
 * Declares an interface with no members of its own, adding nothing beyond its supertype.
 */
package com.google.android.gms.plus.a.b;

import com.google.android.gms.common.data.d;

public interface g_2 extends d {
}
