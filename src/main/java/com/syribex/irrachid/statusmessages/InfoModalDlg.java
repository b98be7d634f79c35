/*
 * Builds a one-button alert dialog that shows the "category" string from the fragment arguments,
 * after the prefix "Category: ", under the about title.
 */
package com.syribex.irrachid.statusmessages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class InfoModalDlg extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        String category = getArguments().getString("category");
        // If the arguments hold no "category" key, getString returns null and the text reads
        // "Category: null".
        String message = "Category: " + category;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.action_about);
        builder.setMessage(message);
        // The listener is empty because AlertDialog closes itself when a button is pressed.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
