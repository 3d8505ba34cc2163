/*
 * A list row with an optional left icon and title, plus a right title, right icon and check mark,
 * styled from XML attributes. Every constructor calls readAttributes, which reads the styled
 * values into fields, recycles the TypedArray and then calls initViews. initViews inflates the row
 * layout into this view, and applyAttributes pushes the stored values through the public setters.
 * The size, color and title setters skip their work while the target view is null. showEditText
 * swaps the right title for an inline EditText in the extra-view container, copies each edit back
 * into the title, and brings the title back when the field loses focus.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.utils.DensityUtils;

import java.lang.reflect.Field;

public class ListItemView extends RelativeLayout{

    private ImageView leftIconView;
    private TextView leftTitleView;

    /**
     * Holds -1 when the attribute is absent; setLeftIconId treats -1 as "clear the image".
     */
    private int leftIconId;
    private String leftTitle;
    /**
     * Stored in sp, not pixels, so it can go straight to TextView.setTextSize.
     */
    private float leftTitleSize;
    private int leftTitleColor;

    private ImageView rightIconView;
    private ImageView rightCheckIconView;
    private TextView rightTitleView;

    /**
     * Defaults to icon_more, so the right arrow shows unless the layout sets another icon or -1.
     */
    private int rightIconId;
    private String rightTitle;
    private float rightTitleSize;
    private int rightTitleColor;
    /**
     * Holds views added by callers, and also the inline EditText while editing.
     */
    private FrameLayout moreItemContainer;
    /**
     * Stays null until showEditText runs for the first time; hasEditFocus relies on this.
     */
    private EditText editText;
    private OnItemFocusChangeListener itemFocusListener;

    /**
     * With null attrs, obtainStyledAttributes returns only defaults, so a row built in code gets a
     * 14sp left title, a 13sp right title, the default colors and the more icon.
     */
    public ListItemView(Context context) {
        super(context);
        readAttributes(context, null);

    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this RelativeLayout, so
     * each lookup searches this row. It must run before applyAttributes, because the setters need
     * the bound views.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_list_item, this);
        leftIconView =  (ImageView) rootView.findViewById(R.id.iv_left_icon);
        leftTitleView =(TextView) rootView.findViewById(R.id.tv_left_title);
        moreItemContainer = (FrameLayout) rootView.findViewById(R.id.fl_more_item);
        rightCheckIconView = (ImageView) rootView.findViewById(R.id.iv_right_check_icon);
        rightIconView =  (ImageView) rootView.findViewById(R.id.iv_more);
        rightTitleView =(TextView) rootView.findViewById(R.id.tv_right_title);
        applyAttributes();
    }

    private void applyAttributes() {
        setLeftIconId(leftIconId);
        setLeftTitle(leftTitle);
        setLeftColor(leftTitleColor);
        // Rounded to whole sp. setLeftSize ignores values of 0 or less, which keeps the layout's
        // own size.
        setLeftSize(Math.round(leftTitleSize));
        setRightIconId(rightIconId);
        setRightTitleStr(rightTitle);
        setRightColor(rightTitleColor);
        setRightSize(Math.round(rightTitleSize));
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // A null attrs set is allowed here and yields all defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        leftIconId = typedArray.getResourceId(R.styleable.ListItemView_list_left_icon, -1);
        leftTitle = typedArray.getString(R.styleable.ListItemView_left_title_str);
        // getDimension returns pixels, so dividing by the font scale gives back sp (14sp at scale 3
        // gives 42.0 px, then 14). The default is 14sp.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        leftTitleSize = typedArray.getDimension(R.styleable.ListItemView_left_title_size, 14 * sp) / sp;
        leftTitleColor = typedArray.getColor(R.styleable.ListItemView_left_title_color, context.getResources().getColor(R.color.list_item_view_title_color));
        rightIconId = typedArray.getResourceId(R.styleable.ListItemView_list_right_icon, R.drawable.icon_more);
        rightTitle = typedArray.getString(R.styleable.ListItemView_right_title_str);
        rightTitleSize = typedArray.getDimension(R.styleable.ListItemView_right_title_size, 13 * sp) / sp;
        rightTitleColor = typedArray.getColor(R.styleable.ListItemView_right_title_color, context.getResources().getColor(R.color.list_item_view_right_color));

        // Recycled only after every value is read; reading after recycle is not allowed.
        typedArray.recycle();

        // Runs last so that applyAttributes sees every field already filled.
        initViews(context);

    }

    /**
     * A valid id sets the drawable; -1 calls setImageResource(0), which leaves the ImageView with
     * no drawable.
     */
    public void setLeftIconId(int leftIconId){
        if (leftIconView!= null && leftIconId != -1){
            leftIconView.setImageResource(leftIconId);
        }else if (leftIconId == -1){
            leftIconView.setImageResource(0);
        }
    }

    /**
     * Same rule as setLeftIconId: -1 removes the image and any other id replaces it.
     */
    public void setRightIconId(int rightIconId) {
        if (rightIconView != null && rightIconId != -1){
            rightIconView.setImageResource(rightIconId);
        }else if (rightIconId == -1){
            rightIconView.setImageResource(0);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so views laid out against it keep their
     * positions.
     */
    public void setRightIconVisiable(boolean visiable){
        rightIconView.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }


    /**
     * The value is in sp because setTextSize(float) uses sp. Zero or negative sizes are ignored,
     * so applyAttributes never shrinks the text to nothing.
     */
    public void setRightSize(int rightSize) {

        if (rightSize <= 0){
            return;
        }
        if (rightTitleView != null){
            rightTitleView.setTextSize(rightSize);
        }

    }

    public void setLeftSize(int leftSize) {
        if (leftSize <= 0){
            return;
        }
        if (leftTitleView != null){
            leftTitleView.setTextSize(leftSize);
        }
    }

    public void setLeftColor(int leftColor){
        if (this.leftTitleView != null){
            this.leftTitleView.setTextColor(leftColor);
        }
    }

    public void setRightColor(int rightColor){
        if (this.rightTitleView != null){
            this.rightTitleView.setTextColor(rightColor);
        }
    }

    /**
     * Null and empty both become "", so the view never shows the text "null".
     */
    public void setLeftTitle(String leftTitle) {
        if (leftTitleView != null){
            leftTitleView.setText(TextUtils.isEmpty(leftTitle) ? "" : leftTitle);
        }
    }

    /**
     * Passing the builder itself, not its toString, keeps its spans such as colors and sizes.
     */
    public void setLeftTitle(SpannableStringBuilder sbd) {
        if (leftTitleView != null){
            leftTitleView.setText(TextUtils.isEmpty(sbd) ? "" : sbd);
        }
    }




    public void setRightTitleStr(String inputword){

        if (this.rightTitleView != null){
            this.rightTitleView.setText(TextUtils.isEmpty(inputword) ? "" : inputword);
        }

    }

    /**
     * Trimmed text of the right title. While editing, the text watcher copies each edit into this
     * view, so the result follows what the user types.
     */
    public String getRightTitleStr(){
        if (this.rightTitleView != null){
            return this.rightTitleView.getText().toString().trim();
        }
        return "";
    }

    public String getLeftTitleStr(){
        if (this.leftTitleView != null){
            return this.leftTitleView.getText().toString().trim();
        }
        return "";
    }


    /**
     * Views are stacked in a FrameLayout; showEditText clears them, so callers must add them again
     * after editing.
     */
    public void addMoreView(View v) {
        if (moreItemContainer != null){
            moreItemContainer.addView(v);
        }
    }

    public void removeMoreView(View v) {
        if (moreItemContainer != null){
            moreItemContainer.removeView(v);
        }
    }

    public void clearMoreViews() {
        if (moreItemContainer != null){
            moreItemContainer.removeAllViews();
        }
    }

    /**
     * Seeds the field with the current right title and hides that title while the field is shown.
     * Focus loss restores the title and switches the icon to the edit icon, while the close icon
     * shown during editing empties the field.
     */
    public void showEditText(final int maxLength) {
        final String str = rightTitleView.getText().toString().trim();
        // INVISIBLE keeps the title's space, so the row's height and layout do not jump while the
        // field is shown.
        rightTitleView.setVisibility(View.INVISIBLE);
        // Also removes a field left over from an earlier call, so at most one edit field sits in
        // the container.
        clearMoreViews();
        editText = new EditText(getContext());
        editText.setText(str);
        editText.setBackground(null);
        editText.setTextSize(13);
        editText.setTextColor(getResources().getColor(R.color.base_color_gray_29));
        setCursorDrawable(editText, R.drawable.edit_cursor_bg);
        editText.setMaxLines(1);
        editText.setLines(1);
        editText.setEms(maxLength);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();
        // Limits input to maxLength code points instead of chars, so a surrogate-pair emoji counts
        // as one.
        editText.setFilters(new InputFilter[] {new MaxLengthFilter(maxLength)});
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Copies every change into the hidden title, so the title already holds the final text
            // when focus leaves.
            @Override
            public void afterTextChanged(Editable editable) {
                final String str = editable.toString();
                rightTitleView.setText(str);

            }
        });

        // The outside listener is told first, then on focus loss the row returns to display mode.
        // The keyboard is hidden on every focus change, whether focus was gained or lost.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemFocusListener != null){
                    itemFocusListener.onFocusChange(v, hasFocus);
                }
                if (!hasFocus){
                    editText.setVisibility(GONE);
                    setRightIconId(R.drawable.icon_detail_edit);
                    rightTitleView.setVisibility(View.VISIBLE);
                    // Removes the clear-text handler so that, after editing, the right icon no
                    // longer empties the field.
                    rightIconView.setOnClickListener(null);
                }
                UserSessionManager.getInstance().hideKeyboard();
                LogUtils.d("hasFocus=="+hasFocus);
            }
        });


        // 200dp wide and as tall as the container, with the text aligned to the right edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(Utils.getAppContext(), 200), FrameLayout.LayoutParams.MATCH_PARENT);
        editText.setGravity(Gravity.CENTER_VERTICAL|Gravity.END);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Clearing focus drives the focus listener, which performs the switch back to
                    // display mode.
                    editText.clearFocus();
                    UserSessionManager.getInstance().hideKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Added with the fixed layout params built above.
        moreItemContainer.addView(editText, layoutParams);

        editText.requestFocus();
        setRightIconId(R.drawable.icon_edit_close);
        // Clearing the text also clears the right title, through the text watcher.
        rightIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

    }

    /**
     * Takes a drawable resource id and writes it into TextView's private mCursorDrawableRes field
     * by reflection. If the field is missing or not accessible, the exception is printed and the
     * cursor keeps its default look.
     */
    private void setCursorDrawable(EditText editText, int color) {

        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts length in code points. It raises the char budget len by one for each surrogate pair,
     * then allows as many chars as len leaves after the replaced range. Example: maxLength 5, dest
     * "ab😀" (4 chars, 3 code points) gives len 6; inserting "cd" gives keep 6−4 = 2, so both chars
     * are accepted.
     */
    private class MaxLengthFilter implements InputFilter {
        private int maxLength;

        public MaxLengthFilter(int max) {
            maxLength = max;
        }

        /**
         * 从第start+1个位置开始，第end个位置结束，用source插入到后面。
         * */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // len starts at the limit in chars and grows as pairs are found below.
            int len = maxLength;
            String destStr = dest.toString();
            int destLen = destStr.codePointCount(0, destStr.length());
            if (hasIllegalChar(destStr)){
            }
            destLen = destStr.codePointCount(0, destStr.length());
            for (int i = 0; i < destLen; i++) {
                int index = destStr.offsetByCodePoints(0, i);
                int codePoint = destStr.codePointAt(index);
                char[] t = Character.toChars(codePoint);
                // A code point that needs two chars gets one extra char of budget, so it counts as
                // a single character.
                if (t.length > 1) {
                    len += t.length - 1;
                }
                if (Character.isSupplementaryCodePoint(codePoint)) {
                }
            }

            String sourceStr = source.toString();
            /** 得到新字符和字符段的长表情符号算一个字符 */
            int newLen = sourceStr.codePointCount(0, source.length());
            // Source pairs gain extra budget only while the running count is under the limit;
            // destLen goes up once per inserted code point, so pairs past the limit add nothing.
            for (int j = 0; j < newLen; j++) {
                int index = sourceStr.offsetByCodePoints(0, j);
                int codePoint = sourceStr.codePointAt(index);
                char[] t = Character.toChars(codePoint);
                if ((destLen < maxLength) && (t.length > 1)) {
                    len += t.length - 1;
                }
                destLen++;
            }

            // Chars still allowed, computed as len minus the chars of dest that stay after the
            // replaced range dstart..dend. Example: maxLength 5 with dest "abc" leaves keep = 2,
            // so inserting "def" is cut to "de".
            int keep = len - (dest.length() - (dend - dstart));

            if (keep <= 0) {
                // Returning "" rejects the whole insertion.
                return "";
            } else if (keep >= end - start) {
                // Returning null tells the framework to accept the source unchanged.
                return null;
            } else {// 检查代理对
                // Converts the count into an end index inside source.
                keep += start;
                // If the cut would fall just after a high surrogate, it moves back one char so no
                // half pair is inserted. If that leaves nothing, the insertion is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;

                    if (keep == start) {
                        return "";
                    }
                }

                return source.subSequence(start, keep);

            }
        }

    }


    /**
     * 判断是否有emoj表情
     */
    public static boolean hasIllegalChar(String string) {
        // Returns true at the first char that isValidChar rejects, and false for an empty string.
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            if (!isValidChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GONE, unlike the right icon's INVISIBLE, frees the check mark's space when it is hidden.
     */
    public void setRightCheckIconVisible(boolean visible) {
        if (rightCheckIconView != null){
            rightCheckIconView.setVisibility(visible ? View.VISIBLE : GONE);
        }
    }


    /**
     * Accepts 0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. The surrogate halves 0xD800–0xDFFF
     * fail, so any string holding a surrogate pair, such as many emoji, counts as illegal, and
     * 0xFFFE and 0xFFFF fail too.
     */
    private static boolean isValidChar(char c) {
        return (c == 0x0
                || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF));
    }

    /**
     * False before showEditText has ever run, and also after the field has lost focus.
     */
    public boolean hasEditFocus() {
        if (editText != null){
            return editText.isFocused();
        }
        return false;
    }

    /**
     * The listener is called before the row switches back to display mode, and it gets the
     * EditText as v.
     */
    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener){
        this.itemFocusListener = listener;
    }
    public interface OnItemFocusChangeListener{
        void onFocusChange(View v, boolean hasFocus);
    }
}
