package kd.bos.permission.cache.util;

import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.PermissionControlType;
import kd.bos.servicehelper.QueryServiceHelper;

/** Stand-in for the platform's PermCommonUtil: each form of the bos_form table and its control type. */
public class PermCommonUtil {
    public static Map<String, PermissionControlType> getPermControlTypeOptimize() {
        Map<String, PermissionControlType> types = new TreeMap<>();
        for (DynamicObject form : QueryServiceHelper.rows("bos_form")) {
            types.put(form.getString("number"), new PermissionControlType(form.getString("controltype")));
        }
        return types;
    }
}
