package anet.channel.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request body held in memory, passed across processes as a Parcelable.
 */
public class ByteArrayEntry implements Parcelable {
    public static final Parcelable.Creator<ByteArrayEntry> CREATOR = new ByteArrayEntryCreator();

    byte[] data;
    int type;
    int flags;

    ByteArrayEntry() {
    }

    public ByteArrayEntry(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes length, bytes, type and flags, the order ByteArrayEntryCreator reads them back in.
     */
    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        byte[] bytes = data != null ? data : new byte[0];
        dest.writeInt(bytes.length);
        dest.writeByteArray(bytes);
        dest.writeInt(type);
        dest.writeInt(flags);
    }
}
