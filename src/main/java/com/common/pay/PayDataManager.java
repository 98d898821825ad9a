/*
 * Process-wide singleton that forwards pay order bookkeeping to PaySqliteHelper, passing each
 * call's Context to obtain the helper, or the current app for deletes. Apart from
 * getAllFailedOrderID, which merges two failure queries into one comma-separated string, every
 * method is a direct pass-through, so threading and storage rules are those of PaySqliteHelper.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.user.UserAppHelper;

/**
 * pay related data manager
 */
public class PayDataManager {

    private static volatile PayDataManager instance = null;

    /**
     * Double-checked locking, where the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static PayDataManager getInstance(){
        if(instance == null){
            synchronized (PayDataManager.class){
                if(instance == null){
                    instance = new PayDataManager();
                }
            }
        }
        return instance;
    }

    private PayDataManager(){

    }

    /**
     * Uses the current app rather than a caller Context, so it can be called where no Context is
     * at hand.
     */
    public void deleteRefundOrder(String orderId){
        PaySqliteHelper.getInstance(UserAppHelper.curApp()).deleteDataByOrderId(orderId);
    }

    public void init(Context context){
        PaySqliteHelper.getInstance(context).resetVerifyStatus();
    }

    public void insertOrderSign(Context context, PayData payData){
        PaySqliteHelper.getInstance(context).insertOrderSign(payData);
    }

    public List<PayData> queryFailureAllOrder(Context context){
        return PaySqliteHelper.getInstance(context).queryFailureAllOrder();
    }

    public List<PayData> queryFailureOrder(Context context, String orderId){
        return PaySqliteHelper.getInstance(context).queryFailureOrder(orderId);
    }

    /**
     * 重置DB中的支付状态
     */
    public void resetPayStatus(Context context, String orderNum){
        PaySqliteHelper.getInstance(context).resetPayStatus(orderNum);
    }

    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus payStatus, String remark,
                             String purchase_token, int VerifyTimes, String OrderNum){
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderId,payStatus,remark,purchase_token,VerifyTimes,OrderNum);
    }

    /**
     * Rows meant for server restore come first, then the other failed rows, and an order present
     * in both lists appears twice in the result.
     */
    public String getAllFailedOrderID(Context context){
        List<PayData> list = new ArrayList<>();
        List<PayData> list_useToRestoreServer = PaySqliteHelper.getInstance(context).queryFailureAllOrderUseToRestoreServer();
        List<PayData> list_failed = PaySqliteHelper.getInstance(context).queryFailureAllOrder();
        list.addAll(list_useToRestoreServer);
        list.addAll(list_failed);
        if(list.size()>0){
            StringBuilder orderid_str_build = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                PayData payData = list.get(i);
                // Rows with an empty orderNum or equal to this literal are left out. A comma
                // separates the kept entries, so entries A, B, C give "A,B,C".
                if (!TextUtils.isEmpty(payData.orderNum) && !"1000000000000000000000000".equals(payData.orderNum)) {
                    if (orderid_str_build.length() > 0) {
                        orderid_str_build.append(",");
                    }
                    orderid_str_build.append(payData.orderNum);
                }
            }
            return orderid_str_build.toString();
        }else{
            return "";
        }
    }

    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus payStatus,
                                String remark){
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderId,payStatus,remark);

    }

    /**
     * Two overloads: one returns the rows directly, the other hands them to a QueryCallback.
     */
    public List<PayData> queryAll(Context context, String diamondsStr){
        return PaySqliteHelper.getInstance(context).queryAll(diamondsStr);
    }

    public void queryAll(Context context, String diamondsStr, PaySqliteHelper.QueryCallback callback){
        PaySqliteHelper.getInstance(context).queryAll(diamondsStr, callback);
    }

}
