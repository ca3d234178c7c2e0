/*
 * Keeps the subtitles and stickers of one editing session together with the current selection, and
 * tells registered listeners about every change. The constructor wires two element stores to a
 * shared size and layout request and to playback progress, then builds three facades: attribute
 * edits on the selected element, adding and removing elements, and selection by tap or by time
 * order. Progress changes rebuild the list of subtitles visible at that time. A start-time-sorted
 * index list drives next and previous navigation. Each facade reads and writes the same selection
 * fields, and every selection change goes out to listeners as a pair of previous and current
 * selection.
 */
package com.selterel.mobile.engineapi.api.subtitle.module;

import android.graphics.Rect;

import com.lorlavia.mobile.tools.service.sticker.IStickerDataCenterListener;
import com.selterel.mobile.engineapi.api.data.BasicDataOutput;
import com.selterel.mobile.engineapi.api.data.module.BasicData;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerAttributeApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerDataApi;
import com.selterel.mobile.engineapi.api.subtitle.input.StickerSelectApi;
import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.StickerQObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;
import com.selterel.mobile.engineapi.api.subtitle.output.StickerSelectOutput;
import com.selterel.mobile.engineapi.api.subtitle.output.StickerSubtitleDataOutput;
import com.selterel.mobile.engineapi.moudle.Output;
import com.selterel.mobile.log.VivaLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 贴纸字幕数据模块
 */
public class StickerSubtitleData {
    /**
     * Log tag used for the removal messages in removeObject.
     */
    private static final String TAG = "IEP-StickerSubtitle";

    private BasicData basicData;
    /**
     * Supplies engine default sizes, template ids and effect counts to fakeRequest. It may stay
     * null; each fakeRequest method checks it on every call, so it can be set with setListener
     * after construction.
     */
    private IStickerDataCenterListener listener;

    private SubtitleData subtitleData;

    private StickerData stickerData;

    //缓存正在显示的字幕，方便查找和移动
    private LinkedList<FakeObject> showObjects = new LinkedList<>();

    /**
     * Subtitles added through addObject, kept sorted by refreshIndex; each element's position here
     * is also written into it with setIndex. selectNext and selectPrevious walk this list.
     * Stickers are never added to it by this class.
     */
    private LinkedList<FakeObject> indexObjects = new LinkedList<>();

    /**
     * Listeners for data, visibility and index changes. Every notification loop over it locks on
     * this object.
     */
    private final Output<StickerSubtitleDataOutput> stickerSubtitleDataOutputs = new Output<>();

    /**
     * Listeners for selection changes; notifySelectChanged locks on this object while it calls
     * them.
     */
    private Output<StickerSelectOutput> selectOutput = new Output<>();

    /**
     * The element that attribute edits act on, or null. Every change to it first copies the old
     * value into lastSelectObject.
     */
    private FakeObject selectObject;

    /**
     * Selection held just before the latest change; passed to listeners as the "previous" side of
     * onSelectChanged.
     */
    private FakeObject lastSelectObject;

    private StickerSelectApi stickerSelectApi;

    private StickerDataApi stickerDataApi;

    /**
     * One request object shared by SubtitleData and StickerData for default sizes, video window,
     * target size, template ids and effect counts.
     */
    private FakeObject.FakeRequest fakeRequest;

    private StickerAttributeApi stickerAttributeApi;

    private BasicDataOutput basicDataOutput;

    /**
     * The order of steps matters: fakeRequest is built first because both element stores receive
     * it, and their Request callbacks route changes back into this class's listener lists.
     */
    public StickerSubtitleData(BasicData basicData) {
        this.basicData = basicData;

        fakeRequest = new FakeObject.FakeRequest() {
            @Override
            public int[] getEngineTextDefaultSize(String text, String templateName) {
                if (listener != null) {
                    return listener.onGetSubtitleDefaultSize(text, templateName);
                }
                // With no listener set, a default size of zero by zero is returned.
                return new int[]{0, 0};
            }

            @Override
            public int[] getEngineStickerDefaultSize(String effectPath) {
                if (listener != null) {
                    return listener.onGetStickerDefaultSize(effectPath);
                }
                return new int[]{0, 0};
            }

            @Override
            public Rect getVideoWindow() {
                // Reads basicData on each call, so the current video window is returned rather
                // than a copy taken at construction.
                return StickerSubtitleData.this.basicData.getVideoWindow();
            }

            @Override
            public int getTargetWidth() {
                return StickerSubtitleData.this.basicData.getTargetWidth();
            }

            @Override
            public int getTargetHeight() {
                return StickerSubtitleData.this.basicData.getTargetHeight();
            }

            @Override
            public long getTemplateId(String path) {
                if (listener != null) {
                    return listener.getTemplateId(path);
                }
                // With no listener set, the template id falls back to 0.
                return 0;
            }

            @Override
            public int getSubtitleEffectCount() {
                if (listener != null) {
                    return listener.getSubtitleEffectCount();
                }
                return 0;
            }

            @Override
            public int getStickerEffectCount() {
                if (listener != null) {
                    return listener.getStickerEffectCount();
                }
                return 0;
            }
        };

        // Only progress changes are handled; the other callbacks are left empty.
        basicDataOutput = new BasicDataOutput() {
            @Override
            public void onVideoWindowChanged(Rect videoWindow) {

            }

            @Override
            public void onProgressChanged(int progress) {
                // Each new playback position rebuilds the visible-subtitle list and notifies only
                // when its contents differ.
                refreshShow(progress);
            }

            @Override
            public void onCoverProgressChanged(int coverProgressMS) {

            }

            @Override
            public void onTotalProgressChanged(int totalProgressMS) {

            }

            @Override
            public void onFrameSizeChanged(int width, int height) {

            }

            @Override
            public void onPlayStateChanged(boolean isPlay) {

            }
        };
        // From this point on, progress changes reach refreshShow; destroy removes this
        // registration.
        basicData.getOutput().register(basicDataOutput);

        // Changes made inside SubtitleData are forwarded to this class's listeners, and
        // SubtitleData reads the shared selection through getSelectObject.
        subtitleData = new SubtitleData(basicData, fakeRequest, new SubtitleData.Request() {
            @Override
            public void onSubtitleDataChanged(SubtitleQObject t, StickerSubtitleDataOutput.SubtitleChangedContent subtitleChangedContent) {
                notifySubtitleChanged(t, subtitleChangedContent);
            }

            @Override
            public void onSubtitleDataChanged(List<SubtitleQObject> subtitleQObjects) {
                notifySubtitleChanged(subtitleQObjects);
            }

            @Override
            public FakeObject getSelectObject() {
                return StickerSubtitleData.this.getSelectObject();
            }
        });


        // Same wiring as for subtitles: sticker changes go out through notifyStickerChanged, and
        // StickerData reads the shared selection.
        stickerData = new StickerData(basicData, fakeRequest, new StickerData.Request() {
            @Override
            public void onStickerDataChanged(StickerQObject t) {
                notifyStickerChanged(t);
            }

            @Override
            public void onStickerDataChanged(LinkedList<StickerQObject> stickerQObject) {
                notifyStickerChanged(stickerQObject);
            }

            @Override
            public FakeObject getSelectObject() {
                return StickerSubtitleData.this.getSelectObject();
            }
        });

        // Every edit acts on the current selection and does nothing to the data when no element is
        // selected. Subtitle listeners are told which property changed; sticker listeners only get
        // the changed sticker.
        stickerAttributeApi = new StickerAttributeApi() {
            @Override
            public void postRotation(float deltaRotation) {
                // The selection is read once, so every step of the edit acts on the same object.
                FakeObject fakeObject = getSelectObject();
                if (fakeObject != null) {
                    fakeObject.postAngle(deltaRotation);
                    if (fakeObject instanceof SubtitleQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onSubtitleChanged((SubtitleQObject) fakeObject, StickerSubtitleDataOutput.SubtitleChangedContent.Rotation);
                            }
                        }
                    }

                    if (fakeObject instanceof StickerQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onStickerChanged((StickerQObject) fakeObject);
                            }
                        }
                    }
                }
            }

            @Override
            public void postTranslate(float dx, float dy) {
                FakeObject fakeObject = getSelectObject();
                if (fakeObject != null) {
                    fakeObject.postTranslate(dx, dy);
                    if (fakeObject instanceof SubtitleQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onSubtitleChanged((SubtitleQObject) fakeObject, StickerSubtitleDataOutput.SubtitleChangedContent.Location);
                            }
                        }
                    }

                    if (fakeObject instanceof StickerQObject) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onStickerChanged((StickerQObject) fakeObject);
                        }
                    }
                }
            }

            @Override
            public void postScale(float scale) {
                FakeObject fakeObject = getSelectObject();
                if (fakeObject != null) {
                    // The scale factor is handed to postScale as given, and subtitle listeners get
                    // it tagged as a Size change.
                    fakeObject.postScale(scale);

                    if (fakeObject instanceof SubtitleQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onSubtitleChanged((SubtitleQObject) fakeObject, StickerSubtitleDataOutput.SubtitleChangedContent.Size);
                            }
                        }
                    }
                    if (fakeObject instanceof StickerQObject) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onStickerChanged((StickerQObject) fakeObject);
                        }
                    }
                }
            }

            @Override
            public void setStartTime(int startTime) {
                FakeObject fakeObject = getSelectObject();
                if (fakeObject != null) {
                    // The start time is a sort key of the index list, so the list must be
                    // re-sorted after this change.
                    fakeObject.setStartTime(startTime);

                    if (fakeObject instanceof SubtitleQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onSubtitleChanged((SubtitleQObject) fakeObject, StickerSubtitleDataOutput.SubtitleChangedContent.Time);
                            }
                        }
                    }
                }

                // Outside the null check, but instanceof is false for null, so nothing is sent
                // when no element is selected.
                if (fakeObject instanceof StickerQObject) {
                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onStickerChanged((StickerQObject) fakeObject);
                        }
                    }
                }
                // Re-sorts the index list without forcing; listeners hear onIndexChanged only if
                // some element's position moved. Example: moving a subtitle's start from 5000 to
                // 1000 ahead of one starting at 2000 swaps their positions and triggers the
                // notification.
                refreshIndex(false);
            }

            // Index order uses only start time and create time, so changing the end time needs no
            // re-sort.
            @Override
            public void setEndTime(int endTime) {
                FakeObject fakeObject = getSelectObject();
                if (fakeObject != null) {
                    fakeObject.setEndTime(endTime);

                    if (fakeObject instanceof SubtitleQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onSubtitleChanged((SubtitleQObject) fakeObject, StickerSubtitleDataOutput.SubtitleChangedContent.Time);
                            }
                        }
                    }

                    if (fakeObject instanceof StickerQObject) {
                        synchronized (stickerSubtitleDataOutputs) {
                            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                                output.onStickerChanged((StickerQObject) fakeObject);
                            }
                        }
                    }
                }
            }
        };

        // Adds and removes elements and exposes the visible list, the index list and the data
        // listeners. Subtitles are tracked in the index list as well; stickers are kept only in
        // the sticker store.
        stickerDataApi = new StickerDataApi() {
            @Override
            public void addObject(FakeObject fakeObject) {
                // A null object is ignored with no notification.
                if (fakeObject == null) {
                    return;
                }
                if (fakeObject instanceof SubtitleQObject) {
                    subtitleData.getData().add((SubtitleQObject) fakeObject);

                    // The contains check keeps a subtitle from entering the index list twice when
                    // it is added again, though it is still appended to the subtitle store and
                    // announced again.
                    if (!indexObjects.contains(fakeObject)) {
                        indexObjects.add(fakeObject);
                        // Forced so that listeners hear about the longer list even when no
                        // existing element's position changes.
                        refreshIndex(true);
                    }

                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onSubtitleAdd((SubtitleQObject) fakeObject);
                        }
                    }
                }
                if (fakeObject instanceof StickerQObject) {
                    // Stickers go into the sticker store only and are not placed in the index
                    // list.
                    stickerData.getData().add((StickerQObject) fakeObject);
                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onStickerAdd((StickerQObject) fakeObject);
                        }
                    }
                }
            }

            @Override
            public void removeObject(FakeObject fakeObject) {
                if (fakeObject == null) {
                    return;
                }

                // The selection is cleared before the object leaves the stores, so listeners see
                // the change from the removed object to null while it is still there.
                if (selectObject == fakeObject) {
                    lastSelectObject = selectObject;
                    selectObject = null;
                    notifySelectChanged();
                }

                if (indexObjects.contains(fakeObject)) {
                    indexObjects.remove(fakeObject);
                    // Forced because the list got shorter even when the remaining elements keep
                    // their positions, for example when the last one is removed.
                    refreshIndex(true);
                }


                if (fakeObject instanceof SubtitleQObject) {
                    getSubtitle().getData().remove(fakeObject);
                    // The removed subtitle may have been on screen, so the visible list is rebuilt
                    // at the current progress.
                    refreshShow(StickerSubtitleData.this.basicData.getProgress());

                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onSubtitleRemove((SubtitleQObject) fakeObject);
                        }
                    }


                    VivaLog.i(TAG, "移除字幕:" + ((SubtitleQObject) fakeObject).getText());

                    // Closes the gap left in the effect indices. Example: with subtitles at 0, 1,
                    // 2 and 3, removing the one at 1 moves 2 to 1 and 3 to 2. The removed object
                    // is already out of the store, so it is not changed here.
                    for (SubtitleQObject subtitle : getSubtitle().getData()) {
                        if (subtitle.getEffectIndex() > fakeObject.getEffectIndex()) {
                            subtitle.setEffectIndex(subtitle.getEffectIndex() - 1);
                        }
                    }

                    // After the indices shift, listeners get the whole subtitle list, because many
                    // elements may have changed.
                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onSubtitleChanged(getSubtitle().getData());
                        }
                    }
                }

                if (fakeObject instanceof StickerQObject) {
                    getSticker().getData().remove(fakeObject);
                    // Rebuilds the visible list here too, though only subtitles are placed in it.
                    refreshShow(StickerSubtitleData.this.basicData.getProgress());


                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onStickerRemove((StickerQObject) fakeObject);
                        }
                    }

                    VivaLog.i(TAG, "移除贴纸:" + fakeObject.getEffectPath());

                    // Same compaction of effect indices as for subtitles, applied to the remaining
                    // stickers.
                    for (StickerQObject sticker : getSticker().getData()) {
                        if (sticker.getEffectIndex() > fakeObject.getEffectIndex()) {
                            sticker.setEffectIndex(sticker.getEffectIndex() - 1);
                        }
                    }

                    synchronized (stickerSubtitleDataOutputs) {
                        for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                            output.onStickerChanged(getSticker().getData());
                        }
                    }
                }
            }

            @Override
            public void refreshAll() {
                synchronized (stickerSubtitleDataOutputs) {
                    for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                        output.onStickerChanged(getSticker().getData());
                        output.onSubtitleChanged(getSubtitle().getData());
                    }
                }
            }

            @Override
            public List<FakeObject> getShowObjects() {
                return showObjects;
            }

            @Override
            public List<FakeObject> getIndexObjects() {
                // Returns the internal list that refreshIndex sorts in place.
                return indexObjects;
            }

            @Override
            public Output<StickerSubtitleDataOutput> getOutput() {
                return stickerSubtitleDataOutputs;
            }
        };

        // Selection by tap location, by object, or by time order. Only location and object
        // selection, along with clearSelect, change selectObject; selectNext and selectPrevious
        // just return a candidate.
        stickerSelectApi = new StickerSelectApi() {
            @Override
            public boolean selectStickerByLocation(float x, float y) {
                //坐标在范围内，取创建时间最晚的一个。
                StickerQObject selectObject = null;
                for (StickerQObject StickerQObject : stickerData.getData()) {
                    if (StickerQObject.isShow(StickerSubtitleData.this.basicData.getProgress())
                            && StickerQObject.isInArea(x, y)) {
                        // The strict greater-than means that with equal create times the first
                        // match in store order wins.
                        if (selectObject == null) {
                            selectObject = StickerQObject;
                        } else if (StickerQObject.getCreateTime() > selectObject.getCreateTime()) {
                            selectObject = StickerQObject;
                        }
                    }
                }

                // On a miss the existing selection stays as it is, and false is returned.
                if (selectObject != null) {
                    // The old selection is recorded even when the same sticker is hit again, so
                    // listeners may get the same object on both sides.
                    lastSelectObject = StickerSubtitleData.this.selectObject;
                    StickerSubtitleData.this.selectObject = selectObject;
                    notifySelectChanged();
                }
                return selectObject != null;
            }

            @Override
            public boolean selectSubtitleByLocation(float x, float y) {
                //坐标在范围内，取创建时间最晚的一个。
                SubtitleQObject selectObject = null;
                for (SubtitleQObject subtitle : subtitleData.getData()) {
                    if (subtitle.isShow(StickerSubtitleData.this.basicData.getProgress())
                            && subtitle.isInArea(x, y)) {

                        if (selectObject == null) {
                            selectObject = subtitle;
                        } else if (subtitle.getCreateTime() > selectObject.getCreateTime()) {
                            selectObject = subtitle;
                        }
                    }
                }

                if (selectObject != null) {
                    lastSelectObject = StickerSubtitleData.this.selectObject;
                    StickerSubtitleData.this.selectObject = selectObject;
                    notifySelectChanged();
                }
                return selectObject != null;
            }

            @Override
            public void selectByObject(FakeObject selectObject) {
                for (SubtitleQObject subtitle : getSubtitle().getData()) {
                    if (subtitle == selectObject) {
                        lastSelectObject = StickerSubtitleData.this.selectObject;
                        StickerSubtitleData.this.selectObject = subtitle;
                        notifySelectChanged();
                        return;
                    }
                }

                for (StickerQObject sticker : getSticker().getData()) {
                    if (sticker == selectObject) {
                        lastSelectObject = StickerSubtitleData.this.selectObject;
                        StickerSubtitleData.this.selectObject = sticker;
                        notifySelectChanged();
                        return;
                    }
                }
            }

            @Override
            public FakeObject selectNext() {
                if (indexObjects.size() == 0) {
                    return null;
                }

                //当前有选择，则返回下一个（到末尾回到第一个），只有自身时返回null
                if (selectObject != null) {
                    // If the selection is not in the index list, as with a sticker, indexOf gives
                    // -1 and the step below lands on element 0.
                    int currentIndex = indexObjects.indexOf(selectObject);
                    currentIndex++;

                    FakeObject fakeObject;
                    // Wraps around at the end. Example: with three elements and the selection at
                    // 2, the index becomes 3 and element 0 is returned.
                    if (currentIndex < indexObjects.size()) {
                        fakeObject = indexObjects.get(currentIndex);
                    } else {
                        fakeObject = indexObjects.get(0);
                    }

                    // With a single element that is itself selected, the wrap returns the
                    // selection itself, so null is returned.
                    if (fakeObject != selectObject) {
                        return fakeObject;
                    }
                    return null;
                }


                //当前没有选择，则按时间查找，没有找到就返回第一个。
                long progress = StickerSubtitleData.this.basicData.getProgress();

                // The list is sorted by start time, so the first match is the earliest element
                // starting at or after the playhead. If every element starts earlier, the search
                // falls back to element 0.
                for (int i = 0; i < indexObjects.size(); i++) {
                    FakeObject fakeObject = indexObjects.get(i);
                    if (fakeObject.getStartTime() >= progress) {
                        return fakeObject;
                    }
                }
                return indexObjects.get(0);
            }

            @Override
            public FakeObject selectPrevious() {
                if (indexObjects.size() == 0) {
                    return null;
                }

                //当前有选择，则返回上一个（到开头回到最后一个），只有自身时返回null
                if (selectObject != null) {
                    // A selection not in the index list gives -1 here, then -2, so the last
                    // element is returned.
                    int currentIndex = indexObjects.indexOf(selectObject);
                    currentIndex--;

                    FakeObject fakeObject;
                    if (currentIndex >= 0) {
                        fakeObject = indexObjects.get(currentIndex);
                    } else {
                        fakeObject = indexObjects.get(indexObjects.size() - 1);
                    }

                    if (fakeObject != selectObject) {
                        return fakeObject;
                    }
                    return null;
                }


                //当前没有选择，则按时间查找，没有找到就返回最后一个。
                long progress = StickerSubtitleData.this.basicData.getProgress();
                // Scans from the end, so the result is the latest-starting element that starts at
                // or before the playhead, with the last element as fallback.
                for (int i = indexObjects.size() - 1; i >= 0; i--) {
                    FakeObject fakeObject = indexObjects.get(i);
                    if (fakeObject.getStartTime() <= progress) {
                        return fakeObject;
                    }
                }
                return indexObjects.get(indexObjects.size() - 1);
            }

            @Override
            public void clearSelect() {
                if (selectObject != null) {
                    lastSelectObject = selectObject;
                    selectObject = null;
                    notifySelectChanged();
                }
            }

            @Override
            public FakeObject getSelect() {
                return selectObject;
            }

            @Override
            public Output<StickerSelectOutput> getOutput() {
                return selectOutput;
            }
        };
    }

    /**
     * Tears down listeners and cached lists. After this, the three API getters return null.
     */
    public void destroy() {
        subtitleData.destroy();

        stickerSubtitleDataOutputs.clear();
        selectOutput.clear();
        // Unregistered before basicData is set to null, since the call goes through basicData.
        basicData.getOutput().unRegister(basicDataOutput);
        basicData = null;
        showObjects.clear();
        indexObjects.clear();
        selectObject = null;
        lastSelectObject = null;
        stickerSelectApi = null;
        stickerDataApi = null;
        stickerAttributeApi = null;
    }

    /**
     * The subtitle store, also used by the APIs above for lookups and removal.
     */
    public SubtitleData getSubtitle() {
        return subtitleData;
    }

    public StickerData getSticker() {
        return stickerData;
    }

    /**
     * Read by both element stores' Request callbacks and by every attribute edit.
     */
    private FakeObject getSelectObject() {
        return selectObject;
    }

    /**
     * Rebuilds the visible list from subtitles only, keeping the old contents to compare against.
     */
    private void refreshShow(int progress) {
        LinkedList<FakeObject> backupObjects = new LinkedList<>();
        backupObjects.addAll(showObjects);

        showObjects.clear();
        for (SubtitleQObject subtitle : subtitleData.getData()) {
            if (subtitle.isShow(progress)) {
                showObjects.add(subtitle);
            }
        }

        // The two-way containsAll compares contents and ignores order. Example: going from [A, B]
        // to [B, A] sends nothing, while going from [A, B] to [A] notifies.
        if (!backupObjects.containsAll(showObjects)
                || !showObjects.containsAll(backupObjects)) {
            synchronized (stickerSubtitleDataOutputs) {
                for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                    output.onShowChanged(showObjects);
                }
            }
        }
    }

    private void refreshSelect(int progress) {
        if (selectObject != null) {
            if (selectObject.startTime > progress
                    || selectObject.endTime < progress) {
                lastSelectObject = selectObject;
                selectObject = null;
                notifySelectChanged();
            }
        }
    }

    /**
     * Sorts the index list, writes each element's new position into it, and notifies when a
     * position changed or when force is set.
     */
    private void refreshIndex(boolean force){
        boolean indexChanged = false;
        synchronized (indexObjects) {
            //按开始时间排序，开始时间相同时按创建时间
            Collections.sort(indexObjects, new IndexComparator());

            for (int i = 0; i < indexObjects.size(); i++) {
                FakeObject fakeObject = indexObjects.get(i);
                // A true result from setIndex is counted as a change; the loop still visits every
                // element so all positions are written.
                if (fakeObject.setIndex(i)){
                    indexChanged = true;
                }
            }
        }

        // Listeners are called outside the lock on indexObjects but inside the lock on the
        // listener list.
        if (indexChanged || force) {
            synchronized (stickerSubtitleDataOutputs) {
                for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                    output.onIndexChanged(indexObjects);
                }
            }
        }
    }

    /**
     * Orders elements by ascending start time, then by ascending create time.
     */
    class IndexComparator implements Comparator<FakeObject> {
        @Override
        public int compare(FakeObject arg0, FakeObject arg1) {
            if (arg0.startTime < arg1.startTime) {
                return -1;
            } else if (arg0.startTime > arg1.startTime) {
                return 1;
            } else {
                // Returns 0 only when both start and create times match; Collections.sort is
                // stable, so such elements keep their current order.
                return arg0.getCreateTime() > arg1.getCreateTime() ? 1
                        : (arg0.getCreateTime() < arg1.getCreateTime() ? -1 : 0);
            }
        }
    }

    /**
     * Can be called at any time; fakeRequest reads the field on each request.
     */
    public void setListener(IStickerDataCenterListener listener) {
        this.listener = listener;
    }

    /**
     * Null after destroy.
     */
    public StickerAttributeApi getStickerAttributeApi() {
        return stickerAttributeApi;
    }

    /**
     * Null after destroy.
     */
    public StickerSelectApi getSelectApi() {
        return stickerSelectApi;
    }

    /**
     * Null after destroy.
     */
    public StickerDataApi getStickerDataApi() {
        return stickerDataApi;
    }

    /**
     * All notify helpers hold the listener-list lock while calling listeners, the same lock used
     * by the API loops above.
     */
    private void notifySubtitleChanged(SubtitleQObject subtitleQObject, StickerSubtitleDataOutput.SubtitleChangedContent subtitleChangedContent) {
        synchronized (stickerSubtitleDataOutputs) {
            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                output.onSubtitleChanged(subtitleQObject, subtitleChangedContent);
            }
        }
    }

    private void notifySubtitleChanged(List<SubtitleQObject> subtitleQObjects) {
        synchronized (stickerSubtitleDataOutputs) {
            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                output.onSubtitleChanged(subtitleQObjects);
            }
        }
    }


    private void notifyStickerChanged(StickerQObject StickerQObject) {
        synchronized (stickerSubtitleDataOutputs) {
            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                output.onStickerChanged(StickerQObject);
            }
        }
    }

    private void notifyStickerChanged(List<StickerQObject> StickerQObjects) {
        synchronized (stickerSubtitleDataOutputs) {
            for (StickerSubtitleDataOutput output : stickerSubtitleDataOutputs) {
                output.onStickerChanged(StickerQObjects);
            }
        }
    }

    /**
     * The same listener list that stickerDataApi.getOutput returns.
     */
    public Output<StickerSubtitleDataOutput> getDataOutput() {
        return stickerSubtitleDataOutputs;
    }

    private void notifySelectChanged() {
        // Every listener gets the previous and the current selection. Either one may be null.
        synchronized (selectOutput) {
            for (StickerSelectOutput output : selectOutput) {
                output.onSelectChanged(lastSelectObject, selectObject);
            }
        }
    }

    /**
     * The same listener list that stickerSelectApi.getOutput returns.
     */
    public Output<StickerSelectOutput> getSelectOutput() {
        return selectOutput;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(subtitleData.toString()).append("\n").append(stickerData.toString()).append("\n");
        return result.toString();
    }
}
