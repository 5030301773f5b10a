/*
 * Stores and reads typed values in a named Android SharedPreferences file. Booleans, ints, longs,
 * floats and strings go in as native entries, and any other object is Java-serialized and kept as
 * a Base64 string, which getValueByKey tries to turn back into an object. Each overload without a
 * file name passes the instance's spConfigName to its full form. The shared getInstance() instance
 * therefore uses the default file, while getInstance(String) gives a separate instance bound to
 * another file. Writes use apply, so they update memory at once and reach disk later.
 */
package com.alvivik.baselib.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alvivik.baselib.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseInfoSP {

    /**
     * SP管理类的单例
     */
    private static BaseInfoSP baseInfoSharePreference;
    /**
     * SP配置的名字
     */
    private String spConfigName = "sjzx_settings";

    private BaseInfoSP() {
    }

    /**
     * 获取SP管理类
     *
     * @return 返回BaseInfoSP单例
     */
    public static BaseInfoSP getInstance() {
        // Created on the first call and reused by every later call.
        if (baseInfoSharePreference == null) {
            baseInfoSharePreference = new BaseInfoSP();
        }
        return baseInfoSharePreference;
    }

    /**
     * 获取SP管理类
     *
     * @return 返回使用该SP配置名的BaseInfoSP（不改变单例的配置名）
     */
    public static BaseInfoSP getInstance(String spConfigName) {
        // Returns a new object on each call, never cached. Two calls with the same name give
        // different instances that still read and write the same file.
        BaseInfoSP baseInfoSP = new BaseInfoSP();
        baseInfoSP.spConfigName = spConfigName;
        return baseInfoSP;
    }

    /**
     * 保存数据信息
     *
     * @param context 方法执行时的 Context
     * @param key     存储时的key
     * @param value   具体Object数据
     */
    public <T> void saveInfo(Context context, String key, T value) {
        saveInfo(context, spConfigName, key, value);
    }

    /**
     * 保存数据信息
     *
     * @param context  方法执行时的 Context
     * @param spconfig SP配置的名字
     * @param key      存储时的key
     * @param value    具体Object数据
     */
    public void saveInfo(Context context, String spconfig, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spconfig,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Checked in this order, and only these five wrapper types are stored natively. A Double
        // such as 3.5, or a Short, falls through to the serialized branch and is saved as a Base64
        // string, not as a float or int.
        if (value instanceof Boolean) {
            editor.putBoolean(key, Boolean.parseBoolean(value
                    .toString()));
        } else if (value instanceof Integer) {
            editor.putInt(key, Integer.parseInt(value.toString()));
        } else if (value instanceof Long) {
            editor.putLong(key, Long.parseLong(value.toString()));
        } else if (value instanceof Float) {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        } else if (value instanceof String) {
            editor.putString(key, value.toString());
        } else {
            // 针对基本类型以外的对象先序列化再使用Base64编码
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The value must be Serializable; otherwise writeObject throws, the error is only
            // printed, and apply then commits an edit with no change for this key. A null value
            // also lands here and is serialized as a null reference.
            try {
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                // DEFAULT may insert line breaks into the text; decoding with DEFAULT in
                // getValueByKey accepts them.
                String objStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                editor.putString(key, objStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.apply();
    }

    /**
     * 保存数据信息
     *
     * @param context 方法执行时的 Context
     * @param key     存储时的key
     * @param values  字符串Set集合
     */
    public void saveInfoSetString(Context context, String key, Set<String> values) {
        saveInfoSetString(context, spConfigName, key, values);
    }

    /**
     * 保存数据信息
     *
     * @param context  方法执行时的 Context
     * @param spconfig SP配置的名字
     * @param key      存储时的key
     * @param values   字符串Set集合
     */
    public void saveInfoSetString(Context context, String spconfig, String key, Set<String> values) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spconfig,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A set saved here has no Base64 form, so getValueByKey can only return it in its string
        // form.
        editor.putStringSet(key, values);
        editor.apply();
    }

    /**
     * 移除存放在SharePreference的某个字段的值
     *
     * @param context 上下文
     * @param key     需要移除字段数据的key
     * @return 移除成功或失败
     */
    public boolean removeInfo(Context context, String key) {
        return removeInfo(context, spConfigName, key);
    }

    public boolean removeInfo(Context context, String spconfig, String key) {
        // Rejected keys return false before any file is opened.
        if (AppUtil.isNull(key)) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(spconfig,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            return false;
        }
        // True only means the removal was queued by apply; no disk result is reported.
        return true;
    }

    /**
     * 取得当前用户信息中所有的键值对数据
     *
     * @param context 方法执行时的 Context
     * @return 当前用户信息中所有的键值对数据
     */
    public Map<String, ?> getKeyValueMap(Context context) {
        return getKeyValueMap(context, spConfigName);
    }

    public Map<String, ?> getKeyValueMap(Context context, String spconfig) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spconfig, Context.MODE_PRIVATE);
        // Serialized objects show up in this map as their Base64 strings, not as objects.
        return sharedPreferences.getAll();
    }

    /**
     * 根据key取Value值
     *
     * @param context 方法执行时的 Context
     * @param key     need value's key
     * @return value
     */
    public Object getValueByKey(Context context, String key) {
        return getValueByKey(context, spConfigName, key);
    }

    /**
     * 根据key取Value值；无法按Base64反序列化时返回值的字符串形式，找不到key时返回空字符串
     */
    public Object getValueByKey(Context context, String spconfig, String key) {
        // 遍历获取所有的键值对数据
        Map<String, ?> keyValues = getKeyValueMap(context, spconfig);
        // Scans every key rather than looking one up directly. A key that is absent ends the loop
        // and returns an empty string, which looks the same as a stored empty string.
        Iterator<String> iterator = keyValues.keySet().iterator();
        String result = "";
        try {
            while (iterator.hasNext()) {
                String currentKey = iterator.next();
                // 根据键找到想要的值
                if (currentKey.equals(key)) {
                    // Native entries are turned to text before the decode attempt. For example, an
                    // int 5 becomes "5" and a boolean becomes "true". Either decoding or the
                    // stream header check then fails, and the catch blocks return that text, so
                    // such values come back as Strings.
                    result = keyValues.get(currentKey).toString();
                    // 尝试使用Base64解码并反序列化对象
                    byte[] mByte = Base64.decode(result.getBytes(), Base64.DEFAULT);
                    ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // Rebuilds the stored object. Its class must be loadable, or the
                    // ClassNotFoundException branch returns the raw Base64 text instead.
                    return ois.readObject();
                }
            }
            return "";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Every failure path returns the matched value's text, never null, because result is
            // set before decoding starts.
            return result;
        } catch (StreamCorruptedException e) {
            return result;
        } catch (IOException e) {
            return result;
        } catch (Exception e) {
            return result;
        }
    }
}
