package kd.bos.permission.model;

/** Stand-in for the platform's PermResult: whether a permission change succeeded, and what it did. */
public class PermResult {
    public final boolean success;
    public final String msg;

    public PermResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
