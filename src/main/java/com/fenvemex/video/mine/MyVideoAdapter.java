/*
 * Binds each VideoDetail to a gallery_item_video cell. It sizes the cell from the screen width,
 * loads the thumbnail from the file path with Glide (showing an error drawable if loading fails),
 * shows the modification date as the title, and registers the share area as a child click target
 * that MineActivity handles.
 */
package com.fenvemex.video.mine;

import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.XYScreenUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.fenvemex.video.R;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyVideoAdapter extends BaseQuickAdapter<VideoDetail, BaseViewHolder> {

    public MyVideoAdapter(List<VideoDetail> data) {
        super(R.layout.gallery_item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetail item) {
        if (item == null)
            return;
        ImageView imageView = helper.getView(R.id.iv_thumb);
        int mViewWidth = XYScreenUtils.getScreenWidth(imageView.getContext());
        // Subtracts 48dp of margins from the screen width and halves the rest for two columns. For
        // example, a 1080 px screen at density 3 (48dp = 144 px) gives (1080 - 144) / 2 = 468.
        mViewWidth = (mViewWidth - XYSizeUtils.dp2px(imageView.getContext(), 48)) / 2;
        // 156:260 cell ratio: 468 wide gives 780 high.
        int mViewHeight = mViewWidth * 260 / 156;
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        params.width = mViewWidth;
        params.height = mViewHeight;
        RequestOptions options = new RequestOptions()
                .error(R.drawable.vid_gallery_error);

        Glide.with(imageView.getContext())
                .load(item.filePath)
                .apply(options)
                .into(imageView);
        helper.setText(R.id.tv_video_name, getTime(item.lastModified));
        helper.addOnClickListener(R.id.rl_share_local_video);
    }

    private String getTime(long time) {

        // Formats in the device's default time zone, so a file modified near midnight may show a
        // different day on another device. A new formatter is built on each call.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String string = format.format(new Date(time));
        return string;
    }

}
