package kd.bos.permission.factory;

import java.util.Map;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

/** Stand-in for the platform's PermServiceFactory: hands out the permission services by name. */
public class PermServiceFactory {
    private static final Map<String, Object> SERVICES = Map.of("PermissionServiceHelper", new PermissionServiceHelper());

    public static Object getService(String name) {
        return SERVICES.get(name);
    }
}
