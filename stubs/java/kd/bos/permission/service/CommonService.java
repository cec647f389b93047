package kd.bos.permission.service;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** Stand-in for the platform's permission CommonService: throws with a message when the user lacks the perm item. */
public class CommonService {
    public static void checkPermWithRetMsg(long userId, String appId, String entityNum, String permItemId, Long orgId) {
        boolean holds = orgId == null ? PermissionServiceHelper.checkPermission(userId, appId, entityNum, permItemId)
            : PermissionServiceHelper.checkPermission(userId, orgId, appId, entityNum, permItemId) == 1;
        if (!holds) {
            throw new RuntimeException(
                "User " + userId + " lacks permission item " + permItemId + " of " + entityNum + " in app " + appId + ".");
        }
    }
}
