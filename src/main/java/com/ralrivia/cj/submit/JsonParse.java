/*
 * Turns JSON text into bean objects by reflection. For each declared field of the target class it
 * builds a setter name by capitalising the first letter, looks up a public setter taking the
 * field's type, and invokes it with the JSON value of the same name. The list parser and the
 * single-object parser share that field loop. The overloads that add child lists parse the parent
 * first, then re-read the JSON and hand each element to setChildList, which parses a nested array
 * through the list parser and passes it to a setXxx(List) method. Failures are logged and give an
 * empty list or null instead of throwing.
 */
package com.ralrivia.cj.submit;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1，解析客户端的json串的处理类 2，使用反射机制对json串进行解析
 */
public class JsonParse {

	/**
	 * The shared instance returned by getJsonParse; the private constructor keeps callers going
	 * through it.
	 */
	public static JsonParse jsonParse = new JsonParse();

	private JsonParse() {
	}

	public static JsonParse getJsonParse() {
		return jsonParse;
	}

	/**
	 * 功 能: web数据解析处理转换为集合list对象 参 数: key:json为一个集合的对象的字符串 strArray:为web数据 cla:为需要进行实例化的javabean类
	 * 返 回： : 解析好webdata数据 List标识
	 */
	public ArrayList<Object> parseWebDataToList(String key, String strArray, Class<?> cla) {
		// Returned even when parsing fails, so missing input gives an empty list rather than null;
		// beans parsed before an error stay in it.
		ArrayList<Object> alObjects = new ArrayList<Object>();
		try {
			if (strArray != null && !"".equals(strArray)) {
				if (key != null && !"".equals(key)) {
					// With a key, the text must be an object and the value under the key is
					// re-serialised, e.g. {"rows":[...]} with key "rows" gives "[...]"; a missing
					// key throws into the outer catch.
					JSONObject json = new JSONObject(strArray);
					strArray = json.get(key).toString();
				}

				if (strArray != null && !"".equals(strArray)) {
					Object object = null;
					Field[] fields = cla.getDeclaredFields(); // 获取javabean类的属性（含private）
					JSONArray array = new JSONArray(strArray);
					for (int i = 0; i < array.length(); i++) {
						object = cla.newInstance();
						JSONObject jsonObject = array.getJSONObject(i);
						for (int j = 0, len = fields.length; j < len; j++) {
							Field field = fields[j];
							String name = field.getName(); // 获取属性名称
							String setM = "set" + name.substring(0, 1).toUpperCase() + name.substring(1); // 获取setXXX方法名称
							// getMethod throws when any declared field lacks a public setter of
							// exactly its type, which aborts the whole parse in the outer catch,
							// not just this field.
							Method m = cla.getMethod(setM, field.getType()); // 获取set方法
							try {
								// A missing JSON key throws here and is only logged; a value whose
								// runtime type does not fit the setter parameter also lands in
								// this catch, leaving that field at its default.
								Object object2 = jsonObject.get(name);
								if (object2 != null) {
									m.invoke(object, object2); // 执行set，用于为javabean对象赋值
								}
							} catch (Exception e) {
								Log.i("tag", "JsonParse-->parseWebDataToList() ERROR: json parse error: key not exists ");
							}

						}
						alObjects.add(object);
					}
				}
			}
		} catch (Exception e) {
			Log.i("tag", "JsonParse-->parseWebDataToList() ERROR: JsonParse web data json parse error " + e.getMessage());
		}
		return alObjects;
	}

	/**
	 * 功 能: 同上，每个对象另含子集合：json对象中childlistKey的数组解析为childcla，经setXXX(List)按childKey赋值
	 */
	public List<Object> parseWebDataToList(String key, String strArray, Class<?> cla, Class<?> childcla, String childKey, String childlistKey) {
		// The parent list is built first and child lists are attached by index, so element i of
		// the list is matched with element i of the JSON array.
		List<Object> alObjects = parseWebDataToList(key, strArray, cla);
		try {
			// Re-parses the same text to reach the raw objects again; with a key, the value under
			// it must be a JSON array here.
			JSONArray array = key != null && !"".equals(key) ? new JSONObject(strArray).getJSONArray(key) : new JSONArray(strArray);
			for (int i = 0; i < alObjects.size(); i++) {
				// Each element's own JSON is passed with childlistKey as the key, so its
				// childlistKey array becomes the child list set through the setter named after
				// childKey; an error stops attaching for all remaining elements.
				setChildList(alObjects.get(i), array.getJSONObject(i).toString(), childcla, childKey, childlistKey);
			}
		} catch (Exception e) {
			Log.i("tag", "JsonParse-->parseWebDataToList() ERROR: child list parse error " + e.getMessage());
		}
		return alObjects;
	}

	/**
	 * 功 能: web数据解析处理转换为javabean对象 参 数: strArray:为web数据 cla:为需要进行实例化的javabean类 返 回： :
	 * 解析好webdata数据 javabean对象
	 */
	public Object parseWebDataToObject(String key, String strArray, Class<?> cla) {
		Object object = null;
		try {
			if (strArray != null && !"".equals(strArray)) {
				JSONObject jsonObject = null;
				if (key != null && !"".equals(key)) {
					jsonObject = new JSONObject(strArray);
					strArray = jsonObject.get(key).toString();
				}

				if (strArray != null && !"".equals(strArray)) {
					Field[] fields = null;
					// Without a key the whole text is the object; with a key jsonObject still
					// holds the outer object, so fields are read from the outer object, not from
					// the value under the key.
					if (jsonObject == null) {
						jsonObject = new JSONObject(strArray);
					}
					fields = cla.getDeclaredFields(); // 获取javabean类的属性（含private）

					object = cla.newInstance();
					for (int j = 0, len = fields.length; j < len; j++) {
						Field field = fields[j];
						String name = field.getName(); // 获取属性名称
						String setM = "set" + name.substring(0, 1).toUpperCase() + name.substring(1); // 获取setXXX方法名称
						Method m = cla.getMethod(setM, field.getType()); // 获取set方法
						try {
							Object object2 = jsonObject.get(name);
							if (object2 != null) {
								m.invoke(object, object2); // 执行set，用于为javabean对象赋值
							}

						} catch (Exception e) {
							Log.i("tag", "JsonParse-->parseWebDataToObject() ERROR: json parse error: key not exists");
						}

					}
				}
			}
		} catch (Exception e) {
			Log.i("tag", "JsonParse-->parseWebDataToObject() ERROR: JsonParse web data json parse error " + e.getMessage());
		}
		// null when the input is empty or parsing aborted; a bean whose fields partly failed is
		// still returned.
		return object;
	}

	/**
	 * 功 能: web数据解析为javabean对象，json中listKey的数组解析为includeclass集合，经setXXX(List)按listKey赋值
	 */
	public Object parseWebDataToObjectInCludeList(String strArray, Class<?> cla, Class<?> includeclass, String listKey) {
		Object object = parseWebDataToObject(null, strArray, cla);
		try {
			// The same listKey names both the setter and the JSON array; a null object from a
			// failed parse makes this throw, and the throw is only logged.
			setChildList(object, strArray, includeclass, listKey, listKey);
		} catch (Exception e) {
			Log.i("tag", "JsonParse-->parseWebDataToObjectInCludeList() ERROR: include list parse error " + e.getMessage());
		}
		return object;
	}

	/**
	 * e.g. name "items" calls setItems(List) with the list parsed from the array under listKey in
	 * json.
	 */
	private void setChildList(Object object, String json, Class<?> cla, String name, String listKey) throws Exception {
		String setM = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
		object.getClass().getMethod(setM, List.class).invoke(object, parseWebDataToList(listKey, json, cla));
	}

}
