// Stand-in for the game's server, for runs and tests on this machine: it creates orders, lists the
// recharge channels and serves the client update. Run: java stubs/server/GameServer.java PORT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
	/** Size in bytes of the client update that /update.apk serves. */
	public static final int UPDATE_SIZE = 256 * 1024;

	/** The extraInfo of each order request, in the order they came. */
	public final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
	private final AtomicLong lastOrderId = new AtomicLong(System.currentTimeMillis());
	private final HttpServer server;

	public GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// POST extraInfo=...: a new order, or responseCode 1 when extraInfo is missing
		server.createContext("/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String extraInfo = null;
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : form.split("&")) {
					String[] nameValue = pair.split("=", 2);
					if (nameValue.length == 2 && nameValue[0].equals("extraInfo")) {
						extraInfo = URLDecoder.decode(nameValue[1], "UTF-8");
					}
				}
				if (extraInfo == null) {
					send(exchange, 200, "{\"responseCode\":1,\"orderId\":\"\",\"params\":\"\"}".getBytes(StandardCharsets.UTF_8));
					return;
				}
				orders.add(extraInfo);
				String body = "{\"responseCode\":0,\"orderId\":\"" + lastOrderId.incrementAndGet() + "\",\"params\":\"\"}";
				send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/recharge", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = "[{\"channelKey\":\"alipay\",\"name\":\"支付宝\"},{\"channelKey\":\"wechat\",\"name\":\"微信支付\"}]";
				send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
			}
		});
		// sent in 32 parts over about 1.6 s, so that a download can be watched while it runs
		server.createContext("/update.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] part = new byte[UPDATE_SIZE / 32];
				exchange.sendResponseHeaders(200, UPDATE_SIZE);
				OutputStream out = exchange.getResponseBody();
				try {
					for (int i = 0; i < 32; i++) {
						out.write(part);
						out.flush();
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				out.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GameServer gameServer = new GameServer(Integer.parseInt(args[0]));
		System.out.println("game server on http://127.0.0.1:" + gameServer.getPort() + " (/order, /recharge, /update.apk)");
	}
}
