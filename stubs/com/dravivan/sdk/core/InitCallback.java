// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.core;

import com.dravivan.sdk.utils.error.InternalError;

public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
