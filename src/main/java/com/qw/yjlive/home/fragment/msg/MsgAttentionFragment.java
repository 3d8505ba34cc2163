/*
 * Shows the users the current user follows, with an empty icon and tip when the list is empty.
 * initView gets the adapter from HolderAdapterFactory, sets the click callback and layout, and
 * starts loadAttention; the request callbacks fill the adapter and toggle the list and empty
 * views. Clicks are not gated on session state: a name tap opens the profile and a selection
 * starts a call. Refresh, load more and each menu-visibility change all reload the whole list.
 */
package com.qw.yjlive.home.fragment.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.adapter.MsgAttentionAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class MsgAttentionFragment extends BaseFragment{
	private RecyclerView recyclerView;
	private MsgAttentionAdapter adapter;
	private ImageView emptyIcon;
	private TextView emptyTips;

	@Override
	protected void initView() {
		recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_attention);
		HolderAdapterFactory adapterFactory = HolderAdapterFactory.getInstance();
		// The factory is asked for the "AttentionHolder" adapter and the result is cast to
		// MsgAttentionAdapter; any other returned type would throw ClassCastException.
		adapter = (MsgAttentionAdapter) adapterFactory.createAdapter("AttentionHolder");
		adapter.setClickCallback(new TargetListener() {
			@Override
			public void onTargetNamed(long named, String imgUrl) {

				Activity topActivity = ActivityUtils.getInstance().getTopActivity();
				Intent intent = new Intent(topActivity, AnchorDetailActivity.class);
				intent.putExtra("anchor_id", named);
				intent.putExtra("anchor_avatar", imgUrl);
				topActivity.startActivity(intent);
			}

			@Override
			public void onTargetSelected(long selected) {
				ChatCallManager.getInstance().startCall(MsgAttentionFragment.this.getActivity(), selected,
						String.valueOf(selected),false,0);
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		loadAttention(null);
		// onComplete uses these two views to show or hide the empty state.
		emptyIcon = (ImageView) findView(R.id.iv_empty);
		emptyTips = (TextView) findView(R.id.tv_empty_tips);
	}

	@Override
	public void setMenuVisibility(boolean isVisibilityToUser) {
		super.setMenuVisibility(isVisibilityToUser);
		loadAttention(null);
	}

	public void loadAttention(RefreshLayout refreshLayout) {
		// When requestHelper is not set, no request is sent and none of the callbacks below run.
		if (requestHelper==null){
			return;
		}

		requestHelper.getMyAttentionList(new RetrofitApiClient.ResultCallback() {
			@Override
			public void onError(String e) {
				if (refreshLayout != null) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}
			}

			@Override
			public void onNext(Object o) {
				NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>> baseResponseBean =
						(NetBaseResponseBean<BaseInnerBean<MyAttentionItemBean>>) o;
				if (adapter != null) {
					BaseInnerBean<MyAttentionItemBean> innerBean = baseResponseBean.getData();
					List<MyAttentionItemBean> rows = innerBean.getRows();
					adapter.setItems(rows);
				}
			}

			@Override
			public void onComplete() {
				// The empty state is two separate views, icon and tip, toggled together. With 0
				// rows, the RecyclerView is hidden and both are shown; with any rows, the reverse.
				if (adapter != null && adapter.getItemCount() > 0) {
					recyclerView.setVisibility(View.VISIBLE);
					emptyIcon.setVisibility(View.GONE);
					emptyTips.setVisibility(View.GONE);
				} else if (adapter != null && adapter.getItemCount() == 0) {
					recyclerView.setVisibility(View.GONE);
					emptyIcon.setVisibility(View.VISIBLE);
					emptyTips.setVisibility(View.VISIBLE);
				}
				if (refreshLayout != null) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}
			}
		});
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		// Load more fetches the whole list again, the same as a refresh, because the request takes
		// no page argument.
		loadAttention(refreshLayout);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		loadAttention(refreshLayout);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_msg_attention;
	}
}
