/*
 * The feedback screen: content (required, at most 240 characters), an optional e-mail that must be
 * well formed, and an optional Facebook name.
 */
package feedback;

import com.common.activity.BaseFeedbackActivity;
import com.common.feedback.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity {
    @Override
    public boolean checkInput() {
        return checkContent() && checkEmail(false);
    }

    @Override
    public JSONObject requestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", et_content.getText().toString());
            json.put("email", et_email.getText().toString());
            json.put("facebook", et_facebook.getText().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a11_feedback_form;
    }
}
