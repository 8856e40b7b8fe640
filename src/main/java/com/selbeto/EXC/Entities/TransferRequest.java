/*
 * A mutable holder with a getter and a setter for each of its five values, which Gson fills by
 * field name. AcceptDateTime, Notes and Reason read as null when their keys are missing. The
 * accept time is parsed with the date format of the Gson instance in use, and Gson rejects text in
 * any other format.
 */
package com.selbeto.EXC.Entities;

import java.util.Date;

/**
 * Not Serializable, unlike AccountTransfer. Field names are the JSON keys, and a missing State or
 * TransferNumber reads as 0.
 */
public class TransferRequest {
    private Date AcceptDateTime;
    private String Notes;
    private String Reason;
    private int State;
    /**
     * As an int, TransferNumber cannot exceed 2,147,483,647.
     */
    private int TransferNumber;

    public Date getAcceptDateTime() {
        return AcceptDateTime;
    }

    public String getNotes() {
        return Notes;
    }

    public String getReason() {
        return Reason;
    }

    public int getState() {
        return State;
    }

    public int getTransferNumber() {
        return TransferNumber;
    }

    public void setAcceptDateTime(Date acceptDateTime) {
        AcceptDateTime = acceptDateTime;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setState(int state) {
        State = state;
    }

    public void setTransferNumber(int transferNumber) {
        TransferNumber = transferNumber;
    }
}
