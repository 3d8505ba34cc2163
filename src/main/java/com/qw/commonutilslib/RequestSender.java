/*
 * Routes a request bean to the matching ApiService call by its runtime type. The network work runs
 * on the IO scheduler, and the Response is delivered to a NetObserver on the Android main thread.
 * For beans of any other type nothing is sent and the callback never hears back.
 */
package com.qw.commonutilslib;

import com.qw.commonutilslib.bean.BaseRequestBean;
import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.utils.AppInfoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RequestSender<T> {

    public void sendRequest(BaseRequestBean baseRequestBean, RetrofitApiClient.ResultCallback<NetBaseResponseBean<T>> resultCallback) {
        ApiService apiService = RetrofitApiClient.getApi();
        if(baseRequestBean instanceof GetSMSRequestBean) {  // 发送短信验证码
            GetSMSRequestBean getSMSRequestBean = (GetSMSRequestBean) baseRequestBean;
            apiService.sendSmsCode(getSMSRequestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver(resultCallback));
        }else if(baseRequestBean instanceof LoginRequestBean) { // 登录
            LoginRequestBean loginRequestBean =  (LoginRequestBean) baseRequestBean;
            // The login bean is changed in place, getting the app channel before it is sent.
            loginRequestBean.setChannel(AppInfoUtils.getChannel());
            apiService.login(loginRequestBean).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver(resultCallback));
        }
    }
}
