/*
 * Form POST request for the statistics upload that reports true from useFrameworkEncryption.
 * Because FormStringRequest is an inner class of StatisticsAgent, the constructor binds it to the
 * given agent through agent.super.
 */
package com.common.common.statistic;

import com.android.volley.Response;

import java.util.HashMap;

class EncryptedFormRequest extends StatisticsAgent.FormStringRequest {

    EncryptedFormRequest(StatisticsAgent agent, int method, String url, HashMap<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        agent.super( method,  url,  params,
                listener,  errorListener);
    }

    @Override
    protected boolean useFrameworkEncryption() {

        return true;

    }
}
