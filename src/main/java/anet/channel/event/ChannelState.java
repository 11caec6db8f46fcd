/*
 * Three channel states, each with a fixed integer code: ONLINE 0, PREPARE 1, TEST 2.
 */
package anet.channel.event;

public enum ChannelState {
    ONLINE(0),
    PREPARE(1),
    TEST(2);

    private int code;

    public int getCode() {
        return code;
    }

    ChannelState(int code) {
        this.code = code;
    }
}
