/*
 * Shows a single-column list of nearby anchors, fetched page by page for the device's position.
 * Location starts in one of three ways: from initView when permission is already held, from
 * requestLocationPermission once the user grants it, or handed in through setLocation. Each of
 * these paths is skipped once a client exists or a location is stored. The first fix stores
 * longitude, latitude and city and calls loadAnchors, which sends them with the current page and
 * appends non-empty results to the shared anchors list shown by the adapter. Refresh resets the
 * page and the list, and load-more continues from the current page. When offline or when
 * permission is denied, an empty view replaces the list.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.PermissionUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.InnerNearbyAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BannerItemBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.widget.RecycleViewDivider;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 内层推荐 - 附近
 */
public class InnerNearbyFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private InnerNearbyAdapter adapter;
    private int page = 1; // 前端page从1开始

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyTips;
    private Button emptyButton;

    /**
     * City from the stored location, sent with each request; null until a location arrives.
     */
    private String city;
    private BaiduSDKReceiver receiver;
    /**
     * Rows gathered across pages; refresh swaps in a new list, and appendAnchors passes it to the
     * adapter after each non-empty page.
     */
    List<AnchorDetailBean> anchors;

    /**
     * 百度地图的使用，这里是获取经纬度
     */
    LocationClient locationClient;

    /**
     * 监听位置的改变
     */
    public BaiduLocationListener locationListener = new BaiduLocationListener();

    /**
     * 定位得到的位置信息
     */
    BDLocation location = null;

    /**
     * Coordinates sent with every request; these starting values are used by any load that runs
     * before a location is stored, such as a load-more.
     */
    private double longitude = 112.900883;
    private double latitude = 28.219443;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inner_nearby;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.inner_nearby_rv);
        // The cast needs the list's parent to be a RelativeLayout; all four margins are then set
        // to zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        recyclerView.setLayoutParams(params);

        initEmptyView();

        adapter = (InnerNearbyAdapter) HolderAdapterFactory.getInstance().createAdapter("InnerNearbyViewHolder");
        // Stable ids are switched on before setAdapter below, since RecyclerView refuses the
        // change once the adapter has observers.
        adapter.setHasStableIds(true);
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        List<BannerItemBean> banners = UserSessionManager.getInstance().getUserInfo().getHomeBanner();
        if (banners != null) {
            banners.size();
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), RecyclerView.VERTICAL, 1, getResources().getColor(R.color.divider_color_3)));
        recyclerView.setAdapter(adapter);

        anchors = new ArrayList<>();

        // From Android M, location starts here only if fine or coarse permission is already
        // granted. Otherwise it waits for requestLocationIfNeeded to ask. Below M, permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            }
        } else {
            startLocation();
        }

        // Only true when setLocation ran before this method: its loadAnchors call returned early
        // while emptyView was still null, so the request is sent here.
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            city = location.getCity();
            loadAnchors(0, null);
        }

        // The receiver is registered on the host activity, and onDestroy unregisters it there.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        // 注册 SDK 广播监听者
        receiver = new BaiduSDKReceiver();
        getActivity().registerReceiver(receiver, iFilter);
    }

    /**
     * Asks for permission only while no client exists and no location is stored, so once location
     * has started a refresh does not prompt again.
     */
    public void requestLocationIfNeeded() {
        if (locationClient != null || location != null) {
            return;
        }

        requestLocationPermission();
    }

    /**
     * Accepts a location found elsewhere only if this fragment has neither started its own client
     * nor stored a location; an accepted location loads data straight away.
     */
    public void setLocation(BDLocation pLocation) {
        if (locationClient != null || location != null) {
            return;
        }

        location = pLocation;
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        city = location.getCity();
        loadAnchors(0, null);
    }

    private void initEmptyView() {
        emptyView = findView(R.id.view_empty);
        emptyImage = (ImageView) findView(R.id.iv_empty);
        emptyTips = (TextView) findView(R.id.tv_empty_tips);
        emptyButton = (Button) findView(R.id.btn_empty);
        emptyImage.setImageResource(R.drawable.icon_network_empty);
        emptyTips.setText("网络不好  请重试");
    }

    /**
     * Hides the button, which showPermissionDenied may have made visible, and swaps the list for
     * the empty view.
     */
    private void showNetworkError() {
        emptyTips.setText("网络不好  请重试");
        emptyButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Each call sets a new click listener that repeats the permission request.
     */
    private void showPermissionDenied() {
        emptyTips.setText("请授予位置权限");
        emptyButton.setText("获取权限");
        emptyButton.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationPermission();
            }
        });
        recyclerView.setVisibility(View.GONE);
    }

    private void loadAnchors(int loadType, RefreshLayout refreshLayout) {
        // Guards against calls made before initView has found the views, such as from setLocation.
        if (emptyView == null) {
            return;
        }
        // Offline: the empty view replaces the list and the pending indicator is closed; loadType
        // 1 means load-more, anything else a refresh.
        if (!NetworkChecker.isConnected(Utils.getApp())) {
            dismissLoading();
            showNetworkError();
            ToastUtils.show("网络请求失败");
            if (refreshLayout != null) {
                if (loadType == 1) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Sends the current page with the stored coordinates and city; the page number advances
        // only in appendAnchors.
        requestHelper.getNearbyAnchors(page, 100, longitude, latitude, city, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                // The untyped result is cast to the response bean; its generic type is not checked
                // at runtime.
                appendResponse((NetBaseResponseBean) o);
            }

            public void appendResponse(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> responseBean) {
                appendAnchors(responseBean);
            }

            @Override
            public void onComplete() {
                // Completion and error both dismiss loading and close whichever indicator matches
                // loadType.
                dismissLoading();
                if (refreshLayout != null) {
                    if (loadType == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                if (refreshLayout != null) {
                    if (loadType == 1) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
    }

    private void appendAnchors(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> responseBean) {
        // A response without data leaves the page number and the list unchanged.
        BaseInnerBean<AnchorDetailBean> innerBean = responseBean.getData();
        if (innerBean == null) {
            return;
        }

        List<AnchorDetailBean> appendAnchors = innerBean.getRows();
        // Page advances only after a non-empty page, so after an empty reply the next load-more
        // asks for the same page. Example: page 1 returns 30 rows and page becomes 2; page 2
        // returns none and page stays 2.
        if (appendAnchors != null && appendAnchors.size() > 0) {
            page = (page + 1);
            anchors.addAll(appendAnchors);
            adapter.setItems(anchors);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads only while visible with a known location; the new empty list reaches the adapter
        // only when a non-empty page is appended.
        if (isPageVisible == true && location != null) {
            page = 1;
            anchors = new ArrayList<>();
            loadAnchors(0, refreshLayout);
        }

        // Without a location the indicator closes at once, and a permission request or location
        // start is tried instead.
        if (location == null) {
            refreshLayout.finishRefresh();
            requestLocationIfNeeded();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshView) {
        // No location check here, so before a fix this sends the starting coordinates with the
        // current page.
        loadAnchors(1, refreshView);
    }

    private void requestLocationPermission() {
        // Permission is asked for at runtime only from Android M; older versions start location
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PermissionUtils
                    .permission(com.blankj.utilcode.constant.PermissionConstants.LOCATION)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(com.blankj.utilcode.util.UtilsTransActivity utilsTransActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            ToastUtils.show("请授予定位权限，否则附近功能将无法正常使用");
                            shouldRequest.again(true); // 再次执行请求
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {

                            // The listener's first fix then loads the list.
                            startLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            ToastUtils.show("请授予定位权限，否则附近功能将无法正常使用");
                            // The list is swapped for a prompt whose button runs this method
                            // again.
                            showPermissionDenied();
                        }
                    })
                    .request();
        } else {
            startLocation();
        }
    }

    private void startLocation() {
        // At most one client is created, and none once a location is stored.
        if (locationClient != null || location != null) {
            return;
        }
        locationClient = new LocationClient(Utils.getApp());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(30000);   // 每30s请求一次位置
        option.setAddrType("all");  // 设置地址

        // With a 30 s scan span, fixes keep arriving until onPause stops the client, but the
        // listener acts on the first one only.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 定位回调，只使用第一次收到的位置
     */
    public class BaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation lastLocation) {
            //Receive Location，其中百度的经纬度信息就包含在BDLocation中这个对象里面
            if (lastLocation == null)
                return;
            // 这里防止每次收到位置信息都去刷新数据
            Log.d("map", "On location change received:" + lastLocation);
            Log.d("map", "addr:" + lastLocation.getAddrStr());
            // Stores the fix and copies longitude and latitude into UserSessionManager's ratioX
            // and ratioY, then loads with these values; later fixes are only logged.
            if (location == null) {
                location = lastLocation;
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                city = location.getCity();

                UserSessionManager.getInstance().ratioX = longitude;
                UserSessionManager.getInstance().ratioY = latitude;
                //更新数据
                loadAnchors(0, null);
            }

        }
    }

    @Override
    public void onPause() {
        // Stops the client while paused; onResume restarts it only while no location is stored, so
        // after the first fix it stays stopped.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onPause();
        // This fragment sets testMode true on resume and false on pause.
        UserSessionManager.testMode = false;
    }

    @Override
    public void onResume() {
        if (locationClient != null && location == null) {
            locationClient.start();
        }
        super.onResume();
        UserSessionManager.testMode = true;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        // Pairs with the registration in initView; unregistering a receiver that was never
        // registered throws.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 构造广播监听类，监听 SDK 权限校验以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are only logged; no view changes.
            String s = intent.getAction();
            String s1 = Utils.getApp().getResources().getString(R.string.Network_error);
            if (s.equals("permission check error")) {
                Log.e("InnerNearbyFragment", "onReceive: " + Utils.getApp().getResources().getString(R.string.please_check));
            } else if (s.equals("network error")) {
                Log.e("InnerNearbyFragment", "onReceive: " + s1);
            }
        }
    }
}
