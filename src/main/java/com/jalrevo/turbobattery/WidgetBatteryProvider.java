/*
 * Home-screen widget provider that leaves the work to widget_Battery_Service: each update request
 * starts the service, and removing the last widget instance stops it. Two static helpers give
 * other code a PendingIntent that opens MainActivity2 and a way to push one RemoteViews to every
 * placed instance.
 */
package com.jalrevo.turbobattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WidgetBatteryProvider extends AppWidgetProvider {

	public static PendingIntent createLaunchIntent(Context context) {
		Intent intent = new Intent(context, MainActivity2.class);
		return PendingIntent.getActivity(context, 0, intent, 0);
	}

	// pushes the views to every instance of the widget
	public static void updateWidget(Context context, RemoteViews views) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(
				new ComponentName(context, WidgetBatteryProvider.class)), views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The given widget ids are not used; the service is started for all instances alike.
		context.startService(new Intent(context, widget_Battery_Service.class));
	}

	@Override
	public void onDisabled(Context context) {
		context.stopService(new Intent(context, widget_Battery_Service.class));
	}
}
