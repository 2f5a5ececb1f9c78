/*
 * String helpers for query URLs: appendParams adds a map of parameters after a "?", and
 * replaceParam rewrites the value of a named parameter with a regular expression.
 */
package com.leo.platformlib.tools;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

public class UrlUtils {
    private static String TAG = UrlUtils.class.getSimpleName();

    public static String appendParams(String url, Map<String, String> params) {
        StringBuffer urlBuilder = new StringBuffer();
        if (url != null) {
            urlBuilder.append(url);
            if (null != params && !params.isEmpty()) {
                StringBuffer strParams = new StringBuffer(urlBuilder);
                // The "?" is added after the URL as given, and pairs follow in the map's iteration
                // order.
                strParams.append("?");
                Iterator it = params.entrySet().iterator();

                while(it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    strParams.append(entry.getKey() + "=" + entry.getValue());
                    strParams.append("&");
                }

                String s = strParams.toString();
                if (s.endsWith("&")) {
                    s = s.substring(0, s.length() - 1);
                    urlBuilder = new StringBuffer(s);
                }
            }
        }

        // Every space is removed from the whole result, values included, so "x y" becomes "xy"; a
        // null url gives "".
        return urlBuilder.toString().replaceAll(" ", "");
    }

    public static String replaceParam(String url, String name, String value) {
        if (null != url && null != name) {
            // The name is used as a regex, so special characters in it change the match; every
            // parameter of that whole name is replaced, and value is taken literally.
            String pattern = "(?<=[?&])(" + name + "=[^&]*)";
            // For example, replaceParam("h?a=1&b=2", "b", "9") gives "h?a=1&b=9"; a null url or
            // name returns url unchanged.
            return url.replaceAll(pattern, Matcher.quoteReplacement(name + "=" + value));
        } else {
            return url;
        }
    }
}
