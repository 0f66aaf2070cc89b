/*
 * A title bar view that inflates header_layout into itself and has left, title and right slots,
 * each able to show text or an image. A caller passes a createTitle callback: refreshTitle has it
 * fill a TitleObject, decodes the object's style bits into one choice per slot and updates the
 * child views, then hands the header back through getTitle. Clicks on the left and right children
 * go to one headerListener, which tells them apart by the integer tags set in initView.
 * createTitle starts from a fresh TitleObject, while refreshTitle reuses the current one, so
 * earlier values stay unless the callback overwrites them.
 */
package com.sollato.py.ui.activity.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollato.py.R;

public class PeiyiHeaderwidget extends RelativeLayout implements View.OnClickListener {
    /**
     * Tag values set on the clickable children in initView; a headerListener reads them with
     * getTag to know which one was pressed.
     */
    public final static int LEFT_ID = 0;
    public final static int LEFT_TEXT_ID = 1;
    public final static int TITLE_ID = 2;
    public final static int RIGHT_ID = 3;
    public final static int RIGHT_TEXT_ID = 4;
    // 标题栏左部分
    public final int LEFT_NONE = 0x2;// 左边为空
    public final int LEFT_STRING = 0x4;// 左边为文字
    public final int LEFT_IMAGE = 0x8;// 左边为图片

    // 标题
    public final int TITLE_STRING = 0x10;// 标题为字符串

    // 标题右部分
    public final int RIGHT_NONE = 0x0;// 右边为空
    public final int RIGHT_STRING = 0x200;// 右边为字符串
    public final int RIGHT_IMAGE = 0x800;// 右边为图片
    /**
     * Slot values last decoded by refreshTitle, each masked out of TitleObject.style.
     */
    int leftStyle;
    int titleStyle;
    int rightStyle;
    Drawable mLeftDrawable;
    Drawable mRightDrawable;
    private LayoutInflater mLayoutInflater;// 填充布局管理器
    private View view; // 标题栏视图
    private TextView mLeftTextView;// 标题栏左边按钮字符串
    private TextView mRightTextView;// 标题栏右边按钮字符串
    private TextView mTitle;// 标题栏标题字符串
    private ImageView mLeftImageView;// 标题栏左边图标
    private ImageView mRightImageView;// 标题栏右边图标
    /**
     * Set by setHeardLsitener; while it is null, clicks on the header are dropped.
     */
    private headerListener mheaderListener;
    /**
     * Filled by the createTitle callback; built by createTitle, or lazily by refreshTitle, and
     * reused across refreshes.
     */
    private TitleObject obj;

    public PeiyiHeaderwidget(Context context) {
        super(context);
        initView(context);
    }

    public PeiyiHeaderwidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PeiyiHeaderwidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeiyiHeaderwidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this, so each instance has its children, tags and click wiring
     * before any title is applied.
     */
    public void initView(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout and returns that root, so view is this
        // widget and lookups on view or on this find the same children.
        view = mLayoutInflater.inflate(R.layout.header_layout, this);
        mLeftImageView = (ImageView) view.findViewById(R.id.header_left);
        mLeftTextView = (TextView) findViewById(R.id.header_left_text);
        mTitle = (TextView) view.findViewById(R.id.header_title);
        mRightImageView = (ImageView) view.findViewById(R.id.header_right);
        mRightTextView = (TextView) view.findViewById(R.id.header_right_text);

        mLeftImageView.setTag(LEFT_ID);
        mLeftTextView.setTag(LEFT_TEXT_ID);
        mRightImageView.setTag(RIGHT_ID);
        mRightTextView.setTag(RIGHT_TEXT_ID);
        // Size 17 is in scaled pixels, the default unit of setTextSize(float).
        mTitle.setTextSize(17);
        // Only the four side views get this listener; the title text does not report clicks.
        mLeftImageView.setOnClickListener(this);
        mLeftTextView.setOnClickListener(this);
        mRightImageView.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
    }

    /**
     * Starts from a new TitleObject, so nothing set by an earlier call carries over.
     */
    public void createTitle(Context context, createTitle titleCreator) {
        obj = new TitleObject();
        refreshTitle(context, titleCreator);
    }

    public void refreshTitle(Context context, createTitle titleCreator) {
        if (obj == null) {
            obj = new TitleObject();
        }
        // The callback fills obj before any style is decoded, so the views always reflect the
        // values it just set.
        titleCreator.createTitleObject(context, obj);
        // The low four bits pick the left slot, e.g. 0x218 & 0xf = 0x8, LEFT_IMAGE; a value
        // matching no case, such as 0, acts like LEFT_NONE and leaves the left views as they were.
        leftStyle = obj.style & 0xf;
        switch (leftStyle) {
            case LEFT_STRING:// 左边为文字
                mLeftImageView.setVisibility(View.INVISIBLE);
                mLeftTextView.setVisibility(View.VISIBLE);
                mLeftTextView.setText(obj.leftString);
                // A color of 0 counts as unset and keeps the current text color, so transparent
                // black cannot be chosen this way.
                if (obj.leftStringColor != 0)
                    mLeftTextView.setTextColor(obj.leftStringColor);
                break;
            case LEFT_IMAGE:// 左边为图片
                mLeftTextView.setVisibility(View.INVISIBLE);
                mLeftImageView.setVisibility(View.VISIBLE);
                mLeftImageView.setImageDrawable(obj.letfDrawable);
                break;

            case LEFT_NONE:
                break;
        }

        // Only 0x10 is acted on; any other title bits keep the current title text.
        titleStyle = obj.style & 0xf0;
        switch (titleStyle) {
            case TITLE_STRING: // 标题为string
                mTitle.setText(obj.titleString);
                break;
        }

        // Bits 8 to 11 pick the right slot, e.g. 0x218 & 0xf00 = 0x200, RIGHT_STRING; RIGHT_NONE
        // is 0, so a style with no right bits matches it and leaves the right views unchanged.
        rightStyle = obj.style & 0xf00;
        switch (rightStyle) {
            case RIGHT_STRING: // 右边为文字
                mRightImageView.setVisibility(View.INVISIBLE);
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(obj.rightString);
                // As on the left, 0 means keep the current color.
                if (obj.rightStringColor != 0)
                    mRightTextView.setTextColor(obj.rightStringColor);
                break;
            case RIGHT_IMAGE:// 右边为图片
                mRightImageView.setVisibility(View.VISIBLE);
                mRightTextView.setVisibility(View.INVISIBLE);
                mRightImageView.setImageDrawable(obj.rightDrawable);
                break;
            case RIGHT_NONE:
                break;
        }
        // Runs last, so the caller receives the header only after every slot reflects the object.
        titleCreator.getTitle(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on unchanged; its tag identifies the slot.
        if (null != mheaderListener) {
            mheaderListener.onTitleClick(v);
        }
    }

    public void setHeardLsitener(headerListener listener) {
        mheaderListener = listener;
    }

    /**
     * Callbacks for refreshTitle: createTitleObject fills the shared TitleObject first, then
     * getTitle receives the configured header.
     */
    public interface createTitle {
        public void createTitleObject(Context context, TitleObject obj);

        public void getTitle(PeiyiHeaderwidget header);
    }

    /**
     * Receives clicks from the four side views; LoginActivity implements it with an empty handler.
     */
    public interface headerListener {
        public void onTitleClick(View view);
    }

    /**
     * 责任：抽象标题对象类
     */
    public static class TitleObject {
        public int style;// 标题的风格
        public Drawable letfDrawable;// 标题栏左按钮图标
        public String leftString;// 标题栏左按钮字符串
        public String titleString;// 标题栏标题字符串
        public Drawable rightDrawable;// 标题栏右按钮图标
        public String rightString;// 标题栏右按钮字符串
        public int leftStringColor;// 设置左边字体颜色
        public int rightStringColor;// 设置右边字体颜色
    }

}
