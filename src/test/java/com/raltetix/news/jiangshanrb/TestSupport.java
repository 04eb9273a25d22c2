/*
 * Helpers the Robolectric tests share. portal() belongs in each test's @Before. It waits out
 * earlier loads, starts and resets the PortalServer, signs the user out, and closes the OrmLite
 * helper so the next activity opens a fresh one. loaded() and waitUntil() are the two ways to let
 * background work finish. loaded() covers work already queued on AsyncTask's serial executor;
 * waitUntil() covers work that keeps going on other threads. The list helpers read the news list
 * through its HeaderViewListAdapter and skip rows of view type 2.
 */
package com.raltetix.news.jiangshanrb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.jiangshanrb.app.LoginActivity;
import com.raltetix.news.jiangshanrb.app.MainActivity;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.db.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** What the tests share: the portal stand-in as the app's proxy, and driving the app's screens. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * The portal, as newly started, with nobody signed in, and with no load of an earlier test left
	 * running nor its database helper left open.
	 */
	public static PortalServer portal() {
		try {
			// Runs first, so a task left from the last test cannot reach the server after the
			// reset or use the helper about to be closed.
			loaded();
			PortalServer server = PortalServer.startAsProxy();
			server.reset();
			AppContents.getUserInfo().signOut();
			// Closing the helper and clearing OpenHelperManager's held instance makes the next
			// getHelper create a new one.
			OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
			OpenHelperManager.setHelper(null);
			return server;
		} catch (Exception e) {
			// Any failure becomes an AssertionError, which fails the test in @Before without a
			// throws clause.
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits until the loads already started have run, with the main looper still, then runs what
	 * they handed to it: no layout sees a list while a load changes its data.
	 */
	public static void loaded() {
		try {
			CountDownLatch drained = new CountDownLatch(1);
			// SERIAL_EXECUTOR runs jobs one after another, and AsyncTask.execute uses it by
			// default. So this countDown runs once every job queued before it has finished; jobs
			// queued later are not waited for.
			AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
			drained.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, while the app's background loads go on. */
	public static void waitUntil(BooleanSupplier condition) {
		// Up to 1000 rounds of idling, checking and sleeping 10 ms, which is roughly ten seconds
		// of real time before the test fails.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A real sleep, not looper time, so background threads get wall time to progress
				// between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Lets a moment pass, so that a click is not taken for the second click of a double one. */
	public static void pause() {
		// idleFor moves the main looper's clock forward one second and runs whatever falls due;
		// the real clock does not move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Signs in through LoginActivity's own screen, and gives that screen with its result. */
	public static LoginActivity signIn(String name) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before the name is typed.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) login.get().findViewById(R.id.login_name)).setText(name);
		login.get().findViewById(R.id.login_button).performClick();
		return login.get();
	}

	/** The news list's articles, without the refresh header, the headline and the footer. */
	public static List<Article> articles(Activity activity) {
		// A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter;
		// unwrapping it leaves the app's own rows, so index 0 is the first data row.
		ListAdapter adapter = ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.news_list)).getAdapter()).getWrappedAdapter();
		List<Article> articles = new ArrayList<Article>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows of view type 2 are left out; every other row is cast to Article.
			if (adapter.getItemViewType(i) != 2) {
				articles.add((Article) adapter.getItem(i));
			}
		}
		return articles;
	}

	/** Taps an article of the news list and gives the Intent that the list started. */
	public static Intent tap(Activity activity, long id) {
		ListView list = (ListView) activity.findViewById(R.id.news_list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			// Same filter as articles(): a row of view type 2 gives null and never matches.
			Object item = adapter.getWrappedAdapter().getItemViewType(i) != 2 ? adapter.getWrappedAdapter().getItem(i) : null;
			if (item instanceof Article && ((Article) item).getId() == id) {
				// The wrapped index is shifted by the header count; for example, with 2 headers
				// the data row at i = 2 is clicked at list position 4.
				list.performItemClick(null, i + adapter.getHeadersCount(), 0);
				// Robolectric returns null here if the click started no activity.
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no article " + id);
	}

	/** Starts the app and gives the Intent with which the news list opens an article of the first column. */
	public static Intent openFromList(long id) {
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The first column's articles arrive in the background, so the looper is idled until at
		// least one row exists before tapping.
		waitUntil(() -> articles(main).size() > 0);
		return tap(main, id);
	}
}
