package cn.m4399.recharge;

/**
 * Stand-in for the 4399 recharge SDK's order: what a recharge was for.
 */
public class RechargeOrder {
    private final String gameName;
    private final String money;
    private final String productName;

    public RechargeOrder(String gameName, String money, String productName) {
        this.gameName = gameName;
        this.money = money;
        this.productName = productName;
    }

    @Override
    public String toString() {
        return money + " yuan for " + productName + " in " + gameName;
    }
}
