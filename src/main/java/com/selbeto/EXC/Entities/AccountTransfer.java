/*
 * Data holder for one account-to-account transfer as Gson reads it from a server reply, with a
 * getter and a setter for each field and no other logic. Gson fills the fields directly through
 * reflection using the SerializedName keys, so the setters serve only code that builds or edits a
 * transfer itself. How the Date fields are read depends on the Gson instance that parses the
 * object.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Every field is bound to a fixed JSON key, spaces included. The Java names can be renamed freely,
 * but each annotation value must match the incoming key exactly. Serializable without a
 * serialVersionUID, so any field change breaks reading instances from an older build.
 */
public class AccountTransfer implements Serializable {

    /**
     * Parsed as a Date despite its name. A value the date parser rejects makes the whole object
     * fail to parse.
     */
    @SerializedName("EntryID")
    private Date EntryID;
    @SerializedName("المستخدم")
    private String UserName;
    /**
     * A primitive long, so a missing key leaves 0.
     */
    @SerializedName("RowVersion")
    private long RowVersion;
    /**
     * Kept as text, so leading zeros in the number survive.
     */
    @SerializedName("الرقم")
    private String TheNumber;
    /**
     * Read the same way as EntryID, so a date format the parser rejects fails the whole object
     * here too.
     */
    @SerializedName("التاريخ")
    private Date TheDate;
    /**
     * The amount arrives as text, so it must be parsed before any arithmetic.
     */
    @SerializedName("المبلغ")
    private String Amount;
    @SerializedName("العملة")
    private String CurrncyName;
    @SerializedName("الفرع")
    private String BranchName;
    /**
     * The source account; the destination is ExchangerAccountName.
     */
    @SerializedName("من حساب")
    private String AccountName;
    @SerializedName("الى حساب")
    private String ExchangerAccountName;
    /**
     * FromCostCenterName is bound to the creditor cost centre key and ToCostCenterName to the
     * debtor one, so the pairing goes by the keys, not the Java names.
     */
    @SerializedName("مركز تكلفة الدائن")
    private String FromCostCenterName;
    @SerializedName("مركز تكلفة المدين")
    private String ToCostCenterName;
    @SerializedName("ملاحظات")
    private String Notes;
    /**
     * Read as a Date, like TheDate.
     */
    @SerializedName("وقت الإدخال")
    private Date EntrTime;
    /**
     * Absent keys leave Prints at 0 and Depended false, which cannot be told apart from explicit
     * values.
     */
    @SerializedName("الطبعات")
    private int Prints;
    @SerializedName("معتمد")
    private boolean Depended;

    public String getAccountName() {
        return AccountName;
    }

    /**
     * Returns the raw amount text, or null when the key was absent.
     */
    public String getAmount() {
        return Amount;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getCurrncyName() {
        return CurrncyName;
    }

    public Date getEntrTime() {
        return EntrTime;
    }

    /**
     * Returns a Date, not a number, since EntryID is parsed as a date.
     */
    public Date getEntryID() {
        return EntryID;
    }

    public String getExchangerAccountName() {
        return ExchangerAccountName;
    }

    public String getFromCostCenterName() {
        return FromCostCenterName;
    }

    public String getNotes() {
        return Notes;
    }

    /**
     * 0 both when the key is absent and when the server sent 0.
     */
    public int getPrints() {
        return Prints;
    }

    public long getRowVersion() {
        return RowVersion;
    }

    public Date getTheDate() {
        return TheDate;
    }

    public String getTheNumber() {
        return TheNumber;
    }

    public String getToCostCenterName() {
        return ToCostCenterName;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * false both when the key is absent and when the server sent false.
     */
    public boolean isDepended() {
        return Depended;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setCurrncyName(String currncyName) {
        CurrncyName = currncyName;
    }

    public void setDepended(boolean depended) {
        Depended = depended;
    }

    public void setEntrTime(Date entrTime) {
        EntrTime = entrTime;
    }

    public void setEntryID(Date entryID) {
        EntryID = entryID;
    }

    public void setExchangerAccountName(String exchangerAccountName) {
        ExchangerAccountName = exchangerAccountName;
    }

    public void setFromCostCenterName(String fromCostCenterName) {
        FromCostCenterName = fromCostCenterName;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setPrints(int prints) {
        Prints = prints;
    }

    public void setRowVersion(long rowVersion) {
        RowVersion = rowVersion;
    }

    public void setTheDate(Date theDate) {
        TheDate = theDate;
    }

    public void setTheNumber(String theNumber) {
        TheNumber = theNumber;
    }

    public void setToCostCenterName(String toCostCenterName) {
        ToCostCenterName = toCostCenterName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
