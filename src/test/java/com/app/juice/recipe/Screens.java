package com.app.juice.recipe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import applist.AppListServer;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: the stand-in app-list server, waiting for a fetch, started screens. */
class Screens {
	static final String CATALOGUE = "stubs/server/catalogue.tsv";
	static HttpServer server;

	/** Starts the server anew, serving the given catalogue lines, else CATALOGUE. */
	static void serve(String... apps) throws IOException {
		Path catalogue = Paths.get(CATALOGUE);
		if (apps.length > 0) {
			catalogue = Files.createTempFile("catalogue", ".tsv");
			Files.write(catalogue, ("AppName\tPkgName\tAppIcon\tAppDescreption\n" + String.join("\n", apps)).getBytes());
		}
		if (server != null) {
			server.stop(0);
		}
		server = AppListServer.start(catalogue, 0);
	}

	/** The app's URL pointed at the server on this machine. */
	static String local(String url) {
		return AppListServer.on(server, url);
	}

	/** Idles the main looper until done holds, as the fetch's handler message arrives. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String store(String pkg) {
		return "market://details?id=" + pkg;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
