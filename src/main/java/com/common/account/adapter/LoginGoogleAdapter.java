/*
 * Signs a user in with Google through the AndroidX Credential Manager and passes the resulting
 * identity to the shared login service. The public login(String, String) runs the base login,
 * calls loadActivity and showLoginState("0"), then calls the private login(). That method builds a
 * sign-in request from the google_web_client_id string resource and runs it on a single-thread
 * executor. The callback either reports an error or hands the response to handleSignIn, which
 * accepts only a Google ID token credential. processData reads the "sub" claim from the token
 * payload and, with the display name and picture, builds the map sent to loginSfFromService; each
 * failure path here ends in showFailView.
 */
package com.common.account.adapter;

import resource.ResourceLookup;

import android.net.Uri;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import threads.ThreadManager;

public class LoginGoogleAdapter extends AbstractLoginAdapter implements AccountLoginAdapterProvider {

    /**
     * Created on the first call to getCredentialManager and reused by later sign-ins from the same
     * adapter.
     */
    private CredentialManager credentialManager;

    /**
     * Decodes the URL-safe Base64 alphabet without padding or line breaks, which is the form of a
     * JWT segment. Returns null instead of throwing when the input has characters outside that
     * alphabet, so callers must handle null.
     */
    private String base64Decode(String strInfo) {
        String result = null;
        try {
            byte[] decodedBytes = Base64.decode(strInfo, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            result = new String(decodedBytes, Charset.defaultCharset());
        } catch (IllegalArgumentException e) {
            log(e.getMessage());
        }
        return result;
    }

    /**
     * Reads the "sub" claim by taking the second dot-separated segment, decoding it and parsing it
     * as JSON; for "h.p.s" the segment "p" is decoded. Returns an empty string when there are
     * fewer than two segments, the payload can't be decoded or parsed, or it has no "sub", since
     * optString yields "" then.
     */
    private String decodeGetSubId(String strJwt) {
        String userId = "";
        String[] split = strJwt.split("\\.");
        if (split.length >= 2) {
            String str = split[1];
            try {
                String strWeChatInfoAll = base64Decode(str);
                if (!TextUtils.isEmpty(strWeChatInfoAll)) {
                    JSONObject json = new JSONObject(strWeChatInfoAll);
                    userId = json.optString("sub");
                }
            } catch (JSONException e) {
                log("decodeGetSubId json exception:" + e.getMessage());
            }
        }
        return userId;
    }

    /**
     * Builds the manager from mActivity on the first call; later calls return the same instance.
     */
    private CredentialManager getCredentialManager() {
        if (credentialManager == null) {
            credentialManager = CredentialManager.Companion.create(mActivity);
        }
        return credentialManager;
    }

    private void handleSignIn(GetCredentialResponse result) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();
        // Only a CustomCredential whose type is the Google ID token type is accepted. Any other
        // credential falls through to the failure view, with its type in the message.
        if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // The credential data is a bundle; the library parses it into a GoogleIdTokenCredential
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                processData(googleIdTokenCredential);
                return;
            }
        }
        String msg = "SDK:loginType fail " + credential.getType();
        showFailView(msg, "");
    }

    /**
     * Any exception while reading the token, building the map or calling the login service is
     * caught and shown as a failure. A default message is used when the exception has none.
     */
    private void processData(GoogleIdTokenCredential credential) {
        try {
            String strId = decodeGetSubId(credential.getIdToken());
            // An empty subject means the token could not be read, so login stops here instead of
            // sending an empty openId.
            if (TextUtils.isEmpty(strId)) {
                showFailView("SDK:userId null", "");
                return;
            }
            // The subject id is reused as the union id, so openId and unionId carry the same
            // value.
            String strToken = strId;
            Uri strIcon = credential.getProfilePictureUri();
            String strNickName = credential.getDisplayName();
            HashMap<String, Object> loginMap = new HashMap<>();
            loginMap.put("openId", strId);
            // The picture URI is optional; the icon key is left out rather than stored as null.
            if (strIcon != null) {
                loginMap.put("icon", strIcon.toString());
            }
            loginMap.put("unionId", strToken);
            // The display name goes under both nickname and name. It may be null, which HashMap
            // accepts.
            loginMap.put("nickname", strNickName);
            loginMap.put("name", strNickName);
            log(" openId:" + strId + " icon:" + strIcon + " name:" + strNickName);
            loginSfFromService(loginMap);
        } catch (Exception e) {
            String msg = e.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = "get userInfo exception";
            }
            log(msg);
            showFailView("SDK:" + msg, "");
        }
    }

    /**
     * Clears the loading indicator before showing the failure status. Every call in this class
     * passes an empty count.
     */
    private void showFailView(String msg, String count) {
        showLoading(false);
        showFailStatusView(msg, count);
    }

    @Override
    public void login(String nickName, String account) {
        super.login(nickName, account);
        log(" 进入GOOGLE登录");
        loadActivity();
        showLoginState("0");
        login();
    }

    private void login() {
        log("google login");
        // The server client id is read from the string resource named google_web_client_id, found
        // by name through ResourceLookup.
        String strServerId = mActivity.getString(ResourceLookup.getIdByName("string", "google_web_client_id"));
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(strServerId).build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        // The cancel listener reports a cancelled login through the failure view; it runs only if
        // this signal is cancelled.
        CancellationSignal mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(() -> {
            log("google login cancel");
            showFailView("SDK:login cancel", "");
        });
        // A new single-thread executor is made for each attempt and shut down in both the error
        // and the result callback.
        ExecutorService executor = ThreadManager.newSingleExecutor("login-google-LoginGoogleAdapter");
        // Both callbacks run on that executor rather than on the main thread.
        getCredentialManager().getCredentialAsync(mActivity, request, mCancellationSignal, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onError(GetCredentialException e) {
                log("getCredentialAsync error:" + e.getMessage());
                executor.shutdown();
                String msg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    msg = "SDK:GetCredentialException";
                } else {
                    msg = "SDK:" + e.getMessage();
                }
                showFailView(msg, "");
            }

            @Override
            public void onResult(GetCredentialResponse getCredentialResponse) {
                executor.shutdown();
                handleSignIn(getCredentialResponse);
            }
        });
    }

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_google_nobg", "login_google");
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.GOOGLE;
    }


}
