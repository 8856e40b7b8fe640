/*
 * Plain holder for one balance-sheet row: text fields for document, reference, currency, state,
 * notes and date, double amounts, and a Balance kept as a String. Only getAmount computes
 * anything; the rest are accessors plus formatNumber.
 */
package com.selbeto.EXC.Entities;

public class BalanceSheet {

    private String DocumentName;
    private String RefNumber;

    private String CurrencyName;

    private String State;
    private String Notes;

    /**
     * Dain and Madeen feed getAmount; Balance is separate text, so getBalance returns whatever was
     * set and is never derived from them.
     */
    private double Dain;
    private double Madeen;
    private String Balance;

    private String TheDate;

    /**
     * Eight further doubles in pairs that share a prefix and end in M or D; no method here
     * combines them, and getAmount ignores them.
     */
    private double DrhmM;
    private double DrhmD;
    private double YemenyM;
    private double YemenyD;

    private double SoodyM;
    private double SoodyD;

    private double DolarM;
    private double DolarD;

    /**
     * Returns its argument unchanged, null included.
     */
    private String formatNumber(String str) {
        return str;
    }

    /**
     * Subtracts Madeen from Dain: Dain 150.0 and Madeen 40.0 give 110.0, and a larger Madeen gives
     * a negative result. Double arithmetic can carry binary rounding, e.g. 0.3 minus 0.1 gives
     * 0.19999999999999998.
     */
    public double getAmount() {
        return (Dain - Madeen);
    }

    public String getBalance() {
        return Balance;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public double getDain() {
        return Dain;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public double getDolarD() {
        return DolarD;
    }

    public double getDolarM() {
        return DolarM;
    }

    public double getDrhmD() {
        return DrhmD;
    }

    public double getDrhmM() {
        return DrhmM;
    }

    public double getMadeen() {
        return Madeen;
    }

    public String getNotes() {
        return Notes;
    }

    public String getRefNumber() {
        return RefNumber;
    }

    public double getSoodyD() {
        return SoodyD;
    }

    public double getSoodyM() {
        return SoodyM;
    }

    public String getState() {
        return State;
    }

    public String getTheDate() {
        return TheDate;
    }

    public double getYemenyD() {
        return YemenyD;
    }

    public double getYemenyM() {
        return YemenyM;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public void setDain(double dain) {
        Dain = dain;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public void setDolarD(double dolarD) {
        DolarD = dolarD;
    }

    public void setDolarM(double dolarM) {
        DolarM = dolarM;
    }

    public void setDrhmD(double drhmD) {
        DrhmD = drhmD;
    }

    public void setDrhmM(double drhmM) {
        DrhmM = drhmM;
    }

    public void setMadeen(double madeen) {
        Madeen = madeen;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setRefNumber(String refNumber) {
        RefNumber = refNumber;
    }

    public void setSoodyD(double soodyD) {
        SoodyD = soodyD;
    }

    public void setSoodyM(double soodyM) {
        SoodyM = soodyM;
    }

    public void setState(String state) {
        State = state;
    }

    public void setTheDate(String theDate) {
        TheDate = theDate;
    }

    public void setYemenyD(double yemenyD) {
        YemenyD = yemenyD;
    }

    public void setYemenyM(double yemenyM) {
        YemenyM = yemenyM;
    }
}
