/*
 * Shows a modal agreement notice whose text is HTML loaded from an asset file. The notice's links
 * are rewritten into custom spans that open WebActivity. The main constructor inflates and binds
 * the layout, sizes the content area to the screen, blocks back-press and outside-touch
 * cancelling, and fills in the text. Agreeing stores a flag in SPUtils, notifies the optional
 * AgreeAgreementListener and dismisses the dialog. Quitting opens a confirmation AlertDialog whose
 * negative button finishes the host Activity, so the context passed in must be an Activity.
 */
package com.dalnonia.zhongke.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.core.util.DisplayUtils;
import com.project.core.util.Logger;
import com.project.core.util.SPUtils;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.WebActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AgreementUpdateDialog extends Dialog implements DialogInterface.OnKeyListener {

    private Context mContext;
    private AgreeAgreementListener mAgreeAgreementListener;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.lyt_content)
    LinearLayout lytContent;


    /**
     * Only this constructor inflates, binds and fills in the content. The other two constructors
     * leave the bound views unset and load no text.
     */
    public AgreementUpdateDialog(Context context) {
        super(context, R.style.CustomDialog);
        final View contentView = View.inflate(context, R.layout.dialog_update_service, null);
        this.setContentView(contentView);
        ButterKnife.bind(this, contentView);
        mContext = context;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lytContent.getLayoutParams();
        // The content width is the screen width minus the dp_70 dimension, which leaves that much
        // horizontal space around the card.
        params.width = DisplayUtils.getScreenWidth(getContext()) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_70);
        lytContent.setLayoutParams(params);
        initView();
    }

    public AgreementUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AgreementUpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {

        // Together with the key listener below, this means the dialog can only close through the
        // agree button or by quitting the Activity.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(this);
        this.setContent();
    }

    private void setContent() {
        // A missing or unreadable asset gives an empty string, so the dialog then shows no text.
        final String fromAssets = getFromAssets("first_agreement_remind.html");
        final Spanned spanned = Html.fromHtml(fromAssets);
        tvContent.setText(spanned);
        handleHtmlClickAndStyle(getContext(), tvContent);
    }

    /**
     * Replaces each URLSpan with a CustomURLSpan numbered by its position in the getSpans result,
     * so clicks go to WebActivity instead of the default link handler. The result is always
     * written to tvContent, whatever TextView is passed in.
     */
    private void handleHtmlClickAndStyle(Context context, TextView textView) {

        // The movement method is set before the text is read. With a movement method set, TextView
        // keeps its text as a Spannable, so the instanceof check below can pass and links react to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();

        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
            //基于text创建一个SpannableStringBuilder对象，替换链接时不影响原有text的值
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (int i = 0; i < urls.length; i++) {
                final URLSpan urlSpan = urls[i];
                // The span start and end are read from the original Spannable, because the span
                // has just been removed from the copy and no longer has a position there.
                style.removeSpan(urlSpan);
                style.setSpan(new CustomURLSpan(context, i),
                        sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tvContent.setText(style);
        }
    }


    // 在assets文件夹中读取文件
    public String getFromAssets(String fileName) {
        // Both readers are closed by try-with-resources. Any failure is printed and falls through
        // to the empty-string return.
        try (InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            String result = "";
            // readLine drops line terminators, so lines are joined with no separator; HTML parsing
            // treats that text as one run.
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.tv_quit, R.id.tv_agree})
    public void onViewClicked(View view) {
        // Clicks reach this method through the binding's debounced listeners.
        switch (view.getId()) {
            case R.id.tv_quit: {
               dialog();
            }
            break;
            case R.id.tv_agree: {
                // The value 1 under "save_agreement_status" records acceptance before the listener
                // runs. The listener then runs before dismiss.
                SPUtils.save(getContext(), "save_agreement_status", 1);
                if (mAgreeAgreementListener != null) {
                    mAgreeAgreementListener.agree();
                }
                dismiss();
            }

        }
    }

    /**
     * The positive button only closes the prompt and leaves the agreement dialog showing. The
     * negative button closes the prompt and finishes the host Activity.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.must_agree));
        builder.setTitle(mContext.getString(R.string.remind));
        builder.setPositiveButton(mContext.getString(R.string.see_agreement), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.still_quit), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast requires mContext to be an Activity; any other context throws
                // ClassCastException here.
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    /**
     * linkIndex holds the link's index in the text. mUrl is set only by the String constructor and
     * is never read in onClick.
     */
    private class CustomURLSpan extends ClickableSpan {

        private String mUrl;
        private int linkIndex;
        private Context mContext;

        CustomURLSpan(Context context, String url) {
            mUrl = url;
            mContext = context;
        }

        CustomURLSpan(Context context, int linkIndex) {
            this.linkIndex = linkIndex;
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            Logger.e("点击Url:" + linkIndex);
            final Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            // This default page stays in place for any link index other than 0 or 1, and such
            // links get no title extra.
            intent.putExtra("loadUrl", "file:///android_asset/user_qlink.html");
            // Index 0 opens the bundled asset page and index 1 opens a remote page, each with its
            // own title string.
            switch (linkIndex) {
                case 0:
                    intent.putExtra("loadUrl", "file:///android_asset/user_qlink.html");
                    intent.putExtra("title", mContext.getString(R.string.user_agree));
                    break;
                case 1: {
                    intent.putExtra("loadUrl", "http://www.vendor-site.example/agreement.html");
                    intent.putExtra("title", mContext.getString(R.string.mine_agreement));
                }
                break;
            }
            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in a fixed dark colour with no underline, so they blend into the
            // body text instead of using the theme's link colour.
            ds.setColor(Color.parseColor("#242632"));
            ds.setUnderlineText(false);    //去掉下划线
        }

    }

    public AgreementUpdateDialog.AgreeAgreementListener getAgreeAgreementListener() {
        return mAgreeAgreementListener;
    }

    public void setAgreeAgreementListener(AgreementUpdateDialog.AgreeAgreementListener agreeAgreementListener) {
        mAgreeAgreementListener = agreeAgreementListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes both the down and the up events of the back key, so back never
        // cancels the dialog. All other keys pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public interface AgreeAgreementListener {
        void agree();
    }
}
