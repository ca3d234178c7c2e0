/*
 * Declares a store of FakeObject items that can be refreshed, added to and removed from, read as
 * index and shown lists, and observed through an Output of StickerSubtitleDataOutput.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.output.StickerSubtitleDataOutput;
import com.selterel.mobile.engineapi.moudle.Output;

import java.util.List;

public interface StickerDataApi {
    void refreshAll();
    void addObject(FakeObject fakeObject);
    void removeObject(FakeObject fakeObject);
    List<FakeObject> getIndexObjects();
    List<FakeObject> getShowObjects();

    Output<StickerSubtitleDataOutput> getOutput();
}
