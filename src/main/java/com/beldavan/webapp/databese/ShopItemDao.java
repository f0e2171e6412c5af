/*
 * Static helpers that move ShopItem objects in and out of the shop-item table over an already open
 * SQLiteDatabase. Saves insert or update, then re-read the row. Queries wrap a cursor that is
 * closed in finally. getDto maps one cursor row by column position, so every select must return
 * the table's full column set in created order.
 */
package com.beldavan.webapp.databese;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ShopItemDao {

	/**
	 * dtoの保存 *
	 *
	 * @param db SQLite
	 * @param dto Object
	 * @return dto, name="読み取った情報"
	 */
	public static ShopItem saveDto(SQLiteDatabase db, ShopItem dto) {
		ShopItem result = null;
		try {
			ContentValues val = new ContentValues();
			// Only non-null fields are written. An update therefore leaves unchanged any column
			// the dto does not set, and an insert leaves such columns at their default null.
			if (dto.getItemId() != null) {
				val.put(ShopItem.COLUMN_ITEM_ID, dto.getItemId());
			}
			if (dto.getItemCategoryId() != null) {
				val.put(ShopItem.COLUMN_ITEM_CATEGORY_ID, dto.getItemCategoryId());
			}
			if (dto.getMarketId() != null) {
				val.put(ShopItem.COLUMN_MARKET_ID, dto.getMarketId());
			}
			if (dto.getItemPoint01() != null) {
				val.put(ShopItem.COLUMN_ITEM_POINT01, dto.getItemPoint01());
			}
			if (dto.getItemPoint02() != null) {
				val.put(ShopItem.COLUMN_ITEM_POINT02, dto.getItemPoint02());
			}
			if (dto.getItemBuyCount() != null) {
				val.put(ShopItem.COLUMN_ITEM_BUY_COUNT, dto.getItemBuyCount());
			}
			if (dto.getItemUpdatetime() != null) {
				val.put(ShopItem.COLUMN_ITEM_UPDATETIME, dto.getItemUpdatetime());
			}

			Long id = dto.getRowid();
			// A null rowid means a new row. insert returns the new rowid, or -1 on failure; in
			// that case loadById finds nothing and null is returned.
			if (id == null) {
				id = db.insert(ShopItem.TABLE_NAME, null, val);
			} else {
				db.update(ShopItem.TABLE_NAME, val,
					ShopItem.COLUMN_ID + "=?",
					new String[] { String.valueOf(id) });
			}
			// Re-reading returns the stored row with its rowid, so callers keep using the returned
			// object rather than the one passed in. Any exception inside the try also yields null.
			result = loadById(db, id);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * dtoの削除 *
	 *
	 * @param db SQLite
	 * @param dto Object
	 * @return 0が削除失敗、-1がsql例外
	 */
	public static int delete(SQLiteDatabase db, ShopItem dto) {
		// The value stays -1 only when delete throws. Otherwise it is the number of rows removed,
		// which is 0 when no row has that rowid.
		int rowNum = -1;
		try {
			rowNum = db.delete(ShopItem.TABLE_NAME, ShopItem.COLUMN_ID + "=?",
				new String[] { String.valueOf(dto.getRowid()) });
		} catch (Exception e) {
		}
		return rowNum;
	}

	/**
	 * SQLiteから呼び出し *
	 *
	 * @param db SQLite
	 * @param id rowid
	 * @return dto if exists, otherwise null
	 */
	public static ShopItem loadById(SQLiteDatabase db, Long id) {
		ShopItem dto = null;
		Cursor c = null;
		try {
			c = db.query(ShopItem.TABLE_NAME, null, ShopItem.COLUMN_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null);
			// moveToFirst is false on an empty result, which leaves dto null.
			if (c.moveToFirst())
				dto = getDto(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dto;
	}

	/**
	 * dto呼び出し *
	 *
	 * @param db SQLite
	 * @param sql string
	 * @return dto if exists, otherwise null
	 */
	public static ShopItem loadByQuery(SQLiteDatabase db, String sql) {
		ShopItem dto = null;
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (c.moveToFirst())
				dto = getDto(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dto;
	}

	/**
	 * dtoリスト呼び出し *
	 *
	 * @param db SQLite
	 * @param sql string
	 * @return dto list, empty if none
	 */
	public static List<ShopItem> getList(SQLiteDatabase db, String sql) {
		List<ShopItem> list = new ArrayList<ShopItem>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			// moveToFirst positions the cursor on the first row, which the private getList relies
			// on. With no rows, the empty list created above is returned.
			if (c.moveToFirst())
				list = getList(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * dtoリストの呼び出しの為の処理 *
	 *
	 * @param c Cursor
	 * @return dto list
	 */
	private static List<ShopItem> getList(Cursor c) {
		List<ShopItem> list = new ArrayList<ShopItem>();

		// Reads from the current row to the end, adding one dto per row. For three rows it adds
		// three items and stops once moveToNext passes the last row.
		while (c.isAfterLast() == false) {
			list.add(getDto(c));
			c.moveToNext();  // カーソルを先頭行から次の行へ
		}

		return list;
	}


	/**
	 * dtoの呼び出しの為の処理 *
	 *
	 * @param c Cursor
	 * @return dto
	 */
	private static ShopItem getDto(Cursor c) {
		ShopItem dto = new ShopItem();
		// Index 0 is _id. The isNull checks keep an SQL null as a Java null, where getInt would
		// return 0.
		dto.setRowid(c.getLong(0));
		dto.setItemId(c.isNull(1) ? null : c.getInt(1));
		dto.setMarketId(c.getString(2));
		dto.setItemCategoryId(c.isNull(3) ? null : c.getInt(3));
		dto.setItemPoint01(c.isNull(4) ? null : c.getInt(4));
		dto.setItemPoint02(c.isNull(5) ? null : c.getInt(5));
		dto.setItemBuyCount(c.isNull(6) ? null : c.getInt(6));
		dto.setItemUpdatetime(c.getString(7));
		return dto;
	}

}
