/*
 * Implements Serializable so the whole object can travel as the "outgoingtransfer" intent extra,
 * which EditingTransferActivity reads with getSerializableExtra. Setters exist only for amount,
 * currency, receiver and notes, the four values that screen changes before it turns this object
 * back into JSON.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sent transfer as the transfer list shows it. The JSON keys are those of Transfer, so a stored
 * transfer record reads into this class. TheDate is text that starts with the date (yyyy-MM-dd...).
 */
public class OutgoingTransfer implements Serializable {
    /**
     * Shares this key with Transfer.PublicNumber, so the keys in both classes must stay identical,
     * or a record reads with this field left 0.
     */
    @SerializedName("رقم الحوالة")
    private long PublicNumber;
    @SerializedName("التاريخ")
    private String TheDate;
    /**
     * A record without this key reads as 0.0. The edit screen shows the value with String.valueOf,
     * so 1500 appears as "1500.0".
     */
    @SerializedName("مبلغ الحوالة")
    private double Amount;
    @SerializedName("CurrencyName")
    private String CurrencyName;
    @SerializedName("SenderName")
    private String Sender;
    @SerializedName("ReceiverName")
    private String Receiver;
    @SerializedName("TargetName")
    private String Target;
    @SerializedName("TransferPurpose")
    private String Purpose;
    @SerializedName("Notes")
    private String Notes;

    public long getPublicNumber() {
        return PublicNumber;
    }

    /**
     * At least 10 characters (the date part) for any record the server sends.
     */
    public String getTheDate() {
        return TheDate;
    }

    public double getAmount() {
        return Amount;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public String getSender() {
        return Sender;
    }

    public String getReceiver() {
        return Receiver;
    }

    public String getTarget() {
        return Target;
    }

    public String getPurpose() {
        return Purpose;
    }

    public String getNotes() {
        return Notes;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
