/*
 * Wraps the Baidu location client. The constructor registers an inner listener, sets options and
 * starts locating at once. Each fix of GPS, offline or network type with non-zero coordinates goes
 * through CoordsConversion.gcj_To_Gps84, and the converted latitude and longitude go to the
 * callback along with the raw BDLocation. Fixes keep coming until stopLocation is called. The
 * static locate method stops the client after the first delivered fix.
 */
package team.cn.basicsmanage.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import team.cn.basicsmanage.service.CoordsConversion;
import team.cn.basicsmanage.service.Gps;

public class BaiduMapLocateUtil {
    private BDDefLocationLisentener mBDLocationListener = new BDDefLocationLisentener();
    private LocationClient mBDLocationClient;

    private OnLocateCompletedListener mOnLocateCompletedListener;

    /**
     * Locating starts here, so the caller must call stopLocation later. Only the application
     * context is passed to the client.
     */
    public BaiduMapLocateUtil(Context context,OnLocateCompletedListener onLocateCompletedListener) {
        mOnLocateCompletedListener = onLocateCompletedListener;
        mBDLocationClient =  new LocationClient(context.getApplicationContext());
        mBDLocationClient.registerLocationListener(mBDLocationListener);
        initLocation();
        mBDLocationClient.start();
    }
    public void stopLocation(){
        if (mBDLocationClient != null){
            mBDLocationClient.stop();
        }
    }
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
//可选，设置定位模式，高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(5000);
//可选，设置是否使用gps
        option.setOpenGps(true);
        // The 5000 ms scan span set above makes the client deliver fixes again and again, about
        // every 5 seconds.
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mBDLocationClient.setLocOption(option);
    }

    /**
     * Starts locating without returning the instance. The client stops after the first delivered fix.
     */
    public static void locate(Activity context,final OnLocateCompletedListener onLocateCompletedListener){
        // A one-element array lets the anonymous callback reach the instance that is assigned
        // after the constructor returns. Because the constructor already starts the client, a
        // callback that ran before the assignment would find null and would not stop it.
        final BaiduMapLocateUtil[] holder = new BaiduMapLocateUtil[1];
        holder[0] = new BaiduMapLocateUtil(context, new OnLocateCompletedListener() {
            @Override
            public void onLocateCompleted(double WgLat, double WgLon, BDLocation Location) {
                if (holder[0] != null) {
                    holder[0].stopLocation();
                }
                if (onLocateCompletedListener != null) {
                    onLocateCompletedListener.onLocateCompleted(WgLat, WgLon, Location);
                }
            }
        });
    }
    class BDDefLocationLisentener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (mOnLocateCompletedListener != null) {
                int locType = location.getLocType();
                // Any other location type, such as a failed lookup, is ignored without a callback.
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeOffLineLocation
                        || locType == BDLocation.TypeNetWorkLocation) {
                    // A zero latitude or longitude is treated as an empty fix. The client restarts
                    // and no callback is made.
                    if (location.getLongitude() == 0 || location.getLatitude() == 0) {
                        mBDLocationClient.restart();
                        return;
                    }
                    Gps wgs84LatLon = CoordsConversion.gcj_To_Gps84(location.getLatitude(),
                            location.getLongitude());
                    mOnLocateCompletedListener.onLocateCompleted(wgs84LatLon.getWgLat(), wgs84LatLon.getWgLon(), location);
                }
            }
        }
    }

    public interface OnLocateCompletedListener {
        /**
         * 定位结果回调
         *
         * @param WgLat     纬度
         * @param WgLon     经度
         * @param Location 经纬度定位的附加信息
         */
        void onLocateCompleted(double WgLat, double WgLon, BDLocation Location);
    }
}
