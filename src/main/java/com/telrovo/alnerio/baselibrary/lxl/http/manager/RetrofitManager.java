/*
 * Builds one shared OkHttp client and two Retrofit instances over it, one per base URL, then
 * exposes thin wrappers that return unexecuted Call objects from the two service interfaces. init
 * must run before any wrapper: it builds the client first, then the Retrofit instance for the
 * first URL behind NetService_Gis and the one for the second URL behind NetService_Business. Every
 * request passes, in order, through a header interceptor for token and optional Authorization, one
 * for an optional Cookie, a body-buffering interceptor and a body logger that redacts credential
 * headers. All state is static, so the object from getInstance only gives callers a receiver.
 */
package com.telrovo.alnerio.baselibrary.lxl.http.manager;

import android.text.TextUtils;
import android.util.Log;

import com.socks.library.KLog;
import com.telrovo.alnerio.baselibrary.lxl.http.service.NetService_Business;
import com.telrovo.alnerio.baselibrary.lxl.http.service.NetService_Gis;
import com.telrovo.alnerio.baselibrary.lxl.po.PoAddressResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoElementResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoKaoqinResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerDateResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerVersionResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLikeListResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineSectionResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoMyTaskResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOffLIneDataResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOrganizationPersonResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoPositionResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSanWei2Response;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSearch;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSearchResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import team.cn.basicsmanage.util.SpUtil;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class RetrofitManager {
    /**
     * Seconds, applied to both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    private static final int CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Both services stay null until init runs, so any wrapper called earlier throws a
     * NullPointerException.
     */
    private static NetService_Gis sNetServiceGis;
    private static NetService_Business sNetServiceBusiness;

    private static Retrofit retrofit;
    private static Retrofit retrofit2_2;
    private static OkHttpClient okHttpClient;

    /**
     * 初始化RetrofitManager
     */
    public static void init(String mreleaseUrl, String mtestUrl) {
        // Must come first, because both initRetrofit calls hand okHttpClient to their builders.
        initOkHttp();

        // Calling init again rebuilds the client and both services, replacing the static fields.
        initRetrofit(mreleaseUrl);
        initRetrofit2(mtestUrl);

    }

    /**
     * 初始化OkHttpClient
     */
    private static void initOkHttp() {
        // Logs full request and response bodies through KLog.
        HttpLoggingInterceptor bodyLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                KLog.e("OkHttp====Message:"+message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
        // 日志中隐藏凭据类请求头
        bodyLoggingInterceptor.redactHeader("Authorization");
        bodyLoggingInterceptor.redactHeader("Cookie");
        bodyLoggingInterceptor.redactHeader("token");
        // Application interceptors run in the order they are added, so the header interceptors set
        // their values before the last one, the body logger, sees the request. That is why the
        // logger hides those three header names.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(getHeaderInterceptor())//header拦截器
                .addInterceptor(getHeaderInterceptor2())//header拦截器
                .addInterceptor(mLoggingInterceptor)
                .addInterceptor(bodyLoggingInterceptor)
                //设置请求读写的超时时间
                .retryOnConnectionFailure(true)//错误重联
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();

    }

    /**
     * 初始化RetrofitManager
     */
    private static void initRetrofit(String releaseUrl) {
        // The Gson converter maps JSON bodies to the Po response types.
        retrofit = new Retrofit.Builder().baseUrl(releaseUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        sNetServiceGis = retrofit.create(NetService_Gis.class);
    }

    private static void initRetrofit2(String testUrl) {
        retrofit2_2 = new Retrofit.Builder().baseUrl(testUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        Log.e("baseUrl===", testUrl);
        sNetServiceBusiness = retrofit2_2.create(NetService_Business.class);
    }

    /**
     * 获取RetrofitManager实例
     */
    public static RetrofitManager getInstance() {
        // The holder class loads on the first getInstance call, so the instance is created lazily
        // and only once.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    //获取header的拦截器
    private static Interceptor  getHeaderInterceptor() {
        // Read a single time when initOkHttp builds the client, and that value is then used for
        // every request. A new Ticket takes effect only after init runs again.
        String token = SpUtil.readString("Ticket");
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();//这个chain里面包含了request和response，所以你要什么都可以从这里拿
                // header() replaces any token header already on the request, and its value is
                // reread from Util_Shared_Manage on every request, unlike Ticket above.
                Request request = originalRequest.newBuilder()

                        .header("token", Util_Shared_Manage.getString("Cookie"))//header
                        .build();

                // Example: a Ticket of abc adds "Authorization: BasicAuth abc", while a null or
                // empty Ticket adds no Authorization header.
                if (!TextUtils.isEmpty(token)) {
                    // addHeader appends, so an Authorization header already set on the call stays
                    // and a second one is added.
                    request = request.newBuilder().addHeader("Authorization", "BasicAuth " + token).build();
                }
                okhttp3.Response response = chain.proceed(request);
                return response;
            }
        };
        return headerInterceptor;
    }

    private static Interceptor getHeaderInterceptor2() {
        // Captured when the client is built, so this Cookie header keeps its build-time value,
        // while the token header above rereads the same key per request.
        String cookie = Util_Shared_Manage.getString("Cookie");


        Interceptor headerInterceptor = new Interceptor() {

            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();//这个chain里面包含了request和response，所以你要什么都可以从这里拿
                // Copies the request unchanged, and only the Cookie step below alters it.
                Request request = originalRequest.newBuilder()
                        .build();

                if (!TextUtils.isEmpty(cookie)) {
                    request = request.newBuilder().addHeader("Cookie",cookie).build();
                }

                okhttp3.Response response = chain.proceed(request);
                return response;
            }
        };

        return headerInterceptor;
    }

    private static final Interceptor mLoggingInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The response is inspected only after later interceptors and the network call have
            // run.
            okhttp3.Response response = chain.proceed(request);

            ResponseBody responseBody = response.body();
            responseBody.contentLength();
            // Loading the whole body into the source's buffer without consuming it leaves it
            // readable by the body logger and the converter.
            BufferedSource source = responseBody.source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();

            if (contentType != null) {
                try {
                    // Returns the declared charset, or UTF-8 when none is declared, and throws
                    // only for an unsupported name. Both branches return the same response.
                    contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    KLog.e("");
                    KLog.e("Couldn't decode the response body; charset is likely malformed.");
                    return response;
                }
            }
            return response;
        }
    };

    /**
     * Each wrapper only builds a Call object, and the caller must execute or enqueue it, for
     * example with a MyRequestCallback.
     */
    public Call<PoAddressResponse> postLikeData(String id,String lineid, String no,String name) {
        return sNetServiceGis.postLikeData(id,lineid,no,name);
    }
    public Call<PoLikeListResponse> getLikeList(int userid,int type,int page,int pageSize) {
        return sNetServiceGis.getLikeList(userid,type,page);
    }

    public Call<ResponseBody> delLikeList( String id) {
        return sNetServiceGis.delLikeList(id);
    }


    public Call<PoLayerResponse> getLayer() {
        return sNetServiceGis.getLayer( );
    }


    public Call<PoSanWei2Response> getSanweiData() {
        return sNetServiceGis.getSanweiData( );
    }




    public Call<PoSearchResponse> getSearchAddress(PoSearch data) {
        return sNetServiceGis.getSearchAddress(data);
    }

    //参数1， 经纬度，逗号隔开
    public Call<PoAddressResponse> getAddress(String location,int appName) {
        return sNetServiceGis.getAddress(location,appName);
    }

    public Call<PoOffLIneDataResponse> getOfflineTile() {
        return sNetServiceGis.getOfflineTile();
    }

    public Call<PoOffLIneDataResponse> getOfflineData() {
        return sNetServiceGis.getOfflineData();
    }


    public Call<ResponseBody> getDownFile(String url) {
        return sNetServiceGis.getDownFile(url);
    }

    /*
  地图业务
   */
    public Call<PoElementResponse> getMapDataHandler(String geometry, String spatialReference, int distance) {
        // Map-business calls go to the second base URL through NetService_Business.
        return sNetServiceBusiness.getMapDataHandler(geometry, spatialReference,distance);
    }

    public Call<PoLineResponse> getLine(JSONObject jsonObject) {
        // The JSONObject is turned into text and sent as a UTF-8 JSON request body, as are the
        // bodies in gethistoryLine and getKaoQinDate.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return sNetServiceBusiness.getLine(body);
    }

    public Call<PoLineSectionResponse> gethistoryLine(JSONObject jsonObject) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return sNetServiceBusiness.getHistoryLine(body);
    }


    public Call<PoLayerDateResponse> getLayerData(String id, String date) {
        return sNetServiceBusiness.getLayerDate(id, date);
    }

    public Call<PoLayerDateResponse> GetMessageByGisId(String gisIds, String date) {
        return sNetServiceBusiness.GetMessageByGisId(gisIds, date);
    }

    public Call<PoLineSectionResponse> getLineSection(String datetime, String type, int linescore, int x, String y) {
        return sNetServiceBusiness.getLineSection(datetime, type, linescore, x, y);
    }

    public Call<PoKaoqinResponse> getKaoQinDate(JSONObject jsonObject, String id, String date, int day, int week) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return sNetServiceBusiness.getKaoqinDate(body);
    }

    public Call<PoElementResponse> getElementInfo(String id, String no, int night) {
        return sNetServiceBusiness.getElementInfo(id, no, night);
    }

    public Call<PoLayerVersionResponse> getLayerVersion(String id, String date) {
        return sNetServiceBusiness.getLayerVersion(id, date);
    }

    //ssoToken,name,pageIndex,pageSize,status,type

    public Call<PoMyTaskResponse> getPersonTask(String ssoToken,String name,int pageIndex,int pageSize,int status,int type) {
        return sNetServiceBusiness.getPersonTask(ssoToken, name,pageIndex,pageSize,status,type);

    }

    public Call<PoPositionResponse> getPosition(String key,int RegionType) {
        return sNetServiceBusiness.getPosition(key,RegionType);

    }

    public Call<PoOrganizationPersonResponse> getOrganizationPerson(String id,String key,int pageIndex) {
        return sNetServiceBusiness.getOrganizationPerson(id,key,pageIndex);

    }



}
