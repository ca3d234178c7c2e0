/*
 * Builds a debug text from status values reported by key and shows it in a TextView. report stores
 * the value on the enum constant itself, rebuilds only the section that key belongs to, then
 * reposts the whole text. There are five sections: project, player, theme, music and
 * sticker/subtitle. Because values live on enum constants, they are shared process-wide and keep
 * their last value between reports.
 */
package com.selterel.mobile.engineapi.moudle;

import android.widget.TextView;

public class InfoHelper {

    private volatile static InfoHelper instance = null;

    private InfoHelper(){
    }

    public enum Key {
        OpenType,//打开方式
        EditorType,//编辑模式
        Progress,//当前播放进度
        TotalProgress,//总进度
        Cover,
        Theme,//主旋律动画
        ThemeState,//主旋律生命周期
        Filter,//滤镜
        Music,//背景音乐
        MusicPresent,
        StickerSubtitle,//贴纸、字幕
        ;

        private String info = "";

        public String getInfo() {
            // Example: OpenType set to 2 gives "/OpenType:2".
            return "/".concat(name()).concat(":").concat(info);
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    public static InfoHelper getInstance(){
        // Double-checked locking: the volatile field plus the second check inside the lock make
        // concurrent first calls create a single instance.
        if (instance == null) {
            synchronized (InfoHelper.class) {
                if (instance == null) {
                    instance = new InfoHelper();
                }
            }
        }
        return instance;
    }

    private String projectInfo = "",
            playerInfo = "",
            themeInfo = "",
            musicInfo = "",
            stickerSubtitleInfo = "";


    public void report(Key key, Object object) {
        // object must be non-null, since toString is called on it first.
        key.setInfo(object.toString());
        // Cover has no case here, so reporting it only stores its value; it shows up after the
        // next Progress or TotalProgress report.
        switch (key) {
            //一级信息
            case OpenType:
            case EditorType:
                refreshProjectInfo();
                break;
            case Progress:
            case TotalProgress:
                refreshPlayerInfo();
                break;
            case Theme:
            case ThemeState:
            case Filter:
                refreshTheme();
                break;
            case Music:
            case MusicPresent:
                refreshMusic();
                break;
            case StickerSubtitle:
                refreshStickerSubtitle();
                break;
        }
    }

    private TextView textView;

    /**
     * Until a view is set, reports still update the section strings but nothing is shown; the next
     * report after setting it shows all sections at once.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    private void refreshProjectInfo() {
        String openType = Key.OpenType.getInfo();
        String editorType = Key.EditorType.getInfo();
        // Example: OpenType 1 and EditorType 3 give "/OpenType:1//EditorType:3".
        projectInfo = openType.concat("/").concat(editorType);

        check();
    }

    private void refreshPlayerInfo() {
        String totalProgress = Key.TotalProgress.getInfo();
        String progress = Key.Progress.getInfo();
        String cover = Key.Cover.getInfo();
        playerInfo = totalProgress.concat(progress).concat(cover);

        check();
    }

    private void refreshTheme() {
        String theme = Key.Theme.getInfo();
        String themeState = Key.ThemeState.getInfo();
        String filter = Key.Filter.getInfo();
        themeInfo = theme.concat(themeState).concat("\n").concat(filter);

        check();
    }

    private void refreshMusic() {
        musicInfo = Key.Music.getInfo().concat(Key.MusicPresent.getInfo());

        check();
    }

    private void refreshStickerSubtitle() {
        stickerSubtitleInfo = Key.StickerSubtitle.getInfo();

        check();
    }

    private void check() {
        if (textView != null) {
            // post hands setText to the view's thread; the five section strings are read when the
            // runnable runs, so several quick reports may all show the latest text.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(projectInfo
                            .concat("\n --- \n")
                            .concat(playerInfo)
                            .concat("\n --- \n")
                            .concat(themeInfo)
                            .concat("\n --- \n")
                            .concat(musicInfo)
                            .concat("\n --- \n")
                            .concat(stickerSubtitleInfo)
                    );
                }
            });
        }
    }

}
