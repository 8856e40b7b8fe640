/*
 * Holds four text values that can only be set, since the class has no getters. They leave the
 * object through JSON serialization of its fields, nested under clsLoginInfo's AuthParam, and any
 * value never set stays null.
 */
package com.selbeto.EXC.Entities;

/**
 * The activation values sent with a login. Field names are the JSON keys.
 */
public class ActivationParameters {
    private String PhoneNumber;
    private String DeviceID;
    private String ActivationCode;
    private String AuthToken;

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setActivationCode(String activationCode) {
        ActivationCode = activationCode;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }
}
