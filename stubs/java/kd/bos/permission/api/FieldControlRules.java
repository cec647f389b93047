package kd.bos.permission.api;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the platform's FieldControlRules: a FieldControlRule for each org id. */
public class FieldControlRules {
    public Map<Long, FieldControlRule> orgRules = new TreeMap<>();
}
