package kd.bos.permission.model.perm.req;

/** Stand-in for the platform's UserAssignDimRoleReq: a user given a role in an org. */
public class UserAssignDimRoleReq {
    public String roleId;
    public Long userId;
    public Long orgId;
}
