/*
 * Wraps one writable SQLite connection and routes user-info and shop-item reads and writes to the
 * static DAO methods, passing them its open database. Call open before any load or save, and call
 * close when done. Close also releases the helper, so a closed instance is not reopened and a new
 * adapter is needed.
 */
package com.beldavan.webapp.databese;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseAdapter {

	private Context context = null;
	private DatabaseOpenHelper helper = null;
	private SQLiteDatabase db = null;

	// SQL文
	private static String sql = null;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            {@link Context コンテキスト}
	 */
	public DatabaseAdapter(Context context) {
		this.context = context;
		this.helper = new DatabaseOpenHelper(this.context);
	}

	/**
	 * データベースを開く
	 *
	 * @return 自分自身のインスタンス
	 * @throws SQLException
	 *             データベースのオープンに失敗時
	 */
	public DatabaseAdapter open() throws SQLException {
		// Closing the old connection first lets open be called again without keeping the previous
		// handle open.
		if (this.db != null) {
			db.close();
		}
		db = helper.getWritableDatabase();
		return this;
	}

	/**
	 * データベースを閉じる
	 * アプリ終了時には必ず、両方をcloseにすること
	 */
	public void close() {
		db.close();
		db = null;
		helper.close();
		helper = null;
	}


	/**
	 * ユーザー情報テーブル呼び出し
	 *
	 * @return ユーザー情報
	 */
	public UserInfo loadUserInfo() {
		// USER_ID is 0, so this filters on user_id = 0, which matches the single row seeded when
		// the tables are created.
		sql = ""
			+ "select * "
			+ " from "
			+ UserInfo.TABLE_NAME
			+ " where user_id = "
			+ UserInfo.USER_ID
			+ " ;";
		return UserInfoDao.loadByQuery(db, sql);
	}

	/**
	 * ユーザー情報テーブル保存
	 * @return 保存したユーザー情報
	 * @param dto uiコード引数
	 */
	public UserInfo saveUserInfo(UserInfo dto) {
		return UserInfoDao.saveDto(db, dto);
	}

	/**
	 * ショップアイテム呼び出し
	 *
	 * @return アイテムリスト
	 */
	public List<ShopItem> loadShopItems() {
		sql = ""
			+ " select * "
			+ " from "
			+ ShopItem.TABLE_NAME
			+ ";";
		return ShopItemDao.getList(db, sql);
	}

	/**
	 * ショップアイテム呼び出し
	 * @param productId
	 * @return 一つのアイテム
	 */
	public ShopItem loadShopItemByProductId(String productId) {
		// シングルクォートをエスケープしてSQL文に埋め込む
		sql = ""
			+ "select * "
			+ " from "
			+ ShopItem.TABLE_NAME
			+ " where "
			+ ShopItem.COLUMN_MARKET_ID
			+ " = '" + String.valueOf(productId).replace("'", "''")
			+ "' ;";
		// For a product id of a'b the clause becomes market_id = 'a''b', and a null id becomes the
		// text null. Only the first matching row is returned, or null when none match.
		return ShopItemDao.loadByQuery(db, sql);
	}

	/**
	 * ショップアイテム保存
	 * @param dto
	 * @return 保存したアイテム
	 */
	public ShopItem saveShopItem(ShopItem dto) {
		return ShopItemDao.saveDto(db, dto);
	}

}
