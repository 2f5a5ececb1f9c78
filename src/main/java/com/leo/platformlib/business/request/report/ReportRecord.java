/*
 * Holds one report request: its url, http method, action, optional JSON body and the ReportSource
 * it belongs to. RequestReporter hands out shallow copies of the config records. appendParams and
 * fillValues rewrite the url of whichever record they are called on, in place. ReportTask then
 * sends the record.
 */
package com.leo.platformlib.business.request.report;

import android.content.ContentValues;

import com.leo.platformlib.tools.UrlUtils;

import java.util.Set;

import org.json.JSONObject;

/**
 * 一条日志上报记录
 */
public class ReportRecord implements Cloneable {

    // 请求地址
    public String url;

    // 请求方式（get/post）
    public String method;

    public ReportAction type;

    public JSONObject body;


    // 所属的上报平台
    final ReportSource source;

    public ReportRecord(ReportSource source, ReportAction type, String url, String method) {
        this.source = source;
        this.type = type;
        this.url = url;
        this.method = method;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    /**
     * 对第三方请求需要的信息进行替换
     */
    public void appendParams(String slot, String reqId, int instl) {
        // A null url leaves the record unchanged.
        if (null != url) {
            url = UrlUtils.replaceParam(url, "slot", slot);
            url = UrlUtils.replaceParam(url, "reqid", reqId);
            url = UrlUtils.replaceParam(url, "instl", String.valueOf(instl));
        }
    }

    /**
     * Needs setBody first, because a null body throws here. Only post records reach this call from
     * ReportTask.
     */
    public byte[] getBodyBytes() {
        return body.toString().getBytes();
    }


    /**
     * For each key found as "key=" in the url, the value is put right after the first match and
     * the text after it is kept. For example, "a?x=&y=" with x→5 becomes "a?x=5&y=". Exceptions
     * are printed and swallowed, so the url may be left partly rewritten.
     */
    public void fillValues(ContentValues values) {
        try {
            if (values != null) {
                Set<String> keys = values.keySet();
                if (keys != null) {
                    for (String key : keys) {
                        String value = values.getAsString(key);
                        if (null != url && url.indexOf(key.concat("=")) != -1) {
                            String urlTemp = url.substring(0, url.indexOf(key.concat("=")) + key.concat("=").length());
                            String sub = url.substring(url.indexOf(key.concat("=")) + key.concat("=").length(), url.length());
                            url = urlTemp.concat(value).concat(sub);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns a shallow clone that shares body and source with the original; only url, method and
     * type can then be reassigned separately. Returns null if cloning fails.
     */
    public ReportRecord copy() {
        ReportRecord clone = null;
        try {
            clone = (ReportRecord) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }


}
