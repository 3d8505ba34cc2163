/*
 * Base dialog with the AppCompat_Dialog style. onCreate sets the subclass layout and then calls
 * initView, so views exist once initView runs. getLayoutId and initView are package-private, so
 * only subclasses in this package can implement them.
 */
package com.qw.commonutilslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qw.commonutilslib.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{

    public Context context;

    public BaseDialog(Context context) {
        super(context, R.style.AppCompat_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }


    //通过子类布局资源id获取布局
    abstract int getLayoutId();

    //初始化控件
    abstract void initView();

    public void setClickListeners(int... viewIds){
        for (int id: viewIds) {
            // findViewById searches the content view, so call this only after setContentView, for
            // example from initView.
            findViewById(id).setOnClickListener(this);
        }
    }
    public void setClickListeners(View... views){
        for (View view: views) {
            view.setOnClickListener(this);
        }
    }

}
