/*
 * Robolectric tests of the pay flow against local HTTP servers. Each test starts with a test
 * server and a launched game whose CreateOrderUrl points at that server's /order. requestPay
 * creates an order over HTTP and only then calls the channel's pay, which is logged under
 * QuickSDK. Order failures are logged under UCGameSDK and stop before payment. IxbetroPay's
 * recharge-list calls are checked by swapping the pay handler for a collector.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.ixbetro.util.AndroidUrlBase64;
import com.ixbetro.util.MD5;
import com.mofang.api.EventArgs;
import com.mofang.api.MofangAPI;
import com.sun.net.httpserver.HttpServer;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroPay;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


public class PayTest extends ShellTest {
	private Ixbetro_Game_Activity game;
	private String base;

	@Before
	public void startServerAndGame() throws Exception {
		base = startServer();
		game = launchInitialised();
		// Set after launch, so it replaces whatever order URL the config loaded.
		Config.instance().setString("CreateOrderUrl", base + "/order");
	}

	private void requestPay() {
		game.requestPay("g6", "60 Gold", "gold", "gold", "cp1", "http://game/cb", "player9", "6", "6", "60",
				"S7", "7", "Hero|1", "r1", "100", "3", "30", "Union", "1700000000123");
	}

	/**
	 * Only QuickSDK lines that start with "pay " count as channel payments.
	 */
	private static List<String> payments() {
		List<String> payments = new ArrayList<String>();
		for (String line : logLines("QuickSDK")) {
			if (line.startsWith("pay ")) {
				payments.add(line);
			}
		}
		return payments;
	}

	@Test
	public void payCreatesTheOrderThenHandsItToTheChannel() throws Exception {
		requestPay();
		// Order creation runs asynchronously, so the test polls until the channel payment shows
		// up.
		runUntil(() -> !payments().isEmpty());

		// The order body joins its fields with '|'. The role name "Hero|1" and the callback URL
		// are sent as URL-safe Base64, so the '|' inside them cannot split fields. The sign is the
		// MD5 of userId "player9" plus amount "6" plus the fixed suffix.
		String expected = "r1|player9|" + AndroidUrlBase64.encode("Hero|1") + "|" + AndroidUrlBase64.encode("http://game/cb")
				+ "|1001|0|lieyanzhetian|7|6|android" + Build.VERSION.RELEASE + "|android|"
				+ MD5.digest("player96SECRET_CREAT_PLACEHOLDER") + "||{vip:3}";
		assertEquals(List.of(expected), server.orders);
		String payment = payments().get(0);
		// The cpOrderID runs up to the first '|', and the rest is the package id; the id the
		// server returns must be all digits.
		String orderId = payment.substring("pay cpOrderID=".length(), payment.indexOf('|'));
		assertTrue(orderId.matches("\\d+"));
		// The amount "6" reaches the channel as 6.0 with count 1, the extras repeat
		// orderId|packageId, and createTime is in seconds.
		assertEquals("pay cpOrderID=" + orderId + "|com.selneren.fbzc.qk amount=6.0 goodsID=g6 goodsName=60 Gold count=1"
				+ " extras=" + orderId + "|com.selneren.fbzc.qk role roleId=r1 roleName=Hero|1 level=30 serverId=7"
				+ " serverName=S7 vip=3 createTime=1700000000", payment);
	}

	@Test
	public void orderErrorsStopBeforePayment() throws Exception {
		// Answers HTTP 200 with responseCode 5, so the failure comes from the body and not from
		// the status.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/order", exchange -> {
			byte[] body = "{\"responseCode\":5}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		refusing.start();
		try {
			Config.instance().setString("CreateOrderUrl", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/order");
			requestPay();
			runUntil(() -> logLines("UCGameSDK").contains("Pay   erroCode: 5"));
			// a JSON array where the order object belongs
			Config.instance().setString("CreateOrderUrl", base + "/recharge");
			requestPay();
			// A body that does not hold the order object gives error code -1.
			runUntil(() -> logLines("UCGameSDK").contains("Pay   erroCode: -1"));
			Config.instance().setString("CreateOrderUrl", base + "/missing");
			requestPay();
			// An unknown path gives the HTTP status 404 as the error code.
			runUntil(() -> logLines("UCGameSDK").contains("Pay   erroCode: 404"));
		} finally {
			refusing.stop(0);
		}

		assertTrue(logLines("UCGameSDK").contains("Pay   erroCode: 5"));
		assertTrue(logLines("UCGameSDK").contains("Pay   erroCode: -1"));
		assertTrue(logLines("UCGameSDK").contains("Pay   erroCode: 404"));
		// None of the three failures reaches the channel's pay.
		assertEquals(List.of(), payments());
	}

	@Test
	public void closedRechargeChannelsCreateNoOrder() {
		// Each of these keys in the EventArgs makes createOrder show the "recharge not yet open"
		// toast, and no order request is sent.
		for (String closed : new String[] {"TELECOM", "qk"}) {
			EventArgs eventArgs = new EventArgs();
			eventArgs.addEventData(closed, "1");
			game.createOrder(eventArgs);
			assertEquals("当前充值尚未开放", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(List.of(), server.orders);
	}

	private List<EventArgs> catchPays() {
		final List<EventArgs> pays = new ArrayList<EventArgs>();
		// Replaces the registered pay handler, so IxbetroPay's results land in this list.
		MofangAPI.setPayHandler(e -> pays.add(e));
		return pays;
	}

	@Test
	public void rechargeListAndProductReachThePayHandler() throws Exception {
		List<EventArgs> pays = catchPays();
		// The server URL goes in URL-encoded, as the serverURl field carries it.
		String url = URLEncoder.encode(base + "/recharge", "UTF-8");

		IxbetroPay.pay("{\"serverURl\":\"" + url + "\",\"heroName\":\"Hero\",\"productName\":\"60 Gold\",\"amount\":\"6\","
				+ "\"yuanbao\":\"60\",\"reward\":\"6\",\"refId\":\"g6\"}", 4);
		IxbetroPay.openPayWithCustomAmount("{\"serverURl\":\"" + url + "\",\"heroName\":\"Hero\"}");
		// Both calls fetch the recharge list asynchronously, so the test waits for two handler
		// calls.
		runUntil(() -> pays.size() == 2);

		EventArgs pay = pays.get(0);
		assertEquals("支付宝", pay.getEventData("alipay"));
		assertEquals("微信支付", pay.getEventData("wechat"));
		assertEquals("Hero", pay.getEventData("playerName"));
		// The second argument of pay (4) arrives as the string "4" under "Handler".
		assertEquals("4", pay.getEventData("Handler"));
		assertEquals("60 Gold|6|60|6|g6", pay.getEventData("productName") + "|" + pay.getEventData("amount") + "|"
				+ pay.getEventData("yuanbao") + "|" + pay.getEventData("reward") + "|" + pay.getEventData("refId"));
		// The custom-amount call also gets the channel names and the player name.
		assertEquals("支付宝|Hero", pays.get(1).getEventData("alipay") + "|" + pays.get(1).getEventData("playerName"));
	}

	@Test
	public void noRechargeChannelCallsNoHandler() throws Exception {
		List<EventArgs> pays = catchPays();

		// /missing offers no recharge channel, so the handler must not be called.
		IxbetroPay.pay("{\"serverURl\":\"" + URLEncoder.encode(base + "/missing", "UTF-8") + "\"}", 4);
		runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		// The toast says that there is no recharge channel.
		assertEquals("没有充值通道", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), pays);
	}
}
