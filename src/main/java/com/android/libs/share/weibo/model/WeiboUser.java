/*
 * Holds the id, name, nickname and avatar of a Weibo account, set either directly or from a JSON
 * user object whose keys may come in several spellings. The static parsers check for a wrapper key
 * or an id key before passing the object to the JSON constructor, and return null otherwise.
 */
package com.android.libs.share.weibo.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class WeiboUser implements Serializable {
    private static final long serialVersionUID = 1176093343149598411L;

    private String _avatar;

    private String _id;

    private String _name;

    private String _nickName;

    public WeiboUser(String id, String nickName, String avatar) {
        this._id = id;
        this._nickName = nickName;
        this._avatar = avatar;
    }

    /**
     * For each field the first key found wins: the id comes from openid, then id, then uid, and
     * the avatar from profile_image_url, then avatar, then head. An exception stops parsing and
     * leaves the remaining fields null; null or empty input leaves all of them null.
     */
    public WeiboUser(JSONObject weiboUser) {
        if (weiboUser != null && weiboUser.length() != 0) {
            try {
                if (weiboUser.has("openid")) {
                    _id = weiboUser.getString("openid");
                } else if (weiboUser.has("id")) {
                    _id = weiboUser.getString("id");
                } else if (weiboUser.has("uid")) {
                    _id = weiboUser.getString("uid");
                }

                if (weiboUser.has("screen_name")) {
                    _nickName = weiboUser.getString("screen_name");
                } else if (weiboUser.has("nick")) {
                    _nickName = weiboUser.getString("nick");
                }

                if (weiboUser.has("name")) {
                    _name = weiboUser.getString("name");
                    // name fills the nickname only when neither screen_name nor nick gave a
                    // non-empty value.
                    if (TextUtils.isEmpty(_nickName)) {
                        _nickName = _name;
                    }
                }
                if (weiboUser.has("profile_image_url")) {
                    _avatar = weiboUser.getString("profile_image_url");
                } else if (weiboUser.has("avatar")) {
                    _avatar = weiboUser.getString("avatar");
                } else if (weiboUser.has("head")) {
                    // The head value gets /50 appended, so a head of h gives the avatar h/50.
                    _avatar = weiboUser.getString("head") + "/50";
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Expects the user under a data key and returns null when data is absent or empty, or is not
     * an object, in which case getJSONObject throws and the exception is caught.
     */
    public static WeiboUser parserTencentWeiboUser(JSONObject weiboUser) {
        WeiboUser user = null;
        if (weiboUser != null && weiboUser.length() != 0 && weiboUser.has("data")) {
            try {
                JSONObject userJson = weiboUser.getJSONObject("data");
                if (userJson != null && userJson.length() > 0) {
                    user = new WeiboUser(userJson);
                }
            } catch (Exception e) {
            }
        }
        return user;
    }

    /**
     * Requires an id key, although the constructor still prefers openid when both keys are
     * present.
     */
    public static WeiboUser parserWeiboUser(JSONObject weiboUser) {
        WeiboUser user = null;
        if (weiboUser != null && weiboUser.length() != 0 && weiboUser.has("id")) {
            user = new WeiboUser(weiboUser);
        }
        return user;
    }

    public String getAvatar() {
        return _avatar;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getNickName() {
        return _nickName;
    }

    public void setAvatar(String value) {
        this._avatar = value;
    }

    public void setId(String value) {
        this._id = value;
    }

    public void setName(String value) {
        this._name = value;
    }

    public void setNickName(String value) {
        this._nickName = value;
    }

}
