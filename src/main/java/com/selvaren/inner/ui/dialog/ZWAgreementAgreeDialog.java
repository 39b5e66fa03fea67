/*
 * Builds a prompt from plain views that makes the player accept or refuse the user agreement and
 * privacy policy before init goes on. When ControlCenter holds both agreement URLs, the text
 * carries two clickable links; otherwise it stays plain text with no links. Agreeing stores
 * PRIVACY_SELECTED as true and calls ControlCenter.reInit; refusing finishes the activity.
 */
package com.selvaren.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.ui.uiUtils;
import com.selvaren.inner.utils.PreferenceUtil;

/**
 * The user agreement / privacy policy prompt shown before the first init. Agree saves the choice and
 * goes on with init; refuse closes the game.
 */
public class ZWAgreementAgreeDialog extends Dialog {

    public ZWAgreementAgreeDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a touch outside closes the prompt, so it ends only through one
        // of its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout root = uiUtils.newRoot(activity);
        TextView title = uiUtils.addText(root, "用户协议和隐私政策");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);

        TextView content = uiUtils.addText(root, "欢迎来到游戏！请您在使用前仔细阅读《用户协议》和《隐私政策》，同意后即可开始游戏。");
        String userUrl = ControlCenter.getInstance().getmUserXieyiUrl();
        String privacyUrl = ControlCenter.getInstance().getmPrivacyXieyiUrl();
        // Links are added only when both URLs are present; with just one, the plain text is kept.
        if (!TextUtils.isEmpty(userUrl) && !TextUtils.isEmpty(privacyUrl)) {
            // Each URL is HTML-escaped so that quotes or ampersands in it cannot break the href
            // attribute.
            content.setText(Html.fromHtml("欢迎来到游戏！请您在使用前仔细阅读<a href=\""
                    + TextUtils.htmlEncode(userUrl) + "\">《用户协议》</a>和<a href=\""
                    + TextUtils.htmlEncode(privacyUrl) + "\">《隐私政策》</a>，同意后即可开始游戏。"));
            // Without LinkMovementMethod the links would be shown but would not react to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        uiUtils.addButton(root, "同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before reInit runs, so it is already stored when init starts
                // again.
                PreferenceUtil.putBoolean(activity, ControlCenter.getInstance().PRIVACY_SELECTED, true);
                dismiss();
                ControlCenter.getInstance().reInit();
            }
        });
        uiUtils.addButton(root, "拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing saves no choice and finishes the hosting activity.
                dismiss();
                activity.finish();
            }
        });

        setContentView(root);
    }
}
