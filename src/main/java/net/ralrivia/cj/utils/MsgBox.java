/*
 * Builds and shows modal alert dialogs, either configured field by field through an instance or in
 * one call through the static alert helpers. Only one dialog is tracked at a time: the static
 * alert field holds the dialog currently shown, and each show first dismisses it. Without an
 * explicit activity, the dialog attaches to the top of ActivityStack.
 */
package net.ralrivia.cj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.ralrivia.cj.BApp;

public class MsgBox {
	/**
	 * Static, so it is shared across all MsgBox instances; the static dismiss() closes whichever
	 * dialog was shown last.
	 */
	private static AlertDialog alert;

	private String positiveText = "";
	private String negativeText = "";
	private String message;

	private DialogInterface.OnClickListener positiveListener, negativeButton;

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public void setNegativeListener(DialogInterface.OnClickListener negativeButton) {
		this.negativeButton = negativeButton;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void show() {
		// Throws EmptyStackException if no activity is on the stack.
		show(ActivityStack.peek());
	}

	public void show(Activity activity) {
		dismiss();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so a dialog with no listeners can only be closed through dismiss().
		builder.setMessage(message).setCancelable(false);
		// Empty labels are replaced by default texts; the defaults are written back into the
		// fields, so they persist for later shows.
		if ("".equals(positiveText))
			positiveText = "确定";
		if ("".equals(negativeText))
			negativeText = "取消";

		// A button is added only when its listener is set, so a label without a listener is never
		// shown.
		if (positiveListener != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}

		if (negativeButton != null) {
			builder.setNegativeButton(negativeText, negativeButton);
		}

		alert = builder.create();
		alert.show();
	}

	public static void dismiss() {
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}
	}

	private String getString(int resId) {
		return BApp.getIns().getString(resId);
	}

	public static void alert(String info) {
		alert(info, ActivityStack.peek(), null);
	}

	public static void alert(String info, DialogInterface.OnClickListener listener) {
		alert(info, ActivityStack.peek(), listener);
	}

	public static void alert(String info, Activity activity, DialogInterface.OnClickListener listener) {
		MsgBox msg = new MsgBox();
		msg.message = info;
		// The default listener just closes the dialog and clears the shared reference.
		if (listener == null)
			msg.positiveListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}
			};
		else
			msg.positiveListener = listener;
		msg.show(activity);
	}
}
