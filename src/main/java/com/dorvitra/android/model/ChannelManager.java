/*
 * Builds, holds and saves the ordered lists of news channels and health channels, plus fixed lists
 * for picture, video and weibo channels, all in one eagerly created singleton. For news and health
 * there are three lists per type: the stored selection, which the loaders fill from the Channel
 * table or from built-in defaults; a catalogue of channels to choose from; and a snapshot of the
 * enabled selected channels as last shown. Editing code is expected to change the selection's
 * order, contents and enabled flags, then use getChangeStatus, refreshChannels,
 * resolveSelectedIndex or updateSelected to compare it with the snapshot and copy it over.
 * saveChannels writes the enabled selection back so that the next load reads it in the same order.
 */
package com.dorvitra.android.model;

import com.android.libs.model.LockArrayList;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.db.NewsDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelManager {
	/**
	 * Created when the class is first used; with the private constructor, this is the only
	 * instance, so every caller shares the same lists.
	 */
	public static ChannelManager instance = new ChannelManager();

	// 新闻频道
	private ArrayList<Channel> newChannels;
	/**
	 * The news selection as loaded or edited; it may hold disabled entries, and every method that
	 * reads it for display or saving keeps only the enabled ones.
	 */
	private LockArrayList<Channel> selectedNewChannels;
	/**
	 * The news catalogue; it is filled only by loadNewChannels, so it stays empty until
	 * getNewChannels or getSelectedNewChannels has run.
	 */
	private LockArrayList<Channel> availableNewChannels;
	/**
	 * The picture, video and weibo lists are not stored in the database; their getters fill them
	 * with fixed entries the first time each is found empty.
	 */
	private ArrayList<Channel> pictureChannels;
	private ArrayList<Channel> videoChannels;
	private ArrayList<Channel> weiboChannels;
	
	// 健康频道
	private ArrayList<Channel> healthChannels;
	/**
	 * The health selection, playing the same role for health channels as selectedNewChannels does
	 * for news.
	 */
	private LockArrayList<Channel> selectedHealthChannels;
	/**
	 * The health catalogue, filled only by loadHealthChannels, so it is empty before the first
	 * health getter call.
	 */
	private LockArrayList<Channel> availableHealthChannels;

	/**
	 * Every list is created here and no field is reassigned anywhere else, so each field stays
	 * non-null for the life of the singleton; an empty list, not null, is what makes the getters
	 * reload.
	 */
	private ChannelManager() {
		this.newChannels = new ArrayList<Channel>();
		this.selectedNewChannels = new LockArrayList<Channel>();
		this.availableNewChannels = new LockArrayList<Channel>();
		this.pictureChannels = new ArrayList<Channel>();
		this.videoChannels = new ArrayList<Channel>();
		this.weiboChannels = new ArrayList<Channel>();
		
		this.healthChannels = new ArrayList<Channel>();
		this.selectedHealthChannels = new LockArrayList<Channel>();
		this.availableHealthChannels = new LockArrayList<Channel>();
	}

	/**
	 * Turns one database row into a Channel: the ChannlId column becomes the name and the Title
	 * column, parsed as an int, becomes the id. Returns null only for a null or empty row; a row
	 * missing either key still yields a partly filled channel.
	 */
	private static Channel parseChannel(HashMap<String, Object> map) {
		if (map == null || map.size() == 0)
			return null;

		Channel channel = new Channel();
		// Both reads share one try, so if the ChannlId value is not a String the cast throws,
		// Title is never read, and the channel is returned with only the fields set before the
		// failure.
		try {
			if (map.containsKey("ChannlId")) {
				String channelId = (String) map.get("ChannlId");

				channel.setName(channelId);
			}

			if (map.containsKey("Title")) {
				int titleId = Utility.parseInt(map.get("Title"));

				channel.setId(titleId);
			}
		} catch (Exception e) {

		}

		return channel;
	}

	/**
	 * Reads the stored channels of one type in saved order and parses each row. Returns null when
	 * the helper cannot be opened, when the query throws, or when no rows come back; the loaders
	 * treat all three cases the same way and fall back to defaults.
	 */
	private static ArrayList<Channel> queryChannels(String channelType) {
		ArrayList<Channel> channels = null;

		NewsDbHelper dbHelper = NewsDbHelper.openDefault();

		if (dbHelper == null) {
			return null;
		}

		ArrayList<HashMap<String, Object>> results = null;
		try {
			// SelectedIndex is the list position that saveChannels writes, so ordering by it
			// ascending restores the saved order. channelType is placed into the SQL text as
			// given.
			String format = "select Title,ChannlId from Channel where ChannelType='%1$s' order by SelectedIndex asc";
			String sql = String.format(format, channelType);
			results = dbHelper.query(sql);
		} catch (Throwable e) {
			// A failed query leaves results null, so the method returns null below instead of
			// throwing, and the caller loads the default lists.
			e.printStackTrace();
		} finally {
			// The helper is closed in finally before any row is parsed; parsing works only on the
			// returned maps and does not need the connection.
			dbHelper.close();
		}

		if (results == null || results.size() == 0)
			return null;

		channels = new ArrayList<Channel>();
		for (HashMap<String, Object> result : results) {
			// Empty rows are skipped here, and parseChannel also returns null for them, so neither
			// kind of row adds an entry.
			if (result == null || result.size() <= 0) {
				continue;
			}

			Channel channel = parseChannel(result);

			if (channel != null) {
				channels.add(channel);
			}
		}

		return channels;
	}

	/**
	 * Rebuilds all three health lists at once. It empties them first, then either fills the
	 * defaults when nothing is stored, or takes the stored channels as the selection and builds
	 * the catalogue from the full map. Finally it copies the selection into the snapshot.
	 */
	private void loadHealthChannels() {
		// Clearing first matters because the getters call this whenever one list is empty; without
		// it, entries from an earlier load would be kept twice.
		if (healthChannels != null && healthChannels.size() > 0) {
			healthChannels.clear();
		}
		
		if (selectedHealthChannels != null && selectedHealthChannels.size() > 0) {
			selectedHealthChannels.clear();
		}
		
		if (availableHealthChannels != null && availableHealthChannels.size() > 0) {
			availableHealthChannels.clear();
		}

		ArrayList<Channel> selecteds = queryChannels("channeltype_health");
		// A null or empty result covers both "never saved" and "database unavailable", so either
		// case shows the built-in default selection.
		if (selecteds == null || selecteds.size() == 0) {
			// The default selection has ten entries. The first three, hotspot, life and healthy,
			// are not in the catalogue below; in the stored branch the fixeds map handles them.
			selectedHealthChannels.add(new Channel("info", R.string.health_tab_hotspot, 6));
			selectedHealthChannels.add(new Channel("info", R.string.health_tab_life, 3));
			selectedHealthChannels.add(new Channel("lore", R.string.health_tab_healthy, 4));
			selectedHealthChannels.add(new Channel("info", R.string.health_tab_drugs, 5));
			selectedHealthChannels.add(new Channel("lore", R.string.health_tab_husbandwife, 13));
			selectedHealthChannels.add(new Channel("lore", R.string.health_tab_parenting, 8));
			selectedHealthChannels.add(new Channel("lore", R.string.health_tab_private, 7));
			selectedHealthChannels.add(new Channel("cook", R.string.health_tab_nvxing, 54));
			selectedHealthChannels.add(new Channel("cook", R.string.health_tab_nanxing, 218));
			selectedHealthChannels.add(new Channel("cook", R.string.health_tab_yangyan, 2));
			
			// The six entries built with an extra (byte) 0 argument are exactly the six that also
			// appear in the default selection above with the same other arguments. The drugs entry
			// further down is built with 4 and no extra argument, while the selected one uses 5.
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_husbandwife, 13, (byte) 0));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_parenting, 8, (byte) 0));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_private, 7, (byte) 0));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_nvxing, 54, (byte) 0));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_nanxing, 218, (byte) 0));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yangyan, 2, (byte) 0));
			availableHealthChannels.add(new Channel("info", R.string.health_tab_focusnews, 1));
			availableHealthChannels.add(new Channel("info", R.string.health_tab_news, 2));
			availableHealthChannels.add(new Channel("info", R.string.health_tab_drugs, 4));
			availableHealthChannels.add(new Channel("info", R.string.health_tab_newsflash, 7));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_maintenance, 5));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_pregnantbaby, 6));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_diet, 3));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_nursing, 12));
			availableHealthChannels.add(new Channel("lore", R.string.health_tab_fourseasons, 10));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_meirong, 1));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_paidu, 3));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_meibai, 4));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_qudou, 7));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_runfu, 8));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_baoshi, 9));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jianhui, 10));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_soushen, 11));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_soutui, 13));
			// health_tab_yangsheng is added twice in this list, with 14 and with 49, so the
			// fallback catalogue shows two entries under that string id.
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yangsheng, 14));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_fengxiong, 15));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_bugai, 16));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_buxue, 17));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_butie, 18));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_runhui, 19));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yanggan, 20));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yangwei, 21));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_busheng, 22));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jianpi, 23));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jianghuo, 24));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jiangya, 25));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_kaiwei, 26));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_bunao, 28));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_mingmu, 29));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yishou, 30));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_zhuangyang, 31));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yizhi, 33));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_fangai, 34));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_qingchang, 35));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_zhike, 36));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_fugan, 38));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_runcao, 39));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yangxue, 41));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jieshu, 42));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_qingre, 43));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_buxin, 48));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yangsheng, 49));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_baobao, 53));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_hunv, 55));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_chanfu, 56));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_nanren, 57));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_laonian, 61));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_chuntian, 63));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_xiatian, 64));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_qiutian, 65));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_dongtian, 66));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jieri, 67));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_zaocan, 69));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_wancan, 70));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yexiao, 71));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_tiaoyang, 82));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jingqi, 83));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_shanghuo, 86));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_ganzao, 87));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_changwei, 98));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_bianmi, 99));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_kouchou, 100));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_changyan, 104));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yunchan, 112));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_chanhou, 126));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_xianei, 129));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jinshi, 133));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_shuizhong, 140));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_tongfeng, 141));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jiejiu, 142));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yuejing, 148));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_jingtong, 152));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_zigong, 165));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_bihou, 166));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_kesou, 167));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_ganmao, 168));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_yanyin, 171));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_xueguan, 182));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_pingxue, 186));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_xinzang, 188));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_gandan, 192));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_ganyan, 195));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_shengjing, 200));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_shimian, 201));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_kouqiang, 202));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_pifu, 212));
			availableHealthChannels.add(new Channel("cook", R.string.health_tab_aizheng, 227));
		} else {
			// The full health catalogue keyed by R.string id. The lookup below compares each
			// stored channel's id with these keys, so a stored row matches only while its Title
			// value equals the current id.
			HashMap<Integer, Channel> datas = new HashMap<Integer, Channel>();

			datas.put(R.string.health_tab_husbandwife, new Channel("lore", R.string.health_tab_husbandwife, 13));
			datas.put(R.string.health_tab_parenting, new Channel("lore", R.string.health_tab_parenting, 8));
			datas.put(R.string.health_tab_private, new Channel("lore", R.string.health_tab_private, 7));
			datas.put(R.string.health_tab_nvxing, new Channel("cook", R.string.health_tab_nvxing, 54));
			datas.put(R.string.health_tab_nanxing, new Channel("cook", R.string.health_tab_nanxing, 218));
			datas.put(R.string.health_tab_yangyan, new Channel("cook", R.string.health_tab_yangyan, 2));
			datas.put(R.string.health_tab_focusnews, new Channel("info", R.string.health_tab_focusnews, 1));
			datas.put(R.string.health_tab_news, new Channel("info", R.string.health_tab_news, 2));
			datas.put(R.string.health_tab_drugs, new Channel("info", R.string.health_tab_drugs, 4));
			datas.put(R.string.health_tab_newsflash, new Channel("info", R.string.health_tab_newsflash, 7));
			datas.put(R.string.health_tab_maintenance, new Channel("lore", R.string.health_tab_maintenance, 5));
			datas.put(R.string.health_tab_pregnantbaby, new Channel("lore", R.string.health_tab_pregnantbaby, 6));
			datas.put(R.string.health_tab_diet, new Channel("lore", R.string.health_tab_diet, 3));
			datas.put(R.string.health_tab_nursing, new Channel("lore", R.string.health_tab_nursing, 12));
			datas.put(R.string.health_tab_fourseasons, new Channel("lore", R.string.health_tab_fourseasons, 10));
			datas.put(R.string.health_tab_meirong, new Channel("cook", R.string.health_tab_meirong, 1));
			datas.put(R.string.health_tab_paidu, new Channel("cook", R.string.health_tab_paidu, 3));
			datas.put(R.string.health_tab_meibai, new Channel("cook", R.string.health_tab_meibai, 4));
			datas.put(R.string.health_tab_qudou, new Channel("cook", R.string.health_tab_qudou, 7));
			datas.put(R.string.health_tab_runfu, new Channel("cook", R.string.health_tab_runfu, 8));
			datas.put(R.string.health_tab_baoshi, new Channel("cook", R.string.health_tab_baoshi, 9));
			datas.put(R.string.health_tab_jianhui, new Channel("cook", R.string.health_tab_jianhui, 10));
			datas.put(R.string.health_tab_soushen, new Channel("cook", R.string.health_tab_soushen, 11));
			datas.put(R.string.health_tab_soutui, new Channel("cook", R.string.health_tab_soutui, 13));
			// This key is put again further down with 49; HashMap keeps the later value, so in
			// this branch the catalogue holds one yangsheng entry, the one built with 49.
			datas.put(R.string.health_tab_yangsheng, new Channel("cook", R.string.health_tab_yangsheng, 14));
			datas.put(R.string.health_tab_fengxiong, new Channel("cook", R.string.health_tab_fengxiong, 15));
			datas.put(R.string.health_tab_bugai, new Channel("cook", R.string.health_tab_bugai, 16));
			datas.put(R.string.health_tab_buxue, new Channel("cook", R.string.health_tab_buxue, 17));
			datas.put(R.string.health_tab_butie, new Channel("cook", R.string.health_tab_butie, 18));
			datas.put(R.string.health_tab_runhui, new Channel("cook", R.string.health_tab_runhui, 19));
			datas.put(R.string.health_tab_yanggan, new Channel("cook", R.string.health_tab_yanggan, 20));
			datas.put(R.string.health_tab_yangwei, new Channel("cook", R.string.health_tab_yangwei, 21));
			datas.put(R.string.health_tab_busheng, new Channel("cook", R.string.health_tab_busheng, 22));
			datas.put(R.string.health_tab_jianpi, new Channel("cook", R.string.health_tab_jianpi, 23));
			datas.put(R.string.health_tab_jianghuo, new Channel("cook", R.string.health_tab_jianghuo, 24));
			datas.put(R.string.health_tab_jiangya, new Channel("cook", R.string.health_tab_jiangya, 25));
			datas.put(R.string.health_tab_kaiwei, new Channel("cook", R.string.health_tab_kaiwei, 26));
			datas.put(R.string.health_tab_bunao, new Channel("cook", R.string.health_tab_bunao, 28));
			datas.put(R.string.health_tab_mingmu, new Channel("cook", R.string.health_tab_mingmu, 29));
			datas.put(R.string.health_tab_yishou, new Channel("cook", R.string.health_tab_yishou, 30));
			datas.put(R.string.health_tab_zhuangyang, new Channel("cook", R.string.health_tab_zhuangyang, 31));
			datas.put(R.string.health_tab_yizhi, new Channel("cook", R.string.health_tab_yizhi, 33));
			datas.put(R.string.health_tab_fangai, new Channel("cook", R.string.health_tab_fangai, 34));
			datas.put(R.string.health_tab_qingchang, new Channel("cook", R.string.health_tab_qingchang, 35));
			datas.put(R.string.health_tab_zhike, new Channel("cook", R.string.health_tab_zhike, 36));
			datas.put(R.string.health_tab_fugan, new Channel("cook", R.string.health_tab_fugan, 38));
			datas.put(R.string.health_tab_runcao, new Channel("cook", R.string.health_tab_runcao, 39));
			datas.put(R.string.health_tab_yangxue, new Channel("cook", R.string.health_tab_yangxue, 41));
			datas.put(R.string.health_tab_jieshu, new Channel("cook", R.string.health_tab_jieshu, 42));
			datas.put(R.string.health_tab_qingre, new Channel("cook", R.string.health_tab_qingre, 43));
			datas.put(R.string.health_tab_buxin, new Channel("cook", R.string.health_tab_buxin, 48));
			datas.put(R.string.health_tab_yangsheng, new Channel("cook", R.string.health_tab_yangsheng, 49));
			datas.put(R.string.health_tab_baobao, new Channel("cook", R.string.health_tab_baobao, 53));
			datas.put(R.string.health_tab_hunv, new Channel("cook", R.string.health_tab_hunv, 55));
			datas.put(R.string.health_tab_chanfu, new Channel("cook", R.string.health_tab_chanfu, 56));
			datas.put(R.string.health_tab_nanren, new Channel("cook", R.string.health_tab_nanren, 57));
			datas.put(R.string.health_tab_laonian, new Channel("cook", R.string.health_tab_laonian, 61));
			datas.put(R.string.health_tab_chuntian, new Channel("cook", R.string.health_tab_chuntian, 63));
			datas.put(R.string.health_tab_xiatian, new Channel("cook", R.string.health_tab_xiatian, 64));
			datas.put(R.string.health_tab_qiutian, new Channel("cook", R.string.health_tab_qiutian, 65));
			datas.put(R.string.health_tab_dongtian, new Channel("cook", R.string.health_tab_dongtian, 66));
			datas.put(R.string.health_tab_jieri, new Channel("cook", R.string.health_tab_jieri, 67));
			datas.put(R.string.health_tab_zaocan, new Channel("cook", R.string.health_tab_zaocan, 69));
			datas.put(R.string.health_tab_wancan, new Channel("cook", R.string.health_tab_wancan, 70));
			datas.put(R.string.health_tab_yexiao, new Channel("cook", R.string.health_tab_yexiao, 71));
			datas.put(R.string.health_tab_tiaoyang, new Channel("cook", R.string.health_tab_tiaoyang, 82));
			datas.put(R.string.health_tab_jingqi, new Channel("cook", R.string.health_tab_jingqi, 83));
			datas.put(R.string.health_tab_shanghuo, new Channel("cook", R.string.health_tab_shanghuo, 86));
			datas.put(R.string.health_tab_ganzao, new Channel("cook", R.string.health_tab_ganzao, 87));
			datas.put(R.string.health_tab_changwei, new Channel("cook", R.string.health_tab_changwei, 98));
			datas.put(R.string.health_tab_bianmi, new Channel("cook", R.string.health_tab_bianmi, 99));
			datas.put(R.string.health_tab_kouchou, new Channel("cook", R.string.health_tab_kouchou, 100));
			datas.put(R.string.health_tab_changyan, new Channel("cook", R.string.health_tab_changyan, 104));
			datas.put(R.string.health_tab_yunchan, new Channel("cook", R.string.health_tab_yunchan, 112));
			datas.put(R.string.health_tab_chanhou, new Channel("cook", R.string.health_tab_chanhou, 126));
			datas.put(R.string.health_tab_xianei, new Channel("cook", R.string.health_tab_xianei, 129));
			datas.put(R.string.health_tab_jinshi, new Channel("cook", R.string.health_tab_jinshi, 133));
			datas.put(R.string.health_tab_shuizhong, new Channel("cook", R.string.health_tab_shuizhong, 140));
			datas.put(R.string.health_tab_tongfeng, new Channel("cook", R.string.health_tab_tongfeng, 141));
			datas.put(R.string.health_tab_jiejiu, new Channel("cook", R.string.health_tab_jiejiu, 142));
			datas.put(R.string.health_tab_yuejing, new Channel("cook", R.string.health_tab_yuejing, 148));
			datas.put(R.string.health_tab_jingtong, new Channel("cook", R.string.health_tab_jingtong, 152));
			datas.put(R.string.health_tab_zigong, new Channel("cook", R.string.health_tab_zigong, 165));
			datas.put(R.string.health_tab_bihou, new Channel("cook", R.string.health_tab_bihou, 166));
			datas.put(R.string.health_tab_kesou, new Channel("cook", R.string.health_tab_kesou, 167));
			datas.put(R.string.health_tab_ganmao, new Channel("cook", R.string.health_tab_ganmao, 168));
			datas.put(R.string.health_tab_yanyin, new Channel("cook", R.string.health_tab_yanyin, 171));
			datas.put(R.string.health_tab_xueguan, new Channel("cook", R.string.health_tab_xueguan, 182));
			datas.put(R.string.health_tab_pingxue, new Channel("cook", R.string.health_tab_pingxue, 186));
			datas.put(R.string.health_tab_xinzang, new Channel("cook", R.string.health_tab_xinzang, 188));
			datas.put(R.string.health_tab_gandan, new Channel("cook", R.string.health_tab_gandan, 192));
			datas.put(R.string.health_tab_ganyan, new Channel("cook", R.string.health_tab_ganyan, 195));
			datas.put(R.string.health_tab_shengjing, new Channel("cook", R.string.health_tab_shengjing, 200));
			datas.put(R.string.health_tab_shimian, new Channel("cook", R.string.health_tab_shimian, 201));
			datas.put(R.string.health_tab_kouqiang, new Channel("cook", R.string.health_tab_kouqiang, 202));
			datas.put(R.string.health_tab_pifu, new Channel("cook", R.string.health_tab_pifu, 212));
			datas.put(R.string.health_tab_aizheng, new Channel("cook", R.string.health_tab_aizheng, 227));

			// The three default channels that are not in the catalogue. They are used only to look
			// up a value for a stored channel and are never added to the available list.
			HashMap<Integer, Channel> fixeds = new HashMap<Integer, Channel>();
			fixeds.put(R.string.health_tab_hotspot, new Channel("info", R.string.health_tab_hotspot, 6));
			fixeds.put(R.string.health_tab_life, new Channel("info", R.string.health_tab_life, 3));
			fixeds.put(R.string.health_tab_healthy, new Channel("lore", R.string.health_tab_healthy, 4));

			// The stored channels are the selection as read, in SelectedIndex order, with nothing
			// added or removed.
			selectedHealthChannels.addAll(selecteds);

			// A stored channel matches a catalogue entry only when its id, read from the Title
			// column, equals the current R.string id used as the map key. Matched entries are
			// disabled, so the available list shows them as already chosen, and hand the stored
			// channel their category id, which the table does not keep. Default channels that the
			// catalogue lacks take their category id from the fixeds map instead. Unmatched ones
			// are skipped here but stay in the selected list.
			for (Channel selected : selectedHealthChannels) {
				// parseChannel never yields null into this list, but the check keeps the loop from
				// throwing if the selection holds a null from elsewhere.
				if (selected == null) {
					continue;
				}

				// Any exception for one channel is swallowed, so one bad entry leaves the others
				// matched.
				try {
					int key = selected.getId();
					Channel channel = datas.get(key);

					if (channel == null) {
						channel = fixeds.get(key);
					}
					if (channel == null) {
						continue;
					}
					channel.setEnabled(false);
					selected.setPosition(channel.getPosition());
				} catch (Exception e) {
				}
			}

			// HashMap.values() follows hash order, not the order of the put calls above, so after
			// a database load the health catalogue order can differ from the fallback branch's
			// written order.
			availableHealthChannels.addAll(datas.values());

			try {
				// This empties only the local map; the Channel objects have just been added to
				// availableHealthChannels and stay there.
				datas.clear();
			} catch (Throwable e) {
			}
		}

		// The snapshot starts as a copy of the whole selection, including any entries that are not
		// enabled.
		healthChannels.addAll(selectedHealthChannels);
	}
	
	/**
	 * Rebuilds the three news lists the same way loadHealthChannels does, either from stored rows
	 * or from defaults. This version has no map of fixed channels and copies no value from
	 * catalogue entries onto stored ones.
	 */
	private void loadNewChannels() {
		if (newChannels != null && newChannels.size() > 0) {
			newChannels.clear();
		}

		if (selectedNewChannels != null && selectedNewChannels.size() > 0) {
			selectedNewChannels.clear();
		}

		if (availableNewChannels != null && availableNewChannels.size() > 0) {
			availableNewChannels.clear();
		}

		// Query failure and an empty table both return null here, so either one leads to the
		// default news lists.
		ArrayList<Channel> selecteds = queryChannels("channeltype_new");
		if (selecteds == null || selecteds.size() == 0) {

			// The default selection has eight channels. The last four are also in the catalogue
			// below, built with an extra (byte) 0 argument; the first four are not in the
			// catalogue.
			selectedNewChannels.add(new Channel("T1348647909107",
					R.string.channel_headlines));
			selectedNewChannels.add(new Channel("T1370583240249",
					R.string.channel_selected));
			selectedNewChannels.add(new Channel("T1348648756099",
					R.string.channel_economics));
			selectedNewChannels.add(new Channel(
					"T1348649580692",
					R.string.channel_technology));
			selectedNewChannels
					.add(new Channel("T1348648517839",
							R.string.channel_entertainment));
			selectedNewChannels.add(new Channel("T1348649079062",
					R.string.channel_sports));
			selectedNewChannels.add(new Channel("T1348650593803",
					R.string.channel_fashion));
			selectedNewChannels.add(new Channel("T1414389941036",
					R.string.channel_healthy));
			
			availableNewChannels.add(new Channel(
					"T1348648517839",
					R.string.channel_entertainment, (byte) 0));
			availableNewChannels.add(new Channel("T1348649079062",
					R.string.channel_sports, (byte) 0));
			availableNewChannels.add(new Channel("T1348650593803",
					R.string.channel_fashion, (byte) 0));
			availableNewChannels.add(new Channel("T1414389941036",
					R.string.channel_healthy, (byte) 0));
			availableNewChannels.add(new Channel("T1348654060988",
					R.string.channel_car));
			availableNewChannels.add(new Channel("T1348648141035",
					R.string.channel_military));
			availableNewChannels.add(new Channel("T1348649475931",
					R.string.channel_cba));
			availableNewChannels
					.add(new Channel("5YyX5Lqs",
							R.string.channel_houseproperty));
			availableNewChannels.add(new Channel("T1348649176279",
					R.string.channel_football));
			availableNewChannels.add(new Channel("T1348654151579",
					R.string.channel_game));
			availableNewChannels.add(new Channel("T1379038288239",
					R.string.channel_radio));
			availableNewChannels
					.add(new Channel("T1348650839000",
							R.string.channel_emotion));
			availableNewChannels.add(new Channel("T1348648650048",
					R.string.channel_film));
			availableNewChannels.add(new Channel("T1348649145984",
					R.string.channel_nba));
			availableNewChannels.add(new Channel("T1348649776727",
					R.string.channel_digital));
			availableNewChannels.add(new Channel("T1351233117091",
					R.string.channel_mobile));
			availableNewChannels.add(new Channel("T1356600029035",
					R.string.channel_lottery));
			availableNewChannels
					.add(new Channel("T1348654225495",
							R.string.channel_education));
			availableNewChannels.add(new Channel("T1349837670307",
					R.string.channel_forum));
			availableNewChannels
					.add(new Channel("T1348654204705",
							R.string.channel_tourism));
			availableNewChannels.add(new Channel("T1348649654285",
					R.string.channel_telphone));
			availableNewChannels.add(new Channel("T1349837698345",
					R.string.channel_blog));
			availableNewChannels
					.add(new Channel("T1348648037603",
							R.string.channel_sociology));
			availableNewChannels
					.add(new Channel("T1348654105308",
							R.string.channel_furnishing));
			availableNewChannels
					.add(new Channel("T1397016069906",
							R.string.channel_bizzard));
			availableNewChannels.add(new Channel(
					"T1397116135282",
					R.string.channel_parenting));
			availableNewChannels.add(new Channel(
					"T1414142214384",
					R.string.channel_government));
			availableNewChannels.add(new Channel("T1411113472760",
					R.string.channel_run));
			availableNewChannels.add(new Channel("T1368497029546",
					R.string.channel_history));
			availableNewChannels.add(new Channel(
					"T1422935072191",
					R.string.channel_pictorial));
			availableNewChannels.add(new Channel("T1401272877187",
					R.string.channel_reading));
			availableNewChannels.add(new Channel("T1385429690972",
					R.string.channel_bouquet));
			// This entry shares its first argument with the default channel_selected entry but has
			// a different R.string id. Matching goes by id, so a stored channel_selected does not
			// match it.
			availableNewChannels.add(new Channel(
					"T1370583240249",
					R.string.channel_original));
			availableNewChannels.add(new Channel("T1371543208049",
					R.string.channel_message));
		} else {
			// The news catalogue keyed by R.string id. It does not contain headlines, selected,
			// economics or technology, so stored channels with those ids find no match below.
			HashMap<Integer, Channel> datas = new HashMap<Integer, Channel>();

			datas.put(R.string.channel_entertainment, new Channel(
					"T1348648517839",
					R.string.channel_entertainment));
			datas.put(R.string.channel_sports, new Channel(
					"T1348649079062", R.string.channel_sports));
			datas.put(R.string.channel_fashion, new Channel(
					"T1348650593803", R.string.channel_fashion));
			datas.put(R.string.channel_healthy, new Channel(
					"T1414389941036", R.string.channel_healthy));
			datas.put(R.string.channel_car, new Channel(
					"T1348654060988", R.string.channel_car));
			datas.put(R.string.channel_military, new Channel(
					"T1348648141035", R.string.channel_military));
			datas.put(R.string.channel_cba, new Channel(
					"T1348649475931", R.string.channel_cba));
			datas.put(R.string.channel_houseproperty, new Channel(
					"5YyX5Lqs",
					R.string.channel_houseproperty));
			datas.put(R.string.channel_football, new Channel(
					"T1348649176279", R.string.channel_football));
			datas.put(R.string.channel_game, new Channel(
					"T1348654151579", R.string.channel_game));
			datas.put(R.string.channel_radio, new Channel(
					"T1379038288239", R.string.channel_radio));
			datas.put(R.string.channel_emotion, new Channel(
					"T1348650839000", R.string.channel_emotion));
			datas.put(R.string.channel_film, new Channel(
					"T1348648650048", R.string.channel_film));
			datas.put(R.string.channel_nba, new Channel(
					"T1348649145984", R.string.channel_nba));
			datas.put(R.string.channel_digital, new Channel(
					"T1348649776727", R.string.channel_digital));
			datas.put(R.string.channel_mobile, new Channel(
					"T1351233117091", R.string.channel_mobile));
			datas.put(R.string.channel_lottery, new Channel(
					"T1356600029035", R.string.channel_lottery));
			datas.put(R.string.channel_education, new Channel(
					"T1348654225495", R.string.channel_education));
			datas.put(R.string.channel_forum, new Channel(
					"T1349837670307", R.string.channel_forum));
			datas.put(R.string.channel_tourism, new Channel(
					"T1348654204705", R.string.channel_tourism));
			datas.put(R.string.channel_telphone, new Channel(
					"T1348649654285", R.string.channel_telphone));
			datas.put(R.string.channel_blog, new Channel(
					"T1349837698345", R.string.channel_blog));
			datas.put(R.string.channel_sociology, new Channel(
					"T1348648037603", R.string.channel_sociology));
			datas.put(R.string.channel_furnishing, new Channel(
					"T1348654105308",
					R.string.channel_furnishing));
			datas.put(R.string.channel_bizzard, new Channel(
					"T1397016069906", R.string.channel_bizzard));
			datas.put(R.string.channel_parenting, new Channel(
					"T1397116135282", R.string.channel_parenting));
			datas.put(R.string.channel_government, new Channel(
					"T1414142214384",
					R.string.channel_government));
			datas.put(R.string.channel_run, new Channel(
					"T1411113472760", R.string.channel_run));
			datas.put(R.string.channel_history, new Channel(
					"T1368497029546", R.string.channel_history));
			datas.put(R.string.channel_pictorial, new Channel(
					"T1422935072191",
					R.string.channel_pictorial));
			datas.put(R.string.channel_reading, new Channel(
					"T1401272877187", R.string.channel_reading));
			datas.put(R.string.channel_bouquet, new Channel(
					"T1385429690972", R.string.channel_bouquet));
			datas.put(R.string.channel_original, new Channel(
					"T1370583240249", R.string.channel_original));
			datas.put(R.string.channel_message, new Channel(
					"T1371543208049", R.string.channel_message));

			// The stored channels become the selection as read, in SelectedIndex order.
			selectedNewChannels.addAll(selecteds);

			// Each catalogue entry whose id matches a stored channel is disabled, marking it as
			// already chosen. A stored channel with no match is skipped here but stays in the
			// selection.
			for (Channel selected : selectedNewChannels) {
				if (selected == null) {
					continue;
				}

				try {
					int key = selected.getId();
					Channel channel = datas.get(key);

					if (channel == null) {
						continue;
					}
					channel.setEnabled(false);
				} catch (Exception e) {
				}
			}

			// As in the health branch, HashMap.values() gives hash order, so the catalogue order
			// after a database load differs from the written order above.
			availableNewChannels.addAll(datas.values());

			try {
				datas.clear();
			} catch (Throwable e) {
			}
		}

		// The news snapshot starts as a copy of the whole selection.
		newChannels.addAll(selectedNewChannels);
	}
	
	// 在新的已选频道列表中定位原先选中的频道
	public final int resolveSelectedIndex(int selectedIndex, String channelType) {
		// Converts an index into the old snapshot to the index of the same channel in the current
		// enabled selection, then makes that selection the new snapshot. Example: snapshot [A,B,C]
		// with index 2 (C) and enabled selection [C,A] gives 0.
		ArrayList<Channel> allSelected = null;
		LockArrayList<Channel> channelSelected = null;
		
		// Any other type string leaves both lists null, and the early return below hands back the
		// index unchanged.
		if ("channeltype_new".equals(channelType)) {
			allSelected = newChannels;
			channelSelected = selectedNewChannels;
		} else if ("channeltype_health".equals(channelType)) {
			allSelected = healthChannels;
			channelSelected = selectedHealthChannels;
		}
		
		ArrayList<Channel> selected = null;
		
		// Only enabled entries count, so a channel that was disabled during editing no longer has
		// a position.
		if (channelSelected != null && channelSelected.size() > 0) {
			selected = new ArrayList<Channel>();
			for (Channel c : channelSelected) {
				if (c != null && c.isEnabled()) {
					selected.add(c);
				}
			}
		}
		
		// When there is no enabled selection, the index is returned unchanged and the snapshot is
		// not touched.
		if (allSelected == null || selected == null) {
			return selectedIndex;
		}
		
		// selectedIndex must be a valid index into the old snapshot; an out-of-range value makes
		// this get throw IndexOutOfBoundsException.
		Channel oldChannel = allSelected.get(selectedIndex);
		int size = selected.size();

		// The first entry with the same id wins. If none matches, selectedIndex keeps its old
		// value and may now point at a different channel.
		for (int i = 0; i < size; i++) {
			Channel channel = selected.get(i);

			if (channel.getId() == oldChannel.getId()) {
				selectedIndex = i;
				break;
			}
		}
		
		// This covers the not-found case when the list got shorter. Example: snapshot [A,B,C] at
		// index 2 and new list [A,B] leaves 2, which is at or past the size of 2, so the result
		// becomes 0. With new list [A,C] and old index 1 (B), 1 stays and now points to C.
		if (selectedIndex >= selected.size()) {
			selectedIndex = 0;
		}
		
		// The snapshot is replaced only after oldChannel has been read from it, because clearing
		// first would lose the old channel.
		allSelected.clear();
		allSelected.addAll(selected);

		return selectedIndex;
	}
	
	// 1000: 未变化, 1001: 顺序或选择已变化, 1002: 仅在末尾追加了频道
	public final int getChangeStatus(String channelType) {
		// Compares the snapshot with the current enabled selection by id, position by position,
		// without changing either list.
		ArrayList<Channel> all = null;
		LockArrayList<Channel> channelSelected = null;
		
		if ("channeltype_new".equals(channelType)) {
			all = newChannels;
			channelSelected = selectedNewChannels;
		} else if ("channeltype_health".equals(channelType)) {
			all = healthChannels;
			channelSelected = selectedHealthChannels;
		}
		
		ArrayList<Channel> selected = null;
		
		if (channelSelected != null && channelSelected.size() > 0) {
			selected = new ArrayList<Channel>();
			for (Channel c : channelSelected) {
				if (c != null && c.isEnabled()) {
					selected.add(c);
				}
			}
		}
		
		// An unknown type, or a selection with no enabled entry, reports 1000 even if the snapshot
		// holds channels.
		if (all == null || selected == null) {
			return 1000;
		}
		
		int allCount = all.size();
		int selectedCount = selected.size();
		
		// A longer snapshot means at least one channel was removed or disabled, which counts as a
		// change in selection.
		if (allCount > selectedCount) {
			return 1001;
		} else if (allCount == selectedCount) {
			// With equal sizes, any id that differs at the same position means reordering or
			// swapping. Example: [A,B] against [B,A] returns 1001.
			for (int i = 0; i < selectedCount; i++) {
				Channel ca = all.get(i);
				Channel cs = selected.get(i);
				
				if (ca.getId() != cs.getId()) {
					return 1001;
				}
			}
			
			return 1000;
		} else {
			// When the selection is longer, the snapshot must be an exact prefix for the result to
			// be 1002. Example: [A,B] against [A,B,C] gives 1002, and [A,B] against [B,A,C] gives
			// 1001.
			int status = 1000;
			for (int i = 0; i < allCount; i++) {
				Channel ca = all.get(i);
				Channel cs = selected.get(i);
				
				if (ca.getId() != cs.getId()) {
					status = 1001;
					break;
				}
			}
			
			if (status == 1000) {
				status = 1002;
			}
			
			return status;
		}
	}
	
	/**
	 * Loads both health lists only when the snapshot is empty. This also happens after
	 * updateSelected has cleared it because nothing was enabled, in which case the stored state is
	 * read again.
	 */
	public final ArrayList<Channel> getHealthChannels() {
		if (healthChannels == null || healthChannels.size() == 0) {
			loadHealthChannels();
		}

		return healthChannels;
	}
	
	/**
	 * An empty selection triggers a full reload, which also rebuilds the snapshot and the
	 * catalogue.
	 */
	public final ArrayList<Channel> getSelectedHealthChannels() {
		if (selectedHealthChannels == null || selectedHealthChannels.size() == 0) {
			loadHealthChannels();
		}

		return selectedHealthChannels;
	}
	
	/**
	 * Returns the catalogue as it is, without loading; callers must call one of the loading
	 * getters first or they get an empty list.
	 */
	public final ArrayList<Channel> getAvailableHealthChannels() {
		return availableHealthChannels;
	}
	
	/**
	 * Sets the snapshot to the enabled entries of the selection. If none are enabled the snapshot
	 * is left empty, which makes the next getHealthChannels or getNewChannels call reload from the
	 * database.
	 */
	public final void updateSelected(String channelType) {
		ArrayList<Channel> allSelected = null;
		LockArrayList<Channel> channelSelected = null;
		
		if ("channeltype_new".equals(channelType)) {
			allSelected = newChannels;
			channelSelected = selectedNewChannels;
		} else if ("channeltype_health".equals(channelType)) {
			allSelected = healthChannels;
			channelSelected = selectedHealthChannels;
		}
		
		ArrayList<Channel> selected = null;
		
		if (channelSelected != null && channelSelected.size() > 0) {
			selected = new ArrayList<Channel>();
			for (Channel c : channelSelected) {
				if (c != null && c.isEnabled()) {
					selected.add(c);
				}
			}
		}
		
		// For an unknown type, allSelected is null and nothing changes.
		if (allSelected != null) {
			allSelected.clear();
			
			if (selected != null) {
				allSelected.addAll(selected);
			}
		}
	}
	
	/**
	 * Returns the enabled channels that sit past the old snapshot's length and then makes the
	 * enabled selection the new snapshot. Example: snapshot size 3 and enabled selection size 5
	 * return the entries at 3 and 4.
	 */
	public final ArrayList<Channel> refreshChannels(String channelType) {
		ArrayList<Channel> allSelected = null;
		LockArrayList<Channel> channelSelected = null;
		
		if ("channeltype_new".equals(channelType)) {
			allSelected = newChannels;
			channelSelected = selectedNewChannels;
		} else if ("channeltype_health".equals(channelType)) {
			allSelected = healthChannels;
			channelSelected = selectedHealthChannels;
		}
		
		ArrayList<Channel> selected = null;
		
		if (channelSelected != null && channelSelected.size() > 0) {
			selected = new ArrayList<Channel>();
			for (Channel c : channelSelected) {
				if (c != null && c.isEnabled()) {
					selected.add(c);
				}
			}
		}
		
		ArrayList<Channel> increasedChannels = null;
		
		// Returns null for an unknown type or for no enabled entries, and in that case the
		// snapshot is kept; otherwise the result is a list, which is empty when the selection is
		// not longer.
		if (allSelected != null && selected != null) {
			increasedChannels = new ArrayList<Channel>();
			int newCount = selected.size();
			int originalCount = allSelected.size();
			
			// Entries are taken by position only, with no id check against the old snapshot, so
			// they are the appended channels when getChangeStatus has reported 1002.
			for (int i = originalCount; i < newCount; i++) {
				Channel channel = selected.get(i);
				
				if (channel == null) {
					continue;
				}
				
				increasedChannels.add(channel);
			}
			
			// The snapshot is replaced after the tail is computed, because originalCount must be
			// read from the old snapshot.
			allSelected.clear();
			allSelected.addAll(selected);
		}
		
		return increasedChannels;
	}
	
	/**
	 * Empties all nine lists. The next getter call rebuilds news or health from the database or
	 * defaults, and rebuilds the picture, video and weibo lists from their fixed entries. The
	 * catalogues stay empty until a news or health getter reloads.
	 */
	public final void clearAll() {
		if (newChannels != null && newChannels.size() > 0) {
			newChannels.clear();
		}

		if (selectedNewChannels != null && selectedNewChannels.size() > 0) {
			selectedNewChannels.clear();
		}

		if (availableNewChannels != null && availableNewChannels.size() > 0) {
			availableNewChannels.clear();
		}
		
		if (pictureChannels != null && pictureChannels.size() > 0) {
			pictureChannels.clear();
		}
		
		if (videoChannels != null && videoChannels.size() > 0) {
			videoChannels.clear();
		}
		
		if (weiboChannels != null && weiboChannels.size() > 0) {
			weiboChannels.clear();
		}
		
		if (healthChannels != null && healthChannels.size() > 0) {
			healthChannels.clear();
		}
		
		if (selectedHealthChannels != null && selectedHealthChannels.size() > 0) {
			selectedHealthChannels.clear();
		}
		
		if (availableHealthChannels != null && availableHealthChannels.size() > 0) {
			availableHealthChannels.clear();
		}
	}

	/**
	 * Replaces the stored rows of one type with the enabled selection, in list order.
	 */
	public final void saveChannels(String channelType) {
		NewsDbHelper dbHelper = NewsDbHelper.openDefault();
		if (dbHelper == null) {
			return;
		}
		
		LockArrayList<Channel> channelSelected = null;
		
		if ("channeltype_new".equals(channelType)) {
			channelSelected = selectedNewChannels;
		} else if ("channeltype_health".equals(channelType)) {
			channelSelected = selectedHealthChannels;
		}
		
		ArrayList<Channel> selected = null;
		
		// An unknown type leaves channelSelected null, so nothing is selected and the method
		// returns below.
		if (channelSelected != null && channelSelected.size() > 0) {
			selected = new ArrayList<Channel>();
			for (Channel c : channelSelected) {
				if (c != null && c.isEnabled()) {
					selected.add(c);
				}
			}
		}
		
		// With nothing enabled, the table is left untouched, so the previous saved selection is
		// what the next load reads.
		if (selected == null || selected.size() <= 0) {
			dbHelper.close();
			return;
		}
		
		// All existing rows of this type are deleted before the inserts. A failure here is ignored
		// and the inserts still run.
		try {
			String format = "delete from Channel where ChannelType='%1$s'";
			String sql = String.format(format, channelType);
			dbHelper.executeNonQuery(sql);
		} catch (Throwable e) {
		}

		// The loop index i is written as SelectedIndex, and queryChannels orders by that column,
		// so the saved order comes back when the list is loaded again.
		for (int i = 0, size = selected.size(); i < size; i++) {
			try {
				// Title receives the integer id and ChannlId receives the name, which is the
				// reverse of how parseChannel reads them back. Each insert has its own try, so one
				// failing row is skipped while the others are still saved.
				String format = "insert into Channel(Title,SelectedIndex,ChannlId,ChannelType) values(%1$d,%2$d,'%3$s','%4$s')";
				
				Channel channel = selected.get(i);
				String sql = String.format(format, channel.getId(), i, channel.getName(), channelType);
				dbHelper.executeNonQuery(sql);
			} catch (Throwable e) {
			}
		}
		
		dbHelper.close();
	}

	/**
	 * Loads both news lists when the snapshot is empty, including after updateSelected has emptied
	 * it.
	 */
	public final ArrayList<Channel> getNewChannels() {
		if (newChannels == null || newChannels.size() == 0) {
			loadNewChannels();
		}

		return newChannels;
	}

	/**
	 * An empty news selection triggers a full reload of all three news lists.
	 */
	public final ArrayList<Channel> getSelectedNewChannels() {
		if (selectedNewChannels == null || selectedNewChannels.size() == 0) {
			loadNewChannels();
		}

		return selectedNewChannels;
	}
	
	/**
	 * Returns the news catalogue without loading it, so it is empty until getNewChannels or
	 * getSelectedNewChannels has run.
	 */
	public final ArrayList<Channel> getAvailableNewChannels() {
		return availableNewChannels;
	}

	/**
	 * Fills the four fixed picture channels the first time the list is found empty, or after
	 * clearAll, and returns the same list object on every call.
	 */
	public final ArrayList<Channel> getPictureChannels() {
		if (pictureChannels == null || pictureChannels.size() == 0) {
			if (pictureChannels != null && pictureChannels.size() > 0) {
				pictureChannels.clear();
			}

			pictureChannels.add(new Channel("hdpic_toutiao",
					R.string.selected));
			pictureChannels.add(new Channel(
					"hdpic_pretty",
					R.string.beautydiagram));
			pictureChannels
					.add(new Channel("hdpic_funny", R.string.oddphotos));
			pictureChannels.add(new Channel("hdpic_story", R.string.story));
		}

		return pictureChannels;
	}
	
	public final ArrayList<Channel> getVideoChannels() {
		// The four video channels are built the same way: filled once while the list is empty and
		// then reused.
		if (videoChannels == null || videoChannels.size() == 0) {
			if (videoChannels != null && videoChannels.size() > 0) {
				videoChannels.clear();
			}

			videoChannels.add(new Channel("V9LG4B3A0", R.string.video_hote));
			videoChannels.add(new Channel("00850FRB", R.string.video_selected));
			videoChannels.add(new Channel("V9LG4CHOR", R.string.video_entertainment));
			videoChannels.add(new Channel("V9LG4E6VR", R.string.video_joke));
		}

		return videoChannels;
	}
	
	public final ArrayList<Channel> getWeiboChannels() {
		if (weiboChannels == null || weiboChannels.size() == 0) {
			if (weiboChannels != null && weiboChannels.size() > 0) {
				weiboChannels.clear();
			}

			// All four weibo channels share the same first argument, so only their R.string ids
			// tell them apart.
			weiboChannels.add(new Channel("weibo", R.string.weibo_public));
			weiboChannels.add(new Channel("weibo", R.string.weibo_index));
			weiboChannels.add(new Channel("weibo", R.string.weibo_myweibo));
			weiboChannels.add(new Channel("weibo", R.string.weibo_myfavorite));
		}

		return weiboChannels;
	}
}
