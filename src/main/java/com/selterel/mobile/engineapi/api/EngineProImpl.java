/*
 * Engine facade for the project currently open in ProjectMgr. The constructor picks the
 * storyboard, using the slide-show session's when one exists, and seeds the data API with its
 * duration. Each sub-API is built lazily on first request and cached. Each gets a Request whose
 * getters read this object's fields on every call, so all sub-APIs share one storyboard,
 * main-thread handler, context and player. setPlayerApi stores the player and sends its progress
 * and playing state into the data API.
 */
package com.selterel.mobile.engineapi.api;

import android.os.Handler;
import android.os.Looper;

import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.project.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectMgr;
import com.lorlavia.mobile.tools.service.engine.EditPlayerStatusListener;
import com.selterel.mobile.engineapi.api.data.DataAPI;
import com.selterel.mobile.engineapi.api.data.DataAPIImpl;
import com.selterel.mobile.engineapi.api.effect.FilterAPI;
import com.selterel.mobile.engineapi.api.effect.FilterAPIImpl;
import com.selterel.mobile.engineapi.api.music.MusicAPI;
import com.selterel.mobile.engineapi.api.music.MusicAPIImpl;
import com.selterel.mobile.engineapi.api.project.ProjectAPI;
import com.selterel.mobile.engineapi.api.project.ProjectAPIImpl;
import com.selterel.mobile.engineapi.api.subtitle.StickerSubtitleAPI;
import com.selterel.mobile.engineapi.api.subtitle.StickerSubtitleAPIImpl;
import com.selterel.mobile.engineapi.api.theme.ThemeAPI;
import com.selterel.mobile.engineapi.api.theme.ThemeAPIImpl;
import com.selterel.mobile.engineapi.api.theme.ThemeLyricAPI;
import com.selterel.mobile.engineapi.api.theme.ThemeLyricAPIImpl;
import com.selterel.mobile.engineapi.api.trim.ClipAPI;
import com.selterel.mobile.engineapi.api.trim.ClipAPIImpl;

import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

public class EngineProImpl implements IEnginePro {
    private static final String TAG = "EngineServiceImpl";
    private AppContext appContext;
    private QStoryboard qStoryboard;
    private QSlideShowSession qSlideShowSession;
    private DataAPI dataApi;
    private FilterAPI filterApi;
    private MusicAPI musicApi;
    private StickerSubtitleAPI stickerSubtitleApi;
    private ClipAPI clipAPI;
    private ThemeAPI themeAPI;

    private ProjectAPI projectAPI;
    /**
     * Null until setPlayerApi runs. Request getters return the live field, so a sub-API built
     * earlier still sees a player set later, but gets null before then.
     */
    private IPlayerApi iPlayerApi;

    private EngineDataCenterManager engineDataCenterManager;
    /**
     * Bound to the main looper, so work any sub-API posts through this handler runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ThemeLyricAPI themeLyricAPI;

    /**
     * The current project item is read from ProjectMgr, so it must be loaded first, or the
     * dereference throws. For a slide-show project the storyboard is the session's own, so the
     * sub-APIs work on it.
     */
    public EngineProImpl() {
        boolean slide;
        // slide is true only when the current item carries a slide-show session. In that case the
        // storyboard comes from the session rather than from the item's mStoryBoard.
        ProjectItem item = ProjectMgr.getInstance().getCurrentProjectItem();
        slide = item.mQSlideShowSession != null;
        if (slide) {
            qSlideShowSession = item.mQSlideShowSession;
            qStoryboard = qSlideShowSession.GetStoryboard();
        } else {
            qStoryboard = item.mStoryBoard;
        }
        appContext = ToolBase.getInstance().getmAppContext();
        // Calling getDataApi here creates the data API during construction. The theme, lyric and
        // project Requests rely on this, since they return the raw dataApi field instead of
        // calling the getter.
        getDataApi().getBasic().setTotalProgress((slide ? qSlideShowSession.GetStoryboard() : qStoryboard).getDuration());
    }

    @Override
    public IEnginePro newInstance() {
        // Builds a separate object from whichever project is current at call time. Its sub-API
        // caches and player are not shared with this instance.
        return new EngineProImpl();
    }

    @Override
    public void setPlayerApi(IPlayerApi playerApi) {
        // Stored in the field every Request reads, so sub-APIs already created switch to this
        // player too.
        this.iPlayerApi = playerApi;
        // Every callback stores currentTime as the player progress. Playing sets the playing flag
        // true and pause and stop set it false. Ready leaves the flag as it was.
        playerApi.setPlayerStatusListener(new EditPlayerStatusListener() {
            @Override
            public int onPlayerReady(int currentTime) {
                getDataApi().getBasic().setPlayerProgress(currentTime);
                return 0;
            }

            @Override
            public int onPlayerPlaying(int currentTime) {
                getDataApi().getBasic().setPlayerProgress(currentTime);
                getDataApi().getBasic().setIsPlaying(true);
                return 0;
            }

            @Override
            public int onPlayerPause(int currentTime) {
                getDataApi().getBasic().setPlayerProgress(currentTime);
                getDataApi().getBasic().setIsPlaying(false);
                return 0;
            }

            @Override
            public int onPlayerStop(int currentTime) {
                getDataApi().getBasic().setPlayerProgress(currentTime);
                getDataApi().getBasic().setIsPlaying(false);
                return 0;
            }
        });
    }

    @Override
    public QStoryboard getStoryboard() {
        // Fixed at construction. For a slide-show project it is the storyboard taken from the
        // session.
        return qStoryboard;
    }

    @Override
    public IPlayerApi getPlayerApi() {
        return iPlayerApi;
    }

    @Override
    public DataAPI getDataApi() {
        // Created on first call and then reused. Because the constructor calls this method, the
        // field is already set on any fully built instance.
        if (dataApi == null) {
            dataApi = new DataAPIImpl(new BaseEngineAPI.Request() {
                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }
            });
        }
        return dataApi;
    }

    @Override
    public ClipAPI getClipApi() {
        if (clipAPI == null) {
            // This Request resolves the data API through getDataApi(), so it would create one if
            // it were still missing.
            clipAPI = new ClipAPIImpl(new ClipAPI.Request() {
                @Override
                public DataAPI getDataApi() {
                    return EngineProImpl.this.getDataApi();
                }

                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }
            });
        }
        return clipAPI;
    }

    @Override
    public ThemeAPI getThemeAPI() {
        if (themeAPI == null) {
            // Unlike the clip Request, getDataApi here returns the field directly. It is non-null
            // only because the constructor already created the data API.
            themeAPI = new ThemeAPIImpl(new ThemeAPI.Request() {
                @Override
                public DataAPI getDataApi() {
                    return dataApi;
                }

                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }
            });
        }
        return themeAPI;
    }

    @Override
    public ThemeLyricAPI getThemeLyricApi() {
        if (themeLyricAPI == null) {
            // The lyric API gets the music API through getMusicApi(), so both share one cached
            // MusicAPI instance, created on demand.
            themeLyricAPI = new ThemeLyricAPIImpl(new ThemeLyricAPI.Request() {
                @Override
                public DataAPI getDataApi() {
                    return dataApi;
                }

                @Override
                public MusicAPI getMusicApi() {
                    return EngineProImpl.this.getMusicApi();
                }

                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }
            });
        }
        return themeLyricAPI;
    }

    @Override
    public FilterAPI getFilterApi() {
        if (filterApi == null) {
            // The filter API gets a plain BaseEngineAPI.Request, so it has no access to the data
            // or music APIs.
            filterApi = new FilterAPIImpl(new BaseEngineAPI.Request() {
                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }
            });
        }
        return filterApi;
    }

    @Override
    public MusicAPI getMusicApi() {
        if (musicApi == null) {
            // MusicRequest supplies the same four shared objects and no data API.
            musicApi = new MusicAPIImpl(new MusicAPI.MusicRequest() {
                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return musicApi;
    }

    @Override
    public StickerSubtitleAPI getStickerSubtitleApi() {
        if (stickerSubtitleApi == null) {
            // The data API is exposed to the sticker/subtitle API under the name getBasicApi. It
            // is fetched through the getter, so it is created if absent.
            stickerSubtitleApi = new StickerSubtitleAPIImpl(new StickerSubtitleAPI.Request() {
                @Override
                public DataAPI getBasicApi() {
                    return EngineProImpl.this.getDataApi();
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return stickerSubtitleApi;
    }

    @Override
    public ProjectAPI getProjectApi() {
        if (projectAPI == null) {
            // Like the theme Request, this returns the raw dataApi field, which the constructor
            // has already filled.
            projectAPI = new ProjectAPIImpl(new ProjectAPI.ProjectRequest() {
                @Override
                public DataAPI getDataApi() {
                    return dataApi;
                }

                @Override
                public AppContext getAppContext() {
                    return appContext;
                }

                @Override
                public IPlayerApi getIPlayerApi() {
                    return iPlayerApi;
                }

                @Override
                public QStoryboard getQStoryboard() {
                    return qStoryboard;
                }

                @Override
                public Handler getHandler() {
                    return handler;
                }
            });
        }
        return projectAPI;
    }

    @Override
    public void onRelease() {

    }
}
