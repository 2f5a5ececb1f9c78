/*
 * Groups the report records of one ad source, one per ReportAction. Each setter builds a new
 * ReportRecord that points back at this source. Records never set stay null, and SdkConfig.parse
 * leaves fill, imp and click unset for the "max" source.
 */
package com.leo.platformlib.business.request.report;

/**
 * 广告平台的日志上报配置
 */

public class ReportSource {
    // 广告平台
    private String source;
    // 请求
    private ReportRecord req;
    // 填充
    private ReportRecord fill;
    // 展示
    private ReportRecord imp;
    // 点击
    private ReportRecord click;

    public ReportSource() {
        super();
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ReportRecord getReq() {
        return this.req;
    }

    /**
     * Replaces any earlier req record with a new object; the old record is not changed.
     */
    public void setReq(String url, String method) {
        this.req = new ReportRecord(this, ReportAction.req, url, method);
    }

    public ReportRecord getFill() {
        return this.fill;
    }

    public void setFill(String url, String method) {
        this.fill = new ReportRecord(this, ReportAction.fill, url, method);
    }

    public ReportRecord getImp() {
        return this.imp;
    }

    public void setImp(String url, String method) {
        this.imp = new ReportRecord(this, ReportAction.imp, url, method);
    }

    public ReportRecord getClick() {
        return this.click;
    }

    public void setClick(String url, String method) {
        this.click = new ReportRecord(this, ReportAction.click, url, method);
    }


}
