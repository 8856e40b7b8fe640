/*
 * Every value is set through setters and Gson writes the object as JSON, each field under its name
 * or its SerializedName key. Only TargetName, CurrencyName and ExchangeAccountName have getters.
 * The Arabic keys and the keys CurrencyName, SenderName, ReceiverName, TargetName, TransferPurpose
 * and Notes are the ones OutgoingTransfer declares, so a record written from this class reads into
 * that one. Keys with no counterpart there are skipped on that read. Primitive fields that are
 * never set are still written, as 0, 0.0 or false.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A transfer as the send screen builds it. Field names are the JSON keys, except the five bound
 * to the Arabic keys the server's transfer records use (number, amount, date, centre commission,
 * approved).
 */
public class Transfer {

    /**
     * Written under the plain key ID, separate from PublicNumber, which goes out under its Arabic
     * key.
     */
    private long ID;
    /**
     * OutgoingTransfer.PublicNumber binds the same key, so changing the annotation in only one
     * class leaves the other reading 0.
     */
    @SerializedName("رقم الحوالة")
    private long PublicNumber;
    private int Method;
    private long ReceiptNumber;
    private String TargetName;
    private String SourceName;
    /**
     * Same key as OutgoingTransfer.Amount, so a change must be made in both classes.
     */
    @SerializedName("مبلغ الحوالة")
    private double Amount;
    private String SenderName;
    private String SenderPhone;
    private String ReceiverName;
    private String ReceiverPhone;
    private String TransferPurpose;
    private String Notes;
    private String State;
    /**
     * This is a Date here but a String in OutgoingTransfer under the same key. Its text form
     * follows the date format of the Gson instance that converts it.
     */
    @SerializedName("التاريخ")
    private Date TheDate;
    /**
     * Has no SerializedName, so unlike TheDate it goes out under its field name, and
     * OutgoingTransfer has no field for it.
     */
    private Date EnterTime;
    private String UserName;
    private String BranchName;
    private String SpendingNotes;
    private boolean Stopped;
    /**
     * SenderCardID and ReceiverCardID are longs, so an unset card id is written as 0 rather than
     * left out the way a null string can be.
     */
    private long SenderCardID;
    private long ReceiverCardID;
    private String CurrencyName;
    private String ExchangeCurrencyName;
    private double ExchangeAmount;
    private String ExchangeAccountName;
    private String CommissionCurrencyName;
    /**
     * OutgoingTransfer declares no field for this key, so the commission is dropped when a record
     * reads into that class.
     */
    @SerializedName("عمولة المركز")
    private double CenterCommission;
    private double BranchCommission;
    private int CommissionMethod;
    private long RowVersion;
    private long TotalID;
    private boolean Delivered;
    private int DebitingMethod;
    private int Prints;
    private long ChequeID;
    private long DespatchID;
    private boolean UsePublicNumber;
    /**
     * The field name and the key differ, so code that looks for this flag in the JSON must use the
     * Arabic key, not Depended.
     */
    @SerializedName("معتمدة")
    private boolean Depended;

    public String getTargetName() {
        return TargetName;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public String getExchangeAccountName() {
        return ExchangeAccountName;
    }

    public void setID(long id) {
        ID = id;
    }

    public void setPublicNumber(long publicNumber) {
        PublicNumber = publicNumber;
    }

    public void setMethod(int method) {
        Method = method;
    }

    public void setReceiptNumber(long receiptNumber) {
        ReceiptNumber = receiptNumber;
    }

    public void setTargetName(String targetName) {
        TargetName = targetName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public void setSenderPhone(String senderPhone) {
        SenderPhone = senderPhone;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public void setTransferPurpose(String transferPurpose) {
        TransferPurpose = transferPurpose;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setState(String state) {
        State = state;
    }

    public void setTheDate(Date theDate) {
        TheDate = theDate;
    }

    public void setEnterTime(Date enterTime) {
        EnterTime = enterTime;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setSpendingNotes(String spendingNotes) {
        SpendingNotes = spendingNotes;
    }

    public void setStopped(boolean stopped) {
        Stopped = stopped;
    }

    public void setSenderCardID(long senderCardID) {
        SenderCardID = senderCardID;
    }

    public void setReceiverCardID(long receiverCardID) {
        ReceiverCardID = receiverCardID;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public void setExchangeCurrencyName(String exchangeCurrencyName) {
        ExchangeCurrencyName = exchangeCurrencyName;
    }

    public void setExchangeAmount(double exchangeAmount) {
        ExchangeAmount = exchangeAmount;
    }

    public void setExchangeAccountName(String exchangeAccountName) {
        ExchangeAccountName = exchangeAccountName;
    }

    public void setCommissionCurrencyName(String commissionCurrencyName) {
        CommissionCurrencyName = commissionCurrencyName;
    }

    public void setCenterCommission(double centerCommission) {
        CenterCommission = centerCommission;
    }

    public void setBranchCommission(double branchCommission) {
        BranchCommission = branchCommission;
    }

    public void setCommissionMethod(int commissionMethod) {
        CommissionMethod = commissionMethod;
    }

    public void setRowVersion(long rowVersion) {
        RowVersion = rowVersion;
    }

    public void setTotalID(long totalID) {
        TotalID = totalID;
    }

    public void setDelivered(boolean delivered) {
        Delivered = delivered;
    }

    public void setDebitingMethod(int debitingMethod) {
        DebitingMethod = debitingMethod;
    }

    public void setPrints(int prints) {
        Prints = prints;
    }

    public void setChequeID(long chequeID) {
        ChequeID = chequeID;
    }

    public void setDespatchID(long despatchID) {
        DespatchID = despatchID;
    }

    public void setUsePublicNumber(boolean usePublicNumber) {
        UsePublicNumber = usePublicNumber;
    }

    public void setDepended(boolean depended) {
        Depended = depended;
    }
}
