/*
 * Declares setters for a sticker's start and end times, plus post calls for scale, translation and
 * rotation.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

public interface StickerAttributeApi {
    void setStartTime(int startTime);
    void setEndTime(int endTime);
    void postScale(float Scale);
    void postTranslate(float x,float y);
    void postRotation(float angel);

}
