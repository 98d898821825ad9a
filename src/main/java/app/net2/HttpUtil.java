/*
 * Sends HTTPS requests, each through a new HttpClient with the given connection timeout. get
 * passes null as the second argument to the client. post draws a new random key on every call and
 * sends it in the csrf-token header. It uses that same key to rewrite the URL path and to
 * AES-encrypt the form body, which is sent as UTF-8 bytes.
 */
package app.net2;

import http.HttpResponse;

import com.android.volley.EncryptTool;

import java.nio.charset.Charset;

import http.HttpClient;

public class HttpUtil
{

    public static HttpResponse get(String url, int connectionTimeout)
    {
        HttpClient http = HttpClient.createHttpsClient();
        http.setConnectionTimeout(connectionTimeout);
        return http.get(url, null);
    }

    public static HttpResponse post(String url, int connectionTimeout, String postText)
    {
        String randomKey = EncryptTool.getRandomKey();
        HttpClient http = HttpClient.createHttpsClient();
        http.setConnectionTimeout(connectionTimeout);
        // Appending "" turns a null key into the text "null" instead of passing null to addHeader.
        http.addHeader("csrf-token",  randomKey+"");
        return http.post(EncryptTool.getEncryptUrlPathFromOrigin(url, randomKey), "application/x-www-form-urlencoded;charset=UTF-8",
                         EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(postText, randomKey).getBytes(Charset.forName("UTF-8")));
    }
}
