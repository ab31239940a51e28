package com.app.juice.recipe;

import static com.app.juice.recipe.Screens.await;
import static com.app.juice.recipe.Screens.local;
import static com.app.juice.recipe.Screens.next;
import static com.app.juice.recipe.Screens.serve;
import static com.app.juice.recipe.Screens.store;
import static com.app.juice.recipe.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.app.juice.recipe.AppExitItem.AllLinkData;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {
	/** The apps of Screens.CATALOGUE but this app's own, which the screens leave out. */
	static final List<String> OTHERS = Arrays.asList("com.example.lassi", "com.example.mocktail",
			"com.example.smoothie", "com.example.tea");

	static TapToStart startScreen(String... apps) throws Exception {
		ActivityController<TapToStart> controller = Robolectric.buildActivity(TapToStart.class);
		serve(apps);
		controller.get().link = local(controller.get().link);
		controller.get().gift_link = local(controller.get().gift_link);
		TapToStart start = controller.setup().get();
		await(() -> start.findViewById(R.id.link_layout).getVisibility() == View.VISIBLE);
		return start;
	}

	/** The packages that a list shows, in its order, after checking that it shows their names. */
	static List<String> shown(AdapterView<?> list, int name) {
		List<String> packages = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			AllLinkData app = (AllLinkData) list.getAdapter().getItem(i);
			assertEquals(app.getAppName(), text(list.getAdapter().getView(i, null, list).findViewById(name)));
			packages.add(app.getPkgName());
		}
		return packages;
	}

	@Test
	public void startScreenShowsTwoGiftsAndTwoAppsThatOpenTheirStorePages() throws Exception {
		TapToStart start = startScreen();
		AdapterView<?> grid = (AdapterView<?>) start.findViewById(R.id.bottom_gridview);
		List<String> apps = shown(grid, R.id.bottom_name);
		assertEquals(2, apps.size());
		assertNotEquals(apps.get(0), apps.get(1));
		assertTrue(OTHERS.containsAll(apps));
		shadowOf(grid).performItemClick(1);
		assertEquals(store(apps.get(1)), next().getDataString());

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
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class);
		serve();
		controller.get().allapplink = local(controller.get().allapplink);
		ListView list = (ListView) controller.setup().get().findViewById(R.id.listView_more);
		await(() -> list.getAdapter() != null);
		List<String> apps = shown(list, R.id.exit_page_appname);
		shadowOf(list).performItemClick(2);
		assertEquals(store(apps.get(2)), next().getDataString());
		apps.sort(null);
		assertEquals(OTHERS, apps);
	}

	@Test
	public void giftShowsOneAppWithItsDescription() throws Exception {
		ActivityController<Gift_Activity> controller = Robolectric.buildActivity(Gift_Activity.class);
		serve();
		controller.get().commonnewlink = local(controller.get().commonnewlink);
		Gift_Activity gift = controller.setup().get();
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
		ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class);
		serve();
		controller.get().allapplink = local(controller.get().allapplink);
		ExitActivity exit = controller.setup().get();
		ListView list = (ListView) exit.findViewById(R.id.listView_exit);
		await(() -> list.getAdapter() != null);
		List<String> apps = shown(list, R.id.exit_page_appname);
		shadowOf(list).performItemClick(0);
		assertEquals(store(apps.get(0)), next().getDataString());
		apps.sort(null);
		assertEquals(OTHERS, apps);

		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		exit.findViewById(R.id.rate).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", next().getDataString());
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
		for (Class<? extends Activity> screen : Arrays.asList(MoreActivity.class, ExitActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen);
			Field link = screen.getDeclaredField("allapplink");
			link.set(controller.get(), local((String) link.get(controller.get())));
			Activity activity = controller.setup().get();
			assertEquals("Please Connect Internet !!!!",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			Thread.sleep(300);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			ListView list = (ListView) activity.findViewById(screen == MoreActivity.class ? R.id.listView_more : R.id.listView_exit);
			assertNull(list.getAdapter());
		}
	}

	@Test
	public void anEntryThatLacksAKeyEndsTheListAndKeepsTheEntriesBeforeIt() throws Exception {
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class);
		serve("Full\tcom.example.full\ticons/green.png\tAll four keys.", "No description\tcom.example.nodesc\ticons/blue.png",
				"No icon\tcom.example.noicon", "After\tcom.example.after\ticons/red.png\tNever read.");
		controller.get().allapplink = local(controller.get().allapplink);
		ListView list = (ListView) controller.setup().get().findViewById(R.id.listView_more);
		await(() -> list.getAdapter() != null);
		List<String> apps = shown(list, R.id.exit_page_appname);
		apps.sort(null);
		assertEquals(Arrays.asList("com.example.full", "com.example.nodesc"), apps);

		ActivityController<Gift_Activity> gift = Robolectric.buildActivity(Gift_Activity.class);
		gift.get().commonnewlink = local(gift.get().commonnewlink);
		gift.setup();
		await(() -> !text(gift.get().findViewById(R.id.appname)).isEmpty());
		assertEquals("Full", text(gift.get().findViewById(R.id.appname)));
	}

	@Test
	public void aListOfOneAppShowsItInTheGridAndNoGifts() throws Exception {
		TapToStart start = startScreen("This app\tcom.app.juice.recipe\ticons/orange.png\tLeft out.",
				"Other\tcom.example.other\ticons/green.png\tThe only one shown.");
		assertEquals(Arrays.asList("com.example.other"), shown((AdapterView<?>) start.findViewById(R.id.bottom_gridview), R.id.bottom_name));
		assertEquals(View.GONE, start.findViewById(R.id.top_lay).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.top_lay_left).getVisibility());
	}
}
