/*
 * One row of the account-security list: the login method's icon and loginType, the bound
 * account's ids and name, the status text, whether it is a third-party method (sf) and bound.
 */
package com.common.account.bean;

public class AccountBindBean {
    private int iconId;
    private String type, name, status, openId, unionId;
    private boolean sf, bind;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public boolean isSf() {
        return sf;
    }

    public void setSf(boolean sf) {
        this.sf = sf;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
