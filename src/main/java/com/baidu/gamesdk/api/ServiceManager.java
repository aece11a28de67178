package com.baidu.gamesdk.api;

/** The SDK's optional services (stats, ads); none is bound in this build. */
public final class ServiceManager {
    public static final class Holder {
        public static final ServiceManager instance = new ServiceManager();
    }
}
