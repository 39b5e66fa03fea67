// Stand-in for the FN SDK core's user entity (not available here): the logged-in user handed to the game.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
