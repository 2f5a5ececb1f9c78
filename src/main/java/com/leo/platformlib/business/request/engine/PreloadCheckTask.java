package com.leo.platformlib.business.request.engine;

// Checks on the main thread whether a slot's preload cache needs a refill.
class PreloadCheckTask implements Runnable {

    final AdCacheManager manager;
    final String slotId;

    PreloadCheckTask(AdCacheManager manager, String slotId) {
        this.manager = manager;
        this.slotId = slotId;
    }

    @Override
    public void run() {
        // Runs on the main thread once the task is posted there.
        manager.preloadIfNeeded(slotId);
    }
}
