/*
 * Sets a field by name through reflection, overriding access checks; only fields declared on the
 * object's own class are found, not inherited ones. A null object does nothing, and any failure,
 * such as a missing field or a wrong value type, is printed and swallowed.
 */
package com.leo.platformlib.tools;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static void setFieldValue(Object object, String fieldName, Object value) {
        if (null != object) {
            try {
                Class clz = object.getClass();
                Field field = clz.getDeclaredField(fieldName);
                if (null != field) {
                    field.setAccessible(true);
                    field.set(object, value);
                } else {
                    throw new IllegalAccessException("Can't find the field on the object, filed name " + fieldName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
