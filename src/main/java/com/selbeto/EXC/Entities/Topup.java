/*
 * Serializable record of one top-up: date, number, user, subscriber, debit account, branch,
 * region, service, a text amount, a double Amount, class name and row version. Only TheDate has a
 * SerializedName, so its JSON key is the Arabic text in the annotation rather than the field name.
 */
package com.selbeto.EXC.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable lets instances be written with Java serialization, for example as an Intent extra.
 * Every field type here (Date, String, long, double) is itself serializable, so no field makes
 * that fail.
 */
public class Topup implements Serializable {

    /**
     * No date pattern is given here, so how this value is parsed depends on how the Gson instance
     * reading it is configured.
     */
    @SerializedName("التاريخ")
    private Date TheDate;
    /**
     * A long field: a JSON number with a fractional part cannot be stored here exactly.
     */
    private long TheNumber; // الرقم
    private String User; // المستخدم
    private String SubscriberName; // اسم المشترك
    private String DebitAccount; // من حساب
    private String SubscriberNumber; // رقم المشترك
    private String Branch;
    private String RegionName; // اسم المنطقة
    private String ServiceName; // اسم الخدمة
    /**
     * TopUpAmount stays text while Amount is a double; nothing here converts one into the other or
     * checks that they agree.
     */
    private String TopUpAmount; // مبلغ الرصيد
    private double Amount; // الجمالي
    private String ClassName; // الفئة
    private long RowVersion; // إصدار


    public double getAmount() {
        return Amount;
    }

    public String getBranch() {
        return Branch;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getDebitAccount() {
        return DebitAccount;
    }

    public String getRegionName() {
        return RegionName;
    }

    public long getRowVersion() {
        return RowVersion;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public String getSubscriberName() {
        return SubscriberName;
    }

    public String getSubscriberNumber() {
        return SubscriberNumber;
    }

    public Date getTheDate() {
        return TheDate;
    }

    public long getTheNumber() {
        return TheNumber;
    }

    public String getTopUpAmount() {
        return TopUpAmount;
    }

    public String getUser() {
        return User;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public void setDebitAccount(String debitAccount) {
        DebitAccount = debitAccount;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public void setRowVersion(long rowVersion) {
        RowVersion = rowVersion;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public void setSubscriberName(String subscriberName) {
        SubscriberName = subscriberName;
    }

    public void setSubscriberNumber(String subscriberNumber) {
        SubscriberNumber = subscriberNumber;
    }

    public void setTheDate(Date theDate) {
        TheDate = theDate;
    }

    public void setTheNumber(long theNumber) {
        TheNumber = theNumber;
    }

    public void setTopUpAmount(String topUpAmount) {
        TopUpAmount = topUpAmount;
    }

    public void setUser(String user) {
        User = user;
    }
}
