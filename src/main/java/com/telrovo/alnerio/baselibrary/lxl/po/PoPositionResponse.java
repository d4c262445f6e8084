/*
 * Models a response with an int code, a msg string and a single DataBean (not a list) describing
 * one position through longitude and latitude doubles, an address, an add time, an int status, an
 * add-way string, an int GPS flag and an Elect double. It only stores values and has no logic.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;

public class PoPositionResponse implements Serializable {

    private int code;
    private String msg;
    /**
     * data is a single object, not a list, and stays null until setData is called, so callers must
     * check it before reading the position.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Longitude and Latitude are primitive doubles that read 0.0 when never set, so an unset
         * position cannot be told apart from one that was actually set to 0.0, 0.0.
         */
        private double Longitude;
        private double Latitude;
        private String Address;
        /**
         * AddTime is stored as raw text; nothing here parses it or checks its format.
         */
        private String AddTime;
        private int Status;
        private String AddWay;
        /**
         * GpsOpen is an int rather than a boolean, so it can hold more than two values and reads 0
         * when never set.
         */
        private int GpsOpen;
        private double Elect;

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getAddWay() {
            return AddWay;
        }

        public void setAddWay(String AddWay) {
            this.AddWay = AddWay;
        }

        public int getGpsOpen() {
            return GpsOpen;
        }

        public void setGpsOpen(int GpsOpen) {
            this.GpsOpen = GpsOpen;
        }

        public double getElect() {
            return Elect;
        }

        public void setElect(double Elect) {
            this.Elect = Elect;
        }
    }
}
