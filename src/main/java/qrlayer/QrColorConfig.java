/*
 * The colours of a QR code: dark and light modules and the background. With auto set, the dark
 * colour is taken from the background image instead (its average colour, darkened). The renderer
 * leaves light modules undrawn, so the background shows through them.
 */
package qrlayer;

import android.graphics.Color;

public class QrColorConfig {
    private int light = Color.WHITE;
    private int dark = Color.BLACK;
    private int background = Color.WHITE;
    private boolean auto;

    public void setLight(int light) {
        this.light = light;
    }

    public int getDark() {
        return dark;
    }

    public void setDark(int dark) {
        this.dark = dark;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}
