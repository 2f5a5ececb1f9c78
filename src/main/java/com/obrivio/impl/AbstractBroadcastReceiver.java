package com.obrivio.impl;

import android.content.BroadcastReceiver;

/**
 * Base of the SDK's broadcast receivers.
 */
public abstract class AbstractBroadcastReceiver extends BroadcastReceiver {
}
