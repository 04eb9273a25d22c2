/*
 * Shows the signed-in user's own comments in a paged pull-to-refresh list, with two tab labels
 * switching between two comment kinds. A tab click sets mTypeValue to 0 or 1, restyles both tabs
 * and calls rebuildListView, which empties the data, drops the paging footer, reattaches the
 * adapter and calls instantLoad on the list. GetCommentListTask does all loading: a header task
 * resets the page index, the background step requests one page, and onPostExecute appends the
 * rows, advances mCurrentPageIndex and shows or hides the "more" footer against mTotalPage.
 * Scrolling idle onto the last row starts the next page only when no task is running and the
 * footer is attached. The adapter reads mTypeValue to pick the row layout, so the type and the
 * loaded rows must change together.
 */
package com.raltetix.news.jiangshanrb.app;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.data.DataColumn;
import com.raltetix.news.jiangshanrb.data.MyCommentParam;
import com.raltetix.news.jiangshanrb.net.data.CommentResult;
import com.raltetix.news.jiangshanrb.view.MoreFooter;
import com.raltetix.news.jiangshanrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCommentListActivity extends SlipRightActivity{
	
	private TextView mCommentNews;
	private TextView mCommentShop;
	private MyRefreshListView mCommentList;
	private ImageButton mBack;
	private Button mComment;
	private MoreFooter mFooter;
	private ImageView mNoData;
	
	private GetCommentListTask mCommentListTask;
	private CommentAdapter mCommentAdapter;
	/**
	 * Rows shown by CommentAdapter; only the tab handlers, rebuildListView and onPostExecute
	 * change it, all on the UI thread.
	 */
	private List<DataColumn> mListData = new ArrayList<DataColumn>();
	
	private String mName;
	private int mId;
	
	/**
	 * Count of pages already loaded; the next request asks for mCurrentPageIndex + 1, and a header
	 * task's constructor resets it to 0.
	 */
	private int mCurrentPageIndex;
	/**
	 * Page total from the last response, or 0 when the request returned nothing, which makes
	 * onPostExecute drop the footer.
	 */
	private long mTotalPage;
	/**
	 * Comment kind: 0 for the news tab, 1 for the shop tab; sent as the request type and read by
	 * getView to choose the row layout.
	 */
	private long mTypeValue = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycomment_layout);
		find();
		initView();
	}
	
	public void find(){
		mCommentNews = (TextView) findViewById(R.id.comment_news);
		mCommentShop = (TextView) findViewById(R.id.comment_shop);
		mCommentList = (MyRefreshListView)findViewById(R.id.comment_list);
		mBack = (ImageButton)findViewById(R.id.title_back);
		mComment = (Button)findViewById(R.id.publish_comment);
		mFooter = new MoreFooter(this);
		mNoData = (ImageView)findViewById(R.id.no_data_1);
	}
	
	public void initView(){
		mComment.setVisibility(View.GONE);
		mBack.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		initShopListView();
		
		mCommentNews.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				mListData.clear();
				mTypeValue = 0;
				mCommentNews.setBackgroundResource(R.drawable.shop_left_h);
				mCommentNews.setTextColor(Color.WHITE);
				mCommentShop.setBackgroundResource(R.drawable.shop_right_selector);
				// The selector XML is parsed into a ColorStateList so the inactive tab gets
				// state-dependent text colour; the parser is closed in finally whether parsing
				// fails or not.
				XmlResourceParser xrp = getResources().getXml(R.color.shop_textcolor_selector);
		        try {
		            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
		            mCommentShop.setTextColor(csl);
		        } catch (Exception e) {
		        } finally {
		            xrp.close();
		        }
				
				rebuildListView();
			}
		});
		mCommentShop.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				mTypeValue = 1;
				mCommentShop.setBackgroundResource(R.drawable.shop_right_h);
				mCommentShop.setTextColor(Color.WHITE);
				mCommentNews.setBackgroundResource(R.drawable.shop_left_selector);
				 XmlResourceParser xrp = getResources().getXml(R.color.shop_textcolor_selector);
			        try {
			            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
			            mCommentNews.setTextColor(csl);
			        } catch (Exception e) {
			        } finally {
			            xrp.close();
			        }
				rebuildListView();
			}
		});
	}
	
	/**
	 * Reattaching the adapter makes the ListView drop its recycled rows, so views inflated for the
	 * old mTypeValue are not reused with the other layout.
	 */
	private void rebuildListView(){
		mListData.clear();
		// The footer comes off so no page load can start during the reload; onPostExecute adds it
		// back when more pages remain.
		if(mCommentList.getFooterViewsCount()>0){
			mCommentList.removeFooterView(mFooter);
		}
		mCommentList.setAdapter(mCommentAdapter);
		mCommentList.instantLoad(this);
	}
	
	private void initShopListView(){
		mCommentList.setOnRefreshHeaderListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean... _isRefresh) {
				// The constructor with true sets mCurrentPageIndex to 0, so this request asks for
				// page 1 and its rows replace the list.
				mCommentListTask = new GetCommentListTask(true);
				mCommentListTask.execute();
			}
		});
		
		mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到最后的时候，切scrollstate的状态值为SCROLL_STATE_IDLE(停止)时，自动加载
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) {
					// 最后一个item，进行分页
					if (getLoadCondition()) {
						// The footer stays attached only while mCurrentPageIndex < mTotalPage, so
						// this check stops paging past the last page.
						if (mCommentList.getFooterViewsCount() > 0) {
							mCommentListTask = new GetCommentListTask(false);
							mCommentListTask.execute();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mCommentAdapter = new CommentAdapter();
		mCommentList.setAdapter(mCommentAdapter);
		mCommentList.instantLoad(this);
	}
	
	private boolean getLoadCondition(){
		// True when no task has been made or the last one is not running, so scrolling cannot
		// start a second overlapping load.
		return mCommentListTask == null||mCommentListTask.getStatus() != AsyncTask.Status.RUNNING;
	}
	
	public class CommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mListData.size();
		}
		

		@Override
		public DataColumn getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder{
			public TextView name;
			public TextView postdate;
			public TextView info;
			public TextView expense;
			public RatingBar value;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataColumn data = getItem(position);
			ViewHolder holder;
			// Only the type 1 layout fills expense and value; for other types they stay null,
			// which is why the binding below checks the type again.
			if(convertView == null){
				holder = new ViewHolder();
				if(mTypeValue==1){
					convertView = getLayoutInflater().inflate(R.layout.comment_item, parent, false);
					holder.expense = (TextView)convertView.findViewById(R.id.consumption2);
					holder.value = (RatingBar)convertView.findViewById(R.id.score2);
				}else{
					convertView = getLayoutInflater().inflate(R.layout.news_comment_item, parent, false);
				}
				holder.name = (TextView)convertView.findViewById(R.id.user_name);
				holder.postdate = (TextView)convertView.findViewById(R.id.time);
				holder.info = (TextView)convertView.findViewById(R.id.comment);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
				if(data.getUserName()!=null&&data.getUserName().length()>0){
					holder.name.setText(data.getUserName());
				}else{
					// A null or empty user name is shown as this fixed label.
					holder.name.setText("匿名");
				}
				// Keeps the first 16 characters of an ISO-style timestamp and swaps the T, so
				// yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm.
				holder.postdate.setText(data.getPostDate().substring(0,16).replace("T", " "));
				holder.info.setText(data.getDetail());
				if(mTypeValue == 1){
					holder.expense.setText(getResources().getString(R.string.consumption)+data.getExpense());
					holder.value.setProgress(data.getValue());
				}
			return convertView;
		}
		
	}
	
	private class GetCommentListTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		/**
		 * Rows of the fetched page, set in doInBackground only when it returns true and read in
		 * onPostExecute.
		 */
		private List<DataColumn> mRows;
		
		public GetCommentListTask(boolean _isHeader) {
			isHeader = _isHeader;
			// The reset runs on the UI thread, in the constructor, before execute.
			if (isHeader) {
				// 刷新
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			JSONAccessor accessor = new JSONAccessor(MyCommentListActivity.this, 2);
			MyCommentParam commentParam = new MyCommentParam();
			commentParam.setUid(AppContents.getUserInfo().getUserName());
			commentParam.setToken(AppContents.getUserInfo().getSessionId());
			commentParam.setTypeValue(mTypeValue);
			// Pages are requested 1-based with a fixed size of 20 rows.
			commentParam.setPage(mCurrentPageIndex+1);
			commentParam.setPageSize(20);
			CommentResult commentResult = accessor.execute("http://webapi.api.newsportal.example/api/Merchant/GetComments",commentParam,CommentResult.class);
			Boolean b;
			// Set on the worker thread; AsyncTask makes the value visible in onPostExecute.
			mTotalPage = commentResult != null ? commentResult.getAllPage() : 0;
			// An empty page and a failed request both give false, so neither changes the list or
			// the page index.
			if (commentResult!=null && commentResult.getData()!=null&& commentResult.getData().size()>0) {
				mRows = commentResult.getData();
				b = true;
			} else {
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// A refresh replaces the rows; a page load appends to them.
				if (isHeader) {
					mListData.clear();
				}
				mListData.addAll(mRows);
				mCurrentPageIndex++;
				mCommentAdapter.notifyDataSetChanged();
			}
			if (isHeader) {
				if (result) {
					mNoData.setVisibility(View.GONE);
				} else {
					// 显示无数据标签
					mNoData.setVisibility(View.VISIBLE);
				}
				mCommentList.onRefreshHeaderComplete();
			}

			// With mTotalPage 3, the third successful page makes mCurrentPageIndex 3, so the
			// footer is removed; while below that, the footer is re-added if missing and reset
			// from its loading state.
			if (mCurrentPageIndex >= mTotalPage) {
				mCommentList.removeFooterView(mFooter);
			} else {
				if (mCommentList.getFooterViewsCount() == 0) {
					mCommentList.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}
}
