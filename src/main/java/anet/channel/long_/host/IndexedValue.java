/*
 * Pairs an int index with an arbitrary value; both fields are final.
 */
package anet.channel.long_.host;

public class IndexedValue {

    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
