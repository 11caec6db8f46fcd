/*
 * Checks that BufferPool hands a released buffer to the next request it can serve, with size and
 * contents cleared, and that it keeps no buffer above a size limit.
 */
package anet.channel.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;

/**
 * Pooled byte buffers: released buffers are handed out again, emptied.
 */
public class BufferPoolTest {

    @Test
    public void releasedBufferIsReusedEmptied() throws Exception {
        BufferPool pool = new BufferPool();
        ByteBuf buf = pool.acquire(1024);
        buf.readFrom(new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertEquals(3, buf.getSize());
        pool.release(buf);

        // A request for 1000 bytes gets the 1024-byte buffer back, so a larger pooled buffer
        // serves a smaller request.
        ByteBuf again = pool.acquire(1000);
        assertSame(buf, again);
        assertEquals(0, again.getSize());
        assertEquals(0, again.getData()[0]);
        // taken out of the pool: the next one is new
        assertNotSame(buf, pool.acquire(1000));
    }

    @Test
    public void largeBuffersAreNotPooled() {
        BufferPool pool = new BufferPool();
        // The buffer is made with ByteBuf.allocate, not taken from the pool, and then released.
        // Neither a same-size request nor a smaller one receives it back.
        ByteBuf big = ByteBuf.allocate(524288);
        pool.release(big);
        assertNotSame(big, pool.acquire(524288));
        assertNotSame(big, pool.acquire(1000));
    }
}
