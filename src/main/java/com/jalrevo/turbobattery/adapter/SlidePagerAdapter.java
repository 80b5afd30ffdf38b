/*
 * Supplies a fixed set of four pages: a(int) builds a brand-new page for positions 0 to 3 from
 * each page class's newInstance factory, and a(View, int) records the string returned by h() on
 * whatever object it gets back, keyed by position.
 */
package com.jalrevo.turbobattery.adapter;

import android.support.v4.b.aa;
import android.support.v4.b.p;
import android.view.View;

import com.jalrevo.turbobattery.mode.ModeFragment;
import com.jalrevo.turbobattery.mode.ModeFragment2;
import com.jalrevo.turbobattery.mode.SuperTabFragment;
import com.jalrevo.turbobattery.mode.TaskKillFragment;

import java.util.HashMap;
import java.util.Map;

public class SlidePagerAdapter extends aa
{
	/**
	 * Page count reported by b(); it has to agree with the cases in a(int), because any other
	 * position returns null.
	 */
	private static int pageCount = 4;
	private Map<Integer, String> titles = new HashMap<Integer, String>();

	@Override
	public int a(Object object)
	{
		// position none: pages are always recreated
		return -2;
	}

	@Override
	public p a(int pos)
	{
		p fragment = null;
		System.out.println("position adapter " + pos);
		// Each call creates a new instance with two empty arguments; nothing is cached here.
		switch (pos)
		{
		case 0:
			fragment = SuperTabFragment.newInstance("", "");
			break;
		case 1:
			fragment = ModeFragment2.newInstance("", "");
			break;
		case 2:
			fragment = ModeFragment.newInstance("", "");
			break;
		case 3:
			fragment = TaskKillFragment.newInstance("", "");

			break;
		}
		return fragment;
	}

	@Override
	public int b()
	{
		return pageCount;
	}

	@Override
	public CharSequence c(int position)
	{
		return super.c(position);
	}

	@Override
	public Object a(View container, int position)
	{
		Object item = super.a(container, position);
		if (item instanceof p)
		{
			String title = ((p) item).h();
			// A repeated position overwrites its earlier entry.
			titles.put(position, title);
		}
		return item;
	}

}
