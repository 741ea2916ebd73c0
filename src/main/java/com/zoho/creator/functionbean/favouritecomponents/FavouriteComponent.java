/*
 * Describes one favourite by component id and component type, with an application id that may be
 * absent.
 */
package com.zoho.creator.functionbean.favouritecomponents;

import com.zoho.creator.metaobject.application.AppComponentsMeta;

public class FavouriteComponent {

    /**
     * Not final, because the two-argument constructor never assigns it, and a final field would
     * have to be set in every constructor.
     */
    private Long applicationId;
    private final Long componentId;
    private final AppComponentsMeta.ComponentType componentType;

    public FavouriteComponent(Long applicationId, Long componentId, AppComponentsMeta.ComponentType componentType) {
        this.applicationId = applicationId;
        this.componentId = componentId;
        this.componentType = componentType;
    }

    /**
     * Leaves applicationId null, so callers of getApplicationId must handle null.
     */
    public FavouriteComponent(Long componentId, AppComponentsMeta.ComponentType componentType) {
        this.componentId = componentId;
        this.componentType = componentType;
    }

    public Long getComponentId() {
        return componentId;
    }

    public AppComponentsMeta.ComponentType getComponentType() {
        return componentType;
    }

    public Long getApplicationId() {
        return applicationId;
    }
}
