// Stand-in for the design library's TabLayout with its tab (e) and tab-selected listener (b): a horizontal
// LinearLayout holding one view per tab (its text, or the custom view given to it); tapping a tab's view selects
// that tab and tells the listener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

	private final List<e> tabs = new ArrayList<e>();
	private e selected;
	private b listener;
	private final Paint indicatorPaint = new Paint();

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	// a new tab, not yet added
	public e a() {
		return new e(this);
	}

	// adds a tab; the first tab added is selected
	public void a(e tab) {
		a(tab, tabs.isEmpty());
	}

	// adds a tab, selecting it if asked
	public void a(e tab, boolean select) {
		tab.index = tabs.size();
		tabs.add(tab);
		addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		if (select) {
			select(tab);
		}
	}

	// the tab at an index, null if there is none
	public e a(int index) {
		if (index < 0 || index >= tabs.size()) {
			return null;
		}
		return tabs.get(index);
	}

	// colour of the line under the selected tab
	public void setSelectedTabIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setOnTabSelectedListener(b listener) {
		this.listener = listener;
	}

	// selects a tab and tells the listener: reselected, or unselected (the old one) and selected
	private void select(e tab) {
		e old = selected;
		if (old == tab) {
			if (listener != null) {
				listener.c(tab);
			}
			return;
		}
		selected = tab;
		if (old != null) {
			old.view.setSelected(false);
		}
		tab.view.setSelected(true);
		invalidate();
		if (listener != null) {
			if (old != null) {
				listener.b(old);
			}
			listener.a(tab);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selected != null) {
			float lineHeight = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(selected.view.getLeft(), getHeight() - lineHeight, selected.view.getRight(), getHeight(), indicatorPaint);
		}
	}

	// swaps the view a tab shows
	private void replaceView(e tab, View oldView) {
		int index = indexOfChild(oldView);
		if (index < 0) {
			return;
		}
		ViewGroup.LayoutParams params = oldView.getLayoutParams();
		removeViewAt(index);
		addView(tab.view, index, params);
	}

	// listener of tab selection
	public interface b {

		// a tab was selected
		void a(e tab);

		// a tab was unselected
		void b(e tab);

		// the selected tab was tapped again
		void c(e tab);
	}

	// one tab: its view shows its text, or the custom view given to it
	public static final class e {

		private final TabLayout parent;
		private final TextView text;
		private View view;
		private int index = -1;

		e(TabLayout parent) {
			this.parent = parent;
			text = new TextView(parent.getContext());
			text.setGravity(Gravity.CENTER);
			setView(text);
		}

		// sets the tab's text (shown unless a custom view replaced it)
		public e a(CharSequence title) {
			text.setText(title);
			return this;
		}

		// shows this view as the tab
		public e a(View custom) {
			if (custom.getParent() instanceof ViewGroup) {
				((ViewGroup) custom.getParent()).removeView(custom);
			}
			View oldView = view;
			setView(custom);
			custom.setSelected(oldView.isSelected());
			parent.replaceView(this, oldView);
			return this;
		}

		// index of the tab, -1 if not added
		public int c() {
			return index;
		}

		private void setView(View newView) {
			view = newView;
			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					if (index >= 0) {
						parent.select(e.this);
					}
				}
			});
		}
	}
}
