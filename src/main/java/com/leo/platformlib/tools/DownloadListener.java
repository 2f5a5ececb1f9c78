package com.leo.platformlib.tools;

public interface DownloadListener {
    /**
     * 下载成功
     * @param filePath
     */
    void onSuccess(String filePath);

    /**
     * 下载失败
     * @param error
     */
    void onFailure(String error);
}
