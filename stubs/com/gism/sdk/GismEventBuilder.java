// Stand-in for the UC Gism event builder (not available here): builds a named event with the values set on it.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Event event;

    private GismEventBuilder(String name) {
        event = new Event(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.values.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.values.put("registerType", type);
        return this;
    }

    public GismEventBuilder level(int level) {
        event.values.put("level", level);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.values.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        event.values.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder contentName(String name) {
        event.values.put("contentName", name);
        return this;
    }

    public Event build() {
        return event;
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> values = new LinkedHashMap<String, Object>();

        Event(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }
}
