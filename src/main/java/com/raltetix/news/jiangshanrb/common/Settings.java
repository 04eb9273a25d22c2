/*
 * Holds the app's fixed configuration as static members: a debug switch, default city values,
 * endpoint URLs, and mutable fields for screen size and storage paths. Each endpoint URL joins one
 * of a few base hosts with an API path. All final String and boolean members are compile-time
 * constants, so Java copies their values into every class that uses them, and callers must be
 * recompiled after one is edited. The non-final fields start at 0 or empty strings and are never
 * assigned in this class.
 */
package com.raltetix.news.jiangshanrb.common;

public class Settings {
	/**
	 * A compile-time constant set to true, so code guarded by it is compiled in; if it is set to
	 * false, the compiler may drop those branches entirely.
	 */
	public static final boolean DEBUG = true;
	
	public final static String DEFAULT_CITY = "江山";
	public final static String DEFAULT_CITY_CODE = "101211005";
	/**
	 * The port is part of the base string, so COLUMNS_URL resolves to this host and port followed
	 * by /UserData/1306/Column.xml.
	 */
	public static final String BASE_URL = "http://portal.example:9008";
	public static final String BASE_SQUARE_URL = "http://webapi.example";
	public static final String BASE_USERINFO_URL = "http://webapi.example";
	public static final String BASE_SQUARE_SECURE_URL = "https://webapi.example";  //注册、登录、密码接口走加密连接
	/**
	 * Ends with a slash, so a path segment appended directly joins without an extra separator.
	 */
	public static final String WEATHER_URL = "http://www.weather.com.cn/data/cityinfo/";
	/**
	 * The 1306 in this path and in ABOUT_URL is a literal, not NID, so changing NID leaves both
	 * paths unchanged.
	 */
	public static final String COLUMNS_URL = BASE_URL+"/UserData/1306/Column.xml";
	public static final String FEEDBACKS_URL = BASE_SQUARE_URL + "/api/Device/Post";
	public static final String ABOUT_URL = BASE_URL + "/UserData/1306/Site.xml";
	/**
	 * Already carries a query string, so callers must join any extra parameters with "&", not "?".
	 */
	public static final String COLUMN_NEWS_URL = BASE_URL + "/api/Column?format=xml";
	/**
	 * Same string as COLUMN_NEWS_URL; both reach one endpoint.
	 */
	public static final String LOADING_NEWS_URL = BASE_URL + "/api/Column?format=xml";
	public static final String SERVICE_COLUMN_URL = BASE_URL + "/api/ServiceColumn?format=xml";
	public static final String FILE_UPLOAD_URL = BASE_URL + "/api/FileService/FileUpload?format=xml";
	
	//默认信息
	public static final String NID = "1306";
	/**
	 * Equal to NID but defined separately, so both must be edited together to stay equal.
	 */
	public static final String RENT_CODE = "1306";
	public static final String DEFAULT_IMAGE_DOWNLOAD_URL = "http://cmsapi.example";
	public static final String NEWS_CONTENT_OR_PHOTO_URL = "http://cmsapi.example";

	/**
	 * The registration, login, logout, password and BindAccount endpoints build on the https base.
	 * The user lookup, profile, captcha and UpdateFact endpoints use the plain BASE_SQUARE_URL.
	 */
	public static final String REGISTER_STEP1 = BASE_SQUARE_SECURE_URL + "/api/User/RegisterStep1";
	public static final String REGISTER_STEP2 = BASE_SQUARE_SECURE_URL + "/api/User/RegisterStep2";
	public static final String REGISTER_URL = BASE_SQUARE_SECURE_URL + "/api/User/Register";
	public static final String LOGIN_URL = BASE_SQUARE_SECURE_URL + "/api/Auth/Post";
	public static final String LOGOUT_URL = BASE_SQUARE_SECURE_URL + "/api/LoginOut";
	public static final String FIND_PASSWORD_URL = BASE_SQUARE_SECURE_URL + "/api/User/ForgetPassword";
	public static final String MODIFY_PASSWORD_URL = BASE_SQUARE_SECURE_URL + "/api/User/UpdatePassword";
	public static final String MODIFY_GETCHANGEPASSWORD_URL = BASE_SQUARE_SECURE_URL + "/api/User/GetChangePasswordCode";
	public static final String MODIFY_CHANGEPASSWORD_URL = BASE_SQUARE_SECURE_URL + "/api/User/ChangePassword";
	public static final String USER_TONS_URL = BASE_SQUARE_URL + "/api/User/GetCheckUid";       //检测第三方 or手机号是否已注册    get 
	public static final String GET_USER_URL = BASE_SQUARE_URL + "/api/User/GetUserInfo"; //获取用户信息 POST
	public static final String PERSONAL_URL = BASE_SQUARE_URL + "/api/User/Update"; //更新用户信息 POST
	public static final String  AUTHORIZED_URL=BASE_SQUARE_SECURE_URL + "/api/BindAccount";   //第三方授权，登录、注册  POST
	public static final String  VERIFICATIONCODE_URL=BASE_SQUARE_URL + "/api/GetCaptcha";   //获取验证码    POST
	/**
	 * Carries its own host and port rather than using BASE_URL, so changing BASE_URL does not move
	 * this endpoint.
	 */
	public static final String INTERACTIVE_SUBMIT_WRITE = "http://portal.example:9005/api/Mobile/SubmitDraft?format=xml";  //互动 写稿
	public static final String INTERACTIVE_SUBMIT_UPDATE = BASE_SQUARE_URL + "/api/User/UpdateFact"; //互动提交爆料照片 POST
	
	//---------------信息推送

	public static final String ACTION_URL = "http://umapi.example:85/Action";

	
	//---------------新闻接口
	public static final String TBASE_USERINFO_URL = "http://cmsapi.example";
	public static final String ARTICLE_CLASSIFY_GET = TBASE_USERINFO_URL + "/api/Article/Classify";//（新闻）频道              GET
	public static final String ARTICLE_LIST_GET= TBASE_USERINFO_URL + "/api/Article/List";//新闻
	public static final String ARTICLE_COMMENT_POST= TBASE_USERINFO_URL + "/api/Article/Comment";//发表新闻评论   POST
    public static final String ARTICLE_IMAGES= TBASE_USERINFO_URL + "/api/Article/GetArticleForImages";//组图   get
    public static final String ARTICLE_APPLY = TBASE_USERINFO_URL + "/api/Article/ApplyArticle"; //新闻上传  post
	public static final String ARTICLE_TOUCHNEWS_GET = TBASE_USERINFO_URL + "/api/Article/TouchNews";

	/**
	 * Ends with a slash; the {0} in the trailing comment marks the path segment the caller appends
	 * after it.
	 */
	public static final String ARTICLE_COMMENTS_COUNT_GET=TBASE_USERINFO_URL + "/api/CommentApi/GetCommentsCount/";//{0}，得到新闻与帖子评论数   POST
	/**
	 * The caller appends three segments after the trailing slash, in the order {0}/{1}/{2}.
	 */
	public static final String ARTICLE_COMMENTS_GET=TBASE_USERINFO_URL + "/api/CommentApi/GetComments/";//{0}/{1}/{2}，新闻与帖子评论列表  PagingElements    POST
 
	/**
	 * NID is built into the path and the query at class load, giving BASE_SQUARE_URL +
	 * "/api/Newspaper/Get/1306?JSON=TRUE", so callers use it unchanged.
	 */
	public static final String GET_PRO_VER_URL = BASE_SQUARE_URL + "/api/Newspaper/Get/"+NID+"?JSON=TRUE";  //查询了最新版本信息   get   

	//----------------社区接口
	public static final String SHOP_COUPON_URL = BASE_SQUARE_URL + "/api/Merchant/GetSalesPromotion";   //查询促销条例     POST
	/**
	 * Like every constant here that ends in "/", it expects the caller to append a long value, for
	 * example .../PostCoupon/42.
	 */
	public static final String SHOP_COUPON_GET_URL = BASE_SQUARE_URL + "/api/Merchant/PostCoupon/";    //领取团购券   POST 
	public static final String SHOP_GET_URL = BASE_SQUARE_URL + "/api/Merchant/PostEnshrine/";    //收藏商户       POST (url种末尾需"/"long)
	/**
	 * Identical string to SHOP_DELETE_LIST_URL.
	 */
	public static final String SHOP_SET_URL = BASE_SQUARE_URL + "/api/Merchant/CanecelEnshrine/";      //取消商户收藏   POST(url种末尾需"/"long )
	public static final String SHOP_NEARBY =BASE_SQUARE_URL + "/api/Merchant/getNearMerchantsS";  //获取附近商家   get
	public static final String SHOP_PHOTO_LIST_URL =BASE_SQUARE_URL + "/api/Merchant/GetImages";  //获取商家相册   get
	public static final String SHOP_COUNT_URL  =BASE_SQUARE_URL + "/api/Merchant/GetEnshrineCount";  //获取商家收藏数     post
	public static final String SHOP_DATA_URL =BASE_SQUARE_URL + "/api/Merchant/GetEnshrineByMerchants"; //获取商家收藏列表 post
	public static final String SHOP_DATA_ITEM_URL =BASE_SQUARE_URL + "/api/Merchant/Get/";
	/**
	 * Same path as SQUARE_SHOP_LIST_URL; the category, city, nearby, lon and lat parameters named
	 * in the comment go in the query string.
	 */
	public static final String SHOP_SEARCH =BASE_SQUARE_URL + "/api/Merchant/GetMerchants";  //搜索附近商家   get,category=0,city=0(城市ID),nearby=true,lon=经度 lat=纬度
	/**
	 * Same string as SQUARE_COLUMN_URL.
	 */
	public static final String SQUARE_CLASSIFY_GET = BASE_SQUARE_URL + "/api/Classify/GetClassify";  //获取分类    get     
	public static final String SQUARE_INFO_LIST_URL =BASE_SQUARE_URL + "/api/ClassifiedAds/GetPage";  // 获取分类信息列表   post (备注  categoryId 0即可得到所有信息列表)
	public static final String INFO_DATA_ITEM_URL =BASE_SQUARE_URL + "/api/ClassifiedAds/Get";//获取信息分类item请使用post， 请求参数为InfoRequest
	public static final String SQUARE_SHOP_LIST_URL =BASE_SQUARE_URL + "/api/Merchant/GetMerchants";//获取商家列表    get
	public static final String COUPON_COUNT_URL =BASE_SQUARE_URL + "/api/Merchant/GetEnshrineCountBySalesPromotion"; 
	/**
	 * Same string as COUPON_COUNT_LIST_URL.
	 */
	public static final String COUPON_DATA_URL =BASE_SQUARE_URL + "/api/Merchant/GetCoupon"; 
	public static final String COUPON_DELETE_LIST_URL =BASE_SQUARE_URL + "/api/Merchant/CanecelCoupon/";  //删除用户已下载团购券    post(url种末尾需"/"long)
	public static final String PUBLISH_COMMENT_URL =BASE_SQUARE_URL + "/api/Merchant/PostComment/";  //发送商家评论  post(url种末尾需"/"long)
	public static final String COUPON_COMMENT_URL =BASE_SQUARE_URL + "/api/Merchant/GetCommentsCount";  //获取优惠券评论数   post
	/**
	 * The trailing /1 is fixed in the constant, while PUBLISH_MYCOMMENT_URL uses the same path
	 * without it.
	 */
	public static final String PUBLISH_COMMENTLIST_URL = BASE_SQUARE_URL + "/api/Merchant/GetComments/1"; //获得商家所有评论列表  get
	/**
	 * Built on TBASE_USERINFO_URL, unlike the merchant endpoints around it.
	 */
	public static final String COUPON_COMMENT_USER_URL = TBASE_USERINFO_URL + "/api/CommentApi/GetCommentsCountByUser"; //根据用户获取新闻与帖子评论数   get   
	public static final String PUBLISH_MYCOMMENT_URL = BASE_SQUARE_URL+"/api/Merchant/GetComments"; //获得用户评论过的商家评论列表   get
	public static final String SHOP_DELETE_LIST_URL =BASE_SQUARE_URL + "/api/Merchant/CanecelEnshrine/";  //删除用户已收藏商家列表    post(url种末尾需"/"long)
	public static final String COUPON_COUNT_LIST_URL =BASE_SQUARE_URL + "/api/Merchant/GetCoupon"; //获取优惠券详情列表   post
	public static final String SQUARE_CITY_LIST_URL =BASE_SQUARE_URL + "/api/Region/GetAll"; 	//获取City列表
	/**
	 * This and the next constant are two feedback paths on one host, and FEEDBACKS_URL above is a
	 * third under /api/Device/Post.
	 */
	public static final String FEEDBACK_URL =BASE_SQUARE_URL + "/api/PostFeedBack"; 	// 提交反馈信息
	public static final String FEEDBACK_URL_POST =BASE_SQUARE_URL + "/api/Feedback"; 	// 提交反馈信息
	public static final String SQUARE_COLUMN_URL =BASE_SQUARE_URL + "/api/Classify/GetClassify"; 	//社区的所有栏目（发布信息加商圈）

	/**
	 * Ends with "-", so an identifier appended directly completes the share link; SHOP_SHARE
	 * follows the same form.
	 */
	public static final String INFO_SHARE="http://news.example/ClassifiedAds-view-";

	public static final String SHOP_SHARE="http://news.example/shop-view-";

	/**
	 * Absolute and independent of every base host above.
	 */
	public static final String MAP_GOOGLE_URL = "http://maps.googleapis.com/maps/api/geocode/json";

	//资讯
	public static  final String SERVICE_URL =TBASE_USERINFO_URL+"/api/ServiceLinkApi/GetService";
	
	
	/**
	 * This pair keeps MIN below MAX; no unit is stated here.
	 */
	public static final int SAVE_SIZE_MIN = 100;
	public static final int SAVE_SIZE_MAX = 200;

	/**
	 * These are not final and never assigned in this class, so each reads 0 until other code
	 * stores a value.
	 */
	public static int STATUS_BAR_HEIGHT;
	public static int DISPLAY_WIDTH;
	public static int DISPLAY_HEIGHT;
	/**
	 * 图片路径
	 */
	public static String TEMP_PATH = "";
	/**
	 * Like TEMP_PATH, these start empty and are never assigned in this class.
	 */
	public static String CACHE_PATH = "";
	public static String RESERVE_PATH = "";
	public static String APK_SAVE = "";
	public static String DOWNLOAD_PATH = "";
	/**
	 * The suffix includes the dot, so appending it to "photo" gives "photo.tmp".
	 */
	public static final String PICTURE_TEMP_EXTENSION = ".tmp";
}
