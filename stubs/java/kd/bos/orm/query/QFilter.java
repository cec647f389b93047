package kd.bos.orm.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in for the platform ORM's QFilter: property, condition ("=" or "in") and value, joined by or. */
public class QFilter implements Serializable {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** Whether a row meets this filter or any filter joined to it by or; values compare as text. */
    public boolean test(DynamicObject row) {
        String actual = row.getString(property);
        boolean met = "in".equalsIgnoreCase(cp)
            ? ((Collection<?>) value).stream().anyMatch(v -> String.valueOf(v).equals(actual))
            : String.valueOf(value).equals(actual);
        return met || ors.stream().anyMatch(filter -> filter.test(row));
    }
}
