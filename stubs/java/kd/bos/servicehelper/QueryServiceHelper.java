/*
 * Serves queries from in-memory tables that are read once from the perm-data.json class-path
 * resource into a static map when the class loads. query keeps the rows that every filter accepts
 * and copies only the comma-separated selected fields, while rows hands out the live list,
 * creating an empty one for an unknown table.
 */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the platform's QueryServiceHelper and database: the tables are the rows of the JSON data file
 * perm-data.json on the class path.
 */
public class QueryServiceHelper {
    private static final Map<String, List<DynamicObject>> TABLES = load();

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : rows(entityName)) {
            if (filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                Map<String, Object> values = new LinkedHashMap<>();
                for (String field : selectFields.split(",")) {
                    values.put(field.trim(), row.get(field.trim()));
                }
                result.add(new DynamicObject(values));
            }
        }
        return result;
    }

    /** The stand-in's own access to a table's rows, which its permission service reads and adds to. */
    public static synchronized List<DynamicObject> rows(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new ArrayList<>());
    }

    private static Map<String, List<DynamicObject>> load() {
        try (InputStream in = QueryServiceHelper.class.getResourceAsStream("/perm-data.json")) {
            Map<String, List<Map<String, Object>>> data =
                new ObjectMapper().readValue(in, new TypeReference<Map<String, List<Map<String, Object>>>>() {});
            Map<String, List<DynamicObject>> tables = new HashMap<>();
            data.forEach((name, rows) -> rows.forEach(row -> tables.computeIfAbsent(name, n -> new ArrayList<>())
                .add(new DynamicObject(row))));
            return tables;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
