/*
 * Binds clip image paths to the edit screen's thumbnail strip. Each item is a path string that
 * Glide loads into iv_edit_photo, center-cropped with 4dp rounded corners.
 */
package com.fenvemex.video.edit;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.fenvemex.video.R;

import java.util.List;

public class EditPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EditPhotoAdapter(List<String> data) {
        super(R.layout.edit_photo_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Options are built on each bind. CenterCrop runs before RoundedCorners, so the corners
        // are rounded on the cropped image rather than the original.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(),
                new RoundedCorners(XYSizeUtils.dp2px(FrameworkUtil.getContext(), 4)));
        Glide.with(helper.getConvertView().getContext())
                .load(item)
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_edit_photo));
    }
}
