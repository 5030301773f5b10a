// Stands in for the app's server (lqsjzx-api), which is not available: the reports area.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 随车报告：新建、暂存、提交、查询与过磅。数据来自 seed.json 的 reports 段：
 * companies（出发地及车辆）、tenders（标段及磅房）、samples（样品名称 → 型号 → 规格，及可用的检测类型）、
 * normTypes（检测类型 → 检测项目 → 环境及限值）、reports（已有报告）。
 * 报告 state："2" 暂存，"1" 已提交；tstatus："1" 运输中，"0" 运输完成，"2" 运输拒收。
 * 过磅记录（出发、到达、离场）：有 id 为已录入；无 id 时 state "1" 待补录，其他为待录入。
 */
public class ReportRoutes implements Routes {
    private Store store;
    private JsonObject seed;
    private final List<Report> reports = new ArrayList<>();
    private int nextReportId;
    private int nextWaagId;
    private int nextNumber;

    /** 一份报告，字段名即 app 详情（CacheDataDetailBean）读取的名字 */
    static class Report {
        int id;
        String state;
        String tstatus;
        String projectid, projectname, reportNum, produceTime, plate, sample, asphaltReportid;
        String companyid, companyname, endid, tendername, waagId, waagName;
        String asphalt_typeid, asphalt_typeid_name, asphalt_noid, asphalt_noid_name, asphalt_standardid, asphalt_standardid_name;
        String createUserId, creatorName, createTime, endtime;
        List<Check> carData = new ArrayList<>();
        List<String> imageUrl = new ArrayList<>();
        List<Waag> startPlaceData = new ArrayList<>();
        List<Waag> endPlaceData = new ArrayList<>();
        List<Waag> leavePlaceData = new ArrayList<>();
    }

    /** 一条检测数据（CheckProBean） */
    static class Check {
        String zbTypeId, zbTypeIdName, test_proid, testProidName, test_paramid, testParamidName, data;
        String mindata, maxdata, isMin, isMax, condition, hege;
    }

    /** 一次过磅（SubmitDataBean） */
    static class Waag {
        String id;
        int type;
        String state;
        String weight, suttle, isRefuse, creator, creatorName, createTime;
        List<String> imageUrl = new ArrayList<>();
        List<String> qianfengimageUrl = new ArrayList<>();
    }

    @Override
    public void register(SjzxServer server) {
        this.store = server.store();
        this.seed = store.section("reports").getAsJsonObject();
        List<Report> seeded = store.gson().fromJson(seed.get("reports"), new TypeToken<List<Report>>() {
        }.getType());
        for (Report report : seeded) {
            resolve(report);
            for (List<Waag> step : steps(report)) {
                for (Waag waag : step) {
                    if (waag.creator != null) {
                        waag.creatorName = store.userById(Integer.parseInt(waag.creator)).name;
                        nextWaagId = Math.max(nextWaagId, Integer.parseInt(waag.id));
                    }
                }
            }
            netWeight(report);
            reports.add(report);
            nextReportId = Math.max(nextReportId, report.id);
        }
        server.postOpen("app/carReport/getReportNum", this::getReportNum);
        server.post("app/carReport/getCompanyList", req -> named(req, "companies", "companyname"));
        server.post("app/carReport/getCompanyListByTenAndPro", req -> named(req, "companies", "companyname"));
        server.post("app/carReport/getCars", this::getCars);
        server.post("app/carReport/getCarsByCompany", this::getCars);
        server.post("app/carReport/getTenders", req -> named(req, "tenders", "tendername"));
        server.post("app/carReport/getTendersByCondition", req -> named(req, "tenders", "tendername"));
        server.post("app/carReport/getWaagList", this::getWaagList);
        server.post("app/carReport/getAsphaltType", req -> Answer.ok(dics(seed.getAsJsonArray("samples"))));
        server.post("app/carReport/getAsphaltNoid", req -> Answer.ok(dics(children(seed.getAsJsonArray("samples"), req.text("lqlx"), "types"))));
        server.post("app/carReport/getAsphaltStandard", this::getAsphaltStandard);
        server.post("app/carReport/getNormType", this::getNormType);
        // app 以检测类型查 getTestParam 得到检测项目，以检测项目查 getTestProid 得到环境
        server.post("app/carReport/getTestParam", req -> Answer.ok(dics(children(seed.getAsJsonArray("normTypes"), req.text("testProid"), "items"))));
        server.post("app/carReport/getTestProid", req -> Answer.ok(dics(children(allItems(), req.text("normType"), "envs"))));
        server.post("app/carReport/uploadReportImage", req -> Answer.ok(server.saveUploads(req, "report")));
        server.post("app/carReport/addCarReport", this::addCarReport);
        server.post("app/carReport/getTempCarReport", this::getTempCarReport);
        server.post("app/carReport/getTempCarReportInfoById", this::getReportInfo);
        server.post("app/carReport/deleteCarReport", this::deleteCarReport);
        server.post("app/carReport/getStartCarReportList", this::getStartCarReportList);
        server.post("app/carReport/addStartWaagData", this::addWaagData);
    }

    /* 选项 */

    /** 下一个运输报告编号：前缀 + 日期 + 4 位序号 */
    private synchronized Answer getReportNum(Request req) {
        return Answer.ok(seed.get("reportNumPrefix").getAsString() + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", ++nextNumber));
    }

    /** 项目的出发地 [{id, companyname}] 或标段 [{id, tendername}] */
    private Answer named(Request req, String section, String nameField) {
        JsonArray list = new JsonArray();
        for (JsonObject object : ofProject(section, req, null)) {
            JsonObject item = new JsonObject();
            item.add("id", object.get("id"));
            item.add(nameField, object.get(nameField));
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** 项目（或其中一个出发地）的车辆 [{plate}] */
    private Answer getCars(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject company : ofProject("companies", req, "superCompanyId")) {
            for (JsonElement plate : company.getAsJsonArray("cars")) {
                JsonObject item = new JsonObject();
                item.add("plate", plate);
                list.add(item);
            }
        }
        return Answer.ok(list);
    }

    /** 项目（或其中一个标段）的磅房 [{id, waagName}] */
    private Answer getWaagList(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject tender : ofProject("tenders", req, "tenderId")) {
            list.addAll(tender.getAsJsonArray("waags"));
        }
        return Answer.ok(list);
    }

    private Answer getAsphaltStandard(Request req) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement sample : seed.getAsJsonArray("samples")) {
            types.addAll(objects(sample.getAsJsonObject().getAsJsonArray("types")));
        }
        return Answer.ok(dics(children(types, req.text("asphaltNoid"), "specs")));
    }

    /** 样品名称可用的检测类型 */
    private Answer getNormType(Request req) {
        JsonObject sample = find(objects(seed.getAsJsonArray("samples")), req.text("lqlx"));
        List<JsonObject> list = new ArrayList<>();
        if (sample != null) {
            for (JsonElement key : sample.getAsJsonArray("normTypes")) {
                list.add(find(objects(seed.getAsJsonArray("normTypes")), key.getAsString()));
            }
        }
        return Answer.ok(dics(list));
    }

    /* 报告 */

    /**
     * 新建或（带 id）修改一份暂存报告。state 2 暂存（需车牌号），1 提交（各项必填）：提交后进入运输中，出发过磅待录入。
     */
    private synchronized Answer addCarReport(Request req) {
        JsonObject body = req.json().getAsJsonObject();
        String state = req.text("state");
        if (!state.equals("1") && !state.equals("2")) {
            return Answer.fail("报告状态不正确");
        }
        Report report;
        if (req.text("id").isEmpty()) {
            report = new Report();
            report.createUserId = String.valueOf(req.user().id);
        } else {
            report = draft(req, req.text("id"));
        }
        Report edited = store.gson().fromJson(body, Report.class);
        edited.carData = edited.carData == null ? new ArrayList<Check>() : edited.carData;
        edited.imageUrl = edited.imageUrl == null ? new ArrayList<String>() : edited.imageUrl;
        if (edited.plate == null || edited.plate.isEmpty()) {
            return Answer.fail("请选择车牌号");
        }
        req.member(edited.projectid);
        if (state.equals("1")) {
            if (blank(edited.reportNum) || blank(edited.produceTime) || blank(edited.companyid) || blank(edited.endid)
                    || blank(edited.waagId) || blank(edited.asphalt_typeid) || blank(edited.asphalt_noid)
                    || blank(edited.asphalt_standardid)) {
                return Answer.fail("请填写完整报告内容");
            }
            for (Check check : edited.carData) {
                if (blank(check.zbTypeId) || blank(check.test_proid) || blank(check.test_paramid) || blank(check.data)) {
                    return Answer.fail("请填写完整检测项目内容");
                }
            }
        }
        edited.createUserId = report.createUserId;
        resolve(edited);
        edited.id = report.id == 0 ? ++nextReportId : report.id;
        edited.creatorName = req.user().name;
        edited.state = state;
        edited.createTime = Store.now();
        if (state.equals("1")) {
            edited.tstatus = "1";
            edited.startPlaceData.add(open("0"));
        }
        reports.remove(report);
        reports.add(edited);
        return Answer.ok(null, state.equals("1") ? "提交成功" : "暂存成功");
    }

    /** 用户在项目中的暂存报告，按保存时间从新到旧分页：{list, total} */
    private synchronized Answer getTempCarReport(Request req) {
        String projectId = req.member(req.text("projectId"));
        List<Report> drafts = new ArrayList<>();
        for (Report report : reports) {
            if ("2".equals(report.state) && projectId.equals(report.projectid) && mine(req, report)) {
                drafts.add(report);
            }
        }
        sort(drafts, false);
        JsonArray list = new JsonArray();
        for (Report report : req.page(drafts)) {
            list.add(row(report));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", String.valueOf(drafts.size()));
        return Answer.ok(page);
    }

    /** 报告详情（暂存或已提交） */
    private synchronized Answer getReportInfo(Request req) {
        Report report = byId(req.text("id"));
        if (report == null || ("2".equals(report.state) && !mine(req, report))) {
            return Answer.fail("报告不存在");
        }
        req.member(report.projectid);
        return Answer.ok(report);
    }

    /** 删除自己的暂存报告（请求体为报告行的列表，按 id） */
    private synchronized Answer deleteCarReport(Request req) {
        List<Report> gone = new ArrayList<>();
        for (JsonElement row : req.json().getAsJsonArray()) {
            gone.add(draft(req, row.getAsJsonObject().get("id").getAsString()));
        }
        reports.removeAll(gone);
        return Answer.ok(null, "删除成功");
    }

    /**
     * 已提交报告的查询：按运输状态、项目、编号（包含）、提交日期区间、出发地、标段、磅房、车牌筛选；
     * sort "1" 按提交时间从旧到新，其他从新到旧
     */
    private synchronized Answer getStartCarReportList(Request req) {
        String projectId = req.member(req.text("projectid"));
        List<Report> list = new ArrayList<>();
        for (Report r : reports) {
            if ("1".equals(r.state) && projectId.equals(r.projectid) && r.tstatus.equals(req.text("tstatus"))
                    && r.reportNum.contains(req.text("reportNum")) && req.inDays(r.createTime)
                    && matches(req, "companyid", r.companyid) && matches(req, "endid", r.endid)
                    && matches(req, "waagId", r.waagId) && matches(req, "plate", r.plate)) {
                list.add(r);
            }
        }
        sort(list, "1".equals(req.text("sort")));
        JsonArray rows = new JsonArray();
        for (Report r : list) {
            rows.add(row(r));
        }
        return Answer.ok(rows);
    }

    /* 过磅 */

    /**
     * 录入一次过磅（type 1 出发，2 到达，3 离场）。待补录的记录补录后仍为 state "1"；
     * 正常录入时，之前仍待录入的过磅变为待补录，并打开下一步：到达签收后打开离场，拒收则报告拒收且没有离场；
     * 离场完成运输并算出净重。
     */
    private synchronized Answer addWaagData(Request req) {
        Report report = byId(req.text("asphaltCarReportId"));
        if (report == null || !"1".equals(report.state)) {
            return Answer.fail("报告不存在");
        }
        req.member(report.projectid);
        int type = req.number("type", 0);
        if (type < 1 || type > 3) {
            return Answer.fail("过磅类型不正确");
        }
        BigDecimal weight = decimal(req.text("weight"));
        if (weight == null || weight.signum() <= 0) {
            return Answer.fail("请输入正确的重量");
        }
        List<List<Waag>> steps = steps(report);
        List<Waag> step = steps.get(type - 1);
        Waag waag = step.isEmpty() ? open("0") : step.get(0);
        if (waag.id != null) {
            return Answer.fail("该过磅已录入");
        }
        boolean supplement = "1".equals(waag.state);
        if (!supplement && !"1".equals(report.tstatus)) {
            return Answer.fail("0".equals(report.tstatus) ? "该报告已运输完成" : "该报告已拒收");
        }
        String isRefuse = req.text("isRefuse");
        if (type == 2 && !isRefuse.equals("1") && !isRefuse.equals("2")) {
            return Answer.fail("请选择签收状态");
        }
        Waag posted = store.gson().fromJson(req.json(), Waag.class);
        waag.id = String.valueOf(++nextWaagId);
        waag.type = type;
        waag.weight = weight.stripTrailingZeros().toPlainString();
        waag.imageUrl = posted.imageUrl == null ? new ArrayList<String>() : posted.imageUrl;
        if (type == 2) {
            waag.qianfengimageUrl = posted.qianfengimageUrl == null ? new ArrayList<String>() : posted.qianfengimageUrl;
            waag.isRefuse = isRefuse;
        }
        waag.creator = String.valueOf(req.user().id);
        waag.creatorName = req.user().name;
        waag.createTime = Store.now();
        step.clear();
        step.add(waag);
        if (!supplement) {
            for (int i = 0; i < type - 1; i++) {
                if (steps.get(i).isEmpty() || steps.get(i).get(0).id == null) {
                    steps.get(i).clear();
                    steps.get(i).add(open("1"));
                }
            }
            if (type == 1 && report.endPlaceData.isEmpty()) {
                report.endPlaceData.add(open("0"));
            } else if (type == 2 && isRefuse.equals("2")) {
                report.tstatus = "2";
                report.leavePlaceData.clear();
            } else if (type == 2 && report.leavePlaceData.isEmpty()) {
                report.leavePlaceData.add(open("0"));
            } else if (type == 3) {
                report.tstatus = "0";
            }
        }
        netWeight(report);
        report.endtime = Store.now();
        return Answer.ok(null, supplement ? "补录成功" : "提交成功");
    }

    /** 离场记录的净重 = 到达重量 − 离场重量（两者都已录入时） */
    private static void netWeight(Report report) {
        if (!report.leavePlaceData.isEmpty() && !report.endPlaceData.isEmpty()
                && report.leavePlaceData.get(0).weight != null && report.endPlaceData.get(0).weight != null) {
            report.leavePlaceData.get(0).suttle = new BigDecimal(report.endPlaceData.get(0).weight)
                    .subtract(new BigDecimal(report.leavePlaceData.get(0).weight)).toPlainString();
        }
    }

    private static Waag open(String state) {
        Waag waag = new Waag();
        waag.state = state;
        return waag;
    }

    private static List<List<Waag>> steps(Report report) {
        List<List<Waag>> steps = new ArrayList<>();
        Collections.addAll(steps, report.startPlaceData, report.endPlaceData, report.leavePlaceData);
        return steps;
    }

    /* 工具 */

    /** 按 id 填入各名称，并由限值算出每条检测数据的判断条件与结果 */
    private void resolve(Report report) {
        Store.Project project = store.project(report.projectid);
        report.projectname = project == null ? null : project.projectname;
        JsonObject company = find(objects(seed.getAsJsonArray("companies")), report.companyid);
        report.companyname = company == null ? null : company.get("companyname").getAsString();
        JsonObject tender = find(objects(seed.getAsJsonArray("tenders")), report.endid);
        report.tendername = tender == null ? null : tender.get("tendername").getAsString();
        JsonObject waag = tender == null ? null : find(objects(tender.getAsJsonArray("waags")), report.waagId);
        report.waagName = waag == null ? null : waag.get("waagName").getAsString();
        JsonObject sample = find(objects(seed.getAsJsonArray("samples")), report.asphalt_typeid);
        report.asphalt_typeid_name = name(sample);
        JsonObject type = sample == null ? null : find(objects(sample.getAsJsonArray("types")), report.asphalt_noid);
        report.asphalt_noid_name = name(type);
        report.asphalt_standardid_name = name(type == null ? null : find(objects(type.getAsJsonArray("specs")), report.asphalt_standardid));
        report.creatorName = store.userById(Integer.parseInt(report.createUserId)).name;
        for (Check check : report.carData) {
            JsonObject normType = find(objects(seed.getAsJsonArray("normTypes")), check.zbTypeId);
            check.zbTypeIdName = name(normType);
            JsonObject item = normType == null ? null : find(objects(normType.getAsJsonArray("items")), check.test_proid);
            check.testProidName = name(item);
            JsonObject env = item == null ? null : find(objects(item.getAsJsonArray("envs")), check.test_paramid);
            check.testParamidName = name(env);
            if (env == null) {
                continue;
            }
            check.mindata = env.has("min") ? env.get("min").getAsString() : null;
            check.maxdata = env.has("max") ? env.get("max").getAsString() : null;
            check.isMin = check.mindata != null ? "1" : "0";
            check.isMax = check.maxdata != null ? "1" : "0";
            check.condition = check.mindata != null && check.maxdata != null ? check.mindata + "~" + check.maxdata
                    : check.mindata != null ? "≥" + check.mindata : "≤" + check.maxdata;
            BigDecimal value = decimal(check.data);
            boolean pass = value != null && (check.mindata == null || value.compareTo(new BigDecimal(check.mindata)) >= 0)
                    && (check.maxdata == null || value.compareTo(new BigDecimal(check.maxdata)) <= 0);
            check.hege = pass ? "合格" : "不合格";
        }
    }

    /** 列表行（ReportDataBean）：报告的文字字段，不含检测数据、图片与过磅 */
    private JsonObject row(Report report) {
        JsonObject row = store.gson().toJsonTree(report).getAsJsonObject();
        for (String key : new String[]{"carData", "imageUrl", "startPlaceData", "endPlaceData", "leavePlaceData",
                "asphaltReportid"}) {
            row.remove(key);
        }
        return row;
    }

    /** 请求中 projectId 所指项目的 companies 或 tenders；idParam 参数不为空时只取该 id 的一项 */
    private List<JsonObject> ofProject(String section, Request req, String idParam) {
        String projectId = req.member(req.text("projectId"));
        String id = idParam == null ? "" : req.text(idParam);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject object : objects(seed.getAsJsonArray(section))) {
            if (object.get("projectId").getAsString().equals(projectId)
                    && (id.isEmpty() || id.equals(object.get("id").getAsString()))) {
                list.add(object);
            }
        }
        return list;
    }

    /** 报告由请求用户创建 */
    private static boolean mine(Request req, Report report) {
        return report.createUserId.equals(String.valueOf(req.user().id));
    }

    /** 请求用户自己的暂存报告，否则失败 */
    private Report draft(Request req, String id) {
        Report report = byId(id);
        if (report == null || !"2".equals(report.state) || !mine(req, report)) {
            throw new ApiException("暂存报告不存在");
        }
        return report;
    }

    private List<JsonObject> allItems() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject normType : objects(seed.getAsJsonArray("normTypes"))) {
            items.addAll(objects(normType.getAsJsonArray("items")));
        }
        return items;
    }

    /** 按 dicKey 找到的那一项的子列表，没有时为空 */
    private static List<JsonObject> children(Iterable<? extends JsonElement> parents, String key, String field) {
        JsonObject parent = find(parents, key);
        return parent == null ? new ArrayList<JsonObject>() : objects(parent.getAsJsonArray(field));
    }

    /** 字典项 [{dicKey, dicValue}] */
    private static JsonArray dics(Iterable<? extends JsonElement> items) {
        JsonArray list = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = new JsonObject();
            item.add("dicKey", element.getAsJsonObject().get("dicKey"));
            item.add("dicValue", element.getAsJsonObject().get("dicValue"));
            list.add(item);
        }
        return list;
    }

    /** 按 dicKey 或 id 查找 */
    private static JsonObject find(Iterable<? extends JsonElement> items, String key) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonElement id = item.has("dicKey") ? item.get("dicKey") : item.get("id");
            if (id.getAsString().equals(key)) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static String name(JsonObject dic) {
        return dic == null ? null : dic.get("dicValue").getAsString();
    }

    private Report byId(String id) {
        for (Report report : reports) {
            if (String.valueOf(report.id).equals(id)) {
                return report;
            }
        }
        return null;
    }

    /** 按时间（再按 id）排序 */
    private static void sort(List<Report> list, boolean ascending) {
        Comparator<Report> byTime = (a, b) -> a.createTime.equals(b.createTime) ? a.id - b.id : a.createTime.compareTo(b.createTime);
        list.sort(ascending ? byTime : byTime.reversed());
    }

    private static boolean matches(Request req, String name, String value) {
        return req.text(name).isEmpty() || req.text(name).equals(value);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** 数值，不是数时为 null */
    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
