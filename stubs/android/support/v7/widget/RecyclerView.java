// Stand-in for the RecyclerView library's RecyclerView with its Adapter (a_2), ViewHolder (v), ItemDecoration (g),
// State (s) and LayoutParams (i): a vertical LinearLayout that shows one row per adapter item, made and bound by
// the adapter; item decorations give each row its offsets (as margins) and draw under the rows.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

	private final List<g> decorations = new ArrayList<g>();
	private final s state = new s();
	private a_2 adapter;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
	}

	// rows always stack vertically
	public void setLayoutManager(LinearLayoutManager layoutManager) {
	}

	// rows are not animated
	public void setItemAnimator(ak itemAnimator) {
	}

	// shows one row per item of the adapter
	public void setAdapter(a_2 adapter) {
		this.adapter = adapter;
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.a();
		for (int position = 0; position < count; position++) {
			v holder = adapter.a(this, 0);
			adapter.a(holder, position);
			addView(holder.row, new i(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		applyOffsets();
	}

	// adds an item decoration
	public void a(g decoration) {
		decorations.add(decoration);
		applyOffsets();
		invalidate();
	}

	// adapter position of a row, -1 if it is none of the rows
	public int e(View child) {
		if (adapter == null) {
			return -1;
		}
		return indexOfChild(child);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (g decoration : decorations) {
			decoration.a(canvas, this, state);
		}
	}

	// asks the decorations for every row's offsets and applies them as the row's margins
	private void applyOffsets() {
		Rect total = new Rect();
		Rect offsets = new Rect();
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			total.setEmpty();
			for (g decoration : decorations) {
				offsets.setEmpty();
				decoration.a(offsets, child, this, state);
				total.left += offsets.left;
				total.top += offsets.top;
				total.right += offsets.right;
				total.bottom += offsets.bottom;
			}
			i params = (i) child.getLayoutParams();
			params.setMargins(total.left, total.top, total.right, total.bottom);
			child.setLayoutParams(params);
		}
	}

	// the adapter: number of items, making a row holder, binding a holder to an item
	public abstract static class a_2 {

		public a_2() {
		}

		// number of items
		public abstract int a();

		// makes the holder of a new row
		public abstract v a(ViewGroup parent, int viewType);

		// shows an item in a row
		public abstract void a(v holder, int position);
	}

	// holder of one row's view
	public abstract static class v {

		private final View row;

		public v(View row) {
			this.row = row;
		}
	}

	// item decoration: offsets of a row, drawing under the rows
	public abstract static class g {

		public g() {
		}

		// draws under the rows
		public void a(Canvas canvas, RecyclerView parent, s state) {
		}

		// offsets of a row; none by default
		public void a(Rect outRect, View view, RecyclerView parent, s state) {
		}
	}

	// state handed to the decorations
	public static class s {

		s() {
		}
	}

	// layout params of a row
	public static class i extends LinearLayout.LayoutParams {

		public i(int width, int height) {
			super(width, height);
		}
	}
}
