// Stands in for the app's server (lqsjzx-api), which is not available: the home tab's project
// list and role menu (app/project/getProjectList, app/project/getResourceList).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：用户的项目、按角色给出的菜单。
 * seed.json 的 menus 是菜单树，每个节点 {name, code?, roles?, children?}：roles 列出可使用它的角色；
 * 没有 roles 的节点在任一子节点可用时可用（叶子没有 roles 时人人可用）。
 */
public class HomeRoutes implements Routes {
    private Store store;

    @Override
    public void register(SjzxServer server) {
        this.store = server.store();
        server.post("app/project/getProjectList", this::getProjectList);
        server.post("app/project/getResourceList", this::getResourceList);
    }

    /** 用户所在的项目 [{id, projectname}] */
    private Answer getProjectList(Request req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Store.Project project : store.projectsOf(req.user())) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", project.id);
            item.put("projectname", project.projectname);
            list.add(item);
        }
        return Answer.ok(list);
    }

    /** 用户角色的菜单 [{name, roleStatus, children:[{name, roleStatus, code, children}]}] */
    private Answer getResourceList(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement menu : store.section("menus").getAsJsonArray()) {
            list.add(node(menu.getAsJsonObject(), req.user().roleType));
        }
        return Answer.ok(list);
    }

    private Map<String, Object> node(JsonObject def, String roleType) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", def.get("name").getAsString());
        if (def.has("code")) {
            item.put("code", def.get("code").getAsString());
        }
        List<Map<String, Object>> children = null;
        boolean anyChild = false;
        if (def.has("children")) {
            children = new ArrayList<>();
            for (JsonElement child : def.getAsJsonArray("children")) {
                Map<String, Object> c = node(child.getAsJsonObject(), roleType);
                anyChild |= "1".equals(c.get("roleStatus"));
                children.add(c);
            }
        }
        boolean allowed;
        if (def.has("roles")) {
            allowed = contains(def.getAsJsonArray("roles"), roleType);
        } else {
            allowed = children == null || anyChild;
        }
        item.put("roleStatus", allowed ? "1" : "0");
        if (children != null) {
            item.put("children", children);
        }
        return item;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
