/*
 * Stand-in for ByteDance applog's TeaConfig: the settings TeaConfigBuilder collected.
 */
package com.ss.android.common.applog;

public class TeaConfig {

    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " appName=" + appName + " channel=" + channel;
    }
}
