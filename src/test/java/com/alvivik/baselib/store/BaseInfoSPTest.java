/*
 * Checks BaseInfoSP against real SharedPreferences under Robolectric. Primitives and strings are
 * stored natively and read back as text, other objects are serialized and restored as equal
 * values, named instances keep their own file, and missing or removed keys read as the empty
 * string.
 */
package com.alvivik.baselib.store;

import android.content.Context;

import com.alvivik.data.center.SjzxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * BaseInfoSP 的存储规则：基本类型原样保存、其他对象序列化保存、找不到 key 时返回空字符串
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoSPTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BaseInfoSP sp = BaseInfoSP.getInstance();

    @Test
    public void runsInTheManifestApplication() {
        // Robolectric creates the application class named in the manifest, so the context used by
        // these tests is an SjzxApplication.
        assertTrue(context instanceof SjzxApplication);
    }

    @Test
    public void nativeTypesComeBackAsTheirText() {
        sp.saveInfo(context, "count", 5);
        sp.saveInfo(context, "flag", true);
        sp.saveInfo(context, "name", "zhangsan");
        // Reading the int straight from the default sjzx_settings file shows it was stored as an
        // int, while getValueByKey still returns the String "5".
        assertEquals(5, context.getSharedPreferences("sjzx_settings", Context.MODE_PRIVATE).getInt("count", 0));
        assertEquals("5", sp.getValueByKey(context, "count"));
        assertEquals("true", sp.getValueByKey(context, "flag"));
        assertEquals("zhangsan", sp.getValueByKey(context, "name"));
    }

    @Test
    public void objectsAreSerializedAndRestored() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        sp.saveInfo(context, "list", list);
        // assertEquals relies on ArrayList.equals, so the restored value only has to be an equal
        // list, not the same instance.
        assertEquals(list, sp.getValueByKey(context, "list"));
    }

    @Test
    public void aNamedInstanceKeepsItsOwnFileAndLeavesTheDefaultOne() {
        BaseInfoSP other = BaseInfoSP.getInstance("other_settings");
        other.saveInfo(context, "name", "lisi");
        assertEquals("lisi", context.getSharedPreferences("other_settings", Context.MODE_PRIVATE).getString("name", ""));
        // Robolectric starts each test with empty preferences, so "" here shows the named instance
        // did not write into the default file.
        assertEquals("", sp.getValueByKey(context, "name"));
        // The no-argument getInstance must keep returning the one shared instance even after a
        // named instance has been created.
        assertTrue(BaseInfoSP.getInstance() == sp);
    }

    @Test
    public void missingOrRemovedKeyGivesEmptyString() {
        assertEquals("", sp.getValueByKey(context, "nothing"));
        sp.saveInfo(context, "gone", "x");
        assertTrue(sp.removeInfo(context, "gone"));
        assertEquals("", sp.getValueByKey(context, "gone"));
        // A null key is not an error; removeInfo just reports false.
        assertFalse(sp.removeInfo(context, null));
    }
}
