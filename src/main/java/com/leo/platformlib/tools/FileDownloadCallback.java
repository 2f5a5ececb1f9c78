/*
 * HTTP callback that saves a downloaded response body to directory/fileName through
 * FileUtils.saveFile and reports the outcome to an optional listener; with a null listener the
 * outcome is dropped.
 */
package com.leo.platformlib.tools;

import com.leo.platformlib.http.HttpCallback;

import java.io.File;

final class FileDownloadCallback implements HttpCallback {
    final DownloadListener listener;
    final String directory;
    final String fileName;

    FileDownloadCallback(DownloadListener listener, String directory, String fileName) {
        this.listener = listener;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void onError(String msg) {
        if (null != listener)
            listener.onFailure("saveNetworkFile onRequestError = " + msg);
    }

    @Override
    public void onSuccess(byte[] response) {
        Debug.d(NetworkFileDownloader.TAG, "" + response.length);

        boolean isSucceed = FileUtils.saveFile(directory, fileName, response);
        // The reported path joins directory, the platform separator and the name, e.g. /sdcard/ads
        // and a.png give /sdcard/ads/a.png.
        if (isSucceed) {
            if (null != listener)
                listener.onSuccess(directory.concat(File.separator).concat(fileName));
        } else {
            if (null != listener)
                listener.onFailure("error happened at save bitmap");
        }
    }
}
