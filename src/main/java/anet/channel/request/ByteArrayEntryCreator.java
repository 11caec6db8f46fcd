/*
 * Rebuilds a ByteArrayEntry from a Parcel by reading a length-prefixed byte array and then the
 * type and flags ints, so the writer must emit them in this order.
 */
package anet.channel.request;

import android.os.Parcel;
import android.os.Parcelable;

final class ByteArrayEntryCreator implements Parcelable.Creator<ByteArrayEntry> {

    public ByteArrayEntry createFromParcel(Parcel source) {
        ByteArrayEntry byteArrayEntry = new ByteArrayEntry();
        // The leading int sizes the array before readByteArray fills it.
        byteArrayEntry.data = new byte[source.readInt()];
        source.readByteArray(byteArrayEntry.data);
        byteArrayEntry.type = source.readInt();
        byteArrayEntry.flags = source.readInt();
        return byteArrayEntry;
    }

    public ByteArrayEntry[] newArray(int size) {
        return new ByteArrayEntry[size];
    }
}
