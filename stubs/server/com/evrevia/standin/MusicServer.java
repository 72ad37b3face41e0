/*
 * handle() splits requests by path prefix. Audio, lyric, tracker, gateway and picture paths are
 * answered directly; every other path goes through params(), which merges query and form fields,
 * to answer(), which switches on the action name. Catalogue items are copied before urls()
 * rewrites their img/ and apk/ paths, so the loaded catalogue never changes, and songs() then adds
 * singer, album and address fields. Billing state lives in fields that setPaid(false) clears,
 * while login codes and unikeys last for the server's life. Every reply goes out as HTTP 200, a
 * JSON error included.
 */
package com.evrevia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * STAND-IN for the app's back end, which cannot be had. It answers each action the client sends
 * (base URL + "<xxxAction>_<method>") from the catalogue in catalogue.json beside it, computing
 * lookups, lists, paging and search from the request, and serves the songs' audio (a short tone
 * made here), lyrics and pictures itself. Carrier billing, membership and tone ordering answer
 * unpaid until a test's own call sets {@link #setPaid}; the SMS login code is kept here and sent
 * to no phone. Statistics and feedback posts are stored in {@link #reports}, the analytics
 * library's events (under "tracker/") in {@link #tracks}. Under "gateway/" it also stands in for
 * the carrier's sign-in gateway, which hands out a token for the network's number.
 */
public final class MusicServer {
	/** resCode values of the app's protocol. */
	static final String OK = "000000", EMPTY = "000001", FAILURE = "300002";

	private final HttpServer server;
	private final JSONObject catalogue;
	private final String base;
	private volatile boolean paid;
	private volatile boolean newerVersion;
	/** The number of the phone's line, as the carrier's network knows it */
	public volatile String lineNumber = "18600000000";
	private final Map<String, String> unikeys = Collections.synchronizedMap(new HashMap<String, String>());
	/** Membership, once opened through the stand-in */
	private volatile boolean member;
	/** The tones (song or ring box ids) ordered through the stand-in, and the default one */
	private final List<String> myTones = Collections.synchronizedList(new ArrayList<String>());
	private volatile String defaultTone;
	private final Map<String, String> loginCodes = Collections.synchronizedMap(new HashMap<String, String>());
	/** Every statistics and feedback request, as "action params". */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** What the analytics tracker was sent, unzipped, in order. */
	public final List<String> tracks = Collections.synchronizedList(new ArrayList<String>());
	/** Every action and picture asked for, in order. */
	public final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

	private MusicServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/music/";
		try (InputStream in = MusicServer.class.getResourceAsStream("catalogue.json")) {
			catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		server.createContext("/music/", this::handle);
		server.start();
	}

	/** Starts on the given port, 0 for any free one. */
	public static MusicServer start(int port) throws IOException {
		return new MusicServer(port);
	}

	public String baseUrl() {
		return base;
	}

	/** Where the analytics library sends its events (its setting lorviren.tracker.url). */
	public String trackerUrl() {
		return base + "tracker";
	}

	/** Where the carrier gateway's calls go. */
	public String gatewayUrl() {
		return base + "gateway/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Only a test's own call sets this: billing then lets orders and memberships through. Unpaid,
	 * the user has no membership and no tones.
	 */
	public void setPaid(boolean paid) {
		this.paid = paid;
		if (!paid) {
			member = false;
			myTones.clear();
			defaultTone = null;
		}
	}

	/** The code the login "SMS" would have carried to this number. */
	public String loginCode(String phone) {
		return loginCodes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/music/".length());
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("audio/")) {
				body = tone(Math.abs(path.hashCode()) % 400 + 300);
				type = "audio/wav";
			} else if (path.startsWith("lyric/")) {
				body = song(path.substring(6).replace(".lrc", "")).optString("lrc").getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else if (path.startsWith("tracker/")) {
				InputStream in = exchange.getRequestBody();
				if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
					in = new GZIPInputStream(in);
				}
				tracks.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				body = new JSONObject().put("code", 0).put("data", "ok").toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("gateway/")) {
				actions.add(path);
				body = gateway(path.substring(8) + "?" + exchange.getRequestURI().getRawQuery()).toString()
						.getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("img/") || path.startsWith("apk/")) {
				actions.add(path);
				body = png(path.hashCode());
				type = "image/png";
			} else {
				Map<String, String> params = params(exchange);
				actions.add(path);
				body = answer(path, params, exchange.getRequestHeaders().getFirst("PhoneNumber"),
						exchange.getRequestHeaders().getFirst("IMSI")).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			body = ("{\"resCode\":\"999999\",\"resDes\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String text : new String[] { query, form }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private JSONObject answer(String action, Map<String, String> p, String phone, String imsi) throws JSONException {
		switch (action) {
			case "songQueryAction_getNewMusic":
				return page(sorted(songs(null, null), "date"), p);
			case "songQueryAction_getHotTone":
				return page(songs("tone", "true"), p);
			case "songQueryAction_getTopList":
				return page(items("toplists", null, null), p);
			case "songQueryAction_getToplistInfoById":
				return ok(find("toplists", "toplistId", p.get("toplistId")));
			case "songQueryAction_getTopListMusic":
				return page(members(find("toplists", "toplistId", p.get("toplistId"))), p);
			case "songQueryAction_getSingerTypeInfo":
				return page(items("singerTypes", null, null), p);
			case "songQueryAction_getSingersByTypeId":
				return page(items("singers", "typeId", p.get("typeId")), p);
			case "songQueryAction_getSingerInfoById":
				return ok(find("singers", "singerId", p.get("singerId")));
			case "songQueryAction_getMusicInfoBySinger":
				return page(songs("singerId", p.get("singerId")), p);
			case "songQueryAction_getAlbumBySinger":
				return page(items("albums", "singerId", p.get("singerId")), p);
			case "songQueryAction_getMusicInfoByAlbum":
				return page(songs("albumId", p.get("albumId")), p);
			case "songQueryAction_searchByAllClassify":
				return page(search(p.get("Keyword")), p);
			case "songQueryAction_getMusicInfoByMusic":
				return ok(song(p.get("musicId")));
			case "songQueryAction_getTrialListenUrl":
				return page(listenUrls(p.get("musicId")), p);
			case "songQueryAction_getToneIdBySongId": {
				JSONObject song = song(p.get("convertId"));
				return song == null || !song.getBoolean("tone") ? code(EMPTY)
						: ok(new JSONObject().put("resultId", song.getString("musicId")));
			}
			case "otherBizAction_getAD":
				return page(items("ads", null, null), p);
			case "otherBizAction_getHotKeywords":
				return page(items("keywords", null, null), p);
			case "otherBizAction_getMsgPushList":
				return page(items("pushes", null, null), p);
			case "otherBizAction_checkVersion":
				return version(p.get("versionType"));
			case "otherBizAction_getStartPic":
				return ok(urls(catalogue.getJSONObject("startPic")));
			case "otherBizAction_getUserId":
			case "otherBizAction_getCtUserId":
				return ok(new JSONObject().put("userId", "u" + (imsi == null ? "" : imsi)).put("nickName", "")
						.put("sessionId", Long.toHexString(System.nanoTime())));
			case "otherBizAction_obtainLoginCode":
				if (phone == null || !phone.matches("1\\d{10}")) {
					return code("200003");
				}
				loginCodes.put(phone, String.valueOf(100000 + Math.abs(phone.hashCode()) % 900000));
				return code(OK);
			case "otherBizAction_getCUUserToken":
				if (p.get("verifyCode") == null || !p.get("verifyCode").equals(loginCodes.get(p.get("callNumber")))) {
					return code(EMPTY);
				}
				return ok(new JSONObject().put("reValue", 1).put("authToken", new JSONObject()
						.put("access_token", "t" + p.get("callNumber")).put("callNumber", p.get("callNumber"))));
			case "otherBizAction_feedbackMessage":
			case "otherBizAction_trackEvent":
			case "otherBizAction_trackLogin":
			case "otherBizAction_reportUserLogin":
			case "otherBizAction_trackBuyTone":
			case "otherBizAction_feedbackDownOrListen":
			case "otherBizAction_feedbackAdOrTopList":
				reports.add(action + " " + new JSONObject(p));
				return code(OK);
			case "musicBoxAction_getMusicBoxSectionList":
				return page(items("ringBoxSections", null, null), p);
			case "musicBoxAction_getMusicBoxList":
				return page(items("ringBoxes", "sid", p.get("sid")), p);
			case "musicBoxAction_detail": {
				JSONObject box = find("ringBoxes", "feedId", p.get("boxId"));
				if (box == null) {
					return code(EMPTY);
				}
				JSONArray players = members(box);
				box = new JSONObject(box.toString()).put("player", players);
				return ok(new JSONObject().put("boxDetail", urls(box)).put("totalNumber", players.length())
						.put("source", "ct"));
			}
			// billing and membership: unpaid unless a test set paid
			case "toneBizAction_checkToneOpened":
				return ok(new JSONObject().put("reValue", paid ? 1 : 0));
			case "toneBizAction_getUserInfo":
				return ok(new JSONObject().put("memLevel", member ? "300014" : "0"));
			case "toneBizAction_getToneOrderStrategy": {
				JSONObject tone = "1".equals(p.get("isRingBox")) ? find("ringBoxes", "feedId", p.get("musicId"))
						: song(p.get("musicId"));
				return tone == null ? code(EMPTY) : ok(new JSONObject().put("bizCode", "T" + p.get("musicId"))
						.put("price", tone.optInt("price")).put("description", tone.optString("musicName", tone.optString("name"))));
			}
			case "toneBizAction_openMember":
				member |= paid;
				return code(paid ? OK : FAILURE);
			case "toneBizAction_orderTone":
				if (paid && !myTones.contains(p.get("musicId"))) {
					myTones.add(p.get("musicId"));
					defaultTone = defaultTone == null ? p.get("musicId") : defaultTone;
				}
				return code(paid ? OK : FAILURE);
			case "toneBizAction_setDefaultTone":
				if (!paid || !myTones.contains(p.get("toneId"))) {
					return code(FAILURE);
				}
				defaultTone = p.get("toneId");
				return code(OK);
			case "toneBizAction_deleteTone":
				if (!myTones.remove(p.get("musicId"))) {
					return code(FAILURE);
				}
				defaultTone = p.get("musicId").equals(defaultTone) ? null : defaultTone;
				return code(OK);
			case "toneBizAction_openTone":
			case "ringBizAction_openMusicDownloadBiz":
				return code(paid ? OK : FAILURE);
			case "toneBizAction_getMyTone":
			case "toneBizAction_queryToneList":
				return page(myTones(), p);
			case "ringBizAction_getProductByCarrier":
				return page(items("products", null, null), p);
			case "ringBizAction_getNewDownloadStrategy":
				return strategies(song(p.get("musicId")), p.get("serviceType"));
			case "ringBizAction_getDownloadUrl": {
				JSONObject song = song(p.get("musicId"));
				if (song == null || (!"101".equals(p.get("bizType")) && !paid)) {
					return code(FAILURE);
				}
				return ok(new JSONObject().put("downUrl", song.getString("lListenUrl"))
						.put("downUrlL", song.getString("HListenUrl")).put("musicSource", song.getString("musicSource")));
			}
			default:
				return code("999999");
		}
	}

	/**
	 * The release of the app's version type, its package's MD5 and size read from the bytes that
	 * its address serves; one version newer than the app once a test offers it.
	 */
	private JSONObject version(String versionType) throws JSONException {
		JSONObject version = new JSONObject(catalogue.getJSONObject("version").toString());
		if (!version.getString("versionType").equals(versionType)) {
			return code(EMPTY);
		}
		byte[] apk = png(version.getString("downurl").hashCode());
		try {
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
				md5.append(String.format("%02x", b & 0xff));
			}
			version.put("md5", md5.toString()).put("filesize", String.valueOf(apk.length));
		} catch (NoSuchAlgorithmException e) {
			throw new JSONException(e.toString());
		}
		if (newerVersion) {
			version.put("innerversion", String.valueOf(version.getInt("innerversion") + 1));
		}
		return ok(urls(version));
	}

	/** Only a test's own call offers a version newer than the app's. */
	public void offerNewerVersion(boolean newer) {
		newerVersion = newer;
	}

	/**
	 * The carrier gateway: a unikey for the phone's line, then the token and the number that the
	 * unikey stands for; activation is only acknowledged.
	 */
	private JSONObject gateway(String call) throws JSONException {
		JSONObject reply = new JSONObject().put("returnCode", "000000");
		if (call.startsWith("uerNetInfo/genUnikey")) {
			String unikey = Long.toHexString(System.nanoTime());
			unikeys.put(unikey, lineNumber);
			reply.put("unikey", unikey);
		} else if (call.startsWith("token/netInfoAuthToken")) {
			Matcher unikey = Pattern.compile("unikey=([0-9a-f]+)").matcher(call);
			String number = unikey.find() ? unikeys.get(unikey.group(1)) : null;
			if (number == null) {
				return reply.put("returnCode", "100001");
			}
			reply.put("token", new JSONObject().put("access_token", Long.toHexString(System.nanoTime())).put("callNumber", number));
		}
		return reply;
	}

	private static JSONObject code(String resCode) throws JSONException {
		return new JSONObject().put("resCode", resCode).put("resDes", resCode.equals(OK) ? "成功" : "失败");
	}

	private static JSONObject ok(JSONObject item) throws JSONException {
		if (item == null) {
			return code(EMPTY);
		}
		JSONObject reply = new JSONObject(item.toString());
		return reply.put("resCode", OK).put("resDes", "成功");
	}

	/** One page (pageNumber from 1, numberPerPage) of the list; an empty page is "000001". */
	private static JSONObject page(JSONArray all, Map<String, String> p) throws JSONException {
		int number = parse(p.get("pageNumber"), 1);
		int size = parse(p.get("numberPerPage"), 20);
		JSONArray list = new JSONArray();
		for (int i = (number - 1) * size; i >= 0 && i < all.length() && i < number * size; i++) {
			list.put(all.get(i));
		}
		JSONObject reply = code(list.length() == 0 ? EMPTY : OK);
		return reply.put("pageNumber", number).put("totalNumber", all.length()).put("list", list);
	}

	private static int parse(String value, int fallback) {
		try {
			return value == null ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Items of a catalogue list, those whose key equals value when a key is given. */
	private JSONArray items(String list, String key, String value) throws JSONException {
		JSONArray all = catalogue.getJSONArray(list);
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (key == null || item.optString(key).equals(value)) {
				out.put(urls(new JSONObject(item.toString())));
			}
		}
		return out;
	}

	private JSONObject find(String list, String key, String value) throws JSONException {
		JSONArray found = items(list, key, value);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	/** Relative catalogue paths become addresses on this server. */
	private JSONObject urls(JSONObject item) throws JSONException {
		for (Iterator<String> keys = item.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = item.get(key);
			if (value instanceof String && (((String) value).startsWith("img/") || ((String) value).startsWith("apk/"))) {
				item.put(key, base + value);
			}
		}
		return item;
	}

	/** Songs with their singer, album and addresses filled in. */
	private JSONArray songs(String key, String value) throws JSONException {
		JSONArray raw = items("songs", key, value);
		for (int i = 0; i < raw.length(); i++) {
			JSONObject song = raw.getJSONObject(i);
			JSONObject singer = find("singers", "singerId", song.getString("singerId"));
			JSONObject album = find("albums", "albumId", song.getString("albumId"));
			song.put("singerName", singer.getString("singerName")).put("singerPicDir", singer.getString("imgUrl"))
					.put("albumName", album.getString("albumName")).put("albumPicDir", album.getString("imgUrl"))
					.put("lListenUrl", base + "audio/" + song.getString("musicId") + ".wav")
					.put("HListenUrl", base + "audio/" + song.getString("musicId") + "h.wav")
					.put("lrcDir", song.getString("lrc").isEmpty() ? "" : base + "lyric/" + song.getString("musicId") + ".lrc")
					.put("toneValidity", song.getBoolean("tone") ? "2014-12-31" : "-1");
		}
		return raw;
	}

	private JSONObject song(String musicId) throws JSONException {
		JSONArray found = songs("musicId", musicId);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	private JSONArray members(JSONObject owner) throws JSONException {
		JSONArray out = new JSONArray();
		if (owner != null) {
			JSONArray ids = owner.getJSONArray("songs");
			for (int i = 0; i < ids.length(); i++) {
				out.put(song(ids.getString(i)));
			}
		}
		return out;
	}

	private static JSONArray sorted(JSONArray songs, final String key) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < songs.length(); i++) {
			list.add(songs.getJSONObject(i));
		}
		list.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
		return new JSONArray(list);
	}

	private JSONArray search(String keyword) throws JSONException {
		JSONArray all = songs(null, null);
		JSONArray out = new JSONArray();
		for (int i = 0; keyword != null && i < all.length(); i++) {
			JSONObject song = all.getJSONObject(i);
			if (song.getString("musicName").contains(keyword) || song.getString("singerName").contains(keyword)) {
				out.put(song);
			}
		}
		return out;
	}

	private JSONArray listenUrls(String musicId) throws JSONException {
		JSONObject song = song(musicId);
		JSONArray out = new JSONArray();
		if (song != null) {
			out.put(new JSONObject().put("bitrate", "128").put("invalidate", "").put("price", song.optInt("price"))
					.put("streamUrl", song.getString("lListenUrl")).put("lyricUrl", song.getString("lrcDir")));
		}
		return out;
	}

	/** The tones ordered through the stand-in as ToneInfo, the default one marked "true". */
	private JSONArray myTones() throws JSONException {
		JSONArray out = new JSONArray();
		for (String id : new ArrayList<String>(myTones)) {
			JSONObject song = song(id);
			JSONObject box = song == null ? find("ringBoxes", "feedId", id) : null;
			JSONObject tone = new JSONObject().put("toneID", id).put("singerNameLetter", "").put("description", "")
					.put("isdefault", id.equals(defaultTone) ? "true" : "false");
			if (song != null) {
				tone.put("toneName", song.getString("musicName")).put("singerName", song.getString("singerName"))
						.put("price", song.optInt("price")).put("tonePreListenAddress", song.getString("lListenUrl"))
						.put("toneValidDay", song.getString("toneValidity")).put("toneType", "1");
			} else if (box != null) {
				tone.put("toneName", box.getString("name")).put("singerName", "").put("price", box.optInt("price"))
						.put("tonePreListenAddress", "").put("toneValidDay", box.getString("valideDate")).put("toneType", "2");
			}
			out.put(tone);
		}
		return out;
	}

	/**
	 * The ways to download a song: the standard quality free (101, monthly), the high one per
	 * download (103, priced); a ringtone (service type 1) free (101). Nothing is open yet.
	 */
	private static JSONObject strategies(JSONObject song, String serviceType) throws JSONException {
		if (song == null) {
			return code(EMPTY);
		}
		JSONArray list = new JSONArray();
		if ("1".equals(serviceType)) {
			list.put(new JSONObject().put("bizCode", "R" + song.getString("musicId")).put("bizType", "101")
					.put("originalPrice", 0).put("salePrice", 0).put("userMonType", "101").put("description", "振铃")
					.put("musicHQType", 0).put("resDes", "").put("url", song.getString("lListenUrl")));
		} else {
			list.put(new JSONObject().put("bizCode", "S" + song.getString("musicId")).put("bizType", "101")
					.put("originalPrice", 0).put("salePrice", 0).put("userMonType", "101").put("description", "标准品质")
					.put("musicHQType", 0).put("resDes", "").put("url", song.getString("lListenUrl")));
			list.put(new JSONObject().put("bizCode", "H" + song.getString("musicId")).put("bizType", "103")
					.put("originalPrice", song.optInt("price")).put("salePrice", song.optInt("price")).put("userMonType", "103")
					.put("description", "高品质").put("musicHQType", 1).put("resDes", "").put("url", ""));
		}
		return code(OK).put("restTimes", 0).put("userHasOpenProduct", new JSONArray()).put("currentPolicyList", list);
	}

	/** A 1 s 8 kHz mono 16-bit WAV of a sine tone. */
	static byte[] tone(int hz) {
		int samples = 8000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int data = samples * 2;
		writeAscii(out, "RIFF");
		writeInt(out, 36 + data, 4);
		writeAscii(out, "WAVEfmt ");
		writeInt(out, 16, 4);
		writeInt(out, 1, 2);
		writeInt(out, 1, 2);
		writeInt(out, 8000, 4);
		writeInt(out, 16000, 4);
		writeInt(out, 2, 2);
		writeInt(out, 16, 2);
		writeAscii(out, "data");
		writeInt(out, data, 4);
		for (int i = 0; i < samples; i++) {
			writeInt(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / 8000.0)), 2);
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String text) {
		out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
	}

	private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i));
		}
	}

	/** A 32x32 solid PNG whose colour follows the seed. */
	static byte[] png(int seed) {
		int size = 32;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int at = y * (size * 3 + 1) + 1 + x * 3;
				raw[at] = (byte) (seed >> 16);
				raw[at + 1] = (byte) (seed >> 8);
				raw[at + 2] = (byte) seed;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] packed = new byte[raw.length + 64];
		int length = deflater.deflate(packed);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(packed, length));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		for (int shift = 24; shift >= 0; shift -= 8) {
			out.write(data.length >> shift);
		}
		out.writeBytes(name);
		out.writeBytes(data);
		for (int shift = 24; shift >= 0; shift -= 8) {
			out.write((int) (crc.getValue() >> shift));
		}
	}
}
