package com.baidu.platformsdk.facade;

/** Runs the host's work on the main thread once the session stands. */
final class SuccessResult implements Runnable {
    private final TaskHost host;

    SuccessResult(TaskHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.isCancelled()) {
            host.onExecute(host.context);
        }
    }
}
