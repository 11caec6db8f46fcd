/*
 * Wraps a byte array with a capacity, which is the array length, and a count of valid bytes.
 * Instances are ordered by capacity for BufferPool's sorted set and hand themselves back to that
 * pool on recycle. Data enters through readFrom and leaves through writeTo, bounded by capacity
 * and size respectively.
 */
package anet.channel.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteBuf implements Comparable{
    final byte[] data;
    int capacity;
    int size;

    private ByteBuf(byte[] data, int size) {
        // allocate passes null, so a fresh array is made and size equals capacity; only buffers
        // reused through acquire start with size 0.
        this.data = data != null ? data : new byte[size];
        this.capacity = this.data.length;
        this.size = size;
    }

    public static ByteBuf allocate(int capacity) {
        return new ByteBuf(null, capacity);
    }

    public static ByteBuf wrap(byte[] data, int size) {
        // A null array or a non-positive size yields null rather than an empty buffer.
        if (data == null || size <= 0) {
            return null;
        }
        return new ByteBuf(data, size);
    }

    public static ByteBuf wrap(byte[] data) {
        if (data == null) {
            return null;
        }
        return wrap(data, data.length);
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    public void recycle() {
        if (capacity == 0) {
            return;
        }

        BufferPool.Holder.INSTANCE.release(this);
    }

    public int readFrom(InputStream in) throws IOException {
        int rc = in.read(data, 0, capacity);
        // End of stream records size 0 but still returns -1 to the caller.
        size = rc != -1 ? rc : 0;
        return rc;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(data, 0, size);
    }

    @Override
    public int compareTo(Object another) {
        return compareBuffers((ByteBuf) another);
    }

    public int compareBuffers(ByteBuf other) {

        if (this.capacity == other.capacity) {
            if (this.data == null) {
                return -1;
            }

            if (other.data == null) {
                return 1;
            }

            // Equal capacities are split by hash code so distinct buffers of the same capacity can
            // coexist in the TreeSet.
            return this.hashCode() - other.hashCode();
        }

        return this.capacity - other.capacity;
    }
}
