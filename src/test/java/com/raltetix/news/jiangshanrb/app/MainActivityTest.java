package com.raltetix.news.jiangshanrb.app;

import static org.junit.Assert.assertTrue;

import com.raltetix.news.jiangshanrb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsFirstColumn() {
		TestSupport.portal();
		final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestSupport.waitUntil(() -> TestSupport.texts(activity.getWindow().getDecorView()).contains("江山要闻"));
		System.out.println(TestSupport.texts(activity.getWindow().getDecorView()));
		assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("城区道路改造完工（1）"));
	}
}
