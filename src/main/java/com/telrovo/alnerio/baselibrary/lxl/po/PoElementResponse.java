/*
 * Carries the reply of the two element-lookup calls in NetService_Business, getElementInfo and
 * getMapDataHandler. Both are GET requests to Controllers/MapDataHandler.ashx that hand back a
 * Call of this type. The reply nests three plain beans: the outer object with an int status code,
 * a message, a text count and a data wrapper; a wrapper holding one record; and the record with 47
 * attributes of an element. Accessors only read or write their own field, so unset parts stay
 * null, 0 or false and must be null-checked level by level. The record can also render itself as a
 * multi-line text dump through toString.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;

/**
 * Like each nested class below, this implements Serializable without a serialVersionUID. The
 * runtime computes one per class from its members, so changing a field stops bytes written earlier
 * from reading back and raises InvalidClassException.
 */
public class PoElementResponse implements Serializable{
    /**
     * Primitive int code reads 0 if the reply never set it; the matching field in
     * PoElementInfoResponse is a String.
     */
    private int code;
    private String msg;
    /**
     * Count stays text here although code is numeric; parse it before arithmetic, and expect null
     * when it was not set.
     */
    private String count;
    /**
     * Link to the wrapper; callers reach a record through getData().getData() and must check for
     * null at each step.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Message text as stored, null when never set.
     */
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
     * Hands back the stored wrapper itself, so edits made through the returned object change this
     * response too.
     */
    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Wrapper whose single field is also called Data, so the outer and inner getters share the
     * name getData.
     */
    public static class DataBeanX implements Serializable{

        private DataBean Data;

        /**
         * Returns the record reference itself, not a copy.
         */
        public DataBean getData() {
            return Data;
        }

        /**
         * Accepts null, after which getData() on this wrapper returns null.
         */
        public void setData(DataBean Data) {
            this.Data = Data;
        }

        /**
         * Record of one element; besides the accessors it adds a toString dump. Setters are
         * independent, so name and id pairs such as DeptName and DeptID stay as last set and may
         * disagree.
         */
        public static class DataBean implements Serializable{

            /**
             * Every int field (the ids and CheckCycle) starts at 0 and every boolean at false, so
             * an unset value looks the same as a real 0 or false.
             */
            private int ID;
            private String Name;
            private String Code;
            private String GisID;
            private String Address;
            private boolean IsSelect;
            /**
             * Date-like fields are strings with no parsing or format check here.
             */
            private String InstallDate;
            private String UseDate;
            private String ServiceLife;
            private String StatusName;
            private int StatusID;
            private String Remark;
            /**
             * Dept and DeptName are kept apart; neither setter fills in the other.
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
            private int CheckCycle;
            private String ComeOutCode;
            private String TypeName;
            private int TypeID;
            private String TypeCode;
            private String MapProperty;
            /**
             * Technical readings such as pressures, accuracy, flow ranges and temperatures are
             * strings, so values are kept as text with no unit or range enforced.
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
            private boolean IsBusiness;

            public int getID() {
                return ID;
            }

            /**
             * Builds one string of every record field in declaration order by plain concatenation,
             * so null strings appear as the text null and ints and booleans print as digits and
             * true or false. Most labels start with a newline, but InstallDate, Remark, DeptName,
             * LedgerType, StationName, ValveWellName, NextCheckDate, ComeOutCode and TypeCode do
             * not, so each runs on straight after the number or boolean before it. String values
             * follow a single quote. Example: ID 7, Name A, IsSelect true and InstallDate unset
             * give ID=7, a newline, a space and Name='A, and later IsSelect=trueInstallDate='null
             * on one line.
             */
            @Override
            public String toString() {
                // Adding a field to the record means adding a label to this chain too, or the new
                // field will not appear in the dump. The first label, ID=, has no leading newline,
                // and the Name and Code labels start with a space after theirs.
                return "ID=" + ID +
                        "\n Name='" + Name +
                        "\n Code='" + Code +
                        "\nGisID='" + GisID +
                        "\nAddress='" + Address +
                        "\nIsSelect=" + IsSelect +
                        "InstallDate='" + InstallDate +
                        "\nUseDate='" + UseDate +
                        "\nServiceLife='" + ServiceLife +
                        "\nStatusName='" + StatusName +
                        "\nStatusID=" + StatusID +
                        "Remark='" + Remark +
                        "\nDept='" + Dept +
                        "\nManufacturerName='" + ManufacturerName +
                        "\nManufacturerID=" + ManufacturerID +
                        "DeptName='" + DeptName +
                        "\nDeptID=" + DeptID +
                        "LedgerType='" + LedgerType +
                        "\nModel='" + Model +
                        "\nDateOfProduction='" + DateOfProduction +
                        "\nPipeName='" + PipeName +
                        "\nPipeID=" + PipeID +
                        "StationName='" + StationName +
                        "\nStationID=" + StationID +
                        "ValveWellName='" + ValveWellName +
                        "\nValveWellID=" + ValveWellID +
                        "NextCheckDate='" + NextCheckDate +
                        "\nCheckCycle=" + CheckCycle +
                        "ComeOutCode='" + ComeOutCode +
                        "\nTypeName='" + TypeName +
                        "\nTypeID=" + TypeID +
                        "TypeCode='" + TypeCode +
                        "\nMapProperty='" + MapProperty +
                        "\nHighLinesPressure='" + HighLinesPressure +
                        "\nFDNominalPressure='" + FDNominalPressure +
                        "\nProtectionGrade='" + ProtectionGrade +
                        "\nAccuracy='" + Accuracy +
                        "\nMaxFlowRange='" + MaxFlowRange +
                        "\nMinFlowRange='" + MinFlowRange +
                        "\nCertificateNumber='" + CertificateNumber +
                        "\nEx_mark='" + Ex_mark +
                        "\nFDBitNumber='" + FDBitNumber +
                        "\nFD_AmbientTemperature='" + FD_AmbientTemperature +
                        "\nFDMediumTemperature='" + FDMediumTemperature +
                        "\nHF='" + HF +
                        "\nLF='" + LF +
                        "\nIsBusiness=" + IsBusiness;
            }

            /**
             * Sets the id with no range check; 0, the default, is accepted like any other value.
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
             * GisID is text while ID is an int, and this setter stores it exactly as passed, null
             * included.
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

            /**
             * Boolean getter named is plus the whole field name, giving isIsSelect.
             */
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

            /**
             * StatusID and StatusName are separate; this returns the id only, 0 if unset.
             */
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

            /**
             * Station, pipe and valve-well ids are each independent ints; reading one says nothing
             * about the matching name field.
             */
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

            /**
             * Returns the cycle as an int, 0 when never set; it is independent of NextCheckDate.
             */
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

            /**
             * TypeID, TypeName and TypeCode are three separate fields; none is looked up from
             * another.
             */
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
             * Returns the stored text without interpreting it.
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

            /**
             * No check against MinFlowRange, so a maximum below the minimum is stored as given.
             */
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

            public String getEx_mark() {
                return Ex_mark;
            }

            /**
             * Setter keeps the field's underscore in its name, matching getEx_mark.
             */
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
             * HF and LF are stored as separate strings; this returns HF unchanged, null if unset.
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
             * Last field of the record and last entry of the toString dump; returns false when
             * unset.
             */
            public boolean isIsBusiness() {
                return IsBusiness;
            }

            /**
             * Stores the flag directly; the next toString call shows it as IsBusiness=true or
             * IsBusiness=false on the final line.
             */
            public void setIsBusiness(boolean IsBusiness) {
                this.IsBusiness = IsBusiness;
            }
        }
    }
}
