package com.android.libs.share;

import com.android.libs.common.BaseFragmentActivity;
import com.android.libs.share.weibo.model.WeiboUser;

import java.util.HashMap;

/**
 * Registry of the share services, one MRWeibo per type, built by creatWeibo.
 */
public class WeiboFactory {
	private static WeiboFactory _weiboFactory = null;
	private HashMap<WeiboType, MRWeibo> _weiboInstances = new HashMap<WeiboType, MRWeibo>();

	public static synchronized WeiboFactory getWeiboFactory() {
		if (_weiboFactory == null)
			_weiboFactory = new WeiboFactory();
		return _weiboFactory;
	}

	private WeiboFactory() {
	}

	/**
	 * Builds the Sina, Tencent and Weixin services for the activity, replacing any earlier ones.
	 */
	public synchronized void creatWeibo(BaseFragmentActivity activity) {
		destroy();
		_weiboInstances.put(WeiboType.SinaWeibo, new SinaWeibo(activity));
		_weiboInstances.put(WeiboType.TencetWeibo, new TencentWeibo(activity));
		_weiboInstances.put(WeiboType.Weixin, new Weixin(activity, WeiboType.Weixin));
	}

	/**
	 * Null for NONE or before creatWeibo.
	 */
	public synchronized MRWeibo getMRWeibo(WeiboType weiboType) {
		return weiboType == null ? null : _weiboInstances.get(weiboType);
	}

	/**
	 * True when the user is the account bound for the type.
	 */
	public boolean isMySelf(WeiboType weiboType, WeiboUser user) {
		MRWeibo weibo = getMRWeibo(weiboType);
		return user != null && weibo != null && weibo.getAccount() != null
				&& user.getId() != null
				&& user.getId().equals(weibo.getAccount().accountId);
	}

	public synchronized void destroy() {
		for (MRWeibo weibo : _weiboInstances.values())
			weibo.destory();
		_weiboInstances.clear();
	}
}
