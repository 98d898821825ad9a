/*
 * Adapts the client library's response object to BaseResponse2. Headers are copied once into a
 * list at construction, and the other accessors read from the wrapped response.
 */
package app.net;

import com.bykv.vk.openvk.Kjv.Kjv.Yhp.Yhp.Pdn;
import com.bytedance.sdk.component.Yhp.Kjv.enB;
import com.bytedance.sdk.component.Yhp.Kjv.hMq;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NetResponse extends BaseResponse2 {

    private hMq rawResponse;

    /**
     * A null response still produces an object with an empty header list. However, status,
     * success, message and body accessors would then dereference null.
     */
    public NetResponse(hMq response, Request2 request) {
        this.rawResponse = response;
        this.headers = new ArrayList<>();
        if (response != null) {
            enB headers = response.fWG();
            if (headers != null) {
                for (int i = 0; i < headers.Kjv(); i++) {
                    String name = headers.Kjv(i);
                    String value = headers.Yhp(i);
                    this.headers.add(new Pdn.tzj_2(name, value));
                }
            }
        }
        this.request = request;
    }

    @Override
    public String getHeader(String name, String defaultValue) {
        // findHeader runs twice on a hit, one scan to test and one to read the value.
        if (findHeader(name) != null) {
            return findHeader(name).rgs;
        }
        return defaultValue;
    }

    @Override
    public List<Pdn.tzj_2> getHeaders() {
        return headers;
    }

    @Override
    public boolean isSuccessful() {
        return rawResponse.GNk() >= 200 && rawResponse.GNk() < 300;
    }

    @Override
    public int getStatusCode() {
        return rawResponse.GNk();
    }

    @Override
    public String getMessage() {
        return reasonPhrase(rawResponse.GNk());
    }

    @Override
    public String getProtocol() {
        // Falls back to "http/1.1" when the wrapped response or its protocol value is missing.
        if (rawResponse != null && rawResponse.VN() != null) {
            return rawResponse.VN().toString();
        }
        return "http/1.1";
    }

    @Override
    public InputStream getBody() {
        return rawResponse.enB().GNk();
    }
}
