package com.baidu.sso.report;

/** An upload of the records of type 1, once two new records wait. */
final class b implements Runnable {
    private final e e;

    b(e e) {
        this.e = e;
    }

    @Override
    public void run() {
        e.uploadStoredRecords(true);
    }
}
