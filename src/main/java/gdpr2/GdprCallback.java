package gdpr2;

/**
 * Reports a success flag and message text through separate calls.
 */
public interface GdprCallback {
    /**
     * Called with a result flag.
     */
    public void onResult(boolean success);


    /**
     * Called with a message text.
     */
    public void onMessage(String message);
}
