package com.app.juice.recipe;

import static com.app.juice.recipe.Screens.next;
import static com.app.juice.recipe.Screens.serve;
import static com.app.juice.recipe.Screens.store;
import static com.app.juice.recipe.Screens.text;
import static com.app.juice.recipe.StartApp.await;
import static com.app.juice.recipe.StartApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import com.app.juice.recipe.AppExitItem.AllLinkData;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {
	/** The apps of Screens.CATALOGUE but this app's own, which the screens leave out. */
	static final List<String> OTHERS = Arrays.asList("com.example.lassi", "com.example.mocktail",
			"com.example.smoothie", "com.example.tea");

	static TapToStart startScreen(String... apps) throws Exception {
		serve(apps);
		TapToStart start = open(TapToStart.class, "link", "gift_link");
		await(() -> start.findViewById(R.id.link_layout).getVisibility() == View.VISIBLE);
		return start;
	}

	/** The packages of the apps that a list shows once fetched, in its order, checking their names. */
	static List<String> shown(Activity screen, int listId, int nameId) throws Exception {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		await(() -> list.getAdapter() != null);
		List<String> packages = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			AllLinkData app = (AllLinkData) list.getAdapter().getItem(i);
			assertEquals(app.getAppName(), text(list.getAdapter().getView(i, null, list).findViewById(nameId)));
			packages.add(app.getPkgName());
		}
		return packages;
	}

	/** Checks that the screen lists every app but this one once, and that a tap opens its store page. */
	static void listsEveryOtherAppOnce(Activity screen, int listId) throws Exception {
		List<String> apps = shown(screen, listId, R.id.exit_page_appname);
		shadowOf((AdapterView<?>) screen.findViewById(listId)).performItemClick(2);
		assertEquals(store(apps.get(2)), next().getDataString());
		apps.sort(null);
		assertEquals(OTHERS, apps);
	}

	@Test
	public void startScreenShowsTwoGiftsAndTwoAppsThatOpenTheirStorePages() throws Exception {
		TapToStart start = startScreen();
		List<String> apps = shown(start, R.id.bottom_gridview, R.id.bottom_name);
		assertEquals(2, apps.size());
		assertNotEquals(apps.get(0), apps.get(1));
		assertTrue(OTHERS.containsAll(apps));
		shadowOf((AdapterView<?>) start.findViewById(R.id.bottom_gridview)).performItemClick(1);
		assertEquals(store(apps.get(1)), next().getDataString());

		assertEquals(View.VISIBLE, start.findViewById(R.id.top_lay).getVisibility());
		assertEquals(View.VISIBLE, start.findViewById(R.id.top_lay_left).getVisibility());
		start.findViewById(R.id.top_lay).performClick();
		String gift = next().getData().getQueryParameter("id");
		start.findViewById(R.id.top_lay_left).performClick();
		String leftGift = next().getData().getQueryParameter("id");
		assertNotEquals(gift, leftGift);
		assertTrue(OTHERS.containsAll(Arrays.asList(gift, leftGift)));
	}

	@Test
	public void moreAppsListsEveryOtherAppOnce() throws Exception {
		serve();
		listsEveryOtherAppOnce(open(MoreActivity.class, "allapplink"), R.id.listView_more);
	}

	@Test
	public void giftShowsOneAppWithItsDescription() throws Exception {
		serve();
		Gift_Activity gift = open(Gift_Activity.class, "commonnewlink");
		await(() -> !text(gift.findViewById(R.id.appname)).isEmpty());

		gift.findViewById(R.id.l1).performClick();
		String app = next().getData().getQueryParameter("id");
		assertTrue(OTHERS.contains(app));
		String catalogue = new String(Files.readAllBytes(Paths.get(Screens.CATALOGUE)));
		assertTrue(catalogue.contains(text(gift.findViewById(R.id.appname)) + "\t" + app + "\t"));
		assertTrue(catalogue.contains("\t" + text(gift.findViewById(R.id.appdes)) + "\n"));
	}

	@Test
	public void exitScreenListsAppsAndItsButtonsWork() throws Exception {
		serve();
		ExitActivity exit = open(ExitActivity.class, "allapplink");
		listsEveryOtherAppOnce(exit, R.id.listView_exit);

		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		exit.findViewById(R.id.rate).performClick();
		assertEquals("market://search?q=pub:Example+Developer", next().getDataString());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.findViewById(R.id.yes).performClick();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		exit.findViewById(R.id.close).performClick();
		assertEquals(TapToStart.class.getName(), next().getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void offlineMoreAndExitScreensShowTheAlertAndFetchNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		serve();
		Activity more = open(MoreActivity.class, "allapplink"), exit = open(ExitActivity.class, "allapplink");
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		for (Dialog alert : ShadowAlertDialog.getShownDialogs()) {
			assertEquals("Please Connect Internet !!!!", shadowOf((AlertDialog) alert).getMessage().toString());
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((AdapterView<?>) more.findViewById(R.id.listView_more)).getAdapter());
		assertNull(((AdapterView<?>) exit.findViewById(R.id.listView_exit)).getAdapter());
	}

	@Test
	public void anEntryThatLacksAKeyEndsTheListAndKeepsTheEntriesBeforeIt() throws Exception {
		serve("Full\tcom.example.full\ticons/green.png\tAll four keys.", "No description\tcom.example.nodesc\ticons/blue.png",
				"No icon\tcom.example.noicon", "After\tcom.example.after\ticons/red.png\tNever read.");
		List<String> apps = shown(open(MoreActivity.class, "allapplink"), R.id.listView_more, R.id.exit_page_appname);
		apps.sort(null);
		assertEquals(Arrays.asList("com.example.full", "com.example.nodesc"), apps);

		Gift_Activity gift = open(Gift_Activity.class, "commonnewlink");
		await(() -> !text(gift.findViewById(R.id.appname)).isEmpty());
		assertEquals("Full", text(gift.findViewById(R.id.appname)));
	}

	@Test
	public void aListOfOneAppShowsItInTheGridAndNoGifts() throws Exception {
		TapToStart start = startScreen("This app\tcom.app.juice.recipe\ticons/orange.png\tLeft out.",
				"Other\tcom.example.other\ticons/green.png\tThe only one shown.");
		assertEquals(Arrays.asList("com.example.other"), shown(start, R.id.bottom_gridview, R.id.bottom_name));
		assertEquals(View.GONE, start.findViewById(R.id.top_lay).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.top_lay_left).getVisibility());
	}
}
