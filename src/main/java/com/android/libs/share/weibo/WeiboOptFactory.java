/*
 * Keeps one lazily built WeiboOpt per WeiboType behind a process-wide singleton. getWeiboOpt asks
 * WeiboFactory for the matching MRWeibo and, only when that is authorized, wraps its account in a
 * Sina or Tencent operation object and caches it. destroy empties the cache so later calls build
 * again from the current account.
 */
package com.android.libs.share.weibo;

import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboAcount;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;

import java.util.HashMap;

public class WeiboOptFactory {
	private static volatile WeiboOptFactory _weiboOptFactory = null;
	private HashMap<WeiboType, WeiboOpt> _weiboOptInstances = new HashMap<WeiboType, WeiboOpt>();
	
	/**
	 * Double-checked locking: the volatile field makes the fully built instance visible to threads
	 * that skip the lock.
	 */
	public static WeiboOptFactory getWeiboFactory() {
		if (_weiboOptFactory == null) {
			synchronized (WeiboOptFactory.class) {
				if (_weiboOptFactory == null) {
					_weiboOptFactory = new WeiboOptFactory();
				}
			}
		}
		return _weiboOptFactory;
	}
	
	private WeiboOptFactory() {
	}
	
	public void destroy() {
		if (_weiboOptInstances != null) {
			synchronized (WeiboOptFactory.class) {
				_weiboOptInstances.clear();
			}
		}
	}
	
	public WeiboOpt getWeiboOpt(WeiboType weiboType) {
		WeiboOpt _weiboOpt = null;
		if (_weiboOptInstances != null) {
			synchronized (WeiboOptFactory.class) {
				_weiboOpt =_weiboOptInstances.get(weiboType);
			}
			// The second lookup under the lock stops two racing threads from both building an
			// object. Nothing is cached while the account is missing or unauthorized, so a later
			// call tries again.
			if (_weiboOpt == null) {
				synchronized (WeiboOptFactory.class) {
					_weiboOpt = _weiboOptInstances.get(weiboType);
					MRWeibo mrWeibo = _weiboOpt == null ? WeiboFactory.getWeiboFactory().getMRWeibo(weiboType) : null;
					if (mrWeibo != null) {
						WeiboAcount weiboAcount = null;
						if (mrWeibo != null && mrWeibo.isAuthorized()) {
							weiboAcount = mrWeibo.getAccount();
						}
						if (weiboAcount != null) {
							if (weiboType == WeiboType.SinaWeibo) {
								_weiboOpt = new SinaWeiboOpt(weiboAcount, weiboType);
							} else if (weiboType == WeiboType.TencetWeibo) {
								_weiboOpt = new TencentWeiboOpt(weiboAcount, weiboType);
							}
							_weiboOptInstances.put(weiboType, _weiboOpt);
						}
					}
				}
			}
		}
		return _weiboOpt;
	}
}
