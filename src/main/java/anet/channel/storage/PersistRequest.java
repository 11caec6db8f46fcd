/*
 * A write's kind is fixed when it is made, while its key may be set afterwards.
 */
package anet.channel.storage;

/**
 * One write to local storage: its kind and the key it is stored under.
 */
public class PersistRequest {
    public final int type;
    public String key;

    public PersistRequest(int type) {
        this.type = type;
    }
}
