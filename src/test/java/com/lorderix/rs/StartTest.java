package com.lorderix.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheFrontPageTheMenuAndTheGuide() throws Exception {
		PressRsMain main = startToFrontPage();
		ListView menu = (ListView) main.findViewById(R.id.listSlideMenu);
		assertEquals(10, menu.getAdapter().getCount());
	}
}
