/*
 * List adapter that inflates one add-photo item layout per Integer in the list; convert binds
 * nothing, so each row shows the layout as inflated.
 */
package com.fenvemex.video.template;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvemex.video.R;

import java.util.List;

public class AddPhotoAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public AddPhotoAdapter(List<Integer> data) {
        super(R.layout.edit_template_add_photo_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

    }
}
