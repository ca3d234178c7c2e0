/*
 * Shows a dialog listing the supported languages, built from LanguageMgr.getLanMap, and highlights
 * the tag that LanguageMgr.getLanguageTag reports as current. Tapping a row stores that language
 * through LanguageMgr.setLanguage, posts a LanguageChangedEvent on the global bus only when the
 * tag actually changed, and closes the dialog. The confirm view just closes it. onCreateDialog
 * must run before onResume, because the window height is computed from the list it loads.
 */
package com.fenvemex.video.setting.language;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.eventbus.EventBusUtil;
import com.fenvemex.video.eventbus.LanguageChangedEvent;

import java.util.LinkedList;

public class LanguageDialog extends DialogFragment {

    /**
     * The same static list that LanguageMgr keeps, assigned in onCreateDialog and read by the row
     * click handler and by onResume.
     */
    private LinkedList<LanguageInfo> languageInfos;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set up, so this
        // runs ahead of super.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.fragment_language, null);
        View confirmView = view.findViewById(R.id.dialog_confirm);

        languageInfos = LanguageMgr.getLanMap();
        String curTag = LanguageMgr.getLanguageTag(getContext());

        LanguageAdapter adapter = new LanguageAdapter(getActivity());
        adapter.setLanguageInfos(languageInfos);
        adapter.setSelectLanguage(curTag);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        // The checked index 0 does not decide the highlight, which the adapter draws from curTag;
        // which is the tapped row's position, used as the same index into languageInfos.
        builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LanguageInfo langInfo = languageInfos.get(which);
                handleClick(langInfo);
            }
        });

        AlertDialog alertDialog = builder.create();
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return alertDialog;
    }

    private void handleClick(LanguageInfo langInfo) {
        if (langInfo == null) {
            return;
        }
        // setLanguage returns false when the stored tag already equals the picked one, so
        // re-picking the current language sends no event but still closes the dialog.
        boolean isChanged = LanguageMgr.setLanguage(getContext(), langInfo);
        if (isChanged) {
            EventBusUtil.getGlobalBus().post(LanguageChangedEvent.newInstance());
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One 45dp row per language plus 41dp for the rest of the layout; with the 10 entries
        // getLanMap builds, that is 10 × 45 + 41 = 491dp, converted to pixels.
        int heightPx = languageInfos.size() * XYSizeUtils.dp2px(getContext(),
                45.0F) + XYSizeUtils.dp2px(getContext(), 41.0F);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx);
    }

}
