/*
 * Contract that a registered login method offers, so LoginAdapterManager can initialise it and
 * index it by login type.
 */
package com.common.account.adapter;

import android.app.Application;

import provider.BaseProvider;

public interface AccountLoginAdapterProvider extends BaseProvider {

    void init(Application application);

    String loginType();

    int getType();

    int getSubType();
}
