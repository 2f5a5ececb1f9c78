package com.obrivio;

import com.obrivio.impl.format.AdFormat;

/**
 * The ad types an app can load; getType() is the value a BatAdBuild carries.
 */
public enum BatAdType {
    NATIVE(AdFormat.NATIVEAD),
    INTERSTITIAL(AdFormat.INTERSTITIALAD);

    private final AdFormat format;

    BatAdType(AdFormat format) {
        this.format = format;
    }

    public int getType() {
        return format.value;
    }

    public enum Banner {
        NORMAL(AdFormat.COMMONBANNER),
        RECTANGLE(AdFormat.RECTANGLEBANNER);

        private final AdFormat format;

        Banner(AdFormat format) {
            this.format = format;
        }

        public int getType() {
            return format.value;
        }
    }
}
