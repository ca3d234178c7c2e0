/*
 * Builds the home list header: a title row padded below the status bar, a mine icon and six
 * category buttons. Each category tap logs its localised label and starts OtherTypeActivity with
 * that label and a fixed category code. The mine icon opens MineActivity, first asking for storage
 * permission through a proxy fragment when it is missing. setActivity must be called before any
 * tap, because every launch and the permission fragment go through the stored activity.
 */
package com.fenvemex.video.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.base.StatusNavUtils;
import com.fenvemex.video.mine.MineActivity;
import com.fenvemex.video.permission.PermissionDialogConfig;
import com.fenvemex.video.permission.XYPermissionConstant;
import com.fenvemex.video.permission.XYPermissionProxyFragment;
import com.fenvemex.video.utils.UserBehaviorsUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeHeaderView extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout mRltitle;
    private ImageView mIvHomeMine;
    private TextView mTvHomeTitle;
    private TextView mTvLove;
    private TextView mTvMagical;
    private TextView mTvFunny;
    private TextView mTvGreeting;
    private TextView mTvBirthday;
    private TextView mTvFestivals;
    /**
     * Fixed category codes, passed unchanged to OtherTypeActivity as the code extra.
     */
    private String loveCode = "2019030411265959";
    private String magicalCode = "2019031816500101";
    private String funnyCode = "2019031816502626";
    private String greetingCode = "2019031816501616";
    private String birthdayCode = "2019052919342626";
    private String festivalsCode = "2019052919341919";
    /**
     * Set by setActivity; launchDetailType, requiresPermission and launchMinePage all dereference
     * it, so it must be set before the first click.
     */
    private AppCompatActivity mActivity;


    public HomeHeaderView(Context context) {
        super(context);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view itself, so the findViewById calls below search its
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_home_header_view, this, true);
        mRltitle = (RelativeLayout) findViewById(R.id.rl_head_title);
        mIvHomeMine = (ImageView)findViewById(R.id.home_mine);
        mTvHomeTitle = (TextView)findViewById(R.id.home_title);
        mTvLove = (TextView)findViewById(R.id.tv_love);
        mTvMagical = (TextView)findViewById(R.id.tv_magical);
        mTvFunny = (TextView)findViewById(R.id.tv_funny);
        mTvGreeting = (TextView)findViewById(R.id.tv_greeting);
        mTvBirthday = (TextView)findViewById(R.id.tv_birthday);
        mTvFestivals = (TextView)findViewById(R.id.tv_festivals);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        mRltitle.setPadding(0, StatusNavUtils.getStatusBarHeight(getContext()), 0, 0);
        setListener();


    }

    public void setActivity(AppCompatActivity activity){
        this.mActivity = activity;
    }

    private void setListener() {
        mIvHomeMine.setOnClickListener(this);
        // The title gets this listener too, but onClick has no branch for it, so taps on it do
        // nothing.
        mTvHomeTitle.setOnClickListener(this);
        mTvLove.setOnClickListener(this);
        mTvMagical.setOnClickListener(this);
        mTvFunny.setOnClickListener(this);
        mTvGreeting.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mTvFestivals.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each category button maps to its localised label and its code; the label is used for
        // both the log and the name extra.
        if (view == mTvLove){
            launchDetailType(getContext().getString(R.string.str_love), loveCode);
        }else if ( view == mTvMagical){
            launchDetailType(getContext().getString(R.string.str_magical), magicalCode);
        }else if (view == mTvFunny){
            launchDetailType(getContext().getString(R.string.str_funny), funnyCode);
        }else if (view == mTvGreeting){
            launchDetailType(getContext().getString(R.string.str_greeting), greetingCode);
        }else if (view == mTvBirthday ){
            launchDetailType(getContext().getString(R.string.str_birthday), birthdayCode);
        }else if (view == mTvFestivals){
            launchDetailType(getContext().getString(R.string.str_festivals), festivalsCode);
        }else if ( view == mIvHomeMine ){
            requiresPermission();
        }
    }

    private void launchDetailType(String s, String code) {
        // Logs the category under the key type, then starts OtherTypeActivity from the hosting
        // activity with the name and code extras.
        Map<String, String> map = Collections.singletonMap("type", s);
        UserBehaviorsUtil.findXYUserBS().onKVEvent(getContext(), "HomePage_Category_Click_V100", map);
        Intent intent = new Intent(mActivity, OtherTypeActivity.class);
        intent.putExtra("name",s);
        intent.putExtra("code",code);
        mActivity.startActivity(intent);
    }

    private void requiresPermission() {
        // With storage permission granted, the mine page opens at once; otherwise a proxy fragment
        // requests it with code 123.
        if (EasyPermissions.hasPermissions(getContext(), XYPermissionConstant.EXTERNAL_STRORAGE)) {
            launchMinePage();
        } else {
            XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(new PermissionDialogConfig(XYPermissionConstant.EXTERNAL_STRORAGE,
                    123, "", 0),
                    new XYPermissionProxyFragment.OnRationalListener() {
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            launchMinePage();
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            // Denial only shows a long toast, and the mine page is not opened.
                            ToastUtils.show(mActivity.getApplicationContext(), R.string.str_refuse, Toast.LENGTH_LONG);
                        }
                    });
            // The fragment goes into the hosting activity's content root and is committed at once,
            // even if that activity's state was already saved.
            mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                    .commitNowAllowingStateLoss();
        }
    }

    private void launchMinePage() {
        // Logs the mine entrance click with an empty map before opening MineActivity.
        Map<String, String> map = new HashMap<>();
        UserBehaviorsUtil.findXYUserBS().onKVEvent(getContext(), "Mine_Entrance_Click_V100", map);
        Intent intent = new Intent(mActivity, MineActivity.class);
        mActivity.startActivity(intent);
    }
}
