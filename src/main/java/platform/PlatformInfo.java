/*
 * What the platform SDK says about itself: a message and its version.
 */
package platform;

public interface PlatformInfo {
    String getPlatformMessage();

    String getPlatformVersion();
}
