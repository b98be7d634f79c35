/*
 * Holds one message text in the fragment arguments and shows it in a TextView inflated from
 * fragment_message. setMessageText must be called before onCreateView runs, since onCreateView
 * reads the arguments back and getArguments would otherwise be null.
 */
package com.syribex.irrachid.statusmessages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of MessagesActivity's pager. The text is kept in the arguments, so a fragment that the
 * system restores after recreation shows it too.
 */
public class msgFragment extends Fragment {

    private static final String MESSAGE_TEXT = "message_text";

    public void setMessageText(String text) {
        Bundle arguments = new Bundle();
        arguments.putString(MESSAGE_TEXT, text);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_message, container, false);
        view.setText(getArguments().getString(MESSAGE_TEXT));
        return view;
    }
}
