/*
 * The age dialog: the user says whether they are 13 or older ("1"), younger ("2"), or closes it
 * ("3"). The answer goes to the callback with showedDialog true.
 */
package app.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.common.route.age.ShowAgeCallBack;

import risk.city.dominations.strategy.io.games.R;

public class AgeDialog extends Dialog {
    public AgeDialog(Activity activity) {
        super(activity);
    }

    public void onCreateView(ShowAgeCallBack callBack) {
        setContentView(R.layout.a11_dialog_age);
        setCancelable(false);
        answer(R.id.a11_age_above, "1", callBack);
        answer(R.id.a11_age_below, "2", callBack);
        answer(R.id.a11_age_close, "3", callBack);
        show();
    }

    private void answer(int id, String age, ShowAgeCallBack callBack) {
        findViewById(id).setOnClickListener((View v) -> {
            dismiss();
            callBack.ageFinish(age, true);
        });
    }
}
