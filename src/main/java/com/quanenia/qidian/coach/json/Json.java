/*
 * Lets a model fill itself from JSON. A subclass returns the object to fill from getEntity, and
 * parse walks that object's declared fields, picks each field's key, and copies in the matching
 * value by reflection. Superclass fields are not visited, because only getDeclaredFields is read.
 * Lists recurse: each array element is parsed into a fresh instance of the list's element type, so
 * models can nest to any depth. Bad input never throws out of parse; it is printed and skipped.
 */
package com.quanenia.qidian.coach.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models: parse fills the declared fields of getEntity() from a JSON object by
 * reflection. The key is the field's {@link Name} when given, else the field's own name. int,
 * long, double, boolean and String fields take the value converted; Object fields take the raw
 * value (JSON null gives null); a List of Json models is filled with parsed elements. Keys that
 * are absent leave the field as it is; static and synthetic fields are skipped.
 */
public abstract class Json {

    /**
     * A null return makes parse do nothing.
     */
    public abstract Object getEntity();

    /** Does nothing when the text is empty or not a JSON object. */
    public void parse(String json) {
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            // Text that is not a JSON object throws JSONException here, which is printed and
            // otherwise ignored.
            parse(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Does nothing when object is null. */
    public void parse(JSONObject object) {
        Object entity = getEntity();
        if (object == null || entity == null) {
            return;
        }
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            Name name = field.getAnnotation(Name.class);
            // An annotation with an empty name falls back to the field name.
            String key = name != null && name.name().length() > 0 ? name.name() : field.getName();
            if (!object.has(key)) {
                continue;
            }
            // Without this, setting a private field would throw IllegalAccessException.
            field.setAccessible(true);
            try {
                setField(entity, field, object, key);
            } catch (Exception e) {
                // A value that cannot be put into this field leaves it as it was.
                e.printStackTrace();
            }
        }
    }

    private static void setField(Object entity, Field field, JSONObject object, String key)
            throws Exception {
        Class<?> type = field.getType();
        Object raw = object.opt(key);
        if (type == int.class) {
            // The current value is the fallback, so a value that cannot be converted, such as
            // "abc" or JSON null for an int, leaves the field unchanged, while "12" for an int
            // becomes 12.
            field.setInt(entity, object.optInt(key, field.getInt(entity)));
        } else if (type == long.class) {
            field.setLong(entity, object.optLong(key, field.getLong(entity)));
        } else if (type == double.class) {
            field.setDouble(entity, object.optDouble(key, field.getDouble(entity)));
        } else if (type == boolean.class) {
            field.setBoolean(entity, object.optBoolean(key, field.getBoolean(entity)));
        } else if (type == String.class) {
            // Any value becomes its text: 5 becomes "5" and a nested object becomes its JSON text;
            // only JSON null gives null.
            field.set(entity, raw == JSONObject.NULL ? null : String.valueOf(raw));
        } else if (type == Object.class) {
            field.set(entity, raw == JSONObject.NULL ? null : raw);
        } else if (List.class.isAssignableFrom(type) && raw instanceof JSONArray) {
            Class<?> element = elementType(field);
            if (element == null) {
                // Lists whose element type does not extend Json are not filled.
                return;
            }
            JSONArray array = (JSONArray) raw;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // The element type needs a no-argument constructor, and setAccessible allows a
                // private one. A missing constructor throws, and the field is left unchanged.
                Constructor<?> constructor = element.getDeclaredConstructor();
                constructor.setAccessible(true);
                Json item = (Json) constructor.newInstance();
                // optJSONObject gives null for an element that is not an object, and parse(null)
                // does nothing, so such an element becomes a default model.
                item.parse(array.optJSONObject(i));
                list.add(item);
            }
            // A new list replaces the old one; for example, [{},{}] gives two elements with
            // default values.
            field.set(entity, list);
        }
    }

    /** The X of a List&lt;X&gt; field when X extends Json, else null. */
    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            // Wildcards and type variables, such as List<? extends X>, are not Class instances, so
            // they give null.
            if (args.length == 1 && args[0] instanceof Class
                    && Json.class.isAssignableFrom((Class<?>) args[0])) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }
}
