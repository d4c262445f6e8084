/*
 * Plain data holder with one getter and setter per field, plus two nested holders: FileBean with
 * two untyped lists and TabCountBean with a name and a num string. No method does more than read
 * or write a single field, so nothing is validated, parsed, copied or defaulted beyond Java's own
 * initial values.
 */
package com.prilavex.fzzc.mainfragment.po;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java serialization derives one from the class's shape, so
 * adding or removing fields or non-private methods makes streams written before the change fail to
 * read.
 */
public class PageHomePo implements Serializable {
    private String title_name;

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;

    }

    /**
     * ID is the only int field, so an unset ID reads 0 rather than null; every String and object
     * field starts as null.
     */
    private int ID;
    private String HandlePers;
    private String IsDeptManage;
    private String Code;
    private String EventType;
    private String EventLeavel;
    private String EventStatus;
    private String Dept;
    /**
     * Dates are kept as raw strings; nothing here parses or checks them, so their format is
     * whatever the setter received.
     */
    private String AddDate;
    private String EstimateDate;
    private String FinishDate;
    private String AddMan;
    /**
     * Longitude and Latitude are strings too, so callers must parse them before any numeric use.
     */
    private String Longitude;
    private String Latitude;
    private String Address;
    private String RunStep;
    private String IsDanger;
    private String PlanTaskType;
    private String ESendPerson;
    private String ESendDept;
    /**
     * ConcernFlag is the one boolean, which is why its getter is named isConcernFlag instead of
     * getConcernFlag; unset, it reads false.
     */
    private boolean ConcernFlag;

    /**
     * FileBean does not implement Serializable, so serializing this object while File is non-null
     * throws NotSerializableException.
     */
    private FileBean File;

    private String SourceID;
    private String Source;
    /**
     * partyID and PartyID are two distinct fields that differ only in case; each keeps its own
     * value.
     */
    private String partyID;
    private String partyName;
    private String partyAddress;
    private String TaskName;
    private String TaskID;
    private String Static;
    private String StaticCode;
    private String partyType;
    private String partyTypeCode;
    private String isDeal;
    private String isPartyType;
    /**
     * PartyID is read and written through getPartyID1 and setPartyID1, because getPartyID and
     * setPartyID already belong to partyID.
     */
    private String PartyID;
    private String isFc;
    private String PiesID;
    /**
     * Serializing this object needs TabCount to be null or an empty serializable list, since
     * TabCountBean does not implement Serializable either.
     */
    private List<TabCountBean> TabCount;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getHandlePers() {
        return HandlePers;
    }

    public void setHandlePers(String HandlePers) {
        this.HandlePers = HandlePers;
    }

    public String getIsDeptManage() {
        return IsDeptManage;
    }

    public void setIsDeptManage(String IsDeptManage) {
        this.IsDeptManage = IsDeptManage;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String EventType) {
        this.EventType = EventType;
    }

    public String getEventLeavel() {
        return EventLeavel;
    }

    public void setEventLeavel(String EventLeavel) {
        this.EventLeavel = EventLeavel;
    }

    public String getEventStatus() {
        return EventStatus;
    }

    public void setEventStatus(String EventStatus) {
        this.EventStatus = EventStatus;
    }

    public String getDept() {
        return Dept;
    }

    public void setDept(String Dept) {
        this.Dept = Dept;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getEstimateDate() {
        return EstimateDate;
    }

    public void setEstimateDate(String EstimateDate) {
        this.EstimateDate = EstimateDate;
    }

    public String getFinishDate() {
        return FinishDate;
    }

    public void setFinishDate(String FinishDate) {
        this.FinishDate = FinishDate;
    }

    public String getAddMan() {
        return AddMan;
    }

    public void setAddMan(String AddMan) {
        this.AddMan = AddMan;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getRunStep() {
        return RunStep;
    }

    public void setRunStep(String RunStep) {
        this.RunStep = RunStep;
    }

    public String getIsDanger() {
        return IsDanger;
    }

    public void setIsDanger(String IsDanger) {
        this.IsDanger = IsDanger;
    }

    public String getPlanTaskType() {
        return PlanTaskType;
    }

    public void setPlanTaskType(String PlanTaskType) {
        this.PlanTaskType = PlanTaskType;
    }

    public String getESendPerson() {
        return ESendPerson;
    }

    public void setESendPerson(String ESendPerson) {
        this.ESendPerson = ESendPerson;
    }

    public String getESendDept() {
        return ESendDept;
    }

    public void setESendDept(String ESendDept) {
        this.ESendDept = ESendDept;
    }

    public boolean isConcernFlag() {
        return ConcernFlag;
    }

    public void setConcernFlag(boolean ConcernFlag) {
        this.ConcernFlag = ConcernFlag;
    }

    /**
     * Returns the stored FileBean itself, so changes made through it alter this object.
     */
    public FileBean getFile() {
        return File;
    }

    public void setFile(FileBean File) {
        this.File = File;
    }

    public String getSourceID() {
        return SourceID;
    }

    public void setSourceID(String SourceID) {
        this.SourceID = SourceID;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyAddress() {
        return partyAddress;
    }

    public void setPartyAddress(String partyAddress) {
        this.partyAddress = partyAddress;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getStatic() {
        return Static;
    }

    public void setStatic(String Static) {
        this.Static = Static;
    }

    public String getStaticCode() {
        return StaticCode;
    }

    public void setStaticCode(String StaticCode) {
        this.StaticCode = StaticCode;
    }

    public String getPartyType() {
        return partyType;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public String getPartyTypeCode() {
        return partyTypeCode;
    }

    public void setPartyTypeCode(String partyTypeCode) {
        this.partyTypeCode = partyTypeCode;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public String getIsPartyType() {
        return isPartyType;
    }

    public void setIsPartyType(String isPartyType) {
        this.isPartyType = isPartyType;
    }

    /**
     * Reads PartyID, not partyID; calling getPartyID instead would return the other field.
     */
    public String getPartyID1() {
        return PartyID;
    }

    public void setPartyID1(String PartyID) {
        this.PartyID = PartyID;
    }

    public String getIsFc() {
        return isFc;
    }

    public void setIsFc(String isFc) {
        this.isFc = isFc;
    }

    public String getPiesID() {
        return PiesID;
    }

    public void setPiesID(String PiesID) {
        this.PiesID = PiesID;
    }

    /**
     * Returns the list instance held here, not a copy, so adding or removing entries through it
     * changes this object.
     */
    public List<TabCountBean> getTabCount() {
        return TabCount;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too; null is accepted.
     */
    public void setTabCount(List<TabCountBean> TabCount) {
        this.TabCount = TabCount;
    }

    /**
     * Static nested, so a FileBean can be created without a PageHomePo; both lists stay null until
     * set.
     */
    public static class FileBean {
        private List<?> initialPreview;
        private List<?> initialPreviewConfig;

        /**
         * The wildcard type means elements come out only as Object and nothing but null can be
         * added through this reference.
         */
        public List<?> getInitialPreview() {
            return initialPreview;
        }

        public void setInitialPreview(List<?> initialPreview) {
            this.initialPreview = initialPreview;
        }

        public List<?> getInitialPreviewConfig() {
            return initialPreviewConfig;
        }

        public void setInitialPreviewConfig(List<?> initialPreviewConfig) {
            this.initialPreviewConfig = initialPreviewConfig;
        }
    }

    /**
     * Also static nested and not Serializable; name and num both stay null until set.
     */
    public static class TabCountBean {
        private String name;
        private String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * num is kept as text; nothing here checks that it holds a number, so callers parse it
         * themselves.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
