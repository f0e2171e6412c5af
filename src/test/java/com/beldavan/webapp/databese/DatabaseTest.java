/*
 * Checks DatabaseAdapter's saves and lookups, and the DAOs' delete and list calls, against the
 * rows a newly opened database holds: one user row and seven shop rows, as the counts below work
 * out. Each test opens the adapter before it runs and closes it after.
 */
package com.beldavan.webapp.databese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local data: the user row and the shop rows */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private DatabaseAdapter adapter;

	@Before
	public void open() {
		adapter = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		adapter.close();
	}

	@Test
	public void partialSaveKeepsTheStoredFields() {
		UserInfo stored = adapter.loadUserInfo();
		// The change has only the row id and point02 set, and the saved result must keep the
		// stored name and point01, so a save leaves the fields that are not set as they were
		// stored.
		UserInfo change = new UserInfo();
		change.setRowid(stored.getRowid());
		change.setUserPoint02(42);
		UserInfo saved = adapter.saveUserInfo(change);
		assertEquals(42, (int) saved.getUserPoint02());
		assertEquals(stored.getUserName(), saved.getUserName());
		assertEquals(stored.getUserPoint01(), saved.getUserPoint01());

		ShopItem item = new ShopItem();
		item.setRowid(adapter.loadShopItemByProductId("lovedrop_gallery").getRowid());
		item.setItemBuyCount(3);
		ShopItem savedItem = adapter.saveShopItem(item);
		assertEquals(3, (int) savedItem.getItemBuyCount());
		assertEquals("lovedrop_gallery", savedItem.getMarketId());
		// The item id was never set on the change, so 2010 can only come from the stored row.
		assertEquals(2010, (int) savedItem.getItemId());

		// A new user with only a name set: point04 comes back null, so nothing fills in fields
		// that were never given.
		UserInfo bare = new UserInfo();
		bare.setUserName("bare");
		assertNull(adapter.saveUserInfo(bare).getUserPoint04());
	}

	@Test
	public void productIdsWithQuotesAreFoundAndMissingOnesAnswerNull() {
		// The quotes are matched literally: this id matches no row, so the lookup answers null.
		assertNull(adapter.loadShopItemByProductId("x' or '1'='1"));
		assertNull(adapter.loadShopItemByProductId("no_such_item"));
		ShopItem item = new ShopItem();
		item.setMarketId("it's");
		item.setItemCategoryId(1);
		adapter.saveShopItem(item);
		assertEquals("it's", adapter.loadShopItemByProductId("it's").getMarketId());
		assertNull(adapter.loadShopItemByProductId("it's").getItemBuyCount());
		// The seven rows that were there, plus the one saved above.
		assertEquals(8, adapter.loadShopItems().size());
	}

	@Test
	public void deleteRemovesOneRowAndListsShowTheRest() {
		// A second connection for the DAO calls, closed at the end of the test; the adapter is
		// closed in close().
		SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ShopItem item = adapter.loadShopItemByProductId("lovedrop_point_vl4");
		assertEquals(1, ShopItemDao.delete(db, item));
		// Deleting the same row again removes nothing, so delete reports the number of rows
		// removed and does not throw.
		assertEquals(0, ShopItemDao.delete(db, item));
		// Seven rows minus the one deleted; a query that matches nothing gives an empty list, not
		// null.
		assertEquals(6, ShopItemDao.getList(db, "select * from tbl_shop_item").size());
		assertEquals(0, ShopItemDao.getList(db, "select * from tbl_shop_item where _id < 0").size());

		UserInfo user = adapter.loadUserInfo();
		assertEquals(1, UserInfoDao.getList(db, "select * from tbl_user_info").size());
		assertEquals(1, UserInfoDao.delete(db, user));
		// With the only user row gone, loadUserInfo answers null.
		assertNull(adapter.loadUserInfo());
		db.close();
	}
}
