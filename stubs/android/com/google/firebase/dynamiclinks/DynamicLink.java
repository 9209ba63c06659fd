// Stand-in for Firebase Dynamic Links' link and its builder: builds the long link form locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A long link: the domain prefix with the deep link and the platform parameters as query.
 */
public class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {

        private Uri link;
        private String domainUriPrefix;
        private IosParameters iosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /**
         * Ignored; the SDK's no-argument builder adds the calling app's package as apn.
         */
        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            this.iosParameters = iosParameters;
            return this;
        }

        /**
         * prefix + "?link=" + the encoded deep link + "&ibi=" + the iOS bundle id (when set).
         * Android parameters built without a package add nothing.
         */
        public DynamicLink buildDynamicLink() {
            StringBuilder uri = new StringBuilder(domainUriPrefix)
                    .append("?link=").append(encode(link.toString()));
            if (iosParameters != null) {
                uri.append("&ibi=").append(encode(iosParameters.bundleId));
            }
            return new DynamicLink(Uri.parse(uri.toString()));
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Android options of a link; the stand-in has none to set. */
    public static class AndroidParameters {

        AndroidParameters() {
        }

        public static class Builder {

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    /** iOS options of a link: the app's bundle id. */
    public static class IosParameters {

        final String bundleId;

        IosParameters(String bundleId) {
            this.bundleId = bundleId;
        }

        public static class Builder {

            private final String bundleId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(bundleId);
            }
        }
    }
}
