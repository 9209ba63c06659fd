/*
 * Builds the host's lobby for a shared session. On creation it deduplicates the chosen movies,
 * adds a Firestore session document with the signed-in user as user 0, and stores the new document
 * ID in VarHolder. It then shows that ID, a QR code and a share action for a dynamic link carrying
 * the ID. A snapshot listener on the document updates the joined-user count and enables the start
 * button only when every user has finished loading. Start sets "started" to true and, on success,
 * opens ShowMoviesActivity. The listener is removed in onDestroy.
 */
package de.dranotro.moviefinder.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.kyleduo.blurpopupwindow.library.BlurPopupWindow;

import de.dranotro.moviefinder.MainActivity;
import de.dranotro.moviefinder.R;
import de.dranotro.moviefinder.VarHolder;
import de.dranotro.moviefinder.models.FirebaseSessionObject;
import de.dranotro.moviefinder.models.MovieDetails;
import de.dranotro.moviefinder.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WaitForOthersAsHostActivity extends AppCompatActivity {

    private ImageView qrCode;
    private FirebaseFirestore db;

    private TextView waitingForStart;
    // original text of waitingForStart with the "%x" placeholder
    private String waitingForStartTemplate = "";

    private TextView lobby;
    private ImageButton shareButton;
    /**
     * Empty until the session document is created; the start button writes to the document with
     * this ID.
     */
    private String documentID = "";
    private Button startLobby;
    private AdView adView;
    private LinearLayout waitingForJoinerHasLoaded;
    /**
     * Null until the session exists, which is why onDestroy checks it.
     */
    private ListenerRegistration sessionRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wait_for_others_as_hoster);

        db = FirebaseFirestore.getInstance();

        qrCode = findViewById(R.id.qrCode);
        waitingForStart = findViewById(R.id.waitingForStart);
        // Must be read before any snapshot rewrites the view's text.
        waitingForStartTemplate = waitingForStart.getText().toString();
        lobby = findViewById(R.id.lobby);
        shareButton = findViewById(R.id.shareButton);
        startLobby = findViewById(R.id.startLobby);
        adView = findViewById(R.id.adViewWaitAsHost);
        waitingForJoinerHasLoaded = findViewById(R.id.waitingForJoinerHasLoaded);
        waitingForJoinerHasLoaded.setVisibility(View.GONE);
        // Start stays disabled until a snapshot shows that every user has loaded. Snapshots only
        // arrive after documentID is set, so the start click always targets the created document.
        startLobby.setEnabled(false);

        loadAd();

        // Without a signed-in user, no session is created and the start button gets no click
        // handler.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

            // Duplicates are judged by equals on MovieDetails; the deduplicated list replaces the
            // shared one, so the swipe screen sees the same movies whose IDs are uploaded.
            VarHolder.setMovies(removeDuplicates(VarHolder.getMovies()));
            ArrayList<Integer> movieIDs = new ArrayList<>();

            for (MovieDetails movieDetails : VarHolder.getMovies()) {
                movieIDs.add(movieDetails.getId());
            }

            User user = new User();
            user.setDisplayName(currentUser.getDisplayName());
            user.setUuid(currentUser.getUid());
            // The host's movies are already loaded, so the host counts as finished in the
            // all-loaded check.
            user.setFinishedLoading(true);

            // getPhotoUrl() is null for accounts without a photo, which then keep no photo URL.
            user.setPhotoURL(currentUser.getPhotoUrl() == null ? null : currentUser.getPhotoUrl().toString());

            // The host is the only entry in the new user list, so its index is 0; the swipe screen
            // uses this index to find its own entry.
            VarHolder.setUserId(0);

            // Region and language come from the device locale; the session stores them joined by
            // "/", for example "DE/de-DE".
            VarHolder.setWatchRegion(Locale.getDefault().getCountry());
            VarHolder.setLangCode(Locale.getDefault().toLanguageTag());

            ArrayList<User> users = new ArrayList<>();

            users.add(user);

            Map<String, Object> session = new HashMap<>();
            session.put("started", false);
            session.put("user", users);
            session.put("watch_region", Locale.getDefault().getCountry() + "/" + Locale.getDefault().toLanguageTag());
            session.put("movieIDs", movieIDs);
            session.put("createdAt", Timestamp.now());

            // add lets Firestore generate the document ID, which becomes the lobby code.
            db.collection("sessions")
                    .add(session)
                    .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(final DocumentReference documentReference) {
                            documentID = documentReference.getId();
                            VarHolder.setDocumentPath(documentID);
                            lobby.setText(VarHolder.getDocumentPath());
                            // The link carries the document ID as a query parameter, so whoever
                            // opens it can find this session.
                            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(Uri.parse("http://links.example/m?p=" + documentReference.getId()))
                                    .setDomainUriPrefix("https://links.example/m")
                                    // Open links with this app on Android
                                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                    // Open links with com.example.ios on iOS
                                    .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios").build())
                                    .buildDynamicLink();


                            final Uri dynamicLinkUri = dynamicLink.getUri();

                            Log.d("LINK", dynamicLinkUri.toString());

                            //setting size of qr code
                            int dimension = 2000;
                            // Encodes the link as a 2000-pixel square bitmap.
                            QRGEncoder qrgEncoder = new QRGEncoder(dynamicLinkUri.toString(), null,
                                    "TEXT_TYPE", dimension);

                            // Dark modules are drawn white and light ones transparent, so the code
                            // shows white on the view's own background.
                            qrgEncoder.setColorBlack(Color.WHITE);
                            qrgEncoder.setColorWhite(Color.TRANSPARENT);

                            // getting our qrcode in the form of bitmap.
                            Bitmap bitmap = qrgEncoder.getBitmap();
                            // the bitmap is set inside our image view using .setimagebitmap method.
                            qrCode.setImageBitmap(bitmap);

                            // Listening starts only once the document ID is known.
                            listenToNewUser(documentReference.getId());

                            // The handler is set only after creation succeeds, so earlier taps on
                            // share do nothing.
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Lets find a Movie! " + dynamicLinkUri.toString());
                                    sendIntent.setType("text/plain");

                                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                                    startActivity(shareIntent);
                                }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w("FIREBASE", "Error adding document", e);
                            Toast.makeText(WaitForOthersAsHostActivity.this, "The session could not be created", Toast.LENGTH_SHORT).show();
                        }
                    });

            startLobby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The screen changes only after "started" has been written; on failure the
                    // host stays in the lobby and sees a message.
                    db.collection("sessions").document(documentID)
                            .update("started", true)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Intent intent = new Intent(getApplicationContext(), ShowMoviesActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.w("FIREBASE", "Error updating document", e);
                                    Toast.makeText(WaitForOthersAsHostActivity.this, "The session could not be started", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }
    }

    /**
     * The listener is removed when the activity is destroyed.
     */
    private void listenToNewUser(String documentId){
        // A Firestore snapshot listener fires once with the current document and again on every
        // change.
        final DocumentReference docRef = db.collection("sessions").document(documentId);
        sessionRegistration = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {
                // Listener errors are dropped, leaving the text and button as they were.
                if (e != null) {
                    return;
                }

                if (snapshot != null && snapshot.exists()) {
                    // Runs on every snapshot, so the loader and button flip back and forth with
                    // each update. The all-loaded check below then settles both.
                    changeLoaderState();

                    FirebaseSessionObject session = snapshot.toObject(FirebaseSessionObject.class);

                    // The count excludes the host: three users in the session show "2".
                    waitingForStart.setText(waitingForStartTemplate.replace("%x", (session.getUser().size()-1) + ""));
                    waitingForStart.setVisibility(View.VISIBLE);

                    ArrayList<Boolean> finishedLoading = new ArrayList<>();

                    // Counts users whose finishedLoading flag is true.
                    for (int i = 0; i < session.getUser().size(); i++){
                        if (session.getUser().get(i).isFinishedLoading()){
                            finishedLoading.add(true);
                        }
                    }

                    // The list grows only for users who finished loading, so equal sizes mean
                    // every user has loaded. When not everyone has, start stays disabled.
                    if (finishedLoading.size() == session.getUser().size()){
                        startLobby.setEnabled(true);
                        waitingForJoinerHasLoaded.setVisibility(View.GONE);
                    } else {
                        startLobby.setEnabled(false);
                        waitingForJoinerHasLoaded.setVisibility(View.VISIBLE);
                    }

                } else {
                    Log.d("FIREBASE", "Current data: null");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The registration is null if the session was never created.
        if (sessionRegistration != null) {
            sessionRegistration.remove();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // As on the swipe screen, back opens a confirmation dialog instead of closing; continuing
        // opens MainActivity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        };

        new BlurPopupWindow.Builder<>(this)
                .setContentView(R.layout.back_dialog)
                .bindClickListener(listener, R.id.continueDialogButton)
                .setGravity(Gravity.CENTER)
                .setScaleRatio(0.2f)
                .setBlurRadius(10f)
                .setTintColor(0x30000000)
                .build()
                .show();
    }

    // Generic Function to remove duplicates
    // From an ArrayList
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {

        // Create a new ArrayList
        ArrayList<T> newList = new ArrayList<T>();

        // Traverse through the first list
        for (T element : list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {

                // Keeps the first copy of each element and the original order: [A, B, A, C] gives
                // [A, B, C]. Each contains call scans the new list, so the work grows with the
                // square of the size.
                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }

    /**
     * Inverts the loader's visibility and the start button's state together, keeping one hidden
     * while the other is enabled.
     */
    private void changeLoaderState() {
        if (waitingForJoinerHasLoaded.getVisibility() == View.VISIBLE) {
            waitingForJoinerHasLoaded.setVisibility(View.GONE);
            startLobby.setEnabled(true);
        } else {
            waitingForJoinerHasLoaded.setVisibility(View.VISIBLE);
            startLobby.setEnabled(false);
        }
    }

    private void loadAd(){
        // Sends a default ad request to the banner view.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
