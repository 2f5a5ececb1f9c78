/*
 * Parses the report config from a server response into a map from source name to ReportSource and
 * answers lookups from it. parse rejects the whole response if any required key is missing. report
 * fetches one source and fills the slot, reqid and instl parameters into its fill, imp and click
 * urls before RequestReporter copies the wanted record.
 */
package com.leo.platformlib.business.request.report;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.tools.Debug;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {

    /**
     * Used only for the log line in report.
     */
    private final String tag = SdkConfig.class.getSimpleName();
    // 第三方平台加载配置信息
    private Map<String, ReportSource> sources = new HashMap<String, ReportSource>();

    /**
     * A plain map lookup; an unknown name gives null.
     */
    public ReportSource getSource(String source) {
        try {
            return sources.get(source);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rewrites the urls of the stored records themselves, not copies, so later calls start from
     * urls already rewritten by earlier ones. "max" sources are skipped because parse gives them
     * no fill, imp or click record. On an exception the error is logged and the source is still
     * returned, possibly only partly updated.
     */
    public ReportSource report(String source, String reqId, String slot_key) {
        ReportSource reportSource = null;
        try {
            reportSource = sources.get(source);
            if (null != reportSource && !source.equals("max")) {

                String slot = LeoAdPlatform.getInstance().adConfig.getValue(slot_key, "max");
                // instl is passed as 5 for every source.
                reportSource.getFill().appendParams(slot, reqId, 5);
                reportSource.getImp().appendParams(slot, reqId, 5);
                reportSource.getClick().appendParams(slot, reqId, 5);
            }
        } catch (Exception e) {
            Debug.e(tag, "error at getSourceReport :" + e.getMessage());
        }

        return reportSource;
    }


    public void setSources(Map<String, ReportSource> sources) {
        this.sources = sources;
    }


    /**
     * Returns null when "ok" is false or on any exception. A response whose "callbacks" array is
     * empty yields an SdkConfig with its initial empty map. A missing "url" or "method" in any
     * entry throws and discards the whole config.
     */
    public static SdkConfig parse(byte[] retData) {
        SdkConfig reportInfo = null;
        try {
            // The response bytes are decoded as UTF-8 before JSON parsing.
            String decode = new String(retData, "UTF-8");
            JSONObject json = new JSONObject(decode);
            boolean ok = json.getBoolean("ok");
            if (ok) {
                reportInfo = new SdkConfig();
                Map<String, ReportSource> sources = new HashMap<String, ReportSource>();

                JSONObject jsResult = json.getJSONObject("result");
                JSONArray reportSources = null;
                reportSources = jsResult.getJSONArray("callbacks");

                if (null != reportSources && reportSources.length() > 0) {
                    for (int j = 0; j < reportSources.length(); j++) {
                        JSONObject jsSource = reportSources.getJSONObject(j);
                        ReportSource sourceReport = new ReportSource();
                        String connName = jsSource.getString("source");
                        sourceReport.setSource(connName);
                        JSONObject urls = jsSource.getJSONObject("urls");

                        JSONObject req = urls.getJSONObject("req");
                        String url = req.getString("url");
                        String method = req.getString("method");
                        sourceReport.setReq(url, method);

                        // max 平台只有请求上报
                        if (!sourceReport.getSource().equals("max")) {

                            // Non-max sources must carry fill, imp and click, each with url and
                            // method, or parse returns null.
                            JSONObject fill = urls.getJSONObject("fill");
                            url = fill.getString("url");
                            method = fill.getString("method");
                            sourceReport.setFill(url, method);

                            JSONObject imp = urls.getJSONObject("imp");
                            url = imp.getString("url");
                            method = imp.getString("method");
                            sourceReport.setImp(url, method);

                            JSONObject click = urls.getJSONObject("click");
                            url = click.getString("url");
                            method = click.getString("method");
                            sourceReport.setClick(url, method);
                        }
                        // If two entries share a source name, the later one replaces the earlier
                        // one in the map.
                        sources.put(sourceReport.getSource(), sourceReport);
                    }
                    reportInfo.setSources(sources);
                }
            }
            return reportInfo;
        } catch (UnsupportedEncodingException e) {
            Debug.e("AD_LOG_PL", "error at parseReportInfo : " + e.getMessage());
            return null;
        } catch (JSONException e) {
            Debug.e("AD_LOG_PL", "error at parseReportInfo : " + e.getMessage());
            return null;
        } catch (Exception e) {
            Debug.e("AD_LOG_PL", "error at parseReportInfo : " + e.getMessage());
            return null;
        }
    }


}
