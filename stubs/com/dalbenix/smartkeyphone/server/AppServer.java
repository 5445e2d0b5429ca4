/*
 * Answers each request under one lock. It merges the URL query and the form body into one map, in
 * which a form field replaces a query field of the same name and a pair with no name or no '=' is
 * dropped. It hands that map to the route's handler and writes the result as JSON with HTTP status
 * 200 even when the handler throws Failure, whose code and message then go in the body with no
 * data. The seeding and reading methods take the same lock. list() stores an empty list for an
 * unknown key, so an unseeded user reads as having nothing. The constructor binds port 18080, so
 * building a second server while one still holds it throws.
 */
package com.dalbenix.smartkeyphone.server;

import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.bean.MyCouponList;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;
import com.dalbenix.smartkeyphone.bean.TTLockInit;
import com.dalbenix.smartkeyphone.bean.TUserBuilding;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server: a small HTTP server on this machine, one endpoint for each
 * HttpClient call. Its data is kept in memory and seeded by the run or test that starts it; every
 * answer is {code, msg, data} computed from that data.
 */
public class AppServer {
    public static final int PORT = 18080;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** user's chat id -> friend id -> the remark the user gives that friend */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, List<MyCouponList>> coupons = new HashMap<>();
    /** user id -> the groups recommended to that user */
    private final Map<String, List<RecommendedGroups.FriendGroupsBean>> recommendedGroups = new HashMap<>();
    private final Map<String, List<TUserBuilding>> rooms = new HashMap<>();
    /** building id -> its gate machines */
    private final Map<String, List<GateMachineByBuildingIdAndUserId>> gates = new HashMap<>();
    /** user id -> the buildings whose gate machines the user asked for */
    private final Map<String, List<String>> gateRequests = new HashMap<>();
    /** the lock accounts' access tokens */
    private final Set<String> lockAccessTokens = new HashSet<>();
    /** lock MAC -> the registration's fields */
    private final Map<String, Map<String, String>> locks = new LinkedHashMap<>();
    private final Map<String, Integer> goHomeFlags = new HashMap<>();
    /** callee id -> the ids of the callers who asked for a wake-up push */
    private final Map<String, List<String>> wakeUps = new HashMap<>();

    private interface Handler {
        Object handle(Map<String, String> params) throws Failure;
    }

    private static class Failure extends Exception {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        route("/friend/remark", this::remark);
        route("/coupon/list", params -> list(coupons, params.get("userId")));
        route("/group/recommended", this::recommendedGroups);
        route("/lock/init", this::addLock);
        route("/user/rooms", params -> list(rooms, params.get("userId")));
        route("/gate/list", this::gates);
        route("/user/goHomeNotification", this::goHome);
        route("/push/wakeUp", this::wakeUp);
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> answer(exchange, handler));
    }

    private synchronized void answer(HttpExchange exchange, Handler handler) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            Object data = handler.handle(params(exchange));
            result.put("code", "200");
            result.put("msg", "success");
            result.put("data", data);
        } catch (Failure failure) {
            result.put("code", failure.code);
            result.put("msg", failure.getMessage());
        }
        byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        for (String text : new String[]{query, form}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private Object remark(Map<String, String> params) throws Failure {
        Map<String, String> userFriends = friends.get(params.get("easeId"));
        String friendId = params.get("friendId");
        if (userFriends == null || !userFriends.containsKey(friendId)) {
            throw new Failure("404", "该好友不存在");
        }
        userFriends.put(friendId, params.get("remark"));
        return friendId;
    }

    /** Newest recommendation first; with a cursor, only those recommended before it. */
    private Object recommendedGroups(Map<String, String> params) throws Failure {
        String userId = params.get("userId");
        if (userId == null || userId.isEmpty()) throw new Failure("400", "用户未登录");
        String before = params.get("lastRecommendedTime");
        List<RecommendedGroups.FriendGroupsBean> page = new ArrayList<>();
        list(recommendedGroups, userId).stream()
                .filter(group -> before == null || group.getRecommendedTime().compareTo(before) < 0)
                .sorted((a, b) -> b.getRecommendedTime().compareTo(a.getRecommendedTime()))
                .limit(Integer.parseInt(params.get("pageSize")))
                .forEach(page::add);
        RecommendedGroups groups = new RecommendedGroups();
        groups.setFriendGroups(page);
        return groups;
    }

    private Object addLock(Map<String, String> params) throws Failure {
        if (!lockAccessTokens.contains(params.get("accessToken"))) throw new Failure("401", "授权已过期，请重新登录");
        if (locks.containsKey(params.get("lockMac"))) throw new Failure("409", "该门锁已被添加");
        locks.put(params.get("lockMac"), params);
        TTLockInit init = new TTLockInit();
        init.setLockId(locks.size());
        init.setKeyId(1000 + locks.size());
        return init;
    }

    /** The gate machines of a building in which the user has a room. */
    private Object gates(Map<String, String> params) throws Failure {
        String userId = params.get("userId");
        String buildingId = params.get("buildingId");
        list(gateRequests, userId).add(buildingId);
        if (list(rooms, userId).stream().noneMatch(room -> room.getBuildingId().equals(buildingId))) {
            throw new Failure("403", "您在该楼栋没有房间");
        }
        return list(gates, buildingId);
    }

    private Object goHome(Map<String, String> params) {
        int flag = Integer.parseInt(params.get("flag"));
        goHomeFlags.put(params.get("userId"), flag);
        return flag;
    }

    private Object wakeUp(Map<String, String> params) {
        list(wakeUps, params.get("toId")).add(params.get("sendId"));
        return params.get("toId");
    }

    // Seeding and reading by the run or test that started the server.

    public synchronized void addFriend(String easeId, String friendId, String remark) {
        friends.computeIfAbsent(easeId, k -> new HashMap<>()).put(friendId, remark);
    }

    public synchronized String getRemark(String easeId, String friendId) {
        return friends.get(easeId).get(friendId);
    }

    public synchronized void addCoupon(String userId, MyCouponList coupon) {
        list(coupons, userId).add(coupon);
    }

    public synchronized void addRecommendedGroup(String userId, RecommendedGroups.FriendGroupsBean group) {
        list(recommendedGroups, userId).add(group);
    }

    public synchronized void addRoom(String userId, TUserBuilding room) {
        list(rooms, userId).add(room);
    }

    public synchronized void addGateMachine(GateMachineByBuildingIdAndUserId gate) {
        list(gates, gate.getBuildingId()).add(gate);
    }

    public synchronized List<String> getGateRequests(String userId) {
        return new ArrayList<>(list(gateRequests, userId));
    }

    public synchronized void addLockAccount(String accessToken) {
        lockAccessTokens.add(accessToken);
    }

    /** The registration of the lock with this MAC (its form fields), or null. */
    public synchronized Map<String, String> getLock(String lockMac) {
        return locks.get(lockMac);
    }

    public synchronized Integer getGoHomeFlag(String userId) {
        return goHomeFlags.get(userId);
    }

    public synchronized List<String> getWakeUps(String toId) {
        return new ArrayList<>(list(wakeUps, toId));
    }
}
