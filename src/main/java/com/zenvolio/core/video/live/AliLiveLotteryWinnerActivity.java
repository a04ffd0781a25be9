/*
 * Lists the audience members who submitted details after a live draw. The records arrive as a
 * Gson-serialized JSON string in the customerRecords extra and are parsed into LiveVisitorInfo
 * objects with a TypeToken. LotteryWinnerInfoAdapter then binds them row by row through cached
 * ViewHolders, and tapping a row opens that person's profile page by rid.
 */
package com.zenvolio.core.video.live;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.video.bean.Video;
import com.zenvolio.core.view.CircleImageView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 显示中奖观众信息
 */
public class AliLiveLotteryWinnerActivity extends AppBarActivity {

    private ListView listView;

    List<Video.LiveVisitorInfo> customerRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_winners_activity_list);
        setAppBarTitle("中奖观众提交信息");

        String jsonString=getIntent().getStringExtra("customerRecords");
        new MyGsonUtils();
        // The TypeToken keeps the generic element type, so Gson builds LiveVisitorInfo objects
        // rather than untyped maps; if the result is null, the adapter reports zero rows.
        customerRecords=MyGsonUtils.fromJson(jsonString,new TypeToken<List<Video.LiveVisitorInfo>>(){}.getType());

        listView = (ListView) findViewById(R.id.winner_listView);
        LotteryWinnerInfoAdapter mAdapter=new LotteryWinnerInfoAdapter(customerRecords);

        listView.setAdapter(mAdapter);

        // No header views are added to this list, so the click position maps straight onto the
        // adapter's items.
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            Video.LiveVisitorInfo winner = (Video.LiveVisitorInfo) adapterView.getItemAtPosition(position);
            if (winner != null) {
                startActivity(PersonalPageManager.newIntent(this, winner.getRid()));
            }
        });
    }


    /**
     * Creates the holder once per inflated row and stores it in the view's tag, so recycled rows
     * skip the findViewById lookups.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return holder;
    }

    private class ViewHolder {
        TextView lotteryTitleTv;
        CircleImageView avatarIv;
        TextView nicknameTv;
        TextView phoneTv;
        TextView nameTv;
        TextView wechatTv;

        public ViewHolder(View view) {
            lotteryTitleTv = (TextView) view.findViewById(R.id.lotteryTitleTv);
            avatarIv = (CircleImageView) view.findViewById(R.id.avatarIv);
            nicknameTv = (TextView) view.findViewById(R.id.nicknameTv);
            phoneTv = (TextView) view.findViewById(R.id.phoneTv);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            wechatTv = (TextView) view.findViewById(R.id.wechatTv);



        }
    }

    /**
     * Keeps a reference to the list it receives; getItem expects positions below getCount.
     */
    class LotteryWinnerInfoAdapter extends BaseAdapter {

        private final List<Video.LiveVisitorInfo> winners;

        public LotteryWinnerInfoAdapter(List<Video.LiveVisitorInfo> winners) {
            this.winners = winners;
        }

        @Override
        public int getCount() {
            return winners != null ? winners.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click handler does not use ids, since it goes through
            // getItemAtPosition.
            return 0;
        }

        @Override
        public Video.LiveVisitorInfo getItem(int position) {
            return winners.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated, without a parent, only when no recycled view is offered;
                // layoutInflater comes from the base activity.
                convertView = layoutInflater.inflate(R.layout.list_item_lottery_winner, null);
            }
            ViewHolder holder = getViewHolder(convertView);

            Video.LiveVisitorInfo winner = getItem(position);

            // The remark fills the title line, and the nickname, name, phone and WeChat fields
            // follow below it.
            holder.lotteryTitleTv.setText(winner.getRemark());
            // 	圆形头像
            Glide.with(AliLiveLotteryWinnerActivity.this).load(BaseUtils.transformImageUrl(winner.getImgPath(), DeviceUtils.dip2px(32),
                    DeviceUtils.dip2px(32))).placeholder(R.drawable.placeholder_avatar144)
                    .bitmapTransform(new CircleCropTransformation(AliLiveLotteryWinnerActivity.this)).into(holder.avatarIv);
            holder.nicknameTv.setText(winner.getNickName());
            holder.nameTv.setText(winner.getName());
            holder.phoneTv.setText(winner.getMobile());
            holder.wechatTv.setText(winner.getWechat());

            return convertView;
        }

    }

}
