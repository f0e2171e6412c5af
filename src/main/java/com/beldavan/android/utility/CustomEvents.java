/*
 * Builds one banner view per ad source and picks which one the shared AdWhirlLayout shows.
 * adCreate makes and starts each view once. adPriority chooses a view, falling through the sources
 * in a fixed order when one cannot show. Each show method then resets the layout's rollover,
 * restarts its rotation and posts the chosen view to its handler. The IMOBILE request callbacks
 * flip mIsIMobile, so later choices skip or include that source.
 */
package com.beldavan.android.utility;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;
import com.beldavan.lovedrop.R;

import jp.Adlantis.Android.AdlantisView;
import jp.co.cyberagent.AMoAdView;
import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

import mediba.ad.sdk.android.openx.MasAdView;

public class CustomEvents implements AdWhirlLayout.AdWhirlInterface {
	private static final int ASID = 20599;
	private static final int MID = 13383;
	/**
	 * Static, so every instance shares it; each constructor sets it before adCreate reads it for
	 * the AMOAD view.
	 */
	private static String amoad_sid;
	
	//広告の種類
	private static final int MICROAD = 0;
	private static final int ADLANTIS = 1;
	private static final int IMOBILE = 2;
	private static final int MEDIBA = 3;
	private static final int AMOAD = 4;
	
	private Activity mActivity;
	//AdWhirlとAdViewのインスタンスを作成
	private AdWhirlLayout mAdWhirlLayout;
	private AdlantisView mAdlantisView;
	private AdView	mIMobile;
	/**
	 * Starts true and is set by the IMOBILE view's request callbacks; while it is false,
	 * adPriority passes over IMOBILE.
	 */
	private boolean mIsIMobile = true;
	private MasAdView mMasAdView;
	private boolean mIsMasAdView = true;
	private MicroAdLayout mMicroAdView;
	private AMoAdView mAmoAd; 
	public boolean mInitAd = false;
	
	/**
	 * Looks the layout up by resource id, so the activity's content view must already hold
	 * R.id.AdWhirlLayout.
	 */
	public CustomEvents(Activity activity) {
        mActivity = activity;
		//インスタンスを渡す
        mAdWhirlLayout = (AdWhirlLayout) activity.findViewById(R.id.AdWhirlLayout);
        amoad_sid = activity.getString(R.string.sid_amoad);
        adCreate();
        
    }
	
	public CustomEvents(Activity activity,AdWhirlLayout adWhirlLayout) {
        mActivity = activity;
		//インスタンスを渡す
        mAdWhirlLayout = adWhirlLayout;
        amoad_sid = activity.getString(R.string.sid_amoad);
        adCreate();
    }
	
	//アドマーベラスの広告表示
	public void showAmoAdBanner(){
		ViewGroup adView = adPriority(AMOAD);
		if(adView != null){
			//ローテーションをリセット
			mAdWhirlLayout.adWhirlManager.resetRollover();
			//広告のローテーションのスレッドを開始
			mAdWhirlLayout.rotateThreadedDelayed();
			//広告を表示
			mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, adView));
		}
	}
	
	//マイクロアドの広告表示
	public void showMicroAdBanner(){
		ViewGroup adView = adPriority(MICROAD);
		if(adView != null){
			//ローテーションをリセット
			mAdWhirlLayout.adWhirlManager.resetRollover();
			//広告のローテーションのスレッドを開始
			mAdWhirlLayout.rotateThreadedDelayed();
			//広告を表示
			mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, adView));
		}
	}
	
	//Adlantisの広告表示
	public void showAdlantisBanner(){
		ViewGroup adView = adPriority(ADLANTIS);
		if(adView != null){
			//ローテーションをリセット
			mAdWhirlLayout.adWhirlManager.resetRollover();
			//広告のローテーションのスレッドを開始
			mAdWhirlLayout.rotateThreadedDelayed();
			//広告を表示
			mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, adView));
		}
	}
	//iMOBILEの広告表示
	public void showIMobileBanner(){
		ViewGroup adView = adPriority(IMOBILE);
		if(adView != null){
			//ローテーションをリセット
			mAdWhirlLayout.adWhirlManager.resetRollover();
			//広告のローテーションのスレッドを開始
			mAdWhirlLayout.rotateThreadedDelayed();
			//広告を表示
			mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, adView));
		}
	}
	//mediba広告表示
	public void showMedibaBanner(){
		ViewGroup adView = adPriority(MEDIBA);
		if(adView != null){
			//ローテーションをリセット
			mAdWhirlLayout.adWhirlManager.resetRollover();
			//広告のローテーションのスレッドを開始
			mAdWhirlLayout.rotateThreadedDelayed();
			//広告を表示
			mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, adView));
		}
	}
	
	//広告インスタンスを生成
	public void adCreate(){
		
		// Each block runs only while its field is null, so repeat calls leave existing views as
		// they are; every view fills its parent with weight 1.
		if(mMicroAdView == null){mMicroAdView = new MicroAdLayout(mActivity);
		//Setup the LayoutParams
		mMicroAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		mMicroAdView.init(mActivity);
		mMicroAdView.reload();
		}
		if(mAdlantisView == null){mAdlantisView = new AdlantisView(mActivity);
		//Setup the LayoutParams
		mAdlantisView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		}
		if(mIMobile == null){
			//Setup the LayoutParam
			mIMobile = AdView.create(mActivity, MID, ASID);
			mIMobile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
			mIMobile.start();
			mIMobile.setOnRequestListener(new AdViewRequestListener() {
				@Override
				public void onCompleted(AdRequestResult result, AdView sender) {
					// A later success sets the flag back, so IMOBILE can be chosen again.
					mIsIMobile = true;
				}

				@Override
				public void onFailed(AdRequestResult result, AdView sender) {
					//広告を表示する失敗した場合の処理を記述
					mIsIMobile = false;
					//ローテーションをリセット
					mAdWhirlLayout.adWhirlManager.resetRollover();
					//広告のローテーションのスレッドを開始
					mAdWhirlLayout.rotateThreadedDelayed();
					//広告を表示
					mAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(mAdWhirlLayout, adPriority(MICROAD)));
				}
			});
		}
		if(mMasAdView == null){
			//Setup the LayoutParam
			mMasAdView = new MasAdView(mActivity);
			mMasAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
			mMasAdView.setAuid(mActivity.getString(R.string.sid_mediba));
			mMasAdView.start();
		}
		
		if(mAmoAd == null){
			mAmoAd = new AMoAdView(mActivity);//Activityを親クラスへ渡して初期化
			mAmoAd.setInterval(12000); //ローテーションするときの時間を設定
			mAmoAd.setSid(amoad_sid);
			mAmoAd.requestFreshAd();//広告の更新を行う。
			//Setup the LayoutParam
			mAmoAd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1.0f));
		}
	}
	
	//呼び出す広告を選択する
	public ViewGroup adPriority(int i){
		//戻り値は広告要素
		ViewGroup adView = null;
		
		// After the first call, the loop runs at most twice. The first pass enters the switch at i
		// and falls from case to case until one sets searching false. If i matches no case, the
		// second pass starts at MICROAD, where AMOAD always ends the search.
		if(mInitAd){
			int ad = i ,count = 0;
			boolean searching = true;
			do{
				if(!searching) return adView;
				//表示できない広告は次の広告へフォールスルーする
				switch(ad){
				case MICROAD:
					adView = mMicroAdView;
					// One reload is tried when no redirect URL is loaded; if there is still none,
					// control falls into IMOBILE and a later case overwrites adView.
					if(mMicroAdView.mad.getRedirectUrl() == null) mMicroAdView.reload();
					if(mMicroAdView.mad.getRedirectUrl() != null){
						Log.i("ad","MicroAd");
						searching = false;
						break;
					}
				case IMOBILE:
					// Needs both a good last request and a locale country of JP, ignoring case;
					// for example, adPriority(IMOBILE) with mIsIMobile false and mIsMasAdView true
					// yields the MEDIBA view.
					if(mIsIMobile && mActivity.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("JP")){
						adView = mIMobile;
						Log.i("ad", "imobile");
						searching = false;
						break;
					}
				case MEDIBA:
					if(mIsMasAdView){
						adView = mMasAdView;
						Log.i("ad", "mediba");
						searching = false;
						break;
					}
				case AMOAD:
					adView = mAmoAd;
					Log.i("ad", "amoad");
					searching = false;
					break;
				case ADLANTIS:
					adView = mAdlantisView;
					Log.i("ad", "Adlantis");
					searching = false;
					break;
				default:
					break;
				}
				// Reached with searching still true only when ad matched no case, for example
				// adPriority(7); the retry from MICROAD then always ends the search.
				if(searching) ad = 0;
			}while(++count < 2);
		}else{
			// The first call skips all checks and the loop, returning the requested view directly,
			// or the MICROAD view for an unknown i.
			mInitAd = true;
			
			switch(i) {
			
			case MICROAD:
				adView = mMicroAdView;
				break;
			case IMOBILE:
					adView = mIMobile;
				break;
			case MEDIBA:
					adView = mMasAdView;
				break;	
			case AMOAD:
					adView = mAmoAd;
				break;
				
			case ADLANTIS:
				adView = mAdlantisView;
				break;
			default:
				adView = mMicroAdView;
				break;
			}
		}

		return adView;
	}

	/**
	 * Required by AdWhirlInterface; left empty.
	 */
	@Override
	public void adWhirlGeneric() {
	}

	
}
