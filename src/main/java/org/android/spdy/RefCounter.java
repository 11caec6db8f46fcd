/*
 * Tracks references to one object in an AtomicLong that starts at 1 and moves in steps of 16. When
 * release brings it back to 1, a single compare-and-set to 3 notifies the listener with the
 * referent and then drops it.
 */
package org.android.spdy;

import java.util.concurrent.atomic.AtomicLong;

class RefCounter
{
    interface Listener
    {
        void onRelease(Object obj);
    }

    private AtomicLong refCount = new AtomicLong(1L);
    private Object referent;
    protected RefCounter.Listener listener;

    RefCounter(Object referent)
    {
        this.referent = referent;
    }

    void setListener(RefCounter.Listener l)
    {
        listener = l;
    }

    boolean acquire()
    {
        do
        {
            // refCount原值
            long curVal = refCount.get();

            // For example, the count goes from 1 to 17 on acquire, back to 1 on release, and is
            // then swapped to 3, so any later acquire fails here.
            if (curVal == 3L)
            {
                return false;
            }

            // refCount+=16
            if (refCount.compareAndSet(curVal, curVal + 16L))
            {
                return true;
            }
        }
        while (true);
    }

    void release()
    {
        // refCount-=16
        refCount.addAndGet(-16);

        // 释放且通知
        if (refCount.compareAndSet(1L, 3L))
        {
            if (listener != null)
                listener.onRelease(referent);

            referent = null;
        }
    }

}
