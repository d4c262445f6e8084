/*
 * Gson shape of the track history: code, then named groups, each with a list of segments giving
 * sign-in and sign-out strings, a record ID, task and danger counts and a distance.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

/**
 * 历史轨迹：按日期分组的巡检段
 */
public class PoLineSectionResponse implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private List<DataListBean> dataList;

        public String getName() {
            return name;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean implements Serializable {
            private String signIn;
            private String signOut;
            private String patrolRecordID;
            /**
             * A missing taskNum reads as 0, while a missing dangerNum stays null because it is
             * boxed, so getDangerNum needs a null check before unboxing.
             */
            private int taskNum;
            private Integer dangerNum;
            //公里
            private double distance;

            public String getSignIn() {
                return signIn;
            }

            public String getSignOut() {
                return signOut;
            }

            public String getPatrolRecordID() {
                return patrolRecordID;
            }

            public int getTaskNum() {
                return taskNum;
            }

            public Integer getDangerNum() {
                return dangerNum;
            }

            public double getDistance() {
                return distance;
            }
        }
    }
}
