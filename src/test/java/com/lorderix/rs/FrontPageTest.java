package com.lorderix.rs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.lorderix.rs.fragments.VijestiFragment;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FrontPageTest extends AppTestBase {

	private void pull() {
		drag(100, 100, 100, 400);
	}

	@Test
	public void theBannerTurnsToTheNextItemOnceItsImageLoads() throws Exception {
		PressRsMain main = startToFrontPage();
		ViewSwitcher banner = (ViewSwitcher) main.findViewById(R.id.vsMainNews);
		assertEquals(0, banner.getDisplayedChild());
		waitFor("the banner to turn", () -> banner.getDisplayedChild() == 1);
		assertEquals("Domaći tim slavio u derbiju", text(main, R.id.tvMainNewsHeadline2));
	}

	@Test
	public void aPullShowsTheChangedFeed() throws Exception {
		PressRsMain main = startToFrontPage();
		String feed = Files.readString(articles);
		Files.writeString(articles, feed.substring(0, feed.indexOf("  <vijest>\n    <id>202")) + "</vijesti>\n");
		pull();
		waitFor("the new feed", () -> main.getMainNews().size() == 2);
		waitFor("the list to take it", () -> frontList().getCount() == 4 + 2);
		frontList().setSelection(5);
		waitFor("the last row", () -> frontList().getLastVisiblePosition() == 5);
		assertEquals("Domaći tim slavio u derbiju", text(frontList().getChildAt(frontList().getChildCount() - 1), R.id.tvItemNaslov));
	}

	@Test
	public void aFailedPullGivesAToast() throws Exception {
		startToFrontPage();
		server.stop();
		pull();
		View indicator = ((ViewGroup) frontList().getChildAt(0)).getChildAt(0);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals(controller.get().getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, indicator.getVisibility());
	}

	@Test
	public void bannerAndRowTapsOpenTheirArticles() throws Exception {
		PressRsMain main = startToFrontPage();
		ListView list = frontList();
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadNews.class.getName(), banner.getComponent().getClassName());
		assertEquals(101, banner.getIntExtra("id", 0));
		assertEquals("Gradsko vijeće usvojilo budžet", banner.getStringExtra("naslov"));

		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals(102, row.getIntExtra("id", 0));
		assertEquals("Nova autobuska linija od ponedjeljka", row.getStringExtra("naslov"));
		assertEquals(R.color.red, row.getIntExtra("boja", 0));
	}

	@Test
	public void aHeaderTapOpensItsCategoryAndTheMenuMarkFollows() throws Exception {
		startToFrontPage();
		frontList().getChildAt(2).findViewById(R.id.tvItemNaslovSection).performClick();
		waitFor("the category", () -> page() instanceof VijestiFragment);
		assertEquals(1, page().getArguments().getInt("idKategorije"));
		assertEquals("Vijesti", page().getArguments().getString("nazivKategorije"));
		assertEquals(R.color.red, page().getArguments().getInt("boja"));
		slidingMenu().showMenu();
		waitFor("the menu's mark to follow", () -> markOf(1) == 0xffb61010 && markOf(0) == 0);
	}
}
