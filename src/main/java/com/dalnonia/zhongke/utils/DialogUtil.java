package com.dalnonia.zhongke.utils;

import android.content.Context;

import com.dalnonia.zhongke.view.RemindDialog;

/**
 * Shows the app's confirm dialogs, built on RemindDialog.
 */
public class DialogUtil {

    public static void getDialog(Context context, String text, RemindDialog.ClickSureListener sureListener) {
        // A single-line dialog with RemindDialog's default buttons and texts.
        show(new RemindDialog(context), text, sureListener);
    }

    /**
     * The title is the main line, the message the second line.
     */
    public static void getDialog(Context context, String title, String msg, RemindDialog.ClickSureListener sureListener) {
        RemindDialog dialog = new RemindDialog(context);
        // The second line is set before show so it is in place when the dialog appears.
        dialog.setSecondText(msg);
        show(dialog, title, sureListener);
    }

    /**
     * The cancel button says cancelText and runs cancelListener; the sure button says sureText and
     * runs sureListener.
     */
    public static void getDialog(Context context, String text, String cancelText, String sureText,
                                 RemindDialog.DismissListener cancelListener, RemindDialog.ClickSureListener sureListener) {
        RemindDialog dialog = new RemindDialog(context);
        // Button texts and the cancel listener go on before show, which only adds the main text
        // and sure listener.
        dialog.setCancelAndSureText(cancelText, sureText);
        dialog.setDismissListener(cancelListener);
        show(dialog, text, sureListener);
    }

    /**
     * sureColor is the colour resource of the sure button's text.
     */
    public static void getDialogToChangeBtnColor(Context context, String text, RemindDialog.ClickSureListener sureListener, int sureColor) {
        RemindDialog dialog = new RemindDialog(context);
        // Expects a colour resource id such as R.color.x, not an ARGB colour value.
        dialog.setSureBtnColor(sureColor);
        show(dialog, text, sureListener);
    }

    private static void show(RemindDialog dialog, String text, RemindDialog.ClickSureListener sureListener) {
        // Every variant ends here after its own settings. Callers get no handle to the dialog, so
        // closing it is left to RemindDialog.
        dialog.setText(text);
        dialog.setClickSureListener(sureListener);
        dialog.showDialog();
    }
}
