/*
 * Hands out one shared pool of three threads, created on first use. Tasks beyond three wait in the
 * pool's unbounded queue, and nothing here shuts the pool down.
 */
package com.rallabex.sdk.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads for network and file work.
 */
public class ThreadPoolProxyFactory {

    private static ExecutorService normalThreadPoolProxy;

    public static synchronized ExecutorService getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = Executors.newFixedThreadPool(3);
        }
        return normalThreadPoolProxy;
    }
}
