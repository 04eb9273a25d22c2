/*
 * Shows one article in a WebView and acts as the native side of that page. onCreate reads the
 * Article from the Intent, binds the views and listeners, loads the article URL with user headers,
 * and then queries the favorite state and the comment count. The WebViewClient routes clicked
 * links by their shape: videos and APKs go to other apps, fragment links and local-image links
 * open native screens, vote links ask for a login, and other pages load in place. The page also
 * calls back through the "demo" bridge, and native code calls page functions such as fontZoom and
 * SetConfig. The bottom bar does sharing, favorites, font size and comments.
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.common.Settings;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.data.GetWebNewsPhotoListResult;
import com.raltetix.news.jiangshanrb.data.GetWebNewsPhotoResult;
import com.raltetix.news.jiangshanrb.data.NewsCommentListParam;
import com.raltetix.news.jiangshanrb.data.NewsPhoto;
import com.raltetix.news.jiangshanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.jiangshanrb.net.data.ActionParam;
import com.raltetix.news.jiangshanrb.task.ActionTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class WebNewsActivity extends BaseActivity {
	/** 返回 **/
	private ImageButton mBack;
	/** 字体 **/
	private ImageButton mFont;
	/** 收藏 **/
	private ImageButton mCollect;
	/** 分享 **/
	private ImageButton mShare;
	/** 评论 **/
	private ImageButton mComment;
	/** cancel**/
	private ImageButton mCancel;
	/** More**/
	private ImageButton mMenu;
	/** 文章标题 **/
	private TextView mTitle;
	/** 文章评论数 **/
	private TextView mCommentCnt;
	/** 是否收藏 **/
	private boolean isFavorite = false;
	/** 是否首次调整字体 */
	private boolean isFirstFont = true;
	/** 内容 **/
	private WebView mWebView;
	/** 文字大小 1.2/1/0.8 **/
	private int mFontSize = 2;
	/** 对话框 **/
	private AlertDialog mAlertDialog;
	/** 底部操作栏 */
	private LinearLayout mFootBar;
	/**
	 * Column id and name from the Intent. They are sent with the action reports and passed on to
	 * any article opened from this page.
	 */
	private long mColumnId;
	private String mColumnName;
	/** 文章信息 **/
	private Article mArticle;
	/**
	 * The window's content frame. showGuide adds its full-screen overlays here.
	 */
	private FrameLayout mWindowLayout;

	/**
	 * Module id from the Intent, compared against R.id.vote_module and R.id.service_module. It
	 * decides the model index in action() and the comment type value in GetCommentCountTask.
	 */
	private int mModuleId;
	/**
	 * Created only when the share button is clicked, so shareToWX must not run before that
	 * listener has set it.
	 */
	private IWXAPI api;

	/**
	 * Image list JSON that the page hands over through the "demo" bridge. It stays null until the
	 * page supplies it, and it is read when a local-image link is clicked.
	 */
	private String jsonImages;

	/**
	 * Closes the activity directly and does not call the super implementation.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 6 from any activity started for a result pushes the user credentials into
		// the page again through SetConfig.
		if (6 == resultCode) {
			setVoteConfig();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_news_layou);
		// Order matters: initData must set mArticle before initWebView and queryNewFavorite use
		// it, and initView must bind the views before registerListener and
		// setCollectionButtonState touch them.
		initData();
		initView();
		registerListener();
		initWebView();
		queryNewFavorite();
		// Fills the comment-count label in the background. Its result replaces the label text when
		// it arrives.
		new GetCommentCountTask().execute();

		// 显示引导
		if (AppContents.getPreferences().ismGuideWebNewsAddFlg()) {
			AppContents.getPreferences().setmGuideWebNewsAddFlg(false);
			showGuide(R.drawable.guide_web_news_add);
		} else if (AppContents.getPreferences().ismGuideWebNewsFlg()) {
			mFootBar.setVisibility(View.VISIBLE);
			mMenu.setVisibility(View.INVISIBLE);
			AppContents.getPreferences().setmGuideWebNewsFlg(false);
			showGuide(R.drawable.guide_web_news);
		}
	}

	/**
	 * Sets up the WebView and starts loading the article. The progress dialog shown here stays up
	 * until the first onPageFinished dismisses it.
	 */
	private void initWebView() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.cancel();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getText(R.string.loading));
		dialog.show();

		// 启动WebView对JavaScript的支持
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 支持插件
		webSettings.setPluginsEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAppCacheEnabled(false);
		// UserIdx and UserToken go as request headers only on this first load and on later loads
		// to the article's own host.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
		map.put("UserToken",String.valueOf(AppContents.getUserInfo().getSessionId()));
		// 设置想要载入的URL地址
		mWebView.loadUrl(mArticle.getUrl(),map);
		// setWebChromeClient对于处理Javascript的对话框、设置响应网站事件等。
		// setWebViewClient帮助WebView处理各种通知、请求事件
		mWebView.addJavascriptInterface(new Object() {
			// Page-side callback exposed to JavaScript under the name "demo". onPageFinished calls
			// it to pass the innerHTML of the element with id ImageJson, which is stored for the
			// local-image links.
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void setImageJson(final String value) {
				jsonImages = value;
			}

		}, "demo");
		// Every branch returns true, so the app itself handles every URL change. The order of the
		// checks is significant: a link ending in .mp4 is handled as a video even if it also
		// contains '#', and any link with '#' goes to toJson before the localImage and vote
		// prefixes are tested.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			// 跳转网页时地址发生变化
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				boolean isOverride = false;
				if(url.endsWith(".mp4") || url.endsWith(".MP4")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
					isOverride = true;
				}else if(url.endsWith(".apk") || url.endsWith(".APK")){
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					isOverride = true;
				}else if(url.startsWith("http://www.news.example/")){
					gotoNewsCommentList();
					isOverride = true;
				}else if (url.indexOf("#") != -1){
					action("01",mColumnId,mColumnName,"6");
					toJson(url);
					isOverride = true;
				}else if (url.startsWith("http://localImage")){
					// The image number is the text after the prefix with every slash removed,
					// counted from 1. For example, the link localImage/3 gives "3", which opens
					// the gallery at index 2. An empty number opens the gallery at index 0.
					String strIndex = url.replace("http://localImage", "").replace("/", "");
					if (strIndex.length() > 0) {
						toJsonPhoto(jsonImages,Integer.parseInt(strIndex) - 1);
					}else{
						toJsonPhoto(jsonImages,0);
					}
					isOverride = true;
				}else if (url.startsWith("http://vote")){
					isLogin();
					isOverride = true;
				}else{
					// Same-host pages get the user headers again. Pages on any other host are
					// loaded only after the "demo" bridge is removed, so later pages in this
					// WebView no longer have it.
					if (isArticleHost(url)) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
						map.put("UserToken",String.valueOf(AppContents.getUserInfo().getSessionId()));
						view.loadUrl(url,map);
					} else {
						// 外部网页不能调用本地接口
						view.removeJavascriptInterface("demo");
						view.loadUrl(url);
					}
					isOverride = true;
				}
				return isOverride;
			}

			@Override
			// 网页加载完毕时回调
			public void onPageFinished(WebView view, final String url) {
				// Runs after every finished page, not only the first. Each run dismisses the
				// dialog again.
				super.onPageFinished(view, url);
				dialog.dismiss();
				// A page that finishes on a video or APK URL is handed to an outside app, the same
				// way as in shouldOverrideUrlLoading.
				if(url.endsWith(".mp4") || url.endsWith(".MP4")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					startActivity(intent);
				}else if(url.endsWith(".apk") || url.endsWith(".APK")){
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}else if(mArticle.getType() == 5){
					setVoteConfig();
				}else{
					// Pulls the image JSON from the page only while none is stored yet. The page
					// answers by calling setImageJson.
					if (jsonImages == null || jsonImages.length() == 0) {
						view.loadUrl("javascript:window.demo.setImageJson(document.getElementById('ImageJson').innerHTML);");
					}
				}
				
				// The stored font scale is applied once, on the first finished page. The string is
				// mapped to the radio-button index: "1.2" gives 1, "0.8" gives 3, and any other
				// value gives 2. The string itself is passed to fontZoom unchanged.
				if (isFirstFont){
					isFirstFont = false;
					// 设置字体大小
					String strFont = AppContents.getPreferences().getmFont();
					if ("1.2".equals(strFont)) {
						mFontSize = 1;
					} else if ("0.8".equals(strFont)) {
						mFontSize = 3;
					} else {
						mFontSize = 2;
					}
					mWebView.loadUrl("javascript:fontZoom( " + strFont + ")");
				}
			}

			@Override
			// 网页错误时回调
			public void onReceivedError(WebView view, int errorCode,final String description, final String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// The chrome client only calls the default title handling. The page title is not copied
		// into mTitle.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			// 网页标题时回调
			public void onReceivedTitle(WebView view, final String title) {
				super.onReceivedTitle(view, title);
			}
		});

	}
	
	/** 判断地址是否与文章地址属于同一主机 **/
	private boolean isArticleHost(String url){
		// Returns false when the URL, the article or the article URL is missing. It also returns
		// false when either side has no host.
		if (url == null || mArticle == null || mArticle.getUrl() == null) {
			return false;
		}
		Uri base = Uri.parse(mArticle.getUrl());
		Uri target = Uri.parse(url);
		String baseHost = base.getHost();
		String targetScheme = target.getScheme();
		// Hosts are compared without regard to case. For example, News.Example and news.example
		// match.
		if (baseHost == null || targetScheme == null || !baseHost.equalsIgnoreCase(target.getHost())) {
			return false;
		}
		// The target passes if its scheme is https or equals the article's scheme. For example, an
		// article on http accepts both http and https links on the same host, while an article on
		// https rejects http links.
		return "https".equalsIgnoreCase(targetScheme) || targetScheme.equalsIgnoreCase(base.getScheme());
	}

	private void setVoteConfig(){
		// The user name and session are escaped before being placed inside double-quoted
		// JavaScript arguments. The device id is inserted as returned.
		String strUser = escapeJs(String.valueOf(AppContents.getUserInfo().getUserName()));
		String strSession = escapeJs(AppContents.getUserInfo().getSessionId());
		String strDeviceId = getTelephonyDeviceId();
		mWebView.loadUrl("javascript:SetConfig(" + "\"" + strUser + "\"" + "," + "\"" + strSession + "\"" + "," + "\"" + strDeviceId + "\"" +")");			
	}

	/** 转义JavaScript字符串中的反斜杠和双引号 **/
	private String escapeJs(String value){
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added in front of quotes are not
		// doubled again. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private void initData(){
		// Any exception is swallowed, so fields not yet read keep their defaults: null for the
		// article and name, and 0 for the ids.
		try{
			mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
			mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID", 0);
			mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
			mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
		}catch(Exception e){}
	}
	
	private void initView() {
		mBack = (ImageButton) findViewById(R.id.web_news_return);
		mTitle = (TextView) findViewById(R.id.web_news_title);
		mFootBar = (LinearLayout) findViewById(R.id.foot_bar);
		mShare = (ImageButton) findViewById(R.id.share_btn);
		mCollect = (ImageButton) findViewById(R.id.collect_btn);
		mFont = (ImageButton) findViewById(R.id.font_btn);
		mComment = (ImageButton) findViewById(R.id.comment_btn);
		mCancel = (ImageButton) findViewById(R.id.cancel_btn);
		mMenu = (ImageButton) findViewById(R.id.menu_btn);
		mCommentCnt = (TextView) findViewById(R.id.web_news_cmt);
		// 显示引导页
		mWindowLayout = (FrameLayout) getWindow().findViewById(android.R.id.content);

		// The WebView binding must come before initWebView, which configures this view.
		mWebView = (WebView) findViewById(R.id.web_news);

	}

	/**
	 * All buttons use OnSingleClickListener, whose doOnClick receives the click.
	 */
	private void registerListener() {
		// 初始按钮
		mBack.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mShare.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View arg0) {
				// The WX API object is created and registered again on every share click.
				// shareToWX reads it from the api field.
				api = WXAPIFactory.createWXAPI(WebNewsActivity.this, null);
				api.registerApp("YOUR_WX_APP_ID");
				final String[] shares = getResources().getStringArray(R.array.shareo_source);
				// The list item position selects the target. Positions 3 and 4 send through the WX
				// API, and positions 0 to 2 open ShareNewsActivity with that position as
				// SHARE_ADDRESS.
				new AlertDialog.Builder(WebNewsActivity.this).setTitle(R.string.share_news_to).setItems(shares, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//分享到微信
						if(which==3){                                                                     
							// 检查微信是否安装
							if(!api.isWXAppInstalled()){
								// Chat sharing needs the app installed. Moments sharing, in the
								// next branch, only checks isWXAppSupportAPI.
								Toast.makeText(WebNewsActivity.this, "未安装微信",Toast.LENGTH_SHORT).show();
							}else{
								// The numbers passed as column ids identify the share target in
								// the action report.
								action("03",4L,"微信");
								shareToWX(0);
							}
						}else if(which==4){// 朋友圈
							if (!api.isWXAppSupportAPI()) {
								Toast.makeText(WebNewsActivity.this, "不支持朋友圈分享",Toast.LENGTH_SHORT).show();
							}else{
								action("03",5L,"朋友圈");
								shareToWX(1);
							}
						}else{ 
							if(which==0){
								action("03",1L,"新浪");
							}else if(which==1){
								action("03",3L,"腾讯");
							}else if(which==2){
								action("03",2L,"人人");
							}
							// The other share targets pass the article URL, title and image URL to
							// ShareNewsActivity. NEWS_TYPE is 1.
							Intent intent = new Intent();
							intent.setClass(WebNewsActivity.this, ShareNewsActivity.class);
							intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
							intent.putExtra("NEWS_TYPE", 1);
							intent.putExtra("SHARE_ADDRESS", which);
							intent.putExtra("NEWS_CONTENTS",mArticle.getTitle());
							intent.putExtra("PHOTO_NEWS_URL", mArticle.getImgSrc());
							startActivity(intent);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
			}
		});

		mCollect.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View arg0) {
				// Reports action type "02" before the favorite state is toggled.
				action("02",mColumnId,mColumnName);
				collectionNews();
			}
		});

		mFont.setOnClickListener(new OnSingleClickListener() {

			@Override

			public void doOnClick(View arg0) {
				// The dialog is stored in mAlertDialog so that the radio-button handlers in
				// initDialog can dismiss it.
				View dialogView = getLayoutInflater().inflate(
						R.layout.settings_texttype_window_layout, null);
				mAlertDialog = new AlertDialog.Builder(WebNewsActivity.this).setTitle(R.string.text_type)
								.setView(dialogView).show();
				initDialog(dialogView);
			}
		});

		mComment.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// If no session exists, isLogin opens the login screen instead, and the comment
				// screen is not opened on this click.
				boolean isLogin = isLogin();
				if (isLogin) {
					Intent intent = new Intent(WebNewsActivity.this,NewsCommentActivity.class);
					intent.putExtra("INTENT_NEWS_COMMENT_ARTICLEID",mArticle.getId());
					intent.putExtra("INTENT_NEWS_COMMENT_TITLE",mArticle.getTitle());
					intent.putExtra("EXTRA_MODULE_ID", mModuleId);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
		});
		// Cancel and menu switch between the full bottom bar and the single menu button, so only
		// one of them is visible.
		mCancel.setOnClickListener(new OnSingleClickListener(){
			@Override
			public void doOnClick(View v) {
				mFootBar.setVisibility(View.INVISIBLE);
				mMenu.setVisibility(View.VISIBLE);
			}
		});
		mMenu.setOnClickListener(new OnSingleClickListener(){

			@Override
			public void doOnClick(View arg0) {
				mFootBar.setVisibility(View.VISIBLE);
				mMenu.setVisibility(View.INVISIBLE);
			}
		});
		// Tapping the comment count opens the same comment list as the in-page link.
		mCommentCnt.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View arg0) {
				gotoNewsCommentList();	
			}
		});
	}

	/**
	 * Passes the whole Article as a Serializable extra, together with the module id.
	 */
	private void gotoNewsCommentList(){
		Intent intent = new Intent();
		intent.setClass(WebNewsActivity.this, NewsCommentListActivity.class);
		intent.putExtra("EXTRA_MODULE_ID", mModuleId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST",mArticle);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * A null or empty session id counts as logged out. The login screen is then started with
	 * request code 0 and false is returned at once, without waiting for the login result.
	 */
	private boolean isLogin() {
		boolean isLogin = false;
		if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() == 0){
			Intent it = new Intent(WebNewsActivity.this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}else{
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * 初始化字体大小对话框
	 * 
	 * @param convertView
	 *            对话框
	 */
	private void initDialog(View convertView) {
		// Checks the radio button that matches mFontSize, where 1 is 1.2, 2 is 1 and 3 is 0.8.
		// Each button applies its scale to the page, saves the scale string for the next first
		// load, and closes the dialog.
		final RadioButton textSize1 = (RadioButton) convertView.findViewById(R.id.text_type1);
		final RadioButton textSize2 = (RadioButton) convertView.findViewById(R.id.text_type2);
		final RadioButton textSize3 = (RadioButton) convertView.findViewById(R.id.text_type3);
		if(mFontSize == 1){
			textSize1.setChecked(true);
		}else if(mFontSize == 2){
			textSize2.setChecked(true);
		}else if(mFontSize == 3){
			textSize3.setChecked(true);
		}
		textSize1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mFontSize = 1;
				mWebView.loadUrl("javascript:fontZoom(1.2)");
				AppContents.getPreferences().setmFont("1.2");
				mAlertDialog.dismiss();
			}
		});
		textSize2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mFontSize = 2;
				mWebView.loadUrl("javascript:fontZoom(1)");
				AppContents.getPreferences().setmFont("1");
				mAlertDialog.dismiss();
			}
		});
		textSize3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mFontSize = 3;
				mWebView.loadUrl("javascript:fontZoom(0.8)");
				AppContents.getPreferences().setmFont("0.8");
				mAlertDialog.dismiss();
			}
		});
	}
	
	/**
	 * Sends the article as a web page message. A _type of 0 sends to a chat, and any other value
	 * sends to the timeline.
	 */
	public void shareToWX(int _type) {
		String url = mArticle.getUrl();
		WXWebpageObject webpage = new WXWebpageObject();
		// Everything from the first ".xml" onward is replaced by ".html". For example, a/b.xml?x=1
		// becomes a/b.html, and the query is dropped.
		int xmlIndex = url.indexOf(".xml");
		if (xmlIndex != -1) {
			char[] buf = new char[xmlIndex];
			url.getChars(0, xmlIndex, buf, 0);
			url = String.valueOf(buf) + ".html";
		}
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mArticle.getTitle();
		String description = mArticle.getDescription();
		// Descriptions longer than 116 characters are cut to 116 and end with "...", so the result
		// is at most 119 characters.
		if (description.length() > 116) {
			description = description.substring(0, 116)+"...";
		}
		msg.description = description;
		String photoUrl = mArticle.getImgSrc();
		
		// 设置缩略图
		if (photoUrl != null && photoUrl.length() > 0) {
			// The thumbnail is taken from the image cache under Settings.CACHE_PATH, named from
			// the image URL. If that file is missing, the launcher icon is used. With no image URL
			// at all, no thumbnail is set.
			String imageName = FileUtils.getFileFullNameByUrl(mArticle.getImgSrc());
			File file = new File(Settings.CACHE_PATH, imageName);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the size. The sample size is then the longer side
				// divided by 100, rounded up. For example, a 450 by 300 image gives ceil(4.5) = 5,
				// and a side under 100 keeps 1.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = 1;
				if (options.outWidth > options.outHeight) {
					if (options.outWidth >= 100) {
						options.inSampleSize = (int) Math.ceil(options.outWidth / 100d);
					}
				} else {
					if (options.outHeight >= 100) {
						options.inSampleSize = (int) Math.ceil(options.outHeight / 100d);
					}
				}
				Bitmap bim = BitmapFactory.decodeFile(file.getPath(), options);
				msg.thumbData = bmpToByteArray(bim, true);
			} else {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				msg.thumbData = bmpToByteArray(thumb, true);
			}
		}

		// The transaction is "webpage" followed by the current millisecond count.
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (_type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// A false return from sendReq shows an error toast. There is no other failure handling.
		if (!api.sendReq(req)) {
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds and posts a user-action report through ActionTask. The optional trailing argument
	 * overrides the link type. Without it, type 5 articles report "4" and all others report "0".
	 */
	private void action(String actionType,long _columnIdx,String _columnName,String...strLink) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setDeviceKey(getTelephonyDeviceId());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(String.valueOf(mArticle.getId()));
		if(strLink != null && strLink.length > 0){
			actionParam.setIsImage(strLink[0]);
		}else{
			if(mArticle.getType() == 5){
				actionParam.setIsImage("4");
			}else{
				actionParam.setIsImage("0");
			}
		}
		actionParam.setTitle(mArticle.getTitle());
		actionParam.setColumnName(_columnName);
		actionParam.setColumnIdx(_columnIdx);
		
		// The model index follows the module: the vote module sends "08", the service module sends
		// "02", and everything else sends "01". The article id is also sent as the table index.
		if(mModuleId == R.id.vote_module)
			actionParam.setModelIdx("08");
		else if(mModuleId == R.id.service_module)
			actionParam.setModelIdx("02");
		else
			actionParam.setModelIdx("01");
		
		actionParam.setTableIdx(String.valueOf(mArticle.getId()));
		new ActionTask(this).execute(actionParam);
	}
	
	private String getTelephonyDeviceId(){
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Falls back to a fixed string when the telephony service returns no id, so the report and
		// SetConfig always get a value.
		if(tm.getDeviceId()!=null){
			deviceId = tm.getDeviceId();
		}else{
			deviceId = "000000000000000";
		}
		return deviceId;
	}
	
	/**
	 * A null type gives only the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 缩略图
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 60 does not shrink the data. The bitmap is
		// recycled after compressing, which makes the caller's bitmap unusable afterwards.
		bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/** 收藏或取消收藏文章 **/
	private void collectionNews() {
		// The Boolean tag was set by setCollectionButtonState during onCreate through
		// queryNewFavorite, so the tag exists before any click. The success toast and the new
		// button state follow even when the database call throws.
		if (!(Boolean) mCollect.getTag()) {
			// 收藏文章
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
				favoriteNewsDao.create(mArticle,mModuleId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.collection_success),
					Toast.LENGTH_SHORT).show();
			setCollectionButtonState(true);
		} else {
			// 取消收藏
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
						getHelper());
				favoriteNewsDao.delete(mArticle.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.cancel_collection),
					Toast.LENGTH_SHORT).show();
			setCollectionButtonState(false);
		}
	}

	/** 查询新闻是否已收藏 **/
	private void queryNewFavorite() {
		// If the query throws, isFavorite keeps its earlier value, and the button and tag are
		// still set from it.
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			isFavorite = favoriteNewsDao.isExists(mArticle.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setCollectionButtonState(isFavorite);
	}

	/**
	 * 设置收藏按钮状态
	 * 
	 * @param isCollected
	 *            是否已收藏
	 */
	private void setCollectionButtonState(final boolean isCollected) {
		if (isCollected) {
			mCollect.setBackgroundResource(R.drawable.collect_content_h);
		} else {
			mCollect.setBackgroundResource(R.drawable.collect_content);
		}
		// The tag holds the current state, and collectionNews reads it to choose between adding
		// and deleting the favorite.
		mCollect.setTag(isCollected);
	}
	
	private void toJsonPhoto(String _json,int _index){
		Gson gson = new Gson();
		// A null parse result, for example when no image JSON has arrived, ends the method without
		// opening the gallery.
		GetWebNewsPhotoListResult result = gson.fromJson(_json, GetWebNewsPhotoListResult.class);
		if (result == null) {
			return;
		}
		ArrayList<NewsPhoto> photoList = new ArrayList<NewsPhoto>();
		// Each parsed entry becomes a NewsPhoto that holds its image source and its alt-or-title
		// text as the description.
		for(GetWebNewsPhotoResult data:result){
			NewsPhoto photo = new NewsPhoto();
			photo.setImageSrc(data.getImageSrc());
			photo.setDescription(data.getImageAltOrTitle());
			photoList.add(photo);
		}
		
		// Opens RelatedPicturesActivity with the full list and the starting index chosen by the
		// clicked link.
		Intent it = new Intent();
		it.setClass(WebNewsActivity.this, RelatedPicturesActivity.class);
		it.putParcelableArrayListExtra("INTENT_LIST_TUPIAN", photoList);
		it.putExtra("INTENT_LIST_PICTURES_INDEX", _index);
		startActivity(it);
	}
	
	private void toJson(final String _url){
		Gson gson = new Gson();
		// Everything after the first '#' is URL-decoded as UTF-8, which turns escapes like %22
		// back into quotes and '+' into spaces.
		int index = _url.indexOf("#") + 1;
		String strJson = _url.substring(index);
		try {
			strJson = URLDecoder.decode(strJson, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Article article = null;
		try {
			// Malformed JSON leaves article null, and then nothing is opened.
			article = gson.fromJson(strJson, Article.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (article != null) {
			gotoNextActivity(article);
		}
	}
	
	/**
	 * 根据文章类型跳转到不同Activity中
	 * 
	 * @param _article
	 *            文章信息
	 */
	private void gotoNextActivity(Article _article) {
		// Types 1, 4 and 5 open another WebNewsActivity, type 2 opens VideoActivity, and type 3
		// opens PhotoNewsActivity. Any other type does nothing.
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5: {
			gotoWebNewsActivity(_article, false);
			break;
		}
		case 2: {
			Intent intent = new Intent();
			intent.setClass(this, VideoActivity.class);
			intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
			intent.putExtra("INTENT_COLUMN_ID", mColumnId);
			intent.putExtra("EXTRA_MODULE_ID", mModuleId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case 3: {
			gotoWebNewsActivity(_article, true);
			break;
		}
		}
	}
	
	/**
	 * 跳转文章内容页面Activity
	 */
	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		// The current column name, column id and module id are carried into the next screen, so
		// reports from that screen keep the same column.
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(this, PhotoNewsActivity.class);
		} else {
			intent.setClass(this, WebNewsActivity.class);
		}
		intent.putExtra("INTENT_COLUMN_NAME", mColumnName);
		intent.putExtra("INTENT_COLUMN_ID", mColumnId);
		intent.putExtra("EXTRA_MODULE_ID", mModuleId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Lays a full-screen image over the content frame, and the overlay reacts to taps.
	 */
	private void showGuide(final int _res){
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;

		final RelativeLayout relativeLayout = new RelativeLayout(this);
		mWindowLayout.addView(relativeLayout, params);

		RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams(-1, -1);
		
		ImageView imageView = new ImageView(this);
		// The tag 9999 lets the click handler find this image again inside the overlay.
		imageView.setTag(9999);
		imageView.setBackgroundResource(_res); 
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(paramsimage);
		relativeLayout.addView(imageView);
		
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewWithTag(9999);
				// While the web-news guide flag is still set, a tap shows that second guide in the
				// same overlay and clears the flag. The next tap collapses the bar and removes the
				// overlay.
				if(AppContents.getPreferences().ismGuideWebNewsFlg()){
					mFootBar.setVisibility(View.VISIBLE);
					mMenu.setVisibility(View.INVISIBLE);
					image.setBackgroundResource(R.drawable.guide_web_news);
					AppContents.getPreferences().setmGuideWebNewsFlg(false);
				}else{
					mFootBar.setVisibility(View.INVISIBLE);
					mMenu.setVisibility(View.VISIBLE);
					mWindowLayout.removeView(relativeLayout);
				}
			}
		});
	}

	/**
	 * Fetches the article's comment count off the main thread and shows it in mCommentCnt.
	 */
	private class GetCommentCountTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			NewsCommentListParam param = new NewsCommentListParam();

			JSONAccessor accessor = new JSONAccessor(WebNewsActivity.this, 2);
			// The type value is "7" for the service module and "4" otherwise. The article id is
			// added to the end of the request path.
			if (mModuleId == R.id.service_module) {
				param.setTypeValue("7");
			} else {
				param.setTypeValue("4");
			}

			String strCount = accessor.execute("http://cmsapi.news.example/api/CommentApi/GetCommentsCount/"
							+ mArticle.getId(),  param, String.class);

			return strCount;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null, empty or "0" count leaves the label blank. Any other string is shown exactly
			// as received.
			if ((result != null && result.length() > 0)&& !"0".equals(result)) {
				mCommentCnt.setText(result);
			} else {
				mCommentCnt.setText("");
			}
		}

	}
}
