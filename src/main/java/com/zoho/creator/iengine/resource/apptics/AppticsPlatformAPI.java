/*
 * Endpoint constants for platform metrics and for funnel and screen management. Each pairs a
 * method with a path that is appended to the AppticsAPI base URL. The metrics come in count,
 * timeline and list variants across sessions, new devices, active devices and funnels. The /get
 * paths return metadata for funnels and screens.
 */
package com.zoho.creator.iengine.resource.apptics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AppticsPlatformAPI implements AppticsAPI {
    SESSION_COUNT(HttpClientFactory.HttpMethod.GET,"/session/count"),
    NEW_DEVICES_COUNT(HttpClientFactory.HttpMethod.GET,"/newdevice/count"),
    ACTIVE_DEVICES_COUNT(HttpClientFactory.HttpMethod.GET,"/activedevice/count"),
    SESSION_TIMELINE(HttpClientFactory.HttpMethod.GET,"/session/timeline"),
    NEW_DEVICES_TIMELINE(HttpClientFactory.HttpMethod.GET,"/newdevice/timeline"),
    ACTIVE_DEVICES_TIMELINE(HttpClientFactory.HttpMethod.GET,"/activedevice/timeline"),
    SESSION_LIST(HttpClientFactory.HttpMethod.GET,"/session/list"),
    SCREEN_LIST(HttpClientFactory.HttpMethod.GET,"/screen/list"),
    FUNNEL_COUNT(HttpClientFactory.HttpMethod.GET,"/funnel/count"),
    FUNNEL_TIMELINE(HttpClientFactory.HttpMethod.GET,"/funnel/timeline"),
    FUNNEL_LIST(HttpClientFactory.HttpMethod.GET,"/funnel/list"),
    FUNNEL_GROUPEDVIEW(HttpClientFactory.HttpMethod.GET,"/funnel/listview"),
    FUNNELS_META(HttpClientFactory.HttpMethod.GET,"/funnel/get"),
    /**
     * Create and update both use POST and are told apart only by path, while removal uses DELETE.
     */
    CREATE_FUNNEL(HttpClientFactory.HttpMethod.POST,"/funnel/add"),
    UPDATE_FUNNEL(HttpClientFactory.HttpMethod.POST,"/funnel/update"),
    DELETE_FUNNEL(HttpClientFactory.HttpMethod.DELETE,"/funnel/remove"),
    ALL_SCREENS_META(HttpClientFactory.HttpMethod.GET,"/screen/get"),
    /**
     * This is the only PATCH constant in this enum. Its path sits under /applications, beside the
     * application endpoints rather than the platform metrics.
     */
    UPDATE_PLATFORM_STATUS(HttpClientFactory.HttpMethod.PATCH,"/applications/platform");


    public String path;

    public HttpClientFactory.HttpMethod method;

    AppticsPlatformAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }
}
