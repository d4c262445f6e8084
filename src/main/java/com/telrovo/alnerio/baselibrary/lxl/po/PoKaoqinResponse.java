/*
 * Gson shape of the attendance reply: code and msg, then a list of groups, each with a name,
 * online and total head counts and its people. Each person carries online state, battery level, a
 * distance and a list of sign-in and sign-out pairs. No @SerializedName is used, so each field
 * name must match its JSON key exactly.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤：部门分组，组内人员及其签到段
 */
public class PoKaoqinResponse implements Serializable {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        /**
         * Taken as sent; nothing here checks that the online count is at most the total.
         */
        private int personOnlineCount;
        private int personTotalCount;
        private List<PersonListBean> personList;

        public String getName() {
            return name;
        }

        public int getPersonOnlineCount() {
            return personOnlineCount;
        }

        public int getPersonTotalCount() {
            return personTotalCount;
        }

        public List<PersonListBean> getPersonList() {
            return personList;
        }

        public static class PersonListBean implements Serializable {
            /**
             * Filled from the JSON key "isOnline" and read through isIsOnline.
             */
            private boolean isOnline;
            private String username;
            //电量 0-1
            private double elect;
            private String addWay;
            //里程（米），Gson读作Double
            private Object distance;
            private String userID;
            private List<CheckListBean> checkList;

            public boolean isIsOnline() {
                return isOnline;
            }

            public String getUsername() {
                return username;
            }

            public double getElect() {
                return elect;
            }

            public String getAddWay() {
                return addWay;
            }

            /**
             * Returns Object, so callers must check for a Number before doing arithmetic; it is
             * null when the key is absent.
             */
            public Object getDistance() {
                return distance;
            }

            public String getUserID() {
                return userID;
            }

            public List<CheckListBean> getCheckList() {
                return checkList;
            }

            public static class CheckListBean implements Serializable {
                /**
                 * Both times stay the raw strings from the JSON, and a missing key leaves the
                 * field null.
                 */
                private String signIn;
                private String signOut;

                public String getSignIn() {
                    return signIn;
                }

                public String getSignOut() {
                    return signOut;
                }
            }
        }
    }
}
