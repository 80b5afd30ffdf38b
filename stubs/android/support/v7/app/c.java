// Stand-in for appcompat's AlertDialog (obfuscated android.support.v7.app.c) and its Builder (c.a_2): a real
// android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c {

	private final AlertDialog dialog;

	c(AlertDialog dialog) {
		this.dialog = dialog;
	}

	// the builder
	public static class a_2 {

		private final AlertDialog.Builder builder;

		public a_2(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		// title
		public a_2 a(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		// message
		public a_2 b(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		// content view
		public a_2 b(View view) {
			builder.setView(view);
			return this;
		}

		// positive button
		public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		// negative button
		public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		// creates the dialog
		public c b() {
			return new c(builder.create());
		}

		// creates and shows the dialog
		public c c() {
			return new c(builder.show());
		}
	}
}
