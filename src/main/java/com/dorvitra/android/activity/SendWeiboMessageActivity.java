/*
 * Edits and sends a weibo post, repost or comment, with the action chosen by an intent extra.
 * initViews reads the extras, sets the hint, trims the text to 140 weibo length units and shows an
 * optional thumbnail. The send button in the top bar starts sending, and the results arrive
 * through the share callbacks or the onSuccess and onFailed callbacks. The progress methods are
 * replaced so that they show and hide a sending layout through posted runnables, and isSending
 * reads that layout's visibility.
 */
package com.dorvitra.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.libs.FileManager;
import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboShareCallback;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.view.CustomTopView;

/**
 * 微博评论及转发
 *
 */
public class SendWeiboMessageActivity extends BaseActivity implements WeiboShareCallback,IWeiboCallback{	
	/**
	 * Limit in the units of countWeiboLength, not in characters.
	 */
	private final int maxLength = 140;	
	String message = null;
	EditText editText = null;
	TextView remainCount = null;	
	String imagePath = null;
	String weiboId;
	String commentId;
	TextView rightButton;
	View sendingLayout;
	
	/**
	 * 1001 is the default; 1002 and 1003 or 1004 select the repost and comment hints and result
	 * messages.
	 */
	int weiboActionType = 1001;
	
    /**
     * Counts each CJK, CJK punctuation or full-width character as one unit and every other
     * character as half, rounding up; for example "ab你" is 1 + 2/2 = 2 and "abc" is 0 + 1 + 1 = 2.
     * Surrounding whitespace is trimmed first, and null counts as 0.
     */
    public static int countWeiboLength(CharSequence s){		    
	    if(s==null) return 0;
		String nickName = s.toString().trim();
		Character.UnicodeBlock ub;
		int length = nickName.length();
		int k=0,j=0;
		for(int i = 0;i < length;i ++){
			ub = Character.UnicodeBlock.of(nickName.charAt(i));
			if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
					ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS||
					ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A||
					ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
					ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || 
					ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
				j++;
			}  else{
				k++;	        			
			}
		}
		// k/2 rounded up: an odd count of half-width characters adds one extra unit.
		return (k%2)==0 ? j+k/2:j+k/2+1;
	}
	
	void initViews(){
		Intent intent = getIntent();
		message = intent.getStringExtra("message");
		if(intent.hasExtra("weiboActionType")){
			// Missing extras keep the defaults, so without weiboActionType the screen acts as a
			// new post.
			weiboActionType = intent.getIntExtra("weiboActionType", 1001);
		}
		if(intent.hasExtra("imgPath")){
			imagePath = intent.getStringExtra("imgPath");
		}
		if(intent.hasExtra("weiboId")){
			weiboId = intent.getStringExtra("weiboId");
		}
		if(intent.hasExtra("commentId")){
			commentId = intent.getStringExtra("commentId");
		}
		editText = (EditText)findViewById(R.id.EditText);
		remainCount = (TextView)findViewById(R.id.remainInputCount);
		editText.addTextChangedListener(new WeiboTextWatcher(this));
		int hintRes;
		if(weiboActionType == 1001)
			hintRes = R.string.weibopost_emtpy;
		else if(weiboActionType == 1002)
			hintRes = R.string.weiborepost_emtpy;
		else if(weiboActionType == 1003 || weiboActionType == 1004)
			hintRes = R.string.weibocomment_emtpy;
		else
			hintRes = 0;
		// An unknown action type leaves the layout's own hint.
		if(hintRes != 0){
			editText.setHint(hintRes);
		}
		// cut the message at the last mention or space until it fits
		while(countWeiboLength(message) > maxLength){
			int end = Math.max(message.lastIndexOf("@"), message.lastIndexOf(" "));
			// When neither is found, or the only one is at index 0, the last 10 characters are
			// dropped.
			if(end <= 0){
				end = message.length() - 10;
			}
			message = message.substring(0, end);
		}
		editText.setText(message == null ? "" : message);
		editText.setSelection(message == null ? 0 : message.length());
		((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		try{
			// A missing image hides the thumbnail, and any error is ignored so the editor still
			// opens.
			if(FileManager.isFileExists(imagePath)){
				((ImageView)findViewById(R.id.thumbnail)).setImageURI(Uri.parse(imagePath));
			}
			else{
				((ImageView)findViewById(R.id.thumbnail)).setVisibility(View.GONE);
			}
		}catch(Throwable e){}
	}
	
	boolean isSending(){
		return sendingLayout!=null && sendingLayout.getVisibility()==View.VISIBLE;
	}
	
	@Override
	public void onShareSuccess(WeiboType type) {			
		UiHelper.showToast(this, SendWeiboMessageActivity.this.getString(R.string.weibo_sendsuccess_msg), Gravity.BOTTOM);
		this.closeProgressBar();
		// Success closes the editor, while failure keeps it open with the text for another try.
		this.finish();
	}

	@Override
	public void onShareFailed(WeiboType type,String message) {
		UiHelper.showToast(this, SendWeiboMessageActivity.this.getString(R.string.weibo_senderror_msg), Gravity.BOTTOM);
		this.closeProgressBar();
	}	
	
	@Override
	public void showProgressBar(){		
		// Both progress methods do nothing until onCreate has found the sending layout.
		if(sendingLayout!=null && handler!=null)
		{
			sendingLayout.clearAnimation();
			// Any running animation on the layout is cleared before the show runnable is posted.
			handler.post(new ShowSendingRunnable(this));
		}		
	}
	
	@Override
	public void closeProgressBar() {
		if(sendingLayout!=null && handler!=null)
		{
			handler.post(new HideSendingRunnable(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendweibomessage_activity);
		sendingLayout = this.findViewById(R.id.SendingLayout);
		
		topView = (CustomTopView)findViewById(R.id.topView);
		String title  = SendWeiboMessageActivity.this.getString(R.string.weibo_shareeditor_defaul_ttile);
		final WeiboType weiboType = Utility.getWeiboType();
		// The title becomes the signed-in account's nickname when a weibo account exists;
		// otherwise the default editor title stays.
		if(weiboType!= WeiboType.NONE)
		{
			MRWeibo weibo = WeiboFactory.getWeiboFactory().getMRWeibo(weiboType);
			if(weibo!=null && weibo.getAccount()!=null)
			{
				title = weibo.getAccount().nickName;
			}
		}
		if(topView!=null){
			 topView.setTitle(title);
		}	
		if(topView!=null){
			rightButton = (TextView)topView.findViewById(R.id.Right);
			rightButton.setText(R.string.weibotimeline_sendmessage);
			rightButton.setOnClickListener(new SendWeiboClickListener(this));								
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(handler!=null)
		{
			// The editor fields are filled by a runnable posted after the window is attached.
			handler.post(new SendWeiboRefreshRunnable(this));
		}		
	}

	@Override
	protected void onDestroy() {
		message = null;
		editText = null;
		remainCount = null;
		imagePath = null;
		weiboId = null;
		commentId = null;
		rightButton = null;
		sendingLayout = null;
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Hides the soft keyboard shown by initViews before the screen closes.
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
        			Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		        	
		this.closeProgressBar();
		super.finish();
	}

	@Override
	public void onFailed(Object what) {	
		if(this.isActivityDestroyed())
			return;
		// what must be an Integer action code; codes other than 1001 to 1004 show no message but
		// still close the progress view.
		if((Integer)what==1001 || (Integer)what==1002)
			 UiHelper.showToast(this, SendWeiboMessageActivity.this.getString(R.string.weibo_reposterror_msg), Gravity.BOTTOM);
		else if((Integer)what==1003 || (Integer)what==1004)
			 UiHelper.showToast(this, SendWeiboMessageActivity.this.getString(R.string.weibo_commenterror_msg), Gravity.BOTTOM);
		this.closeProgressBar();
	}

	@Override
	public void onSuccess(Object what,Object obj) {	
		if(this.isActivityDestroyed())
			return;
		if((Integer)what==1001 || (Integer)what==1002)
			 UiHelper.showToast(this, SendWeiboMessageActivity.this.getString(R.string.weibo_repostsuccess_msg), Gravity.BOTTOM);
		else if((Integer)what==1003 || (Integer)what==1004)
			 UiHelper.showToast(this, SendWeiboMessageActivity.this.getString(R.string.weibo_commentsuccess_msg), Gravity.BOTTOM);
		this.closeProgressBar();
		this.finish();
	}
}
