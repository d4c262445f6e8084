/*
 * Models a response whose code and count are both strings and whose data list holds DataBean
 * entries. Each entry describes one item through zip, tile, document and database names, a file
 * path, minimum and maximum zoom, an AABB string, an int id, a version string and a size. Both
 * classes only store values; nothing parses or checks them.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

public class PoOffLIneDataResponse implements Serializable {

    /**
     * code is a String here, unlike the int code of the other responses, so it must be compared
     * with equals rather than ==.
     */
    private String code;
    private String msg;
    private String count;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String ZipName;
        private String TileName;
        /**
         * The accessors keep the leading underscore as get_id and set_id, so bean introspection
         * reports the property as _id.
         */
        private String _id;
        private String DocName;
        /**
         * MinZoom and MaxZoom are plain ints that default to 0; nothing enforces MinZoom <=
         * MaxZoom.
         */
        private int MinZoom;
        private int MaxZoom;
        private String AABB;
        private String ChineseName;
        private String DataBaseName;
        private String FilePath;
        private int DataId;
        /**
         * Version is text, so comparing versions as strings orders "10" before "9"; a numeric
         * comparison needs parsing first.
         */
        private String Version;
        /**
         * Size is an int, so it holds at most 2147483647 and cannot hold a larger value.
         */
        private int Size;

        public String getZipName() {
            return ZipName;
        }

        /**
         * The field ZipName and the parameter zipName differ in case, which is why no this prefix
         * is needed here.
         */
        public void setZipName(String zipName) {
            ZipName = zipName;
        }

        public String getTileName() {
            return TileName;
        }

        public void setTileName(String tileName) {
            TileName = tileName;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getDocName() {
            return DocName;
        }

        public void setDocName(String DocName) {
            this.DocName = DocName;
        }

        public int getMinZoom() {
            return MinZoom;
        }

        public void setMinZoom(int MinZoom) {
            this.MinZoom = MinZoom;
        }

        public int getMaxZoom() {
            return MaxZoom;
        }

        public void setMaxZoom(int MaxZoom) {
            this.MaxZoom = MaxZoom;
        }

        public String getAABB() {
            return AABB;
        }

        public void setAABB(String AABB) {
            this.AABB = AABB;
        }

        public String getChineseName() {
            return ChineseName;
        }

        public void setChineseName(String ChineseName) {
            this.ChineseName = ChineseName;
        }

        public String getDataBaseName() {
            return DataBaseName;
        }

        public void setDataBaseName(String DataBaseName) {
            this.DataBaseName = DataBaseName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }

        public int getDataId() {
            return DataId;
        }

        public void setDataId(int DataId) {
            this.DataId = DataId;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public int getSize() {
            return Size;
        }

        public void setSize(int Size) {
            this.Size = Size;
        }
    }
}
