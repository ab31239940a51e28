package com.app.juice.recipe;

import static com.app.juice.recipe.Screens.next;
import static com.app.juice.recipe.Screens.store;
import static com.app.juice.recipe.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.ListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class RecipeScreensTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startOpensRecipesAndBackOpensExit() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(TapToStart.class.getName(), launch.getComponent().getClassName());
		Screens.serve();
		TapToStart start = StartApp.open(TapToStart.class, "link", "gift_link");

		start.findViewById(R.id.start).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		start.onBackPressed();
		assertEquals(ExitActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void recipeListOpensEachRecipe() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		String[] titles = app.getResources().getStringArray(R.array.JuicerecipeTips);
		String[] recipes = app.getResources().getStringArray(R.array.JuicerecipeTips_Data);
		ListView list = (ListView) main.findViewById(R.id.itemlistview);
		assertEquals(titles.length, recipes.length);
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(list.getAdapter().getView(i, null, list).findViewById(R.id.textViewnum)));
		}

		shadowOf(list).performItemClick(2);
		Intent detail = next();
		assertEquals(SecondActvity.class.getName(), detail.getComponent().getClassName());
		assertEquals(titles[2], detail.getStringExtra("loc"));
		assertEquals(recipes[2], detail.getStringExtra("dsc"));
	}

	@Test
	public void recipeShowsTitleAndRecipeAndItsButtonsWork() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shadowOf((ListView) main.findViewById(R.id.itemlistview)).performItemClick(0);
		SecondActvity detail = Robolectric.buildActivity(SecondActvity.class, next()).setup().get();
		String title = app.getResources().getStringArray(R.array.JuicerecipeTips)[0];

		assertEquals(title, text(detail.findViewById(R.id.toolbar_title)));
		assertEquals(title, text(detail.findViewById(R.id.texthd)));
		String recipe = text(detail.findViewById(R.id.data1));
		assertTrue(recipe, recipe.startsWith("Ingredients\n") && !recipe.contains("<"));
		detail.findViewById(R.id.fab).performClick();
		assertEquals(MoreActivity.class.getName(), next().getComponent().getClassName());
		detail.findViewById(R.id.arrow).performClick();
		assertTrue(detail.isFinishing());

		// The interstitial loads only after the user has gone back: it is not shown.
		Field listener = InterstitialAd.class.getDeclaredField("listener"), shown = InterstitialAd.class.getDeclaredField("shown");
		listener.setAccessible(true);
		shown.setAccessible(true);
		((AdListener) listener.get(detail.mInterstitialAd)).onAdLoaded();
		assertFalse(shown.getBoolean(detail.mInterstitialAd));
	}

	@Test
	public void drawerItemsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(app).checkActivities(true);
		main.result.setSelectionAtPosition(1, true);
		assertEquals(web, next().getDataString());
		shadowOf(app).checkActivities(false);

		main.result.setSelectionAtPosition(3, true);
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(web, share.getStringExtra(Intent.EXTRA_TEXT));
		main.result.setSelectionAtPosition(5, true);
		assertEquals(MoreActivity.class.getName(), next().getComponent().getClassName());
		main.result.setSelectionAtPosition(7, true);
		assertEquals(Gift_Activity.class.getName(), next().getComponent().getClassName());
		main.result.setSelectionAtPosition(9, true);
		assertEquals(Notes.class.getName(), next().getComponent().getClassName());

		for (int i = 0; i < main.mToolbar.getChildCount(); i++) {
			if (main.mToolbar.getChildAt(i) instanceof ImageButton) {
				main.mToolbar.getChildAt(i).performClick();
			}
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) { // the drawer slides open as frames are drawn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			main.getWindow().getDecorView().draw(canvas);
		}
		assertTrue(main.result.isDrawerOpen());
	}

	@Test
	public void optionsMenuOpensStorePage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.moreapp));
		assertEquals(store(app.getPackageName()), next().getDataString());
	}

	@Test
	public void notesShowItsNotes() {
		Notes notes = Robolectric.setupActivity(Notes.class);
		assertEquals("Notes", text(notes.findViewById(R.id.toolbar_title)));
		assertEquals(app.getString(R.string.notes), text(notes.findViewById(R.id.notes_text)));
	}
}
