package com.baidu.sso.report;

/** An upload of every stored record, asked for now. */
final class UploadAllTask implements Runnable {
    private final ReportUploader uploader;

    UploadAllTask(ReportUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.uploadStoredRecords(false);
    }
}
