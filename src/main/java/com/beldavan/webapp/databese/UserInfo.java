/*
 * Holds one row of the user-info table, together with the table and column names used by the open
 * helper and DAO, the fixed user id, and nullable fields with getters and setters. Boxed types let
 * null mean "not set", so the DAO's save writes only the fields that were assigned. It is
 * Serializable, so instances can be passed where that is required.
 */
package com.beldavan.webapp.databese;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * The value 0 is stored in the seed row's user_id, and the adapter's loadUserInfo selects on
	 * it, so the app reads that one seeded row.
	 */
	public static final int USER_ID = 0;  // ユーザーID

	public static final String TABLE_NAME = "tbl_user_info";
	/**
	 * Primary key. saveDto updates and delete removes rows matched on this column.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_USER_NAME = "user_name";
	public static final String COLUMN_USER_POINT01 = "user_point01";
	public static final String COLUMN_USER_POINT02 = "user_point02";
	public static final String COLUMN_USER_POINT03 = "user_point03";
	public static final String COLUMN_USER_POINT04 = "user_point04";
	public static final String COLUMN_USER_POINT05 = "user_point05";
	/**
	 * Created fourth, after _id, user_id and user_name, so the DAO reads device_id at cursor index
	 * 3 and country_code at index 4.
	 */
	public static final String COLUMN_USER_DEVICEID = "device_id";
	public static final String COLUMN_USER_COUNTRY_CODE = "country_code";	// 国コード2文字
	public static final String COLUMN_USER_PLAYTIME = "user_playtime";	// ゲームプレイタイム

	/** 管理用ID */
	private Long rowid = null;
	/**
	 * Field order here differs from column order. The DAO maps each field by cursor index: user_id
	 * 1, user_name 2, device_id 3, country_code 4, points 5 to 9, playtime 10.
	 */
	private String userName = null;
	private Integer userPoint01 = null;
	private Integer userPoint02 = null;
	private Integer userPoint03 = null;
	private Integer userPoint04 = null;
	private Integer userPoint05 = null;
	private String deviceId = null;
	private String countryCode = null;
	/**
	 * Matched against USER_ID by the query that loads the user, not against the primary key.
	 */
	private Integer userId = null;
	/**
	 * Long, read with getLong, although the column is declared int(11). SQLite stores integers of
	 * up to 64 bits whatever the declared width.
	 */
	private Long userPlaytime = null;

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
	 * @return userPoint02
	 */
	public Integer getUserPoint02() {
		return userPoint02;
	}

	/**
	 * @param userPoint02
	 */
	public void setUserPoint02(Integer userPoint02) {
		this.userPoint02 = userPoint02;
	}

	/**
	 * @return userPoint01
	 */
	public Integer getUserPoint01() {
		return userPoint01;
	}

	/**
	 * @param userPoint01
	 */
	public void setUserPoint01(Integer userPoint01) {
		this.userPoint01 = userPoint01;
	}

	/**
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            セットする userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            セットする deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return userId
	 */
	public Integer getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            セットする userId
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * @return countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            セットする countryCode
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}


	/**
	 * @return userPlaytime
	 */
	public Long getUserPlaytime() {
		return userPlaytime;
	}

	/**
	 * @param userPlaytime
	 */
	public void setUserPlaytime(Long userPlaytime) {
		this.userPlaytime = userPlaytime;
	}

	/**
	 * @return userPoint03
	 */
	public Integer getUserPoint03() {
		return userPoint03;
	}

	/**
	 * @param userPoint03
	 */
	public void setUserPoint03(Integer userPoint03) {
		this.userPoint03 = userPoint03;
	}

	/**
	 * @return userPoint05
	 */
	public Integer getUserPoint05() {
		return userPoint05;
	}

	/**
	 * @param userPoint05
	 */
	public void setUserPoint05(Integer userPoint05) {
		this.userPoint05 = userPoint05;
	}

	/**
	 * @return userPoint04
	 */
	public Integer getUserPoint04() {
		return userPoint04;
	}

	/**
	 * @param userPoint04
	 */
	public void setUserPoint04(Integer userPoint04) {
		this.userPoint04 = userPoint04;
	}

}
