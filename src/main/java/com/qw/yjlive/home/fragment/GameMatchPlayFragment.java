/*
 * Shows a fixed list of three games, built locally from drawable icons and names, in a vertical
 * RecyclerView. Tapping a row opens GameMatchingActivity with that game's name. The list is
 * rebuilt and handed to the adapter each time the fragment resumes or becomes visible again.
 * setupGameList must run first because loadGames uses the adapter it creates.
 */
package com.qw.yjlive.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.adapter.GameMatchAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.GameListItemBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.yjlive.GameMatchingActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GameMatchPlayFragment extends BaseFragment {
  private ImageView logoView;
  private TextView titleView;
  private RecyclerView gameListView;
  private TextView moreTipView;

  /**
   * Parallel arrays: index i of gameIcons and of gameNames describe the same game, and loadGames
   * reads exactly three entries from each.
   */
  int[] gameIcons = {R.drawable.icon_wzry, R.drawable.icon_yxlm, R.drawable.icon_hpjy};
  String[] gameNames = {"王者荣耀", "英雄联盟", "和平精英"};

  private List<GameListItemBean> gameList;
  private GameMatchAdapter gameAdapter;

  @Override protected void initView() {
    logoView = rootView.findViewById(R.id.iv_match_game_logo);
    titleView = rootView.findViewById(R.id.tv_total_games_title);
    gameListView = rootView.findViewById(R.id.rv_game_list);
    moreTipView = rootView.findViewById(R.id.tv_more_games_tip);

    setupGameList();
  }

  private void setupGameList() {
    // The factory is keyed by holder name, and the cast assumes this key yields a
    // GameMatchAdapter.
    gameAdapter = (GameMatchAdapter) HolderAdapterFactory.getInstance()
        .createAdapter("GameMatchItemHolder");

    gameListView.addItemDecoration(new GridSpacingItemDecoration(1,
        15, false));
    gameListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    gameListView.setAdapter(gameAdapter);
    gameAdapter.setClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, Object data, int pos) {
        openGameDetail(view, (GameListItemBean) data, pos);
      }

      public void openGameDetail(View view, GameListItemBean gameBean,
          int pos) {
        Intent intent =
            new Intent(getActivity(), GameMatchingActivity.class);
        // Only the name is passed; the target screen receives it under the extra key game_name.
        intent.putExtra("game_name", gameBean.getGameName());

        startActivity(intent);
      }
    });
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      loadGames();
    }
  }

  @Override public void onResume() {
    super.onResume();
    loadGames();
  }

  private void loadGames() {
    // A new list is built on every call and given to setItems. The loop bound of 3 matches the
    // arrays' length, so a larger bound would index past them.
    gameList = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      GameListItemBean bean = new GameListItemBean();
      bean.setGameUrlResId(gameIcons[i]);
      bean.setGameName(gameNames[i]);

      gameList.add(bean);
    }

    gameAdapter.setItems(gameList);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_game_match;
  }
}
