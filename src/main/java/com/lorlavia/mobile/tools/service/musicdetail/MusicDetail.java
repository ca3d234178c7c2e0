/*
 * Describes one music entry: its ids, collect flag, lyrics, type, download link, name, linked
 * video, author and cover. getShowTitle chooses the list label from the type, and isAvailable
 * reports whether a download link is present.
 */
package com.lorlavia.mobile.tools.service.musicdetail;

import android.content.Context;
import android.text.TextUtils;

import com.lorlavia.mobile.tools.service.R;

public class MusicDetail {

    //音乐Id
    private long audioId;

    //该音乐是否已经收藏,1：已收藏，0：未收藏
    private int hasCollect;

    //歌词
    private String lrc;

    //音乐类型: 1：原声，2：普通音乐
    private int audioType;

    //音乐下载链接
    private String audioUrl;

    //音乐名称
    private String name;

    //关联的videoId
    private long videoId;

    private String author;

    private long authorId;

    private String coverUrl;

    public long getAudioId() {
        return audioId;
    }

    //列表展示：音乐名，原声显示作者。
    public String getShowTitle(Context context) {
        // Type 1 yields the author, " - ", then the localized original-sound string, so author "X"
        // gives "X - " followed by that text. Any other type, including 0 when unset, returns the
        // name as it is, so a null name returns null and a null author prints as "null".
        if (getAudioType() == 1) {
            return getAuthor() + " - " + context.getString(R.string.str_original_sound);
        } else {
            return getName();
        }
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public String getLrc() {
        return lrc;
    }

    public int getAudioType() {
        return audioType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getName() {
        return name;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isAvailable() {
        // TextUtils.isEmpty treats both null and the empty string as missing, so only a non-empty
        // audioUrl counts as available.
        if (!TextUtils.isEmpty(audioUrl)) {
            return true;
        }
        return false;
    }
}
