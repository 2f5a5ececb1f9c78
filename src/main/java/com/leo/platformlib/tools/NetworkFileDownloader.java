/*
 * Starts a GET request for a URL and hands the response to FileDownloadCallback, which saves it as
 * path/fileName and notifies the listener.
 */
package com.leo.platformlib.tools;

public class NetworkFileDownloader {
    public static String TAG = NetworkFileDownloader.class.getSimpleName();

    public static void downloadFile(String url, String path, String fileName, final DownloadListener listener) {

        com.leo.platformlib.http.HttpRequester.request("get", url, -1, null, null, new FileDownloadCallback(listener, path, fileName));
    }
}
