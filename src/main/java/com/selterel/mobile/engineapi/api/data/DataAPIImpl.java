/*
 * Ties the editor's BasicData to the current project held by ProjectMgr. The constructor creates
 * fresh BasicData and SourceData and registers one listener that acts only on cover progress: it
 * writes the new time into the current project, saves it and reports it to InfoHelper. load()
 * copies the project's stream size and saved cover time into basicData. For that reason load()
 * must run after a project is current, and cover changes flow back to the project only through
 * basicData.setCoverProgress with notification on.
 */
package com.selterel.mobile.engineapi.api.data;

import android.graphics.Rect;

import com.lorlavia.mobile.project.DataItemProject;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.selterel.mobile.engineapi.api.BaseEngineAPI;
import com.selterel.mobile.engineapi.api.data.module.BasicData;
import com.selterel.mobile.engineapi.api.data.module.SourceData;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

public class DataAPIImpl implements DataAPI {

    private final static String TAG = "ThemeAPIImpl";

    private BaseEngineAPI.Request request;


    private Listener listener;

    private SourceData sourceData;

    private BasicData basicData;

    public DataAPIImpl(BaseEngineAPI.Request request) {
        this.request = request;
        this.basicData = new BasicData();
        this.sourceData = new SourceData();
        basicData.getOutput().register(new BasicDataOutput() {
            @Override
            public void onVideoWindowChanged(Rect window) {

            }

            @Override
            public void onFrameSizeChanged(int frameWidth, int frameHeight) {

            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onCoverProgressChanged(int progress) {
                // A current project must be open when cover progress changes, because current is
                // used without a null check.
                ProjectMgr projectMgr = ProjectMgr.getInstance();
                DataItemProject current = projectMgr.getCurrentProjectDataItem();
                current.coverTime = progress;
                projectMgr.projectUpdate(current);
                InfoHelper.getInstance().report(InfoHelper.Key.Cover,progress);
            }

            @Override
            public void onTotalProgressChanged(int totalProgress) {

            }
        });
    }

    @Override
    public void load() {
        ProjectItem currentProjectItem = ProjectMgr.getInstance().getCurrentProjectItem();
        DataItemProject currentProjectDataItem = ProjectMgr.getInstance().getCurrentProjectDataItem();

        if (currentProjectItem != null){
            // The stream size is read through the project item's own data item, and setStreamWH
            // also derives the target size from it.
            basicData.setStreamWH(currentProjectItem.mProjectDataItem.streamWidth,currentProjectItem.mProjectDataItem.streamHeight);
        }

        if (currentProjectDataItem != null){
            // Passing false skips notification, so loading the saved cover time does not trigger
            // the listener above and write the same value back to the project.
            basicData.setCoverProgress(currentProjectDataItem.coverTime,false);
        }

    }

    @Override
    public SourceData getSourceData() {
        return sourceData;
    }


    @Override
    public BasicData getBasic() {
        return basicData;
    }
}
