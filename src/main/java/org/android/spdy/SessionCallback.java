/*
 * Declares an empty public callback type with no methods to implement.
 */
package org.android.spdy;

public abstract interface SessionCallback
{
}
