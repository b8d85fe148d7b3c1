// Stand-in for the shell platform SDK's weldefen.android.sdk.utils.JSONUtils: turns a JSON array of
// objects into beans, each key set through the bean's setter (setKey) or, without one, its field.
// Keys the bean has no place for, and null values, are skipped.
package weldefen.android.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	private JSONUtils() {
	}

	public static <T> List<T> toList(JSONArray array, Class<T> beanClass)
			throws JSONException, ReflectiveOperationException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			T bean = beanClass.getDeclaredConstructor().newInstance();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!object.isNull(key)) {
					set(bean, object, key);
				}
			}
			list.add(bean);
		}
		return list;
	}

	private static void set(Object bean, JSONObject object, String key)
			throws JSONException, ReflectiveOperationException {
		String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
				method.invoke(bean, read(object, key, method.getParameterTypes()[0]));
				return;
			}
		}
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (field.getName().equals(key)) {
				field.setAccessible(true);
				field.set(bean, read(object, key, field.getType()));
				return;
			}
		}
	}

	private static Object read(JSONObject object, String key, Class<?> type) throws JSONException {
		if (type == String.class) {
			return object.getString(key);
		}
		if (type == int.class || type == Integer.class) {
			return object.getInt(key);
		}
		if (type == long.class || type == Long.class) {
			return object.getLong(key);
		}
		if (type == double.class || type == Double.class) {
			return object.getDouble(key);
		}
		if (type == boolean.class || type == Boolean.class) {
			return object.getBoolean(key);
		}
		return object.get(key);
	}
}
