/*
 * Top bar of the normal panel that shows the item's title and a decode icon and wires the back and
 * lock buttons to a TopViewClickListener. That listener reads playerControl, which
 * PlayerNormalPanel sets through setPlayerControl and onDetachedFromWindow clears.
 */
package com.dorvitra.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.model.PlayItem;
import com.dorvitra.android.R;

public class PlayerTopView extends RelativeLayout implements PlayerEventListener {
	
	/**
	 * Package-private so TopViewClickListener can read it; null until set and again after detach.
	 */
	PlayerControl playerControl = null;
	private TextView titleText;
	private ImageView decodeImage;
	
	/**
	 * 更新硬解码状态
	 */
	@Override
	public final void updateItem(PlayItem item) {
		// Decode type 0 picks the hardware icon; any other value picks the software one.
		if (item != null && decodeImage != null) {
			decodeImage.setImageResource(item.getDecodeType() == 0 ? R.drawable.btn_video_navbar_hw : R.drawable.btn_video_navbar_sw);
		}
	}
	
	/**
	 * 设置播放器控件接口，播放、暂停、是否锁屏
	 */
	@Override
	public final void setPlayerControl(PlayerControl cntl) {
		this.playerControl = cntl;
	}
	
	/**
	 * 更新视频名称，同时更新硬解码状态
	 */
	@Override
	public final void updateTitle(PlayItem item) {
		if (item == null)
			return;
		// Unlike updateItem, this sets the title too, then the same decode icon.
		if (titleText != null)
			titleText.setText(item.title);
		if (decodeImage != null)
			decodeImage.setImageResource(item.getDecodeType() == 0 ? R.drawable.btn_video_navbar_hw : R.drawable.btn_video_navbar_sw);
	}
	
	/**
	 * 从窗口移除时释放引用
	 */
	@Override
	protected void onDetachedFromWindow() {
		// After detach, the lock button sends nothing.
		playerControl = null;
		super.onDetachedFromWindow();
	}
	
	/**
	 * 初始化该界面的元素
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			titleText = (TextView) findViewById(R.id.videoTitle);
			decodeImage = (ImageView) findViewById(R.id.decodeImage);
			// One listener serves both buttons; the layout must contain backBtn and lockedBtn, or
			// findViewById returns null and this throws.
			TopViewClickListener clickListener = new TopViewClickListener(this);
			findViewById(R.id.backBtn).setOnClickListener(clickListener);
			findViewById(R.id.lockedBtn).setOnClickListener(clickListener);
		}
	}
	
	public PlayerTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PlayerTopView(Context context) {
		super(context);
	}

}
