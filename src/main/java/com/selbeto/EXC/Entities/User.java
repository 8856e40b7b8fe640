/*
 * Six values, each set one by one and exposed by no getter, so they leave the object only through
 * serialization of its fields. Unset ints stay 0 and unset strings stay null.
 */
package com.selbeto.EXC.Entities;

/**
 * The logged-in user as UserSession stores it. Field names are the JSON keys.
 */
public class User {
    /**
     * Shares its name with Session.AccessToken, but nothing in this class keeps the two values in
     * step.
     */
    private String AccessToken;
    private int AccountID;
    private String AccountName;
    private int BranchID;
    private String BranchName;
    private int SessionId;

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public void setAccountID(int accountID) {
        AccountID = accountID;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setBranchID(int branchID) {
        BranchID = branchID;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setSessionId(int sessionId) {
        SessionId = sessionId;
    }
}
