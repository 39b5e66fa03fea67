package com.selvaren.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.PreferenceUtil;

/**
 * The user agreement / privacy policy prompt shown before the first init. Agree saves the choice and
 * goes on with init; refuse closes the game.
 */
public class ZWAgreementAgreeDialog extends Dialog {

    public ZWAgreementAgreeDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("用户协议和隐私政策");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView content = new TextView(activity);
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, pad / 2, 0, pad / 2);
        String userUrl = ControlCenter.getInstance().getmUserXieyiUrl();
        String privacyUrl = ControlCenter.getInstance().getmPrivacyXieyiUrl();
        if (!TextUtils.isEmpty(userUrl) && !TextUtils.isEmpty(privacyUrl)) {
            content.setText(Html.fromHtml("欢迎来到游戏！请您在使用前仔细阅读<a href=\""
                    + TextUtils.htmlEncode(userUrl) + "\">《用户协议》</a>和<a href=\""
                    + TextUtils.htmlEncode(privacyUrl) + "\">《隐私政策》</a>，同意后即可开始游戏。"));
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            content.setText("欢迎来到游戏！请您在使用前仔细阅读《用户协议》和《隐私政策》，同意后即可开始游戏。");
        }
        root.addView(content);

        Button agree = new Button(activity);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putBoolean(activity, ControlCenter.getInstance().PRIVACY_SELECTED, true);
                dismiss();
                ControlCenter.getInstance().reInit();
            }
        });
        root.addView(agree);

        Button refuse = new Button(activity);
        refuse.setText("拒绝");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
        root.addView(refuse);

        setContentView(root);
    }
}
