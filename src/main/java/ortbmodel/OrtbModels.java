/*
 * Models of the ortb helpers: a URL split by OrtbUtils.parseUrl into its base (scheme, authority,
 * path) and its query.
 */
package ortbmodel;

public final class OrtbModels {
    public static class ParsedUrl {
        public String baseUrl;
        public String query;
    }
}
