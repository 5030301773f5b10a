// Stands in for the app's server (lqsjzx-api), which is not available: the residents area
// (app/stationing/*): suppliers per user, resident records saved or submitted, lists, detail, photos.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 驻场记录：新建、暂存、提交、查询与详情。数据来自 seed.json 的 residents 段：
 * suppliers 为各项目的驻点单位 {id, name, projectId}；access 为每个用户可记录的单位 id；
 * records 为已有记录（owner 为创建人的账号，暂存记录只有创建人可见、可改、可删）。
 */
public class ResidentRoutes implements Routes {
    private static final String SAVED = "2";
    private static final String SUBMITTED = "1";
    private static final int MAX_PHOTOS = 5;

    private SjzxServer server;
    private Store store;
    private List<Supplier> suppliers;
    private Map<String, List<String>> access;
    private final List<Record> records = new ArrayList<>();
    private int lastId;

    /** 驻点单位 */
    static class Supplier {
        String id;
        String name;
        String projectId;
    }

    /** 驻场记录（图片为地址列表） */
    static class Record {
        String id;
        String projectId;
        String supperId;
        String submitter;
        String content;
        String recordTime;
        String state;
        String owner;
        List<String> urls = new ArrayList<>();
    }

    @Override
    public void register(SjzxServer server) {
        this.server = server;
        this.store = server.store();
        JsonObject seed = store.section("residents").getAsJsonObject();
        suppliers = store.gson().fromJson(seed.get("suppliers"), new TypeToken<List<Supplier>>() {
        }.getType());
        access = store.gson().fromJson(seed.get("access"), new TypeToken<Map<String, List<String>>>() {
        }.getType());
        for (JsonElement element : seed.getAsJsonArray("records")) {
            Record record = store.gson().fromJson(element, Record.class);
            if (record.urls == null) {
                record.urls = new ArrayList<>();
            }
            lastId = Math.max(lastId, Integer.parseInt(record.id));
            records.add(record);
        }
        server.post("app/stationing/getCompanyByUser", this::getCompanyByUser);
        server.post("app/stationing/getStationingData", this::getStationingData);
        server.post("app/stationing/getStationingDataById", this::getStationingDataById);
        server.post("app/stationing/uploadStationingImage", this::uploadStationingImage);
        server.post("app/stationing/addStationingData", this::addStationingData);
        server.post("app/stationing/deleteStationingData", this::deleteStationingData);
    }

    /** 用户在该项目中可记录的驻点单位 [{id, name}] */
    private synchronized Answer getCompanyByUser(Request req) {
        String projectId = req.member(req.text("projectId"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Supplier supplier : suppliersOf(req.user(), projectId)) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", supplier.id);
            item.put("name", supplier.name);
            list.add(item);
        }
        return Answer.ok(list);
    }

    /**
     * 记录列表 {list}：按项目、状态（暂存只含本人的）、单位、日期（含两端）筛选，按记录时间排序
     * （sort 1 升序、2 降序），从 startRow 起取 pageSize 条
     */
    private synchronized Answer getStationingData(Request req) {
        String projectId = req.member(req.text("projectId"));
        String state = state(req);
        String supperId = req.text("supperId");
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (record.projectId.equals(projectId) && record.state.equals(state)
                    && (SUBMITTED.equals(state) || record.owner.equals(req.user().username))
                    && (supperId.isEmpty() || record.supperId.equals(supperId)) && req.inDays(record.recordTime)) {
                found.add(record);
            }
        }
        Comparator<Record> byTime = Comparator.comparing((Record r) -> r.recordTime)
                .thenComparing(r -> Integer.parseInt(r.id));
        found.sort("2".equals(req.text("sort")) ? byTime.reversed() : byTime);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record record : req.page(found)) {
            list.add(view(record));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Answer.ok(data);
    }

    /** 一条记录的全部字段 */
    private synchronized Answer getStationingDataById(Request req) {
        return Answer.ok(view(visibleRecord(req.user(), req.text("id"))));
    }

    /** 保存上传的图片，data 为地址数组（按上传顺序） */
    private Answer uploadStationingImage(Request req) {
        return Answer.ok(server.saveUploads(req, "stationing"), "上传成功");
    }

    /** 新建（无 id）或修改本人的暂存记录；state 2 暂存、1 提交 */
    private synchronized Answer addStationingData(Request req) {
        String projectId = req.member(req.text("projectId"));
        String state = state(req);
        String content = req.text("content");
        if (content.isEmpty()) {
            return Answer.fail("请填写文字描述");
        }
        String supperId = req.text("supperId");
        if (supplierOf(req.user(), projectId, supperId) == null) {
            return Answer.fail("请选择供应商");
        }
        String recordTime = req.text("recordTime");
        if (recordTime.isEmpty()) {
            recordTime = Store.now().substring(0, 16);
        }
        if (!recordTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            return Answer.fail("记录时间格式错误");
        }
        List<String> photos = new ArrayList<>();
        JsonElement body = req.json();
        JsonElement urls = body != null && body.isJsonObject()
                ? body.getAsJsonObject().get("stationingUrls") : null;
        if (urls != null && urls.isJsonArray()) {
            for (JsonElement url : urls.getAsJsonArray()) {
                photos.add(url.getAsJsonObject().get("url").getAsString());
            }
        }
        if (photos.size() > MAX_PHOTOS) {
            return Answer.fail("现场照片最多" + MAX_PHOTOS + "张");
        }
        Record record;
        String id = req.text("id");
        if (id.isEmpty()) {
            record = new Record();
            record.id = String.valueOf(++lastId);
            record.owner = req.user().username;
        } else {
            record = visibleRecord(req.user(), id);
            if (!SAVED.equals(record.state)) {
                return Answer.fail("该记录已提交，不能修改");
            }
        }
        record.projectId = projectId;
        record.supperId = supperId;
        record.submitter = req.text("submitter");
        record.content = content;
        record.recordTime = recordTime;
        record.state = state;
        record.urls = photos;
        if (id.isEmpty()) {
            records.add(record);
        }
        return Answer.ok(null, SAVED.equals(state) ? "暂存成功" : "提交成功");
    }

    /** 删除本人的暂存记录，body 为 id 数组（可为空） */
    private synchronized Answer deleteStationingData(Request req) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonArray()) {
            return Answer.fail("请选择要删除的记录");
        }
        List<Record> remove = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray()) {
            Record record = visibleRecord(req.user(), id.getAsString());
            if (!SAVED.equals(record.state)) {
                return Answer.fail("已提交的记录不能删除");
            }
            remove.add(record);
        }
        records.removeAll(remove);
        return Answer.ok(null, "删除成功");
    }

    /** 请求中的 state，须为暂存或提交 */
    private static String state(Request req) {
        String state = req.text("state");
        if (!SAVED.equals(state) && !SUBMITTED.equals(state)) {
            throw new ApiException("记录状态错误");
        }
        return state;
    }

    private List<Supplier> suppliersOf(Store.User user, String projectId) {
        List<Supplier> list = new ArrayList<>();
        List<String> ids = access.get(user.username);
        for (Supplier supplier : suppliers) {
            if (supplier.projectId.equals(projectId) && ids != null && ids.contains(supplier.id)) {
                list.add(supplier);
            }
        }
        return list;
    }

    private Supplier supplierOf(Store.User user, String projectId, String supperId) {
        for (Supplier supplier : suppliersOf(user, projectId)) {
            if (supplier.id.equals(supperId)) {
                return supplier;
            }
        }
        return null;
    }

    /** 用户可见的记录：所在项目中已提交的，或本人暂存的；否则失败 */
    private Record visibleRecord(Store.User user, String id) {
        for (Record record : records) {
            if (record.id.equals(id) && user.projectIds.contains(record.projectId)
                    && (SUBMITTED.equals(record.state) || record.owner.equals(user.username))) {
                return record;
            }
        }
        throw new ApiException("记录不存在");
    }

    /** ResidentRecordBean 的字段 */
    private Map<String, Object> view(Record record) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", record.id);
        item.put("projectId", record.projectId);
        Store.Project project = store.project(record.projectId);
        item.put("projectName", project == null ? "" : project.projectname);
        item.put("supperId", record.supperId);
        String supperName = "";
        for (Supplier supplier : suppliers) {
            if (supplier.id.equals(record.supperId)) {
                supperName = supplier.name;
            }
        }
        item.put("supperName", supperName);
        item.put("submitter", record.submitter);
        item.put("content", record.content);
        item.put("recordTime", record.recordTime);
        item.put("state", record.state);
        List<Map<String, String>> urls = new ArrayList<>();
        for (String url : record.urls) {
            Map<String, String> u = new LinkedHashMap<>();
            u.put("url", url);
            urls.add(u);
        }
        item.put("stationingUrls", urls);
        return item;
    }
}
