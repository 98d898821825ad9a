/*
 * Holds a cover's width, height and URL as plain mutable state.
 */
package app.ads.model;

public class CoverImage {
    private int width;
    private int height;
    private String url;

    /**
     * Leaves url null until setUrl is called; width and height have no setters and stay fixed
     * after construction.
     */
    public CoverImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

public void setUrl(String url) {
        this.url = url;
    }

    public CoverImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public int getHeight() {
        return this.height;
    }


}
