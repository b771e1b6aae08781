/*
 * Checks the 4399 pay path against the recharge stub, which logs each recharge under its own tag.
 * An unpaid recharge answers cancel and a paid one success. Pay points and their prices come from
 * the pay info. A pay fails before the app starts, under one yuan, under another pay policy, or
 * for an unknown id.
 */
package com.xy.sdk;

import static org.junit.Assert.assertEquals;

import cn.m4399.operate.SingleOperateCenter;
import cn.norrovia.base.ULConfig;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class ULM4399PayTest extends ULAppTestBase {

    private static List<String> recharges() {
        return ShadowLog.getLogsForTag("SingleOperateCenter").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void payReachesTheRechargeUnpaidThenPaidWhenTheTestPays() throws Exception {
        startApp();
        request("/c/openPay", "{\"payId\":\"1001\"}");
        // The stub answers unpaid, and the game receives that as cancel.
        assertEquals(List.of("cancel"), states("/c/openPay", "1001"));
        // The 6 yuan and 60 gems come from pay point 1001. Sample Game is the name set through the
        // config builder.
        assertEquals(List.of("recharge 6 yuan for 60 gems in Sample Game: unpaid"), recharges());

        // The second pay of the same payId still finds its price in the base pay info.
        SingleOperateCenter.payNextRecharge();
        request("/c/openPay", "{\"payId\":\"1001\"}");
        assertEquals(List.of("cancel", "success"), states("/c/openPay", "1001"));
        assertEquals("recharge 6 yuan for 60 gems in Sample Game: paid", recharges().get(1));
        // requestPay is recorded for both pays. The module's records then carry the price 6.0 and
        // each outcome.
        assertEquals(List.of("[2, , , , requestPay]", "[2, , , , requestPay]"), accountRecords("requestPay"));
        assertEquals(List.of("[2, ULM4399, , 6.0, cancel]", "[2, ULM4399, , 6.0, success]"), accountRecords("ULM4399, "));
    }

    @Test
    public void payFailsWithoutARechargeUnderOneYuanOrOutsideThePayInfo() throws Exception {
        // With no app started yet, the pay fails without ever reaching a recharge.
        request("/c/openPay", "{\"payId\":\"1001\"}");
        assertEquals(List.of("failed"), states("/c/openPay", "1001"));

        startApp();
        // 1002 costs 50 fen, 1003 has payPolicy 2, 9999 is not a pay point.
        for (String payId : new String[]{"1002", "1003", "9999"}) {
            request("/c/openPay", "{\"payId\":\"" + payId + "\"}");
            assertEquals(List.of("failed"), states("/c/openPay", payId));
        }
        // None of these pays reached the recharge stub.
        assertEquals(List.of(), recharges());
    }

    @Test
    public void channelInfoListsThePayPoints() throws Exception {
        startApp();
        request("/c/channelInfo", "{}");
        JsonObject payInfo = ULTool.GetJsonValObject(channelInfo, "payInfo", null);
        // names() keeps the order of the pay info's members.
        assertEquals(List.of("1001", "1002", "1003"), payInfo.names());

        JsonObject config = ULConfig.getConfigJsonObject();
        // With s_sdk_pay_info removed from the live config, the next channelInfo answers with the
        // whole s_sdk_pay_m4399_pay_info as payInfo.
        config.remove("s_sdk_pay_info");
        request("/c/channelInfo", "{}");
        assertEquals(config.get("s_sdk_pay_m4399_pay_info"), channelInfo.get("payInfo"));
    }
}
