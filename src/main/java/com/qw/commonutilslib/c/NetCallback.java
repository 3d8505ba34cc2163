/*
 * Generic callback that receives a typed NetBaseResponseBean result and, separately, a completion
 * message.
 */
package com.qw.commonutilslib.c;

import com.qw.commonutilslib.bean.NetBaseResponseBean;

public interface NetCallback<T> {

    void onResult(NetBaseResponseBean<T> s);

    void onComplete(String message);
}
