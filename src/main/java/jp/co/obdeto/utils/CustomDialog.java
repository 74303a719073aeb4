/*
 * Builds a title-less dialog from the alert_dialog binding, puts the given message in its text
 * view and lets the OK button dismiss it. The transparent window background hides the default
 * dialog frame, so only the layout's own drawing shows.
 */
package jp.co.obdeto.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import jp.co.obdeto.databinding.AlertDialogBinding;

/**
 * A dialog that shows one message (the alert_dialog layout) and closes with its OK button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String message) {
        super(context);
        // requestWindowFeature has to come before setContentView, because the platform refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AlertDialogBinding binding = AlertDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvAlertMessage.setText(message);
        binding.btnOkAlertDialog.setOnClickListener(v -> dismiss());
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
