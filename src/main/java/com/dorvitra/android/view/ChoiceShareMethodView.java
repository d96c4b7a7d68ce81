/*
 * Listens for bind-success events only while attached to a window. If a notification arrives while
 * waiting and an account name or token is set, it clears the waiting flag. If that event is the
 * bind-success event, it also posts a ShareMethodRunnable, so at most one runnable is posted per
 * attach. Detaching unregisters the view and clears the account and the pending listener.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;

public class ChoiceShareMethodView extends LinearLayout implements MRObserver {

    private boolean waitingForBind = false;
    String accountName = null;
    String accountToken = null;
    View.OnClickListener pendingListener = null;

    public ChoiceShareMethodView(Context a_context) {
        super(a_context);
    }


    public ChoiceShareMethodView(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
    }


    @Override
    public void notify(String a_eventName, Object a_senderObj, Object a_extObj) {
        if (waitingForBind) {
            // The flag is cleared by any event once an account is set, even an event with another
            // name.
            if ((!StringUtil.stringIsEmpty(accountName)) || (!StringUtil.stringIsEmpty(accountToken))) {
                waitingForBind = false;
                if ("notify_weiboaccount_bindsuccess".equals(a_eventName)) {
                    post(new ShareMethodRunnable(this));
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        waitingForBind = true;
        ObserverManager.getInstance().addObserver("notify_weiboaccount_bindsuccess", this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        waitingForBind = false;
        ObserverManager.getInstance().removeObserver(this);
        accountName = null;
        accountToken = null;
        pendingListener = null;
        super.onDetachedFromWindow();
    }

}
