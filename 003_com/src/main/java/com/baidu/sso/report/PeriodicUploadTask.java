package com.baidu.sso.report;

/** The periodic upload of every stored record; its time is kept for the next interval. */
final class c implements Runnable {
    private final e e;
    private final long now;

    c(e e, long now) {
        this.e = e;
        this.now = now;
    }

    @Override
    public void run() {
        com.baidu.sso.a.a_2.a(e.g_3).h(now);
        e.uploadStoredRecords(false);
    }
}
