/*
 * Turns a task or ledger record from the page into a route object holding query, path and title,
 * used to open a detail view. Each route builder edits the given JSON in place and puts that same
 * object under "query", so callers see its changes. The path is chosen from string fields such as
 * PersonType, IsCivilBuss, Type, CheckPointType and LedgerTypeCode, and several flags are added
 * from the sign and application fields. getPersonalRole separately maps the stored UserData JSON
 * to a role string.
 */
package shy.cn.webmanage.utils;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.util.Util_Shared_Manage;

public class TaskTypeManagerUtil {

    /**
     * 获取AJevent路由对象
     *
     * @param json json
     * @return 路由对象
     */
    public static JSONObject getAJEventArouteName(JSONObject json) {
        JSONObject object = new JSONObject();
        String mTitle = "用户详情";
        // optString gives "" for a missing key, so records without PersonType take the business
        // path.
        String typeStr = json.optString("PersonType");
        String path = "/PartyBussinessInfo";
        if (typeStr.equals("民用户")) {
            path = "/PartyCivilInfo";
        }
        try {
            // PartyID overwrites any existing ID, as a string.
            if (json.has("PartyID")) {
                json.put("ID", json.optString("PartyID"));
            }
            object.put("query", json);
            object.put("path", path);
            object.put("title", mTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取AJtask路由对象
     *
     * @param json json
     * @return 路由对象
     */
    public static JSONObject getAJTaskArouteName(JSONObject json) {
        JSONObject object = new JSONObject();
        String mTitle = "用户详情";
        // Only the exact value "civil" selects the community path; anything else, including a
        // missing key, uses the task path.
        String typeStr = json.optString("IsCivilBuss");
        String path = "/BCivilCheckTask";
        if (typeStr.equals("civil")) {
            path = "/CheckPlanCommunity";
        }
        try {
            if (json.has("PartyID")) {
                json.put("ID", json.optString("PartyID"));
            }
            object.put("query", json);
            object.put("path", path);
            object.put("title", mTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取一般计划路由对象
     *
     * @param json json
     * @return 路由对象
     */
    public static JSONObject getTaskArouteName(JSONObject json) {
        // Stays null for any Type other than the three handled; with a null value, put removes
        // "path", so the returned object has no path key.
        String path = null;
        String type = json.optString("Type");
        // Only this branch and the AJ branch set TaskType; the XJ branch leaves it unchanged.
        if (type.equals("PlanType_WHBY")) {
            try {
                json.put("TaskType", "WHBY");
                String value = json.optString("CheckPointType");
                switch (value) {
                    //调压柜
                    case "调压柜":
                        path = "/RegulatorLedgerInfo";
                        break;
                    //阀门井
                    case "阀门井":
                        // A missing key reads as "". The flags choose one of three views: apply,
                        // when not applied or rejected; sign in, when approval is complete; or no
                        // sign. The apply and sign-in views also require status "已领取" with no
                        // sign-in or sign-out date.
                        json.put("SignInView", false);
                        // 未申请或申请被拒绝，显示申请
                        if ((!json.optString("AirtightSpaceCard").equals("已申请") || json.optString("ASCardApplyStatus").equals("ASCApplyStatus_JJ"))
                                && (json.optString("SignStates").equals("已领取") && json.optString("SignInDate").equals("") && json.optString("SignOutDate").equals(""))) {
                            json.put("ApplicationSign", true);
                            // 申请已完成，显示签到
                        } else if (json.optString("ASCardApplyStatus").equals("ASCApplyStatus_WC")
                                && json.optString("SignStates").equals("已领取")
                                && json.optString("SignInDate").equals("") && json.optString("SignOutDate").equals("")) {
                            json.put("SignInView", true);
                        } else if (json.optString("AirtightSpaceCard").equals("已申请") && (!json.optString("ASCardApplyStatus").equals("ASCApplyStatus_WC") && !json.optString("SignStates").equals("未领取"))) {
                            json.put("NoSign", true);
                        }
                        path = "/ValveWellLedgerInfo";
                        break;
                    //阴极桩
                    case "阴极桩":
                        path = "/KathodeInfo";
                        break;
                    default:
                        path = null;
                        break;
                }
            } catch (JSONException JSOE) {
                JSOE.printStackTrace();
                path = null;
            }
        } else if (type.equals("PlanType_AJ")) {
            try {
                json.put("TaskType", "AJ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String value = json.optString("LedgerTypeCode");
            switch (value) {
                //调压柜
                case "LedgerType_Station":
                    path = "/RegulatorLedgerInfo";
                    break;
                //阀门井
                case "LedgerType_ValveWell":
                    path = "/ValveWellLedgerInfo";
                    break;
                //阴极桩
                case "阴极桩":
                    path = "/KathodeInfo";
                    break;
                default:
                    path = null;
                    break;
            }
        } else if (type.equals("PlanType_XJ")) {
            String value = json.optString("LedgerTypeCode");
            switch (value) {
                // 管网
                case "管网":
                    path = "/PipeInfo";
                    break;
                //调压柜
                case "LedgerType_Station":
                    path = "/RegulatorLedgerInfo";
                    break;
                //阀门井
                case "LedgerType_ValveWell":
                    path = "/ValveWellLedgerInfo";
                    break;
                case "阴极桩":
                    path = "/KathodeInfo";
                    break;

                default:
                    // Unlike the other two types, unknown ledger codes here fall back to the
                    // generic device page instead of null.
                    path = "/DeviceLedgerInfo";
                    break;
            }
        }
        JSONObject object = new JSONObject();
        try {
            // Returns null when ID is missing or 0. ID is read as a number, and a non-numeric
            // ID counts as 0.
            if (!json.has("ID")) {
                return null;
            } else if (json.optLong("ID") == 0) {
                return null;
            }
            // Marks a record that is signed in but not yet signed out.
            if (json.optString("SignOutDate").equals("") && !json.optString("SignInDate").equals("")) {
                json.put("isSignView", true);
            }
            if (json.optString("SignStates").equals("已领取") && json.optString("SignOutDate").equals("") && !json.optString("SignInDate").equals("")) {
                // This can turn the SignInView=false set in the valve-well branch back to true.
                json.put("SignInView", true);
            }
            // Always true here, since a missing ID returned above.
            if (json.has("ID") || json.has("LedgerId")) {
                //添加巡检id
                json.put("taskID", json.optString("ID"));
                json.put("ID", json.optString("LedgerId"));
                json.put("planTaskID", json.optString("taskID"));
            }
            object.put("query", json);
            object.put("path", path);
            object.put("title", "详情");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取数据判断角色权限
     *
     * @return 权限角色字符串
     */
    public static String getPersonalRole() {
        // If UserData does not parse as JSON, the exception is swallowed and "" is returned.
        String UserData = Util_Shared_Manage.getString("UserData");
        try {
            JSONObject object = new JSONObject(UserData);
            if (object.has("Role")) {
                String roleStr = object.optString("Role") + "";
                // Substring matches are used, so a Role containing both names returns
                // SecurityInspector because it is tested first.
                if (roleStr.contains("SecurityInspector") || roleStr.contains("ajy")) {
                    return "SecurityInspector";
                } else if (roleStr.contains("ProcessInspector")) {
                    return "ProcessInspector";
                }
            }
            // Reached only when Role is missing or matched neither name; a super user is treated
            // as ProcessInspector.
            if (object.has("IsSuper")) {
                String roleStr = object.optString("IsSuper") + "";
                if (roleStr.contains("true")) {
                    return "ProcessInspector";
                }
            }
        } catch (JSONException e) {

        }

        return "";
    }
}
