package com.baidu.sso.report;

/** An upload of the records of type 1, once two new records wait. */
final class PendingUploadTask implements Runnable {
    private final ReportUploader uploader;

    PendingUploadTask(ReportUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.uploadStoredRecords(true);
    }
}
