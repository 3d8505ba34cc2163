/*
 * Lets the user edit a nickname; the caller passes a title and the current name in the extras and
 * gets the trimmed name back in the "modifyName" extra. findView fills the field and attaches a
 * length filter, the confirm button goes through closeActivity, and the head view's left button
 * finishes without returning anything. NickNameLengthFilter caps the field at six code points. It
 * does this by widening its char budget by one for each surrogate pair it sees, so an emoji counts
 * as one.
 */
package com.qw.yjlive.mine_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qw.commonutilslib.widget.HeadView;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

public class ModifyNickName extends BaseActivity {

    private EditText nickNameInput;

    @Override
    public void findView(View contentView) {
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("extra_title");
        String modifyName = bundle.getString("modifyName");
        nickNameInput = (EditText) contentView.findViewById(R.id.et_modify_nick_name);
        nickNameInput.setText(modifyName);
        // Six is a limit in code points; on every edit the filter turns it into a char budget.
        nickNameInput.setFilters(new InputFilter[]{new NickNameLengthFilter(6)});
        headView = (HeadView) contentView.findViewById(R.id.common_head_view);
        if (headView != null) {
            headView.setTitle(title);
            headView.setHeadListener(new HeadView.OnHeadClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                }
            });
        }
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm goes through closeActivity so a non-empty name is returned; the back
                // arrow calls finish directly, so the caller gets no data.
                closeActivity();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    public void closeActivity() {
        String nickName = nickNameInput.getText().toString().trim();
        // An empty or whitespace-only entry sets no result, so the caller sees the activity's
        // default result code and no name.
        if(!TextUtils.isEmpty(nickName)){
            Intent intent = new Intent();
            intent.putExtra("modifyName", nickName);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Limits the input by code points; characters made of several chars
     * (such as emoji) widen the limit by their extra chars.
     */
    private class NickNameLengthFilter implements InputFilter {

        private int maxLength;

        public NickNameLengthFilter(int maxLength){
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // length starts as the char budget and grows by one for each extra char of a
            // multi-char code point, so the check below can compare plain char counts.
            int length = maxLength;

            String destStr = dest.toString();
            int destLength = destStr.codePointCount(0, destStr.length());

            hasInvalidChar(destStr);
            int index = 0;
            int destLengthOriginal = destStr.codePointCount(0, destStr.length());
            // Walks dest by code point; each surrogate pair already in the field adds one char to
            // the budget.
            while (index < destLengthOriginal) {
                char[] chars = Character.toChars(destStr.codePointAt(destStr.offsetByCodePoints(0, index)));
                if(chars.length > 1){
                    length += chars.length - 1;
                }
                index++;
            }

            String str = source.toString();
            int sourceCodePointCount = str.codePointCount(0, source.length());
            index = 0;
            while (index < sourceCodePointCount) {
                char[] chars = Character.toChars(str.codePointAt(str.offsetByCodePoints(0, index)));

                // Source pairs widen the budget only while the running code-point count is below
                // maxLength. Example: dest "abcde" and one emoji as source gives length 7 and keep
                // = 7 - 5 = 2, which equals the emoji's 2 chars, so it is accepted.
                if(destLength < maxLength){
                    if(chars.length > 1){
                        length += chars.length - 1;
                    }
                }
                destLength++;
                index++;
            }

            // keep is the room left: the budget minus the chars that stay in dest once the
            // replaced range dend-dstart is removed. With dest "abcdef" and source "g", keep = 6 -
            // 6 = 0 and the input is dropped.
            int keep = length - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // When trimming, the cut never ends on a high surrogate, which would leave half a
                // pair. For example, dest "abcd" and source "xyz" give keep 2, and "xy" is
                // inserted.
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
     * Returns true at the first char that fails isValidXmlChar; an empty string returns false.
     */
    public static boolean hasInvalidChar(String name) {
        int length = name.length();
        for (int i = 0; i < length; i++) {
            if (!isValidXmlChar(name.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests if a character is a valid XML character.
     */
    private static boolean isValidXmlChar(char c) {
        // Checks a single UTF-16 unit against the listed XML character ranges: tab, line feed,
        // carriage return and the blocks below.
        return c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }
}
