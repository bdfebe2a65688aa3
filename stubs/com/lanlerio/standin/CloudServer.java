// Stand-in for the watch cloud server (the server that commands the watches): answers the SecurityGuardAPI paths on loopback from memory.
package com.lanlerio.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.lanlerio.aqsh.data.bean.Friend;
import com.lanlerio.aqsh.data.bean.HealthData;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.securitysdk.bean.Bpm;
import com.lanlerio.securitysdk.bean.DevicePosition;
import com.lanlerio.securitysdk.bean.HealthSet;
import com.lanlerio.securitysdk.bean.User;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.config.SignUtils;
import com.lanlerio.securitysdk.config.UrlFactory;
import com.lanlerio.securitysdk.response.AudioRecordResponse;
import com.lanlerio.securitysdk.response.EducationInfoResponse;
import com.lanlerio.securitysdk.response.EducationOpenResponse;
import com.lanlerio.securitysdk.response.FindAlarmInfoResponse;
import com.lanlerio.securitysdk.response.FindBabyInfoResponse;
import com.lanlerio.securitysdk.response.FindClockResponse;
import com.lanlerio.securitysdk.response.FindDevicePhoneByMoreResponse;
import com.lanlerio.securitysdk.response.FindRailResponse;
import com.lanlerio.securitysdk.response.FindScheduleInfoResponse;
import com.lanlerio.securitysdk.response.FindTelResponse;
import com.lanlerio.securitysdk.response.FindWhiteInfoResponse;
import com.lanlerio.securitysdk.response.PhotoWallResponse;
import com.lanlerio.securitysdk.response.PositionRecordResponse;
import com.lanlerio.securitysdk.response.SettingResponse;
import com.lanlerio.securitysdk.response.TeachInfoDetailResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A plain HTTP server on 127.0.0.1 that keeps accounts, watches, settings and what the watches
 * report in memory. Paths are routed by their last segment; /app/{sid}/... needs a session from
 * userLogin. The run adds watches and puts in what a watch reports through the public methods.
 * Times are UTC strings "yyyy-MM-dd HH:mm:ss".
 */
public class CloudServer implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Request fields that address a record rather than fill it. */
    private static final Set<String> META = new HashSet<>(Arrays.asList("language", "timestamppp", "sign", "did", "did_id", "id"));
    /** Per-watch records: up path and find path to table name, table name to the response item class. */
    private static final Map<String, String> UP = new HashMap<>();
    private static final Map<String, String> FIND = new HashMap<>();
    private static final Map<String, Class<?>> TYPES = new HashMap<>();
    /** Tables whose up call sends the whole record, so fields it leaves out are cleared. */
    private static final Set<String> REPLACED = new HashSet<>(Arrays.asList("tel", "white", "baby", "rail"));
    /** Path name to the sign label and the signed request fields; the rest sign did_id. */
    private static final Map<String, String[]> SIGNED = new HashMap<>();

    static {
        table("set", "upSetInfo", "findSetInfo", SettingResponse.Setting.class);
        table("clock", "upClockInfo", "findClockInfo", FindClockResponse.ClockInfo.class);
        table("health", "upHealthSet", "findHealthSet", HealthSet.class);
        table("schedule", "upScheduleInfo", "findScheduleInfo", FindScheduleInfoResponse.Schedule.class);
        table("teachopen", "upTeachOpen", "findTeachOpen", EducationOpenResponse.EducationOpen.class);
        table("tel", "upTelbookInfo", "findTelbookInfo", FindTelResponse.Tel.class);
        table("white", "upWhiteInfo", "findWhiteInfo", FindWhiteInfoResponse.White.class);
        table("baby", "upBadyInfo", "findBadyInfo", FindBabyInfoResponse.BabyInfo.class);
        table("rail", "upRailInfo", "findRailInfo", FindRailResponse.RailInfo.class);
        SIGNED.put("userLogin", new String[]{UrlFactory.SIGN.USERLOGIN, "loginname", "password"});
        SIGNED.put("registerUserInfo", new String[]{UrlFactory.SIGN.SIGNUP, "did", "loginname", "password"});
        SIGNED.put("resetUserPassword", new String[]{UrlFactory.SIGN.RESETUSERPWD, "did", "loginname", "phone"});
        SIGNED.put("sendOrder", new String[]{UrlFactory.SIGN.SENDORDER, "sendurl"});
        SIGNED.put("addOpinionInfo", new String[]{UrlFactory.SIGN.USERID, "userid"});
        SIGNED.put("addOrderInfo", new String[]{UrlFactory.SIGN.DID, "devid"});
        for (String name : new String[]{"upUserPassword", "upUserInfo", "upDidStr", "addDidStr", "delDidStr", "upHealthSet", "upClockInfo"}) {
            SIGNED.put(name, new String[]{UrlFactory.SIGN.ID, "id"});
        }
        for (String name : new String[]{"findLastPositionByMore", "findDevicePhoneByMore", "findPictrueDoorInfo", "downloadPictrueDoor",
                "findFriendInfo", "delFriendInfo", "upDevicePhone"}) {
            SIGNED.put(name, new String[]{UrlFactory.SIGN.DID, "did"});
        }
    }

    private static void table(String table, String up, String find, Class<?> type) {
        UP.put(up, table);
        FIND.put(find, table);
        TYPES.put(table, type);
    }

    /** An account: its fields as sent (password in plain) and its watches, did to nickname, the registered one first. */
    private static class Account {
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, String> watches = new LinkedHashMap<>();
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> watches = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> records = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> teach = new ArrayList<>();
    private final Map<String, Map<String, String>> bindings = new HashMap<>();
    private final List<Map<String, String>> commands = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1;
    private HttpServer http;
    private String sid;
    /** The newest app the run set: version, download address, message, "forced" or "". */
    private String[] newestApp;

    /** Starts on a free loopback port and points the app's server addresses (aqsh.server) at it. */
    public static CloudServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.start();
        return on(http);
    }

    /** Answers on an HTTP server that is already running (the test JVM keeps one for all its runs). */
    public static CloudServer on(HttpServer http) {
        CloudServer server = new CloudServer();
        server.http = http;
        server.serve();
        return server;
    }

    /** Makes this server the one that answers on its port, and points the app's addresses at it. */
    public void serve() {
        try {
            http.removeContext("/");
        } catch (IllegalArgumentException none) {
            // nothing answered yet
        }
        http.createContext("/", this);
        System.setProperty("aqsh.server", url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ------------------------------------------------------------------ what the run puts in

    /** A watch the server knows: registration and adding check against these. Returns its live fields. */
    public synchronized Map<String, String> addWatch(String did, String didId, String model) {
        Map<String, String> watch = new LinkedHashMap<>();
        watch.put("did", did);
        watch.put("did_id", didId);
        watch.put("model", model);
        watches.put(did, watch);
        record(did, "set");
        // A watch comes with three alarms, off, once at 00:00.
        Map<String, Object> clock = record(did, "clock");
        for (int i = 1; i <= 3; i++) {
            clock.put("clock" + i, "00:00");
            clock.put("clock" + i + "week", "0000000");
            clock.put("clock" + i + "type", 1);
            clock.put("clock" + i + "open", 1);
        }
        record(did, "health");
        return watch;
    }

    /** Live fields of a watch: did, did_id, model, phone, online ("0" = off line), config ("DD:1_VD:0"), newpp (friend list flag, "2" when unset), lastpos ("none": no last position, the rows stay). */
    public synchronized Map<String, String> watch(String did) {
        return watches.get(did);
    }

    /** A watch that is off line answers commands with code 600. */
    public synchronized void setOnline(String did, boolean online) {
        watches.get(did).put("online", online ? "1" : "0");
    }

    /** Live fields of an account by login name (password as sent), or null. */
    public synchronized Map<String, String> account(String loginname) {
        Account account = find(loginname);
        return account == null ? null : account.f;
    }

    /** Live record of a watch table (set, clock, health, schedule, teachopen, tel, white, baby, rail, teach), made if missing. */
    public synchronized Map<String, Object> record(String did, String table) {
        Map<String, Object> rec = records.get(did + "/" + table);
        if (rec == null) {
            rec = new LinkedHashMap<>();
            rec.put("id", nextId++);
            records.put(did + "/" + table, rec);
        }
        return rec;
    }

    /** Rows a watch has (pos, alarm, health, bpm, voice, photo, wall, friend), oldest first. */
    public synchronized List<Map<String, Object>> list(String did, String kind) {
        List<Map<String, Object>> rows = lists.get(did + "/" + kind);
        if (rows == null) {
            rows = new ArrayList<>();
            lists.put(did + "/" + kind, rows);
        }
        return rows;
    }

    /** Bytes stored under a path given in a voice, photo or photo wall row. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public synchronized long reportPosition(String did, double lat, double lng, int datatype, String time, int battery) {
        Map<String, Object> row = row(did, "pos");
        row.put("did", did);
        row.put("lat", lat);
        row.put("lng", lng);
        row.put("lat_co", lat);
        row.put("lng_co", lng);
        row.put("eastwest", lng < 0 ? "W" : "E");
        row.put("northsouth", lat < 0 ? "S" : "N");
        row.put("datatype", datatype);
        row.put("positiondate", time);
        row.put("battery", battery);
        return (Long) row.get("id");
    }

    public synchronized long reportAlarm(String did, String type, String time) {
        Map<String, Object> row = row(did, "alarm");
        row.put("type", type);
        row.put("createtime", time);
        return (Long) row.get("id");
    }

    /** The day's step and turnover counters ("yyyy-MM-dd"); a later report of the same day replaces them. */
    public synchronized long reportHealth(String did, String day, int step, int turnover) {
        Map<String, Object> row = null;
        for (Map<String, Object> r : list(did, "health")) {
            if (day.equals(r.get("currentday"))) {
                row = r;
            }
        }
        if (row == null) {
            row = row(did, "health");
        }
        row.put("currentday", day);
        row.put("step", step);
        row.put("turnover", turnover);
        return (Long) row.get("id");
    }

    public synchronized long reportBpm(String did, int bpm, String time) {
        Map<String, Object> row = row(did, "bpm");
        row.put("bpm", bpm);
        row.put("createtime", time);
        row.put("device_info_id", watches.get(did).get("did_id"));
        return (Long) row.get("id");
    }

    /** A voice message from the watch; published to the bound phones when aqsh.mqtt names a broker. */
    public synchronized long reportVoice(String did, byte[] amr) {
        long id = message(did, "voice", amr, ".amr", 2);
        String broker = System.getProperty("aqsh.mqtt");
        for (Account account : accounts) {
            Map<String, String> binding = bindings.get(account.f.get("loginname"));
            if (broker != null && binding != null && account.watches.containsKey(did)) {
                publish(broker, binding.get("appId") + "/" + binding.get("softToken"),
                        "{\"messageList\":[{\"title\":\"New voice message from " + account.watches.get(did) + "\"}]}");
            }
        }
        return id;
    }

    /** A picture the watch sends to the chat. */
    public synchronized long reportPhoto(String did, byte[] jpg) {
        return message(did, "photo", jpg, ".jpg", 2);
    }

    /** A picture the watch took by remote capture, for the photo wall. */
    public synchronized long reportCapture(String did, byte[] jpg) {
        Map<String, Object> row = row(did, "wall");
        row.put("did", did);
        row.put("path", store(did, jpg, ".jpg"));
        row.put("type", 1);
        row.put("createtime", format("yyyy-MM-dd HH:mm:ss", new Date()));
        return (Long) row.get("id");
    }

    /** Returns the relation id. */
    public synchronized long addFriend(String did, String friendDid) {
        Map<String, Object> row = row(did, "friend");
        row.put("did", friendDid);
        row.put("relationid", row.get("id"));
        return (Long) row.get("id");
    }

    /** An education item offered to every watch (its size in bytes); returns its id. */
    public synchronized long addTeachItem(String type, String title, String url, String describe, String version, long size) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", nextId++);
        item.put("type", type);
        item.put("title", title);
        item.put("url", url);
        item.put("describe", describe);
        item.put("version", version);
        item.put("size", size);
        teach.add(item);
        return (Long) item.get("id");
    }

    /**
     * The newest app: a login from another app version is offered the address and message, or
     * with forced refused (status 3) until it upgrades. A null version offers none.
     */
    public synchronized void setNewestApp(String version, String url, String message, boolean forced) {
        newestApp = version == null ? null : new String[]{version, url, message, forced ? "forced" : ""};
    }

    // ------------------------------------------------------------------ what reached the server

    /** Each command sent to a watch: dev_id, com, param1..., sendurl and the code answered. */
    public synchronized List<Map<String, String>> commands() {
        return new ArrayList<>(commands);
    }

    /** The last command sent to one watch (the server is shared by every run in a JVM), or null. */
    public synchronized Map<String, String> lastCommand(String did) {
        for (int i = commands.size() - 1; i >= 0; i--) {
            if (did.equals(commands.get(i).get("dev_id"))) {
                return commands.get(i);
            }
        }
        return null;
    }

    /** Every request to a path, by its last segment (e.g. "upSetInfo"), with query and form fields. */
    public synchronized List<Map<String, String>> requests(String name) {
        return requests.containsKey(name) ? new ArrayList<>(requests.get(name)) : new ArrayList<Map<String, String>>();
    }

    public synchronized Map<String, String> lastParams(String name) {
        List<Map<String, String>> all = requests(name);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getRawPath().split("/");
            String name = seg[seg.length - 1];
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] upload = null;
            if (type != null && type.startsWith("multipart/")) {
                upload = multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            } else if (body.length > 0) {
                parse(new String(body, UTF8), p);
            }
            List<Map<String, String>> log = requests.get(name);
            if (log == null) {
                log = new ArrayList<>();
                requests.put(name, log);
            }
            log.add(p);
            Account account = null;
            if (seg.length > 3 && "app".equals(seg[1]) && !"public".equals(seg[2]) && !"toDevice_teach".equals(name)) {
                sid = seg[2].isEmpty() ? cookie(ex.getRequestHeaders().getFirst("Cookie")) : seg[2];
                account = sessions.get(sid);
                if (account == null) {
                    send(ex, 200, error(ResponseConfig.STATUS_LOGIN_TIMEOUT, "session expired"));
                    return;
                }
            }
            if (p.containsKey("sign") && !signed(name, p)) {
                send(ex, 200, error(0, "bad sign"));
                return;
            }
            send(ex, 200, answer(name, p, account, upload, ex));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error(0, String.valueOf(e)));
        }
    }

    private Object answer(String name, Map<String, String> p, Account account, byte[] upload, HttpExchange ex) throws IOException {
        String did = p.containsKey("did") ? p.get("did") : p.get("id");
        switch (name) {
            case "registerUserInfo":
                return register(p, ex);
            case "userLogin":
                return login(p, ex);
            case "resetUserPassword":
                for (Account a : accounts) {
                    if (Objects.equals(a.f.get("loginname"), p.get("loginname")) && Objects.equals(a.f.get("did"), did(did))
                            && Objects.equals(a.f.get("guardianphone"), p.get("phone"))) {
                        a.f.put("password", String.valueOf(100000 + random.nextInt(900000)));
                        return result(ResponseConfig.STATUS_SUCCESS, "A new password was sent to " + p.get("phone"));
                    }
                }
                return result(0, "No such account");
            case "userLoginOut":
                sessions.remove(sid);
                return result(ResponseConfig.STATUS_SUCCESS, "Logged out");
            case "upUserPassword":
                account.f.put("password", p.get("password"));
                return result(ResponseConfig.STATUS_SUCCESS, "Password changed");
            case "upUserInfo":
                account.f.putAll(fields(p));
                return result(ResponseConfig.STATUS_SUCCESS, "Saved");
            case "addDidStr": {
                String[] code = p.get("didstr").split("-", 2);
                Map<String, String> watch = watches.get(did(code[0]));
                if (watch == null) {
                    return result(0, "Unknown watch");
                }
                account.watches.put(watch.get("did"), code.length > 1 ? code[1] : "");
                JsonObject o = result(ResponseConfig.STATUS_SUCCESS, "Watch added");
                o.addProperty("sid", sid);
                o.addProperty("this_did_id", watch.get("did_id"));
                o.addProperty("this_did_model", watch.get("model"));
                return o;
            }
            case "delDidStr":
                account.watches.remove(did);
                return result(ResponseConfig.STATUS_SUCCESS, "Watch removed");
            case "upDidStr":
                if (p.get("nickname") != null) {
                    account.watches.put(account.f.get("did"), p.get("nickname"));
                }
                for (String pair : String.valueOf(p.get("didstr")).split(",")) {
                    String[] dn = pair.split("-", 2);
                    if (dn.length == 2 && account.watches.containsKey(dn[0])) {
                        account.watches.put(dn[0], dn[1]);
                    }
                }
                return result(ResponseConfig.STATUS_SUCCESS, "Saved");
            case "upDevicePhone":
                watches.get(did).put("phone", p.get("phone"));
                return result(ResponseConfig.STATUS_SUCCESS, "Saved");
            case "findDevicePhoneByMore": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (String d : p.get("dids").split(",")) {
                    if (watches.containsKey(d) && watches.get(d).get("phone") != null) {
                        rows.add(watches.get(d));
                    }
                }
                return data(ResponseConfig.STATUS_SUCCESS, rows, FindDevicePhoneByMoreResponse.DevicePhoneInfo.class);
            }
            case "sendOrder":
                return command(p.get("sendurl"));
            case "findLastPosition":
                if (watches.containsKey(did) && "none".equals(watches.get(did).get("lastpos"))) {
                    return found(new ArrayList<Map<String, Object>>(), DevicePosition.class);
                }
                return found(last(list(did, "pos")), DevicePosition.class);
            case "findLastPositionByMore": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String d : p.get("dids").split(",")) {
                    rows.addAll(last(list(d, "pos")));
                }
                return found(rows, DevicePosition.class);
            }
            case "findPositionRecordByOneday": {
                List<Map<String, Object>> rows = new ArrayList<>();
                String from = p.get("ksdate"), to = p.get("jsdate");
                for (Map<String, Object> r : list(did, "pos")) {
                    String date = (String) r.get("positiondate");
                    if (date.compareTo(from) >= 0 && date.substring(0, Math.min(date.length(), to.length())).compareTo(to) <= 0) {
                        rows.add(r);
                    }
                }
                return data(ResponseConfig.STATUS_SUCCESS, rows, PositionRecordResponse.PositionRecord.class);
            }
            case "findAlarmInfo":
                return data(ResponseConfig.STATUS_SUCCESS, page(list(did, "alarm"), p), FindAlarmInfoResponse.AlarmInfoGson.class);
            case "findBpmInfo":
                return data(ResponseConfig.STATUS_SUCCESS, page(list(did, "bpm"), p), Bpm.class);
            case "findBpmInfoByLastTime":
                return found(lastBpm(did, p.get("seldate"), p.get("id")), Bpm.class);
            case "findHealthInfoByOneday":
            case "findHealthInfoBySevenday":
                return health(did, p.get("seldate"));
            case "findFriendInfo": {
                JsonObject o = data(ResponseConfig.STATUS_SUCCESS, list(did, "friend"), Friend.class);
                Map<String, String> watch = watches.get(did);
                o.addProperty("newpp", watch != null && watch.containsKey("newpp") ? watch.get("newpp") : "2");
                return o;
            }
            case "delFriendInfo":
                for (Map<String, Object> r : list(did, "friend")) {
                    if (String.valueOf(r.get("relationid")).equals(p.get("relationid"))) {
                        list(did, "friend").remove(r);
                        return result(ResponseConfig.STATUS_SUCCESS, "Friend removed");
                    }
                }
                return result(0, "No such friend");
            case "findTeachInfo":
                return data(ResponseConfig.STATUS_SUCCESS, teach, EducationInfoResponse.EducationInfo.class);
            case "findTeachInfoById": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> item : teach) {
                    if (String.valueOf(item.get("id")).equals(p.get("teach_id"))) {
                        Map<String, Object> detail = new LinkedHashMap<>(item);
                        detail.put("status", record(did, "teach").get(p.get("teach_id")));
                        rows.add(detail);
                    }
                }
                return found(rows, TeachInfoDetailResponse.TeachInfoDetail.class);
            }
            case "upTeachDidInfo":
                // The app reports the state it sent from: "3" (installed) was a removal, any other an install now under way.
                record(did, "teach").put(p.get("teach_id"), "3".equals(p.get("status")) ? null : "1");
                return result(ResponseConfig.STATUS_SUCCESS, "Saved");
            case "get_audiorecord":
            case "get_audiorecord_count": {
                List<Map<String, Object>> voices = others(after(list(did, "voice"), p.get("max_id")), p.get("user_id"));
                List<Map<String, Object>> photos = others(after(list(did, "photo"), p.get("photo_max_id")), p.get("user_id"));
                JsonObject o = new JsonObject();
                o.addProperty("status", ResponseConfig.STATUS_SUCCESS);
                o.addProperty("photocount", photos.size());
                if (name.endsWith("count")) {
                    o.addProperty("count", voices.size());
                } else {
                    o.add("message", rows(voices, AudioRecordResponse.MessageItem.class));
                    o.add("photomessage", rows(photos, AudioRecordResponse.MessageItem.class));
                }
                return o;
            }
            case "post_audiorecord":
            case "post_photoInfo": {
                String fileName = String.valueOf(p.get("filename"));
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                String kind = name.equals("post_audiorecord") ? "voice" : "photo";
                message(did, kind, upload, ext, 1);
                last(list(did, kind)).get(0).put("user_id", p.get("user_id"));
                return result(ResponseConfig.STATUS_SUCCESS, "Uploaded");
            }
            case "get_file":
            case "downloadPictrueDoor": {
                String fileName = String.valueOf(p.get("filename"));
                return files.get("/data/" + did + "/" + fileName.substring(fileName.lastIndexOf('/') + 1));
            }
            case "findPictrueDoorInfo":
                return data(ResponseConfig.STATUS_SUCCESS, after(list(did, "wall"), p.get("max_id")), PhotoWallResponse.PhotoTmp.class);
            case "get_ad":
                return files.containsKey("/ad/" + p.get("filename")) ? files.get("/ad/" + p.get("filename")) : png(p.get("filename"));
            case "toDevice_teach":
                return png(p.get("filename"));
            case "findStartAD": {
                JsonObject o = result(ResponseConfig.STATUS_SUCCESS, "");
                JsonObject ad = new JsonObject();
                ad.addProperty("guanggao0", url() + "/ad/0");
                ad.addProperty("pic0", url() + "/app/public/S10APP/get_ad?filename=ad0.png");
                o.add("guangGaoUrl", ad);
                return o;
            }
            case "delRailInfo":
                records.remove(did + "/rail");
                return result(ResponseConfig.STATUS_SUCCESS, "Safe area removed");
            case "bindUser":
                bindings.put(p.get("userId"), p);
                return "ok";
            case "addOrderInfo":
            case "addOpinionInfo":
            case "addGuanggaoInfoByApp":
            case "addPhoneInfoByApp":
                return result(ResponseConfig.STATUS_SUCCESS, "Received");
            default:
                if (UP.containsKey(name)) {
                    String table = UP.get(name);
                    Map<String, Object> rec = record(did, table);
                    if (REPLACED.contains(table)) {
                        rec.keySet().retainAll(Arrays.asList("id"));
                    }
                    rec.putAll(fields(p));
                    return result(ResponseConfig.STATUS_SUCCESS, "Saved");
                }
                if (FIND.containsKey(name)) {
                    Map<String, Object> rec = records.get(did + "/" + FIND.get(name));
                    return found(rec == null ? new ArrayList<Map<String, Object>>() : Arrays.asList(rec), TYPES.get(FIND.get(name)));
                }
                return null;
        }
    }

    /** A new account gets a session (cookie only), so the sign-up command that follows goes through. */
    private Object register(Map<String, String> p, HttpExchange ex) {
        String did = did(p.get("did"));
        if (!watches.containsKey(did)) {
            return result(0, "Unknown watch");
        }
        if (find(p.get("loginname")) != null) {
            return result(0, "The account already exists");
        }
        Account account = new Account();
        account.f.putAll(fields(p));
        account.f.put("id", String.valueOf(nextId++));
        account.f.put("did", did);
        account.watches.put(did, p.get("nickname"));
        accounts.add(account);
        String newSid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(newSid, account);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSid + "; Path=/");
        return result(ResponseConfig.STATUS_SUCCESS, "Registered");
    }

    private Object login(Map<String, String> p, HttpExchange ex) {
        Account account = find(p.get("loginname"));
        if (account == null || !account.f.get("password").equals(p.get("password"))) {
            return result(ResponseConfig.STATUS_PASSWORD_ERROR, "Wrong account or password");
        }
        boolean upgrade = newestApp != null && !newestApp[0].equals(p.get("version"));
        if (upgrade && !newestApp[3].isEmpty()) {
            JsonObject o = result(3, newestApp[2]);
            o.addProperty("version", newestApp[1]);
            return o;
        }
        String newSid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(newSid, account);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSid + "; Path=/");
        StringJoiner ids = new StringJoiner(","), models = new StringJoiner(","), configs = new StringJoiner(","), others = new StringJoiner(",");
        for (Map.Entry<String, String> e : account.watches.entrySet()) {
            Map<String, String> watch = watches.get(e.getKey());
            ids.add(e.getKey() + "-" + watch.get("did_id"));
            models.add(e.getKey() + "-" + watch.get("model"));
            if (watch.get("config") != null) {
                configs.add(e.getKey() + "-" + watch.get("config"));
            }
            if (!e.getKey().equals(account.f.get("did"))) {
                others.add(e.getKey() + "-" + e.getValue());
            }
        }
        Map<String, Object> user = new LinkedHashMap<String, Object>(account.f);
        user.put("nickname", account.watches.get(account.f.get("did")));
        user.put("didstr", others.toString());
        user.put("password", StringUtils.MD5(account.f.get("password")));
        JsonObject o = result(ResponseConfig.STATUS_SUCCESS, "Logged in");
        o.addProperty("sid", newSid);
        o.addProperty("umengReport", false);
        o.addProperty("total_did_id", ids.toString());
        o.addProperty("total_did_model", models.toString());
        o.addProperty("total_did_config", configs.toString());
        JsonObject ads = new JsonObject();
        for (int i = 1; i <= 6; i++) {
            ads.addProperty("guanggao" + i, url() + "/ad/" + i);
            ads.addProperty("pic" + i, "ad" + i + ".png");
        }
        o.add("guangGaoUrl", ads);
        o.add("data", rows(Arrays.asList(user), User.class));
        if (upgrade) {
            o.addProperty("version", newestApp[1]);
            o.addProperty("versionMessage", newestApp[2]);
        }
        return o;
    }

    private JsonObject command(String url) throws IOException {
        Map<String, String> c = new LinkedHashMap<>();
        parse(url.substring(url.indexOf('?') + 1), c);
        c.put("sendurl", url);
        Map<String, String> watch = watches.get(c.get("dev_id"));
        int code = watch == null || "0".equals(watch.get("online")) ? ResponseConfig.CODE_DEVICE_OFF_LINE : ResponseConfig.CODE_SUCCESS;
        c.put("code", String.valueOf(code));
        commands.add(c);
        JsonObject o = result(code == ResponseConfig.CODE_SUCCESS ? 1 : 0, code == ResponseConfig.CODE_SUCCESS ? "Delivered" : "The watch is off line");
        o.addProperty("code", code);
        o.addProperty("com", c.get("com"));
        o.addProperty("dev_id", c.get("dev_id"));
        return o;
    }

    /** The day's health row with the counters of the day before, or the last seven days when day is null. */
    private JsonObject health(String did, String day) {
        List<Map<String, Object>> days = new ArrayList<>(list(did, "health"));
        days.sort((a, b) -> ((String) a.get("currentday")).compareTo((String) b.get("currentday")));
        int first = Math.max(0, days.size() - 7), last = days.size();
        if (day != null) {
            first = 0;
            while (first < days.size() && ((String) days.get(first).get("currentday")).compareTo(day) < 0) {
                first++;
            }
            last = first < days.size() && day.equals(days.get(first).get("currentday")) ? first + 1 : first;
        }
        Map<String, Object> set = record(did, "health");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : days.subList(first, last)) {
            Map<String, Object> row = new LinkedHashMap<>(d);
            row.put("weight", set.get("weight"));
            row.put("stepover", set.get("stepover"));
            rows.add(row);
        }
        JsonObject o = found(rows, HealthData.class);
        o.addProperty("oldstep", first > 0 ? (Integer) days.get(first - 1).get("step") : 0);
        o.addProperty("oldturnover", first > 0 ? (Integer) days.get(first - 1).get("turnover") : 0);
        return o;
    }

    /** The newest heart rate after id, on the UTC day starting at seldate when given. */
    private List<Map<String, Object>> lastBpm(String did, String seldate, String id) throws IOException {
        String end = null;
        if (seldate != null) {
            try {
                SimpleDateFormat fmt = utc("yyyy-MM-dd HH:mm:ss");
                end = fmt.format(new Date(fmt.parse(seldate.length() == 10 ? seldate + " 00:00:00" : seldate).getTime() + 86400000L));
            } catch (ParseException e) {
                throw new IOException(e);
            }
        }
        Map<String, Object> best = null;
        for (Map<String, Object> r : after(list(did, "bpm"), id)) {
            String time = (String) r.get("createtime");
            if ((seldate == null || time.compareTo(seldate) >= 0 && time.compareTo(end) < 0)
                    && (best == null || time.compareTo((String) best.get("createtime")) >= 0)) {
                best = r;
            }
        }
        return best == null ? new ArrayList<Map<String, Object>>() : Arrays.asList(best);
    }

    /** A chat voice or picture: type 1 sent by the app, 2 by the watch. */
    private long message(String did, String kind, byte[] bytes, String ext, int type) {
        Map<String, Object> row = row(did, kind);
        row.put("path", store(did, bytes, ext));
        row.put("type", type);
        row.put("size", bytes.length);
        return (Long) row.get("id");
    }

    /** Files are named by their UTC creation time, yyyy-MM-dd-HH-mm-ss, as the app reads it back. */
    private String store(String did, byte[] bytes, String ext) {
        long time = System.currentTimeMillis();
        String path;
        do {
            path = "/data/" + did + "/" + format("yyyy-MM-dd-HH-mm-ss", new Date(time)) + ext;
            time += 1000;
        } while (files.containsKey(path));
        files.put(path, bytes);
        return path;
    }

    private Map<String, Object> row(String did, String kind) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId++);
        list(did, kind).add(row);
        return row;
    }

    private Account find(String loginname) {
        for (Account account : accounts) {
            if (account.f.get("loginname").equals(loginname)) {
                return account;
            }
        }
        return null;
    }

    /** A 15-character registration code holds the 10-character did at 1-2, 4-5, 7-9 and 11-13. */
    private static String did(String code) {
        return code != null && code.length() == 15
                ? code.substring(1, 3) + code.substring(4, 6) + code.substring(7, 10) + code.substring(11, 14) : code;
    }

    private static Map<String, String> fields(Map<String, String> p) {
        Map<String, String> f = new LinkedHashMap<>(p);
        f.keySet().removeAll(META);
        return f;
    }

    private static List<Map<String, Object>> last(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? new ArrayList<Map<String, Object>>() : Arrays.asList(rows.get(rows.size() - 1));
    }

    private static List<Map<String, Object>> after(List<Map<String, Object>> rows, String id) {
        long from = id == null || id.isEmpty() ? 0 : Long.parseLong(id);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if ((Long) r.get("id") > from) {
                out.add(r);
            }
        }
        return out;
    }

    /** Chat rows not uploaded by this user: the watch's and other guardians' (the app keeps its own). */
    private static List<Map<String, Object>> others(List<Map<String, Object>> rows, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (userId == null || !userId.equals(r.get("user_id"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Newest first, count rows: flag 2 older than id, flag 3 newer than id, otherwise the newest. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        String flag = p.get("flag"), id = p.get("id");
        long from = id == null || id.isEmpty() ? 0 : Long.parseLong(id);
        int count = p.get("count") == null ? 10 : Integer.parseInt(p.get("count"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0 && out.size() < count; i--) {
            long rowId = (Long) rows.get(i).get("id");
            if ("2".equals(flag) ? rowId < from : !"3".equals(flag) || rowId > from) {
                out.add(rows.get(i));
            }
        }
        return out;
    }

    private static boolean signed(String name, Map<String, String> p) {
        String[] s = SIGNED.containsKey(name) ? SIGNED.get(name) : new String[]{UrlFactory.SIGN.DID_ID, "did_id"};
        String[] values = new String[s.length - 1];
        for (int i = 1; i < s.length; i++) {
            if (!p.containsKey(s[i])) {
                return true; // a value the app left out cannot be checked
            }
            values[i - 1] = p.get(s[i]);
        }
        try {
            return SignUtils.getSign(Long.parseLong(p.get("timestamppp")), s[0], values).equals(p.get("sign"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ JSON in the shape of the response classes

    private static JsonObject result(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject error(int status, String message) {
        JsonObject o = result(status, message);
        o.addProperty("code", status);
        return o;
    }

    private static JsonObject data(int status, List<? extends Map<String, ?>> rows, Class<?> type) {
        JsonObject o = result(status, "");
        o.add("data", rows(rows, type));
        return o;
    }

    /** Status 1 with the rows, or 0 when there are none. */
    private static JsonObject found(List<? extends Map<String, ?>> rows, Class<?> type) {
        JsonObject o = data(rows.isEmpty() ? 0 : ResponseConfig.STATUS_SUCCESS, rows, type);
        o.addProperty("message", rows.isEmpty() ? "No data" : "");
        return o;
    }

    private static JsonArray rows(List<? extends Map<String, ?>> rows, Class<?> type) {
        JsonArray array = new JsonArray();
        for (Map<String, ?> row : rows) {
            array.add(json(row, type));
        }
        return array;
    }

    /** The row's values under the class's field names, typed as the fields are. */
    private static JsonObject json(Map<String, ?> row, Class<?> type) {
        JsonObject o = new JsonObject();
        for (Field field : type.getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            String name = serializedName != null ? serializedName.value() : field.getName();
            Object value = row.get(name);
            if (value == null) {
                continue;
            }
            String s = String.valueOf(value);
            Class<?> t = field.getType();
            if (t == String.class) {
                o.addProperty(name, s);
            } else if (t == boolean.class) {
                o.addProperty(name, "true".equals(s) || "1".equals(s));
            } else if (!s.isEmpty()) {
                try {
                    o.addProperty(name, t == float.class || t == double.class ? (Number) Double.valueOf(s) : (Number) Long.valueOf(s));
                } catch (NumberFormatException e) {
                    // not a number: left out, as a field the server does not have
                }
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ plumbing

    private static void send(HttpExchange ex, int status, Object out) throws IOException {
        byte[] bytes;
        if (out == null) {
            status = 404;
            bytes = new byte[0];
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            bytes = (out instanceof String ? (String) out : new Gson().toJson(out)).getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", out instanceof String ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void parse(String encoded, Map<String, String> p) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Puts the text parts into p (the file's name under "filename") and returns the file part. */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] sep = ("--" + boundary).getBytes(UTF8);
        byte[] file = null;
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int next = indexOf(body, sep, pos + sep.length);
            int head = indexOf(body, "\r\n\r\n".getBytes(UTF8), pos);
            if (next < 0 || head < 0) {
                break;
            }
            String headers = new String(body, pos, head - pos, UTF8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                file = content;
                p.put("filename", fileName.group(1));
            } else if (name.find()) {
                p.put(name.group(1), new String(content, UTF8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String cookie(String header) {
        Matcher m = Pattern.compile("JSESSIONID=([^;]*)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : "";
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt;
    }

    private static String format(String pattern, Date date) {
        return utc(pattern).format(date);
    }

    /** A small single-colour PNG whose colour follows the name. */
    private static byte[] png(String name) throws IOException {
        int width = 64, height = 32, rgb = String.valueOf(name).hashCode();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            z.write(0);
            for (int x = 0; x < width; x++) {
                z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        new DataOutputStream(header).writeInt(width);
        new DataOutputStream(header).writeInt(height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static void publish(String broker, String topic, String payload) {
        try {
            MqttClient client = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
            client.connect();
            client.publish(topic, payload.getBytes(UTF8), 1, false);
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }
}
