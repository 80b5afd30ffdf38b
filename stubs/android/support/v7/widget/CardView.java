// Stand-in for the CardView library's CardView: a plain FrameLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws no card corners, background or shadow.
 */
public class CardView extends FrameLayout {

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
