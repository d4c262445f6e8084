package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient runs
 * with. Only the scan span, the address wish and the coordinate type change what the stand-in
 * client does; the other settings are taken and not kept.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan = 0;
    boolean isNeedAddress;
    String coorType = "gcj02";

    public void setLocationMode(LocationMode mode) {
    }

    /** Interval between fixes in ms; below 1000 the client locates once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    /** "all" asks for the address, as setIsNeedAddress(true) does. */
    public void setAddrType(String addrType) {
        if ("all".equals(addrType)) {
            isNeedAddress = true;
        }
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
