/*
 * Posted by preloadNextSource to carry the next entry, its index and the shared budget to the main
 * thread.
 */
package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.entity.AdSequenceEntry;

// Starts preloading the given entry of a slot's source list.
class NextSourcePreloadTask implements  Runnable {

    final String slotId;
    final AdSequenceEntry source;
    final int index;
    final AdCacheManager manager;
    final PreloadBudget attempts;

    NextSourcePreloadTask(AdCacheManager manager, String slotId, AdSequenceEntry source, int index, PreloadBudget attempts) {
        this.manager = manager;
        this.slotId = slotId;
        this.source = source;
        this.index = index;
        this.attempts = attempts;
    }

    public void run() {
        // The entry's name is the tag and its key picks the loader; a further failure resumes
        // after index.
        manager.startPreload(slotId, source.name, source.key, index, attempts);
    }
}
