/*
 * Assembled with setters only and sent as one JSON object. AuthParam becomes a nested object with
 * the ActivationParameters keys, PCInfo becomes an array of strings, and Client is written as
 * false when never set. Strings left unset stay null.
 */
package com.selbeto.EXC.Entities;

/**
 * Body of the login request. Field names are the JSON keys; Password holds the encrypted text.
 */
public class clsLoginInfo {
    private String UserName;
    private String Password;
    private ActivationParameters AuthParam;
    private String BranchName;
    private String FileName;
    private String[] PCInfo;
    private String PublicKey;
    private boolean Client;

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setAuthParam(ActivationParameters authParam) {
        AuthParam = authParam;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setPCInfo(String[] PCInfo) {
        this.PCInfo = PCInfo;
    }

    public void setPublicKey(String publicKey) {
        PublicKey = publicKey;
    }

    public void setClient(boolean client) {
        Client = client;
    }
}
