/*
 * A URL split by Uvre.ParseUtils.parseUrl into its base (scheme, authority, path) and its query.
 */
package urlmodel;

public final class UrlParts {
    public static class ParsedUrl {
        public String base;
        public String query;
    }
}
