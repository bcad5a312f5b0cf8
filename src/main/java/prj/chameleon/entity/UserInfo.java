/*
 * Held as SingleSDK.userInfo; its public fields are all null until something sets them.
 */
package prj.chameleon.entity;

/**
 * The logged-in channel user.
 */
public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;
}
