package com.telrovo.alnerio.baselibrary.lxl.http.service;

import com.telrovo.alnerio.baselibrary.lxl.po.PoElementResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoKaoqinResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerDateResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerVersionResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLineSectionResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoMyTaskResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOrganizationPersonResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoPositionResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 业务接口
 */

public interface NetService_Business {
    //获取网上图层 版本号
    @GET("Controllers/MapDataHandler.ashx?")
    Call<PoLayerVersionResponse> getLayerVersion(@Query("cmd")String cmd, @Query("jsonData") String jsonData);
    //获取图层数据
    @GET("Controllers/Map/MapDataByPhone.ashx?")
    Call<PoLayerDateResponse> getLayerDate(@Query("cmd")String cmd, @Query("jsondata") String jsondata);
    //根据GisId获取图层数据
    @GET("Controllers/Map/MapDataByPhone.ashx?")
    Call<PoLayerDateResponse> GetMessageByGisId(@Query("cmd")String cmd, @Query("jsondata") String jsondata);
    //获取要素基本信息
    @GET("Controllers/MapDataHandler.ashx?")
    Call<PoElementResponse> getElementInfo(@Query("cmd") String cmd, @Query("jsondata") String jsondata, @Query("UserId") int UserId);
    //获取要素属性信息
    @GET("Controllers/MapDataHandler.ashx?")
    Call<PoElementResponse> getMapDataHandler(@Query("cmd") String cmd, @Query("jsondata") String jsondata, @Query("UserId") int userId);
    //获取人员上在线实时状态
    @GET("Controllers/Map/MapDisplayHandler.ashx?")
    Call<PoOrganizationPersonResponse> getOrganizationPerson(@Query("cmd") String cmd, @Query("now") String now, @Query("userId") int userId);
    //分页获取线路段
    @GET("Controllers/Map/MapDisplayHandler.ashx?")
    Call<PoLineSectionResponse> getLineSection(@Query("cmd") String cmd, @Query("userId") String userId, @Query("page") int page, @Query("rows") int lines, @Query("jsondata") String jsonData);
    //获取定位
    @GET("Controllers/Map/MapDisplayHandler.ashx?")
    Call<PoPositionResponse> getPosition(@Query("cmd") String cmd,  @Query("userId") int userId);
    //获取巡检线路
    @POST("gismap/checkSign/getCheckLine")
    Call<PoLineResponse> getLine(@Body RequestBody data);
    //获取历史巡检线路
    @POST("gismap/checkSign/getCheckLines")
    Call<PoLineSectionResponse> getHistoryLine(@Body RequestBody data);
    //考勤签到
    @POST("gismap/inspection/getPersonList")
    Call<PoKaoqinResponse> getKaoqinDate(@Body RequestBody data);
    //任务接口
    @GET("Controllers/Plan/PlanTaskHandler.ashx?")
    Call<PoMyTaskResponse> getPersonTask(@Query("cmd") String cmd, @Query("jsondata") String jsondata, @Query("page") int page, @Query("rows") int rows, @Query("userId") int userId, @Query("DeptId") int DeptId);


}
