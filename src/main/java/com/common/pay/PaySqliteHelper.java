/*
 * The pay database: one row per local order (PayData), keyed by its order number. A buy leaves a
 * row before the store is asked; the row then records the store's order number, the purchase
 * token, and whether payment and server verification succeeded or failed. Rows paid for but not
 * yet verified are the failed orders sent again at the next start. Every value goes into the SQL
 * as a parameter.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PaySqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pay_data.db";
    private static final String TABLE = "pay_order";
    private static volatile PaySqliteHelper instance;

    /**
     * A status update: the column it sets (status for payment, serverStatus for verification) and
     * the value, 1 for success and 2 for failure.
     */
    public enum PayStatus {
        PAY_SUCCESS("status", 1),
        PAY_FAILED("status", 2),
        VERIFY_SUCCESS("serverStatus", 1),
        VERIFY_FAILED("serverStatus", 2);

        final String column;
        final int value;

        PayStatus(String column, int value) {
            this.column = column;
            this.value = value;
        }
    }

    public interface QueryCallback {
        void onQueryResult(List<PayData> list);
    }

    private final Context appContext;

    /** One helper for the application it was asked for. */
    public static PaySqliteHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            synchronized (PaySqliteHelper.class) {
                if (instance == null || instance.appContext != app) {
                    instance = new PaySqliteHelper(app);
                }
            }
        }
        return instance;
    }

    private PaySqliteHelper(Context context) {
        super(context, DB_NAME, null, 1);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, orderNum TEXT, orderSign TEXT,"
                + " pltOrderNum TEXT, productId TEXT, productDesc TEXT, productPrice REAL, status INTEGER DEFAULT 0,"
                + " serverStatus INTEGER DEFAULT 0, remark TEXT, purchaseToken TEXT, verifyTimes INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the order's sign with its row, adding the row when the order has none yet. */
    public void insertOrderSign(PayData data) {
        save(data);
    }

    /** Adds the order's row, or refreshes the product and price of the row it already has. */
    public void insertPayData(PayData data) {
        save(data);
    }

    private synchronized void save(PayData data) {
        ContentValues values = new ContentValues();
        values.put("orderNum", data.orderNum);
        if (data.orderSign != null) {
            values.put("orderSign", data.orderSign);
        }
        values.put("pltOrderNum", data.pltOrderNum);
        values.put("productId", data.productId);
        values.put("productDesc", data.productDesc);
        values.put("productPrice", data.productPrice);
        values.put("status", data.status);
        values.put("serverStatus", data.serverStatus);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, "orderNum = ?", new String[]{data.orderNum}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public List<PayData> queryAll(String orderNum) {
        return query("orderNum = ?", orderNum);
    }

    public void queryAll(String orderNum, QueryCallback callback) {
        callback.onQueryResult(queryAll(orderNum));
    }

    /** The row of a store order for a product, or null. */
    public PayData queryAllByPlatOrderInfo(String pltOrderNum, String productId) {
        List<PayData> list = query("pltOrderNum = ? AND productId = ?", pltOrderNum, productId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Orders paid for whose verification has not succeeded. */
    public List<PayData> queryFailureAllOrder() {
        return query("status = 1 AND serverStatus != 1");
    }

    public List<PayData> queryFailureOrder(String orderNum) {
        return query("status = 1 AND serverStatus != 1 AND orderNum = ?", orderNum);
    }

    /**
     * Store purchases found without a game order (GooglePayManager gave them a local one) and not
     * yet settled, for the server to restore.
     */
    public List<PayData> queryFailureAllOrderUseToRestoreServer() {
        return query("status = 0 AND pltOrderNum != orderNum");
    }

    public synchronized void deleteDataByOrderId(String orderNum) {
        getWritableDatabase().delete(TABLE, "orderNum = ?", new String[]{orderNum});
    }

    /** Lets failed verifications run again, as at every start. */
    public synchronized void resetVerifyStatus() {
        ContentValues values = new ContentValues();
        values.put("serverStatus", 0);
        values.put("verifyTimes", 0);
        getWritableDatabase().update(TABLE, values, "serverStatus = ?", new String[]{"2"});
    }

    public synchronized void resetPayStatus(String orderNum) {
        ContentValues values = new ContentValues();
        values.put("status", 0);
        values.put("serverStatus", 0);
        values.put("verifyTimes", 0);
        getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{orderNum});
    }

    public synchronized void modifyPayStatus(String orderNum, PayStatus payStatus, String remark) {
        ContentValues values = new ContentValues();
        values.put(payStatus.column, payStatus.value);
        values.put("remark", remark);
        getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{orderNum});
    }

    /** Records the store's order number and purchase token with a status, on the local order's row. */
    public synchronized void modifyPayStatus(String pltOrderNum, PayStatus payStatus, String remark,
                                             String purchaseToken, int verifyTimes, String orderNum) {
        ContentValues values = new ContentValues();
        values.put("pltOrderNum", pltOrderNum);
        values.put(payStatus.column, payStatus.value);
        values.put("remark", remark);
        values.put("purchaseToken", purchaseToken);
        values.put("verifyTimes", verifyTimes);
        getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{orderNum});
    }

    private synchronized List<PayData> query(String selection, String... args) {
        List<PayData> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                PayData data = new PayData();
                data.orderNum = cursor.getString(cursor.getColumnIndexOrThrow("orderNum"));
                data.orderSign = cursor.getString(cursor.getColumnIndexOrThrow("orderSign"));
                data.pltOrderNum = cursor.getString(cursor.getColumnIndexOrThrow("pltOrderNum"));
                data.productId = cursor.getString(cursor.getColumnIndexOrThrow("productId"));
                data.productDesc = cursor.getString(cursor.getColumnIndexOrThrow("productDesc"));
                data.productPrice = cursor.getFloat(cursor.getColumnIndexOrThrow("productPrice"));
                data.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                data.serverStatus = cursor.getInt(cursor.getColumnIndexOrThrow("serverStatus"));
                list.add(data);
            }
        }
        return list;
    }
}
