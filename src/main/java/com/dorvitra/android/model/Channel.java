package com.dorvitra.android.model;

import com.dorvitra.android.R;

import java.io.Serializable;

/**
 * Serializable so it can travel in a fragment's Bundle under "channelitem".
 */
public final class Channel implements Serializable {
	/**
	 * 频道id
	 */
	private int id;
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 是否启用
	 */
	private boolean enabled = true;
	/**
	 * 排序顺序
	 */
	private int position;

	public Channel() {

	}

	/**
	 * 构造函数，频道不启用。
	 * 
	 * @param name
	 * @param id
	 * @param enabled
	 */
	public Channel(final String name, final int id, final byte enabled) {
		this.name = name;
		this.id = id;
		this.enabled = false;
	}

	/**
	 * 构造函数，频道不启用。
	 * 
	 * @param name
	 * @param id
	 * @param position
	 * @param enabled
	 */
	public Channel(final String name, final int id, final int position,
			final byte enabled) {
		this.name = name;
		this.id = id;
		this.position = position;
		this.enabled = false;
	}

	/**
	 * 构造函数。
	 * 
	 * @param name
	 * @param id
	 */
	public Channel(final String name, final int id) {
		this.name = name;
		this.id = id;
	}

	/**
	 * 构造函数。
	 * 
	 * @param name
	 * @param id
	 * @param position
	 */
	public Channel(final String name, final int id, final int position) {
		this.name = name;
		this.id = id;
		this.position = position;
	}

	/**
	 * 获取频道的名称。
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置频道ID。
	 * 
	 * @param id
	 */
	public void setId(final int id) {
		this.id = id;
	}

	/**
	 * 设置频道的名称。
	 * 
	 * @param name
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * 设置是否启用频道。
	 * 
	 * @param enabled
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 复制一个对象，内容完全相同。
	 * 
	 * @return
	 */
	public Channel copy() {
		// Copies all four fields into a new instance, so changing the copy leaves this channel as
		// it is.
		final Channel channel = new Channel();
		channel.enabled = enabled;
		channel.name = name;
		channel.position = position;
		channel.id = id;
		return channel;
	}

	/**
	 * 获取频道ID。
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * 获取频道的顺序。
	 * 
	 * @return
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	/**
	 * 是否是头条
	 * 
	 * @return
	 */
	public boolean isHeadlines() {
		// For these channels, id holds a string resource id, and each check compares against one.
		return id == R.string.channel_headlines;
	}

	/**
	 * 是否是房产
	 * 
	 * @return
	 */
	public boolean isHouseProperty() {
		return id == R.string.channel_houseproperty;
	}

	/**
	 * 是否是北京
	 * 
	 * @return
	 */
	public boolean isBeijing() {
		return id == R.string.channel_beijing;
	}

	/**
	 * 是否是消息
	 * 
	 * @return
	 */
	public boolean isMessage() {
		return id == R.string.channel_message;
	}

	/**
	 * 是否启用频道。
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}

}
