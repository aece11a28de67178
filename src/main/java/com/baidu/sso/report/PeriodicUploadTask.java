package com.baidu.sso.report;

import com.baidu.sso.config.ReportSettings;

/** The periodic upload of every stored record; its time is kept for the next interval. */
final class PeriodicUploadTask implements Runnable {
    private final ReportUploader uploader;
    private final long now;

    PeriodicUploadTask(ReportUploader uploader, long now) {
        this.uploader = uploader;
        this.now = now;
    }

    @Override
    public void run() {
        ReportSettings.getInstance(uploader.reportContext).setLastUploadTime(now);
        uploader.uploadStoredRecords(false);
    }
}
