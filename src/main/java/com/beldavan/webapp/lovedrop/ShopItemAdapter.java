/*
 * Builds one list row per shop item. Rows are inflated from shop_list or reused. Each row's image
 * view is resized to a fixed banner size computed once in the constructor, and its picture is
 * chosen from the item's market id.
 */
package com.beldavan.webapp.lovedrop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.beldavan.android.utility.Util;
import com.beldavan.lovedrop.R;
import com.beldavan.webapp.databese.ShopItem;

import java.util.List;

public class ShopItemAdapter extends ArrayAdapter<ShopItemBean> {

	 /**
	  * Row image size in pixels, set once in the constructor and applied to every row.
	  */
	 int layoutH=0;
	 int layoutW=0;
	public ShopItemAdapter(Activity activity, List<ShopItemBean> objects) {
		super(activity, 0, objects);
		layoutW=(int)(Util.getDisplay().getWidth()*0.9f);
		// Keeps a 480:100 banner ratio at 90% of display width; e.g. a width of 1080 gives layoutW
		// 972 and layoutH (972/480)*100 = 202.5, truncated to 202.
		layoutH=(int)((layoutW/480f)*100f);
	}
	 public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated only when no recycled view is offered; reused rows carry old
			// state, so the steps below reset it.
			if(null==convertView){
				convertView = Util.inflater.inflate(R.layout.shop_list, null);
			}
			ShopItemBean o = getItem(position);
			// Background and image are cleared first so a recycled row never shows the previous
			// item's picture.
			convertView.setBackgroundDrawable(null);
			((ImageView) convertView.findViewById(R.id.iv_ac)).getLayoutParams().width=layoutW;
			((ImageView) convertView.findViewById(R.id.iv_ac)).getLayoutParams().height=layoutH;
			((ImageView) convertView.findViewById(R.id.iv_ac)).setImageDrawable(null);
			if(null!=o){
				ShopItem si=o.getShopItem();
				// Market ids are compared ignoring case, and the first match wins;
				// lovedrop_point_vl5 and any unmatched id leave the image empty.
				if(si.getMarketId().equalsIgnoreCase("lovedrop_point_vl1"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_500pt);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_point_vl2"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_1800pt);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_point_vl3"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_3000pt);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_point_vl4"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_5000pt);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_point_vl5"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageDrawable(null);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_ad_free"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_remove_ad);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_gallery"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_gallery);
				else if(si.getMarketId().equalsIgnoreCase("lovedrop_point_2x"))((ImageView) convertView.findViewById(R.id.iv_ac)).setImageResource(R.drawable.shop_point2x);
			}

			return convertView;
		}
}
