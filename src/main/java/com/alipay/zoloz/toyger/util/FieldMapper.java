/*
 * Turns an object's fields into a name-to-string map by reflection. toMap gets the raw values from
 * getFieldValues, converts each one with string concatenation, and logs and swallows any error,
 * returning whatever map it has built.
 */
package com.alipay.zoloz.toyger.util;

import com.alipay.mobile.security.bio.log.BioLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class FieldMapper {

    public FieldMapper() {
    }

    public static HashMap<String, String> toMap(Object object) {
        HashMap map = new HashMap();
        try {
            Map fieldValues = getFieldValues(object);
            if (fieldValues == null || fieldValues.isEmpty()) {
                return map;
            }

            Iterator iterator = fieldValues.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                // Appending "" turns a null value into the text "null" and any other value into
                // its toString.
                map.put(entry.getKey(), entry.getValue() + "");
            }
        } catch (Throwable e) {
            BioLog.logException(e);
        }

        return map;
    }

    private static Map<String, Object> getFieldValues(Object object) throws IllegalAccessException {
        if (object == null) {
            return null;
        } else {
            HashMap result = new HashMap();

            // Only fields declared on the runtime class itself are read, statics included;
            // inherited public fields appear only through the fallback, when the class declares
            // none.
            Field[] fields = object.getClass().getDeclaredFields();
            if (fields == null || fields.length == 0) {
                fields = object.getClass().getFields();
            }

            Field[] fieldArray = fields;
            int count = fields.length;

            for (int i = 0; i < count; ++i) {
                Field field = fieldArray[i];
                field.setAccessible(true);
                result.put(field.getName(), field.get(object));
            }

            return result;
        }
    }
}
