/*
 * Wraps one ShopItem for the shop list adapter; the constructor and setter only store the
 * reference.
 */
package com.beldavan.webapp.lovedrop;

import com.beldavan.webapp.databese.ShopItem;

public class ShopItemBean {
	private ShopItem shopItem=null;

	public ShopItemBean(ShopItem si) {
		setShopItem(si);
	}

	public ShopItem getShopItem() {
		return shopItem;
	}

	public void setShopItem(ShopItem shopItem) {
		this.shopItem = shopItem;
	}


}
