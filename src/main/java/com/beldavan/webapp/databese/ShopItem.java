/*
 * Holds one row of the shop-item table, together with the table and column names shared by the
 * open helper and the DAO, a few integer codes, and nullable fields with getters and setters.
 * Boxed types let null mean "not set", and the DAO's save skips such fields instead of writing
 * them. It is Serializable, so instances can be passed where that is required.
 */
package com.beldavan.webapp.databese;

import java.io.Serializable;

public class ShopItem implements Serializable {

	/**
	 * TRUE, FALSE and UNDECIDED are 1, 0 and -1. The seed rows store -1 in point02, the same value
	 * as UNDECIDED.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	public static final int UNDECIDED = -1;

	/**
	 * Purchase-kind codes numbered 0 to 3: two by cash and two by points.
	 */
	public static final int BY_CASH01 = 0;  // お金で購入(ドルなど)
	public static final int BY_CASH02 = 1;
	public static final int BY_POINT01 = 2;  // ポイントで購入
	public static final int BY_POINT02 = 3;

	/**
	 * Every seed row puts this value, -2, in item_point01.
	 */
	public static final int MARKET_VALUE = -2;  // ポイント、マーケットで買うもの保存用

	public static final String TABLE_NAME = "tbl_shop_item";
	/**
	 * Primary key column. The DAO matches rows on it and reads it as cursor index 0.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ITEM_ID = "item_id";
	public static final String COLUMN_MARKET_ID = "market_id";
	public static final String COLUMN_ITEM_CATEGORY_ID = "item_category_id";
	public static final String COLUMN_ITEM_POINT01 = "item_point01";
	public static final String COLUMN_ITEM_POINT02 = "item_point02";
	public static final String COLUMN_ITEM_BUY_COUNT = "item_buy_count";
	public static final String COLUMN_ITEM_UPDATETIME = "item_updatetime";


	/** 管理用ID */
	private Long rowid = null;
	/**
	 * The DAO's getDto reads each field by cursor index in created column order: item_id 1,
	 * market_id 2, category 3, point01 4, point02 5, buy count 6, update time 7.
	 */
	private Integer itemId = null;   /* item ID */
	private String marketId = null;   /* マーケットの商品ID */
	private Integer itemCategoryId = null;  /* item カテゴリID */
	private Integer itemPoint01 = null;  /* -2 マーケットからアイテム建てる時*/
	private Integer itemPoint02 = null;
	private Integer itemBuyCount = null;
	private String itemUpdatetime = null;

	/**
	 * @return rowid
	 */
	public Long getRowid() {
		return rowid;
	}

	/**
	 * @param rowid
	 *            セットする rowid
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}


	/**
	 * @return itemId
	 */
	public Integer getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 */
	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return itemCategoryId
	 */
	public Integer getItemCategoryId() {
		return itemCategoryId;
	}

	/**
	 * @param itemCategoryId
	 */
	public void setItemCategoryId(Integer itemCategoryId) {
		this.itemCategoryId = itemCategoryId;
	}

	/**
	 * @return itemPoint01
	 */
	public Integer getItemPoint01() {
		return itemPoint01;
	}

	/**
	 * @param itemPoint01
	 */
	public void setItemPoint01(Integer itemPoint01) {
		this.itemPoint01 = itemPoint01;
	}

	/**
	 * @return itemPoint02
	 */
	public Integer getItemPoint02() {
		return itemPoint02;
	}

	/**
	 * @param itemPoint02
	 */
	public void setItemPoint02(Integer itemPoint02) {
		this.itemPoint02 = itemPoint02;
	}

	/**
	 * @return itemBuyCount
	 */
	public Integer getItemBuyCount() {
		return itemBuyCount;
	}

	/**
	 * @param itemBuyCount
	 */
	public void setItemBuyCount(Integer itemBuyCount) {
		this.itemBuyCount = itemBuyCount;
	}

	/**
	 * @return itemUpdatetime
	 */
	public String getItemUpdatetime() {
		return itemUpdatetime;
	}

	/**
	 * @param itemUpdatetime
	 */
	public void setItemUpdatetime(String itemUpdatetime) {
		this.itemUpdatetime = itemUpdatetime;
	}

	/**
	 * @return marketId
	 */
	public String getMarketId() {
		return marketId;
	}

	/**
	 * @param marketId
	 */
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}


}
