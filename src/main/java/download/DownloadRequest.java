/*
 * A Volley request that delivers the raw response bytes to a listener. While parsing, it records
 * the Content-Type header and a file name cut from Content-Disposition, which callers read later
 * through the getters.
 */
package download;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class DownloadRequest extends Request<byte[]> {
    private Response.Listener<byte[]> mListener;
    private String mContentType;
    private String mFileName;

    public DownloadRequest(int method, String url, Response.Listener<byte[]> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public DownloadRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public String getBizName() {
        return "";
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        Map<String, String> headers = response.headers;
        // Stored as a side effect of parsing, so getContentType and getFileName return null until
        // parseNetworkResponse has run.
        mContentType = headers.get("Content-Type");


        String contentDisposition = headers.get("Content-Disposition");
        // A header shorter than 23 characters has nothing after the 22 characters the next branch
        // skips, so no name is recorded.
        if(contentDisposition==null || contentDisposition.length()<23){
            mFileName = null;
        }else {
            // Skips 22 characters and then drops the last one: attachment; filename="a.txt" yields
            // a.txt, with the prefix and closing quote removed.
            String substring = headers.get("Content-Disposition").substring(22);
            String fileName = substring.substring(0,substring.length()-1);
            mFileName = fileName;
        }


        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    public String getContentType() {
        return mContentType;
    }
    public String getFileName(){
        return mFileName;
    }
}
