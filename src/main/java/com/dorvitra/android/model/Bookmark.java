/*
 * Stores a tree of page and folder bookmarks in a local database, where each row points to its
 * parent by ParentId and keeps its place among its siblings in [Index]. Every static method opens
 * its own helper on the bookmark database and closes it before returning, and fromMap turns a
 * query row into an object. The Type column holds the in-memory type minus one, so page 1 is
 * stored as 0 and folder 2 as 1, and fromMap maps it back. Deleting a folder removes its whole
 * subtree and closes the gap in sibling indexes.
 */
package com.dorvitra.android.model;

import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.db.NewsDbHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class Bookmark {
	/**
	 * id
	 */
	public int id;
	/**
	 * 父节点id
	 */
	public int parentId;
	/**
	 * 标签名
	 */
	public String name;

	/**
	 * 链接地址
	 */
	public String url;

	/**
	 * 索引
	 */
	public int index;

	/**
	 * 标签类型
	 */
	public int type;
	/**
	 * 更新时间
	 */
	public Date updateTime;
	/**
	 * 表示是否为缓存信息
	 */
	public boolean cached;

	/**
	 * 通过字典解析Bookmark对象
	 * 
	 * @param map
	 * @param cached
	 *            表示是否是缓存数据读取
	 * @return
	 */
	public static Bookmark fromMap(HashMap<String, Object> map, boolean cached) {
		// Returns null for a null or empty map and for any row whose values fail to parse.
		Bookmark bookmark = null;
		if (map != null && map.size() != 0) {
			bookmark = new Bookmark();
			try {
				bookmark.id = Utility
						.parseInt(map.get("Id"));
				bookmark.parentId = Utility.parseInt(map
						.get("ParentId"));
				bookmark.name = (String) map.get("Name");
				bookmark.url = (String) map.get("Url");
				bookmark.index = Utility.parseInt(map
						.get("Index"));
				int type = Utility.parseInt(map.get("Type"));
				int bType = BookmarkType.TYPE_PAGE;
				// Stored 0 maps back to page and 1 to folder; any other stored value also becomes
				// a page.
				if (type == 0) {
					bType = BookmarkType.TYPE_PAGE;
				} else if (type == 1) {
					bType = BookmarkType.TYPE_FOLDER;
				}
				bookmark.type = bType;
				// UpdateTime holds milliseconds since the epoch, written from
				// System.currentTimeMillis on save and update.
				bookmark.updateTime = new Date(Utility.parseLong(map
						.get("UpdateTime")));

				bookmark.cached = cached;
			} catch (Exception e) {
				bookmark = null;
			}

		}
		return bookmark;
	}

	/**
	 * 删除书签
	 * 
	 * @param id
	 */
	public static void deleteBookmark(int id) {
		NewsDbHelper dbHelper = NewsDbHelper.open("bookmark.db");
		if (dbHelper != null) {
			Bookmark bookmark = getBookmark(id);
			// Sibling indexes above the removed one shift down by one, so removing index 2 among 0
			// to 4 renumbers 3 and 4 to 2 and 3; the row itself is then deleted by id even when it
			// could not be read.
			if (bookmark != null) {
				// Subfolders are found by the stored folder value 1 and deleted recursively first,
				// so their own children go before the direct children are removed in one
				// statement.
				if (bookmark.type == BookmarkType.TYPE_FOLDER) {
					// 如果是目录,获取所有子目录，逐一删除
					ArrayList<HashMap<String, Object>> childrenMap = dbHelper
							.query(String
									.format(
											"select Id from Bookmark where ParentId=%d and Type=%d",
											bookmark.id,
											BookmarkType.TYPE_FOLDER - 1));
					if (childrenMap != null && childrenMap.size() > 0) {
						for (int i = 0; i < childrenMap.size(); i++) {
							deleteBookmark(Utility.parseInt(childrenMap.get(i)
									.get("Id")));
						}
					}
					// 删除底下所有子项，如果有
					dbHelper.executeNonQuery(String.format(
							"delete from Bookmark where ParentId=%d",
							bookmark.id));
				}
				// 索引调整
				dbHelper.executeNonQuery(String
						.format(
								"update Bookmark set [Index]=[Index]-1 where ParentId=%d and [Index]>%d",
								bookmark.parentId, bookmark.index));
			}
			// 删除主项
			dbHelper.executeNonQuery(String.format(
					"delete from Bookmark where Id=%d", id));
			dbHelper.close();
		}
	}

	/**
	 * 保存到数据库
	 * 
	 * @param bookmark
	 */
	public static void saveBookmark(Bookmark bookmark) {
		NewsDbHelper dbHelper = NewsDbHelper.open("bookmark.db");
		if (dbHelper != null) {
			// 这个根据parentId去获取索引，获取当前item的最大索引+1，
			// 然后增加项目
			ArrayList<HashMap<String, Object>> nodesInDb = dbHelper
					.query(String
							.format(
									"select max([Index]) MAXINDEX from Bookmark where ParentId=%d",
									bookmark.parentId));
			// The new item goes after its last sibling: a stored maximum of 4 gives it index 5.
			if (nodesInDb != null && nodesInDb.size() > 0) {
				// 最大索引
				bookmark.index = Utility.parseInt(nodesInDb.get(0).get(
						"MAXINDEX")) + 1;
			}
			// Single quotes are doubled so the values stay inside the SQL string literals; a null
			// or empty name or url is written as an empty string.
			String bmName = StringUtil.stringIsEmpty(bookmark.name) ? ""
					: bookmark.name.replace("'", "''");
			String bmUrl = StringUtil.stringIsEmpty(bookmark.url) ? ""
					: bookmark.url.replace("'", "''");
			// 检测是否存在相同的记录
			nodesInDb = dbHelper.query(String
					.format(
							"select * from Bookmark where Name='%s' and Url='%s' and Type=%d and ParentId=%d",
							bmName, bmUrl, bookmark.type - 1, bookmark.parentId));
			// Inserts only when no row with the same name, url, type and parent exists, so saving
			// a duplicate does nothing.
			if (nodesInDb == null || nodesInDb.size() == 0) {
				// 原来没存在保存的项
				dbHelper
						.executeNonQuery(String
								.format(
										"insert into Bookmark (ParentId,Name,Url,[Index],Type,UpdateTime) values (%d,'%s','%s',%d,%d,%d)",
										bookmark.parentId, bmName, bmUrl,
										bookmark.index, bookmark.type - 1,
										System.currentTimeMillis()));
			}
			dbHelper.close();
		}
	}

	/**
	 * 列表子项
	 * 
	 * @param parentId
	 *            父节点
	 * @return
	 */
	public static ArrayList<Bookmark> listChildren(int parentId) {
		// Returns null when no rows match; rows with a negative Id are left out and results come
		// in [Index] order.
		ArrayList<Bookmark> bookmarks = null;
		final NewsDbHelper dbHelper = NewsDbHelper
				.open("bookmark.db");
		if (dbHelper != null) {
			final ArrayList<HashMap<String, Object>> dataList = dbHelper
					.query(String
							.format(
									"select Id, ParentId, Name, Url, Type, UpdateTime from Bookmark where ParentId=%d and Id>=0 order by [Index]",
									parentId));
			// Closed before parsing because the rows are already held in memory.
			dbHelper.close();
			if (dataList != null && dataList.size() != 0) {
				bookmarks = new ArrayList<Bookmark>();
				for (HashMap<String, Object> map : dataList) {
					if (map != null && map.size() > 0) {
						Bookmark bookmark = fromMap(map, false);
						if (bookmark != null) {
							bookmarks.add(bookmark);
						}
					}
				}
			}
		}
		return bookmarks;
	}

	/**
	 * 更新书签
	 * 
	 * @param bookmark
	 */
	public static void updateBookmark(Bookmark bookmark) {
		// Overwrites every stored column of the row with this id and stamps the current time; the
		// type is stored minus one, as in saveBookmark.
		if (bookmark != null) {
			NewsDbHelper dbHelper = NewsDbHelper
					.open("bookmark.db");
			if (dbHelper != null) {
				String bmName = StringUtil.stringIsEmpty(bookmark.name) ? ""
						: bookmark.name.replace("'", "''");
				String bmUrl = StringUtil.stringIsEmpty(bookmark.url) ? ""
						: bookmark.url.replace("'", "''");
				dbHelper
						.executeNonQuery(String
								.format(
										"update Bookmark set ParentId=%d,Name='%s',Url='%s',[Index]=%d,Type=%d,UpdateTime=%d where Id=%d",
										bookmark.parentId, bmName, bmUrl,
										bookmark.index, bookmark.type - 1,
										System.currentTimeMillis(),
										bookmark.id));
				dbHelper.close();
			}
		}
	}

	/**
	 * 获取对象
	 * 
	 * @param id
	 * @return
	 */
	public static Bookmark getBookmark(int id) {
		Bookmark bookmark = null;
		NewsDbHelper dbHelper = NewsDbHelper.open("bookmark.db");
		if (dbHelper != null) {
			ArrayList<HashMap<String, Object>> dataList = dbHelper
					.query(String
							.format(
									"select Id, ParentId, Name, Url, [Index], Type, UpdateTime from Bookmark where Id=%d",
									id));
			dbHelper.close();
			// Returns null when no row has this id.
			if (dataList != null && dataList.size() != 0) {
				bookmark = fromMap(dataList.get(0), false);
			}
		}
		return bookmark;
	}
}
