/*
 * Tracks which list items became fully visible in a RecyclerView since the previous call, so each
 * appearance is reported once. Each call of recordExposureRate collects the fully visible
 * positions and returns those missing from the previous call's set. It then stores the current set
 * for the next call, so one instance must be kept and called repeatedly for the same list.
 */
package com.fenvemex.video.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvemex.video.bean.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateExposureEventUtils {

    private List<Integer> currentIndexList = new ArrayList<>();
    private List<RecordDataObj> recordDataList = new ArrayList<>();
    private List<Integer> preIndexList = new ArrayList<>();

    /**
     * Example: positions 5 to 8 are visible, the previous set is {5, 6}, and positions 5 to 7 are
     * fully inside the parent. Only 7 is returned, and the set becomes {5, 6, 7}. An item that
     * scrolls away and returns is reported again. The returned list is a reused field that is
     * cleared on the next call. Null input returns null and leaves the previous set untouched.
     */
    public List<RecordDataObj> recordExposureRate(List<TemplateInfo> list, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (list == null || recyclerView == null || layoutManager == null) {
            return null;
        }
        currentIndexList.clear();
        recordDataList.clear();
        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        for (int i = 0; i <= lastIndex - firstIndex; i++) {
            int pos = firstIndex + i;
            // Child index i is paired with position firstIndex + i. When nothing is visible both
            // indexes are -1, so the loop runs once with pos -1 and the range check stops any
            // lookup.
            View view = recyclerView.getChildAt(i);
            boolean isCompleted = isViewCompleted(view, recyclerView);
            if (isCompleted) {
                currentIndexList.add(pos);
            }

            if (!preIndexList.contains(pos) && isCompleted) {
                if (list.size() > pos && pos >= 0) {
                    TemplateInfo ttInfo = list.get(pos);
                    if (ttInfo != null) {
                        recordDataList.add(new RecordDataObj(pos, ttInfo.getTitle(), ttInfo.getTtid()));
                    }
                }
            }
        }
        preIndexList.clear();
        preIndexList.addAll(currentIndexList);

        return recordDataList;
    }

    /**
     * A view counts only when it lies wholly inside the parent vertically. With a parent height of
     * 1000, a child spanning -10 to 300 is rejected, and so is one spanning 900 to 1010.
     */
    private boolean isViewCompleted(View view, View parent) {
        if (view == null || parent == null) {
            return false;
        }
        int top = view.getTop();
        int bottom = view.getBottom();
        return top >= 0 && bottom <= parent.getHeight();
    }
}
