package com.lorderix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorderix.rs.fragments.Info;
import com.lorderix.rs.fragments.Kontakt;
import com.lorderix.rs.fragments.NaslovnaFragment;
import com.lorderix.rs.fragments.VijestiFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MenuTest extends AppTestBase {

	@Test
	public void swipeOpensTheMenuWithTheCurrentEntryMarkedAndATapOpensTheCategory() throws Exception {
		startToFrontPage();
		drag(20, 300, 250, 305);
		assertTrue(slidingMenu().isMenuShowing());
		waitFor("the menu's rows", () -> menuList().getChildCount() > 2);
		assertEquals(0xffb61010, markOf(0));
		assertEquals(0, markOf(2));
		ImageView icon = (ImageView) menuList().getChildAt(2).findViewById(R.id.ivItemSlideIcon);
		assertEquals(R.drawable.sport, shadowOf(icon.getDrawable()).getCreatedFromResId());

		openFromMenu(2, VijestiFragment.class);
		assertFalse(slidingMenu().isMenuShowing());
		VijestiFragment category = (VijestiFragment) page();
		assertEquals(2, category.getArguments().getInt("idKategorije"));
		assertEquals("Sport", category.getArguments().getString("nazivKategorije"));
		assertEquals(R.color.green, category.getArguments().getInt("boja"));

		drag(20, 300, 250, 305);
		waitFor("the mark to follow", () -> markOf(2) == 0xffb61010 && markOf(0) == 0);
		drag(250, 300, 20, 305);
		assertFalse(slidingMenu().isMenuShowing());
	}

	@Test
	public void theGuidesOkClosesItAndOpensTheMenu() throws Exception {
		PressRsMain main = startToFrontPage();
		PopupWindow guide = shadowOf(main.getApplication()).getLatestPopupWindow();
		guide.getContentView().findViewById(R.id.btnGuideOk).performClick();
		assertFalse(guide.isShowing());
		assertTrue(slidingMenu().isMenuShowing());
	}

	private List<String> tapAll(int... ids) {
		List<String> started = new ArrayList<>();
		for (int id : ids) {
			page().getView().findViewById(id).performClick();
			Intent intent = shadowOf(controller.get()).getNextStartedActivity();
			if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
				intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			started.add(intent.getAction() + " " + intent.getScheme() + ":" + intent.getData().getSchemeSpecificPart());
		}
		return started;
	}

	@Test
	public void kontaktsAndInfosNumbersDialAndTheirAddressesOpen() throws Exception {
		startToFrontPage();
		openFromMenu(8, Kontakt.class);
		assertEquals(List.of(Intent.ACTION_DIAL + " tel:+10000000011", Intent.ACTION_DIAL + " tel:+10000000012",
				Intent.ACTION_DIAL + " tel:+10000000013", Intent.ACTION_DIAL + " tel:+10000000014",
				Intent.ACTION_SENDTO + " mailto:redakcija@newsdesk.example",
				Intent.ACTION_VIEW + " http://www.newsdesk.example"),
				tapAll(R.id.tvTelefon, R.id.tvTelMarketing1, R.id.tvTelMarketing2, R.id.tvTelDistribucija,
						R.id.tvEmail, R.id.tvWeb));

		openFromMenu(9, Info.class);
		assertEquals(List.of(Intent.ACTION_DIAL + " tel:+10000000001", Intent.ACTION_DIAL + " tel:+10000000002",
				Intent.ACTION_SENDTO + " mailto:info@appdev.example", Intent.ACTION_VIEW + " http://www.appdev.example",
				Intent.ACTION_VIEW + " http://www.partner.example/v2/index.php"),
				tapAll(R.id.tvTelefon, R.id.tvTelefonAustria, R.id.tvEmailDjordje, R.id.tvWebAndroid, R.id.tvBtgport));
	}

	@Test
	public void backClosesTheMenuThenReturnsToTheFrontPageThenLeaves() throws Exception {
		PressRsMain main = startToFrontPage();
		openFromMenu(9, Info.class);
		slidingMenu().showMenu();
		main.onBackPressed();
		assertFalse(slidingMenu().isMenuShowing());
		assertTrue(page() instanceof Info);

		main.onBackPressed();
		waitFor("the front page", () -> page() instanceof NaslovnaFragment);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
