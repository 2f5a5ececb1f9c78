/*
 * Lets a type report its click route as an int code, whose values are listed in ClickRoute.
 */
package com.obrivio.impl.model;

/**
 * 提供点击路由
 */
public interface Routable {

    int getClickRoute();

}
