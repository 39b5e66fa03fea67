// Stand-in for the FN SDK core's reflection helper (not available here): calls a public static method.
package com.lanvelor.fnsdk.core;

public class RefUtil {
    public static Object invokeStatic(Class<?> cls, String method, Class[] types, Object[] args) throws Exception {
        return cls.getMethod(method, types).invoke(null, args);
    }
}
