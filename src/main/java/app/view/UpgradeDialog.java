/*
 * The forced-upgrade dialog: it cannot be cancelled, and its one button closes it, after which the
 * dismiss listener set by the caller takes the user to the store.
 */
package app.view;

import android.app.Activity;
import android.app.Dialog;

import risk.city.dominations.strategy.io.games.R;

public class UpgradeDialog extends Dialog {
    public UpgradeDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.a11_dialog_upgrade);
        setCancelable(false);
        findViewById(R.id.a11_upgrade_go).setOnClickListener(v -> dismiss());
    }
}
