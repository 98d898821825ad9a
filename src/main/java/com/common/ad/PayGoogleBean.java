/*
 * One Google order as GooglePayManager keeps it in its cache (stored as JSON in preferences):
 * where the order stands in GoogleMachineEnum, what was bought, and the local, Google and token
 * ids that tie it to the purchase.
 */
package com.common.ad;

/**
 * A plain mutable record with no logic beyond storage: every field has a getter that returns it
 * and a setter that replaces it unchanged, with no checks on range or null. Nothing here moves an
 * order between states; callers set stateMachine as the purchase advances, and toString gives a
 * one-line summary for logs.
 */
public class PayGoogleBean {
    /**
     * Holds a GoogleMachineEnum code as a bare int, such as 1 for PAY_SUCCESS or -1 for PAY_FAIL.
     * Nothing here checks that the value is one of those codes, so a reader comparing it with
     * PAY_SUCCESS.code gets the paid/unpaid split only if writers stored enum codes.
     */
    private int stateMachine;
    private int type;
    /**
     * String fields start as "", so an order whose setters were never called returns an empty
     * string rather than null.
     */
    private String productName = "";
    private float price;
    private int purchaseType;
    private boolean acknowledged;
    private String payOrderNo = "";
    private String platOrderNo = "";
    private String proId = "";
    private int quantity;
    private String googleToken = "";
    private String version = "";

    public int getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(int stateMachine) {
        this.stateMachine = stateMachine;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints the state, type, product id, both order numbers, price, purchase type and
        // acknowledgement. It leaves out productName, quantity, googleToken and version, so the
        // token never appears in these log lines.
        return "PayGoogleBean{stateMachine=" + stateMachine + ", type=" + type + ", proId='" + proId
                + "', payOrderNo='" + payOrderNo + "', platOrderNo='" + platOrderNo + "', price=" + price
                + ", purchaseType=" + purchaseType + ", acknowledged=" + acknowledged + "}";
    }
}
