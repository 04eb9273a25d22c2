/*
 * Checks under Robolectric that values written through one Preferences object persist for the
 * application context, so a second object built afterwards reads them back instead of its
 * defaults.
 */
package com.raltetix.news.jiangshanrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void writtenValuesAreReadByANewPreferences() {
		Context context = RuntimeEnvironment.getApplication();
		Preferences first = new Preferences(context);
		// These asserts pin the values read before anything is written: font "1" and the guide
		// flag on.
		assertEquals("1", first.getmFont());
		assertTrue(first.ismGuideWebNewsFlg());
		first.setmFont("1.2");
		first.setmGuideWebNewsFlg(false);
		first.setPullService(false);
		first.setClearNewsTop(true);
		first.setmBaiduUid("baidu-7");

		Preferences second = new Preferences(context);
		assertEquals("1.2", second.getmFont());
		assertFalse(second.ismGuideWebNewsFlg());
		// ismGuideWebNewsAddFlg is never set, so it must still read true after the other guide
		// flag is turned off, which shows the two flags are stored apart.
		assertTrue(second.ismGuideWebNewsAddFlg());
		assertFalse(second.isPullService());
		assertTrue(second.getClearNewsTop());
		assertEquals("baidu-7", second.getmBaiduUid());
	}
}
