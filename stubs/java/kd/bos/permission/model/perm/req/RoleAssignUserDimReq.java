package kd.bos.permission.model.perm.req;

/** Stand-in for the platform's RoleAssignUserDimReq: a role assigned to a user in an org. */
public class RoleAssignUserDimReq {
    public String roleId;
    public Long userId;
    public Long orgId;
}
