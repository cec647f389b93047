/*
 * Wraps the given map; missing fields read as null, 0 or false.
 */
package kd.bos.dataentity.entity;

import java.util.Map;

/** Stand-in for the platform ORM's DynamicObject: one row, read by field name. */
public class DynamicObject {
    private final Map<String, Object> values;

    public DynamicObject(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        Object value = values.get(name);
        return value == null ? 0L : Long.parseLong(String.valueOf(value));
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(getString(name));
    }
}
