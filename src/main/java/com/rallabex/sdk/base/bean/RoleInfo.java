/*
 * Holds a game role entirely as strings, including level, vip and times. Each field is sent under
 * its own key when the role is uploaded.
 */
package com.rallabex.sdk.base.bean;

/**
 * The game role that is uploaded on create, enter and level up.
 */
public class RoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vip;
    public String balance;
    public String partyName;
    public String createTime;
    public String levelTime;

    public String getRoleLevel() {
        return roleLevel;
    }
}
