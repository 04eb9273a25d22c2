/*
 * Drives WebNewsActivity under Robolectric against the local PortalServer, opening articles with
 * the intent the news list builds. It checks that the article page loads into the WebView with the
 * user's headers. It also covers the first-visit guide, favourites kept in the database, the font
 * size saved in preferences and reapplied when a page finishes, the comment count and comment
 * screen, sharing, and how the WebViewClient routes each kind of link. Link taps and page ends are
 * driven by calling the installed WebViewClient directly. The page's image list is driven through
 * reflection on the JavaScript interface registered as demo.
 */
package com.raltetix.news.jiangshanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.TestSupport;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.data.NewsPhoto;
import com.raltetix.news.jiangshanrb.db.dao.FavoriteNewsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import portal.PortalServer;

/** WebNewsActivity's jobs, opened as the news list opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebNewsActivityTest {
	/**
	 * A fresh portal for each test; shares, favourites and related-link opens show up as its
	 * recorded actions.
	 */
	private PortalServer mPortal;

	@Before
	public void start() {
		mPortal = TestSupport.portal();
	}

	private WebNewsActivity open(long id) {
		// Each call builds a new activity through create, start and resume for the given article
		// id.
		return Robolectric.buildActivity(WebNewsActivity.class, TestSupport.openFromList(id)).setup().get();
	}

	private static WebView web(WebNewsActivity activity) {
		return (WebView) activity.findViewById(R.id.web_news);
	}

	private static View guide(WebNewsActivity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// The content frame's first child is the screen's own layout; a second child is taken as
		// the guide laid over it, and null means no guide is showing.
		return content.getChildCount() > 1 ? content.getChildAt(1) : null;
	}

	private boolean recorded(String actionType) {
		// True once any recorded action has the given type, whatever its position among the
		// others.
		return mPortal.getActions().stream().anyMatch(action -> actionType.equals(action.get("ActionType").getAsString()));
	}

	@Test
	public void loadsTheArticleWithTheUsersHeaders() {
		TestSupport.signIn("reader");
		WebNewsActivity activity = open(1001);
		assertEquals("http://news.example/article/1001.html", shadowOf(web(activity)).getLastLoadedUrl());
		// The signed-in user's id and session id go with the article URL as the UserIdx and
		// UserToken extra headers.
		assertEquals(String.valueOf(AppContents.getUserInfo().getUserId()), shadowOf(web(activity)).getLastAdditionalHttpHeaders().get("UserIdx"));
		assertEquals(AppContents.getUserInfo().getSessionId(), shadowOf(web(activity)).getLastAdditionalHttpHeaders().get("UserToken"));
	}

	@Test
	public void guidesShowOnTheFirstVisitOnly() {
		WebNewsActivity activity = open(1001);
		View guide = guide(activity);
		// The foot bar stays invisible while the guide shows.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.foot_bar).getVisibility());
		guide.performClick();
		// The first tap keeps the same overlay but shows the foot bar; the second tap removes the
		// overlay and hides the bar again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.foot_bar).getVisibility());
		assertEquals(guide, guide(activity));
		guide.performClick();
		assertNull(guide(activity));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.foot_bar).getVisibility());
		// A second instance for the same article opens with no guide, so having seen it is
		// remembered beyond the first activity.
		assertNull(guide(Robolectric.buildActivity(WebNewsActivity.class, activity.getIntent()).setup().get()));
	}

	@Test
	public void favouriteIsKeptAndShownWhenTheArticleOpensAgain() throws Exception {
		WebNewsActivity activity = open(1001);
		View collect = activity.findViewById(R.id.collect_btn);
		// The collect button's tag holds the favourite state as a Boolean, false before the first
		// click.
		assertEquals(false, collect.getTag());
		collect.performClick();
		assertEquals(true, collect.getTag());
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new FavoriteNewsDao(activity.getHelper()).isExists(1001));
		TestSupport.waitUntil(() -> recorded("02"));

		// The new instance reads the favourite from the database, so its tag starts true, and one
		// click clears both the tag and the stored row.
		WebNewsActivity again = Robolectric.buildActivity(WebNewsActivity.class, activity.getIntent()).setup().get();
		View collectAgain = again.findViewById(R.id.collect_btn);
		assertEquals(true, collectAgain.getTag());
		collectAgain.performClick();
		assertEquals(false, collectAgain.getTag());
		assertFalse(new FavoriteNewsDao(again.getHelper()).isExists(1001));
	}

	@Test
	public void fontSizeIsSetAndKeptForTheNextArticle() {
		WebNewsActivity activity = open(1001);
		activity.findViewById(R.id.font_btn).performClick();
		// Choosing text_type1 in the font dialog gives zoom 1.2: the page runs it at once and it
		// is saved as the string 1.2 in preferences.
		ShadowDialog.getLatestDialog().findViewById(R.id.text_type1).performClick();
		assertEquals("javascript:fontZoom(1.2)", shadowOf(web(activity)).getLastLoadedUrl());
		assertEquals("1.2", AppContents.getPreferences().getmFont());

		WebNewsActivity next = open(1002);
		WebView web = web(next);
		// A page end on the next article applies the saved size again; that call puts a space
		// before the value, giving fontZoom( 1.2).
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.example/article/1001.html");
		assertEquals("javascript:fontZoom( 1.2)", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void commentCountShowsAndOpensTheCommentList() {
		WebNewsActivity activity = open(1001);
		final TextView count = (TextView) activity.findViewById(R.id.web_news_cmt);
		// Article 1001 shows 3 comments; clicking the count opens the comment list, with the
		// article passed as a serialized Article.
		TestSupport.waitUntil(() -> "3".equals(count.getText().toString()));
		count.performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsCommentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1001, ((Article) list.getSerializableExtra("NEWS_DATA_LIST")).getId());

		final TextView none = (TextView) open(1002).findViewById(R.id.web_news_cmt);
		// Article 1002 is expected to show no count text at all rather than 0.
		TestSupport.waitUntil(() -> mPortal.getActions().size() == 2);
		assertEquals("", none.getText().toString());
	}

	@Test
	public void commentOpensSignInThenTheCommentScreen() {
		WebNewsActivity activity = open(1001);
		activity.findViewById(R.id.comment_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestSupport.signIn("reader");
		TestSupport.pause();
		activity.findViewById(R.id.comment_btn).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), comment.getComponent().getClassName());
		// Signed in, the comment button opens NewsCommentActivity with the article id as a long
		// extra.
		assertEquals(1001, comment.getLongExtra("INTENT_NEWS_COMMENT_ARTICLEID", 0));
	}

	@Test
	public void shareGoesToWeChatOrTheShareScreen() {
		WebNewsActivity activity = open(1001);
		activity.findViewById(R.id.share_btn).performClick();
		// While the messaging app's package is not installed, item 3 only shows the not-installed
		// toast.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering that package with the shadow package manager is enough for the screen to
		// treat the app as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		TestSupport.pause();
		activity.findViewById(R.id.share_btn).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
		// Item 4 sends the article URL as EXTRA_TEXT to that package with scene 1; this intent is
		// read from the application rather than the activity.
		Intent moments = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", moments.getPackage());
		assertEquals("http://news.example/article/1001.html", moments.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(1, moments.getIntExtra("scene", -1));

		TestSupport.pause();
		activity.findViewById(R.id.share_btn).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareNewsActivity.class.getName(), share.getComponent().getClassName());
		// Item 1 opens ShareNewsActivity with SHARE_ADDRESS 1 and the article URL; the two shares
		// that went out are recorded as two type 03 actions.
		assertEquals(1, share.getIntExtra("SHARE_ADDRESS", -1));
		assertEquals("http://news.example/article/1001.html", share.getStringExtra("NEWS_ADDRESS"));
		TestSupport.waitUntil(() -> mPortal.getActions().stream().filter(action -> "03".equals(action.get("ActionType").getAsString())).count() == 2);
	}

	@Test
	public void linksGoWhereThePageSendsThem() throws Exception {
		WebNewsActivity activity = open(1001);
		WebView web = web(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(web, "http://v.example/a.mp4"));
		assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://d.example/app.apk"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.news.example/comments"));
		assertEquals(NewsCommentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The part after # is an encoded record naming a related article; it opens
		// PhotoNewsActivity for article 1102 and reports an action whose IsImage field is 6.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/r.html#%7B%22Id%22%3A1102%2C%22Type%22%3A3%2C%22Title%22%3A%22t%22%7D"));
		Intent related = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoNewsActivity.class.getName(), related.getComponent().getClassName());
		assertEquals(1102, ((Article) related.getSerializableExtra("NEWS_DATA_LIST")).getId());
		TestSupport.waitUntil(() -> mPortal.getActions().stream().anyMatch(action -> "6".equals(action.get("IsImage").getAsString())));
		// An in-page anchor and an image tapped before the page gave its images open nothing.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/article/1001.html#part2"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/article/1001.html#"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://localImage/1"));
		// None of the three links started anything: anchors within the same article stay on the
		// page, and the image link has no image list yet.
		assertNull(shadowOf(activity).getNextStartedActivity());

		Object page = shadowOf(web).getJavascriptInterface("demo");
		// setImageJson is what the page calls with its image list; reflection reaches it through
		// the object registered under demo.
		Method setImageJson = page.getClass().getMethod("setImageJson", String.class);
		setImageJson.setAccessible(true);
		setImageJson.invoke(page, "[{\"ImageSrc\":\"http://img.example/photo1.png\",\"ImageAltOrTitle\":\"one\"},"
				+ "{\"ImageSrc\":\"http://img.example/photo2.png\",\"ImageAltOrTitle\":\"two\"}]");
		// The number after localImage/ counts from 1, so link 2 opens RelatedPicturesActivity at
		// index 1, with all photos passed and the second one described as two.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://localImage/2"));
		Intent pictures = shadowOf(activity).getNextStartedActivity();
		assertEquals(RelatedPicturesActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, pictures.getIntExtra("INTENT_LIST_PICTURES_INDEX", -1));
		List<NewsPhoto> photos = pictures.getParcelableArrayListExtra("INTENT_LIST_TUPIAN");
		assertEquals("two", photos.get(1).getDescription());

		assertTrue(client.shouldOverrideUrlLoading(web, "http://vote/1"));
		// A vote link while signed out opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://news.example/article/1002.html"));
		assertEquals("http://news.example/article/1002.html", shadowOf(web).getLastLoadedUrl());
		// Another article on the news host loads in the same WebView, again with the user headers.
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("UserToken"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page"));
		assertEquals("http://other.example/page", shadowOf(web).getLastLoadedUrl());
		// A page on another host loads too, but the demo interface is no longer registered.
		assertNull(shadowOf(web).getJavascriptInterface("demo"));
	}

	@Test
	public void voteArticleGetsTheUserSessionAndDevice() {
		WebNewsActivity activity = open(1009);
		WebView web = web(activity);
		// Article 1009's vote link, signed out, opens LoginActivity; that intent is kept so the
		// result can be handed back.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://vote/1"));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity signIn = TestSupport.signIn("reader");
		// receiveResult hands back the sign-in result as if the login screen had finished; the
		// screen answers by loading SetConfig with the user name, session id and device string.
		shadowOf(activity).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		String config = "javascript:SetConfig(\"reader\",\"" + AppContents.getUserInfo().getSessionId() + "\",\"000000000000000\")";
		assertEquals(config, shadowOf(web).getLastLoadedUrl());
		// The first page end also sets the font size; the vote configuration comes with each.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.example/article/1009.html");
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://news.example/article/1009.html");
		assertEquals(config, shadowOf(web).getLastLoadedUrl());
	}
}
