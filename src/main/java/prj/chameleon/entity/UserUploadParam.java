/*
 * Holder passed unchanged through ChannelInterface.uploadUserData to the adapter; the base adapter
 * only logs its action type. Every field has a getter and a setter, except career_level, which can
 * only be set, and roleUpdateTime, which can only be read. Numeric role data are ints, and the two
 * times are longs.
 */
package prj.chameleon.entity;

/**
 * The role data the game reports; actionType says which event (1-3 reported, 4 skipped).
 */
public class UserUploadParam {
    /**
     * SingleSDK's default uploadUserData reads this for its log line.
     */
    private int actionType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String partyName;
    private int vipLevel;
    private int balance;
    /**
     * It has only a setter, so nothing outside this class can read it back.
     */
    private int career_level;
    /**
     * A long holding whatever value the game passes; nothing here converts it.
     */
    private long roleCreateTime;
    private long roleUpdateTime;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCareer_level(int career_level) {
        this.career_level = career_level;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    /** Nothing sets it, so it is 0. */
    public long getRoleUpdateTime() {
        return roleUpdateTime;
    }
}
