/*
 * Stand-in for UC Gism's GismEventBuilder: one builder for the register, pay, role and upgrade
 * events; the event it builds reads as "name key=value ...".
 */
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

public class GismEventBuilder {

    private final StringBuilder text;

    private GismEventBuilder(String name) {
        text = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    private GismEventBuilder add(String key, Object value) {
        text.append(' ').append(key).append('=').append(value);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return add("success", success);
    }

    public GismEventBuilder registerType(String type) {
        return add("type", type);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return add("success", success);
    }

    public GismEventBuilder payAmount(float amount) {
        return add("amount", amount);
    }

    public GismEventBuilder level(int level) {
        return add("level", level);
    }

    public IGismEvent build() {
        final String event = text.toString();
        return new IGismEvent() {
            @Override
            public String toString() {
                return event;
            }
        };
    }
}
