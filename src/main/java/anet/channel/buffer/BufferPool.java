/*
 * Keeps a shared pool of ByteBuf instances under 512 KB each, sorted by capacity in a TreeSet so
 * callers can recycle buffers and reuse them. release adds a buffer, then evicts from random ends
 * until the pooled total is at most 524288 bytes. acquire takes a pooled buffer of at least the
 * requested capacity, zeroes it and removes it from the pool, or allocates a new one. Both methods
 * are synchronized because they share the set, the byte counters and the mutable probe.
 */
package anet.channel.buffer;

import java.util.Arrays;
import java.util.Random;
import java.util.TreeSet;

public class BufferPool {
    public static class Holder {
        public static BufferPool INSTANCE = new BufferPool();
    }

    private final TreeSet<ByteBuf> buffers = new TreeSet<>();
    private final ByteBuf probe = ByteBuf.allocate(0);
    private final Random random = new Random();
    private long pooledBytes = 0;
    private long reusedBytes = 0;

    public synchronized void release(ByteBuf buffer) {
        if (buffer == null || buffer.capacity >= 524288) {
            return;
        }

        pooledBytes += buffer.capacity;
        buffers.add(buffer);

        // Evict from either end at random until the pool fits its 512 KB budget.
        while (pooledBytes > 524288L) {
            ByteBuf removing = random.nextBoolean() ? buffers.pollFirst() : buffers.pollLast();
            pooledBytes -= removing.capacity;
        }
    }

    public synchronized ByteBuf acquire(int size) {
        if (size >= 524288) {
            return ByteBuf.allocate(size);
        }

        // The probe is used as the search key, so its capacity is overwritten on each call, which
        // is only sound under the lock; buffers of lower capacity sort before it, so ceiling
        // yields capacity at least size.
        probe.capacity = size;
        ByteBuf cached = buffers.ceiling(probe);

        if (cached == null) {
            cached = ByteBuf.allocate(size);
        } else {
            Arrays.fill(cached.data, (byte) 0);
            cached.size = 0;
            buffers.remove(cached);

            pooledBytes -= cached.capacity;
            // Counts the requested size, not the capacity: acquiring 1000 bytes from a 4096-byte
            // buffer adds 1000 here and removes 4096 from pooledBytes.
            reusedBytes += size;
        }

        return cached;
    }
}
