/*
 * Callbacks for a game download: when it launches, its finished output, or an error with a type
 * code and message.
 */
package app.gameres;

public interface GameDownloadCallback {
    void onLaunched();
    void onDownloaded(String output);
    void onError(int errType, String error);
}
