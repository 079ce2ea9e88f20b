package com.lorderix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorderix.rs.classes.SlideMenuItem;
import com.lorderix.rs.fragments.NaslovnaFragment;
import com.lorderix.rs.fragments.SplashScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.NewsServer;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheFeedUnderItsHeadersTheMenuAndTheGuideOnce() throws Exception {
		PressRsMain main = startToFrontPage();

		ListView menu = menuList();
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			entries.add(((SlideMenuItem) menu.getAdapter().getItem(i)).getNaziv());
		assertEquals(Arrays.asList("Naslovna", "Vijesti", "Sport", "Magazin", "Kolumne", "Video", "Fun",
				"Zdravo živo", "Kontakt", "O aplikaciji"), entries);

		assertEquals("Gradsko vijeće usvojilo budžet", text(main, R.id.tvMainNewsHeadline));
		ListView list = frontList();
		assertEquals(16 + 2, list.getAdapter().getCount());
		View firstRow = list.getChildAt(2);
		assertEquals("Vijesti", text(firstRow, R.id.tvItemNaslovSection));
		assertEquals("Gradsko vijeće usvojilo budžet", text(firstRow, R.id.tvItemNaslov));
		assertEquals(null, list.getChildAt(3).findViewById(R.id.tvItemNaslovSection));

		PopupWindow guide = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("show_guide_slidemenu", true));
	}

	@Test
	public void unreachableServerGivesTheRetryDialogAndRetryLoadsTheFrontPage() throws Exception {
		server.stop();
		controller = Robolectric.buildActivity(PressRsMain.class).setup();
		waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(page() instanceof SplashScreen);

		server = new NewsServer(articles);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the front page", () -> page() instanceof NaslovnaFragment);
	}

	@Test
	public void emptyFeedGivesTheRetryDialogAndCancelClosesTheApp() throws Exception {
		Files.writeString(articles, "<vijesti/>");
		controller = Robolectric.buildActivity(PressRsMain.class).setup();
		waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the app to close", () -> controller.get().isFinishing());
	}

	@Test
	public void aFeedArrivingAfterTheAppIsLeftShowsTheFrontPageOnReturn() throws Exception {
		holdArticles();
		controller = Robolectric.buildActivity(PressRsMain.class).setup();
		controller.pause().saveInstanceState(new Bundle()).stop();
		Files.writeString(articles, Files.readString(NewsServer.STUBS.resolve("vijesti.xml")));
		waitFor("the feed", () -> !controller.get().getMainNews().isEmpty());
		controller.restart().resume();
		waitFor("the front page", () -> page() instanceof NaslovnaFragment);
	}
}
