/*
 * Renders each SoundBean as a list row with a cover image, a name, a star bar and a play or pause
 * icon, and opens the detail screen when the row is tapped. BaseRecyclerAdapter calls onCreate to
 * inflate a row and onBind to pass that row's bean and real position to the holder, which does all
 * the view work.
 */
package com.ice.babysleep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ice.babysleep.PlayDetailActivity;
import com.ice.babysleep.R;
import com.ice.babysleep.bean.SoundBean;
import com.ice.simplelib.adapter.BaseRecyclerAdapter;
import com.ice.simplelib.utils.ImageLoader;

public class SimpleAdapter extends BaseRecyclerAdapter<SoundBean> {

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new SimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_item, parent, false));
    }

    /**
     * The cast holds because onCreate only creates SimpleHolder instances.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, SoundBean data) {
        ((SimpleHolder) viewHolder).bindData(data, realPosition);
    }

    private class SimpleHolder extends RecyclerView.ViewHolder {

        ImageView iconIv, playIv;
        TextView nameTv;
        RatingBar ratingBar;
        SoundBean bean;

        public SimpleHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_cover);
            playIv = itemView.findViewById(R.id.iv_play);
            ratingBar = itemView.findViewById(R.id.view_rate);
            nameTv = itemView.findViewById(R.id.tv_text);
        }

        /**
         * The click listener is replaced on every bind, so a recycled row launches the detail
         * screen with its current bean and position, not an earlier item's.
         */
        public void bindData(final SoundBean bean,final int position) {
            this.bean = bean;
            nameTv.setText(bean.name);
            ImageLoader.showImage(bean.bg, R.drawable.icon_placeholder_small, iconIv);
            // The bean's rate, 3 unless set otherwise, decides how many stars the bar shows.
            ratingBar.setNumStars(bean.rate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayDetailActivity.launchActivity(itemView.getContext(), bean, position);
                }
            });
            // Set on every bind so a recycled row does not keep the previous item's play or pause
            // icon.
            playIv.setImageResource(bean.isPlaying ? R.drawable.icon_pause_small : R.drawable.icon_play_small);
        }

    }

}
