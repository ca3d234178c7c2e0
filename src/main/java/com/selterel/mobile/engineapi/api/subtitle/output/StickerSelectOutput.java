/*
 * Callback that receives the previous and current FakeObject whenever the selection changes.
 */
package com.selterel.mobile.engineapi.api.subtitle.output;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

public interface StickerSelectOutput {
    void onSelectChanged(FakeObject pre, FakeObject cur);
}
