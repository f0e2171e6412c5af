/*
 * Hosts a full-screen WebView game front end whose pages come from server URLs, and surrounds it
 * with an ad banner, a shop backed by in-app billing, and several WebView dialogs. On the first
 * run only, onResume loads the saved user record, adds one to a launch counter, decides whether
 * ads show, builds the layout and loads the top page. onPause adds the play time since the last
 * resume and reports it. A purchase goes from the shop list through onItemBuyButton to the billing
 * service, whose observer calls checkBuy; checkBuy adjusts the stored points and item counts and
 * then opens the shop-end dialog. That dialog sends the pending points to the server and zeroes
 * them locally; if the load fails it restores them and raises sendFlg, so a later top-page load or
 * reload sends them again. Most views, dialogs and flags are static fields, shared by every
 * instance of the activity.
 */
package com.beldavan.webapp.lovedrop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.torsaria.android.billing.BillingConsts;
import com.torsaria.android.billing.BillingRequestService;
import com.torsaria.android.billing.PurchaseObserver;
import com.torsaria.android.billing.ResponseHandler;
import com.beldavan.android.utility.CustomEvents;
import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;
import com.beldavan.webapp.databese.DatabaseAdapter;
import com.beldavan.webapp.databese.ShopItem;
import com.beldavan.webapp.databese.UserInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * @category メインクラス
 */
public class MainActivity extends Activity {

	/** ログ用のタグ */
	public static final String TAG = "MainActivity";
	/** トラッキング */
	public static final String PAGE = "MainActivity_PAGE";
	/**
	 * Passed together with PAGE to Util.initAnalytics on the first resume.
	 */
	public static final String CATEGORY = "MainActivity_CATEGORY";
	/**
	 * A compile-time constant that gates the guarded Log calls in the WebView callbacks, checkBuy
	 * and the purchase observer; some logging in the observer ignores it.
	 */
	public static final boolean IS_DEBUGMODE = true;
	/** 画面サイズ */
	public static final int WINDOW_WIDTH = 480;
	/**
	 * WINDOW_WIDTH and WINDOW_HEIGHT are used only as a 480:720 (2:3) ratio when sizing the main
	 * WebView; the view never receives these pixel values directly.
	 */
	public static final int WINDOW_HEIGHT = 720;
	/** 正常終了 */
	public static final int SUCCESS = 0;
	/** 異常終了 */
	public static final int FAILURE = 1;
	/** プログレスバー */
	private static ProgressBar bar = null;
	/** プログレスダイアログ */
	private static ProgressDialog loading = null;
	/** WebView */
	private static WebView webView = null;
	/** WebViewのページ読込数 */
	private static int webViewPageCount = 0;
	/** UserInfo */
	UserInfo userInfo;
	/** 広告解除フラグ */
	private static int flgAdfree;
	/** 限定フラグ */
	private static int flgGallery;
	/** ポイント2倍フラグ */
	private static int flgPoint2x;
	/** 送信後ポイント保存用 */
	private static int lastSendPoint;

	/** 評価促進用ダイアログ開きっぱなし防止用フラグ */
	private static boolean endDialogOpenFlg = false;

	/** ショップダイアログ */
	private static Dialog shopDialog = null;
	/** ショップ終了ダイアログ */
	private static Dialog shopEndDialog = null;
	/** ショップ終了WebView */
	private static WebView shopEndView = null;
	/** 支払い通信后フラグ */
	private static boolean sendFlg = false;

	/** もどるボタン用ダイアログ開きっぱなし防止用フラグ */
	private static boolean exitDialogOpenFlg = false;

	/** タイトルダイアログ開きっぱなし防止用フラグ */
	private static boolean titleDialogOpenFlg = false;

	/** 初回起動フラグ */
	boolean isFirstCreated;

	/** 情報ダイアログ */
	private static Dialog infoDialog = null;
	/** 情報WebView */
	private static WebView infoView = null;

	/** モア運営ダイアログ */
	private static Dialog moreDialog = null;
	/** モア運営WebView */
	private static WebView moreView = null;

	/** 遊び方ダイアログ */
	private static Dialog helpDialog = null;
	/** 遊び方WebView */
	private static WebView helpView = null;

	/**
	 * Wall-clock milliseconds at the latest onResume; onPause adds the current time minus this
	 * value to the stored play time. It stays 0 until the first resume.
	 */
	public long startTime;

	/**
	 * Created by initBilling and handed to the PurchaseObserverImpl super constructor together
	 * with this activity.
	 */
	private Handler mHandler;
	/**
	 * mPurchaseObserver and mBillingService are both rebuilt by each initBilling call, which runs
	 * before every purchase request, and the new observer is registered each time.
	 */
	private PurchaseObserverImpl mPurchaseObserver;
	private BillingRequestService mBillingService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before any content view is set; here setContentView
		// is deferred to setLayout on the first resume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Tells onResume to run the one-time setup; that branch clears it when it finishes.
		isFirstCreated = true;

		// Ads show by default. onResume turns this off when the ad-free item has been bought, and
		// it does so before setLayout reads the flag.
		isAdVisible = true;

		startTime = 0;
	}

	/**
	 * リワードダイアログを表示する
	 */
	private void openRewardDialog1() {

		// 処理済みか否かを保存情報で確認
		if (!getSharedPreferences("com.beldavan.lovedrop.rewardonce1", MODE_PRIVATE).getBoolean(
				"com.beldavan.lovedrop.rewardonce1", false)) {
			// 保存した日付を取得
			if (!getSharedPreferences("com.beldavan.lovedrop.rewardlast1", MODE_PRIVATE)
					.getString("com.beldavan.lovedrop.rewardlast1", "00000000")
					.equals(Util.getSimpleDateFormat8().format(new Date()))) {
				// 保存した日付を更新
				getSharedPreferences("com.beldavan.lovedrop.rewardlast1", MODE_PRIVATE)
						.edit()
						.putString("com.beldavan.lovedrop.rewardlast1",
								Util.getSimpleDateFormat8().format(new Date()))
						.commit();
				// The rating dialog is offered at most once per calendar day, because the date key
				// is stored before the dialog opens, even if the user ignores it. It stops
				// appearing once the positive button has stored the once-flag. The static guard
				// prevents a second copy while one is open.
				if (!endDialogOpenFlg) {
					endDialogOpenFlg = true;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder.setTitle(R.string.ttl_evaluation);
					alertDialogBuilder.setIcon(R.drawable.icon);
					alertDialogBuilder.setMessage(R.string.mssg_evaluation);
					// The positive button stores the once-flag and sets sendFlg, so the next
					// loadTopPage or footer reload opens the shop-end dialog. It then opens this
					// app's store listing.
					alertDialogBuilder.setPositiveButton(
							R.string.btp_evaluation,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 処理済み情報を保存
									getSharedPreferences(
											"com.beldavan.lovedrop.rewardonce1", MODE_PRIVATE)
											.edit()
											.putBoolean("com.beldavan.lovedrop.rewardonce1",
													true).commit();
									// 評価のリワードを送る
									sendFlg = true;
									// マーケットへ飛ばす
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=com.beldavan.lovedrop")));
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					// ダイアログを閉じたときのリスナーを設定する
					alertDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								// Runs on every close, whether by button or by Back, so the guard
								// always reopens.
								public void onDismiss(DialogInterface dialog) {
									// ダイアログガード用フラグをもとに戻す
									endDialogOpenFlg = false;
								}
							});
					// 設定したAlertDialogを表示する
					alertDialog.show();
				}
			}
		}
	}

	/**
	 * Inflates the main layout, configures the main WebView and its loading spinner, and sizes the
	 * footer, ad slot and WebView. It must run after isAdVisible has been decided, and it is the
	 * only place where adWhirlView is created.
	 */
	private void setLayout() {
		setContentView(R.layout.main);

		// WebViewの作成
		webView = (WebView) this.findViewById(R.id.webView_main);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// With caching off, every load fetches the server page afresh.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (IS_DEBUGMODE) {
					Log.v("onPageStarted()", "url=" + url);
				}
				// A new spinner is created only when none is showing, so redirects during one load
				// reuse it. webViewPageCount therefore counts separate loads; dispatchKeyEvent
				// uses that count to tell the top page from deeper pages.
				if (loading == null || !loading.isShowing()) {
					bar = new ProgressBar(view.getContext());
					loading = new ProgressDialog(view.getContext());
					loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					loading.setMessage(getString(R.string.lbl_nowloading));
					loading.show();
					bar.setVisibility(ProgressBar.VISIBLE);
					webViewPageCount++;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (IS_DEBUGMODE) {
					Log.v("onPageFinished()", "url=" + url);
				}
				// The spinner is dismissed on finish. onNewPicture also dismisses it, so whichever
				// callback comes first hides it.
				if (loading.isShowing()) {
					loading.dismiss();
					bar.setVisibility(ProgressBar.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error on the main view replaces the page with the error page URL.
				webView.loadUrl(getString(R.string.url_lovedrop_error));
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (IS_DEBUGMODE) {
					Log.v("onProgressChanged()", "progress=" + progress);
				}
				// Progress is copied into the dialog and the bar only while the loading dialog is
				// up.
				if (loading.isShowing()) {
					loading.setProgress(progress);
					bar.setProgress(progress);
				}
			}
		});
		webView.setPictureListener(new WebView.PictureListener() {

			public void onNewPicture(WebView view, Picture picture) {
				if (IS_DEBUGMODE) {
					Log.v("onNewPicture()", ", ");
				}
				if (loading.isShowing()) {
					loading.dismiss();
				}
			}
		});

		// 広告の配置
		if (isAdVisible) {
			LinearLayout buttonView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_futter);
			// The footer is exactly as tall as one ad banner.
			buttonView_layout.getLayoutParams().height = (int) Util
					.getAdHeight();
			LinearLayout adView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_ad);
			// The ad slot is six banner heights wide but never wider than the screen. For example,
			// a 50 px banner on a 480 px screen gives min(300, 480) = 300.
			adView_layout.getLayoutParams().width = (int) Math.min(
					Util.getAdHeight() * 6, Util.getDisplay().getWidth());
			adView_layout.getLayoutParams().height = (int) Util.getAdHeight();
			adWhirlView = Util.getAdWhirlView(this);
			adWhirlView.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
			// The banner's events are routed through CustomEvents, which receives both this
			// activity and the layout.
			adWhirlView.setAdWhirlInterface(new CustomEvents(this, adWhirlView));
			adWhirlView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Clearing the slot first prevents a second banner from being added if the layout is
			// set up again.
			adView_layout.removeAllViews();
			adView_layout.addView(adWhirlView);

			// Anchors the header above the footer, so the WebView area ends where the footer
			// begins.
			RelativeLayout webView_layout = (RelativeLayout) findViewById(R.id.lnnearLayout_headder);
			((RelativeLayout.LayoutParams) webView_layout.getLayoutParams())
					.addRule(RelativeLayout.ABOVE, buttonView_layout.getId());
			// WebViewの高さ調整
			float web_height = Util.getDisplay().getHeight()
					- buttonView_layout.getLayoutParams().height;
			// Fits the largest 2:3 box into the remaining space. The width is first scaled from
			// the full remaining height; if that is wider than the screen, the width is clamped
			// and the height recomputed. Example: an 800 px tall screen with a 75 px footer leaves
			// 725, giving a width of 483.3; on a 480 px wide screen the width clamps to 480 and
			// the height becomes 720.
			float web_width = web_height * WINDOW_WIDTH / WINDOW_HEIGHT;
			if (web_width > Util.getDisplay().getWidth()) {
				web_width = Util.getDisplay().getWidth();
				web_height = web_width * WINDOW_HEIGHT / WINDOW_WIDTH;
			}
			webView.getLayoutParams().width = (int) web_width;
			webView.getLayoutParams().height = (int) web_height;
		}
		// 広告なしの配置
		else {
			// Without ads, the footer keeps the banner height and the ad slot is emptied, so the
			// WebView gets the same size as with ads.
			LinearLayout buttonView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_futter);
			buttonView_layout.getLayoutParams().height = (int) Util
					.getAdHeight();
			LinearLayout adView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_ad);
			adView_layout.removeAllViews();
			RelativeLayout webView_layout = (RelativeLayout) findViewById(R.id.lnnearLayout_headder);
			((RelativeLayout.LayoutParams) webView_layout.getLayoutParams())
					.addRule(RelativeLayout.ABOVE, buttonView_layout.getId());
			// WebViewの高さ調整
			float web_height = Util.getDisplay().getHeight()
					- buttonView_layout.getLayoutParams().height;
			float web_width = web_height * WINDOW_WIDTH / WINDOW_HEIGHT;
			if (web_width > Util.getDisplay().getWidth()) {
				web_width = Util.getDisplay().getWidth();
				web_height = web_width * WINDOW_HEIGHT / WINDOW_WIDTH;
			}
			webView.getLayoutParams().width = (int) web_width;
			webView.getLayoutParams().height = (int) web_height;
		}
	}

	/**
	 * 
	 * @param url
	 *            ベースURL
	 * @return 常にtrue
	 */
	public boolean getUrl(String url) {
		// The user id is appended as the only query parameter, so url must not already carry a
		// query string. The method returns true even when webView is null and nothing loads.
		if (webView != null) {
			webView.loadUrl(url + "?user_id=" + Util.getUserId());
		}

		return true;
	}

	/**
	 * 
	 * @param url
	 *            ベースURL
	 * @return 成功時true
	 */
	public boolean postUrl(String url) {
		boolean state = true;

		// UserIDの存在チェック
		if (Util.getUserId().equals("")) {
			webView.loadUrl(getString(R.string.url_lovedrop_error));
		} else if (webView != null) {
			String data = null;

			try {
				// 変数設定
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Posts the user id and the pending point balance (UserPoint03) as form fields.
				// userInfo must already be loaded, which the first onResume does.
				nameValuePairs.add(new BasicNameValuePair("user_id",
						Util.getUserId()));
				nameValuePairs.add(new BasicNameValuePair("user_point",
						String.valueOf(userInfo.getUserPoint03())));

				// アクセス
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// The request runs on the calling thread and blocks until the server answers or
				// the connection fails.
				HttpResponse response = httpclient.execute(httppost);

				// BasicResponseHandler returns the body as a string when the status is below 300
				// and throws HttpResponseException otherwise, which leaves data null.
				data = new BasicResponseHandler().handleResponse(response);
			} catch (HttpResponseException e) {
				state = false;
				e.printStackTrace();
			} catch (IOException e) {
				state = false;
				e.printStackTrace();
			}
			// A successful body is rendered directly as HTML. Every failure path leaves data null,
			// shows the error page and returns false.
			if (data != null) {
				webView.loadData(data, "text/html", "utf-8");
			} else {
				state = false;

				webView.loadUrl(getString(R.string.url_lovedrop_error));
			}
			webView.requestFocus();
		}

		return state;
	}

	@Override
	public void onResume() {

		super.onResume();

		// This branch first publishes this activity's context, inflater and analytics to Util's
		// static fields. It then opens the database only long enough to count the launch and check
		// the ad-free purchase, and closes it before building the layout and loading pages.
		if (isFirstCreated) {

			// アプリケーションコンテキストの設定
			Util.applicationContext = this.getApplicationContext();
			// カレントアクティビティの設定
			Util.currentActivity = this;
			// インフレータのインスタンスをセット
			Util.inflater = this.getLayoutInflater();

			// Tracker初期化
			Util.initAnalytics(PAGE, CATEGORY);

			// トラッキングする
			Util.tracker.trackPageView(Util.page);

			// 保存してあるバージョンとアプリケーションバージョンの比較
			Util.checkVer();

			// DB接続初期化
			Util.initDB();

			// ユーザー情報の読込
			userInfo = Util.getDatabaseAdapter().loadUserInfo();
			// 起動回数プラス
			userInfo.setUserPoint01(userInfo.getUserPoint01() + 1);
			// 保存
			userInfo = Util.getDatabaseAdapter().saveUserInfo(userInfo);

			// 広告削除
			ShopItem shopItem = Util.getDatabaseAdapter()
					.loadShopItemByProductId("lovedrop_ad_free");
			// One or more recorded purchases of the ad-free product hide the banner; setLayout
			// reads this flag a few steps later.
			if (shopItem.getItemBuyCount() > 0) {
				isAdVisible = false;
			}

			// DB接続終了
			Util.termDB();

			// xmlからレイアウト
			setLayout();

			// 画面をロード
			loadTopPage();

			// 情報ダイアログを開く
			openInfoDialog();

			// Cleared last, so later resumes only track the page view and restart the play clock.
			isFirstCreated = false;
		} else {
			// トラッキングする
			Util.tracker.trackPageView(Util.page);
		}

		// プレイ開始時計スタート
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		// Every pause reloads the user record, adds the time since the last resume, saves it, and
		// reports the total play seconds and the launch count to the server. For example, 90,500
		// ms of stored play time is sent as 90.
		super.onPause();

		// DB接続初期化
		Util.initDB();

		// ユーザー情報の読込
		userInfo = Util.getDatabaseAdapter().loadUserInfo();
		// プレイタイムプラス
		userInfo.setUserPlaytime(userInfo
				.getUserPlaytime() + (System.currentTimeMillis() - startTime));
		// 保存
		userInfo = Util.getDatabaseAdapter().saveUserInfo(userInfo);

		// DB接続終了
		Util.termDB();

		// サーバーへ送信
		Util.sendUserPoint((int) (userInfo.getUserPlaytime() / 1000),
				userInfo.getUserPoint01());

		// When the activity is finishing, termination runs here and again in onDestroy, so
		// doTermination runs twice in that case.
		if (isFinishing()) {
			doTermination();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		doTermination();
	}

	/**
	 * アプリの終了処理
	 */
	public void doTermination() {

		// Clears the shared static reference, so the view and its activity are no longer reachable
		// through this field once the activity exits.
		webView = null;

		// Tracker終了
		Util.termAnalytics();

		// アプリケーションコンテキストの解除
		Util.applicationContext = null;

	}

	/**
	 * 割り当て可能なメモリを解放する
	 */
	@Override
	public void onLowMemory() {

		// System.gc only requests a collection; the runtime may not perform one.
		super.onLowMemory();
		// 割り当て可能なメモリを解放する
		System.gc();
	}

	/**
	 * トップページを読み込む
	 */
	public void loadTopPage() {

		// Resetting the counter before the load makes the top page count as 1, so Back on the top
		// page offers to exit instead of returning to the title.
		webViewPageCount = 0;
		getUrl(getString(R.string.url_lovedrop_top));
		webView.clearHistory();

		// A pending send, left by an earlier failure or by the rating reward, is retried here. A
		// positive point balance resends with send id 0; otherwise send id 2 is used.
		if (sendFlg) {
			if (userInfo.getUserPoint03() > 0) {
				openShopEndDialog(0);
			} else {
				// ポイント調整送信
				openShopEndDialog(2);
			}
		}
	}

	/**
	 * マイページを読み込む
	 */
	public void loadMyPage() {
		getUrl(getString(R.string.url_lovedrop_mypage));
	}

	/**
	 * 遊び方を読み込む
	 */
	public void loadHelpPage() {
		getUrl(getString(R.string.url_lovedrop_help));
	}

	/**
	 * Builds the shop dialog once and reuses it until it is dismissed. The dismiss listener nulls
	 * the static field, so the next call rebuilds the list from the current purchase data.
	 */
	public void openShopDialog() {

		if (shopDialog == null) {
			shopDialog = new Dialog(this);
			shopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			shopDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			shopDialog.setContentView(R.layout.shop);

			// フォントの設定
			((TextView) shopDialog.findViewById(R.id.text_shop))
					.setTypeface(Typeface.createFromAsset(this.getAssets(),
							"fonts/JohnHancockCP.otf"));

			shopDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							shopDialog = null;
						}
					});

			// DBを開く
			DatabaseAdapter dbAdapter = new DatabaseAdapter(this).open();
			// DBからショップアイテム情報を読み込み
			List<ShopItem> items = dbAdapter.loadShopItems();
			// This method opens and closes the database itself instead of going through
			// Util.initDB and termDB.
			dbAdapter.close();
			List<ShopItemBean> listItem = new ArrayList<ShopItemBean>();
			// 購入済みの製品以外をリストに展開
			for (ShopItem dto : items) {
				// Category 0 items are hidden once they have been bought at least once. Items of
				// every other category always stay listed, so point packs can be bought
				// repeatedly.
				if (dto.getItemCategoryId() != 0 || dto.getItemBuyCount() <= 0) {
					listItem.add(new ShopItemBean(dto));
				}
			}
			ListAdapter listViewAdapter = new ShopItemAdapter(this, listItem);
			ListView listView = (ListView) shopDialog
					.findViewById(R.id.lt_rank);
			if (listView != null) {
				listView.setAdapter(listViewAdapter);
			}
			// リスナーの設定
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ListView listView = (ListView) parent;
					ShopItemBean bean = (ShopItemBean) listView
							.getItemAtPosition(position);
					// Starts the purchase flow and then dismisses the shop. For category 0
					// products, onItemBuyButton has already dismissed it.
					if (bean != null) {
						onItemBuyButton(bean.getShopItem());
						// 現在のダイアログを削除
						shopDialog.dismiss();
					}
				}
			});

		}
		shopDialog.show();
	}

	/**
	 * アイテム購入ボタン用リスナー
	 * 
	 * @param shopItem
	 */
	public void onItemBuyButton(final ShopItem shopItem) {

		// Category 0 products can be requested only while their buy count is zero, and category 1
		// point packs any number of times. Category 2 only closes the shop, and any other category
		// does nothing.
		switch (shopItem.getItemCategoryId()) {
		// 製品
		case 0:
			if (shopItem.getItemBuyCount() <= 0) {
				// initBilling must run first because it creates mBillingService and registers the
				// observer that will receive the result.
				initBilling();
				mBillingService.doRequestPurchase(shopItem.getMarketId(),
						null);
				// 現在のダイアログを削除
				if (shopDialog != null) {
					shopDialog.dismiss();
				}
			}
			break;
		// ポイントパック
		case 1:
			initBilling();
			mBillingService.doRequestPurchase(shopItem.getMarketId(), null);
			break;
		// 消耗品
		case 2:
			// 現在のダイアログを削除
			if (shopDialog != null) {
				shopDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies a billing result to the database: state 0 adds, state 1 removes, and any other state
	 * changes neither points nor counts but still stamps and saves the item. Point packs change
	 * both UserPoint02 and UserPoint03 by the amount held in the matching string resource, and the
	 * ad-free item switches the banner immediately. Purchase and cancel then open the shop-end
	 * dialog.
	 */
	public void checkBuy(int state, String itemId) {

		// データベース接続初期化
		Util.initDB();
		// ユーザー情報の取得
		userInfo = Util.getDatabaseAdapter().loadUserInfo();
		// ショップアイテム情報を取得
		ShopItem shopItem = Util.getDatabaseAdapter()
				.loadShopItemByProductId(itemId);
		if (IS_DEBUGMODE) {
			Log.v("checkBuy()", "item.productId="
					+ shopItem.getMarketId());
		}

		if (shopItem != null) {
			switch (state) {
			// 購入
			case 0:
				// For example, if val_points_vl1 holds 100 and the two balances are 20 and 5, a
				// purchase makes them 120 and 105. A non-numeric resource would make
				// Integer.parseInt throw.
				if (itemId.equalsIgnoreCase("lovedrop_point_vl1")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							+ Integer.parseInt(getString(R.string.val_points_vl1)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							+ Integer.parseInt(getString(R.string.val_points_vl1)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl2")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							+ Integer.parseInt(getString(R.string.val_points_vl2)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							+ Integer.parseInt(getString(R.string.val_points_vl2)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl3")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							+ Integer.parseInt(getString(R.string.val_points_vl3)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							+ Integer.parseInt(getString(R.string.val_points_vl3)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl4")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							+ Integer.parseInt(getString(R.string.val_points_vl4)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							+ Integer.parseInt(getString(R.string.val_points_vl4)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl5")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							+ Integer.parseInt(getString(R.string.val_points_vl5)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							+ Integer.parseInt(getString(R.string.val_points_vl5)));
				} 
				// 広告削除
				else if (itemId.equalsIgnoreCase("lovedrop_ad_free")) {
					removeAd();
				}
				// ギャラリー縛り解除
				else if (itemId.equalsIgnoreCase("lovedrop_gallery")) {

				}
				// ポイント2倍
				else if (itemId.equalsIgnoreCase("lovedrop_point_2x")) {

				}

				// The count is incremented for every matched item in state 0, including point
				// packs, so a pack bought twice shows 2. The gallery and 2x items change nothing
				// else here; their effect reaches the server only through the flags
				// openShopEndDialog derives from these counts.
				shopItem.setItemBuyCount(shopItem.getItemBuyCount() + 1);
				break;
			// 取消
			case 1:
				// Cancellations and refunds subtract the same amounts without any lower bound, so
				// a balance can go below zero.
				if (itemId.equalsIgnoreCase("lovedrop_point_vl1")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							- Integer.parseInt(getString(R.string.val_points_vl1)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							- Integer.parseInt(getString(R.string.val_points_vl1)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl2")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							- Integer.parseInt(getString(R.string.val_points_vl2)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							- Integer.parseInt(getString(R.string.val_points_vl2)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl3")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							- Integer.parseInt(getString(R.string.val_points_vl3)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							- Integer.parseInt(getString(R.string.val_points_vl3)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl4")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							- Integer.parseInt(getString(R.string.val_points_vl4)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							- Integer.parseInt(getString(R.string.val_points_vl4)));
				} else if (itemId.equalsIgnoreCase("lovedrop_point_vl5")) {
					userInfo.setUserPoint02(userInfo.getUserPoint02()
							- Integer.parseInt(getString(R.string.val_points_vl5)));
					userInfo.setUserPoint03(userInfo.getUserPoint03()
							- Integer.parseInt(getString(R.string.val_points_vl5)));
				}
				// 広告削除
				else if (itemId.equalsIgnoreCase("lovedrop_ad_free")) {
					// Restores the banner in place without running setLayout again.
					setAd();
				}
				// ギャラリー縛り解除
				else if (itemId.equalsIgnoreCase("lovedrop_gallery")) {

				}
				// ポイント2倍
				else if (itemId.equalsIgnoreCase("lovedrop_point_2x")) {

				}
				shopItem.setItemBuyCount(shopItem.getItemBuyCount() - 1);
				break;

			default:
				break;
			}
			// The item is stamped and saved for every state, including states that changed
			// nothing.
			shopItem.setItemUpdatetime(Util.getSimpleDateFormat14().format(
					new Date()));
			Util.getDatabaseAdapter().saveShopItem(shopItem);
		}

		// ユーザー情報を保存
		userInfo = Util.getDatabaseAdapter().saveUserInfo(userInfo);
		// データベースを切断
		Util.termDB();

		// Only purchase and cancel open the shop-end dialog; send id 0 marks a purchase and 1 a
		// cancellation.
		switch (state) {
		// 購入
		case 0:
			openShopEndDialog(0);
			break;
		// 取消
		case 1:
			openShopEndDialog(1);
			break;

		default:
			break;
		}
	}

	/**
	 * ショップ終了時のダイアログを開く
	 */
	public void openShopEndDialog(int sendId) {

		// Cleared first; the load-failure handlers below raise it again, so the send is retried on
		// the next top-page load or footer reload.
		sendFlg = false;

		// データベース接続初期化
		Util.initDB();
		// ユーザー情報の取得
		userInfo = Util.getDatabaseAdapter().loadUserInfo();
		// The whole pending balance is moved into lastSendPoint and zeroed in the database before
		// the request, so a successful send is not repeated; on failure the handlers write it
		// back. Example: with 300 pending, the database holds 0 and the URL carries add_point=300;
		// a 404 title restores 300.
		lastSendPoint = userInfo.getUserPoint03();
		userInfo.setUserPoint03(0);
		// ユーザー情報を保存
		userInfo = Util.getDatabaseAdapter().saveUserInfo(userInfo);

		// 広告削除
		ShopItem shopItem = Util.getDatabaseAdapter()
				.loadShopItemByProductId("lovedrop_ad_free");
		// Each flag is Util.TRUE when its product has at least one recorded purchase, and
		// Util.FALSE when the product is absent or unbought.
		if (shopItem != null && shopItem.getItemBuyCount() >= 1) {
			flgAdfree = Util.TRUE;
		} else {
			flgAdfree = Util.FALSE;
		}
		// ギャラリー縛り解除
		shopItem = Util.getDatabaseAdapter().loadShopItemByProductId(
				"lovedrop_gallery");
		if (shopItem != null && shopItem.getItemBuyCount() >= 1) {
			flgGallery = Util.TRUE;
		} else {
			flgGallery = Util.FALSE;
		}
		// ポイント2倍
		shopItem = Util.getDatabaseAdapter().loadShopItemByProductId(
				"lovedrop_point_2x");
		if (shopItem != null && shopItem.getItemBuyCount() >= 1) {
			flgPoint2x = Util.TRUE;
		} else {
			flgPoint2x = Util.FALSE;
		}

		// データベースを切断
		Util.termDB();

		// A new dialog is built on every call, and the static field is replaced without touching
		// any earlier dialog.
		shopEndDialog = new Dialog(this);
		shopEndDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shopEndDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		shopEndDialog.setContentView(R.layout.shop_end);

		// ダイアログのサイズ設定
		shopEndDialog.findViewById(R.id.ll_shop_end)
				.getLayoutParams().height = (int) (Util.getDisplay()
				.getHeight() * 0.6f);
		// The content box takes 80% of the screen width and, from the statement above, 60% of its
		// height. For example, a 480x800 display gives 384x480.
		shopEndDialog.findViewById(R.id.ll_shop_end)
				.getLayoutParams().width = (int) (Util.getDisplay().getWidth() * 0.8f);

		// リスナーの設定
		shopEndDialog.findViewById(R.id.back_button)
				.setOnClickListener(new View.OnClickListener() {
					// Closing reloads the main WebView and then drops both static references, so
					// the next call starts from scratch.
					public void onClick(View v) {
						if (shopEndDialog != null) {
							// メインに戻す
							if (webView != null) {
								webView.reload();
							}
							// 現在のダイアログを削除
							shopEndDialog.dismiss();
							shopEndDialog = null;
							shopEndView = null;
						}
					}
				});

		shopEndView = (WebView) shopEndDialog
				.findViewById(R.id.webView_shop_end);
		shopEndView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		shopEndView.setBackgroundColor(Color.TRANSPARENT);
		shopEndView.getSettings().setJavaScriptEnabled(true);

		// Not cancelable, so Back does not close it; only the back button's handler dismisses it.
		shopEndDialog.setCancelable(false);

		// Webviewを読み込まれた際のイベント
		shopEndView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			// A page titled exactly "404 Not Found" counts as a failed send, even though the page
			// itself loaded.
			@Override
			public void onPageFinished(WebView view, String url) {
				// 送信失敗時はポイントを戻す
				if (view != null && view.getTitle() != null
						&& view.getTitle().equals("404 Not Found")) {
					// データベース接続初期化
					Util.initDB();
					// ユーザー情報の取得
					userInfo = Util.getDatabaseAdapter().loadUserInfo();
					// Writes the moved points back, so the retry sends the same amount again.
					userInfo.setUserPoint03(lastSendPoint);
					// ユーザー情報を保存
					userInfo = Util.getDatabaseAdapter().saveUserInfo(userInfo);
					// データベースを切断
					Util.termDB();

					shopEndView.loadUrl(getString(R.string.url_lovedrop_error));

					sendFlg = true;
				}
			}

			// Network-level load failures follow the same restore-and-retry path as the 404 case.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// データベース接続初期化
				Util.initDB();
				// ユーザー情報の取得
				userInfo = Util.getDatabaseAdapter().loadUserInfo();
				userInfo.setUserPoint03(lastSendPoint);
				// ユーザー情報を保存
				userInfo = Util.getDatabaseAdapter().saveUserInfo(userInfo);
				// データベースを切断
				Util.termDB();

				shopEndView.loadUrl(getString(R.string.url_lovedrop_error));

				sendFlg = true;

			}

		});

		// The send is this page load itself. Its query string carries the user id, the moved
		// points, the three product flags and sendId.
		shopEndView
				.loadUrl(getString(R.string.url_lovedrop_point_end)
						+ "?user_id=" + Util.getUserId() + "&add_point="
						+ lastSendPoint + "&flg_adfree=" + flgAdfree
						+ "&flg_gallery=" + flgGallery + "&flg_point2="
						+ flgPoint2x + "&send_id=" + sendId);

		// Dialogを表示
		shopEndDialog.show();

	}

	/**
	 * もどるボタン用ダイアログ
	 */
	private void openExitDialog() {
		// ダイアログガード用フラグが他の処理で開かれていないか否かを確認する。
		if (!exitDialogOpenFlg) {

			// ダイアログガード用フラグをONにして、後はAlertDialogで本処理を実行する
			exitDialogOpenFlg = true;
			// The static guard, reset only by the dismiss listener, prevents repeated Back presses
			// from stacking exit dialogs.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle(R.string.app_name);
			alertDialogBuilder.setIcon(R.drawable.icon);
			alertDialogBuilder.setMessage(R.string.mssg_title_back);
			alertDialogBuilder.setPositiveButton(R.string.lbl_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Finishing leads to onPause with isFinishing true, so doTermination
							// runs there.
							MainActivity.this.finish();
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.lbl_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			// ダイアログを閉じたときのリスナーを設定する
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// ダイアログガード用フラグをもとに戻す
					exitDialogOpenFlg = false;
				}
			});
			// 設定したAlertDialogを表示する
			alertDialog.show();
		}
	}

	/**
	 * タイトルへ戻る確認ダイアログ
	 */
	private void openTitleDialog() {

		// ダイアログガード用フラグが他の処理で開かれていないか否かを確認する。
		if (!titleDialogOpenFlg) {

			// ダイアログガード用フラグをONにして、後はAlertDialogで本処理を実行する
			titleDialogOpenFlg = true;
			// Uses the same guard pattern as the exit dialog, with its own flag.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle("確認");
			alertDialogBuilder
					.setIcon(android.R.drawable.ic_menu_info_details);
			alertDialogBuilder.setMessage(R.string.mssg_game_back);
			alertDialogBuilder.setPositiveButton(R.string.lbl_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Yes goes back to the top page, which may start a pending shop send,
							// and then may offer the daily rating dialog.
							loadTopPage();

							// リワードダイアログを表示
							openRewardDialog1();

							dialog.dismiss();
						}
					});
			alertDialogBuilder.setNegativeButton(R.string.lbl_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			// ダイアログを閉じたときのリスナーを設定する
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					// ダイアログガード用フラグをもとに戻す
					titleDialogOpenFlg = false;
				}
			});
			// 設定したAlertDialogを表示する
			alertDialog.show();
		}
	}

	/**
	 * 情報ダイアログを開く（1日1回）
	 */
	public void openInfoDialog() {

		// Shows at most once per calendar day. Today's yyyyMMdd string is compared with the last
		// stored day and stored before the dialog opens, so the day counts as shown even if the
		// page fails to load.
		String today = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
		SharedPreferences preferences = getSharedPreferences(
				"com.beldavan.moemoetalk.lastinfo", MODE_PRIVATE);
		if (!today.equals(preferences.getString("com.beldavan.moemoetalk.lastinfo",
				"00000000"))) {
			getSharedPreferences("com.beldavan.moemoetalk.lastinfo", MODE_PRIVATE).edit()
					.putString("com.beldavan.moemoetalk.lastinfo", today).commit();

			// Reuses a dialog still held in the static field; the dismiss listener clears the view
			// and nulls both fields.
			if (infoDialog == null) {
				infoDialog = new Dialog(this);
				infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				infoDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				infoDialog.setContentView(R.layout.info);

				infoDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								infoView.clearView();
								infoView = null;
								infoDialog = null;
							}
						});

				// dialogのサイズ設定
				RelativeLayout infoLayout = ((RelativeLayout) infoDialog
						.findViewById(R.id.ll_info));
				// Sized to 80% of the display width and 70% of its height.
				infoLayout.getLayoutParams().width = (int) (Util.getDisplay()
						.getWidth() * 0.8f);
				infoLayout.getLayoutParams().height = (int) (Util.getDisplay()
						.getHeight() * 0.7f);

			}

			// A surviving view is reloaded instead of being configured again.
			if (infoView == null) {
				infoView = (WebView) infoDialog.findViewById(R.id.webView_info);
				infoView.setBackgroundColor(Color.TRANSPARENT);
				infoView.getSettings().setJavaScriptEnabled(true);
				infoView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				infoView.loadUrl(getString(R.string.url_android_info));
			} else {
				infoView.reload();
			}
			infoDialog.show();
		}
	}

	/**
	 * もあ運営ダイアログ
	 */
	public void openMoreDialog() {

		// Unlike the info dialog, this one opens on every call, with no daily limit.
		if (moreDialog == null) {
			moreDialog = new Dialog(this);
			moreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			moreDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			moreDialog.setContentView(R.layout.more);

			// フォントの設定
			((TextView) moreDialog.findViewById(R.id.text_more))
					.setTypeface(Typeface.createFromAsset(this.getAssets(),
							"fonts/JohnHancockCP.otf"));

			moreDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							// Clearing both fields on dismiss makes the next call rebuild the
							// dialog and load the page again.
							moreView.clearView();
							moreView = null;
							moreDialog = null;
						}
					});
		}

		if (moreView == null) {
			moreView = (WebView) moreDialog.findViewById(R.id.webView_more);
			moreView.setBackgroundColor(Color.TRANSPARENT);
			moreView.getSettings().setJavaScriptEnabled(true);
			moreView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			moreView.loadUrl(getString(R.string.url_android_more_moe));
		} else {
			moreView.reload();
		}
		moreDialog.show();
	}

	/**
	 * 遊び方ダイアログを開く
	 */
	public void openHelpDialog() {

		// Same build-once, clear-on-dismiss pattern as the more dialog, plus a client that handles
		// load errors.
		if (helpDialog == null) {
			helpDialog = new Dialog(this);
			helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			helpDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			helpDialog.setContentView(R.layout.help);

			helpDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							helpView.clearView();
							helpView = null;
							helpDialog = null;
						}
					});

		}

		if (helpView == null) {
			helpView = (WebView) helpDialog.findViewById(R.id.webView_help);
			helpView.setBackgroundColor(Color.TRANSPARENT);
			helpView.getSettings().setJavaScriptEnabled(true);
			helpView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			helpView.loadUrl(getString(R.string.url_lovedrop_help));

			// Webviewを読み込まれた際のイベント
			helpView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// A load error replaces the help page with the shared error page.
					helpView.loadUrl(getString(R.string.url_lovedrop_error));

				}

			});
		} else {
			helpView.reload();
		}

		helpDialog.show();
	}

	/**
	 * The footer handlers take the clicked view and ignore it.
	 */
	public void onFutterButton01(View v) {
		// タイトルへ戻る
		openTitleDialog();
	}

	public void onFutterButton02(View v) {

		// Besides reloading, this retries a pending shop send using the same rule as loadTopPage.
		webView.reload();

		if (sendFlg) {
			if (userInfo.getUserPoint03() > 0) {
				openShopEndDialog(0);
			} else {
				// ポイント調整送信
				openShopEndDialog(2);
			}
		}
	}

	public void onFutterButton03(View v) {

		openShopDialog();
	}

	public void onFutterButton04(View v) {

		openHelpDialog();
	}

	public void onFutterButton05(View v) {

		openMoreDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0 to 5 are the values onOptionsItemSelected switches on, so the two methods
		// must change together.
		menu.add(0, 0, 0, "終了").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 1, 1, "ポイント").setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, 2, 2, "ヘルプ").setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, 3, 3, "タイトル").setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 4, 4, "再読み込み").setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(0, 5, 5, "製品一覧")
				.setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// IDを元にして処理を切り替える
		switch (item.getItemId()) {
		case 0:
			openExitDialog();
			break;
		// Id 1 opens the shop and id 5 opens the more dialog.
		case 1:
			openShopDialog();
			break;
		case 2:
			openHelpDialog();
			break;
		case 3:
			openTitleDialog();
			break;
		case 4:
			webView.reload();
			break;
		case 5:
			openMoreDialog();
			break;
		default:
			break;
		}

		// Returns true for every id, so unknown ids are consumed as well.
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only Back key-down is intercepted. With one or no page loaded since the top page it
		// offers to exit, otherwise it offers to return to the title; returning false skips the
		// normal Back handling. Back key-up and all other keys go to the default dispatch.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// 戻るの場合は、webviewのページ読込数をみて終了かタイトルかを判定
				if (webViewPageCount <= 1) {
					openExitDialog();
				} else {
					openTitleDialog();
				}
				return false;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	// ======================================================================== //
	// adwhirl関係
	// ======================================================================== //
	/** 広告フラグ */
	boolean isAdVisible;
	/** バナーオブジェクト */
	AdWhirlLayout adWhirlView;

	/**
	 * 広告配置
	 */
	private void setAd() {

		// Puts the retained banner back and resizes the WebView. adWhirlView is created only when
		// setLayout ran with ads visible, so this needs that earlier setup.
		LinearLayout buttonView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_futter);
		LinearLayout adView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_ad);

		adView_layout.removeAllViews();
		adView_layout.addView(adWhirlView);

		// Here the header is anchored above the ad slot instead of above the footer.
		RelativeLayout webView_layout = (RelativeLayout) findViewById(R.id.lnnearLayout_headder);
		((RelativeLayout.LayoutParams) webView_layout.getLayoutParams())
				.addRule(RelativeLayout.ABOVE, findViewById(
						R.id.lnnearLayout_ad).getId());

		// WebViewの高さ調整
		float web_height = Util.getDisplay().getHeight()
				- buttonView_layout.getLayoutParams().height;
		// Uses the same 2:3 fit as setLayout, based on the footer height.
		float web_width = web_height * WINDOW_WIDTH / WINDOW_HEIGHT;
		if (web_width > Util.getDisplay().getWidth()) {
			web_width = Util.getDisplay().getWidth();
			web_height = web_width * WINDOW_HEIGHT / WINDOW_WIDTH;
		}
		webView.getLayoutParams().width = (int) web_width;
		webView.getLayoutParams().height = (int) web_height;
	}

	/**
	 * 広告解除
	 */
	private void removeAd() {

		// Empties the ad slot but keeps adWhirlView, so setAd can reinsert it; the header goes
		// back to sitting above the footer.
		LinearLayout buttonView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_futter);
		LinearLayout adView_layout = (LinearLayout) findViewById(R.id.lnnearLayout_ad);

		adView_layout.removeAllViews();

		RelativeLayout webView_layout = (RelativeLayout) findViewById(R.id.lnnearLayout_headder);
		((RelativeLayout.LayoutParams) webView_layout.getLayoutParams())
				.addRule(RelativeLayout.ABOVE, findViewById(
						R.id.lnnearLayout_futter).getId());

		// WebViewの高さ調整
		float web_height = Util.getDisplay().getHeight()
				- buttonView_layout.getLayoutParams().height;
		float web_width = web_height * WINDOW_WIDTH / WINDOW_HEIGHT;
		if (web_width > Util.getDisplay().getWidth()) {
			web_width = Util.getDisplay().getWidth();
			web_height = web_width * WINDOW_HEIGHT / WINDOW_WIDTH;
		}
		webView.getLayoutParams().width = (int) web_width;
		webView.getLayoutParams().height = (int) web_height;
	}

	//
	// GooglePlay関係
	// ------------------------------------------------------------------------------
	/**
	 * 初期化 GooglePlay起動時
	 */
	public void initBilling() {
		// Creates a new service and observer on every call and registers the observer with
		// ResponseHandler. onItemBuyButton calls this before each purchase request.
		mBillingService = new BillingRequestService();
		mBillingService.setContext(this);

		mHandler = new Handler();
		mPurchaseObserver = new PurchaseObserverImpl(mHandler);
		ResponseHandler.register(mPurchaseObserver);
	}

	/**
	 * Maps billing callbacks onto checkBuy: purchased becomes state 0, and canceled or refunded
	 * both become state 1. Any other purchase state is ignored.
	 */
	private class PurchaseObserverImpl extends PurchaseObserver {

		public PurchaseObserverImpl(Handler handler) {
			super(MainActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (IS_DEBUGMODE) {
				// Android上にログ出力
				Log.i(TAG, "supported: " + supported);
			}
			// When billing is unsupported, only a toast is shown; nothing else is disabled here.
			if (!supported) {
				Toast.makeText(getBaseContext(), "Billing Not Supported.",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPurchaseStateChange(
				BillingConsts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {

			if (IS_DEBUGMODE) {
				// Android上にログ出力
				Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
						+ purchaseState);
			}
			if (purchaseState == BillingConsts.PurchaseState.PURCHASED) {
				checkBuy(0, itemId);
			} else if (purchaseState == BillingConsts.PurchaseState.CANCELED) {
				checkBuy(1, itemId);
			} else if (purchaseState == BillingConsts.PurchaseState.REFUNDED) {
				checkBuy(1, itemId);
			}
		}

		@Override
		public void onRequestPurchaseResponse(
				BillingRequestService.RequestPurchase request,
				BillingConsts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// Only logs the request outcome; stored data changes only through
			// onPurchaseStateChange.
			if (responseCode == BillingConsts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == BillingConsts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
			} else {
				Log.i(TAG, "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingRequestService.RestoreTransactions request,
				BillingConsts.ResponseCode responseCode) {
			// Restore results are only logged; nothing is written to the database here.
			if (responseCode == BillingConsts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
			} else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}
}
