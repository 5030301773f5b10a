// Stands in for the app's server (lqsjzx-api), which is not available: the warnings area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预警：预警单的列表、详情、扭转、处理、审批与记录。数据来自 seed.json 的 warnings 段：
 * org（项目 → 标段 → 单位 → 部门 → 人员，人员的 username 对应登录用户）、checkCompanies（检测单位）、
 * list（预警单，status：0 待扭转，1 处理中，2 待审批，3 已通过，4 已拒绝；history 为流转记录）。
 */
public class WarnRoutes implements Routes {
    private static final String ZL = "zl_admin", ADMIN = "admin", JT = "jt_admin";
    private static final String[] KINDS = {"Tender", "Company", "Dept", "User"};

    private Store store;
    private final List<JsonObject> warnings = new ArrayList<>();
    private final List<JsonObject> companies = new ArrayList<>();
    /** 组织节点 id → 节点；节点 id → 上级 id */
    private final Map<String, JsonObject> nodes = new HashMap<>();
    private final Map<String, String> parents = new HashMap<>();

    @Override
    public void register(SjzxServer server) {
        this.store = server.store();
        JsonObject seed = store.section("warnings").getAsJsonObject().deepCopy();
        for (JsonElement project : seed.getAsJsonArray("org")) {
            index(project.getAsJsonObject(), null);
        }
        for (JsonElement company : seed.getAsJsonArray("checkCompanies")) {
            companies.add(company.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("list")) {
            JsonObject w = element.getAsJsonObject();
            w.addProperty("projectName", store.project(text(w, "projectId")).projectname);
            w.addProperty("tenderName", text(nodes.get(text(w, "tenderId")), "name"));
            w.addProperty("checkCompanyName", text(company(text(w, "checkCompanyId")), "companyName"));
            JsonArray history = new JsonArray();
            history.add(record("预警单生成", text(w, "alarmTime")));
            if (w.has("history")) {
                history.addAll(w.remove("history").getAsJsonArray());
            }
            w.add("dealTitleStatusVOList", history);
            if (!text(w, "status").equals("0")) {
                distribute(w);
            }
            warnings.add(w);
        }
        server.post("app/alarm/getAlarmDateList", this::getAlarmDateList);
        server.post("app/alarm/getAlarmDateById/{id}", this::getAlarmDateById);
        server.post("app/alarm/updateAlarmDate", this::updateAlarmDate);
        server.post("app/alarm/againReverseById/{id}", this::againReverseById);
        server.post("app/project/getDealListByCondtion", this::getDealListByCondtion);
        server.post("app/project/getUserListByCondtion", this::getUserListByCondtion);
        server.post("app/project/getCompanyByProjectId/{projectId}", this::getCompanyByProjectId);
    }

    private void index(JsonObject node, String parent) {
        nodes.put(text(node, "id"), node);
        parents.put(text(node, "id"), parent);
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                index(child.getAsJsonObject(), text(node, "id"));
            }
        }
    }

    /**
     * 预警单分页列表。status：0 待扭转；1 已扭转（单位管理员：分给自己的处理中预警）；2 待审批；
     * 3 变更记录（申请修改或删除原始数据的）；4 全部。按 projectId、日期、检测单位筛选，按预警时间排序
     */
    private synchronized Answer getAlarmDateList(Request req) {
        String projectId = req.member(req.text("projectId"));
        String status = req.text("status"), company = req.text("checkCompanyId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : warnings) {
            String st = text(w, "status");
            boolean match;
            switch (status) {
                case "1":
                    match = ADMIN.equals(req.user().roleType) ? st.equals("1") && assignedTo(w, req.user())
                            : !st.equals("0");
                    break;
                case "3":
                    match = !text(w, "dealType").isEmpty();
                    break;
                case "4":
                    match = true;
                    break;
                default:
                    match = st.equals(status);
            }
            if (match && text(w, "projectId").equals(projectId) && req.inDays(text(w, "alarmTime"))
                    && (company.isEmpty() || text(w, "checkCompanyId").equals(company))) {
                rows.add(w);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(w -> text(w, "alarmTime"));
        rows.sort("ASC".equals(req.text("orderBy")) ? byTime : byTime.reversed());
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject w : req.page(rows)) {
            JsonObject row = w.deepCopy();
            row.remove("dealTitleStatusVOList");
            page.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page);
        data.put("total", String.valueOf(rows.size()));
        return Answer.ok(data);
    }

    /** 预警单详情：预警单字段 + titleStatus + 流转记录 dealTitleStatusVOList */
    private synchronized Answer getAlarmDateById(Request req) {
        JsonObject w = warning(req, req.text("id")).deepCopy();
        String status = text(w, "status");
        w.addProperty("titleStatus", status.equals("0") ? "" : status);
        return Answer.ok(w);
    }

    /** 预警单流转：1 质量管理员扭转，2 单位管理员处理，3 / 4 交通管理员同意 / 拒绝 */
    private synchronized Answer updateAlarmDate(Request req) {
        JsonObject w = warning(req, req.text("id"));
        Store.User user = req.user();
        String status = req.text("status");
        String title;
        switch (status) {
            case "1":
                allow(user, ZL, w, "0");
                String deadline = req.text("alarmDeadline");
                if (deadline.isEmpty()) {
                    throw new ApiException("请选择预警截止日期");
                }
                // 先在副本上核对处理人，全部存在才写入
                JsonObject chosen = w.deepCopy();
                chosen.addProperty("distributeDealProjectId", req.text("distributeDealProjectId"));
                for (String kind : KINDS) {
                    chosen.addProperty("distributeDeal" + kind + "Ids", req.text("distributeDeal" + kind + "Ids"));
                }
                String names = distribute(chosen);
                for (Map.Entry<String, JsonElement> entry : chosen.entrySet()) {
                    w.add(entry.getKey(), entry.getValue());
                }
                w.addProperty("alarmDeadline", deadline);
                w.addProperty("reverseTime", Store.now());
                w.addProperty("zlUserId", String.valueOf(user.id));
                title = user.name + "扭转预警单，处理人：" + names;
                break;
            case "2":
                allow(user, ADMIN, w, "1");
                if (!assignedTo(w, user)) {
                    throw new ApiException("该预警单未分配给您");
                }
                String reason = req.text("alarmReason"), isolve = req.text("isolve"), dealType = req.text("dealType");
                if (reason.isEmpty()) {
                    throw new ApiException("请输入预警原因说明");
                }
                if (isolve.equals("1")) {
                    if (req.text("alarmSolution").isEmpty()) {
                        throw new ApiException("请输入预警解决情况说明");
                    }
                    if (!dealType.equals("0") && !(dealType.equals("1") && !req.text("modifyData").isEmpty())) {
                        throw new ApiException("请输入修改数值");
                    }
                } else if (isolve.equals("0")) {
                    dealType = "";
                } else {
                    throw new ApiException("请选择是否解决");
                }
                w.addProperty("alarmReason", reason);
                w.addProperty("isolve", isolve);
                w.addProperty("alarmSolution", isolve.equals("1") ? req.text("alarmSolution") : "");
                w.addProperty("dealType", dealType);
                w.addProperty("modifyData", dealType.equals("1") ? req.text("modifyData") : "");
                w.addProperty("dealUserId", String.valueOf(user.id));
                w.addProperty("dealUserName", user.name);
                w.addProperty("dealTime", Store.now());
                title = user.name + "提交处理说明，待审批";
                break;
            case "3":
            case "4":
                allow(user, JT, w, "2");
                w.addProperty("approveUserId", String.valueOf(user.id));
                w.addProperty("approveUserName", user.name);
                w.addProperty("approveTime", Store.now());
                title = user.name + (status.equals("3") ? "审批通过" : "审批拒绝");
                break;
            default:
                throw new ApiException("预警单状态不正确");
        }
        w.addProperty("status", status);
        w.getAsJsonArray("dealTitleStatusVOList").add(record(title, Store.now()));
        return Answer.ok(null);
    }

    /** 撤回扭转：处理中的预警单回到待扭转，清空处理人和截止日期 */
    private synchronized Answer againReverseById(Request req) {
        JsonObject w = warning(req, req.text("id"));
        allow(req.user(), ZL, w, "1");
        w.addProperty("status", "0");
        for (String field : new String[]{"alarmDeadline", "reverseTime", "distributeDealProjectId", "distributeDealProjectName"}) {
            w.remove(field);
        }
        for (String kind : KINDS) {
            w.remove("distributeDeal" + kind + "Ids");
            w.remove("distributeDeal" + kind + "Names");
        }
        w.getAsJsonArray("dealTitleStatusVOList").add(record(req.user().name + "撤回扭转，重新选择处理人", Store.now()));
        return Answer.ok(null);
    }

    /** 组织单位的下级 [{id, name, utype, phone}]；utype 为空时 id 是项目，回答项目本身 */
    private synchronized Answer getDealListByCondtion(Request req) {
        String id = req.text("id"), utype = req.text("utype");
        JsonObject node = nodes.get(id);
        if (node == null || !utype.isEmpty() && !utype.equals(text(node, "utype"))) {
            throw new ApiException("组织单位不存在");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        if (utype.isEmpty()) {
            req.member(id);
            rows.add(row(node));
        } else if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                rows.add(row(child.getAsJsonObject()));
            }
        }
        return Answer.ok(rows);
    }

    /** 按姓名查人员：在 deptId、companyId、tenderId、projectId 中最先不为空的单位下查找 */
    private synchronized Answer getUserListByCondtion(Request req) {
        String scope = req.member(req.text("projectId"));
        for (String key : new String[]{"deptId", "companyId", "tenderId"}) {
            if (!req.text(key).isEmpty()) {
                scope = req.text(key);
                break;
            }
        }
        if (!nodes.containsKey(scope)) {
            throw new ApiException("组织单位不存在");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject node : nodes.values()) {
            if (text(node, "utype").equals("user") && text(node, "name").contains(req.text("name")) && under(text(node, "id"), scope)) {
                rows.add(row(node));
            }
        }
        rows.sort(Comparator.comparing(r -> r.get("id")));
        return Answer.ok(rows);
    }

    /** 项目下的检测单位 [{id, companyName}] */
    private synchronized Answer getCompanyByProjectId(Request req) {
        req.member(req.text("projectId"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject company : companies) {
            for (JsonElement projectId : company.getAsJsonArray("projectIds")) {
                if (projectId.getAsString().equals(req.text("projectId"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("id", text(company, "id"));
                    row.put("companyName", text(company, "companyName"));
                    rows.add(row);
                }
            }
        }
        return Answer.ok(rows);
    }

    /* 规则 */

    private JsonObject warning(Request req, String id) {
        for (JsonObject w : warnings) {
            if (text(w, "id").equals(id)) {
                req.member(text(w, "projectId"));
                return w;
            }
        }
        throw new ApiException("预警单不存在");
    }

    /** 该角色才可操作，且预警单须处于 status */
    private static void allow(Store.User user, String role, JsonObject w, String status) {
        if (!role.equals(user.roleType)) {
            throw new ApiException("您无权进行此操作");
        }
        if (!text(w, "status").equals(status)) {
            throw new ApiException("预警单状态已变更，请刷新后重试");
        }
    }

    /** 用户（组织中 username 相同的人员）或其所在单位是否在预警单的处理人中 */
    private boolean assignedTo(JsonObject w, Store.User user) {
        List<String> ids = new ArrayList<>();
        ids.add(text(w, "distributeDealProjectId"));
        for (String kind : KINDS) {
            ids.addAll(Arrays.asList(text(w, "distributeDeal" + kind + "Ids").split(",")));
        }
        for (JsonObject node : nodes.values()) {
            if (user.username.equals(text(node, "username"))) {
                for (String id = text(node, "id"); id != null; id = parents.get(id)) {
                    if (ids.contains(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 按处理人 id 填入各级名称（以"、"连接），返回全部名称；id 须是该项目中对应层级的单位 */
    private String distribute(JsonObject w) {
        List<String> all = new ArrayList<>();
        String projectId = text(w, "distributeDealProjectId");
        if (!projectId.isEmpty()) {
            if (!projectId.equals(text(w, "projectId"))) {
                throw new ApiException("处理人不存在");
            }
            w.addProperty("distributeDealProjectName", text(nodes.get(projectId), "name"));
            all.add(text(nodes.get(projectId), "name"));
        }
        for (String kind : KINDS) {
            List<String> names = new ArrayList<>();
            for (String id : text(w, "distributeDeal" + kind + "Ids").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                JsonObject node = nodes.get(id);
                if (node == null || !text(node, "utype").equalsIgnoreCase(kind) || !under(id, text(w, "projectId"))) {
                    throw new ApiException("处理人不存在");
                }
                names.add(text(node, "name"));
            }
            w.addProperty("distributeDeal" + kind + "Names", String.join("、", names));
            all.addAll(names);
        }
        if (all.isEmpty()) {
            throw new ApiException("请选择预警处理人");
        }
        return String.join("、", all);
    }

    /** id 是否是 scope 本身或其下级 */
    private boolean under(String id, String scope) {
        for (; id != null; id = parents.get(id)) {
            if (id.equals(scope)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject company(String id) {
        for (JsonObject company : companies) {
            if (text(company, "id").equals(id)) {
                return company;
            }
        }
        return null;
    }

    private static Map<String, String> row(JsonObject node) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "utype", "phone"}) {
            if (node.has(key)) {
                row.put(key, text(node, key));
            }
        }
        return row;
    }

    private static JsonObject record(String title, String time) {
        JsonObject record = new JsonObject();
        record.addProperty("dealTitle", title);
        record.addProperty("time", time);
        return record;
    }

    /** 字段的字符串值，缺失或 null 时为 "" */
    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
