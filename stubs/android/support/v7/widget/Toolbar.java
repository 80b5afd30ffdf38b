// Stand-in for appcompat's Toolbar: the framework's android.widget.Toolbar, so an activity can set it as its
// action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
