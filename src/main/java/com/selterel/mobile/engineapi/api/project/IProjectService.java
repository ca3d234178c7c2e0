/*
 * Declares the service that creates and exposes editing projects, either from a ProjectInitConfig
 * or from a list of slideshow file paths, and hands the caller the engine fragment and engine
 * interface through OnInitProjectListener once they are ready. ProjectInitConfig is a chained
 * builder holding the pictures and output stream size; the PicData entries record each picture's
 * path and start and end positions.
 */
package com.selterel.mobile.engineapi.api.project;

import android.support.v4.app.Fragment;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IEnginePro;

import java.util.ArrayList;
import java.util.List;

public interface IProjectService<T> extends IBaseKeepProguardService {
    String getProjectTemplates(String prjURL);

    String getPrjPath();

    String getProjectBgMusic(String prjURL);

    void initProject(OnInitProjectListener listener, ProjectInitConfig projectInitConfig);

    void initSlideShowProject(OnInitProjectListener onInitProjectListener,
                              ArrayList<String> filePaths,
                              long duration,
                              EditPlayerViewSizeListener listener);

    /**
     * T is the type parameter chosen by the implementer for the current project's data item.
     */
    T getCurrentProjectDataItem();

    boolean addPicData(ProjectInitConfig.PicData picData);

    interface OnInitProjectListener {
        /**
         * 初始化控件之间的结耦关系
         *
         * @param fragment 引擎显示层
         * @param enginePro 引擎总接口
         */
        void onReady(Fragment fragment, IEnginePro enginePro);
    }

    class ProjectInitConfig {

        /**
         * Pictures are kept in the order addPic is called; duplicates and nulls are accepted as
         * given.
         */
        List<PicData> picList = new ArrayList<>();
        /**
         * Output size defaults to 480 by 640 when setWidth or setHeight is never called.
         */
        int streamWidth = 480;
        int streamHeight = 640;
        
        public static class PicData {
            private String picPath;
            /**
             * Both positions default to 0 until the chained setters are used.
             */
            private int startPos = 0;
            private int endPos = 0;

            public String getPicPath() {
                return picPath;
            }

            /**
             * Each setter returns this so calls can be chained, e.g. new
             * PicData().setPicPath(p).setStartPos(0).setEndPos(3000).
             */
            public PicData setPicPath(String picPath) {
                this.picPath = picPath;
                return this;
            }

            public int getStartPos() {
                return startPos;
            }

            public PicData setStartPos(int startPos) {
                this.startPos = startPos;
                return this;
            }

            public int getEndPos() {
                return endPos;
            }

            public PicData setEndPos(int endPos) {
                this.endPos = endPos;
                return this;
            }
        }


        public ProjectInitConfig addPic(PicData picData) {
            picList.add(picData);
            return this;
        }

        public ProjectInitConfig setWidth(int width) {
            this.streamWidth = width;
            return this;
        }

        public ProjectInitConfig setHeight(int height) {
            this.streamHeight = height;
            return this;
        }

        /**
         * Returns the internal list itself, so changes made by the caller affect this config.
         */
        public List<PicData> getPicList() {
            return picList;
        }

        public int getStreamWidth() {
            return streamWidth;
        }

        public int getStreamHeight() {
            return streamHeight;
        }
    }


}
