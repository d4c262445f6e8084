/*
 * Models a response with an int code, an int count, a msg string and a list of DataBean entries,
 * each describing one person. An entry holds identity, department and located-position fields,
 * task counts, pipe lengths and Elect as doubles, and three Object-typed fields. Everything is
 * plain storage with getters and setters, with nothing computed or checked.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

public class PoOrganizationPersonResponse implements Serializable {

    private int code;
    private String msg;
    /**
     * count is an int here, unlike the String count of the task and offline-data responses; it is
     * stored on its own and not recomputed from data.
     */
    private int count;
    private List<DataBean> data;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Hands out the stored list itself, so edits by the caller change this response; it is null
     * until set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int PersId;
        private String PersName;
        private String Gender;
        private String Mobile;
        /**
         * DeptId is an int while DeptCode and DeptName are Strings; all three are set separately
         * and never kept in step.
         */
        private int DeptId;
        private String DeptCode;
        private String DeptName;
        /**
         * CheckAreas, SignInTime and SignOutTime are typed Object, so whatever fills them decides
         * their runtime type; callers must test with instanceof before casting, and for Java
         * serialization the held value must itself be Serializable or writing throws
         * NotSerializableException.
         */
        private Object CheckAreas;
        private Object SignInTime;
        /**
         * LocateTime, LocateLongitude and LocateLatitude are Strings; using the coordinates as
         * numbers needs Double.parseDouble, e.g. "120.5" gives 120.5, and non-numeric text throws
         * NumberFormatException.
         */
        private String LocateTime;
        private String LocateLongitude;
        private String LocateLatitude;
        private String LocateAddress;
        private String LocateStatus;
        private String AddWay;
        /**
         * Elect is a double and reads 0.0 when never set.
         */
        private double Elect;
        /**
         * TotalTask and CompleteTask are independent ints; nothing keeps CompleteTask at or below
         * TotalTask.
         */
        private int TotalTask;
        private int CompleteTask;
        /**
         * Pipe lengths are doubles here but ints in PoOrganizationResponse, so copying one across
         * needs an explicit cast that drops the fraction, e.g. 12.7 becomes 12.
         */
        private double TotalPipeLength;
        private double CheckPipeLength;
        private Object SignOutTime;

        public int getPersId() {
            return PersId;
        }

        public void setPersId(int PersId) {
            this.PersId = PersId;
        }

        public String getPersName() {
            return PersName;
        }

        public void setPersName(String PersName) {
            this.PersName = PersName;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public int getDeptId() {
            return DeptId;
        }

        public void setDeptId(int DeptId) {
            this.DeptId = DeptId;
        }

        public String getDeptCode() {
            return DeptCode;
        }

        public void setDeptCode(String DeptCode) {
            this.DeptCode = DeptCode;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public Object getCheckAreas() {
            return CheckAreas;
        }

        public void setCheckAreas(Object CheckAreas) {
            this.CheckAreas = CheckAreas;
        }

        public Object getSignInTime() {
            return SignInTime;
        }

        public void setSignInTime(Object SignInTime) {
            this.SignInTime = SignInTime;
        }

        public String getLocateTime() {
            return LocateTime;
        }

        public void setLocateTime(String LocateTime) {
            this.LocateTime = LocateTime;
        }

        public String getLocateLongitude() {
            return LocateLongitude;
        }

        public void setLocateLongitude(String LocateLongitude) {
            this.LocateLongitude = LocateLongitude;
        }

        public String getLocateLatitude() {
            return LocateLatitude;
        }

        public void setLocateLatitude(String LocateLatitude) {
            this.LocateLatitude = LocateLatitude;
        }

        public String getLocateAddress() {
            return LocateAddress;
        }

        public void setLocateAddress(String LocateAddress) {
            this.LocateAddress = LocateAddress;
        }

        public String getLocateStatus() {
            return LocateStatus;
        }

        public void setLocateStatus(String LocateStatus) {
            this.LocateStatus = LocateStatus;
        }

        public String getAddWay() {
            return AddWay;
        }

        public void setAddWay(String AddWay) {
            this.AddWay = AddWay;
        }

        public double getElect() {
            return Elect;
        }

        public void setElect(double Elect) {
            this.Elect = Elect;
        }

        public int getTotalTask() {
            return TotalTask;
        }

        public void setTotalTask(int TotalTask) {
            this.TotalTask = TotalTask;
        }

        public int getCompleteTask() {
            return CompleteTask;
        }

        public void setCompleteTask(int CompleteTask) {
            this.CompleteTask = CompleteTask;
        }

        public double getTotalPipeLength() {
            return TotalPipeLength;
        }

        public void setTotalPipeLength(double TotalPipeLength) {
            this.TotalPipeLength = TotalPipeLength;
        }

        public double getCheckPipeLength() {
            return CheckPipeLength;
        }

        public void setCheckPipeLength(double CheckPipeLength) {
            this.CheckPipeLength = CheckPipeLength;
        }

        public Object getSignOutTime() {
            return SignOutTime;
        }

        public void setSignOutTime(Object SignOutTime) {
            this.SignOutTime = SignOutTime;
        }
    }
}
