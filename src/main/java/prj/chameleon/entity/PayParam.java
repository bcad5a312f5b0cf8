/*
 * Filled by the game through setters and passed unchanged through ChannelInterface.buy to the
 * adapter. Only the money, order id, product count and product name have getters. Role, server,
 * product id, pay info and notify url can only be written in this class. Unset ints stay 0 and
 * unset strings stay null.
 */
package prj.chameleon.entity;

/**
 * One purchase as the game asks the framework for it; realPayMoney is the money to pay.
 */
public class PayParam {
    private int realPayMoney;
    /**
     * The base adapter's buy reads this for its log line, so that line shows null if it was never
     * set.
     */
    private String orderId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String productID;
    private int productCount;
    private String productName;
    private String payInfo;
    private String notifyUrl;

    public int getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(int realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
