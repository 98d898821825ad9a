// Stand-in for the device's Google sign-in credential provider (Google Play services behind the
// platform credential service, "credential"): only the member the platform's CredentialManager
// calls. A plain sign-in: every request for a Google ID token signs in this device's stand-in
// Google account at once. The device (the launcher under Robolectric) registers it as the
// credential service, behind a proxy of the service's interface.
package com.google.android.gms.auth.api.identity;

import android.credentials.Credential;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.credentials.IGetCredentialCallback;
import android.os.ICancellationSignal;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleCredentialService {
    private int signIns;

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public ICancellationSignal executeGetCredential(GetCredentialRequest request, IGetCredentialCallback callback, String callingPackage) throws RemoteException {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (!GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                continue;
            }
            String clientId = GetSignInWithGoogleOption.createFrom(option.getCredentialRetrievalData()).getServerClientId();
            // One stand-in account per device and app; each sign-in gets a new ID token.
            String sub = String.valueOf(Math.abs((long) callingPackage.hashCode()) + 100000000000L);
            String email = "standin." + sub + "@gmail.invalid";
            JSONObject claims = new JSONObject();
            try {
                claims.put("sub", sub).put("email", email).put("name", "Stand-in Google User").put("aud", clientId)
                        .put("iat", System.currentTimeMillis() / 1000).put("n", ++signIns);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            String idToken = base64Url("{\"alg\":\"none\"}") + "." + base64Url(claims.toString()) + ".";
            GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder().setId(email).setIdToken(idToken)
                    .setDisplayName("Stand-in Google User").build();
            Log.d("GoogleSignInStandIn", "signed in " + email + " for " + clientId);
            callback.onResponse(new GetCredentialResponse(new Credential(credential.getType(), credential.getData())));
            return null;
        }
        callback.onError("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", "no Google sign-in requested");
        return null;
    }
}
