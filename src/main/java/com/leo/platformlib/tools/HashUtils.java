package com.leo.platformlib.tools;

import com.leo.platformlib.entity.AdSequenceEntry;
import com.obrivio.impl.ads.AdHelper;

import java.util.List;

public class HashUtils {

    /**
     * Lowercase hex MD5 of the UTF-8 text, safe as a file name.
     */
    public static String md5(String text) {
        return AdHelper.md5Utf8(text);
    }

    /**
     * Same entries in the same order; a null list is never the same as another.
     */
    public static boolean isSameList(List<AdSequenceEntry> first, List<AdSequenceEntry> second) {
        // Two null lists are not the same either.
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            // Entries are compared with equals and in order, so the same entries in another order
            // differ.
            if (!first.get(i).equals(second.get(i))) {
                return false;
            }
        }
        return true;
    }
}
