/*
 * A two-button confirmation dialog fragment whose title and text come from fragment arguments.
 * newInstance stores them in a Bundle, onCreate reads them back into fields, and onCreateDialog
 * builds an AlertDialog around a custom layout that shows them. Either button reports its choice
 * to an optional listener as true or false and then dismisses the fragment, while the back key and
 * outside taps do not close it.
 */
package com.quabevio.androidgpmusic.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quabevio.androidgpmusic.R;

public class PermissionDialog extends DialogFragment {

    String mTitle, mContent;
    /**
     * Kept only in this field, not in the arguments, so after the fragment is recreated it is null
     * until setListener is called again, and the buttons then just dismiss.
     */
    Listener mListener;
    public interface Listener {
        void onButtonClick(boolean confirm);
    }
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public static PermissionDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        PermissionDialog dialog = new PermissionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes the fragment was built with newInstance; without arguments, bundle is null and
        // this line throws.
        mTitle = bundle.getString("title");
        mContent = bundle.getString("content");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createConfirmDialog();
    }

    private AlertDialog createConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_toast, null);
        builder.setView(view);
        // The dialog is created before its views are filled in, which works because view is the
        // same object the dialog will show.
        final AlertDialog dialog = builder.create();

        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        Button confirm = view.findViewById(R.id.dialog_confirm);
        Button cancel = view.findViewById(R.id.dialog_cancel);
        title.setText(mTitle);
        content.setText(mContent);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClick(true);
                }
                PermissionDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClick(false);
                }
                PermissionDialog.this.dismiss();
            }
        });
        // Set on the fragment, which passes its own cancelable flag on to the dialog.
        setCancelable(false);
        return dialog;
    }
}
