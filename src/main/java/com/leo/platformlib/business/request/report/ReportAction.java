package com.leo.platformlib.business.request.report;

/**
 * One value per report url kind a source can hold. Only req is present for every source.
 */
public enum ReportAction {

    // 点击
    click,

    // 填充
    fill,

    // 请求
    req,

    // 曝光
    imp

}
