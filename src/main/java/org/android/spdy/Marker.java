/*
 * Declares an empty public marker type with no members to implement.
 */
package org.android.spdy;

public abstract interface Marker
{
}
