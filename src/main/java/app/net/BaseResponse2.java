/*
 * Abstract HTTP response used by the networking layer. Subclasses supply status, headers, protocol
 * and body, and fill the package-private request and headers fields. The base class offers header
 * lookup over that list, and a mapping from status codes to reason phrases that subclasses use for
 * getMessage.
 */
package app.net;

import com.bykv.vk.openvk.Kjv.Kjv.Yhp.Yhp.Pdn;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

public abstract class BaseResponse2 {
    /**
     * Both fields are expected to be set by subclass constructors. findHeader reads headers
     * directly and treats null or empty as no match.
     */
    Request2 request;
    List<Pdn.tzj_2> headers;

    /**
     * Subclasses return defaultValue when no header of that name exists.
     */
    public abstract String getHeader(String name, String defaultValue);

    public abstract List<Pdn.tzj_2> getHeaders();

    /**
     * NetResponse treats any status from 200 through 299 as successful.
     */
    public abstract boolean isSuccessful();

    public abstract int getStatusCode();

    public abstract String getMessage();

    public abstract String getProtocol();

    /**
     * Returns the raw body stream. Reading and closing it is left to the caller.
     */
    public abstract InputStream getBody();

    /**
     * Linear scan that returns the first entry whose A field equals name, using a case-sensitive
     * equals. A null name, or a null or empty list, gives null.
     */
    protected Pdn.tzj_2 findHeader(String name) {
        if (name == null) return null;

        if (headers != null && headers.size() > 0) {
            for (Pdn.tzj_2 header : headers) {
                if (name.equals(header.A)) {
                    return header;
                }
            }
        }
        return null;
    }

    public Request2 getRequest() {
        return request;
    }

    /**
     * Translates a status code into a short English phrase using the HttpURLConnection constants.
     * For example, 404 gives "Not Found" and 503 gives "Service Unavailable".
     */
    protected String reasonPhrase(int responseCode) {
        String responseCodeDescription;
        switch (responseCode) {
            // 200 maps to an empty string rather than a phrase, the same result as an unknown
            // code.
            case HttpURLConnection.HTTP_OK:
                responseCodeDescription = "";
                break;
            case HttpURLConnection.HTTP_CREATED:
                responseCodeDescription = "Created";
                break;
            case HttpURLConnection.HTTP_ACCEPTED:
                responseCodeDescription = "Accepted";
                break;
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
                responseCodeDescription = "Non-Authoritative";
                break;
            case HttpURLConnection.HTTP_NO_CONTENT:
                responseCodeDescription = "No Content";
                break;
            case HttpURLConnection.HTTP_RESET:
                responseCodeDescription = "Reset Content";
                break;
            case HttpURLConnection.HTTP_PARTIAL:
                responseCodeDescription = "Partial Content";
                break;
            case HttpURLConnection.HTTP_MULT_CHOICE:
                responseCodeDescription = "Multiple Choices";
                break;
            case HttpURLConnection.HTTP_MOVED_PERM:
                responseCodeDescription = "Moved Permanently";
                break;
            // HTTP_MOVED_TEMP is 302, which this table labels "Temporary Redirect".
            case HttpURLConnection.HTTP_MOVED_TEMP:
                responseCodeDescription = "Temporary Redirect";
                break;
            case HttpURLConnection.HTTP_SEE_OTHER:
                responseCodeDescription = "See Other";
                break;
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                responseCodeDescription = "Not Modified";
                break;
            case HttpURLConnection.HTTP_USE_PROXY:
                responseCodeDescription = "Use Proxy";
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                responseCodeDescription = "Bad Request";
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                responseCodeDescription = "Unauthorized";
                break;
            case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                responseCodeDescription = "Payment Required";
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                responseCodeDescription = "Forbidden";
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                responseCodeDescription = "Not Found";
                break;
            case HttpURLConnection.HTTP_BAD_METHOD:
                responseCodeDescription = "Method Not Allowed";
                break;
            case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                responseCodeDescription = "Not Acceptable";
                break;
            case HttpURLConnection.HTTP_PROXY_AUTH:
                responseCodeDescription = "Proxy Authentication Required";
                break;
            // 408 is reported as "Request Time-Out".
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                responseCodeDescription = "Request Time-Out";
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                responseCodeDescription = "Conflict";
                break;
            case HttpURLConnection.HTTP_GONE:
                responseCodeDescription = "Gone";
                break;
            case HttpURLConnection.HTTP_LENGTH_REQUIRED:
                responseCodeDescription = "Length Required";
                break;
            case HttpURLConnection.HTTP_PRECON_FAILED:
                responseCodeDescription = "Precondition Failed";
                break;
            case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
                responseCodeDescription = "Request Entity Too Large";
                break;
            // HTTP_REQ_TOO_LONG is 414, reported here as "Request-URI Too Large".
            case HttpURLConnection.HTTP_REQ_TOO_LONG:
                responseCodeDescription = "Request-URI Too Large";
                break;
            case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
                responseCodeDescription = "Unsupported Media Type";
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                responseCodeDescription = "Internal Server Error";
                break;
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                responseCodeDescription = "Not Implemented";
                break;
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                responseCodeDescription = "Bad Gateway";
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                responseCodeDescription = "Service Unavailable";
                break;
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                responseCodeDescription = "Gateway Timeout";
                break;
            case HttpURLConnection.HTTP_VERSION:
                responseCodeDescription = "HTTP Version Not Supported";
                break;
            // Any code not listed, such as 418 or 429, yields an empty string.
            default:
                responseCodeDescription = "";
                break;
        }
        return responseCodeDescription;
    }

}
