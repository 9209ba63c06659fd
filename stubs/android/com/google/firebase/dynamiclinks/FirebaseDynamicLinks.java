// Stand-in for Firebase Dynamic Links (a link service, shut down): builds long links locally
// and reads the deep link back from an opened link. Nothing is fetched.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Makes link builders and reads links back from intents.
 */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /**
     * The deep link of the intent's data: its "link" query parameter, or the data itself when it
     * has none. The result is null when the intent has no data. Completes on the main thread.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        PendingDynamicLinkData result = null;
        if (data != null) {
            // Reads only the "link" query parameter; Firebase Dynamic Links also resolved short
            // links over the network.
            String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
            result = new PendingDynamicLinkData(link == null ? data : Uri.parse(link));
        }
        final TaskCompletionSource<PendingDynamicLinkData> source = new TaskCompletionSource<>();
        final PendingDynamicLinkData finalResult = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                source.setResult(finalResult);
            }
        });
        return source.getTask();
    }
}
