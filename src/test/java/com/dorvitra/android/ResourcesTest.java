package com.dorvitra.android;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Numbers the code holds for resources, and data the code reads by index, match the resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** EightDegreeinfomationActivity stores the weibo tab ids as these literals. */
	@Test
	public void weiboTabIdsKeepStoredValues() {
		assertEquals(2131165207, R.string.weiboinfomation_sina);
		assertEquals(2131165208, R.string.weiboinfomation_tencent);
	}

	/** The widgets read attributes by position in StyleableIds. */
	@Test
	public void styleableIdsNameTheAttributesTheWidgetsRead() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("indicator_shape", res.getResourceEntryName(StyleableIds.tabLayoutAttrs[1]));
		assertEquals("indicator_selected_inset_bottom", res.getResourceEntryName(StyleableIds.tabLayoutAttrs[21]));
		assertEquals("pie_progress", res.getResourceEntryName(StyleableIds.flowLayoutAttrs[3]));
		assertEquals("pie_progressFillType", res.getResourceEntryName(StyleableIds.flowLayoutAttrs[14]));
		assertEquals("textview_fakebold", res.getResourceEntryName(StyleableIds.indicatorAttrs[0]));
		assertEquals("button_fakebold", res.getResourceEntryName(StyleableIds.bannerAttrs[0]));
		assertEquals("ringColor", res.getResourceEntryName(StyleableIds.swipeAttrs[0]));
		assertEquals("ringStyle", res.getResourceEntryName(StyleableIds.swipeAttrs[7]));
	}

	/** Settings store a value from one array and show the label at the same index of another. */
	@Test
	public void settingArraysLineUp() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] labels = res.getStringArray(R.array.setting_plyerintervaldes);
		String[] values = res.getStringArray(R.array.setting_plyerinterval);
		assertEquals(labels.length, values.length);
		for (int i = 0; i < labels.length; i++) {
			assertEquals(values[i] + "s", labels[i]);
		}
		assertEquals(4, res.getStringArray(R.array.setting_fontsize).length);
		assertEquals(2, res.getStringArray(R.array.setting_plyerdecode).length);
	}

	/** The packaged bookmark database answers the queries of model/Bookmark and view/Bookmark*. */
	@Test
	public void bookmarkDatabaseHoldsTheQueriedTables() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.db");
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.bookmark);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		assertEquals(1, db.getVersion());
		db.execSQL("insert into Bookmark (ParentId,Name,Url,[Index],Type,UpdateTime) values (0,'a','u',0,0,1)");
		assertEquals(1, db.rawQuery("select Id, ParentId, Name, Url, Type, UpdateTime from Bookmark where ParentId=0 and Id>=0 order by [Index]", null).getCount());
		assertEquals(0, db.rawQuery("select Id,Name,Url,Type,UpdateTime from History where ParentId=0 order by Id desc", null).getCount());
		db.close();
	}
}
