package kd.bos.permission.model.perm.req;

/** Stand-in for the platform's PermLogReq: what the permission log records of a change; the stand-in keeps no log. */
public class PermLogReq {
}
