package kd.bos.permission.service;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** Stand-in for the platform's permission CommonService: throws with a message when the user lacks the perm item. */
public class CommonService {
    /** The controller passes no org, so the stand-in checks the perm item in any org. */
    public static void checkPermWithRetMsg(long userId, String appId, String entityNum, String permItemId, Long orgId) {
        if (!PermissionServiceHelper.checkPermission(userId, appId, entityNum, permItemId)) {
            throw new RuntimeException(
                "User " + userId + " lacks permission item " + permItemId + " of " + entityNum + " in app " + appId + ".");
        }
    }
}
