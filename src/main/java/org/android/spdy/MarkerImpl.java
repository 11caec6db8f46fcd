/*
 * Supplies a final, package-private, memberless implementation of Marker.
 */
package org.android.spdy;

final class MarkerImpl implements Marker
{
}
