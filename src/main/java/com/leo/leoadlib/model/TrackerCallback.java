/*
 * Holds a campaign's tracker URLs: click and impression lists, their JS counterparts, and a common
 * URL filled only by native parsing.
 */
package com.leo.leoadlib.model;

import java.util.ArrayList;
import java.util.List;

public class TrackerCallback {

    public String commonUrl;
    public List<String> clickTrackers = new ArrayList<>();
    public List<String> impTrackers = new ArrayList<>();
    public List<String> jsClickTrackers = new ArrayList<>();
    public List<String> jsImpTrackers = new ArrayList<>();
}
