/*
 * Supplies the pages of a view pager, one circular view per SoundBean, and remembers which page is
 * current. The pager calls onCreateViewHolder and onBindViewHolder to build pages, and
 * setPrimaryItem whenever the visible page changes. getCurrentViewHolder then hands that page's
 * circle view to the caller. Tapping a page whose sound is not free opens a locked dialog on the
 * activity given at construction.
 */
package com.ice.babysleep.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.ice.babysleep.R;
import com.ice.babysleep.bean.SoundBean;
import com.ice.babysleep.view.SimpleCircleView;
import com.ice.simplelib.AppCompatBaseActivity;
import com.ice.simplelib.utils.DisplayUtils;
import com.ice.simplelib.widget.LockedDialog;

import java.util.List;

public class SimplePagerAdapter extends RecyclePagerAdapter<SimplePagerAdapter.ViewHolder> {

    /**
     * Kept by reference and may be null, in which case getCount reports zero pages.
     */
    private List<SoundBean> mSounds;
    /**
     * Page most recently marked primary by the pager; null until the first setPrimaryItem call.
     */
    private ViewHolder mCurrentVH;
    private AppCompatBaseActivity activity;

    public SimplePagerAdapter(AppCompatBaseActivity activity, List<SoundBean> sounds) {
        this.activity = activity;
        mSounds = sounds;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_cd_list_item, container, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, mSounds.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast relies on the pager passing back the holder objects this adapter created.
        mCurrentVH = (ViewHolder) object;
    }

    /**
     * Returns the circle view of the primary page, or null before any page has become primary.
     */
    @Nullable
    public SimpleCircleView getCurrentViewHolder() {
        return mCurrentVH != null ? mCurrentVH.item : null;
    }

    @Override
    public int getCount() {
        return mSounds != null ? mSounds.size() : 0;
    }

    public class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        public SimpleCircleView item;

        ViewHolder(View container) {
            super(container);
            item = container.findViewById(R.id.item_circle);
        }

        /**
         * A free bean gets a listener that does nothing on tap; only a locked bean shows the
         * dialog, with its text taken from the music_lock_tips string.
         */
        public void bindData(int position, final SoundBean bean) {
            item.setData(bean.isFree, bean);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!bean.isFree)
                        LockedDialog.showDialog(activity, DisplayUtils.getString(R.string.music_lock_tips));
                }
            });
        }
    }

}
