/*
 * A mutable pair of priorities, both starting at 0. NorroViaManager reads only the pay priority.
 */
package cn.norrovia.base;

/**
 * A pay module's pay and exit priority.
 */
public class ULPriority {
    private int payPriority = 0;
    private int exitPriority = 0;

    public int getPayPriority() {
        return payPriority;
    }

    public void setPayPriority(int payPriority) {
        this.payPriority = payPriority;
    }

    public void setExitPriority(int exitPriority) {
        this.exitPriority = exitPriority;
    }
}
