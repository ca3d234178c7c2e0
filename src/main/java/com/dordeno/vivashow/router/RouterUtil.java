/*
 * Static navigation helpers that turn each app screen into a route string plus arguments and start
 * it. Most helpers pack their arguments into a Bundle and funnel into gotoSingleFragmentActivity.
 * That method resolves the route to a Fragment class through VivaFragmentRouter's registered
 * mappings and then ModuleServiceV2. It then either shows a DialogFragment in place or hands the
 * class name and Bundle to the generic host route through FineRouter. The Intent-taking variants
 * copy only the intent's extras into a fresh Bundle, while gotoHome and gotoMessageCommentList
 * open the main activity route directly.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dordeno.vivashow.router.v2.ModuleServiceV2;

public class RouterUtil {

    /**
     * 主界面
     */
    public static void gotoHome(Context context) {
        gotoHome(context, new Intent());
    }

    /**
     * Adds FLAG_ACTIVITY_CLEAR_TOP to the caller's own Intent object, so it comes back modified.
     * Any extras it already carries, such as the tab index from gotoMessageCommentList, travel
     * with it to the home route.
     */
    public static void gotoHome(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        FineRouter.open(context, "http://home/MainActivity", intent);
    }

    /**
     * 登录页面
     *
     * @param context 上下文
     * @param from    来源
     */
    public static void gotoLoginDialogFragment(Context context, String from) {
        Bundle bundle = new Bundle();
        // The caller's source tag travels as the "from" argument. A DialogFragment target receives
        // this Bundle directly as its arguments; any other target gets it wrapped in the host
        // intent.
        bundle.putString("from", from);
        RouterUtil.gotoSingleFragmentActivity(context, "http://login/LoginFragment", bundle);
    }

    /**
     * 点击语言Dialog
     */
    public static void gotoLanguageDialog(Activity context, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        gotoSingleFragmentActivity(context, "http://setting/LanguageDialogFragment", bundle);
    }

    /**
     * 按入口关系 跳转社区语言页面
     */
    public static void gotoCommunityLanguagePage(Activity context, boolean isCanBack, String from) {
        // Always true here, so this entry always asks for the old language list; only isCanBack
        // and from vary per caller.
        boolean isShowOldLanguages = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanBack", isCanBack);
        bundle.putString("from", from);
        bundle.putBoolean("isShowOldLanguages", isShowOldLanguages);
        gotoSingleFragmentActivity(context, "http://setting/CommunityLanguageFragment", bundle);
    }

    /**
     * 按入口关系 跳转社区语言申请页
     */

    public static void gotoSingleCommunityLanguagePage(Activity context) {
        // A null Bundle leaves a dialog fragment without arguments, or puts a null
        // SIMPLE_FRAGMENT_EXTRA into the host intent otherwise.
        gotoSingleFragmentActivity(context, "http://setting/SingleCommunityLanguageFragment", null);
    }

    public static void gotoEditUserInfo(Context context) {
        gotoSingleFragmentActivity(context, "http://personal/FragmentEditUserInfo", null);
    }

    /**
     * 搜索页面
     */
    public static void showSearchPage(Context context) {
        gotoSingleFragmentActivity(context, "http://search/FragmentSearch", null);
    }

    /**
     * 根据ID显示对应的视频列表
     *
     * @param context 上下文
     * @param bundle  页面传参
     */

    public static void showTagsByTagId(Context context, Bundle bundle) {
        gotoSingleFragmentActivity(context, "http://tags/FragmentTagsVideoFeed", bundle);

    }

    /**
     * 消息列表
     */

    public static void gotoMessageList(Context context, Bundle bundle) {
        gotoSingleFragmentActivity(context, "http://personal/FragmentMessageList", bundle);

    }

    public static void gotoActivityFragment(Context context, Bundle bundle) {
        // Writes into the caller's Bundle, so bundle must not be null, and the caller's copy keeps
        // hideStatusbar=false afterwards.
        bundle.putBoolean("hideStatusbar", false);
        RouterUtil.gotoSingleFragmentActivity(context, "http://activity/TopicDetailFragment", bundle);
    }

    public static void gotoLike(Context context) {
        gotoSingleFragmentActivity(context, "http://personal/FragmentLiked", null);
    }

    public static final String HIDE_STATUSBAR = "hideStatusbar";


    public static void gotoPersonalHomeFragment(Context context, Intent intent) {
        // The flag goes into the caller's intent before its extras are copied, so intent must not
        // be null. Only the extras, this flag included, reach the fragment; the intent itself is
        // not forwarded.
        intent.putExtra(HIDE_STATUSBAR, false);
        gotoSingleFragmentActivityWithIntent(context, "http://personal/FragmentPersonalHome", intent);
    }

    public static void gotoPost(Context context) {
        gotoSingleFragmentActivity(context, "http://personal/FragmentPost", null);
    }

    public static void gotoNews(Context context, Intent intent) {
        gotoSingleFragmentActivityWithIntent(context, "http://personal/FragmentNewsGroupList", intent);
    }

    public static void gotoFollows(Context context, Intent intent) {
        gotoSingleFragmentActivityWithIntent(context, "http://personal/FragmentFollow", intent);
    }

    /**
     * 消息评论列表
     */
    public static void gotoMessageCommentList(Context context) {
        Intent intent = new Intent();
        // Opens the home route on its third tab (index 2) rather than a fragment page, with the
        // extra riding on the intent that gotoHome flags with CLEAR_TOP.
        intent.putExtra("mainactivity_tab_index", 2);
        gotoHome(context, intent);
    }

    public static void gotoFragmentUploadFailed(Context context, Intent intent) {
        gotoSingleFragmentActivityWithIntent(context, "http://personal/FragmentUploadFailed", intent);
    }

    /**
     * 跳转到 WhatssApp video 页面
     */
    public static void gotoFragmentFragmentWhatsAppVideo(Context context, Intent intent) {
        gotoSingleFragmentActivityWithIntent(context, "http://gallery/FragmentVivashowWhatsAppVideo", intent);
    }

    /**
     * 跳转到 gallery 主页
     */
    public static void gotoFragmentGalleryMain(Context context, Intent intent) {
        gotoSingleFragmentActivityWithIntent(context, "http://gallery/FragmentGalleryMain", intent);
    }

    public static void gotoFragmentClassifyMusic(Context context, Bundle bundle, int reqCode) {
        // reqCode only has an effect when context is an Activity and the route is not shown as a
        // DialogFragment; otherwise the page opens without a result.
        gotoSingleFragmentActivity(context, "http://music/ClassifyMusicSelectFragment", bundle, reqCode);
    }

    public static void gotoHomeSlideFragment(Context context) {
        gotoSingleFragmentActivity(context, "http://home/FragmentHomeSlide", null);
    }

    /**
     * Only the extras of intent cross over; its action, data and flags are dropped. A null intent,
     * or one with no extras, yields an empty Bundle rather than null, so the target still gets a
     * non-null argument Bundle.
     */
    public static void gotoSingleFragmentActivityWithIntent(Context context, String uri, Intent intent, int reqCode) {
        Bundle bundle = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }

        gotoSingleFragmentActivity(context, uri, bundle, reqCode);
    }

    public static void gotoSingleFragmentActivityWithIntent(Context context, String uri, Intent intent) {
        // -1 is the sentinel for "no result requested", checked in gotoSingleFragmentActivity.
        gotoSingleFragmentActivityWithIntent(context, uri, intent, -1);
    }

    public static void gotoSingleFragmentActivity(Context context, String uri, Bundle bundle, int reqCode) {
        // Looks first in VivaFragmentRouter's sorted mapping list. A null here covers both no
        // match and a match that has no fragment class.
        Class cls = VivaFragmentRouter.findFragment(Uri.parse(uri));
        if (cls == null) {
            cls = ModuleServiceV2.findFragment(uri.replace("http://", ""));
        }
        if (cls == null) {
            // An unknown route is a hard failure here, not a silent false as in
            // VivaFragmentRouter.open.
            throw new RuntimeException("Not find fragment match uri:" + uri);
        }

        // A DialogFragment can only be shown over a FragmentActivity; with any other context it
        // falls through to the host activity like a normal fragment.
        if (DialogFragment.class.isAssignableFrom(cls) && context instanceof FragmentActivity) {
            DialogFragment fragment = (DialogFragment) Fragment.instantiate(context, cls.getName(), bundle);
            // The class name doubles as the fragment tag, and reqCode is ignored on this branch.
            fragment.show(((FragmentActivity) context).getSupportFragmentManager(), cls.getName());
        } else {
            Intent intent = new Intent();
            // Uses the same two keys that VivaFragmentRouter.doOpen fills for the host route, so
            // both paths hand it the same shape of intent.
            intent.putExtra("SIMPLE_FRAGMENT_NAME", cls.getName());
            intent.putExtra("SIMPLE_FRAGMENT_EXTRA", bundle);

            // A result is requested only with an Activity and a real request code. A non-Activity
            // context with reqCode set opens without a result and raises no error.
            if (context instanceof Activity && reqCode != -1) {
                FineRouter.openForResult((Activity) context, "http://base/SimpleFragmentActivity", reqCode, intent);
            } else {
                FineRouter.open(context, "http://base/SimpleFragmentActivity", intent);
            }
        }
    }

    public static void gotoSingleFragmentActivity(Context context, String uri, Bundle bundle) {
        gotoSingleFragmentActivity(context, uri, bundle, -1);
    }

    public static void gotoMusicDetailFragment(Context context, String from, long audioId, String audioUrl, String coverUrl, String name, long author, String author_nick_name, int audioType, String lrc, int hasCollected, long videoId) {
        // Key names differ from the parameters: author goes under "authorId" and author_nick_name
        // under "author".
        Bundle b = new Bundle();
        b.putLong("audioId", audioId);
        b.putString("audioUrl", audioUrl);
        b.putString("coverUrl", coverUrl);
        b.putString("name", name);
        b.putLong("authorId", author);
        b.putString("author", author_nick_name);
        b.putInt("audioType", audioType);
        b.putString("lrc", lrc);
        b.putInt("hasCollected", hasCollected);
        b.putLong("videoId", videoId);
        b.putString("from", from);
        b.putBoolean(HIDE_STATUSBAR, false);
        RouterUtil.gotoSingleFragmentActivity(context, "http://musicDetail/FragmentMusicDetail", b);
    }

}
