// Stand-in for the Umeng UMVerify SDK's sign-in page click callback
// (com.umeng.umverify.listener.UMAuthUIControlClickListener).
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
