/*
 * Binds a list of UserRole visitors to list rows: each row shows nickname, signature, an optional
 * label, a sex badge on the avatar and a round avatar loaded through Glide. The list is held by
 * reference, and setList swaps it and triggers a redraw. getView reuses recycled row views and
 * keeps their child lookups in a ViewHolder stored as the view's tag, so findViewById runs once
 * per inflated row.
 */
package com.zenvolio.core.video.live;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.view.CircleImageView;
import com.zenvolio.emojilibrary.view.EmojiconTextView;

import java.util.ArrayList;

public class AliLiveVisitorListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Read on every getCount and getView call, so it must be non-null; getCount calls size() on it
	 * directly.
	 */
	private ArrayList<UserRole> visitorArrayList;
	/**
	 * Serves as the inflater context, the source of dimension resources and the Glide lifecycle
	 * owner.
	 */
	private final AliLiveVisitorActivity visitorsActivity;



	public AliLiveVisitorListAdapter(AliLiveVisitorActivity visitorsActivity, ArrayList<UserRole> visitorArrayList) {
		this.visitorsActivity=visitorsActivity;
		this.inflater = LayoutInflater.from(visitorsActivity);
		this.visitorArrayList = visitorArrayList;
	}

	/**
	 * Replaces the backing list and notifies observers, so the list view asks getCount again and
	 * rebinds the visible rows.
	 */
	public void setList(ArrayList<UserRole> visitorArrayList){
		this.visitorArrayList = visitorArrayList;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the holder cached in the view's tag, creating and attaching one on first use, so
	 * only a freshly inflated row pays the lookup cost.
	 */
	private ViewHolder getHolder(View view) {
		ViewHolder viewholder = (ViewHolder) view.getTag();
		if(viewholder==null){
			viewholder = new ViewHolder(view);
			view.setTag(viewholder);
		}
		return viewholder;
	}

	@Override
	public int getCount() {
		return visitorArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return visitorArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row arrives non-null and is rebound in place rather than inflated again.
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.list_item_live_visitor, null);
		}
		ViewHolder viewHolder = getHolder(convertView);
		UserRole userRole = visitorArrayList.get(position);
		viewHolder.textTv.setText(userRole.getNickname());
		viewHolder.text2Tv.setText(userRole.getSignature());
		// A null or empty label hides the third line with GONE so it takes no space; a recycled
		// row that had been hidden must be set VISIBLE again when a label exists.
		if(TextUtils.isEmpty(userRole.getLabel())){
			viewHolder.text3Tv.setVisibility(View.GONE);
		}else{
			viewHolder.text3Tv.setVisibility(View.VISIBLE);
			viewHolder.text3Tv.setText(userRole.getLabel());
		}

		// uid 1000 gets a transparent badge; any other uid shows the man icon when sex is 1 and
		// the woman icon for every other value, 0 included.
		if(userRole.getUid() == 1000L){
			viewHolder.imageIv.setDrawableRightBottomResource(R.color.transparent);
		}else{
			viewHolder.imageIv.setDrawableRightBottomResource(userRole.getSex()==1? R.drawable.user_man:R.drawable.user_woman);
		}

		// Asks for the avatar at the normal avatar size in both dimensions, shows a placeholder
		// while it loads, and crops it into a circle.
		Glide.with(visitorsActivity).load(
				BaseUtils.transformImageUrl(userRole.getImgPath()
						,visitorsActivity.getResources().getDimensionPixelSize(R.dimen.avatar_size_normal),
                        visitorsActivity.getResources().getDimensionPixelSize(R.dimen.avatar_size_normal)))
				.placeholder(R.drawable.placeholder_avatar144)
				.bitmapTransform(new CircleCropTransformation(visitorsActivity)).into(viewHolder.imageIv);
		return convertView;
	}

	static class ViewHolder {
		
		private final EmojiconTextView textTv;
        private final CircleImageView imageIv;

        private final TextView text3Tv;
        private final TextView text2Tv;

        public ViewHolder(View view){
			textTv = view.findViewById(R.id.textView);
			imageIv = view.findViewById(R.id.imageView);
			text3Tv = view.findViewById(R.id.textView3);
			text2Tv = view.findViewById(R.id.textView2);
		}

	}

}
