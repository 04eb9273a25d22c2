/*
 * Lists the user's coupons, opens a merchant's coupon screen on a row tap, and in edit mode lets
 * each coupon be deleted. GetCouponListTask fetches the whole list in one request, on create and
 * on every resume, and replaces mList with the result. DollarAdapter renders mList, computing days
 * left until each coupon's end date to mark expired ones and showing either the coupon title or a
 * computed discount. A row tap sends a behaviour record through ActionTask and then starts
 * ShopCouponActivity. The edit button toggles mEditMode, which shows per-row delete buttons; a
 * delete removes the row locally and then runs SetDeleteTask with the coupon's idx.
 */
package com.raltetix.news.jiangshanrb.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.data.DateColumn;
import com.raltetix.news.jiangshanrb.net.data.ActionParam;
import com.raltetix.news.jiangshanrb.net.data.CommonResults;
import com.raltetix.news.jiangshanrb.net.data.CouponCountResult;
import com.raltetix.news.jiangshanrb.net.data.ShopEnshrineCountParam;
import com.raltetix.news.jiangshanrb.task.ActionTask;
import com.raltetix.news.jiangshanrb.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCouponActivity extends SlipRightActivity {

	private Button mButtonDelete;
	private ImageView mImageViewBack;
	private MyRefreshListView mDollarListView;
	private ImageView mNoData;
	private DollarAdapter mDollarAdapter;

	/**
	 * Rows for DollarAdapter; each fetch result replaces it wholesale, so overlapping fetches
	 * never leave duplicate rows.
	 */
	private List<DateColumn> mList = new ArrayList<DateColumn>();
	/**
	 * Toggled by the edit button and read on every getView, so a data-set change is enough to show
	 * or hide all delete buttons.
	 */
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon);

		find();
		initViews();
		new GetCouponListTask().execute();
	}

	public void find() {
		mButtonDelete = (Button) findViewById(R.id.mine_dollar_bj);
		mImageViewBack = (ImageView) findViewById(R.id.mine_dollar_delete);
		mDollarListView = (MyRefreshListView) findViewById(R.id.mine_dollar_list);
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		mNoData = (ImageView) findViewById(R.id.no_data_4);
	}

	public void initViews() {
		mDollarListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DateColumn data = (DateColumn) parent
								.getItemAtPosition(position);
						// Logs the tap with the merchant id and title before opening that
						// merchant's coupon screen with the same id and title.
						action("2", String.valueOf(data.getMerchants_Idx()),
								data.getMerchantsTitle());
						Intent it = new Intent(MyCouponActivity.this,
								ShopCouponActivity.class);
						it.putExtra("mShopName", data.getMerchantsTitle());
						it.putExtra("Id", data.getMerchants_Idx());
						it.putExtra("mFlg", 1);
						startActivity(it);
					}

				});
		mButtonDelete.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Each branch flips the flag, rebinds the rows so delete buttons appear or vanish,
				// and swaps the button label.
				if (!mEditMode) {
					mEditMode = true;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("完成");
				} else {
					mEditMode = false;
					mDollarAdapter.notifyDataSetChanged();
					mButtonDelete.setText("编辑");
				}
			}
		});

		mImageViewBack.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen clears the rows and refetches the list in full.
		mList.clear();
		new GetCouponListTask().execute();
		mDollarAdapter.notifyDataSetChanged();
	}

	/**
	 * 行为记录
	 */
	private void action(String isImage, String shopId, String shopName) {
		ActionParam actionParam = new ActionParam();
		// The record combines user id, location, device id and IP with fixed codes; shopId is sent
		// as both the article and the table idx.
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getTelephonyDeviceId());
		actionParam.setActionType("7");
		actionParam.setArticleIdx(shopId);
		actionParam.setIsImage(isImage);
		actionParam.setTitle(shopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(shopId);
		new ActionTask(this).execute(actionParam);
	}

	/**
	 * 获取设备的唯一标识(IMEI)
	 */
	private String getTelephonyDeviceId() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		// A null device id returns the fixed literal instead, so the caller always gets a non-null
		// string.
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	/*
	 * 查询我的代金券列表
	 */
	private class GetCouponListTask extends
			AsyncTask<URL, Void, CouponCountResult> {
		@Override
		protected CouponCountResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(MyCouponActivity.this,
					2);
			ShopEnshrineCountParam shopEnshrineCountParam = new ShopEnshrineCountParam();
			shopEnshrineCountParam.setUid(AppContents.getUserInfo()
					.getUserName());
			shopEnshrineCountParam.setToken(AppContents.getUserInfo()
					.getSessionId());
			// No page parameters are sent; one response holds the whole coupon list.
			CouponCountResult couponCountResult = accessor.execute(
					"http://webapi.api.newsportal.example/api/Merchant/GetCoupon",
					shopEnshrineCountParam, CouponCountResult.class);
			return couponCountResult;
		}

		@Override
		protected void onPostExecute(CouponCountResult result) {
			// A null response shows the no-data image and keeps the current rows; otherwise the
			// rows are replaced.
			if (result != null) {
				mNoData.setVisibility(View.GONE);
				mList.clear();
				mList.addAll(result.getData());
				mDollarAdapter.notifyDataSetChanged();
			} else {
				mNoData.setVisibility(View.VISIBLE);
			}
			// Ends any header refresh and turns pull-to-refresh off, so the list reloads only
			// through onCreate and onResume.
			mDollarListView.onRefreshHeaderComplete();
			mDollarListView.setPullRefreshEnable(false);
		}
	}

	private class SetDeleteTask extends AsyncTask<URL, Void, CommonResults> {
		int mIdx;

		public SetDeleteTask(int idx) {
			mIdx = idx;
		}

		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(MyCouponActivity.this,
					1);
			// The coupon idx goes in the path and the user name and session id in the query
			// string, with no request body.
			CommonResults commonResults = accessor
					.execute(
							"http://webapi.api.newsportal.example/api/Merchant/CanecelCoupon/"
									+ mIdx
									+ "?Uid="
									+ AppContents.getUserInfo().getUserName()
									+ "&Token="
									+ AppContents.getUserInfo().getSessionId(),
							null, CommonResults.class);
			return commonResults;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
		}
	}

	public class DollarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public DateColumn getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public Button Delete;
			public Button ImageBg;
			public TextView Title;
			public TextView Detail;
			public TextView EndPostDate;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			DateColumn data = getItem(position);
			// Captured as final so the delete listener sends the id of the coupon bound here.
			final int idx = data.getIdx();
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.my_coupon_item, parent, false);
				holder.Delete = (Button) convertView
						.findViewById(R.id.coupon_item_delete);
				holder.Title = (TextView) convertView
						.findViewById(R.id.mine_dollar_title);
				holder.Detail = (TextView) convertView
						.findViewById(R.id.mine_dollar_detail);
				holder.EndPostDate = (TextView) convertView
						.findViewById(R.id.mine_dollar_endpostdate);
				holder.ImageBg = (Button) convertView
						.findViewById(R.id.mine_dollar_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 计算时间间隔，与当前时间对比
			Calendar calendar = Calendar.getInstance();
			// Today's date is built without zero padding, e.g. month 3 gives "-3-"; yyyy-MM-dd
			// still parses it because the fields are split by dashes.
			String year = String.valueOf(calendar.get(Calendar.YEAR));
			String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			String day = String.valueOf(calendar.get(Calendar.DATE));
			String time = year + "-" + month + "-" + day;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = null;
			try {
				date1 = sdf.parse(data.getEndDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date date2 = null;
			try {
				date2 = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Both dates fall at midnight, so the millisecond gap divided by 86,400,000 is whole
			// days: an end date of yesterday gives -1, today gives 0.
			long timeLag = ((date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24));

			holder.Title.setText(data.getMerchantsTitle());
			holder.EndPostDate.setText(data.getValidityDate().substring(0, 10)); // 有效期至

			// A non-empty title is shown as is on a coupon_mjj badge with its text cleared;
			// otherwise present price × 10 / original price is cut one digit after the point, e.g.
			// 68 of 80 gives "8.5", shown as the detail with 折专享优惠 and on the badge with 折.
			if (data.getTitle() != null && data.getTitle().length() > 0) {
				holder.ImageBg.setText("");
				holder.Detail.setText(data.getTitle());
				holder.ImageBg.setBackgroundResource(R.drawable.coupon_mjj);
			} else {
				// 折扣计算
				holder.Detail.setText(String
						.valueOf(
								(data.getPresentPrice() * 10f) / data
										.getOriginalPrice())
						.substring(
								0,
								String.valueOf(
										(data
												.getPresentPrice() * 10f)
												/ data.getOriginalPrice())
										.indexOf(".") + 2)
						.concat("折专享优惠"));
				holder.ImageBg
						.setBackgroundResource(R.drawable.dollar_item_l);
				holder.ImageBg
						.setText(String
								.valueOf(
										(data.getPresentPrice() * 10f)
												/ data.getOriginalPrice())
								.substring(
										0,
										String.valueOf(
												(data
														.getPresentPrice() * 10f)
														/ data.getOriginalPrice())
												.indexOf(".") + 2)
								.concat("折"));
			}

			// 如果有效期小于零
			if (timeLag < 0) {
				// Runs after both branches, so an expired coupon always gets the coupon_gq badge
				// with cleared text.
				holder.ImageBg.setText("");
				holder.ImageBg.setBackgroundResource(R.drawable.coupon_gq);
			}
			// Set on every bind because recycled rows keep the visibility of the row they last
			// showed.
			if (mEditMode) {
				holder.Delete.setVisibility(View.VISIBLE);
			} else {
				holder.Delete.setVisibility(View.GONE);
			}
			// The listener is set again on every bind so a recycled button acts on this row's
			// position and idx; the row goes from mList first, then the server is told.
			holder.Delete.setOnClickListener(new OnSingleClickListener() {

				@Override
				public void doOnClick(View v) {
					mList.remove(position);
					mDollarAdapter.notifyDataSetChanged();
					new SetDeleteTask(idx).execute();
				}
			});
			return convertView;
		}
	}

}
