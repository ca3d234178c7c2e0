/*
 * Launches the top and local music pickers, either for an activity result or with a
 * MusicSelectListener, and builds an embeddable selection fragment whose back handling goes
 * through onBackPressed. The constants name the request and result codes and the keys for the
 * chosen item, clip range and lyric path.
 */
package com.lorlavia.mobile.tools.service.music;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

public interface IMusicSelectService2 extends IBaseService {

    /**
     * Codes 666 to 670 are all distinct, so a single onActivityResult can route each picker's
     * answer.
     */
    int localRequestCode = 666;
    int localResultCode = 667;
    String localResultBeanKey = "MediaItem";

    String localResultStartPositionKey = "StartPosition";
    String localResultEndPositionKey = "EndPosition";
    String localResultLrcKey = "LrcPath";


    int topRequestCode = 668;
    int topResultCode = 669;
    int classifyRequestCode = 670;

    /**
     * The top keys hold the same strings as the local keys, so one result reader can parse either
     * picker.
     */
    String topResultBeanKey = "MediaItem";//本地和平台音乐的key
    String topResultStartPositionKey = "StartPosition";
    String topResultEndPositionKey = "EndPosition";
    String topResultLrcKey = "LrcPath";

    void startTopMusicSelectActivity(Activity activity, boolean isShowLrc);

    void startTopMusicSelectActivity(FragmentActivity activity, boolean isShowLrc, EditorType editorType, MusicSelectListener listener);

    void startLocalMusicSelectActivity(Activity activity, boolean isShowLrc);

    void startLocalMusicSelectActivity(FragmentActivity activity, boolean isShowLrc, MusicSelectListener listener);

    Fragment createFragmentForToolEnter(MusicSelectFragmentListener listener);

    boolean onBackPressed();

}
