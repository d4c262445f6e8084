/*
 * Holds one element's detail reply as three nested layers. The outer object carries a status code,
 * a message and a count as strings, plus a data wrapper. That wrapper holds a single record, and
 * the record carries the element's identity, ownership, installation and metering attributes. Each
 * layer is a plain bean whose getters and setters read and write one field with no checks, so
 * anything left unset stays null, 0 or false. All three classes implement Serializable, so the
 * whole tree can be written by Java serialization as one object graph. The record matches
 * PoElementResponse field for field; the outer code here is a String rather than an int.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;

/**
 * Each class in this file declares no serialVersionUID, so the runtime derives one from that
 * class's members; adding, removing or retyping a field changes it, and bytes serialized before
 * the change then fail to read back with InvalidClassException.
 */
public class PoElementInfoResponse implements Serializable{
    /**
     * The status code is held as text, so checks against it are string comparisons;
     * PoElementResponse keeps the same code as an int.
     */
    private String code;
    private String msg;
    /**
     * Count is also text and is null until set; parse it before using it as a number.
     */
    private String count;
    /**
     * Sole path to the record: attributes sit behind getData().getData(), and either call returns
     * null when its level was never filled.
     */
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
     * Returns the wrapper reference itself, not a copy, so changes made through it are seen by
     * every holder of this response.
     */
    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Middle layer with one field, itself named Data, and no behaviour; it only adds the extra
     * step between the outer object and the record.
     */
    public static class DataBeanX implements Serializable{

        private DataBean Data;

        public DataBean getData() {
            return Data;
        }

        /**
         * Replaces the record reference; passing null detaches the record, so later getData()
         * calls on this wrapper return null.
         */
        public void setData(DataBean Data) {
            this.Data = Data;
        }

        /**
         * One element's attributes. No setter checks or derives another field, so paired values
         * such as StatusName and StatusID, or PipeName and PipeID, can disagree when only one of
         * them is set.
         */
        public static class DataBean implements Serializable {

            /**
             * Identifiers typed as primitive int (ID, StatusID, ManufacturerID, DeptID, PipeID,
             * StationID, ValveWellID, TypeID) read 0 when never set, which cannot be told apart
             * from a real identifier of 0.
             */
            private int ID;
            private String Name;
            private String Code;
            /**
             * GisID is a string while ID is an int, so the two identifiers are stored and compared
             * in different ways.
             */
            private String GisID;
            private String Address;
            /**
             * Defaults to false; the getter is named isIsSelect, which is the is-prefix followed
             * by the whole field name.
             */
            private boolean IsSelect;
            /**
             * Install, use, production and next-check dates are stored as raw strings with no
             * format check, so callers must parse them before comparing or computing with them.
             */
            private String InstallDate;
            private String UseDate;
            private String ServiceLife;
            private String StatusName;
            private int StatusID;
            private String Remark;
            /**
             * Dept and DeptName are two independent strings; setting one does not touch the other.
             */
            private String Dept;
            private String ManufacturerName;
            private int ManufacturerID;
            private String DeptName;
            private int DeptID;
            private String LedgerType;
            private String Model;
            private String DateOfProduction;
            private String PipeName;
            private int PipeID;
            private String StationName;
            private int StationID;
            private String ValveWellName;
            private int ValveWellID;
            private String NextCheckDate;
            /**
             * CheckCycle is an int and NextCheckDate is a string; neither is computed from the
             * other, so changing the cycle leaves the next check date as it was.
             */
            private int CheckCycle;
            private String ComeOutCode;
            private String TypeName;
            private int TypeID;
            private String TypeCode;
            private String MapProperty;
            /**
             * Pressure, protection grade, accuracy, flow range and temperature values are all
             * plain strings, so no unit, numeric range or ordering between MinFlowRange and
             * MaxFlowRange is enforced.
             */
            private String HighLinesPressure;
            private String FDNominalPressure;
            private String ProtectionGrade;
            private String Accuracy;
            private String MaxFlowRange;
            private String MinFlowRange;
            private String CertificateNumber;
            private String Ex_mark;
            private String FDBitNumber;
            private String FD_AmbientTemperature;
            private String FDMediumTemperature;
            private String HF;
            private String LF;
            /**
             * Second boolean of the record, false unless set; its getter is isIsBusiness.
             */
            private boolean IsBusiness;

            public int getID() {
                return ID;
            }

            /**
             * Stores the id as given with no range check, so zero and negative values are
             * accepted.
             */
            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getGisID() {
                return GisID;
            }

            /**
             * No trimming or null check; the string is kept exactly as passed in.
             */
            public void setGisID(String GisID) {
                this.GisID = GisID;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public boolean isIsSelect() {
                return IsSelect;
            }

            public void setIsSelect(boolean IsSelect) {
                this.IsSelect = IsSelect;
            }

            public String getInstallDate() {
                return InstallDate;
            }

            public void setInstallDate(String InstallDate) {
                this.InstallDate = InstallDate;
            }

            public String getUseDate() {
                return UseDate;
            }

            public void setUseDate(String UseDate) {
                this.UseDate = UseDate;
            }

            public String getServiceLife() {
                return ServiceLife;
            }

            public void setServiceLife(String ServiceLife) {
                this.ServiceLife = ServiceLife;
            }

            public String getStatusName() {
                return StatusName;
            }

            public void setStatusName(String StatusName) {
                this.StatusName = StatusName;
            }

            public int getStatusID() {
                return StatusID;
            }

            public void setStatusID(int StatusID) {
                this.StatusID = StatusID;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getDept() {
                return Dept;
            }

            public void setDept(String Dept) {
                this.Dept = Dept;
            }

            public String getManufacturerName() {
                return ManufacturerName;
            }

            public void setManufacturerName(String ManufacturerName) {
                this.ManufacturerName = ManufacturerName;
            }

            public int getManufacturerID() {
                return ManufacturerID;
            }

            public void setManufacturerID(int ManufacturerID) {
                this.ManufacturerID = ManufacturerID;
            }

            public String getDeptName() {
                return DeptName;
            }

            public void setDeptName(String DeptName) {
                this.DeptName = DeptName;
            }

            public int getDeptID() {
                return DeptID;
            }

            public void setDeptID(int DeptID) {
                this.DeptID = DeptID;
            }

            public String getLedgerType() {
                return LedgerType;
            }

            public void setLedgerType(String LedgerType) {
                this.LedgerType = LedgerType;
            }

            public String getModel() {
                return Model;
            }

            public void setModel(String Model) {
                this.Model = Model;
            }

            public String getDateOfProduction() {
                return DateOfProduction;
            }

            public void setDateOfProduction(String DateOfProduction) {
                this.DateOfProduction = DateOfProduction;
            }

            public String getPipeName() {
                return PipeName;
            }

            public void setPipeName(String PipeName) {
                this.PipeName = PipeName;
            }

            public int getPipeID() {
                return PipeID;
            }

            public void setPipeID(int PipeID) {
                this.PipeID = PipeID;
            }

            public String getStationName() {
                return StationName;
            }

            public void setStationName(String StationName) {
                this.StationName = StationName;
            }

            public int getStationID() {
                return StationID;
            }

            public void setStationID(int StationID) {
                this.StationID = StationID;
            }

            public String getValveWellName() {
                return ValveWellName;
            }

            public void setValveWellName(String ValveWellName) {
                this.ValveWellName = ValveWellName;
            }

            public int getValveWellID() {
                return ValveWellID;
            }

            public void setValveWellID(int ValveWellID) {
                this.ValveWellID = ValveWellID;
            }

            public String getNextCheckDate() {
                return NextCheckDate;
            }

            public void setNextCheckDate(String NextCheckDate) {
                this.NextCheckDate = NextCheckDate;
            }

            public int getCheckCycle() {
                return CheckCycle;
            }

            public void setCheckCycle(int CheckCycle) {
                this.CheckCycle = CheckCycle;
            }

            public String getComeOutCode() {
                return ComeOutCode;
            }

            public void setComeOutCode(String ComeOutCode) {
                this.ComeOutCode = ComeOutCode;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public int getTypeID() {
                return TypeID;
            }

            public void setTypeID(int TypeID) {
                this.TypeID = TypeID;
            }

            public String getTypeCode() {
                return TypeCode;
            }

            public void setTypeCode(String TypeCode) {
                this.TypeCode = TypeCode;
            }

            /**
             * Returns the stored text unchanged; this class does not interpret its content.
             */
            public String getMapProperty() {
                return MapProperty;
            }

            public void setMapProperty(String MapProperty) {
                this.MapProperty = MapProperty;
            }

            public String getHighLinesPressure() {
                return HighLinesPressure;
            }

            public void setHighLinesPressure(String HighLinesPressure) {
                this.HighLinesPressure = HighLinesPressure;
            }

            public String getFDNominalPressure() {
                return FDNominalPressure;
            }

            public void setFDNominalPressure(String FDNominalPressure) {
                this.FDNominalPressure = FDNominalPressure;
            }

            public String getProtectionGrade() {
                return ProtectionGrade;
            }

            public void setProtectionGrade(String ProtectionGrade) {
                this.ProtectionGrade = ProtectionGrade;
            }

            public String getAccuracy() {
                return Accuracy;
            }

            public void setAccuracy(String Accuracy) {
                this.Accuracy = Accuracy;
            }

            public String getMaxFlowRange() {
                return MaxFlowRange;
            }

            public void setMaxFlowRange(String MaxFlowRange) {
                this.MaxFlowRange = MaxFlowRange;
            }

            public String getMinFlowRange() {
                return MinFlowRange;
            }

            public void setMinFlowRange(String MinFlowRange) {
                this.MinFlowRange = MinFlowRange;
            }

            public String getCertificateNumber() {
                return CertificateNumber;
            }

            public void setCertificateNumber(String CertificateNumber) {
                this.CertificateNumber = CertificateNumber;
            }

            /**
             * Accessor names keep the field's underscore, as getEx_mark and setEx_mark do, rather
             * than converting it.
             */
            public String getEx_mark() {
                return Ex_mark;
            }

            public void setEx_mark(String Ex_mark) {
                this.Ex_mark = Ex_mark;
            }

            public String getFDBitNumber() {
                return FDBitNumber;
            }

            public void setFDBitNumber(String FDBitNumber) {
                this.FDBitNumber = FDBitNumber;
            }

            public String getFD_AmbientTemperature() {
                return FD_AmbientTemperature;
            }

            public void setFD_AmbientTemperature(String FD_AmbientTemperature) {
                this.FD_AmbientTemperature = FD_AmbientTemperature;
            }

            public String getFDMediumTemperature() {
                return FDMediumTemperature;
            }

            public void setFDMediumTemperature(String FDMediumTemperature) {
                this.FDMediumTemperature = FDMediumTemperature;
            }

            /**
             * HF and LF are separate strings with their own accessors; this getter returns HF as
             * stored, or null if it was never set.
             */
            public String getHF() {
                return HF;
            }

            public void setHF(String HF) {
                this.HF = HF;
            }

            public String getLF() {
                return LF;
            }

            public void setLF(String LF) {
                this.LF = LF;
            }

            /**
             * Reads the last field of the record; it returns false both when IsBusiness was set to
             * false and when it was never set.
             */
            public boolean isIsBusiness() {
                return IsBusiness;
            }

            public void setIsBusiness(boolean IsBusiness) {
                this.IsBusiness = IsBusiness;
            }
        }
    }
}
