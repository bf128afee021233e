/*
 * Stands in for the game maker's member server and game server (members.example: homepage/member/
 * and apps/twinpop2/) and for the push server's regist_gcm.php (server.example), none of which can
 * be had here. The member and game server answer HTTPS on 127.0.0.1:443 with the key in
 * javax.net.ssl.keyStore, the push server plain HTTP on 127.0.0.1:80, as the clients' URLs give no
 * port (stubs/hosts maps the hosts to this machine). It keeps its data in memory and answers from
 * what it was sent.
 * A ranking period ends at 20:00 local time: the period of an instant t is the date of t - 20 hours,
 * as MPreference.seeRecord turns the day.
 */
package example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

public final class StandInServer {

	private static final String GAME = "/apps/twinpop2/";

	// A new member starts at level 1 with no exp and no gold (the game shows gold 0 until the server answers).
	private static final class Member {
		int idx, level = 1, exp = 0, gold = 0;
		String id, password;
		long lastLogin;
	}

	private static HttpServer server;
	private static final Map<String, Member> membersById = new HashMap<>();
	private static final Map<Integer, Member> membersByIdx = new HashMap<>();
	// period (the date of t - 20 hours) -> member idx -> that member's best score in the period
	private static final Map<LocalDate, Map<Integer, Integer>> scores = new HashMap<>();
	private static final Set<String> gcmIds = new HashSet<>();
	private static int guests;

	private StandInServer() {
	}

	/** Starts the stand-in once per JVM, on daemon threads; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			s.createContext(GAME + "regist_gcm.php", StandInServer::handle);
			HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			tls.createContext("/", StandInServer::handle);
			// Requests are handled on the dispatcher threads, which take their daemon flag from the thread that starts them.
			Thread starter = new Thread(() -> {
				s.start();
				tls.start();
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			server = s;
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:80 and 443", e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Object answer;
		int status = 200;
		try {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			synchronized (StandInServer.class) {
				answer = answer("POST".equalsIgnoreCase(ex.getRequestMethod()), path, p);
			}
			if (answer == null) {
				status = 404;
				answer = obj("error", "not found");
			}
		} catch (RuntimeException e) {
			status = 500;
			answer = obj("error", String.valueOf(e));
		}
		boolean html = answer instanceof String;
		byte[] body = (html ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		System.err.println("stand-in server: " + ex.getRequestMethod() + " " + path + " -> " + status);
	}

	private static void parse(String s, Map<String, String> into) {
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** A Map answers JSON, a String answers an HTML page, null answers 404. */
	private static Object answer(boolean post, String path, Map<String, String> p) {
		switch (path) {
		case "/homepage/member/join.php":
			return join(post, p);
		case "/homepage/member/request_login.php": {
			Member m = membersById.get(p.get("id"));
			if (m == null || !m.password.equals(p.get("passwd"))) {
				return obj("requestcode", "1", "spath", "twinpop2");
			}
			m.lastLogin = System.currentTimeMillis();
			return obj("requestcode", "0", "spath", "twinpop2", "lastlogin", "" + m.lastLogin, "idx", "" + m.idx);
		}
		case "/homepage/member/request_join_guest.php":
			return obj("requestcode", "0", "guestid", "con_" + System.currentTimeMillis() + "_" + ++guests);
		case GAME + "regist_gcm.php": {
			String gcmid = p.get("gcmid");
			if (gcmid == null || gcmid.isEmpty()) {
				return obj("result", "Fail");
			}
			gcmIds.add(gcmid);
			return obj("result", "Success");
		}
		case GAME + "getUserInfo.php":
		case GAME + "getRecord.php":
		case GAME + "setScore.php":
		case GAME + "setInappGold.php":
			return game(path.substring(GAME.length()), p);
		default:
			return null;
		}
	}

	private static Object join(boolean post, Map<String, String> p) {
		String appid = p.getOrDefault("appid", ""), id = p.getOrDefault("id", ""), password = p.getOrDefault("password", "");
		if (!post) {
			return form(appid, "", null);
		}
		if (id.isBlank() || password.isBlank()) {
			return form(appid, id, "Please enter both an id and a password.");
		}
		if (membersById.containsKey(id)) {
			return form(appid, id, "The id \"" + id + "\" is already taken.");
		}
		Member m = new Member();
		m.idx = membersByIdx.size() + 1;
		m.id = id;
		m.password = password;
		membersById.put(id, m);
		membersByIdx.put(m.idx, m);
		return page("<p>Welcome, " + html(id) + ".</p><script>Client.setId('" + escape(id) + "');Client.setPassword('"
				+ escape(password) + "');Client.closePage();</script>");
	}

	private static String form(String appid, String id, String message) {
		return page((message == null ? "" : "<p>" + html(message) + "</p>")
				+ "<form method=\"post\" action=\"join.php\"><input type=\"hidden\" name=\"appid\" value=\"" + html(appid) + "\">"
				+ "<p><label>ID <input type=\"text\" name=\"id\" value=\"" + html(id) + "\"></label></p>"
				+ "<p><label>Password <input type=\"password\" name=\"password\"></label></p>"
				+ "<p><button type=\"submit\">Sign up</button></p></form>");
	}

	private static String page(String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>Sign up</title></head><body><h1>Sign up</h1>" + body + "</body></html>";
	}

	private static Object game(String name, Map<String, String> p) {
		Member m = membersByIdx.get(num(p.get("idx"), -1));
		if (m == null) {
			return obj("requestcode", "1");
		}
		LocalDate period = Instant.ofEpochMilli(System.currentTimeMillis() - 72000000L).atZone(ZoneId.systemDefault()).toLocalDate();
		switch (name) {
		case "getUserInfo.php":
			return obj("requestcode", "0", "level", "" + m.level, "exp", "" + m.exp, "gold", "" + m.gold);
		case "setInappGold.php": {
			Integer gold = num(p.get("gold"), null);
			if (gold == null) {
				return obj("requestcode", "1");
			}
			m.gold += gold;
			return obj("requestcode", "3");
		}
		case "setScore.php": {
			m.level = num(p.get("level"), m.level);
			m.exp = num(p.get("exp"), m.exp);
			m.gold = num(p.get("gold"), m.gold);
			Integer score = num(p.get("score"), null);
			if (score != null) {
				scores.computeIfAbsent(period, k -> new HashMap<>()).merge(m.idx, score, Math::max);
			}
			return standing(m, period, "2", false);
		}
		default:
			return standing(m, period, "4", true);
		}
	}

	/** The member's standing in the period and its top three; with record, also the previous period's. */
	private static Map<String, Object> standing(Member m, LocalDate period, String code, boolean record) {
		List<Map.Entry<Integer, Integer>> now = best(period);
		Integer score = scores.getOrDefault(period, Map.of()).get(m.idx);
		int rank = 1 + now.stream().map(Map.Entry::getKey).toList().indexOf(m.idx);
		Map<String, Object> o = obj("requestcode", code, "level", "" + m.level, "exp", "" + m.exp, "gold", "" + m.gold,
				"score", "" + (score == null ? 0 : score), "my_rank", "" + rank);
		int n = Math.min(3, now.size());
		o.put("ranking_count", n);
		for (int i = 0; i < n; i++) {
			o.put("" + i, row("ranking", now.get(i)));
		}
		if (record) {
			List<Map.Entry<Integer, Integer>> before = best(period.minusDays(1));
			int k = Math.min(3, before.size());
			o.put("record_count", k);
			// UiRecord draws the last entry in the top row with the first medal, so the record runs from third place to first.
			for (int j = 0; j < k; j++) {
				o.put("" + (n + j), row("record", before.get(k - 1 - j)));
			}
		}
		return o;
	}

	/** The period's best scores, highest first; equal scores keep the earlier member first. */
	private static List<Map.Entry<Integer, Integer>> best(LocalDate period) {
		List<Map.Entry<Integer, Integer>> list = new ArrayList<>(scores.getOrDefault(period, Map.of()).entrySet());
		list.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey() - b.getKey() : b.getValue() - a.getValue());
		return list;
	}

	private static Map<String, Object> row(String prefix, Map.Entry<Integer, Integer> e) {
		Member m = membersByIdx.get(e.getKey());
		return obj(prefix + "_id", m.id, prefix + "_score", "" + e.getValue(), prefix + "_level", "" + m.level);
	}

	private static Integer num(String s, Integer otherwise) {
		try {
			return Integer.valueOf(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static String json(Object v) {
		if (v instanceof Map) {
			StringBuilder b = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return b.append('}').toString();
		}
		return v instanceof Number ? v.toString() : "\"" + escape(String.valueOf(v)) + "\"";
	}

	/** Escapes for a JSON string or a JavaScript string in either quote, also safe inside a script element. */
	private static String escape(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c < 0x20 || "\"'\\<>&\u2028\u2029".indexOf(c) >= 0 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return b.toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
