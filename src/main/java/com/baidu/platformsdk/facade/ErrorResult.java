package com.baidu.platformsdk.facade;

/** Hands the session's error to its host on the main thread. */
final class ErrorResult implements Runnable {
    private final TaskHost host;
    private final int code;
    private final String message;

    ErrorResult(TaskHost host, int code, String message) {
        this.host = host;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (!host.isCancelled()) {
            host.onFailure(host.context, code, message);
        }
    }
}
