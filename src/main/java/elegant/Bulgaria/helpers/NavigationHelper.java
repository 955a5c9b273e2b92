/*
 * Routes navigation drawer selections to activities and fills the drawer header with the signed-in
 * user's details. navigateTo compares a menu item id against each known id and starts the matching
 * screen. Sign-out is the exception: it first asks for confirmation and only then calls
 * SessionManager.logout. updateNavigationHeader reads the profile table and the session data, then
 * writes the name, email and picture into the first header view. It also registers the hosting
 * context as the drawer's item listener.
 */
package elegant.Bulgaria.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.activities.ChangePassword;
import elegant.Bulgaria.activities.Contact;
import elegant.Bulgaria.activities.Feedback;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.MatchSettings;
import elegant.Bulgaria.activities.MatchedJobs;
import elegant.Bulgaria.activities.MyJobs;
import elegant.Bulgaria.activities.Profile;
import elegant.Pakistan.R;

import java.io.IOException;
import java.util.HashMap;

public class NavigationHelper {
    /**
     * Used to start every target activity and to build the sign-out dialog. The dialog needs a
     * themed activity context rather than the application context.
     */
    private final Context context;

    public NavigationHelper(Context context) {
        this.context = context;
    }

    /**
     * Each check is a separate if rather than an else-if, but the ids are distinct resources, so
     * at most one branch runs. An id that matches none of them does nothing.
     */
    public void navigateTo(int itemId) {

        //--------------------------- Below code is used for the navigation actions start ------------------------------------

        if (itemId == R.id.home) {

            Intent intent = new Intent(context, Home.class);
            context.startActivity(intent);

        }

        if (itemId == R.id.myProfile) {

            Intent intent = new Intent(context, Profile.class);
            // Profile receives 0 for both extras; what those values select is decided inside
            // Profile.
            intent.putExtra("toast", 0);
            intent.putExtra("intent", 0);
            context.startActivity(intent);

        }

        if (itemId == R.id.matchedJobs) {

            Intent intent = new Intent(context, MatchedJobs.class);
            context.startActivity(intent);

        }

        if (itemId == R.id.jobMatchSettings) {

            Intent intent = new Intent(context, MatchSettings.class);
            context.startActivity(intent);

        }

        if (itemId == R.id.cvManager) {

            Intent intent = new Intent(context, CVManager.class);
            context.startActivity(intent);

        }

        if (itemId == R.id.myJobs) {

            Intent intent = new Intent(context, MyJobs.class);
            context.startActivity(intent);

        }

        if (itemId == R.id.changePassword) {
            Intent intent = new Intent(context, ChangePassword.class);
            context.startActivity(intent);
        }

        if (itemId == R.id.feedback) {
            Intent intent = new Intent(context, Feedback.class);
            context.startActivity(intent);
        }

        if (itemId == R.id.contact) {
            Intent intent = new Intent(context, Contact.class);
            context.startActivity(intent);
        }

        // Sign-out does not happen immediately. No has a null listener, so it only dismisses the
        // dialog, and only Yes creates a SessionManager and logs out.
        if (itemId == R.id.signOut) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure you want to logout this app?");
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SessionManager sessionManager = new SessionManager(context);
                    sessionManager.logout();
                }

            });

            builder.create().show();

        }

        //--------------------------- Below code is used for the navigation actions end --------------------------------------

    }

    /**
     * The context must implement NavigationView.OnNavigationItemSelectedListener, because it is
     * cast to that type when the listener is set and a ClassCastException would follow otherwise.
     */
    public void updateNavigationHeader(NavigationView nav) {

        Cursor cursor = new DatabaseHelper(context).getProfile();

        //side nav header update start
        SessionManager session = new SessionManager(context);
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        // name
        String name = user.get("NAME");
        // email
        String email = user.get("EMAIL");


        // Index 0 is the drawer's first header view. The sideName, sideEmail and dp views must
        // exist in that header layout, or findViewById returns null and the later setText calls
        // fail.
        View headerView = nav.getHeaderView(0);
        TextView headerName = headerView.findViewById(R.id.sideName);
        TextView headerEmail = headerView.findViewById(R.id.sideEmail);
        CircleImageView imageView = headerView.findViewById(R.id.dp);

        while (cursor.moveToNext()) {
            headerName.setText( cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        // The session's NAME value replaces whatever the loop above wrote, so the header ends up
        // showing the session name.
        headerName.setText(name);
        headerEmail.setText(email);

        // Setup drawer view
        nav.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) context);

        // IMAGE holds a URI string that is read through the content resolver. If the key is
        // missing or reading the bitmap throws IOException, control falls through to the
        // placeholder below.
        if (user.get("IMAGE") != null) {

            try {

                // Setting image on image view using Bitmap
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(user.get("IMAGE")));

                imageView.setImageBitmap(bitmap);
                // Returning here skips the placeholder assignment once a bitmap has been set.
                return;

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // set default image
        imageView.setImageResource(R.drawable.place_holder_icon);

    }

}
