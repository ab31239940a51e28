/*
 * Host stand-in: Android can't be had here, so this starts the app under Robolectric as a launcher
 * would, with the launcher activity that the manifest names. Its link URLs are pointed at the
 * stand-in app-list server (stubs/server) on this machine before create(); once the lists have
 * come, it prints the views that the screen shows.
 *
 * Run: mvn -q test -Dtest=StartApp
 */
package com.app.juice.recipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import applist.AppListServer;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		HttpServer server = AppListServer.start(Paths.get("stubs/server/catalogue.tsv"), 0);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		TapToStart start = (TapToStart) controller.get();
		start.link = AppListServer.on(server, start.link);
		start.gift_link = AppListServer.on(server, start.gift_link);
		controller.setup();
		View links = start.findViewById(R.id.link_layout), gifts = start.findViewById(R.id.top_lay);
		for (long end = SystemClock.uptimeMillis() + 10000; SystemClock.uptimeMillis() < end
				&& (links.getVisibility() != View.VISIBLE || gifts.getVisibility() != View.VISIBLE);) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(start.findViewById(android.R.id.content), "");
		server.stop(0);
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
