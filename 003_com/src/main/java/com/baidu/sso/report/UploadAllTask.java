package com.baidu.sso.report;

/** An upload of every stored record, asked for now. */
final class d implements Runnable {
    private final e e;

    d(e e) {
        this.e = e;
    }

    @Override
    public void run() {
        e.uploadStoredRecords(false);
    }
}
