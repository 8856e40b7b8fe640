/*
 * Static fields shared by the whole process: each login parse overwrites the last one, and before
 * any parse the strings are null, the ints 0 and IsUserValid false.
 */
package com.selbeto.EXC.Entities;

/**
 * Values of the current login, filled by LoginResponseParser. ErrorDescription holds the server's
 * text ("null" on success).
 */
public class Session {
    public static String ErrorDescription;
    public static String BranchName;
    public static int BranchID;
    public static String AccessToken;
    public static int SessionId;
    public static boolean IsUserValid;
}
