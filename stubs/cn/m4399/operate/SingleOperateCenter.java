package cn.m4399.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

/**
 * Stand-in for the 4399 single-player recharge SDK. Billing is not part of this project, so a
 * recharge is answered unpaid (onRechargeFinished(false, ...)). Only a test's own call to
 * payNextRecharge() makes the next recharge paid: notifyDeliverGoods(true, order), then
 * onRechargeFinished(true, ...).
 */
public class SingleOperateCenter {
    private static final String TAG = "SingleOperateCenter";
    private static SingleOperateCenter instance;
    private static boolean isNextRechargePaid = false;
    OperateCenterConfig config = new OperateCenterConfig();
    private SingleRechargeListener listener;

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean isSuccess, String detailMessage);

        boolean notifyDeliverGoods(boolean deliverable, RechargeOrder order);
    }

    public static synchronized SingleOperateCenter getInstance() {
        if (instance == null) {
            instance = new SingleOperateCenter();
        }
        return instance;
    }

    /**
     * For tests only: the next recharge is paid.
     */
    public static void payNextRecharge() {
        isNextRechargePaid = true;
    }

    public void init(Context context, SingleRechargeListener listener) {
        this.listener = listener;
    }

    /**
     * Recharges money yuan for the product; the answer is posted to the main looper.
     */
    public void recharge(Context context, String money, String productName) {
        final RechargeOrder order = new RechargeOrder(config.gameName, money, productName);
        final boolean isPaid = isNextRechargePaid;
        isNextRechargePaid = false;
        Log.i(TAG, "recharge " + order + (isPaid ? ": paid" : ": unpaid"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (isPaid) {
                listener.notifyDeliverGoods(true, order);
                listener.onRechargeFinished(true, "paid");
            } else {
                listener.onRechargeFinished(false, "unpaid: no billing service here");
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
