// Stand-in for Google Analytics' HitBuilders (com.google.android.gms:play-services-analytics): builds
// the parameter map of a hit, as the real builders do.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * A screen view hit: hit type "&t" = "screenview".
     */
    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
