/*
 * Static helpers that move UserInfo objects in and out of the user-info table over an open
 * SQLiteDatabase. saveDto writes the non-null fields by insert or update, then reads the row back
 * through loadById. The query methods run SQL, wrap the cursor and close it in finally. getDto
 * maps one cursor row by position, so queries must select all columns in created order.
 */
package com.beldavan.webapp.databese;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {

	/**
	 * dtoの保存 *
	 *
	 * @param db SQLite
	 * @param dto Object
	 * @return dto, name="読み取った情報"
	 */
	public static UserInfo saveDto(SQLiteDatabase db, UserInfo dto) {
		UserInfo result = null;
		try {
			ContentValues val = new ContentValues();
			// Each check skips null fields. An update keeps the stored value for any field the dto
			// leaves unset, and an insert leaves it null.
			if (dto.getUserId() != null) {
				val.put(UserInfo.COLUMN_USER_ID, dto.getUserId());
			}
			if (dto.getUserName() != null) {
				val.put(UserInfo.COLUMN_USER_NAME, dto.getUserName());
			}
			if (dto.getDeviceId() != null) {
				val.put(UserInfo.COLUMN_USER_DEVICEID, dto.getDeviceId());
			}
			if (dto.getCountryCode() != null) {
				val.put(UserInfo.COLUMN_USER_COUNTRY_CODE, dto.getCountryCode());
			}
			if (dto.getUserPoint01() != null) {
				val.put(UserInfo.COLUMN_USER_POINT01, dto.getUserPoint01());
			}
			if (dto.getUserPoint02() != null) {
				val.put(UserInfo.COLUMN_USER_POINT02, dto.getUserPoint02());
			}
			if (dto.getUserPoint03() != null) {
				val.put(UserInfo.COLUMN_USER_POINT03, dto.getUserPoint03());
			}
			if (dto.getUserPoint04() != null) {
				val.put(UserInfo.COLUMN_USER_POINT04, dto.getUserPoint04());
			}
			if (dto.getUserPoint05() != null) {
				val.put(UserInfo.COLUMN_USER_POINT05, dto.getUserPoint05());
			}
			if (dto.getUserPlaytime() != null) {
				// Playtime is put as a Long, which matches the getLong read in getDto.
				val.put(UserInfo.COLUMN_USER_PLAYTIME, dto.getUserPlaytime());
			}

			Long id = dto.getRowid();
			// Without a rowid a row is inserted. insert returns its rowid, or -1 on failure;
			// loadById(-1) then finds no row, so null comes back.
			if (id == null) {
				id = db.insert(UserInfo.TABLE_NAME, null, val);
			} else {
				// The returned row count is not used. The re-read below decides the result, which
				// is null when no row has that rowid.
				db.update(UserInfo.TABLE_NAME, val, UserInfo.COLUMN_ID
					+ "=?", new String[] { String.valueOf(id) });
			}
			// Returns the stored row, including its rowid, so later saves of the returned object
			// update it instead of inserting again. An exception anywhere above leaves result
			// null.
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
	public static int delete(SQLiteDatabase db, UserInfo dto) {
		// Stays -1 only when delete throws. Otherwise it holds the count of removed rows, which is
		// 0 when none match.
		int rowNum = -1;
		try {
			rowNum = db.delete(UserInfo.TABLE_NAME, UserInfo.COLUMN_ID + "=?",
				new String[] { String.valueOf(dto.getRowid()) });
		} catch (Exception e) {
		}
		return rowNum;
	}

	/**
	 * dto呼び出し *
	 *
	 * @param db SQLite
	 * @param id rowid
	 * @return dto if exists, otherwise null
	 */
	public static UserInfo loadById(SQLiteDatabase db, Long id) {
		UserInfo dto = null;
		Cursor c = null;
		try {
			c = db.query(UserInfo.TABLE_NAME, null, UserInfo.COLUMN_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null);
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
	public static UserInfo loadByQuery(SQLiteDatabase db, String sql) {
		UserInfo dto = null;
		Cursor c = null;
		try {
			// The SQL is run as given, with no bound arguments. Only the first row becomes the
			// result, and an empty result gives null.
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
	public static List<UserInfo> getList(SQLiteDatabase db, String sql) {
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			// The empty list is kept when moveToFirst finds no rows. Otherwise the private
			// overload walks the rows from the first one.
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
	private static List<UserInfo> getList(Cursor c) {
		List<UserInfo> list = new ArrayList<UserInfo>();

		// Adds one dto per remaining row. For two rows it reads row 0, then row 1, and then
		// isAfterLast ends the loop.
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
	private static UserInfo getDto(Cursor c) {
		UserInfo dto = new UserInfo();
		// Index order follows the create statement. isNull keeps an SQL null from turning into 0
		// for user_id, the points and playtime.
		dto.setRowid(c.getLong(0));
		dto.setUserId(c.isNull(1) ? null : c.getInt(1));
		dto.setUserName(c.getString(2));
		dto.setDeviceId(c.getString(3));
		dto.setCountryCode(c.getString(4));
		dto.setUserPoint01(c.isNull(5) ? null : c.getInt(5));
		dto.setUserPoint02(c.isNull(6) ? null : c.getInt(6));
		dto.setUserPoint03(c.isNull(7) ? null : c.getInt(7));
		dto.setUserPoint04(c.isNull(8) ? null : c.getInt(8));
		dto.setUserPoint05(c.isNull(9) ? null : c.getInt(9));
		dto.setUserPlaytime(c.isNull(10) ? null : c.getLong(10));
		return dto;
	}

}
