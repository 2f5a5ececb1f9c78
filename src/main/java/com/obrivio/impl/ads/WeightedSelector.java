/*
 * Picks items at random with probability proportional to each item's click route value.
 * pickRandomItems repeatedly calls pickRandom and removes each pick from the wrapped list, so the
 * caller's list is changed as picks are made.
 */
package com.obrivio.impl.ads;

import com.obrivio.impl.model.Routable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class WeightedSelector<T extends Routable> {
    private static Random random = new Random();
    private List<T> list;

    public WeightedSelector(List<T> list) {
        this.list = list;
    }

    /**
     * Draws a score in [0, sum) and walks the cumulative ranges: weights 2, 0, 3 give sum 5,
     * scores 0–1 pick the first item and 2–4 the third, and a zero-weight item is never drawn.
     * Returns null for a null list or a non-positive sum.
     */
    private T pickRandom() {
        if (list == null) {
            return null;
        }

        int sum = 0;
        for (T item : list) {
            sum += item.getClickRoute();
        }

        if (sum <= 0) {
            return null;
        }

        T ret = null;
        int score = random.nextInt(sum);
        int base = 0;
        for (T item : list) {
            if (base <= score && score < base + item.getClickRoute()) {
                ret = item;
                break;
            }

            base += item.getClickRoute();
        }
        return ret;
    }

    public final List<T> pickRandomItems(int pickNumber) {
        // Returns the same list untouched when it already holds no more than pickNumber items.
        if (list == null || list.size() <= pickNumber) {
            return list;
        }

        List<T> pickedList = new ArrayList<T>(pickNumber);
        for (int i = 0; i < pickNumber; i++) {
            try {
                T p = pickRandom();
                // When weights give no pick, the first item left in the reduced list is taken.
                if (p == null && list.size() > 0) {
                    pickedList.add(list.remove(0));
                } else {
                    pickedList.add(p);
                    list.remove(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pickedList;
    }
}
