/*
 * Told when an upgrade check is over; isShow says what the check did.
 */
package com.common.route.upgrade;

public interface IUpgradeCallBack {
    void showDialogCallback(int isShow);
}
