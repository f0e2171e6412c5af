/*
 * Creates the app's SQLite file on first open. Inside one transaction it builds the user-info
 * table and inserts one row describing this device, then builds the shop-item table and inserts
 * seven fixed product rows. The DAOs read these tables by column position, so the column order
 * written here is the order their getDto methods expect. The context kept from the constructor
 * supplies the device id and locale during creation.
 */
package com.beldavan.webapp.databese;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	/**
	 * DB_NAME names the file SQLiteOpenHelper opens, and onCreate runs only when that file does
	 * not yet exist. Raising DB_VER makes the helper call onUpgrade, which leaves the schema as it
	 * is.
	 */
	private static final String DB_NAME = "db_lovedrop";
	private static final int DB_VER = 1;
	private Context context = null;

	/**
	 * Reused for both create statements, with setLength(0) clearing it between them.
	 */
	private StringBuilder createSql;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            {@link Context コンテキスト}
	 */
	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Field order per row is item_id, market_id, category, point01, point02, buy_count,
		// updatetime. The loop below puts them by these indexes. The -2 in point01 equals
		// ShopItem.MARKET_VALUE.
		String[][] shopItems = {
				{ "2010", "lovedrop_gallery", "0", "-2", "-1", "0", "00000000" }  // ギャラリー購入
				, { "2020", "lovedrop_point_2x", "0", "-2", "-1", "0", "00000000" }  // 2倍ボーナス購入
				, { "2030", "lovedrop_ad_free", "0", "-2", "-1", "0", "00000000" }  // 広告無し購入
				, { "3010", "lovedrop_point_vl1", "1", "-2", "-1", "0", "00000000" }  // VLボーナス
				, { "3020", "lovedrop_point_vl2", "1", "-2", "-1", "0", "00000000" }  // VLボーナス
				, { "3030", "lovedrop_point_vl3", "1", "-2", "-1", "0", "00000000" }  // VLボーナス
				, { "3040", "lovedrop_point_vl4", "1", "-2", "-1", "0", "00000000" }  // VLボーナス
		};

		// Everything up to setTransactionSuccessful is all-or-nothing. If any step throws,
		// endTransaction rolls back, and neither table nor any seed row is kept.
		db.beginTransaction();
		try {
			createSql = new StringBuilder();
			// ユーザー情報保存用テーブル作成
			createSql.append("create table ");
			createSql.append(UserInfo.TABLE_NAME);
			createSql.append(" (");
			createSql.append(UserInfo.COLUMN_ID);
			createSql.append(" integer primary key autoincrement,");
			createSql.append(UserInfo.COLUMN_USER_ID);
			// int(11) contains INT, so SQLite gives the column integer affinity, and the string
			// values inserted below are stored as integers.
			createSql.append(" int(11) default null,");
			createSql.append(UserInfo.COLUMN_USER_NAME);
			createSql.append(" varchar(23) default null,");
			createSql.append(UserInfo.COLUMN_USER_DEVICEID);
			createSql.append(" varchar(255) default null,");
			createSql.append(UserInfo.COLUMN_USER_COUNTRY_CODE);
			createSql.append(" varchar(255) default null,");
			createSql.append(UserInfo.COLUMN_USER_POINT01);
			createSql.append(" int(11) default null,");
			createSql.append(UserInfo.COLUMN_USER_POINT02);
			createSql.append(" int(11) default null,");
			createSql.append(UserInfo.COLUMN_USER_POINT03);
			createSql.append(" int(11) default null,");
			createSql.append(UserInfo.COLUMN_USER_POINT04);
			createSql.append(" int(11) default null,");
			createSql.append(UserInfo.COLUMN_USER_POINT05);
			createSql.append(" int(11) default null,");
			createSql.append(UserInfo.COLUMN_USER_PLAYTIME);
			createSql.append(" int(11) default null");
			createSql.append(")");
			db.execSQL(createSql.toString());


			// 初期登録用データ作成
			ContentValues ui = new ContentValues();
			// The "" + prefix turns every value into a String, so a null device id or country is
			// stored as the text null.
			ui.put(UserInfo.COLUMN_USER_ID, "" + UserInfo.USER_ID);
			ui.put(UserInfo.COLUMN_USER_NAME, "" + Build.MODEL);
			// Reading the device id needs the phone-state permission. A failure here throws out of
			// onCreate and rolls back the transaction.
			ui.put(UserInfo.COLUMN_USER_DEVICEID, "" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			// The locale country is normally a two-letter code and can be empty when the locale
			// has none.
			ui.put(UserInfo.COLUMN_USER_COUNTRY_CODE, "" + context.getResources().getConfiguration().locale.getCountry());
			ui.put(UserInfo.COLUMN_USER_POINT01, "" + 0);
			ui.put(UserInfo.COLUMN_USER_POINT02, "" + 0);
			ui.put(UserInfo.COLUMN_USER_POINT03, "" + 0);
			ui.put(UserInfo.COLUMN_USER_POINT04, "" + 0);
			ui.put(UserInfo.COLUMN_USER_POINT05, "" + 0);
			ui.put(UserInfo.COLUMN_USER_PLAYTIME, "" + 0);

			db.insert(UserInfo.TABLE_NAME, null, ui);

			// ショップテーブル作成
			createSql.setLength(0);
			createSql.append("create table ");
			createSql.append(ShopItem.TABLE_NAME);
			createSql.append(" (");
			createSql.append(ShopItem.COLUMN_ID);
			createSql.append(" integer primary key autoincrement,");
			createSql.append(ShopItem.COLUMN_ITEM_ID);
			createSql.append(" int(11) default null,");
			createSql.append(ShopItem.COLUMN_MARKET_ID);
			createSql.append(" varchar(255) default null,");
			createSql.append(ShopItem.COLUMN_ITEM_CATEGORY_ID);
			createSql.append(" int(11) default null,");
			createSql.append(ShopItem.COLUMN_ITEM_POINT01);
			createSql.append(" int(11) default null,");
			createSql.append(ShopItem.COLUMN_ITEM_POINT02);
			createSql.append(" int(11) default null,");
			createSql.append(ShopItem.COLUMN_ITEM_BUY_COUNT);
			createSql.append(" int(11) default null,");
			createSql.append(ShopItem.COLUMN_ITEM_UPDATETIME);
			createSql.append(" varchar(255) default null");
			createSql.append(" )");
			db.execSQL(createSql.toString());

			// Each row becomes one insert, with the fields taken by index. insert returns -1 on
			// failure instead of throwing, so a row that fails does not stop the loop.
			for (String[] shopItem : shopItems) {
				// 初期登録用データ作成
				ContentValues values = new ContentValues();
				values.put(ShopItem.COLUMN_ITEM_ID, shopItem[0]);
				values.put(ShopItem.COLUMN_MARKET_ID, shopItem[1]);
				values.put(ShopItem.COLUMN_ITEM_CATEGORY_ID, shopItem[2]);
				values.put(ShopItem.COLUMN_ITEM_POINT01, shopItem[3]);
				values.put(ShopItem.COLUMN_ITEM_POINT02, shopItem[4]);
				values.put(ShopItem.COLUMN_ITEM_BUY_COUNT, shopItem[5]);
				values.put(ShopItem.COLUMN_ITEM_UPDATETIME, shopItem[6]);

				db.insert(ShopItem.TABLE_NAME, null, values);
			}


			// Must come after the last insert, because endTransaction commits only when this flag
			// has been set.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
