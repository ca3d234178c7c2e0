/*
 * Reports a rolling change: the left item and its distance, then the selected, right and original
 * items.
 */
package com.lorlavia.mobile.tools.service.filter.listener;

public interface OnRollingViewListener<T> {
        void onRollingChanged(T leftItem, int leftDistance, T selItem, T rightItem, T orgItem);
}
