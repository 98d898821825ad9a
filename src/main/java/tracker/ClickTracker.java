/*
 * Where on the screen the user last touched (x,y in pixels), sent with click reports.
 */
package tracker;

public class ClickTracker {
    public static String lastClickPosition = "";
}
