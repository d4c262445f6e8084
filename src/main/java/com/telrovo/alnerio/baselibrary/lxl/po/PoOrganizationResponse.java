/*
 * Models one organization node that also carries the fields of a person record, plus PName, PCode,
 * SumCount, OnLine, DeptID, PDeptID and a list of PersonBean entries. PersonBean repeats the
 * person fields together with PName, PCode, SumCount and OnLine, but has no DeptID, PDeptID or
 * Person list, so nesting stops at one level. Many fields match
 * PoOrganizationPersonResponse.DataBean by name but not always by type, and several types also
 * differ between this class and PersonBean. Both classes only store values and can be written with
 * Java serialization when their Object fields hold serializable values.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

public class PoOrganizationResponse implements Serializable {

    private int PersId;
    private String PersName;
    private String Gender;
    /**
     * Mobile is typed Object here but String in PersonBean, so a caller wanting text must check
     * its type or convert it with String.valueOf.
     */
    private Object Mobile;
    private int DeptId;
    private String DeptCode;
    private String DeptName;
    private Object CheckAreas;
    private Object SignInTime;
    private String LocateTime;
    private String LocateLongitude;
    private String LocateLatitude;
    private String LocateAddress;
    private String LocateStatus;
    private String AddWay;
    private double Elect;
    private int TotalTask;
    private int CompleteTask;
    /**
     * TotalPipeLength and CheckPipeLength are ints here, so they cannot hold fractions; a value of
     * 3.5 would have to be cast and would be stored as 3.
     */
    private int TotalPipeLength;
    private int CheckPipeLength;
    private Object SignOutTime;
    private String PName;
    /**
     * PCode is an int while PName is a String; the two are set independently.
     */
    private int PCode;
    /**
     * SumCount is stored as given and is never computed from Person.size() or from TotalTask.
     */
    private int SumCount;
    /**
     * OnLine reads false when never set; as a boolean its getter is isOnLine, which bean
     * introspection reports as the property onLine.
     */
    private boolean OnLine;
    /**
     * DeptID is a separate field from DeptId; the names differ only in case, each has its own
     * accessors (getDeptId and getDeptID), and setting one leaves the other unchanged.
     */
    private int DeptID;
    /**
     * PDeptID defaults to 0; nothing in this class links it to another node's DeptID or builds a
     * hierarchy from it.
     */
    private int PDeptID;
    /**
     * Holds the list reference as given; it is null until setPerson is called.
     */
    private List<PersonBean> Person;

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

    public Object getMobile() {
        return Mobile;
    }

    public void setMobile(Object Mobile) {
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

    public int getTotalPipeLength() {
        return TotalPipeLength;
    }

    public void setTotalPipeLength(int TotalPipeLength) {
        this.TotalPipeLength = TotalPipeLength;
    }

    public int getCheckPipeLength() {
        return CheckPipeLength;
    }

    public void setCheckPipeLength(int CheckPipeLength) {
        this.CheckPipeLength = CheckPipeLength;
    }

    public Object getSignOutTime() {
        return SignOutTime;
    }

    public void setSignOutTime(Object SignOutTime) {
        this.SignOutTime = SignOutTime;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public int getPCode() {
        return PCode;
    }

    public void setPCode(int PCode) {
        this.PCode = PCode;
    }

    public int getSumCount() {
        return SumCount;
    }

    public void setSumCount(int SumCount) {
        this.SumCount = SumCount;
    }

    public boolean isOnLine() {
        return OnLine;
    }

    /**
     * OnLine and onLine differ only in case, so this assigns the field without needing this.
     */
    public void setOnLine(boolean onLine) {
        OnLine = onLine;
    }

    public int getDeptID() {
        return DeptID;
    }

    public void setDeptID(int deptID) {
        DeptID = deptID;
    }

    public int getPDeptID() {
        return PDeptID;
    }

    public void setPDeptID(int PDeptID) {
        this.PDeptID = PDeptID;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this node.
     */
    public List<PersonBean> getPerson() {
        return Person;
    }

    public void setPerson(List<PersonBean> person) {
        Person = person;
    }

    /**
     * Nested PersonBean repeats person fields with types that differ from the outer class:
     * LocateTime and Elect are ints, the locate coordinates, address, status and AddWay are
     * Objects, and Mobile is a String. Copying values between the two therefore needs a conversion
     * for each such field.
     */
    public static class PersonBean implements Serializable {

        private int PersId;
        private String PersName;
        private String Gender;
        private String Mobile;
        private int DeptId;
        private String DeptCode;
        private String DeptName;
        private Object CheckAreas;
        private Object SignInTime;
        /**
         * LocateTime is an int here but a String in the outer class, so moving it between the two
         * needs parsing or formatting.
         */
        private int LocateTime;
        /**
         * The locate fields are typed Object, so callers must check the runtime type with
         * instanceof before casting, e.g. before treating a longitude as a number.
         */
        private Object LocateLongitude;
        private Object LocateLatitude;
        private Object LocateAddress;
        private Object LocateStatus;
        private Object AddWay;
        /**
         * Elect is an int here but a double in the outer class, so copying a value in truncates
         * it, e.g. 87.6 becomes 87.
         */
        private int Elect;
        private int TotalTask;
        private int CompleteTask;
        private int TotalPipeLength;
        private int CheckPipeLength;
        private Object SignOutTime;
        private String PName;
        private int PCode;
        private int SumCount;
        /**
         * This OnLine is independent of the outer node's OnLine; setting one never changes the
         * other.
         */
        private boolean OnLine;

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

        public int getLocateTime() {
            return LocateTime;
        }

        public void setLocateTime(int LocateTime) {
            this.LocateTime = LocateTime;
        }

        public Object getLocateLongitude() {
            return LocateLongitude;
        }

        public void setLocateLongitude(Object LocateLongitude) {
            this.LocateLongitude = LocateLongitude;
        }

        public Object getLocateLatitude() {
            return LocateLatitude;
        }

        public void setLocateLatitude(Object LocateLatitude) {
            this.LocateLatitude = LocateLatitude;
        }

        public Object getLocateAddress() {
            return LocateAddress;
        }

        public void setLocateAddress(Object LocateAddress) {
            this.LocateAddress = LocateAddress;
        }

        public Object getLocateStatus() {
            return LocateStatus;
        }

        public void setLocateStatus(Object LocateStatus) {
            this.LocateStatus = LocateStatus;
        }

        public Object getAddWay() {
            return AddWay;
        }

        public void setAddWay(Object AddWay) {
            this.AddWay = AddWay;
        }

        public int getElect() {
            return Elect;
        }

        public void setElect(int Elect) {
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

        public int getTotalPipeLength() {
            return TotalPipeLength;
        }

        public void setTotalPipeLength(int TotalPipeLength) {
            this.TotalPipeLength = TotalPipeLength;
        }

        public int getCheckPipeLength() {
            return CheckPipeLength;
        }

        public void setCheckPipeLength(int CheckPipeLength) {
            this.CheckPipeLength = CheckPipeLength;
        }

        public Object getSignOutTime() {
            return SignOutTime;
        }

        public void setSignOutTime(Object SignOutTime) {
            this.SignOutTime = SignOutTime;
        }

        public String getPName() {
            return PName;
        }

        public void setPName(String PName) {
            this.PName = PName;
        }

        public int getPCode() {
            return PCode;
        }

        public void setPCode(int PCode) {
            this.PCode = PCode;
        }

        public int getSumCount() {
            return SumCount;
        }

        public void setSumCount(int SumCount) {
            this.SumCount = SumCount;
        }

        public boolean isOnLine() {
            return OnLine;
        }

        /**
         * The parameter has exactly the field's name, so the this prefix is required here, unlike
         * in the outer class's setOnLine.
         */
        public void setOnLine(boolean OnLine) {
            this.OnLine = OnLine;
        }
    }
}
