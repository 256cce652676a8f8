/*
 * Wraps AlertDialog.Builder around a single-line EditText. Builder setters configure either the
 * dialog or the field and return the builder for chaining. show attaches the field as the dialog's
 * view and displays it. Each button's listener receives the field's current text when tapped.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * A dialog with one line of text input. Each button hands the typed text to its listener.
 */
public class InputDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private final EditText editText;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            editText = new EditText(context);
            editText.setSingleLine();
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setInputDefaultText(CharSequence text) {
            editText.setText(text);
            return this;
        }

        public Builder setInputMaxWords(int maxWords) {
            // Replaces any filters already on the field. maxWords counts characters, e.g. 10 stops
            // input after ten characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWords)});
            return this;
        }

        public Builder setInputHint(CharSequence hint) {
            editText.setHint(hint);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ButtonActionListener listener) {
            builder.setPositiveButton(text, onClick(listener));
            return this;
        }

        public Builder setNegativeButton(CharSequence text, ButtonActionListener listener) {
            builder.setNegativeButton(text, onClick(listener));
            return this;
        }

        public AlertDialog show() {
            // The field is attached only here, after all the setters have run.
            builder.setView(editText);
            return builder.show();
        }

        private DialogInterface.OnClickListener onClick(final ButtonActionListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // listener must be non-null; passing null to a button setter fails only when
                    // that button is tapped.
                    listener.onClick(editText.getText());
                }
            };
        }
    }

    /**
     * Callback for both buttons. inputText is the field's live Editable, so copy it with toString
     * if it must outlive the dialog.
     */
    public interface ButtonActionListener {
        void onClick(CharSequence inputText);
    }
}
