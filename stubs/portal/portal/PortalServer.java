/*
 * Stand-in for the news portal's servers (the CMS, the web API, the action recorder and the image
 * hosts), which can't be had. One HTTP server on loopback answers by path alone, whatever the host:
 * every answer is computed from the request, from the data file portal/data.json and from the
 * state it keeps (favourite shops, removed coupons and the recorded actions, which it prints).
 * The app reaches it through the JVM's proxy setting (http.proxyHost/http.proxyPort).
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PortalServer {
	/** The state ShopDetailActivity's checkUid takes for a Uid/Token pair that is not accepted. */
	public static final String STATE_UID_REFUSED = "UidError";
	private static PortalServer sRunning;

	private final JsonObject mData;
	private final HttpServer mServer;
	private final Set<String> mFavouriteShops = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> mRemovedCoupons = Collections.synchronizedSet(new HashSet<String>());
	private final List<JsonObject> mActions = Collections.synchronizedList(new ArrayList<JsonObject>());
	private final Set<String> mEndedSessions = Collections.synchronizedSet(new HashSet<String>());

	private PortalServer(int port) throws IOException {
		InputStream in = PortalServer.class.getResourceAsStream("data.json");
		mData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		in.close();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts the server once on a free loopback port and points the JVM's HTTP proxy at it. */
	public static synchronized PortalServer startAsProxy() throws IOException {
		if (sRunning == null) {
			sRunning = new PortalServer(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sRunning.mServer.getAddress().getPort()));
		return sRunning;
	}

	/** The actions recorded at /Action, oldest first. */
	public List<JsonObject> getActions() {
		synchronized (mActions) {
			return new ArrayList<JsonObject>(mActions);
		}
	}

	/** Ends a user's session on the server's side: its Uid/Token pair is refused from then on. */
	public void endSession(String uid, String token) {
		mEndedSessions.add(uid + "/" + token);
	}

	/** Forgets the favourites, removed coupons, ended sessions and actions, as a server newly started. */
	public void reset() {
		mEndedSessions.clear();
		mFavouriteShops.clear();
		mRemovedCoupons.clear();
		mActions.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		JsonObject body = readBody(exchange);
		int status = 200;
		byte[] answer;
		try {
			Object result = route(path, query, body);
			if (result instanceof byte[]) {
				answer = (byte[]) result;
			} else if (result == null) {
				status = 404;
				answer = "Not Found".getBytes(StandardCharsets.UTF_8);
			} else {
				answer = (result instanceof String ? (String) result : new Gson().toJson(result)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private Object route(String path, Map<String, String> query, JsonObject body) throws IOException {
		String[] parts = path.split("/");
		String last = parts[parts.length - 1];
		if (path.endsWith(".png")) {
			InputStream in = PortalServer.class.getResourceAsStream(last);
			return in == null ? null : readAll(in);
		} else if (path.equals("/Action")) {
			mActions.add(body);
			System.out.println("[portal] action " + body);
			return "true";
		} else if (path.equals("/api/Article/Classify")) {
			return mData.get(integer(body, "ClassifyType") == 7 ? "services" : "columns");
		} else if (path.equals("/api/Article/List")) {
			return articleList(body);
		} else if (path.equals("/api/Article/GetArticleForImages")) {
			JsonElement photos = mData.getAsJsonObject("photos").get(query.get("id"));
			return photos == null ? new JsonArray() : photos;
		} else if (path.startsWith("/api/CommentApi/GetCommentsCount/")) {
			JsonElement count = mData.getAsJsonObject("commentCounts").get(last);
			return count == null ? "0" : count.getAsString();
		} else if (path.equals("/api/Merchant/Get/1")) {
			return shopDetail(body);
		} else if (path.startsWith("/api/Merchant/PostEnshrine/")) {
			return userAction(body, mFavouriteShops, last, true, "收藏成功");
		} else if (path.startsWith("/api/Merchant/CanecelEnshrine/")) {
			return userAction(toJson(query), mFavouriteShops, last, false, "已取消收藏");
		} else if (path.startsWith("/api/Merchant/CanecelCoupon/")) {
			return userAction(toJson(query), mRemovedCoupons, last, true, "已删除");
		} else if (path.equals("/api/Merchant/GetCoupon")) {
			return coupons(string(body, "Uid"));
		} else if (path.equals("/api/Merchant/GetComments")) {
			return userComments(body);
		}
		return null;
	}

	/** A column's page, or a type's page across the columns; the top stories come with page 1. */
	private JsonObject articleList(JsonObject param) {
		long column = integer(param, "ClassifyIdx");
		int type = integer(param, "Type");
		List<JsonElement> articles = new ArrayList<JsonElement>();
		JsonArray top = new JsonArray();
		for (JsonElement element : mData.getAsJsonArray("articles")) {
			JsonObject article = element.getAsJsonObject();
			boolean inList = type != 0 ? integer(article, "Type") == type : integer(article, "ClassifyIdx") == column;
			if (inList && article.has("Top")) {
				top.add(article);
			} else if (inList) {
				articles.add(article);
			}
		}
		int pageIndex = Math.max(1, integer(param, "PageIndex"));
		JsonObject result = new JsonObject();
		result.add("ArticleList", page(articles, pageIndex, integer(param, "PageSize")));
		result.add("TopArticle", pageIndex == 1 ? top : new JsonArray());
		return result;
	}

	private JsonObject shopDetail(JsonObject param) {
		String id = string(param, "Id");
		for (JsonElement element : mData.getAsJsonArray("merchants")) {
			JsonObject merchant = element.getAsJsonObject();
			if (merchant.get("Idx").getAsString().equals(id)) {
				JsonArray comments = merchant.getAsJsonArray("Comments");
				JsonObject result = new JsonObject();
				result.add("Merchants", merchant);
				result.add("Comment", comments.size() > 0 ? comments.get(comments.size() - 1) : emptyComment());
				result.addProperty("CommentsCount", comments.size());
				for (String key : new String[] {"Sales_Title", "Sales_Now", "Sales_Old", "MerchantsImage"}) {
					result.add(key, merchant.get(key));
				}
				result.addProperty("IsExsits", mFavouriteShops.contains(string(param, "Uid") + "/" + id));
				return result;
			}
		}
		return null;
	}

	/** What a server sends for a comment it has none of: no user and no text, zeros, the default date. */
	private static JsonObject emptyComment() {
		JsonObject comment = new JsonObject();
		comment.addProperty("PostDate", "0001-01-01T00:00:00");
		comment.addProperty("Expense", 0);
		comment.addProperty("Value", 0);
		return comment;
	}

	/** Adds or removes the user's key in a state set; refuses a call without a live Uid and Token. */
	private JsonObject userAction(JsonObject param, Set<String> state, String id, boolean add, String message) {
		JsonObject result = new JsonObject();
		String uid = string(param, "Uid");
		String token = string(param, "Token");
		if (uid.length() == 0 || token.length() == 0 || mEndedSessions.contains(uid + "/" + token)) {
			result.addProperty("State", STATE_UID_REFUSED);
			result.addProperty("Message", "请先登录");
			return result;
		}
		if (add) {
			state.add(uid + "/" + id);
		} else {
			state.remove(uid + "/" + id);
		}
		result.addProperty("State", "true");
		result.addProperty("Message", message);
		return result;
	}

	/** The user's coupons that were not removed; a user without any gets no answer. */
	private JsonObject coupons(String uid) {
		JsonArray data = new JsonArray();
		for (JsonElement element : mData.getAsJsonArray("coupons")) {
			JsonObject coupon = element.getAsJsonObject();
			if (string(coupon, "Uid").equals(uid) && !mRemovedCoupons.contains(uid + "/" + string(coupon, "Idx"))) {
				data.add(coupon);
			}
		}
		if (data.size() == 0) {
			return null;
		}
		JsonObject result = new JsonObject();
		result.add("Data", data);
		return result;
	}

	/** One page of the user's news comments (TypeValue 0) or shop comments (1), newest first. */
	private JsonObject userComments(JsonObject param) {
		String uid = string(param, "Uid");
		int typeValue = integer(param, "TypeValue");
		List<JsonElement> comments = new ArrayList<JsonElement>();
		for (JsonElement element : mData.getAsJsonArray("userComments")) {
			JsonObject comment = element.getAsJsonObject();
			if (string(comment, "Uid").equals(uid) && integer(comment, "TypeValue") == typeValue) {
				comments.add(0, comment);
			}
		}
		int pageSize = Math.max(1, integer(param, "PageSize"));
		JsonObject result = new JsonObject();
		result.add("Data", page(comments, Math.max(1, integer(param, "Page")), pageSize));
		result.addProperty("AllPage", (comments.size() + pageSize - 1) / pageSize);
		return result;
	}

	private static JsonArray page(List<JsonElement> items, int pageIndex, int pageSize) {
		JsonArray page = new JsonArray();
		int size = pageSize > 0 ? pageSize : 20;
		for (int i = (pageIndex - 1) * size; i < Math.min(items.size(), pageIndex * size); i++) {
			page.add(items.get(i));
		}
		return page;
	}

	private static JsonObject readBody(HttpExchange exchange) throws IOException {
		String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
		JsonElement body = text.length() == 0 ? null : JsonParser.parseString(text);
		return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static JsonObject toJson(Map<String, String> map) {
		return new Gson().toJsonTree(map).getAsJsonObject();
	}

	private static String string(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static int integer(JsonObject object, String key) {
		String value = string(object, key);
		return value.length() == 0 ? 0 : (int) Double.parseDouble(value);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
