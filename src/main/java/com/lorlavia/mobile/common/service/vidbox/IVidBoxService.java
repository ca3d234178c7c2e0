/*
 * Service contract to start or stop VidBox and expose its MockBaseUrl holder.
 */
package com.lorlavia.mobile.common.service.vidbox;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IVidBoxService extends IBaseService {
    void startVidBox(boolean isStart);

    MockBaseUrl getMockBaseUrl();
}
