package kd.bos.permission.api;

import java.util.Set;
import java.util.TreeSet;

/** Stand-in for the platform's FieldControlRule: the fields that may not be read, and that may not be written. */
public class FieldControlRule {
    public Set<String> canNotReadFields = new TreeSet<>();
    public Set<String> canNotWriteFields = new TreeSet<>();
}
