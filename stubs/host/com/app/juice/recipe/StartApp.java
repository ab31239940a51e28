/*
 * Host stand-in: Android can't be had here, so this starts the app under Robolectric as a launcher
 * would, with the launcher activity that the manifest names. Its link URLs are pointed at the
 * stand-in app-list server (stubs/server) on this machine before create(); once the lists have
 * come, it prints the views that the screen shows. The tests start screens the same way.
 *
 * Run: mvn -q test -Dtest=StartApp
 */
package com.app.juice.recipe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import applist.AppListServer;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static HttpServer server;

	@Test
	public void start() throws Exception {
		serve(Paths.get("stubs/server/catalogue.tsv"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				"link", "gift_link");
		await(() -> start.findViewById(R.id.link_layout).getVisibility() == View.VISIBLE
				&& start.findViewById(R.id.top_lay).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(start.findViewById(android.R.id.content), "");
	}

	/** Starts the app-list server anew on this machine, serving the catalogue. */
	static void serve(Path catalogue) throws IOException {
		if (server != null) {
			server.stop(0);
		}
		server = AppListServer.start(catalogue, 0);
	}

	/** Builds the screen, points its URL fields of the given names at the server, and starts it. */
	static <T extends Activity> T open(Class<T> screen, String... links) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen);
		for (String name : links) {
			Field link = screen.getDeclaredField(name);
			link.set(controller.get(), AppListServer.on(server, (String) link.get(controller.get())));
		}
		return controller.setup().get();
	}

	/** Idles the main looper, for 10 s at most, until done holds, as a fetch's handler message comes. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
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
