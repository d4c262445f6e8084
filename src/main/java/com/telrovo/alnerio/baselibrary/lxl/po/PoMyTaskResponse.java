/*
 * Models a response envelope with an int code, a msg string, a count kept as text and a list of
 * DataBean records. Each record describes one task entry through dates, status and type pairs,
 * check-point, sign-in and sign-out, ledger, person, department and card fields, plus completed
 * and total counts. Both classes only store values through getters and setters; nothing validates,
 * converts or links fields, so readers get exactly what was filled in. Every field is a String,
 * int or List, so Java serialization succeeds as long as the list held in data is itself
 * serializable.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

public class PoMyTaskResponse implements Serializable {

    /**
     * code is an int here, while the offline-data response keeps its code as a String, so checks
     * against it differ between the two types.
     */
    private int code;
    private String msg;
    /**
     * count is held as text, so arithmetic needs parsing first, for example Integer.parseInt("12")
     * giving 12; it is stored independently and is not derived from data.size(), so the two can
     * disagree.
     */
    private String count;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * object; it is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through here; null is
     * accepted and stored.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, a DataBean needs no enclosing response instance and can be
     * created, held or serialized on its own.
     */
    public static class DataBean implements Serializable {

        /**
         * ID is the only identifier held as an int; LedgerId, DeptId, SignInPersonID,
         * PersonDeptID, AirtightSpaceCardID and AirtightSpaceRecordID are Strings, so those
         * compare with equals rather than ==.
         */
        private int ID;
        private String Name;
        /**
         * StartDate, EndDate, SignInDate and SignOutDate are raw strings; nothing parses them or
         * checks their order, so an EndDate earlier than StartDate is stored unchanged.
         */
        private String StartDate;
        private String EndDate;
        /**
         * Status and StatusName are separate fields that are set separately; changing one never
         * updates the other, and the same holds for Type and TypeName and for ASCardApplyStatus
         * and ASCardApplyStatusName.
         */
        private String Status;
        private String Type;
        private String TypeName;
        private String StatusName;
        private String IsAreaOrPipe;
        private String CheckPoint;
        private String SignInDate;
        private String SignOutDate;
        private String CheckPointAddress;
        private String SignStates;
        private String DeptId;
        private String CheckPointType;
        private String Ledger;
        private String LedgerId;
        private String LedgerType;
        private String LedgerTypeCode;
        private String TypeCode;
        private String SignInPersonID;
        private String SignInPersonName;
        private String PersonDept;
        private String PersonDeptID;
        private String AirtightSpaceCard;
        private String ASCardApplyStatus;
        private String ASCardApplyStatusName;
        private String AirtightSpaceCardID;
        private String AirtightSpaceCardCode;
        /**
         * CompleteNum and TotalNum stay 0 when never set, and nothing keeps CompleteNum at or
         * below TotalNum.
         */
        private int CompleteNum;
        private int TotalNum;
        private String AirtightSpaceRecordID;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        /**
         * Here the parameter has exactly the field's name, so the this prefix is required; without
         * it the line would assign the parameter to itself and leave the field unchanged.
         */
        public void setName(String Name) {
            this.Name = Name;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }

        public String getIsAreaOrPipe() {
            return IsAreaOrPipe;
        }

        public void setIsAreaOrPipe(String IsAreaOrPipe) {
            this.IsAreaOrPipe = IsAreaOrPipe;
        }

        public String getCheckPoint() {
            return CheckPoint;
        }

        public void setCheckPoint(String CheckPoint) {
            this.CheckPoint = CheckPoint;
        }

        public String getSignInDate() {
            return SignInDate;
        }

        public void setSignInDate(String SignInDate) {
            this.SignInDate = SignInDate;
        }

        public String getSignOutDate() {
            return SignOutDate;
        }

        public void setSignOutDate(String SignOutDate) {
            this.SignOutDate = SignOutDate;
        }

        public String getCheckPointAddress() {
            return CheckPointAddress;
        }

        public void setCheckPointAddress(String CheckPointAddress) {
            this.CheckPointAddress = CheckPointAddress;
        }

        public String getSignStates() {
            return SignStates;
        }

        public void setSignStates(String SignStates) {
            this.SignStates = SignStates;
        }

        public String getDeptId() {
            return DeptId;
        }

        public void setDeptId(String DeptId) {
            this.DeptId = DeptId;
        }

        public String getCheckPointType() {
            return CheckPointType;
        }

        public void setCheckPointType(String CheckPointType) {
            this.CheckPointType = CheckPointType;
        }

        public String getLedger() {
            return Ledger;
        }

        public void setLedger(String Ledger) {
            this.Ledger = Ledger;
        }

        public String getLedgerId() {
            return LedgerId;
        }

        public void setLedgerId(String LedgerId) {
            this.LedgerId = LedgerId;
        }

        public String getLedgerType() {
            return LedgerType;
        }

        public void setLedgerType(String LedgerType) {
            this.LedgerType = LedgerType;
        }

        public String getLedgerTypeCode() {
            return LedgerTypeCode;
        }

        public void setLedgerTypeCode(String LedgerTypeCode) {
            this.LedgerTypeCode = LedgerTypeCode;
        }

        public String getTypeCode() {
            return TypeCode;
        }

        public void setTypeCode(String TypeCode) {
            this.TypeCode = TypeCode;
        }

        public String getSignInPersonID() {
            return SignInPersonID;
        }

        public void setSignInPersonID(String SignInPersonID) {
            this.SignInPersonID = SignInPersonID;
        }

        public String getSignInPersonName() {
            return SignInPersonName;
        }

        public void setSignInPersonName(String SignInPersonName) {
            this.SignInPersonName = SignInPersonName;
        }

        public String getPersonDept() {
            return PersonDept;
        }

        public void setPersonDept(String PersonDept) {
            this.PersonDept = PersonDept;
        }

        public String getPersonDeptID() {
            return PersonDeptID;
        }

        public void setPersonDeptID(String PersonDeptID) {
            this.PersonDeptID = PersonDeptID;
        }

        public String getAirtightSpaceCard() {
            return AirtightSpaceCard;
        }

        public void setAirtightSpaceCard(String AirtightSpaceCard) {
            this.AirtightSpaceCard = AirtightSpaceCard;
        }

        /**
         * Bean introspection leaves a name that starts with two capitals unchanged, so this
         * accessor yields the property ASCardApplyStatus, while getName yields name.
         */
        public String getASCardApplyStatus() {
            return ASCardApplyStatus;
        }

        public void setASCardApplyStatus(String ASCardApplyStatus) {
            this.ASCardApplyStatus = ASCardApplyStatus;
        }

        public String getASCardApplyStatusName() {
            return ASCardApplyStatusName;
        }

        public void setASCardApplyStatusName(String ASCardApplyStatusName) {
            this.ASCardApplyStatusName = ASCardApplyStatusName;
        }

        public String getAirtightSpaceCardID() {
            return AirtightSpaceCardID;
        }

        public void setAirtightSpaceCardID(String AirtightSpaceCardID) {
            this.AirtightSpaceCardID = AirtightSpaceCardID;
        }

        public String getAirtightSpaceCardCode() {
            return AirtightSpaceCardCode;
        }

        public void setAirtightSpaceCardCode(String AirtightSpaceCardCode) {
            this.AirtightSpaceCardCode = AirtightSpaceCardCode;
        }

        public int getCompleteNum() {
            return CompleteNum;
        }

        public void setCompleteNum(int CompleteNum) {
            this.CompleteNum = CompleteNum;
        }

        public int getTotalNum() {
            return TotalNum;
        }

        public void setTotalNum(int TotalNum) {
            this.TotalNum = TotalNum;
        }

        public String getAirtightSpaceRecordID() {
            return AirtightSpaceRecordID;
        }

        public void setAirtightSpaceRecordID(String AirtightSpaceRecordID) {
            this.AirtightSpaceRecordID = AirtightSpaceRecordID;
        }
    }
}
