/*
 * Takes two references on a RefCounter and then releases them one at a time. The listener must
 * receive the referent only on the second release, and acquire must then return false.
 */
package org.android.spdy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The last release tells the listener and ends the counter.
 */
public class RefCounterTest {

    @Test
    public void lastReleaseFiresListener() {
        Object referent = new Object();
        // A one-element array because the lambda can only capture effectively final locals, so the
        // listener writes into it.
        Object[] released = new Object[1];
        RefCounter counter = new RefCounter(referent);
        counter.setListener(obj -> released[0] = obj);

        assertTrue(counter.acquire());
        assertTrue(counter.acquire());
        counter.release();
        assertNull(released[0]);
        counter.release();
        assertSame(referent, released[0]);
        assertFalse(counter.acquire());
    }
}
