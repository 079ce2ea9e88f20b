package com.lorderix.rs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderix.rs.fragments.NaslovnaFragment;
import com.slidingmenu.lib.SlidingMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.NewsServer;

/** Runs the app under Robolectric against the stub news server, serving a copy of its articles. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Path articles;
	protected NewsServer server;
	protected ActivityController<PressRsMain> controller;

	@Before
	public void startServer() throws Exception {
		articles = Files.createTempFile("vijesti", ".xml");
		Files.copy(NewsServer.STUBS.resolve("vijesti.xml"), articles, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new NewsServer(articles);
	}

	@After
	public void stopServer() throws Exception {
		if (controller != null)
			controller.pause().stop().destroy();
		server.stop();
		Files.deleteIfExists(articles);
	}

	/** Idles the main looper, where the app's network and image results arrive, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** Makes the articles file a pipe, so that the server answers only once the test writes into it. */
	protected void holdArticles() throws Exception {
		Files.delete(articles);
		new ProcessBuilder("mkfifo", articles.toString()).start().waitFor();
	}

	protected Fragment page() {
		return controller.get().getSupportFragmentManager().findFragmentById(R.id.pager);
	}

	/** The front page's list, with the pull indicator and the banner as its first two rows. */
	protected ListView frontList() {
		return ((PullToRefreshListView) controller.get().findViewById(R.id.listNaslovna)).getRefreshableView();
	}

	protected ListView menuList() {
		return (ListView) controller.get().findViewById(R.id.listSlideMenu);
	}

	protected SlidingMenu slidingMenu() {
		return (SlidingMenu) menuList().getParent().getParent();
	}

	/** Drags a finger across the app's window, as a swipe or a pull. */
	protected void drag(float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** The colour of the slide menu's mark on the entry at that position: red on the current one. */
	protected int markOf(int position) {
		return ((ColorDrawable) menuList().getChildAt(position).findViewById(R.id.vItemCurrent).getBackground()).getColor();
	}

	/** Opens the slide menu, taps the entry at that position and waits for its screen. */
	protected void openFromMenu(int position, Class<?> screen) throws InterruptedException {
		if (!slidingMenu().isMenuShowing())
			slidingMenu().showMenu();
		menuList().performItemClick(menuList().getChildAt(position), position, position);
		waitFor("the entry's screen", () -> screen.isInstance(page()) && page().getView() != null);
	}

	/** Starts PressRsMain as the launcher does and waits for the front page's list to show. */
	protected PressRsMain startToFrontPage() throws InterruptedException {
		controller = Robolectric.buildActivity(PressRsMain.class).setup();
		waitFor("the front page", () -> page() instanceof NaslovnaFragment && frontList().getChildCount() > 2);
		return controller.get();
	}

	/** The text of the view of that id under a view or in an activity's window. */
	static String text(Object root, int id) {
		View parent = root instanceof View ? (View) root : ((android.app.Activity) root).getWindow().getDecorView();
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
