package com.leo.platformlib.business.request.engine;

// Number of preload attempts left for one preload round.
public class PreloadBudget {

    public int remaining;

    final AdCacheManager manager;

    public PreloadBudget(AdCacheManager manager) {
        this.manager = manager;
        // Two attempts per round: the first source plus one fallback.
        this.remaining = 2;
    }
}
