/*
 * Feeds a list of LanguageInfo entries to a list widget, one row per entry showing its display
 * name. Rows are recycled through a ViewHolder kept in each row view's tag. The row whose tag
 * matches the one given to setSelectLanguage gets a highlighted background and a visible check
 * icon. When no tag has been set, the "en" row is treated as the selected one.
 */
package com.fenvemex.video.setting.language;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvemex.video.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setLanguageInfos is called; after that it is the
     * caller's list itself, assigned by reference.
     */
    private List<LanguageInfo> languageInfoList = new ArrayList<>();
    private String selectLangTag;
    private Context mContext;

    public LanguageAdapter(Context context) {
        mContext = context;
    }

    public void setLanguageInfos(List<LanguageInfo> infoList) {
        languageInfoList = infoList;
    }

    @Override
    public int getCount() {
        return languageInfoList.size();
    }

    @Override
    public LanguageInfo getItem(int position) {
        return languageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are cached in the tag so later reuses skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.language_item, null);

            holder.tvLanguageDesc = view.findViewById(R.id.tvLanguageDesc);
            holder.ivSelectIcon = view.findViewById(R.id.ivSelectIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        LanguageInfo info = getItem(position);
        holder.tvLanguageDesc.setText(getItem(position).strLanDesc);

        // Selection rule: with no tag set, "en" wins; otherwise only an exact match counts, e.g.
        // tag "ta" highlights the Tamil row and clears English. Both branches set the background
        // and the icon, so a recycled row never keeps an earlier highlight.
        if ((TextUtils.isEmpty(selectLangTag) && info.strLanTag.equals("en"))
                || info.strLanTag.equals(selectLangTag)) {
            view.setBackgroundResource(R.drawable.language_item_selected_color);
            holder.ivSelectIcon.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.language_item_transparent);
            holder.ivSelectIcon.setVisibility(View.GONE);
        }

        return view;
    }

    public void setSelectLanguage(String langTag) {
        selectLangTag = langTag;
    }

    public static class ViewHolder {
        public TextView tvLanguageDesc;
        public ImageView ivSelectIcon;
    }
}
