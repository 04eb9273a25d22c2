/*
 * Shows one column of news articles as a pull-to-refresh list with a swipeable gallery of top
 * stories above it, and opens the matching detail screen when an item is tapped. A refresh or
 * load-more starts GetArticleTask. The task fetches a page from the article API in the background,
 * inserts rows not already stored into the local database in one transaction, and then
 * updateArticleData rebuilds the in-memory lists from the database. Both adapters read the shared
 * mTopArticleList and mArticleList, so those lists must change only on the UI thread and be
 * followed by notifyDataSetChanged. onAttach, onCreate and onInitView must run before any column
 * switch, because they set the activity, the DAO and the views that the rest of the class uses.
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.AheadNews2Application;
import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.common.ImageScaling;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.data.ClassifyInfo;
import com.raltetix.news.jiangshanrb.data.GetArticleListResult;
import com.raltetix.news.jiangshanrb.db.dao.ArticleDao;
import com.raltetix.news.jiangshanrb.net.data.ActionParam;
import com.raltetix.news.jiangshanrb.net.data.GetArticleListParam;
import com.raltetix.news.jiangshanrb.task.ActionTask;
import com.raltetix.news.jiangshanrb.util.CacheImageLoader;
import com.raltetix.news.jiangshanrb.util.ImageLoader;
import com.raltetix.news.jiangshanrb.view.MoreFooter;
import com.raltetix.news.jiangshanrb.view.MyGallery;
import com.raltetix.news.jiangshanrb.view.MyRefreshListView;
import com.raltetix.news.jiangshanrb.view.TitleBar;
import com.j256.ormlite.misc.TransactionManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Works as a column switcher. switchColumn sets mCurrentColumn, which every query, request and
 * intent extra below reads, so no load should start before a column has been switched in.
 */
public class NewsFragment extends BaseFragment implements ColumnSwitch {
	protected AheadNews2Application mApplication;
	private SlidingActivity mMainActivity;
	private TitleBar mTitleBar;
	private GetArticleTask mArticleTask;
	private MyRefreshListView mNewsList;
	private MoreFooter mFooter;
	private MyGallery mGallery;
	private GridView mDotGrid;
	private View mHeadline;
	private TopArticleAdapter mTopArticleAdapter;
	private int mScreenWidth;
	private float mScreenDensity;
	private DotGridAdapter mDotGridAdapter;
	/**
	 * Backs the headline gallery, and its size also decides whether the news list shows an extra
	 * headline row at position 0.
	 */
	private List<Article> mTopArticleList = new ArrayList<Article>();
	private NewsListAdapter mNewsListAdapter;
	/**
	 * Backs NewsListAdapter directly, so the list is cleared and appended in place rather than
	 * replaced.
	 */
	private List<Article> mArticleList = new ArrayList<Article>();
	private CacheImageLoader mImageLoader;
	private ArticleDao dao;
	private int mModuleId;
	/**
	 * Zero-based page of non-top articles read from the local database. The server request sends
	 * it plus one.
	 */
	private int mPageIndex;
	private ClassifyInfo mCurrentColumn;
	private String mServiceName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only these two activity types are recognised. For any other host, mMainActivity stays
		// null and onCreate fails on its first use.
		if (activity instanceof MainActivity) {
			mMainActivity = (MainActivity) activity;
		} else if (activity instanceof ServiceListActivity) {
			mMainActivity = (ServiceListActivity) activity;
		}
		if (getArguments() != null) {
			mModuleId = getArguments().getInt("EXTRA_MODULE_ID", 0);
			mServiceName = getArguments().getString("INTENT_SERVICE_NAME");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenDensity = dm.density;
		mImageLoader = new CacheImageLoader(mMainActivity);
		// If the DAO cannot be built, the exception is dropped and dao stays null, so later list
		// loads and clicks fail where they use it.
		try {
			dao = new ArticleDao(getHelper());
		} catch (SQLException e) {
		}
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.news_layout, container, false);
		mApplication = new AheadNews2Application();
		findViews(view);
		initViews();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Video and vote modules have no column menu, so a synthetic column whose id is the module
		// id is switched in at once to start the first load.
		if (mModuleId == R.id.video_module || mModuleId == R.id.vote_module) {
			ClassifyInfo info = new ClassifyInfo();
			info.setId(mModuleId);
			switchColumn(info, null);
		}
		mNewsListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Redraws visible rows on return, for example to show the read colour for an article whose
		// isReaded was set when it was tapped.
		mTopArticleAdapter.notifyDataSetChanged();
		mNewsListAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void switchColumn(ClassifyInfo newColumn, ClassifyInfo preColumn, int... imgId) {
		mCurrentColumn = newColumn;
		mTitleBar.setButtonText(mCurrentColumn.getName());
		//去掉查看更多
		mFooter.reset();
		mNewsList.removeFooterView(mFooter);
		mNewsList.instantLoad(mMainActivity, true);
	}

	/**
	 * 更新新闻
	 */
	private void updateArticleData() {
		// Emptiness has to be captured before getLocalNewsData appends rows, because it decides
		// whether this is a fresh first page that needs its scroll and gallery positions reset.
		boolean wasEmpty = mArticleList == null || mArticleList.size() == 0;
		try {
			getLocalNewsData();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (wasEmpty) {
			if (mHeadline != null) {
				mTopArticleAdapter.notifyDataSetChanged();
				mGallery.setSelection(0);
				updateDotGrid();
			}
			// Jumps to position 1 only after a fresh load. On later pages the scroll position is
			// kept.
			mNewsList.setSelection(1);
		}
		mNewsListAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新新闻数据
	 *
	 * @param _tab
	 */
	private void refreshArticleData(int _tab) {
		// Tab 2 means load more: only the page advances and the current rows stay. Tabs 0 and 1
		// restart from page 0 with both lists and the footer cleared, so the adapters must be
		// notified at once to avoid drawing stale positions.
		if (_tab == 2) {
			mPageIndex++;
		} else {
			mPageIndex = 0;
			mTopArticleList.clear();
			mArticleList.clear();
			mTopArticleAdapter.notifyDataSetChanged();
			mNewsListAdapter.notifyDataSetChanged();
			if (mFooter != null) {
				mNewsList.removeFooterView(mFooter);
			}
		}
		// A new task object is needed for each load, because an AsyncTask can be executed only
		// once.
		mArticleTask = new GetArticleTask(_tab);
		mArticleTask.execute();
	}

	private void findViews(View view) {
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		mNewsList = (MyRefreshListView) view.findViewById(R.id.news_list);
		mFooter = new MoreFooter(mMainActivity);
	}

	private void initViews() {
		if (mModuleId == R.id.video_module) {
			mTitleBar.setTitle("视频");
		} else if (mModuleId == R.id.vote_module) {
			mTitleBar.setTitle("投票");
		} else if (mServiceName != null && mServiceName.length() > 0) {
			mTitleBar.setTitle(mServiceName);
		} else {
			mTitleBar.setTitle(R.string.news);
		}
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				if (mMainActivity.isRightShow()) {
					mMainActivity.showFrontLayout();
				} else {
					mMainActivity.showRightLayout();
				}
			}
		});
		initHeadlineView();
		initListView();
	}

	private void initListView() {
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				// A cancelled AsyncTask skips onPostExecute, so the old task cannot overwrite the
				// lists built by the new one.
				if (isTaskRunning()) {
					mArticleTask.cancel(true);
				}
				// A missing argument or true means a full refresh, which first deletes the
				// column's cached rows so the server page replaces them. False (tab 1) keeps the
				// cache and merges only new server rows before rereading page 0.
				if (_isRefresh == null || _isRefresh.length == 0 || _isRefresh[0]) {
					Log.e("_isRefresh=============", "true");
					try {
						dao.deleteList(mCurrentColumn.getId());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					refreshArticleData(0);
				} else {
					refreshArticleData(1);
				}
			}
		});
		mNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With footers attached, the list's adapter also counts header and footer
					// rows, so this check is true once the very last row, the footer, is fully in
					// view. It is skipped while a load is running or when no footer says more data
					// exists.
					if (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && !isTaskRunning() && mNewsList.getFooterViewsCount() > 0) {
						refreshArticleData(2);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up through the list rather than through NewsListAdapter, so
				// header offsets are applied before the adapter's own headline shift.
				Article article = (Article) parent.getItemAtPosition(position);
				if (article != null) {
					action(article);
					// Marks the article as read in memory and in the database, so the colour
					// survives a later reread from the database.
					article.setIsReaded(1);
					try {
						dao.update(article);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					gotoNextActivity(article);
				}
			}
		});
		mNewsListAdapter = new NewsListAdapter(mMainActivity, mArticleList);
		mNewsList.setAdapter(mNewsListAdapter);
	}

	private void initHeadlineView() {
		// Inflated against the list for layout parameters but not attached. NewsListAdapter
		// returns this same view as its headline row.
		mHeadline = getLayoutInflater().inflate(R.layout.news_headline, mNewsList, false);
		mGallery = (MyGallery) mHeadline.findViewById(R.id.headline_gallery);
		mDotGrid = (GridView) mHeadline.findViewById(R.id.dot_grid);
		mTopArticleAdapter = new TopArticleAdapter(mMainActivity, mTopArticleList);
		mGallery.setAdapter(mTopArticleAdapter);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Redraws every dot so that only the newly selected gallery position shows the
				// selected drawable.
				mDotGridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoNextActivity(mTopArticleList.get(position));
			}
		});
		mDotGridAdapter = new DotGridAdapter();
		mDotGrid.setAdapter(mDotGridAdapter);
	}

	private void gotoNextActivity(Article _article) {
		// 普通文章
		switch (_article.getType()) {
			case 1:
			case 4:
			case 5:
				gotoWebNewsActivity(_article, false);
				break;
			// 视频新闻
			case 2:
				Intent intent = new Intent();
				intent.setClass(mMainActivity, VideoActivity.class);
				intent.putExtra("INTENT_COLUMN_NAME", mCurrentColumn.getName());
				intent.putExtra("INTENT_COLUMN_ID", mCurrentColumn.getId());
				intent.putExtra("EXTRA_MODULE_ID", mModuleId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("NEWS_DATA_LIST", _article);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// 图集
			case 3:
				gotoWebNewsActivity(_article, true);
				break;
		}
	}

	/**
	 * Appends rather than replaces, so callers must clear the lists first when restarting at page
	 * 0.
	 */
	private void getLocalNewsData() throws SQLException {
		// Top stories are read only while the list is empty, once after each reset, as the first
		// 20 rows queried with the top flag set. Later pages add to mArticleList only.
		if (mTopArticleList.size() == 0) {
			mTopArticleList.addAll(dao.queryList(mCurrentColumn.getId(), true, 0, 20));
			if (mTopArticleList != null && mTopArticleList.size() > 0) {
				// The headline view is registered as ignored with both the activity and the list
				// only when there is at least one top story to show.
				mMainActivity.addIgnoredView(mHeadline);
				mNewsList.addIgnoredView(mHeadline);
			}
		}
		// Reads page mPageIndex of 20 rows, the same page size the server request uses, so one
		// request matches one local page.
		mArticleList.addAll(dao.queryList(mCurrentColumn.getId(), false, mPageIndex, 20));
	}

	private void updateDotGrid() {
		mDotGrid.setNumColumns(mDotGridAdapter.getCount());
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDotGrid.getLayoutParams();
		// Sizes the dot row to n 8dp dots with 7dp gaps between them. For example, 3 top stories
		// give 3×8 + 2×7 = 38dp, each part converted to pixels separately.
		layoutParams.width = DensityUtils.dp2px(mMainActivity, 8) * mDotGridAdapter.getCount() + (DensityUtils.dp2px(mMainActivity, 7) * (mDotGridAdapter.getCount() - 1));
		mDotGrid.setLayoutParams(layoutParams);
		mDotGridAdapter.notifyDataSetChanged();
	}

	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(mMainActivity, PhotoNewsActivity.class);
		} else {
			intent.setClass(mMainActivity, WebNewsActivity.class);
		}
		intent.putExtra("INTENT_COLUMN_NAME", mCurrentColumn.getName());
		intent.putExtra("INTENT_COLUMN_ID", mCurrentColumn.getId());
		intent.putExtra("EXTRA_MODULE_ID", mModuleId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void action(Article article) {
		ActionParam actionParam = new ActionParam();
		// Reports a view action for the tapped article through ActionTask. The numeric codes below
		// are the values that task's request carries.
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setDeviceKey(getTelephonyDeviceId());
		actionParam.setActionType("01");
		actionParam.setArticleIdx(String.valueOf(article.getId()));
		// Article type maps to the isImage code: 5 gives "4", 2 gives "5", 3 gives "0", and every
		// other type gives "1".
		if (article.getType() == 5) {
			actionParam.setIsImage("4");
		} else if (article.getType() == 2) {
			actionParam.setIsImage("5");
		} else if (article.getType() != 3) {
			actionParam.setIsImage("1");
		} else {
			actionParam.setIsImage("0");
		}
		actionParam.setTitle(article.getTitle());
		actionParam.setViewUrl(article.getUrl());
		actionParam.setColumnName(mCurrentColumn.getName());
		actionParam.setColumnIdx(mCurrentColumn.getId());
		// The module maps to the model code: video "07", vote "08", service "02", and anything
		// else, the news module included, "01".
		if (mModuleId == R.id.video_module) {
			actionParam.setModelIdx("07");
		} else if (mModuleId == R.id.vote_module) {
			actionParam.setModelIdx("08");
		} else if (mModuleId == R.id.service_module) {
			actionParam.setModelIdx("02");
		}else{
			actionParam.setModelIdx("01");
		}
		actionParam.setTableIdx(String.valueOf(article.getId()));
		new ActionTask(mMainActivity).execute(actionParam);
	}

	private String getTelephonyDeviceId() {
		TelephonyManager tm = (TelephonyManager) mMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to a fixed constant string when the device id is null.
		return tm.getDeviceId() != null ? tm.getDeviceId() : "000000000000000";
	}

	/**
	 * 轮播图dotgrid图片
	 *
	 */
	private class DotGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One dot per gallery item, so the count follows mTopArticleList through the gallery's
			// adapter.
			return mGallery.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ImageView(mMainActivity);
				int size = DensityUtils.dp2px(mMainActivity, 8);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
				convertView.setLayoutParams(layoutParams);
			}
			// The selected state is recomputed on every bind, because recycled dot views keep
			// their previous background.
			if (mGallery.getSelectedItemPosition() == position) {
				convertView.setBackgroundResource(R.drawable.point_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.point_unselected);
			}
			return convertView;
		}
	}

	/**
	 * 轮播图imageview
	 *
	 */
	private class TopArticleAdapter extends ArrayAdapter<Article> {
		public TopArticleAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.news_headline_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.headline_image);
				viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Article data = getItem(position);
			viewHolder.text.setText(data.getTitle());
			// Resets to the default image first, so a recycled view does not show the previous
			// article's bitmap while the new one loads.
			viewHolder.image.setImageResource(R.drawable.default_image);
			Log.e("NewsFragment TopArticleAdapter image url ==== ", String.valueOf(data.getImgSrc()));
			// The listener gets the target view back and applies the bitmap and CENTER_CROP to
			// that view.
			mImageLoader.loadImage(data.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					ImageView imageView = (ImageView) targetView;
					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView text;
		}
	}

	/**
	 * 新闻列表异步获取数据
	 *
	 */
	private class GetArticleTask extends AsyncTask<Void, Void, Boolean> {
		private JSONAccessor mJsonAccessor;
		private int tab;

		public GetArticleTask(int _tab) {
			tab = _tab;
		}

		@Override
		protected void onPreExecute() {
			// Only load-more shows the footer's loading state. Refreshes use the list's header
			// indicator, which onPostExecute completes.
			if (tab == 2) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.e("isHeader====", String.valueOf(tab));
			// Before going to the network, checks whether the database already holds rows beyond
			// those shown. For example, 45 stored and 20 shown gives 25 % 20 = 5 > 0, so the next
			// page is served locally. With 40 stored and 20 shown, 20 % 20 = 0, so the server is
			// asked.
			if (tab == 2) {
				long count = 0;
				try {
					count = dao.queryCount(mCurrentColumn.getId(), false);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Log.e("count====", String.valueOf(count));
				Log.e("mArticleList.size()====", String.valueOf(mArticleList.size()));
				// A failed count leaves count at 0, and the negative remainder then falls through
				// to the network request.
				if ((count - mArticleList.size()) % 20 > 0) {
					return true;
				}
			}

			GetArticleListParam param = new GetArticleListParam();
			switch (mModuleId) {
				case R.id.news_module:
					param.setClassifyIdx(mCurrentColumn.getId());
					param.setClassifyType(4);
					break;
				case R.id.service_module:
					param.setClassifyIdx(mCurrentColumn.getId());
					param.setClassifyType(7);
					break;
				case R.id.video_module:
					param.setType(2);
					break;
				case R.id.vote_module:
					param.setType(5);
					break;
			}
			// The server page is one-based while mPageIndex is zero-based. The page size of 20
			// must stay equal to the local query size.
			param.setPageIndex(mPageIndex + 1);
			param.setPageSize(20);
			mJsonAccessor = new JSONAccessor(mMainActivity, 2);
			final GetArticleListResult result = mJsonAccessor.execute("http://cmsapi.api.newsvendor.example/api/Article/List", param, GetArticleListResult.class);
			mJsonAccessor = null;
			// Only a non-empty article list is stored. A null or empty result returns false, which
			// removes the footer and so ends load-more.
			if (result != null && result.getArticleList() != null && result.getArticleList().size() > 0) {
				try {
					// 写到本地数据库
					TransactionManager.callInTransaction(getHelper().getConnectionSource(), new Callable<Void>() {
						@Override
						public Void call() throws Exception {
							for (Article article : result.getArticleList()) {
								article.setClassifyId(mCurrentColumn.getId());
								// The existence check is made per column and per top flag, so an
								// id stored as a normal article can also be stored as a top story.
								if (!dao.isExistsId(article.getId(), mCurrentColumn.getId(), false)) {
									dao.create(article);
								}
							}
							for (Article article : result.getTopArticle()) {
								article.setClassifyId(mCurrentColumn.getId());
								// Flags the row as a top story, which the database queries use to
								// keep the gallery and the list apart.
								article.setIsTopStories(1);
								if (!dao.isExistsId(article.getId(), mCurrentColumn.getId(), true)) {
									dao.create(article);
								}
							}
							return null;
						}
					});
					return true;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the list is reread from the database and the footer is shown in its idle
			// state. A duplicate footer is avoided by checking the count first.
			if (result != null && result) {
				updateArticleData();
				if (mNewsList.getFooterViewsCount() == 0) {
					mNewsList.addFooterView(mFooter);
				}
				mFooter.reset();
			} else {
				mNewsList.removeFooterView(mFooter);
			}
			// Tabs 0 and 1 were started from the pull-to-refresh header, so only they must close
			// it.
			if (tab != 2) {
				mNewsList.onRefreshHeaderComplete();
			}
			// Clearing the reference makes isTaskRunning report false.
			mArticleTask = null;
		}
	}

	/**
	 * 新闻列表适配器
	 *
	 */
	private class NewsListAdapter extends ArrayAdapter<Article> {
		public NewsListAdapter(Context context, List<Article> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getCount() {
			// Adds one row for the headline when a column is set and there are top stories. That
			// row sits at position 0.
			return mCurrentColumn != null && mTopArticleList.size() > 0 ? super.getCount() + 1 : super.getCount();
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Row types are 2 for the headline at position 0, 0 for type-3 photo articles, and 1
			// for the rest, matching the three types declared above.
			return mTopArticleList.size() > 0 && position == 0 ? 2 : getItem(position).getType() == 3 ? 0 : 1;
		}

		@Override
		public Article getItem(int position) {
			// Shifts positions by one when the headline row is present, so list position 1 maps to
			// mArticleList index 0.
			return mTopArticleList.size() > 0 ? super.getItem(position - 1) : super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// The headline row always returns the single shared mHeadline view and ignores the
			// convert view.
			if (viewType == 2) {
				return mHeadline;
			}
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				if (viewType == 0) {// pic_news
					convertView = getLayoutInflater().inflate(R.layout.pic_news_item, parent, false);
				} else {
					convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);
					viewHolder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
					viewHolder.description = (TextView) convertView.findViewById(R.id.news_description);
				}
				// Both layouts supply the image and title views. Only news_item has the icon and
				// description, so those stay null for photo rows.
				viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
				viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Article data = getItem(position);
			viewHolder.title.setText(data.getTitle());
			if (viewHolder.description != null) {
				viewHolder.description.setText(data.getDescription());
			}
			// A read article uses the read colour for both title and description. An unread one
			// restores the normal colours, which recycled views need.
			if (data.getIsReaded() == 1) {
				viewHolder.title.setTextColor(getResources().getColor(R.color.read_text));
				if (viewHolder.description != null) {
					viewHolder.description.setTextColor(getResources().getColor(R.color.read_text));
				}
			} else {
				viewHolder.title.setTextColor(getResources().getColor(R.color.title_text));
				if (viewHolder.description != null) {
					viewHolder.description.setTextColor(getResources().getColor(R.color.content_text));
				}
			}

			if (data.getImgSrc() != null && data.getImgSrc().length() > 0) {
				viewHolder.image.setVisibility(View.VISIBLE);

				Log.e("NewsFragment NewsList image url ==== ", data.getImgSrc());
				mImageLoader.loadImage(data.getImgSrc(), viewHolder.image, false, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						ImageScaling image = new ImageScaling();
						ImageView imageView = (ImageView) targetView;
						// Scales the bitmap to the screen width minus 20dp by 151dp high. For
						// example, 1080px at density 3 gives 1020 × 453 px.
						imageView.setImageBitmap(image.getResizedBitmap(bitmap, mScreenWidth - DensityUtils.dp2px(mMainActivity, 20), DensityUtils.dp2px(mMainActivity, 151), mScreenDensity));
					}
				});
			} else {
				viewHolder.image.setVisibility(View.GONE);
			}

			// 图集 (type 3) uses a layout without an icon
			if (data.getType() == 5) {
				viewHolder.icon.setImageResource(R.drawable.vote_news_icon);
				viewHolder.icon.setVisibility(View.VISIBLE);
			} else if (data.getType() == 2) {
				viewHolder.icon.setImageResource(R.drawable.video_news_icon);
				viewHolder.icon.setVisibility(View.VISIBLE);
			} else if (data.getType() != 3) {
				viewHolder.icon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView icon;
			public ImageView image;
			public TextView title;
			public TextView description;
		}
	}

	/**
	 * Only a task that is executing counts as running. A pending, finished or null task lets a new
	 * load start.
	 */
	private boolean isTaskRunning() {
		return mArticleTask != null && mArticleTask.getStatus() == AsyncTask.Status.RUNNING;
	}
}
