// Stand-in for the FN SDK core's function tags (not available here).
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNTag {
    public static final String FUNC_logout = "logout";
}
