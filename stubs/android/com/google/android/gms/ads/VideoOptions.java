// Stand-in for the mobile ads SDK's video options (an ad service). The placeholder ads have no
// video, so nothing reads them.
package com.google.android.gms.ads;

/**
 * Options for video ads.
 */
public class VideoOptions {

    private final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {

        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
