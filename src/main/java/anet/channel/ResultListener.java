package anet.channel;

public interface ResultListener {
    /**
     * Called with the result of a session.
     */
    public void onResult(int code, int winner, boolean flag, String detail);
}
