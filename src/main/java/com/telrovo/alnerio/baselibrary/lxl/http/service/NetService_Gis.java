package com.telrovo.alnerio.baselibrary.lxl.http.service;

import com.telrovo.alnerio.baselibrary.lxl.po.PoAddressResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLayerResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoLikeListResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOffLIneDataResponse;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSanWei2Response;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSearch;
import com.telrovo.alnerio.baselibrary.lxl.po.PoSearchResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * 描述: 网络请求接口
 */
public interface NetService_Gis {

    //查询地址
    @POST("api/drawgrid/SearchAddress")
    Call<PoSearchResponse> getSearchAddress(@Body PoSearch search);
    //保存收藏
    @POST("api/MapServerFun/SaveCollection?")
    Call<PoAddressResponse> postLikeData(@Query("Name") String Name,@Query("View") String View,@Query("Content") String Content,@Query("LayerName") String LayerName);
    //查询是否已收藏
    @POST("api/MapServerFun/QueryIsCollect?")
    Call<PoAddressResponse> getAddress(@Query("Content") String Content,@Query("UserId") int UserId);
    //获取layer
    @POST("api/drawgrid/GetLayer")
    Call<PoLayerResponse> getLayer();
    //获取离线地图
    @POST("api/offlinedatalist/GetOfflineTileList")
    Call<PoOffLIneDataResponse> getOfflineTile();
    //获取离线数据
    @POST("api/offlinedatalist/GetOfflineDataList")
    Call<PoOffLIneDataResponse> getOfflineData();
    //下载文件
    @POST("/api/FileDownload/GetFile?")
    @Streaming
    Call<ResponseBody> getDownFile(@Query("fileName") String fileName);
    //获取布点数据
    @POST("api/Station/GetLayers?Code=zbcsrq")
    Call<PoSanWei2Response> getSanweiData();
    //删除收藏
    @POST("api/MapServerFun/DeleteMapFavorites?")
    Call<ResponseBody> delLikeList(@Query("id") String id);
    //获取收藏列表
    @POST("api/MapServerFun/GetEditorFavorites?")
    Call<PoLikeListResponse> getLikeList(@Query("rows") int rows, @Query("limit") int limit ,@Query("page") int page);

}
