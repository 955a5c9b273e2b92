/*
 * Shows a blocking network-error dialog built from a custom layout; its OK button closes the
 * dialog and can relaunch the current screen. The layout inflater is fetched once from the context
 * in the constructor and reused for each dialog.
 */
package elegant.Bulgaria.helpers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import elegant.Pakistan.R;

public class NetworkErrorDialog {
    private final Context context;
    private final LayoutInflater inflater;

    public NetworkErrorDialog(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

    }

    public void showNetworkError(final Boolean activityCanBeRestart){
        View dialogView = inflater.inflate(R.layout.dialog_network_error, null);
        Button dismiss = dialogView.findViewById(R.id.OK);

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        dialog.show();
        // With cancelling turned off, back presses and outside taps do not close the dialog, so
        // the OK button is the only way out.
        dialog.setCancelable(false);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (activityCanBeRestart){
                    // Relaunching depends on context being the activity itself, since its runtime
                    // class names the screen to start again.
                    Intent intent = new Intent(context, context.getClass());
                    context.startActivity(intent);
                }
            }
        });
    }


}
