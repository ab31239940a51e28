package com.app.juice.recipe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share beside StartApp's open and await. */
class Screens {
	static final String CATALOGUE = "stubs/server/catalogue.tsv";

	/** Starts the app-list server anew, serving the given catalogue lines, else CATALOGUE. */
	static void serve(String... apps) throws IOException {
		Path catalogue = Paths.get(CATALOGUE);
		if (apps.length > 0) {
			catalogue = Files.createTempFile("catalogue", ".tsv");
			catalogue.toFile().deleteOnExit();
			Files.write(catalogue, ("AppName\tPkgName\tAppIcon\tAppDescreption\n" + String.join("\n", apps)).getBytes());
		}
		StartApp.serve(catalogue);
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
