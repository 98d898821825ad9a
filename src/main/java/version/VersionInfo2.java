/*
 * Holds the version string in a public, non-final static field.
 */
package version;

public class VersionInfo2 {
    public static String version = "3.1.1";
}
