/*
 * Declares single selection of a FakeObject: it can be cleared, picked at an x, y location
 * (separately for stickers and subtitles), set directly, stepped backward or forward, read back,
 * and observed through an Output.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.output.StickerSelectOutput;
import com.selterel.mobile.engineapi.moudle.Output;

public interface StickerSelectApi {
    void clearSelect();

    boolean selectStickerByLocation(float x, float y);

    boolean selectSubtitleByLocation(float x, float y);

    void selectByObject(FakeObject fakeObject);

    FakeObject selectPrevious();

    FakeObject selectNext();

    FakeObject getSelect();

    Output<StickerSelectOutput> getOutput();

}
