package kd.bos.entity;

/** Stand-in for the platform's PermissionControlType: how a form's permission is controlled, as the data names it. */
public class PermissionControlType {
    public final String type;

    public PermissionControlType(String type) {
        this.type = type;
    }
}
