/*
 * Shows a news article's photos in a swipeable gallery over a blurred copy of the article image,
 * with a caption and an "n/total" counter for the selected photo. It also lets the user favorite
 * the article, open its comments, save the selected photo, and share the article. Photos are read
 * from the local database by article id; if none are stored, they are fetched from the web API and
 * saved first. The photo task then swaps in the list, refreshes the adapter and sets
 * mUpSuccessFlag, which the favorite and download handlers check before acting. Each share,
 * favorite or download is logged through action(), which sends an ActionTask with a two-digit
 * action code.
 */
package com.raltetix.news.jiangshanrb.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jiangshanrb.R;
import com.raltetix.news.jiangshanrb.common.AppContents;
import com.raltetix.news.jiangshanrb.common.ImageScaling;
import com.raltetix.news.jiangshanrb.common.Settings;
import com.raltetix.news.jiangshanrb.data.Article;
import com.raltetix.news.jiangshanrb.data.NewsCommentListParam;
import com.raltetix.news.jiangshanrb.data.NewsPhoto;
import com.raltetix.news.jiangshanrb.data.NewsPhotoList;
import com.raltetix.news.jiangshanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.jiangshanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.jiangshanrb.net.data.ActionParam;
import com.raltetix.news.jiangshanrb.task.ActionTask;
import com.raltetix.news.jiangshanrb.util.CacheImageLoader;
import com.raltetix.news.jiangshanrb.util.ImageLoader;
import com.raltetix.news.jiangshanrb.view.PhotoImageView;
import com.raltetix.news.jiangshanrb.view.PhotosGallery;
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
import java.sql.SQLException;
import java.util.List;

public class PhotoNewsActivity extends BaseActivity{
	/**
	 * Created anew on every share-button tap, so shareToWX depends on that tap having run first.
	 */
	private IWXAPI api;
	private TextView mTextTitle;
	private TextView mTextInfo;
	private TextView mTextCounter;
	private ImageView mImageViewComment;
	private ImageView mImageViewDownload;
	private String mNewsTitle;
	private long mColumnId;
	private String mColumnName;
	/**
	 * Cache-file path of the selected photo, or null until the gallery first selects an item; read
	 * by the share thumbnail, ShareNewsActivity and the download handler.
	 */
	private String mPhotoUrl;
	private boolean isFavorite;
	private ImageView mImageViewCollect;
	private ImageButton mImageViewDelete;
	private ImageView mImageViewShare;

	private LinearLayout mLayoutLy;
	private LinearLayout mLayoutLy1;
	private ImageView mBgImageView;
	PhotoImageView mPhotoImageView;
	private TextView mTxtCount;
	private Article mArticle;

	private int mModuleId;
	/**
	 * Becomes true only when GetNewsPhotoContentTask finishes, whether or not it found photos;
	 * until then favorite and download taps do nothing.
	 */
	private boolean mUpSuccessFlag = false;
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	/**
	 * The gallery adapter reads this field directly, so assigning a new list in onPostExecute and
	 * notifying the adapter is enough to redraw.
	 */
	private List<NewsPhoto> mNewsPhotoList = new NewsPhotoList();
	private Boolean mGalleryFlg=true;	
	private PhotosGallery mGallery;
	private MyGalleryAdapter mAdapter;
	private NewsPhotoDao mNewsPhotoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initDB and initData must run before the photo task and queryNewFavorite, which use
		// mNewsPhotoDao and mArticle; initView must precede registerListener, whose listeners
		// attach to the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturesfordetails_layout);
		initDB();
		initData();
		initView();
		registerListener();
		new GetNewsPhotoContentTask().execute();
		queryNewFavorite();
		// The backdrop shows the article's own image, box-blurred before it is set on the view.
		mCacheImageLoader.loadImage(mArticle.getImgSrc(), mBgImageView, false,new ImageLoader.OnLoadListener() {
			@Override
			public void onLoad(Bitmap bitmap, View targetView) {
				ImageView imageview = (ImageView) targetView;
				imageview.setImageBitmap(ImageScaling.BoxBlurFilter(bitmap));
			}
		});
		new GetCommentCountTask().execute();
	}
	
	private void initDB() {
		try {
			mNewsPhotoDao = new NewsPhotoDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
		// Column id and module id fall back to 0 when the extras are absent.
		mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
		mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
		mModuleId = getIntent().getIntExtra("EXTRA_MODULE_ID",0);
	}

	private void initView() {

		mImageViewDelete = (ImageButton)findViewById(R.id.picturesfordetails_delete);
		mImageViewCollect =(ImageView) findViewById(R.id.picturesfordetails_collect);
		mImageViewShare = (ImageView)findViewById(R.id.picturesfordetails_share);
		mImageViewDownload =(ImageView) findViewById(R.id.picturesfordetails_download);
		mTxtCount = (TextView) findViewById(R.id.pictuersfordetails_count); 
		mImageViewComment =(ImageView) findViewById(R.id.picturesfordetails_comment);
		
		mTextTitle = (TextView) findViewById(R.id.picturesfordetails_title);
		mTextInfo = (TextView)findViewById(R.id.picturesfordetails_info);
		mTextCounter = (TextView) findViewById(R.id.picturesfordetails_howmach);
		
		mLayoutLy =(LinearLayout) findViewById(R.id.ly);
		mLayoutLy1 =(LinearLayout) findViewById(R.id.ly1);
		mBgImageView =(ImageView) findViewById(R.id.picturesfordetails_bg_img);
		

		mGallery = (PhotosGallery)findViewById(R.id.picturesfordetails_gallery);
		mAdapter = new MyGalleryAdapter(this);
		mGallery.setAdapter(mAdapter);
		// The gallery gets the screen height minus the status bar, and each PhotoImageView is
		// later built with these dimensions.
		mGallery.setScreenSize(Settings.DISPLAY_WIDTH,Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT);
	
	}

	public void registerListener() {
		// At this point the list is usually still empty, so this reads "1/0" until the selection
		// listener rewrites it; for example, position 2 of 5 photos gives "3/5".
		mTextCounter.setText("1/"+mNewsPhotoList.size());
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				mTextCounter.setText((position+1) + "/" + mNewsPhotoList.size());
				mTextInfo.setText(mNewsPhotoList.get(position).getDescription());
				// Download and share act on the selected photo's cache file, the same name the
				// download handler copies.
				mPhotoUrl = Settings.CACHE_PATH + File.separator+ FileUtils.getFileFullNameByUrl(mNewsPhotoList.get(position).getImageSrc());
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mImageViewDelete.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {
						finish();
					}
				});
		
		mImageViewShare.setOnClickListener(new OnSingleClickListener() {
					public void doOnClick(View v) {
						// The share dialog's items come from a string array, and the handler below
						// maps them by index.
						api = WXAPIFactory.createWXAPI(PhotoNewsActivity.this,null);
						api.registerApp("WX_APP_ID_PLACEHOLDER");
						String[] shares = getResources().getStringArray(R.array.shareo_source);
						new AlertDialog.Builder(PhotoNewsActivity.this).setTitle(R.string.share_news_to).setItems(shares,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// Index 3 shares to a chat session and index 4 to the
										// timeline, each only after checking that WeChat is
										// installed or supports the API; a toast explains the
										// refusal otherwise.
										if(which==3){
											if (!api.isWXAppInstalled()) {
												Toast.makeText(PhotoNewsActivity.this,"未安装微信", Toast.LENGTH_SHORT).show();
											} else {		
												action("03",4L, "微信");
												shareToWX(0);
											}
										}
										else if(which==4){
											if (!api.isWXAppSupportAPI()) {
												Toast.makeText(PhotoNewsActivity.this,"不支持朋友圈分享",Toast.LENGTH_SHORT).show();
											} else {
												action("03",5L, "朋友圈");
												shareToWX(1);
											}
										}
										else
										{
											// Indexes 0, 1 and 2 are logged with column ids 1, 3
											// and 2; any other index skips logging but still opens
											// ShareNewsActivity, which receives the raw index as
											// SHARE_ADDRESS.
											if (which==0) {
												action("03",1L, "新浪");
											}
											else if (which==1) {
												action("03",3L, "腾讯");
											}
											else if (which==2) {
												action("03",2L, "人人");
											}
											Intent intent = new Intent();
											intent.setClass(PhotoNewsActivity.this, ShareNewsActivity.class);
											intent.putExtra("NEWS_TITLE", mArticle.getTitle());
											intent.putExtra("NEWS_ADDRESS", mArticle.getUrl());
											intent.putExtra("NEWS_TYPE", 0);
											intent.putExtra("SHARE_ADDRESS", which);
											intent.putExtra("PHOTO_NEWS_URL",mPhotoUrl);
											startActivity(intent);
										}

									}
								}).
								setNegativeButton(R.string.cancel, null)
								.show();
							}
					


				});
		
		mImageViewCollect.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the touch to the view's normal handling; the
						// action is logged with the article's column id and name.
						if(mUpSuccessFlag){
							action("02",mColumnId,mColumnName);
							collectionNews();
						}
						return false;
					}
				});

		mImageViewComment.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// isLogin has a side effect: with no session it starts LoginActivity, so a
						// tap opens either the comment screen or the login screen.
						boolean isLogin = isLogin();
						if (isLogin) {

							Intent intent = new Intent(PhotoNewsActivity.this,NewsCommentActivity.class);
							intent.putExtra("INTENT_NEWS_COMMENT_ARTICLEID",mArticle.getId());
							intent.putExtra("INTENT_NEWS_COMMENT_TITLE",mArticle.getTitle());
							intent.putExtra("EXTRA_MODULE_ID",mModuleId);
							startActivity(intent);
							overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
						}
						return false;
					}
				});
		
		// Tapping the comment-count label opens the comment list, passing the whole article in a
		// Bundle.
		mTxtCount.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
					Intent intent = new Intent();
					intent.setClass(PhotoNewsActivity.this, NewsCommentListActivity.class);
					intent.putExtra("EXTRA_MODULE_ID",mModuleId);
					Bundle bundle = new Bundle();
					bundle.putSerializable("NEWS_DATA_LIST", mArticle);
					intent.putExtras(bundle);
					startActivity(intent);
				}
		});
	}
	

	private boolean isLogin() {
		boolean loggedIn = false;
		// A session counts as logged in only when its id is non-null and non-empty.
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			loggedIn = true;
		} else {
			Intent it = new Intent(this, LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return loggedIn;
	}

	private void collectionNews() {
		// The view's tag holds the current favorite state, as set by setCollectionButtonState, so
		// queryNewFavorite must have run first. The toast and button change happen even if the
		// database call throws.
		if (!(Boolean) mImageViewCollect.getTag()) {
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
				favoriteNewsDao.create(mArticle,mModuleId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
			setCollectionButtonState(true);
		} else {
			try {
				FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
				favoriteNewsDao.delete(mArticle.getId());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.cancel_collection), Toast.LENGTH_SHORT).show();
			setCollectionButtonState(false);
		}
	}

	
	private void queryNewFavorite() {
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			// If the lookup throws, isFavorite keeps its earlier value, false on first use.
			isFavorite = favoriteNewsDao.isExists(mArticle.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		setCollectionButtonState(isFavorite);
	}

	private void setCollectionButtonState(boolean isCollected) {
		if (isCollected) {
			mImageViewCollect.setImageResource(R.drawable.shouc);
		} else {
			mImageViewCollect.setImageResource(R.drawable.pictuersfordetails_s);
		}
		// collectionNews reads this tag to decide between adding and removing.
		mImageViewCollect.setTag(isCollected);
	}
	
	
	/**
	 * Builds one tracking record, using the article id as both article and table index, and sends
	 * it asynchronously. The model code is "02" when the screen was opened from the service module
	 * and "01" otherwise.
	 */
	private void action(String actionType,long _columnIdx,String _columnName){
		ActionParam actionParam = new ActionParam();
		
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setDeviceKey(getTelephonyDeviceId());
		actionParam.setActionType(actionType);
		actionParam.setArticleIdx(String.valueOf(mArticle.getId()));
		actionParam.setIsImage("1");
		actionParam.setTitle(mArticle.getTitle());
		actionParam.setColumnName(_columnName);
		actionParam.setColumnIdx(_columnIdx);
		if(mModuleId == R.id.service_module){
			actionParam.setModelIdx("02");
		} else {
			actionParam.setModelIdx("01");
		}
		actionParam.setTableIdx(String.valueOf(mArticle.getId()));
		new ActionTask(this).execute(actionParam);
	}	
	private String getTelephonyDeviceId() {
		String deviceId;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			// Used when the telephony service reports no device id, so the device key is never
			// null.
			deviceId = "000000000000000";
		}
		return deviceId;
	}
	  /**
	   * Type 0 sends to a chat session; any other value posts to the timeline.
	   */
	  public void shareToWX(int type) {		
		WXWebpageObject webpage = new WXWebpageObject();

		String url=mArticle.getUrl();
		// A URL such as "a/b/123.xml" becomes "a/b/123.html"; anything after ".xml" is dropped.
		int index=url.indexOf(".xml");
    	if(index!=-1){
    		char[] buf=new char[index];
    		url.getChars(0, index, buf, 0);
    		url=String.valueOf(buf)+".html";
    	}
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mArticle.getTitle();
		String description = mArticle.getDescription();
		  // A 200-character description is cut to its first 116 characters plus "...", 119 in all.
		  if(description!=null&&description.length()>116){
	        		description=description.substring(0, 116)+"...";
	        	}
	        	msg.description =description;
		Bitmap thumb;
		// mPhotoUrl holds the cache path of the selected photo; the launcher icon is the thumbnail
		// when that file is absent.
		if(mPhotoUrl!=null&&mPhotoUrl.length()>0&&new File(mPhotoUrl).exists()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image size, so the sample size can be chosen before
            // any pixels load.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPhotoUrl, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The longer side is scaled to at most about 100 px; for example, a 1024x768 file
            // gives ceil(10.24) = 11, so about 93x69 is decoded.
            if (options.outWidth > options.outHeight) {
                if (options.outWidth >= 100) {
                    options.inSampleSize = (int) Math.ceil(options.outWidth / 100d);
                }
            } else {
                if (options.outHeight >= 100) {
                    options.inSampleSize = (int) Math.ceil(options.outHeight / 100d);
                }
            }
            thumb= BitmapFactory.decodeFile(mPhotoUrl, options);
            msg.thumbData = bmpToByteArray(thumb, true);
		}else{
			thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			msg.thumbData = bmpToByteArray(thumb, true); 
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();		
		// The transaction is "webpage" followed by the current time in milliseconds.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		// sendReq returning false shows an error toast.
		if (!api.sendReq(req)) {
			Toast.makeText(PhotoNewsActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
		}

	}
		

	  public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
	        ByteArrayOutputStream output = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality value 60 has no effect here.
	        bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
	        if (needRecycle) {
	            // Recycling after compress is harmless because the bytes are already in the
	            // stream.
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
	
	private String buildTransaction(final String type) {
	    // With a null type the id is just the millisecond timestamp.
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

 
	  
 class GetNewsPhotoContentTask extends AsyncTask<Void,Void,List<NewsPhoto>>{

		@Override
		protected List<NewsPhoto> doInBackground(Void... params) {
			 List<NewsPhoto> result = null;
		try {
			// Stored photos are matched on the "NewsId" column; only when none exist is the
			// network used.
			result = mNewsPhotoDao.queryForEq("NewsId", mArticle.getId());
			if(result!=null&&result.size()>0) {
				mNewsPhotoList.clear();
			}else{
				JSONAccessor accessor =new JSONAccessor(PhotoNewsActivity.this,2);
				result=  accessor.execute(
									"http://cmsapi.newsapi.example/api/Article/GetArticleForImages?id=" + mArticle.getId(), 
									new Object(), 
									NewsPhotoList.class);
				if(result!=null&&result.size()>0){
					for(NewsPhoto newPhoto : result){
						// Each fetched photo is tagged with the article id and an empty uid before
						// it is saved, so the next visit finds it with the query above.
						newPhoto.setNewsId(mArticle.getId());
						newPhoto.setPhotoUid("");
						mNewsPhotoDao.createOrUpdate(newPhoto);
					}
					mNewsPhotoList.clear();
				} 
			}
		} catch (SQLException e) {
			e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(List<NewsPhoto> result) {
			// A null or empty result keeps the current list, but the adapter is still notified and
			// the flag still set.
			if(result!=null&&result.size()>0){
				mNewsPhotoList=result;
			}
			mAdapter.notifyDataSetChanged();
			mUpSuccessFlag =true;
		}
	}
 
 
	/**
	 * Each gallery view shows one photo from mNewsPhotoList; item ids are simply positions.
	 */
	public class MyGalleryAdapter extends BaseAdapter{
		private Context context;

		public MyGalleryAdapter(Context context){
			this.context = context;
			}

		public int getCount(){
			return mNewsPhotoList.size();
			}
		public Object getItem(int position){
			return mNewsPhotoList.get(position);
			}

		public long getItemId(int position){
			return position;
			}

		public View getView(final int position,View convertView,ViewGroup parent){
			mPhotoImageView = null;
			if (convertView == null) {
				mPhotoImageView = new PhotoImageView(context,mGallery.getScreenWidth(),mGallery.getScreenHeight());
				mPhotoImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
			} else {
				mPhotoImageView = (PhotoImageView) convertView;
			}
			// A placeholder is shown while the cache loader fetches the real bitmap.
			mPhotoImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.default_image));			
			mCacheImageLoader.loadImage(mNewsPhotoList.get(position).getImageSrc(),mPhotoImageView, false,new ImageLoader.OnLoadListener() {		
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						 PhotoImageView photoImageView = (PhotoImageView)targetView;
						 photoImageView.setImageBitmap(bitmap);
						 // The download listener is attached again on every photo load, replacing
						 // the previous one. It acts on mPhotoUrl, the selected photo, not on this
						 // position.
						 mImageViewDownload.setOnTouchListener(new View.OnTouchListener() {

							public boolean onTouch(View v, MotionEvent event) {
								// The download is logged before the flag check, so taps made
								// before loading finishes are still reported.
								action("04",mColumnId,mColumnName);
								if (mUpSuccessFlag) {
									File mySrcFile =new File(Settings.CACHE_PATH,FileUtils.getFileFullNameByUrl(mPhotoUrl));
									File myDestFile =new File(Settings.DOWNLOAD_PATH,FileUtils.getFileFullNameByUrl(mPhotoUrl));
									// A file already in the download folder is never overwritten;
									// the failure toast appears instead. A new copy is announced
									// to the media scanner so other apps can see it.
									if (!myDestFile.exists()) {
										FileUtils.copyFile(mySrcFile, myDestFile);										
										Uri fileUri = Uri.fromFile(myDestFile);							
										Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fileUri);
										sendBroadcast(scanIntent);
										Toast.makeText(PhotoNewsActivity.this,R.string.download_success, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(PhotoNewsActivity.this,R.string.download_failed, Toast.LENGTH_SHORT).show();
									}
								}
								
								return false;
							}
						});
					}
			});
			return mPhotoImageView;
		}
	}

	private class GetCommentCountTask extends AsyncTask<Void,Void,String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			NewsCommentListParam param = new NewsCommentListParam();
			JSONAccessor accessor = new JSONAccessor(PhotoNewsActivity.this,2);
			// The count request uses type value "7" for the service module and "4" otherwise.
			if(mModuleId == R.id.service_module){
				param.setTypeValue("7");
			} else {
				param.setTypeValue("4");
			}
			String strCount=accessor.execute("http://cmsapi.newsapi.example/api/CommentApi/GetCommentsCount/"+ mArticle.getId(),param, String.class);
			
			return strCount;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null, empty or "0" count leaves the label blank; any other value is shown as is.
			if(result!=null&&result.length()>0&&!"0".equals(result)){
				mTxtCount.setText(result);
			}
			else{
				mTxtCount.setText("");
			}
			
		}
	}
}
