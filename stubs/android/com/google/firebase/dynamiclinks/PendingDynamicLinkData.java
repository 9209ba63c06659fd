// Stand-in for Firebase Dynamic Links' data of an opened link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * The deep link carried by an opened link.
 */
public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
