/*
 * Holds the columns of one journal row; the fields are package-private so JournalDao can fill and
 * update them, while other code reads them only through the getters.
 */
package com.torvavel.wfmx.dao;

/**
 * One WLAN login session, a row of the journal table.
 */
public class Journal {

    /**
     * Row id from executeInsert; 0 until the row is inserted.
     */
    int id;
    int localId;
    int carrierCode;
    int lan;
    int loginStatus;
    String loginMessage;
    int resultCode;
    int logoutReason;
    String logoutMessage;
    int disconnectCount;
    /**
     * Milliseconds since the epoch; updateTime is refreshed by every JournalDao update.
     */
    long createTime;
    long updateTime;

    public int getId() {
        return id;
    }

    /** the server's session id */
    public int getLocalId() {
        return localId;
    }

    public int getCarrierCode() {
        return carrierCode;
    }

    public int getLan() {
        return lan;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getLogoutReason() {
        return logoutReason;
    }

    public String getLogoutMessage() {
        return logoutMessage;
    }

    public int getDisconnectCount() {
        return disconnectCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
