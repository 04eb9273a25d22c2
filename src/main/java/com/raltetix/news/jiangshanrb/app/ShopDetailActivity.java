/*
 * Shows one shop's detail screen for the shop id passed in the Intent, and lets the user comment
 * on it, favourite it, share it, call it and open related screens. onCreate binds the views in
 * find(), attaches the click handlers in initView(), then starts GetShopListTask. That task fills
 * the views and the shared fields (name, phones, comment type values, description, photo path)
 * that the handlers read later. Until the load succeeds those fields keep their sentinel values,
 * so handlers gated on them do nothing. Favourite changes go through GetShopTask or SetShopTask,
 * chosen by mIsCollected, and each user action is reported through action().
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.common.ImageScaling;
import com.raltetix.news.jiangshanrb.common.Settings;
import com.raltetix.news.jiangshanrb.net.data.ActionParam;
import com.raltetix.news.jiangshanrb.net.data.CommonResults;
import com.raltetix.news.jiangshanrb.net.data.GetShopParam;
import com.raltetix.news.jiangshanrb.net.data.ShopDetailParam;
import com.raltetix.news.jiangshanrb.net.data.ShopDetailResult;
import com.raltetix.news.jiangshanrb.task.ActionTask;
import com.raltetix.news.jiangshanrb.util.CacheImageLoader;
import com.raltetix.news.jiangshanrb.util.ImageLoader;
import com.raltetix.news.jiangshanrb.view.TitleBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

/**
 * Detail screen for one shop; SlipRightActivity also provides checkUid, which the favourite tasks
 * call with the server state.
 */
public class ShopDetailActivity extends SlipRightActivity {

    /**
     * Shared by the header icon and the photo-wall thumbnail loads; it is built with this activity
     * as context when the instance is created.
     */
    private CacheImageLoader mImageLoader = new CacheImageLoader(this);

    private ImageView mImageViewIcon;

    private TextView mTextConsumption;

    private TextView mTextAddress;

    private LinearLayout mCall;

    private TextView mTextPhone;

    private LinearLayout mLayoutCoupon;

    private TextView mTextDiscount;

    private ImageView mImageViewComment;

    private ImageView mImageViewCollect;

    private ImageView mImageViewShare;

    private TextView mTextNumber;

    private LinearLayout mCommentList;

    private TextView mTextDescription;

    private LinearLayout mLayoutAddress;

    private LinearLayout mShopTitleInfo;// 商家信息

    private TextView mTextUsername;

    private TextView mTextConsumption2;

    private TextView mTextTime;

    private TextView mTextComment;

    private ImageView mImageViewPhotos;// 商家照片墙

    private RatingBar mBrOne;

    private RatingBar mBrTwo;

    private TitleBar mTitle;

    private IWXAPI api;// 微信

    private TextView mPst;// 商家照片三个字

    private View mPsl;// 商家照片分离线

    /**
     * Shop id read from the INTENT_SHOP_ID extra (0 if absent); it goes into every request URL,
     * the shared page URL, the tracking events and every child Intent.
     */
    private int mId;

    /**
     * Comment table index copied from the loaded comment; it is passed on to the comment list and
     * publish screens.
     */
    private int mTableIndex;

    /**
     * Comment flow index copied from the loaded comment, forwarded with mTableIndex and
     * mTypeValue.
     */
    private int mFlowIdx;

    private long mColumnId;

    private String mColumnName;

    private String mDescription;

    private String mShopContentUrl;

    /**
     * Stays -1 until a shop loads with a comment; the comment button does nothing while it is -1.
     */
    private int mTypeValue = -1;

    /**
     * The sentinel "NO" marks "not loaded yet": the comment list ignores taps until it changes,
     * and tracking events send it as the title.
     */
    private String mShopName = "NO";

    /**
     * Comma-separated phone list from the server; "NO" means nothing to call, so the call row
     * ignores taps.
     */
    private String mTel = "NO";

    /**
     * Favourite state from the server, updated only when a favourite task reports success; it
     * decides whether a tap adds or removes the favourite.
     */
    private boolean mIsCollected;

    /**
     * Local cache path of the photo-wall image, set during load; shareToWX reads the file there
     * for the thumbnail and ShareNewsActivity receives it.
     */
    private String mPhotoUrl;

    private LinearLayout mTrafficLayout;// 交通信息

    private TextView mTrafficinformationTxt;

    private View mTrafficinformationLine;

    private LinearLayout mBusinessLayout;// 营业时间

    private TextView mBusinesshoursTxt;

    private View mBusinesshoursLine;

    private LinearLayout mLayoutGo;

    private View mViewOne;

    private int mScreenWidth;

    private float mScreenDensity;

    private LinearLayout mFootBar;

    private ImageView cancelBtn;

    private ImageView menuBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_detail_layout);
        mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
        mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);

        mId = getIntent().getIntExtra("INTENT_SHOP_ID", 0);
        // Shareable page for this shop, built only from the id; shareToWX may rewrite it before
        // sending.
        mShopContentUrl = "http://news.publisher.example/shop-view-" + mId + ".htm";
        // find() must run before initView(), because the listeners are attached to the views that
        // find() binds.
        find();
        initView();
        // Started last so that the progress dialog and the result callbacks find every view bound
        // and every handler in place.
        new GetShopListTask().execute();
    }

    /**
     * Records screen width and density, then binds every view used by the handlers and by the load
     * task. The menu button stays hidden until a load succeeds.
     */
    public void find() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenDensity = dm.density;

        mPsl = findViewById(R.id.mpsl);// 照片墙的三个文字和分离线
        mPst = (TextView) findViewById(R.id.mpst);
        mShopTitleInfo = (LinearLayout) findViewById(R.id.shop_title_info);
        mLayoutGo = (LinearLayout) findViewById(R.id.lygone);
        mViewOne = findViewById(R.id.view1);
        mCommentList = (LinearLayout) findViewById(R.id.commentlist);
        mCall = (LinearLayout) findViewById(R.id.call);
        mTitle = (TitleBar) findViewById(R.id.title_bar);
        mImageViewIcon = (ImageView) findViewById(R.id.icon);
        mTextConsumption = (TextView) findViewById(R.id.consumption1);
        mTextAddress = (TextView) findViewById(R.id.address);
        mTextPhone = (TextView) findViewById(R.id.phone);
        mTextDiscount = (TextView) findViewById(R.id.discount);
        mLayoutCoupon = (LinearLayout) findViewById(R.id.coupon);
        mTextDescription = (TextView) findViewById(R.id.description);
        mImageViewComment = (ImageView) findViewById(R.id.comment_btn);
        mImageViewCollect = (ImageView) findViewById(R.id.collect_btn);
        mImageViewShare = (ImageView) findViewById(R.id.share_btn);
        mTextNumber = (TextView) findViewById(R.id.number);

        mTextUsername = (TextView) findViewById(R.id.user_name);
        mTextConsumption2 = (TextView) findViewById(R.id.consumption2);
        mTextTime = (TextView) findViewById(R.id.time);
        mTextComment = (TextView) findViewById(R.id.comment);

        mImageViewPhotos = (ImageView) findViewById(R.id.photos);

        mBrOne = (RatingBar) findViewById(R.id.score1);
        mBrTwo = (RatingBar) findViewById(R.id.score2);
        mLayoutAddress = (LinearLayout) findViewById(R.id.dizhi);

        mFootBar = (LinearLayout) findViewById(R.id.shop_detail_foot_bar);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        menuBtn.setVisibility(View.INVISIBLE);

        mTrafficLayout = (LinearLayout) findViewById(R.id.traffic_layout);
        mTrafficinformationTxt = (TextView) findViewById(R.id.trafficinformation_txt);
        mTrafficinformationLine = findViewById(R.id.trafficinformation_line);
        mBusinessLayout = (LinearLayout) findViewById(R.id.business_layout);
        mBusinesshoursTxt = (TextView) findViewById(R.id.businesshours_txt);
        mBusinesshoursLine = findViewById(R.id.businesshours_line);
    }

    /**
     * Attaches all click handlers; the listeners are OnSingleClickListener, and the handlers read
     * fields that only hold real values after GetShopListTask has filled them.
     */
    public void initView() {
        // Menu and cancel swap visibility: menu shows the foot bar and hides itself, cancel hides
        // the foot bar and shows the menu again.
        menuBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFootBar.setVisibility(View.VISIBLE);
                menuBtn.setVisibility(View.INVISIBLE);
            }
        });
        cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFootBar.setVisibility(View.INVISIBLE);
                menuBtn.setVisibility(View.VISIBLE);
            }
        });
        mTitle.setTitle("");
        mTitle.setOnBackClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        mCommentList.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Opens the full comment list only after a load has replaced the "NO" name, and
                // passes the comment indices that the list screen needs.
                if (!mShopName.equals("NO")) {
                    Intent it = new Intent(ShopDetailActivity.this, CommentListActivity.class);
                    it.putExtra("Name", mShopName);
                    it.putExtra("mTypeValue", mTypeValue);
                    it.putExtra("mTableIndex", mTableIndex);
                    it.putExtra("mFlowIdx", mFlowIdx);
                    it.putExtra("Id", mId);
                    startActivity(it);
                }
            }
        });
        mImageViewComment.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Commenting needs both a loaded comment type and a logged-in user. A null or
                // empty session id sends the user to LoginActivity with request code 0 and a
                // slide-up animation instead.
                if (mTypeValue != -1) {
                    if ((null != AppContents.getUserInfo().getSessionId()) && AppContents.getUserInfo().getSessionId().length() > 0) {
                        Intent it = new Intent(ShopDetailActivity.this, PublishCommentActivity.class);
                        it.putExtra("Id", mId);
                        it.putExtra("mTypeValue", mTypeValue);
                        it.putExtra("mTableIndex", mTableIndex);
                        it.putExtra("mFlowIdx", mFlowIdx);
                        startActivity(it);
                    } else {
                    	Intent it = new Intent(ShopDetailActivity.this, LoginActivity.class);
        				startActivityForResult(it, 0);
        				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                }
            }
        });

        mCall.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Each comma-separated number becomes one dialog item. For example, "111,222"
                // shows two entries, and tapping the second splits the string again and dials
                // "222" directly with ACTION_CALL.
                if (!mTel.equals("NO")) {
                    new AlertDialog.Builder(ShopDetailActivity.this)
                            .setTitle("选择要拨打的电话")
                            .setItems(mTel.split(","), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTel.split(",")[which]));
                                    startActivity(phoneIntent);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                }
            }
        });
        mLayoutCoupon.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Logs event type "05" against the current column before opening the coupon screen
                // with the shop name and id.
                action("05", mColumnId, mColumnName);
                Intent it = new Intent(ShopDetailActivity.this, ShopCouponActivity.class);
                it.putExtra("mShopName", mShopName);
                it.putExtra("Id", mId);
                startActivity(it);
            }
        });
        mImageViewCollect.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Favouriting needs a non-empty session id. The current mIsCollected picks add
                // (GetShopTask) or remove (SetShopTask), and event "02" is logged whichever is
                // chosen, before the server answers.
                if ((null != AppContents.getUserInfo().getSessionId()) && AppContents.getUserInfo().getSessionId().length() > 0) {
                    if (!mIsCollected) {
                        new GetShopTask().execute();
                    } else {
                        new SetShopTask().execute();
                    }
                    action("02", mColumnId, mColumnName);
                } else {
                	Intent it = new Intent(ShopDetailActivity.this, LoginActivity.class);
    				startActivityForResult(it, 0);
    				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });

        mImageViewPhotos.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ShopDetailActivity.this, ShopPhotoWallActivity.class);
                intent.putExtra("INTENT_SHOP_ID", mId);
                startActivity(intent);
            }
        });
        mLayoutAddress.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ShopDetailActivity.this, MyMapActivity.class);
                intent.putExtra("INTENT_SHOP_NAME", mShopName);
                // The map screen gets the address from the displayed text, so it is empty if the
                // shop never loaded.
                intent.putExtra("INTENT_SHOP_ADDRESS", mTextAddress.getText().toString());
                startActivity(intent);

            }
        });
        mTrafficLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ShopDetailActivity.this, ShopTimeOrBusActivity.class);
                // Tag 2 marks traffic information for ShopTimeOrBusActivity and tag 1 marks
                // business hours; the value is the text already shown in the row.
                intent.putExtra("mTimeorBusTag", 2);
                intent.putExtra("mTimeorBusValue", mTrafficinformationTxt.getText().toString());
                startActivity(intent);
            }
        });
        mBusinessLayout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ShopDetailActivity.this, ShopTimeOrBusActivity.class);
                intent.putExtra("mTimeorBusTag", 1);
                intent.putExtra("mTimeorBusValue", mBusinesshoursTxt.getText().toString());
                startActivity(intent);
            }
        });
        mShopTitleInfo.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent it = new Intent(ShopDetailActivity.this, ShopDescriptionActivity.class);
                // Passes mDescription, which is null before a successful load.
                it.putExtra("INTENT_DESCRIPTION", mDescription);
                startActivity(it);
            }
        });

        mImageViewShare.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // A WeChat API object is created and registered on every tap of share; shareToWX
                // relies on this field being set first.
                api = WXAPIFactory.createWXAPI(ShopDetailActivity.this, null);
                api.registerApp("YOUR_WEIXIN_APP_ID");
                String[] shares = getResources().getStringArray(R.array.shareo_source);
                // Dialog items come from R.array.shareo_source, and the handler below relies on
                // their positions: 3 and 4 are WeChat targets and 0 to 2 are the other channels.
                new AlertDialog.Builder(ShopDetailActivity.this).setTitle(R.string.share_news_to).setItems(shares, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 3 sends to a WeChat chat (shareToWX(0)) if WeChat is installed;
                        // item 4 sends to Moments (shareToWX(1)) if the installed WeChat supports
                        // the API. Otherwise a toast explains why nothing happens.
                        if (which == 3) {
                            if (api.isWXAppInstalled()) {
                                action("03", 4L, "微信");
                                shareToWX(0);
                            } else {
                                Toast.makeText(ShopDetailActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 4) {
                            if (api.isWXAppSupportAPI()) {
                                action("03", 5L, "朋友圈");
                                shareToWX(1);
                            } else {
                                Toast.makeText(ShopDetailActivity.this, "不支持朋友圈分享", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Items 0 to 2 log event "03" with their own channel id and name in
                            // place of the column, then all other positions open ShareNewsActivity
                            // with the page URL, description and cached photo path. SHARE_ADDRESS
                            // carries the raw item position.
                            if (which == 0) {
                                action("03", 1L, "新浪");
                            } else if (which == 1) {
                                action("03", 3L, "腾讯");
                            } else if (which == 2) {
                                action("03", 2L, "人人");
                            }
                            Intent intent = new Intent();
                            intent.setClass(ShopDetailActivity.this, ShareNewsActivity.class);
                            intent.putExtra("NEWS_ADDRESS", mShopContentUrl);
                            intent.putExtra("NEWS_TYPE", 2);
                            intent.putExtra("SHARE_ADDRESS", which);
                            intent.putExtra("NEWS_CONTENTS", mDescription);
                            intent.putExtra("PHOTO_NEWS_URL", mPhotoUrl);
                            startActivity(intent);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();

            }
        });
    }

    /**
     * Loads the shop detail in the background behind a progress dialog, then fills every view and
     * the shared fields that the click handlers depend on.
     */
    private class GetShopListTask extends AsyncTask<URL, Void, ShopDetailResult> {

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(ShopDetailActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.loading));
            // Touches outside do not dismiss the dialog; onPostExecute dismisses it whether or not
            // a result arrived.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected ShopDetailResult doInBackground(URL... params) {
            // Sends the shop id together with the current session token and user name, so the
            // response can say whether this user has already favourited the shop.
            JSONAccessor accessor = new JSONAccessor(ShopDetailActivity.this, 2);
            ShopDetailParam shopDetailParam = new ShopDetailParam();
            shopDetailParam.setId(String.valueOf(mId));
            shopDetailParam.setToken(AppContents.getUserInfo().getSessionId());
            shopDetailParam.setUid(AppContents.getUserInfo().getUserName());
            ShopDetailResult shopDetailResult = accessor.execute("http://webapi.api.publisher.example/api/Merchant/Get/1", shopDetailParam,
                    ShopDetailResult.class);

            return shopDetailResult;

        }

        @Override
        protected void onPostExecute(ShopDetailResult result) {
            mProgressDialog.dismiss();
            // A null result leaves the content and the menu button hidden. When the response lacks
            // either the merchant or the comment block, the content becomes visible but no field
            // is filled.
            if (result != null) {
                mLayoutGo.setVisibility(View.VISIBLE);
                menuBtn.setVisibility(View.VISIBLE);
                if (result.getMerchants() != null && result.getComment() != null) {
                    // With no comments, the comment preview and its divider are removed.
                    if (result.getCommentsCount() == 0) {
                        mCommentList.setVisibility(View.GONE);
                        mViewOne.setVisibility(View.GONE);
                    }
                    // The coupon row appears when there is a sales title, or when the current and
                    // old prices are both present and neither is "0".
                    if ((result.getSales_Title() != null && result.getSales_Title().length() > 0) || ((null != result.getSales_Now()) && !result.getSales_Now().equals("0") && null != result.getSales_Old()) && !result.getSales_Old().equals("0")) {
                        mLayoutCoupon.setVisibility(View.VISIBLE);
                        if (result.getSales_Title() != null && result.getSales_Title().length() > 0) {
                            mTextDiscount.setText(result.getSales_Title());
                        } else {
                            // Without a title, the discount is shown as now/old in tenths, cut to
                            // one decimal digit without rounding. For example, old 30 and now 20
                            // give 6.666…, which shows as "6.6折专享优惠".
                            double old = Double.parseDouble(result.getSales_Old());
                            double now = Double.parseDouble(result.getSales_Now());
                            mTextDiscount.setText(String.valueOf((10 * now) / old).substring(0, String.valueOf((10 * now) / old).indexOf(".") + 2) + "折专享优惠");
                        }
                    }
                    // The server's favourite flag sets both the local state and the filled or
                    // empty collect icon.
                    mIsCollected = result.isIsExsits();
                    if (!result.isIsExsits()) {
                        mImageViewCollect.setBackgroundResource(R.drawable.collect_content);
                    } else {
                        mImageViewCollect.setBackgroundResource(R.drawable.collect_content_h);
                    }
                    // These three comment values gate and feed the comment and publish screens
                    // opened from initView.
                    mTypeValue = result.getComment().getTypeValue();
                    mTableIndex = result.getComment().getTableIndex();
                    mFlowIdx = result.getComment().getFlowIdx();
                    // The merchant image is drawn blurred through ImageScaling.BoxBlurFilter as
                    // the header background; a null bitmap leaves the icon unchanged.
                    mImageLoader.loadImage(result.getMerchants().getImage(), mImageViewIcon, true, new ImageLoader.OnLoadListener() {
                        @Override
                        public void onLoad(Bitmap bitmap, View targetView) {
                            if (null != bitmap) {
                                ImageView imageView = (ImageView) targetView;
                                imageView.setImageBitmap(ImageScaling.BoxBlurFilter(bitmap));
                            }
                        }
                    });
                    mTextNumber.setText("共" + result.getCommentsCount() + "条");
                    // Both grades are written straight into the rating bars' progress, so their
                    // meaning depends on each bar's max and step.
                    mBrOne.setProgress(result.getMerchants().getGrade());//商家综合评分
                    mBrTwo.setProgress(result.getComment().getValue());
                    mShopName = result.getMerchants().getName();
                    mTitle.setTitle(result.getMerchants().getName());

                    // An average spend of zero or less shows nothing rather than a 0 amount.
                    if (result.getMerchants().getAvgConsumption() <= 0) {
                        mTextConsumption.setText("");
                    } else {
                        mTextConsumption.setText(getResources().getString(R.string.consumption) + result.getMerchants().getAvgConsumption());
                    }

                    mTextAddress.setText(result.getMerchants().getAddress());
                    mTel = result.getMerchants().getTel();
                    mTextPhone.setText("电话  " + result.getMerchants().getTel());
                    mDescription = result.getMerchants().getDetail();
                    mTextDescription.setText(result.getMerchants().getDetail());
                    // A non-empty commenter uid is masked by subUserName; an empty or missing one
                    // shows the anonymous label.
                    if (result.getComment().getUid() != null && result.getComment().getUid().length() > 0 ) {
                        mTextUsername.setText(subUserName(result.getComment().getUid()));
                    } else {
                        mTextUsername.setText("匿名");
                    }
                    // Expense is rounded to a whole number for display; zero or less hides that
                    // text entirely.
                    if (result.getComment().getExpense() > 0) {
                        mTextConsumption2.setText(getResources().getString(R.string.consumption) + Math.round(result.getComment().getExpense()));
                    } else {
                        mTextConsumption2.setVisibility(View.GONE);
                    }
                    // The post date keeps its first 16 characters (date, hours and minutes), with
                    // the 'T' separator replaced by a space.
                    mTextTime.setText(result.getComment().getPostDate().substring(0, 16).replace("T", " "));
                    mTextComment.setText(result.getComment().getDetail());

                    // 交通信息
                    if (result.getMerchants().getTrafficInformation() != null && result.getMerchants().getTrafficInformation().length() > 0) {
                        // The traffic and business-hours rows are only made visible here, and only
                        // when the server sends non-empty text for them.
                        mTrafficinformationLine.setVisibility(View.VISIBLE);
                        mTrafficLayout.setVisibility(View.VISIBLE);
                        mTrafficinformationTxt.setText(result.getMerchants().getTrafficInformation());
                    }
                    // 营业时间
                    if (result.getMerchants().getBusinessHours() != null && result.getMerchants().getBusinessHours().length() > 0) {
                        mBusinesshoursLine.setVisibility(View.VISIBLE);
                        mBusinessLayout.setVisibility(View.VISIBLE);
                        mBusinesshoursTxt.setText(result.getMerchants().getBusinessHours());
                    }

                    // The view event "01" is logged only after mShopName has been set, so the
                    // tracking title is the real shop name.
                    action("01", mColumnId, mColumnName);
                    if (result.getMerchantsImage().length() > 0) {
                        // The cache file path is derived from the image URL's file name, so
                        // shareToWX can later read the same file the loader caches for this URL.
                        mPhotoUrl = Settings.CACHE_PATH + File.separator + FileUtils.getFileFullNameByUrl(result.getMerchantsImage());
                        mImageLoader.loadImage(result.getMerchantsImage(), mImageViewPhotos, true, new ImageLoader.OnLoadListener() {
                            @Override
                            public void onLoad(Bitmap bitmap, View targetView) {
                                ImageView imageView = (ImageView) targetView;
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        // Without a photo-wall image, the section label, its divider and the image
                        // view are all removed, and mPhotoUrl stays null.
                        mPsl.setVisibility(View.GONE);
                        mPst.setVisibility(View.GONE);
                        mImageViewPhotos.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds one tracking record (user, location, device id, action type, shop id as both article
     * and table index, shop name, column) and hands it to ActionTask. Type codes used here are
     * "01" view, "02" favourite, "03" share and "05" coupon.
     */
    private void action(String actionType, long _columnIdx, String _columnName) {
        ActionParam actionParam = new ActionParam();
        actionParam.setUidx(AppContents.getUserInfo().getUserId());
        actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
        actionParam.setDeviceKey(getTelephonyDeviceId());
        actionParam.setActionType(actionType);
        actionParam.setArticleIdx(String.valueOf(mId));
        actionParam.setTableIdx(String.valueOf(mId));
        actionParam.setIsImage("2");
        actionParam.setTitle(mShopName);
        actionParam.setColumnName(_columnName);
        actionParam.setColumnIdx(_columnIdx);
        actionParam.setModelIdx("03");
        new ActionTask(this).execute(actionParam);
    }

    /**
     * Returns the telephony device id. When the platform returns null, a fixed 15-character string
     * of zeros is used instead, so the tracking record always has a key.
     */
    private String getTelephonyDeviceId() {
        String deviceId;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "000000000000000";
        }
        return deviceId;
    }

    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Sends the shop page to WeChat as a webpage message with a thumbnail: type 0 goes to a chat
     * session and any other value goes to the timeline. It reads the api field, so it must only
     * run after the share handler has created it.
     */
    public void shareToWX(int type) {

        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // When the URL contains ".xml", everything from there on is replaced by ".html". The field
        // itself is overwritten, so later shares use the rewritten URL.
        int index = mShopContentUrl.indexOf(".xml");
        if (index != -1) {
            char[] buf = new char[index];
            mShopContentUrl.getChars(0, index, buf, 0);
            mShopContentUrl = String.valueOf(buf) + ".html";
        }
        webpage.webpageUrl = mShopContentUrl;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "";
        // Descriptions longer than 116 characters are cut to 116 plus "...". This also overwrites
        // mDescription, so later ShareNewsActivity launches get the shortened text.
        if (mDescription.length()>116) {
            mDescription = mDescription.substring(0, 116) + "...";
        }
        msg.description = mDescription;

        // The cached photo is used as the thumbnail only if its path is set and the file exists;
        // otherwise the launcher icon is used.
        if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
            File file = new File(mPhotoUrl);
            if (file.exists()) {
                // A bounds-only decode first reads the image size without loading its pixels, so a
                // sample size can be chosen before the real decode.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mPhotoUrl, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // The longer side decides the sample size, which reduces it to about 100 pixels.
                // For example, 640x480 gives ceil(640/100) = 7, while sides under 100 keep sample
                // size 1.
                if (options.outWidth > options.outHeight) {
                    if (options.outWidth >= 100) {
                        options.inSampleSize = (int) Math.ceil(options.outWidth / 100d);
                    }
                } else {
                    if (options.outHeight >= 100) {
                        options.inSampleSize = (int) Math.ceil(options.outHeight / 100d);
                    }
                }
                // This decode uses the sample size chosen above; bmpToByteArray then recycles the
                // bitmap after encoding it.
                Bitmap bim = BitmapFactory.decodeFile(mPhotoUrl, options);
                msg.thumbData = bmpToByteArray(bim, true);
            } else {
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                msg.thumbData = bmpToByteArray(thumb, true);
            }
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            msg.thumbData = bmpToByteArray(thumb, true); // 设置缩略图
        }

        // The transaction string is "webpage" followed by the current time in milliseconds, which
        // tags this request.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // sendReq returning false shows an error toast; nothing is retried.
        if (!api.sendReq(req))
            Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
    }

    /**
     * Encodes the bitmap as PNG into a byte array. With needRecycle true the bitmap is recycled
     * after encoding, and callers here never touch it again afterwards.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before the stream is closed; an exception from close is only
        // printed and the array is still returned.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Prefixes the current time in milliseconds with the type; a null type yields just the
     * milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Adds the shop to the user's favourites. On a "true" state it flips mIsCollected and switches
     * to the filled icon; any other state leaves both unchanged.
     */
    private class GetShopTask extends AsyncTask<URL, Void, CommonResults> {

        @Override
        protected CommonResults doInBackground(URL... params) {
            JSONAccessor accessor = new JSONAccessor(ShopDetailActivity.this, 1);
            GetShopParam getShopParam = new GetShopParam();
            getShopParam.setToken(AppContents.getUserInfo().getSessionId());
            getShopParam.setUid(AppContents.getUserInfo().getUserName());
            // The shop id is in the path, and the session token and user name go in the request
            // parameter object.
            CommonResults commonResults = accessor.execute("http://webapi.api.publisher.example/api/Merchant/PostEnshrine/"
                    + mId, getShopParam, CommonResults.class);
            return commonResults;
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            if (result != null) {
                checkUid(result.getState());
                // checkUid receives the raw state first; the toast shows the server's own message
                // only on success.
                if (result.getState().equals("true")) {
                    mIsCollected = true;
                    Toast.makeText(ShopDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    mImageViewCollect.setBackgroundResource(R.drawable.collect_content_h);
                }
            }
        }

    }

    /**
     * Removes the shop from the favourites, mirroring GetShopTask, and on success restores the
     * empty icon and clears mIsCollected.
     */
    private class SetShopTask extends AsyncTask<URL, Void, CommonResults> {

        @Override
        protected CommonResults doInBackground(URL... params) {
            JSONAccessor accessor = new JSONAccessor(ShopDetailActivity.this, 1);
            GetShopParam getShopParam = new GetShopParam();
            getShopParam.setToken(AppContents.getUserInfo().getSessionId());
            getShopParam.setUid(AppContents.getUserInfo().getUserName());
            // Unlike the add request, uid and token are sent in the query string and the parameter
            // object is null; the GetShopParam built above is not passed.
            CommonResults commonResults = accessor.execute("http://webapi.api.publisher.example/api/Merchant/CanecelEnshrine/" + mId + "?Uid="
                    + AppContents.getUserInfo().getUserName() + "&Token=" + AppContents.getUserInfo().getSessionId(), null, CommonResults.class);
            return commonResults;
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            if (result != null) {
                checkUid(result.getState());
                if (result.getState().equals("true")) {
                    mIsCollected = false;
                    Toast.makeText(ShopDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    mImageViewCollect.setBackgroundResource(R.drawable.collect_content);
                }

            }
        }
    }

    /**
     * Masks a user name for display: the first three characters stay and each remaining character
     * becomes '*'. For example, "abcdef" becomes "abc***", names of three characters or fewer are
     * unchanged, and null or empty becomes the anonymous label.
     */
    private String subUserName(String name) {
        if (null != name && name.length() > 0) {
            if (name.length() > 3) {
                String subName = name.substring(0, 3);
                String ss = "";
                // Builds one '*' per character after the third, so the masked name keeps the
                // original length.
                for (int i = 0; i < name.length() - 3; i++) {
                    ss = ss + "*";
                }
                name = subName + ss;
            }
        } else {
            name = "匿名";
        }
        return name;
    }
    
}
