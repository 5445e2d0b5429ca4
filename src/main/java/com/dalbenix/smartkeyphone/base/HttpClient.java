/*
 * Wraps a Retrofit interface behind a lazily made singleton and passes each answer through data,
 * which unwraps the envelope. Calls return cold Flowables, so a request is sent only when
 * something subscribes, and once per subscription. A failed code reaches subscribers as an
 * ApiException through onError, which a BaseObserver routes to onFailure.
 */
package com.dalbenix.smartkeyphone.base;

import com.dalbenix.smartkeyphone.App;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.bean.MyCouponList;
import com.dalbenix.smartkeyphone.bean.RecommendedGroups;
import com.dalbenix.smartkeyphone.bean.TTLockInit;
import com.dalbenix.smartkeyphone.bean.TTLockInitInfo;
import com.dalbenix.smartkeyphone.bean.TUserBuilding;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls. The server answers {code, msg, data}; each call hands on the data, or
 * fails with an ApiException carrying a failed code and its msg. The base URL is the string
 * resource base_url.
 */
public class HttpClient {
    /**
     * The only code data treats as success; it is compared as a string.
     */
    public static final String SUCCESS = "200";

    /**
     * Gson fills these fields by name from the answer's JSON, so the names must match its keys.
     */
    static class Result<T> {
        String code;
        String msg;
        T data;
    }

    interface Api {
        @FormUrlEncoded
        @POST("friend/remark")
        Flowable<Result<Object>> submitRemark(@Field("easeId") String easeId, @Field("friendId") String friendId,
                                              @Field("remark") String remark, @Field("type") String type);

        @GET("coupon/list")
        Flowable<Result<List<MyCouponList>>> getCouponList(@Query("userId") String userId);

        @GET("group/recommended")
        Flowable<Result<RecommendedGroups>> getRecommendedGroups(@Query("userId") String userId, @Query("pageSize") String pageSize,
                                                                 @Query("lastRecommendedTime") String lastRecommendedTime,
                                                                 @Query("type") String type);

        @FormUrlEncoded
        @POST("lock/init")
        Flowable<Result<TTLockInit>> addLock(@Field("accessToken") String accessToken, @Field("lockName") String lockName,
                                             @Field("lockMac") String lockMac, @Field("lockVersion") String lockVersion,
                                             @Field("adminPwd") String adminPwd, @Field("lockKey") String lockKey,
                                             @Field("aesKeyStr") String aesKeyStr);

        @GET("user/rooms")
        Flowable<Result<List<TUserBuilding>>> getUserRooms(@Query("userId") String userId);

        @GET("gate/list")
        Flowable<Result<List<GateMachineByBuildingIdAndUserId>>> getGateMachines(@Query("userId") String userId,
                                                                                  @Query("buildingId") String buildingId);

        @FormUrlEncoded
        @POST("user/goHomeNotification")
        Flowable<Result<Object>> setGoHomeNotification(@Field("userId") String userId, @Field("flag") int flag);

        @FormUrlEncoded
        @POST("push/wakeUp")
        Flowable<Result<Object>> wakeUp(@Field("sendId") String sendId, @Field("toId") String toId);
    }

    private static HttpClient instance;
    private final Api api;

    /**
     * Reads the base URL through App.getContext, so it must first be called after App.onCreate has
     * run; Retrofit also requires that URL to end in a slash.
     */
    private HttpClient() {
        // Gson turns answers into Result objects, and the RxJava2 adapter lets Api methods return
        // Flowable.
        api = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized so two threads asking at once don't build two clients.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    private static <T> Flowable<T> data(Flowable<Result<T>> answer) {
        return answer.map(result -> {
            // Any code but "200", null included, becomes an error; an exception thrown inside map
            // ends the stream through onError.
            if (!SUCCESS.equals(result.code)) throw new ApiException(result.code, result.msg);
            return result.data;
        });
    }

    public Flowable<Object> submitRemark(String easeId, String friendId, String remark, String type) {
        // Each public method only adds data to the matching Api call, so subscribers see the data
        // type, not Result.
        return data(api.submitRemark(easeId, friendId, remark, type));
    }

    public Flowable<List<MyCouponList>> getCouponList(String userId) {
        return data(api.getCouponList(userId));
    }

    public Flowable<RecommendedGroups> getRecommendedGroups(String userId, String pageSize, String lastRecommendedTime,
                                                            String type) {
        return data(api.getRecommendedGroups(userId, pageSize, lastRecommendedTime, type));
    }

    /**
     * Unpacks the lock's fields into the form; the lock must not be null.
     */
    public Flowable<TTLockInit> addLock(String accessToken, String lockName, TTLockInitInfo lock) {
        return data(api.addLock(accessToken, lockName, lock.getLockMac(), lock.getLockVersion(), lock.getAdminPwd(),
                lock.getLockKey(), lock.getAesKeyStr()));
    }

    public Flowable<List<TUserBuilding>> getUserRooms(String userId) {
        return data(api.getUserRooms(userId));
    }

    public Flowable<List<GateMachineByBuildingIdAndUserId>> getGateMachines(String userId, String buildingId) {
        return data(api.getGateMachines(userId, buildingId));
    }

    /**
     * flag is sent as a form field in its int form.
     */
    public Flowable<Object> setGoHomeNotification(String userId, int flag) {
        return data(api.setGoHomeNotification(userId, flag));
    }

    public Flowable<Object> wakeUp(String sendId, String toId) {
        return data(api.wakeUp(sendId, toId));
    }
}
