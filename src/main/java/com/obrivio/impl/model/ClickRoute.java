/*
 * Lists the ways an ad click can be routed, each with a numeric id. The class also builds a
 * cached, comma-separated list of the ids that requests advertise as supported.
 */
package com.obrivio.impl.model;

/**
 * 点击路由
 */
public  enum ClickRoute {
    /** 直接跳转 */
    DIRECTING_PAGE(0),
    /** 预加载 */
    ROUTE_PRELOAD(1),
    /** GP */
    GP(2),
    /** FTP */
    FTP(3);

    private int routeId;
    private static String routeList = null;

    private ClickRoute(int routeId) {
        this.routeId = routeId;
    }

    /**
     * Builds the list once and stores it in a static field. GP and FTP are skipped, so the result
     * is "0,1". Each id is preceded by a comma, and deleteCharAt(0) then removes the leading one.
     */
    public static String getRouteList() {
        if (routeList == null) {
            ClickRoute[] routes = values();
            StringBuilder list = new StringBuilder();
            for (ClickRoute route : routes) {
                if (route != GP && route != FTP) {
                    list.append(',').append(route.routeId);
                }
            }
            list.deleteCharAt(0);
            routeList = list.toString();
        }
        return routeList;
    }
}
