/*
 * What IgniteVersionParser read from an ignite version reply: whether it supports GET_PROPERTY,
 * and the version string.
 */
package ignite.model;

public final class IgniteVersionResult {
    public final boolean igniteSupportGetProperty;
    public final String igniteVersion;

    public IgniteVersionResult(boolean igniteSupportGetProperty, String igniteVersion) {
        this.igniteSupportGetProperty = igniteSupportGetProperty;
        this.igniteVersion = igniteVersion;
    }
}
