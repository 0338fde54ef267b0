/*
 * Stand-in for the vehicle-tracking HTTP API server (the one the app's v3/*Service interfaces talk to).
 * A small working replacement for tests and demos: it loads stubs/server/data.json, checks the request
 * signature, filters, pages and changes its data, and answers in the app's reply envelope
 * {"code": 0|1|2, "message": "...", "data": ...}. It uses only the JDK's HTTP server, Gson and, for the
 * monitor's map area, the map stand-in's CoordinateConverter (compiled with the app).
 */
package stubserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class ApiServer {
    static final String COMPANY_TOKEN = "YOUR_APP_TOKEN";
    static final String PLATE_TOKEN = "YOUR_PLATE_APP_TOKEN";
    static final String API_KEY = "YOUR_API_KEY";
    static final int DEFAULT_OFFLINE = 30;
    static final DateTimeFormatter OUT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter REPLAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter QUERY_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    // ---- the data file's shape ----
    static class Data {
        List<User> users = new ArrayList<>();
        List<PlateUser> plateUsers = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Vehicle> vehicles = new ArrayList<>();
        Map<String, String> alarmTypes = new HashMap<>();
        List<Alarm> alarms = new ArrayList<>();
        Map<String, Integer> radii = new HashMap<>();
        Map<String, List<Long>> favs = new HashMap<>();
        Map<String, List<Long>> notices = new HashMap<>();
        Map<String, List<double[]>> replay = new HashMap<>();
        App app = new App();
    }

    static class User {
        String name, pwd;
        List<Integer> groups = new ArrayList<>();
        List<String> roles = new ArrayList<>();
    }

    static class PlateUser {
        String plate, pwd;
    }

    static class Group {
        int id;
        String name;
    }

    static class Vehicle {
        long id;
        String plate, vin, type, color, remark;
        int group, ago, speed, dir, stop, battery;
        double[] gps, lbs;
        String[] equ, driver, install;
    }

    static class Alarm {
        long id, veh;
        int type, ago;
        boolean handled;
        String text;
    }

    static class App {
        int verCode;
        String downUrl, remark;
    }

    /** A refused or bad request: its code and message go into the envelope. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    enum Auth { NONE, COMPANY, PLATE }

    interface Action {
        Object run(Req r) throws Fail;
    }

    static class Route {
        final Auth auth;
        final String[] params;
        final Action action;

        Route(Auth auth, String params, Action action) {
            this.auth = auth;
            this.params = params.isEmpty() ? new String[0] : params.split(",");
            this.action = action;
        }
    }

    /** One request: its parameters and the signed-in user (a company user or a plate user). */
    class Req {
        final Map<String, String> p;
        User user;
        PlateUser plateUser;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String name) {
            return p.get(name);
        }

        int i(String name) throws Fail {
            try {
                return (int) Math.round(Double.parseDouble(p.get(name).trim()));
            } catch (Exception e) {
                throw new Fail(2, "参数格式错误：" + name);
            }
        }

        int offline() throws Fail {
            int v = i("offlinetime");
            return v <= 0 ? DEFAULT_OFFLINE : v;
        }

        /** The vehicles this user may see: those of his groups, or the plate user's own one. */
        List<Vehicle> vehicles() {
            if (plateUser != null) {
                return data.vehicles.stream().filter(v -> v.plate.equals(plateUser.plate)).collect(Collectors.toList());
            }
            return data.vehicles.stream().filter(v -> user.groups.contains(v.group))
                    .sorted(Comparator.comparingLong(v -> v.id)).collect(Collectors.toList());
        }

        Vehicle vehicle(String param) throws Fail {
            long id;
            try {
                id = (long) Double.parseDouble(p.get(param).trim());
            } catch (Exception e) {
                throw new Fail(2, "参数格式错误：" + param);
            }
            for (Vehicle v : vehicles()) {
                if (v.id == id) {
                    return v;
                }
            }
            throw new Fail(2, "车辆不存在或无权查看");
        }

        List<Alarm> alarms() {
            Set<Long> ids = vehicles().stream().map(v -> v.id).collect(Collectors.toSet());
            return data.alarms.stream().filter(a -> ids.contains(a.veh))
                    .sorted(Comparator.comparingInt(a -> a.ago)).collect(Collectors.toList());
        }

        Set<Long> favs() {
            return favs.computeIfAbsent(user.name, k -> new HashSet<>());
        }
    }

    private final Path dataFile;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;
    // state (reloaded by reset)
    private Data data;
    private Map<String, Set<Long>> favs;
    private Map<String, Set<Long>> notices;
    private Map<Long, Integer> radii;

    private ApiServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
        addRoutes();
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(Paths.get("stubs/server/data.json"));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Puts the state back to the data file's. */
    public synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private LocalDateTime loadedAt;

    private synchronized void load() throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        favs = new HashMap<>();
        data.favs.forEach((k, v) -> favs.put(k, new HashSet<>(v)));
        notices = new HashMap<>();
        data.notices.forEach((k, v) -> notices.put(k, new HashSet<>(v)));
        radii = new HashMap<>();
        data.radii.forEach((k, v) -> radii.put(Long.parseLong(k), v));
        // "minutes ago" in the data count from the moment the data is (re)loaded, so a time
        // reads the same in every reply
        loadedAt = LocalDateTime.now().withNano(0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "{\"code\":2,\"message\":\"接口不存在\",\"data\":null}");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                }
            }
            Map<String, Object> env = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    Req r = new Req(params);
                    authenticate(ex, route.auth, r);
                    for (String name : route.params) {
                        if (!params.containsKey(name)) {
                            throw new Fail(2, "缺少参数：" + name);
                        }
                    }
                    Object result = route.action.run(r);
                    env.put("code", 0);
                    env.put("message", "操作成功");
                    env.put("data", result);
                } catch (Fail f) {
                    env.put("code", f.code);
                    env.put("message", f.getMessage());
                    env.put("data", null);
                }
            }
            send(ex, 200, gson.toJson(env));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":2,\"message\":\"服务器内部错误\",\"data\":null}");
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Checks the e, d, t, n headers as the app's SecurityUtils and SignHelper make them. */
    private void authenticate(HttpExchange ex, Auth auth, Req r) throws Fail {
        if (auth == Auth.NONE) {
            return;
        }
        String e = ex.getRequestHeaders().getFirst("e");
        String d = ex.getRequestHeaders().getFirst("d");
        String t = ex.getRequestHeaders().getFirst("t");
        String n = ex.getRequestHeaders().getFirst("n");
        if (e == null || d == null || t == null || n == null) {
            throw new Fail(1, "未登录或缺少身份验证信息");
        }
        e = URLDecoder.decode(e, StandardCharsets.UTF_8);
        String key = null;
        if (auth == Auth.COMPANY && COMPANY_TOKEN.equals(t)) {
            for (User u : data.users) {
                if (u.name.equals(e)) {
                    r.user = u;
                    key = md5(u.pwd) + API_KEY;
                }
            }
        } else if (auth == Auth.PLATE && PLATE_TOKEN.equals(t)) {
            for (PlateUser u : data.plateUsers) {
                if (u.plate.equals(e)) {
                    r.plateUser = u;
                    key = md5(u.pwd);
                }
            }
        }
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("e", e);
        signed.put("d", d);
        signed.put("t", t);
        signed.putAll(r.p);
        StringBuilder text = new StringBuilder();
        signed.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        if (key == null || !md5(text + key).equalsIgnoreCase(n)) {
            throw new Fail(1, "用户名或密码错误，身份验证失败");
        }
        String loginname = r.s("loginname");
        if (r.user != null && loginname != null && !loginname.equals(r.user.name)) {
            throw new Fail(1, "无权访问其他用户的数据");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    // ---- the API ----

    private void route(String path, Auth auth, String params, Action action) {
        routes.put(path, new Route(auth, params, action));
    }

    private void addRoutes() {
        Auth C = Auth.COMPANY, P = Auth.PLATE, N = Auth.NONE;
        // AppService
        route("App/GetAppServiceUrl", N, "appName", r -> appInfo());
        route("ChangePassWord", C, "loginname,oldpwd,newpwd", this::changePwd);
        // UserService
        route("LoginAuthToken", C, "loginname,devicetoken,devicetype", this::login);
        route("PlateLoginAuth", P, "vehplate", this::plateLogin);
        route("GetAlarmingVehicleCount", C, "loginname",
                r -> r.alarms().stream().filter(a -> !a.handled).map(a -> a.veh).distinct().count());
        // GroupService
        route("GetAllVehicleInfo", C, "loginname", this::vehicleTotals);
        route("GetGroupAndOnline", C, "loginname,pagesize,pageindex,offlinetime", this::groups);
        route("GetVehicleByGroupID", C, "loginname,groupid,pagesize,pageindex,isonline,orderbypalte,orderbyrecvtime,offlinetime",
                r -> vehicleList(r, byGroup(r, r.vehicles()), false));
        route("GetVehicleByPlateAndGroupID", C, "loginname,condition,groupid,pagesize,pageindex,isonline,orderbypalte,orderbyrecvtime,offlinetime",
                r -> vehicleList(r, byCondition(r.s("condition"), byGroup(r, r.vehicles())), false));
        route("AutoSeacrhByManyCondition", C, "loginname,condition", this::search);
        // MonitorService
        route("GetAllVehicleAndPostion", C, "loginname,topleftlat,topleftlng,bottomrightlat,bottomrightlng,vehcount", this::monitor);
        // FavService
        route("AddInTempGroup", C, "vehid", r -> r.favs().add(r.vehicle("vehid").id) || true);
        route("DeleteInTempGroup", C, "vehid", r -> r.favs().remove(r.vehicle("vehid").id) || true);
        route("IsInTempGroup", C, "vehid", r -> r.favs().contains(r.vehicle("vehid").id));
        route("ClearAllTempGroupByLoginID", C, "loginname", r -> {
            r.favs().clear();
            return true;
        });
        route("GetAllTempGroupVehicleAndPostion", C, "loginname,offlinetime", r -> all(r, favVehicles(r)));
        route("GetAllTempGroupVehicle", C, "pagesize,pageindex,offlinetime", r -> page(r, rows(r, favVehicles(r))));
        route("SearchTempVehicleByPlate", C, "loginname,vehplate", r -> all(r, byCondition(r.s("vehplate"), favVehicles(r))));
        // AlarmService
        route("GetDealWithNot", C, "pageindex,pagesize", r -> page(r, alarmRows(r.alarms(), false)));
        route("GetDealWithAlready", C, "pageindex,pagesize", r -> page(r, alarmRows(r.alarms(), true)));
        route("SetAlarmByVehicleID", C, "vehid,situradius", this::setRadius);
        route("DeleteAlarmByVehicleID", C, "vehid", r -> radii.remove(r.vehicle("vehid").id) != null || true);
        route("GetVehicleAlarmByVehId", C, "vehid", r -> {
            Vehicle v = r.vehicle("vehid");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("VehID", v.id);
            m.put("VehPlate", v.plate);
            m.put("Situradius", radii.getOrDefault(v.id, 0));
            return m;
        });
        route("DealWithAlarm", C, "vehid", r -> {
            Vehicle v = r.vehicle("vehid");
            int n = 0;
            for (Alarm a : data.alarms) {
                if (a.veh == v.id && !a.handled) {
                    a.handled = true;
                    n++;
                }
            }
            return n;
        });
        route("GetVehicleAndAlarmInfo", C, "loginname,pageindex,pagesize,isonline,orderbypalte,orderbyrecvtime,isset,offlinetime",
                r -> vehicleList(r, r.vehicles(), true));
        route("GetVehicleAndAlarmInfoByGruopID", C, "groupid,pageindex,pagesize,isonline,orderbypalte,orderbyrecvtime,isset,offlinetime",
                r -> vehicleList(r, byGroup(r, r.vehicles()), true));
        route("SetAlarmNotice", C, "loginname,vehid,noticestate", this::setNotice);
        route("GetAlarmNotice", C, "loginname,vehid",
                r -> notices.getOrDefault(r.user.name, Set.of()).contains(r.vehicle("vehid").id));
        route("GetAlarmCountByLoginId", C, "loginname,querytime", this::alarmCounts);
        route("GetAlarmInfoByLoginId", C, "loginname,alarmtypeid,pageindex,pagesize,querytime", this::alarmInfo);
        // PlateService (plate token) and VehicleService (company token): same replies
        route("GetVehicleInoByPlateLogin", P, "vid", r -> row(r, r.vehicle("vid"), DEFAULT_OFFLINE));
        route("GetTrackDataAndVehicleIDByPlateLogin", P, "vehid", r -> row(r, r.vehicle("vehid"), DEFAULT_OFFLINE));
        route("GetReplayDataByPlateLogin", P, "vid,start,end,gpsav,isstopover,searchtype,ignorelbs", this::replay);
        route("GetVehicleInoByVehID", C, "loginname,vehid", r -> row(r, r.vehicle("vehid"), DEFAULT_OFFLINE));
        route("GetTrackDataAndVehicleID", C, "vehid", r -> row(r, r.vehicle("vehid"), DEFAULT_OFFLINE));
        route("GetReplayData", C, "vid,start,end,gpsav,isstopover,searchtype,ignorelbs", this::replay);
    }

    private Object appInfo() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("verCode", data.app.verCode);
        m.put("downUrl", data.app.downUrl);
        m.put("remark", data.app.remark);
        m.put("requestUrl", baseUrl());
        return m;
    }

    private Object changePwd(Req r) throws Fail {
        String old = r.s("oldpwd");
        if (!old.equals(r.user.pwd)) {
            throw new Fail(1, "原密码错误");
        }
        if (r.s("newpwd").trim().isEmpty()) {
            throw new Fail(2, "新密码不能为空");
        }
        r.user.pwd = r.s("newpwd");
        return true;
    }

    private Object login(Req r) {
        List<Map<String, Object>> authorities = new ArrayList<>();
        for (String role : r.user.roles) {
            authorities.add(Map.of("AuthorityName", role));
        }
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("UserAuthority", authorities);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LoginName", r.user.name);
        m.put("UserRole", role);
        return m;
    }

    private Object plateLogin(Req r) throws Fail {
        if (!r.s("vehplate").equals(r.plateUser.plate) || r.vehicles().isEmpty()) {
            throw new Fail(1, "车牌号不存在或密码错误");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LoginID", r.vehicles().get(0).id);
        m.put("VehPlate", r.plateUser.plate);
        return m;
    }

    private Object vehicleTotals(Req r) {
        List<Vehicle> vs = r.vehicles();
        long online = vs.stream().filter(v -> v.ago < DEFAULT_OFFLINE).count();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("allcount", vs.size());
        m.put("onlinecount", online);
        m.put("offlinecount", vs.size() - online);
        return m;
    }

    /** A bare list of groups; names are single words (the app reparses the list's toString with org.json). */
    private Object groups(Req r) throws Fail {
        int offline = r.offline();
        List<Vehicle> vs = r.vehicles();
        List<Object> rows = new ArrayList<>();
        for (Group g : data.groups) {
            if (!r.user.groups.contains(g.id)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GroupID", g.id);
            m.put("GroupName", g.name);
            m.put("OnLineCount", vs.stream().filter(v -> v.group == g.id && v.ago < offline).count());
            m.put("TotalCount", vs.stream().filter(v -> v.group == g.id).count());
            rows.add(m);
        }
        return pageOf(r, rows);
    }

    private List<Vehicle> byGroup(Req r, List<Vehicle> vs) throws Fail {
        String g = r.s("groupid").trim();
        if (g.isEmpty() || g.equals("0") || g.equals("-1")) {
            return vs;
        }
        int id = r.i("groupid");
        return vs.stream().filter(v -> v.group == id).collect(Collectors.toList());
    }

    /** Plate or group name containing the text (case-insensitive); empty text matches all. */
    private List<Vehicle> byCondition(String text, List<Vehicle> vs) {
        String c = text == null ? "" : text.trim().toUpperCase();
        return vs.stream().filter(v -> v.plate.toUpperCase().contains(c) || groupName(v).toUpperCase().contains(c))
                .collect(Collectors.toList());
    }

    private Object search(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Vehicle v : byCondition(r.s("condition"), r.vehicles())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", String.valueOf(v.id));
            m.put("VehPlateGroup", v.plate + "(" + groupName(v) + ")");
            rows.add(m);
        }
        return rows;
    }

    /** Filters (isonline, isset), orders (orderbypalte, orderbyrecvtime) and pages a vehicle list. */
    private Object vehicleList(Req r, List<Vehicle> vs, boolean withIsset) throws Fail {
        int offline = r.offline();
        int isOnline = r.i("isonline");
        if (isOnline < 0 || isOnline > 2) {
            throw new Fail(2, "参数格式错误：isonline");
        }
        List<Vehicle> list = vs.stream()
                .filter(v -> isOnline == 0 || (isOnline == 1) == (v.ago < offline))
                .collect(Collectors.toList());
        if (withIsset && r.i("isset") == 1) {
            list.removeIf(v -> !radii.containsKey(v.id));
        }
        if (r.i("orderbypalte") == 1) {
            list.sort(Comparator.comparing(v -> v.plate));
        } else if (r.i("orderbyrecvtime") == 1) {
            list.sort(Comparator.comparingInt(v -> v.ago));
        }
        List<Object> rows = new ArrayList<>();
        for (Vehicle v : list) {
            rows.add(row(r, v, offline));
        }
        return page(r, rows);
    }

    /**
     * Vehicles inside the box (topleftlat is the north edge), at most vehcount, newest report first. The box is in
     * the map's BD-09 coordinates, so each position is converted from GPS as the app does before drawing it.
     */
    private Object monitor(Req r) throws Fail {
        double north, west, south, east;
        int max;
        try {
            north = Double.parseDouble(r.s("topleftlat"));
            west = Double.parseDouble(r.s("topleftlng"));
            south = Double.parseDouble(r.s("bottomrightlat"));
            east = Double.parseDouble(r.s("bottomrightlng"));
            max = Integer.parseInt(r.s("vehcount").trim());
        } catch (Exception e) {
            throw new Fail(2, "参数格式错误：地图范围");
        }
        List<Object> rows = new ArrayList<>();
        r.vehicles().stream().filter(v -> {
            double[] p = v.gps != null ? v.gps : v.lbs;
            if (p == null)
                return false;
            LatLng at = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(p[0], p[1])).convert();
            return at.latitude <= north && at.latitude >= south && at.longitude >= west && at.longitude <= east;
        }).sorted(Comparator.comparingInt(v -> v.ago)).forEach(v -> rows.add(row(r, v, DEFAULT_OFFLINE)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalcount", rows.size());
        m.put("data", rows.subList(0, Math.min(Math.max(max, 0), rows.size())));
        return m;
    }

    private List<Vehicle> favVehicles(Req r) {
        Set<Long> ids = r.favs();
        return r.vehicles().stream().filter(v -> ids.contains(v.id)).collect(Collectors.toList());
    }

    private Object all(Req r, List<Vehicle> vs) throws Fail {
        int offline = r.p.containsKey("offlinetime") ? r.offline() : DEFAULT_OFFLINE;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalcount", vs.size());
        m.put("data", vs.stream().map(v -> row(r, v, offline)).collect(Collectors.toList()));
        return m;
    }

    private List<Object> rows(Req r, List<Vehicle> vs) throws Fail {
        int offline = r.offline();
        return vs.stream().map(v -> row(r, v, offline)).collect(Collectors.toList());
    }

    private Object setRadius(Req r) throws Fail {
        Vehicle v = r.vehicle("vehid");
        int radius = r.i("situradius");
        if (radius <= 0) {
            throw new Fail(2, "设防半径无效");
        }
        radii.put(v.id, radius);
        return true;
    }

    private Object setNotice(Req r) throws Fail {
        Vehicle v = r.vehicle("vehid");
        String s = r.s("noticestate").trim().toLowerCase();
        Set<Long> set = notices.computeIfAbsent(r.user.name, k -> new HashSet<>());
        if (s.equals("1") || s.equals("true")) {
            set.add(v.id);
        } else if (s.equals("0") || s.equals("false")) {
            set.remove(v.id);
        } else {
            throw new Fail(2, "参数格式错误：noticestate");
        }
        return true;
    }

    /** Alarms after querytime (yyyyMMddHHmmss; "" or "-1" = all). */
    private List<Alarm> after(Req r, List<Alarm> alarms) throws Fail {
        String q = r.s("querytime").trim();
        if (q.isEmpty() || q.equals("-1")) {
            return alarms;
        }
        LocalDateTime from;
        try {
            from = LocalDateTime.parse(q, QUERY_TIME);
        } catch (Exception e) {
            throw new Fail(2, "参数格式错误：querytime");
        }
        LocalDateTime now = loadedAt;
        return alarms.stream().filter(a -> now.minusMinutes(a.ago).isAfter(from)).collect(Collectors.toList());
    }

    private Object alarmCounts(Req r) throws Fail {
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Alarm a : after(r, r.alarms())) {
            counts.merge(a.type, 1, Integer::sum);
        }
        List<Object> rows = new ArrayList<>();
        counts.forEach((type, n) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AD_AlarmTypeID", type);
            m.put("AllAlarm", n);
            rows.add(m);
        });
        return rows;
    }

    private Object alarmInfo(Req r) throws Fail {
        int type = r.i("alarmtypeid");
        // 18 stands for the category the app counts under 18: types 11, 18 and 20
        Set<Integer> types = type == 18 ? Set.of(11, 18, 20) : Set.of(type);
        List<Alarm> list = after(r, r.alarms()).stream().filter(a -> types.contains(a.type)).collect(Collectors.toList());
        return pageOf(r, alarmRows(list, null));
    }

    /** Alarm rows, newest first; handled = null keeps all. */
    private List<Object> alarmRows(List<Alarm> alarms, Boolean handled) {
        LocalDateTime now = loadedAt;
        List<Object> rows = new ArrayList<>();
        for (Alarm a : alarms) {
            if (handled != null && a.handled != handled) {
                continue;
            }
            Vehicle v = vehicleById(a.veh);
            LocalDateTime at = now.minusMinutes(a.ago);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AlarmID", a.id);
            m.put("VehID", a.veh);
            m.put("VehPlate", v.plate);
            m.put("AD_AlarmTypeID", a.type);
            m.put("AlarmTime", at.format(OUT_TIME));
            m.put("CreateTime", at.plusSeconds(30).format(OUT_TIME));
            m.put("AlarmDescribe", data.alarmTypes.getOrDefault(String.valueOf(a.type), "报警") + "：" + a.text);
            m.put("IsDeal", a.handled ? 1 : 0);
            rows.add(m);
        }
        return rows;
    }

    /** Replay points of the vehicle between start and end (yyyy-MM-dd HH:mm:ss), oldest first. */
    private Object replay(Req r) throws Fail {
        Vehicle v = r.vehicle("vid");
        LocalDateTime start, end;
        try {
            start = LocalDateTime.parse(r.s("start").trim(), REPLAY_TIME);
            end = LocalDateTime.parse(r.s("end").trim(), REPLAY_TIME);
        } catch (Exception e) {
            throw new Fail(2, "参数格式错误：start/end");
        }
        boolean gpsOnly = "1".equals(r.s("gpsav").trim()) || "1".equals(r.s("ignorelbs").trim());
        LocalDateTime now = loadedAt;
        List<double[]> points = new ArrayList<>(data.replay.getOrDefault(String.valueOf(v.id), List.of()));
        points.sort(Comparator.comparingDouble(pt -> -pt[0]));
        List<Object> rows = new ArrayList<>();
        double total = 0;
        double[] last = null;
        for (double[] pt : points) {
            LocalDateTime at = now.minusMinutes((long) pt[0]);
            boolean gps = pt[5] == 1;
            if (at.isBefore(start) || at.isAfter(end) || (gpsOnly && !gps)) {
                continue;
            }
            if (last != null) {
                total += km(last[1], last[2], pt[1], pt[2]);
            }
            last = pt;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("VehID", v.id);
            m.put("GpsTime", at.format(OUT_TIME));
            m.put("Veo", (int) pt[3]);
            m.put("Direct", (int) pt[4]);
            m.put("VehState", pt[3] > 0 ? "行驶" : "停车");
            m.put("GpsAv", gps ? 1 : 0);
            m.put("LbsAv", gps ? 0 : 1);
            m.put("Lat", gps ? pt[1] : 0);
            m.put("Lng", gps ? pt[2] : 0);
            m.put("Lat2", gps ? 0 : pt[1]);
            m.put("Lng2", gps ? 0 : pt[2]);
            m.put("Totaldistance", Math.round(total * 100) / 100.0);
            rows.add(m);
        }
        return rows;
    }

    // ---- rows and helpers ----

    /** Every field any of the app's parsers reads for a vehicle. */
    private Map<String, Object> row(Req r, Vehicle v, int offline) {
        LocalDateTime now = loadedAt;
        LocalDateTime recv = now.minusMinutes(v.ago);
        boolean online = v.ago < offline;
        boolean moving = online && v.speed > 0;
        Alarm latest = data.alarms.stream().filter(a -> a.veh == v.id && !a.handled)
                .min(Comparator.comparingInt(a -> a.ago)).orElse(null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("VehID", v.id);
        m.put("VehPlate", v.plate);
        m.put("VehGroupID", v.group);
        m.put("VehGroupInfo", groupName(v));
        m.put("RecveTime", recv.format(OUT_TIME));
        m.put("GpsTime", (v.gps != null ? recv.minusSeconds(10) : recv.minusDays(3)).format(OUT_TIME));
        m.put("LastRunTime", recv.minusMinutes(v.speed > 0 ? 0 : v.stop).format(OUT_TIME));
        m.put("IsOnLine", v.ago);
        m.put("VehState", !online ? "离线" : moving ? "行驶" : "停车");
        m.put("MoveAndStopInfo", !online ? "离线" + duration(v.ago) : moving ? "行驶 " + v.speed + "km/h" : "停车" + duration(v.stop));
        m.put("Veo", online ? v.speed : 0);
        m.put("Direct", v.dir);
        m.put("Acc", moving ? "ACC开" : "ACC关");
        m.put("Alarm", latest == null ? "无" : data.alarmTypes.getOrDefault(String.valueOf(latest.type), "报警"));
        m.put("BatteryPercentage", v.battery);
        m.put("IsOverStop", online && v.speed == 0 ? v.stop : 0);
        m.put("OverStopDescribe", online && v.speed == 0 && v.stop > 30 ? "停车超时" + duration(v.stop) : "");
        m.put("IPCode", 0);
        m.put("GpsAv", v.gps != null ? 1 : 0);
        m.put("LbsAv", v.lbs != null ? 1 : 0);
        m.put("Lat", v.gps != null ? v.gps[0] : 0);
        m.put("Lng", v.gps != null ? v.gps[1] : 0);
        m.put("Lat2", v.lbs != null ? v.lbs[0] : 0);
        m.put("Lng2", v.lbs != null ? v.lbs[1] : 0);
        m.put("GpsLbsDistance", v.gps != null && v.lbs != null
                ? Math.round(km(v.gps[0], v.gps[1], v.lbs[0], v.lbs[1]) * 100) / 100.0 : 0);
        m.put("Situradius", radii.getOrDefault(v.id, 0));
        m.put("IsInTempGroup", r.user != null && favs.getOrDefault(r.user.name, Set.of()).contains(v.id) ? 1 : 0);
        m.put("EquType", v.equ[0]);
        m.put("EquNum", v.equ[1]);
        m.put("SimNum", v.equ[2]);
        m.put("VehVin", v.vin);
        m.put("VehType", v.type);
        m.put("VehColorName", v.color);
        m.put("DriverName", v.driver[0]);
        m.put("DriverPhone", v.driver[1]);
        m.put("DriverPhone2", v.driver[2]);
        m.put("InstallerName", v.install[0]);
        m.put("InstallPosition", v.install[1]);
        m.put("InstallTime", v.install[2]);
        m.put("InstallType", v.install[3]);
        m.put("VehRemark", v.remark);
        return m;
    }

    /** Map with totalcount (all rows) and data (the page); pageindex counts from 1. */
    private Object page(Req r, List<Object> rows) throws Fail {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalcount", rows.size());
        m.put("data", pageOf(r, rows));
        return m;
    }

    private List<Object> pageOf(Req r, List<Object> rows) throws Fail {
        int index = r.i("pageindex");
        int size = r.i("pagesize");
        if (index < 1 || size < 1) {
            throw new Fail(2, "分页参数错误");
        }
        long from = (long) (index - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
    }

    private Vehicle vehicleById(long id) {
        return data.vehicles.stream().filter(v -> v.id == id).findFirst().orElseThrow();
    }

    private String groupName(Vehicle v) {
        return data.groups.stream().filter(g -> g.id == v.group).map(g -> g.name).findFirst().orElse("");
    }

    static String duration(int minutes) {
        StringBuilder sb = new StringBuilder();
        if (minutes >= 1440) {
            sb.append(minutes / 1440).append("天");
        }
        if (minutes % 1440 >= 60) {
            sb.append(minutes % 1440 / 60).append("小时");
        }
        if (minutes % 60 > 0 || sb.length() == 0) {
            sb.append(minutes % 60).append("分钟");
        }
        return sb.toString();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
