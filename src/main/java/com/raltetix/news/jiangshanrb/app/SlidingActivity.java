/*
 * onCreate binds the column list to mColumns through an adapter of names. loadColumns fetches
 * columns in the background and chooses the first. chooseColumn passes each choice to the current
 * NewsFragment and slides back to the front. Subclasses must call showModule before the columns
 * arrive, because choosing a column calls the fragment that showModule creates.
 */
package com.raltetix.news.jiangshanrb.app;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.Settings;
import com.raltetix.news.jiangshanrb.data.ClassifyInfo;
import com.raltetix.news.jiangshanrb.net.data.GetArticleListParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A front layout that holds a module's NewsFragment, and a right layout under it listing the
 * columns. A swipe to the left shows the columns, one to the right the front again, except where
 * the swipe starts on an ignored view.
 */
public class SlidingActivity extends BaseActivity {
	private View mFrontLayout;
	private ListView mColumnList;
	private boolean mRightShow;
	/**
	 * Swipes that start on these views are not counted; each view is held once, however often it
	 * is added.
	 */
	private final List<View> mIgnoredViews = new ArrayList<View>();
	private float mDownX;
	private float mDownY;
	/**
	 * Set at ACTION_DOWN and read at ACTION_UP, so a gesture is judged by where it began.
	 */
	private boolean mDownIgnored;
	/**
	 * Kept in the same order as the adapter's names, so a clicked position indexes both lists.
	 */
	private final List<ClassifyInfo> mColumns = new ArrayList<ClassifyInfo>();
	private ArrayAdapter<String> mColumnAdapter;
	private ClassifyInfo mCurrentColumn;
	private NewsFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_layout);
		mFrontLayout = findViewById(R.id.front_layout);
		mColumnList = (ListView) findViewById(R.id.column_list);
		mColumnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		mColumnList.setAdapter(mColumnAdapter);
		mColumnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseColumn(mColumns.get(position));
			}
		});
	}

	public boolean isRightShow() {
		return mRightShow;
	}

	public void showRightLayout() {
		mRightShow = true;
		// Moves the front left by the list's layout width, uncovering the list underneath.
		mFrontLayout.setTranslationX(-mColumnList.getLayoutParams().width);
	}

	public void showFrontLayout() {
		mRightShow = false;
		mFrontLayout.setTranslationX(0);
	}

	public void addIgnoredView(View view) {
		if (!mIgnoredViews.contains(view)) {
			mIgnoredViews.add(view);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			mDownIgnored = isOnIgnoredView(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mDownIgnored) {
			float dx = ev.getRawX() - mDownX;
			// A swipe counts only if it is longer than a quarter of the screen width and more than
			// twice its vertical movement. On a 1080-pixel screen, 300 across and 100 down counts
			// (300 > 270 and 300 > 200), while 300 across and 160 down does not.
			if (Math.abs(dx) > getResources().getDisplayMetrics().widthPixels / 4f && Math.abs(dx) > 2 * Math.abs(ev.getRawY() - mDownY)) {
				if (dx < 0) {
					showRightLayout();
				} else {
					showFrontLayout();
				}
			}
		}
		// The event is never consumed here, so child views still receive every touch, swipes
		// included.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isOnIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : mIgnoredViews) {
			// Compares raw screen coordinates with the visible rectangle of each shown view.
			if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	/** Shows a module's NewsFragment in the front layout, at the chosen column where it has columns. */
	protected void showModule(int moduleId, String serviceName) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_MODULE_ID", moduleId);
		args.putString("INTENT_SERVICE_NAME", serviceName);
		mFragment = new NewsFragment();
		mFragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
		// Runs the replace now, so the new fragment is attached before switchColumn reaches it.
		getFragmentManager().executePendingTransactions();
		// Only the news and service modules take columns; the chosen column carries over to the
		// new fragment, with no previous column.
		if (mCurrentColumn != null && (moduleId == R.id.news_module || moduleId == R.id.service_module)) {
			mFragment.switchColumn(mCurrentColumn, null);
		}
	}

	/** Lists the columns of a classify type in the right layout and chooses the first. */
	protected void loadColumns(final int classifyType) {
		new AsyncTask<Void, Void, ClassifyInfo[]>() {
			@Override
			protected ClassifyInfo[] doInBackground(Void... params) {
				GetArticleListParam param = new GetArticleListParam();
				param.setClassifyType(classifyType);
				return new JSONAccessor(SlidingActivity.this, 2).execute(Settings.ARTICLE_CLASSIFY_GET, param, ClassifyInfo[].class);
			}

			@Override
			protected void onPostExecute(ClassifyInfo[] result) {
				// A failed fetch, given as null, or a closing screen leaves the list unchanged.
				if (result == null || isFinishing()) {
					return;
				}
				// New columns are appended to any columns already listed.
				for (ClassifyInfo column : result) {
					mColumns.add(column);
					mColumnAdapter.add(column.getName());
				}
				if (mColumns.size() > 0) {
					chooseColumn(mColumns.get(0));
				}
			}
		}.execute();
	}

	private void chooseColumn(ClassifyInfo column) {
		// The first choice passes null as the previous column.
		ClassifyInfo preColumn = mCurrentColumn;
		mCurrentColumn = column;
		mFragment.switchColumn(column, preColumn);
		showFrontLayout();
	}
}
