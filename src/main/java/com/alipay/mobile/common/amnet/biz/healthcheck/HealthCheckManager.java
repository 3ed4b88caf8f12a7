/*
 * Holds a process-wide manager with two independent HealthCheck instances, one periodic and one
 * immediate, each created on first use. Because each instance has its own state and busy flag, an
 * immediate check can run while the periodic cycle is waiting or probing.
 */
package com.alipay.mobile.common.amnet.biz.healthcheck;

/**
 * 连接通道考活管理
 */
public class HealthCheckManager {

    private static HealthCheckManager instance;

    /** 定期考活 */
    private HealthCheck periodicHealthCheck = null;

    /** 立即考活 */
    private HealthCheck immediateHealthCheck = null;

    public static HealthCheckManager getInstance() {
        // The unlocked test skips locking once the instance exists, and the locked test stops two
        // threads from both constructing it.
        if (instance == null) {
            synchronized (HealthCheckManager.class) {
                if (instance == null) {
                    instance = new HealthCheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * 立即启动考活任务
     */
    public void startImmediateCheck() {
        getImmediateHealthCheck().startRunHealthCheck();
    }

    /**
     * 开启定时考活任务
     */
    public void startHealthCheck() {
        getPeriodicHealthCheck().startRunHealthCheck();
    }

    private HealthCheck getPeriodicHealthCheck() {
        if (periodicHealthCheck == null) {
            synchronized (this) {
                if (periodicHealthCheck == null) {
                    periodicHealthCheck = new HealthCheck(true);
                }
            }
        }

        return periodicHealthCheck;
    }

    private HealthCheck getImmediateHealthCheck() {
        if (immediateHealthCheck == null) {
            synchronized (this) {
                if (immediateHealthCheck == null) {
                    immediateHealthCheck = new HealthCheck(false);
                }
            }
        }

        return immediateHealthCheck;
    }
}
