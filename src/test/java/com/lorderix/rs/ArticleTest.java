package com.lorderix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.lorderix.rs.fragments.NaslovnaFragment;
import com.lorderix.rs.fragments.VijestiFragment;

import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestBase {

	/** Opens the category of that slide-menu entry and waits for its list to load. */
	private ListView openCategory(int menuPosition) throws InterruptedException {
		openFromMenu(menuPosition, VijestiFragment.class);
		waitFor("the category's list", () -> page().getView().findViewById(R.id.ivVijestiLoader).getVisibility() == View.GONE);
		return (ListView) page().getView().findViewById(R.id.listVijesti);
	}

	/** Taps the row at that position of the front page's list and creates the article it opens. */
	private ActivityController<ReadNews> createArticle(int frontPosition) {
		frontList().performItemClick(null, frontPosition, frontPosition);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		return Robolectric.buildActivity(ReadNews.class, intent).create();
	}

	private ReadNews openArticle(int frontPosition) {
		return createArticle(frontPosition).start().postCreate(null).resume().visible().get();
	}

	private static View progress(ReadNews article) {
		return article.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
	}

	@Test
	public void aCategoryListsItsItemsAndItsTapsOpenThem() throws Exception {
		PressRsMain main = startToFrontPage();
		ListView list = openCategory(2);
		View root = page().getView();
		assertEquals("Sport", text(root, R.id.tvVijestiKategorija));
		assertEquals(main.getResources().getColor(R.color.green),
				((ColorDrawable) root.findViewById(R.id.tvVijestiKategorija).getBackground()).getColor());
		assertEquals("Domaći tim slavio u derbiju", text(root, R.id.tvHeaderVijestiText));
		assertEquals(1 + 1, list.getAdapter().getCount());
		assertNull(((ImageView) root.findViewById(R.id.ivVijesti)).getDrawable());

		list.performItemClick(null, 0, 0);
		assertEquals(201, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
		list.performItemClick(null, 1, 1);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals(202, row.getIntExtra("id", 0));
		assertEquals("Košarkaši putuju na turnir", row.getStringExtra("naslov"));
	}

	@Test
	public void categorySevenShowsItsLogo() throws Exception {
		startToFrontPage();
		openCategory(7);
		ImageView logo = (ImageView) page().getView().findViewById(R.id.ivVijesti);
		assertEquals(R.drawable.zdravo_zivo, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aFailedCategoryFetchGivesAToastAndTheFrontPage() throws Exception {
		startToFrontPage();
		server.stop();
		slidingMenu().showMenu();
		menuList().performItemClick(menuList().getChildAt(3), 3, 3);
		waitFor("the front page", () -> page() instanceof NaslovnaFragment && ShadowToast.getLatestToast() != null);
		assertEquals(controller.get().getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapOnAnEmptyCategorysHeaderOpensNothing() throws Exception {
		PressRsMain main = startToFrontPage();
		Files.writeString(articles, "<vijesti/>");
		openCategory(2).performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aCategoryFetchFailingAfterTheAppIsLeftShowsTheFrontPageOnReturn() throws Exception {
		startToFrontPage();
		holdArticles();
		openFromMenu(3, VijestiFragment.class);
		controller.pause().saveInstanceState(new Bundle()).stop();
		Files.writeString(articles, "not a feed");
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		controller.restart().resume();
		waitFor("the front page", () -> page() instanceof NaslovnaFragment);
	}

	@Test
	public void anArticleShowsItsExtrasAndTheServedBodyWithItsImage() throws Exception {
		startToFrontPage();
		ActivityController<ReadNews> created = createArticle(2);
		assertEquals(View.VISIBLE, progress(created.get()).getVisibility());
		ReadNews article = created.start().postCreate(null).resume().visible().get();
		assertEquals("Vijesti", text(article, R.id.tvCategory));
		assertEquals("Gradsko vijeće usvojilo budžet", text(article, R.id.tvHeadline));
		assertEquals("Autor: Redakcija, 14.12.2026.", text(article, R.id.tvTextInfo));

		TextView body = (TextView) article.findViewById(R.id.tvText);
		waitFor("the body and its image", () -> body.getText() instanceof Spanned
				&& ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0].getDrawable().getLevel() == 1);
		assertTrue(body.getText().toString().contains("nastavku teksta broj 101"));
		assertEquals(View.GONE, progress(article).getVisibility());
		waitFor("the image", () -> ((ImageView) article.findViewById(R.id.ivVijesti)).getDrawable() != null);
	}

	@Test
	public void aFailedBodyFetchGivesAToastAndStopsTheProgress() throws Exception {
		startToFrontPage();
		server.stop();
		ReadNews article = openArticle(3);
		waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
		assertEquals(article.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, progress(article).getVisibility());
	}

	@Test
	public void playOpensTheVideoInTheYoutubeAppOrElseOnTheWebAndOnlyForAVideo() throws Exception {
		startToFrontPage();
		ReadNews article = openArticle(5);
		assertEquals(View.VISIBLE, article.findViewById(R.id.ivPlay).getVisibility());
		article.findViewById(R.id.btnPlayVideo).performClick();
		assertEquals(Uri.parse("vnd.youtube:a1B2c3D4e5F"), shadowOf(article).getNextStartedActivity().getData());

		shadowOf(article.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/v/a1B2c3D4e5F"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(article.getPackageManager()).addResolveInfoForIntent(web, browser);
		article.findViewById(R.id.btnPlayVideo).performClick();
		assertEquals(web.getData(), shadowOf(article).getNextStartedActivity().getData());

		ReadNews withoutVideo = openArticle(3);
		assertEquals(View.GONE, withoutVideo.findViewById(R.id.ivPlay).getVisibility());
		withoutVideo.findViewById(R.id.btnPlayVideo).performClick();
		assertNull(shadowOf(withoutVideo).getNextStartedActivity());
	}

	@Test
	public void shareCarriesTheLinkAndTheHeadlineOnlyWhenThereIsALinkAndUpClosesTheArticle() throws Exception {
		startToFrontPage();
		ReadNews article = openArticle(2);
		MenuBuilder menu = new MenuBuilder(article);
		article.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_item_share_action_provider_action_bar).isVisible());
		Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
		Method get = model.getMethod("get", android.content.Context.class, String.class);
		Method getIntent = model.getMethod("getIntent");
		get.setAccessible(true);
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(get.invoke(null, article, "share_history.xml"));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://news-portal.example/vijesti/101", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Gradsko vijeće usvojilo budžet", share.getStringExtra(Intent.EXTRA_SUBJECT));

		ReadNews withoutLink = openArticle(3);
		MenuBuilder noShare = new MenuBuilder(withoutLink);
		withoutLink.onCreateOptionsMenu(noShare);
		assertEquals(0, noShare.size());

		withoutLink.onOptionsItemSelected(noShare.add(0, android.R.id.home, 0, "Up"));
		assertTrue(withoutLink.isFinishing());
	}
}
