package com.zoho.creator.authorization.migration;

/**
 * Value holder for one component reached through a share tab. It is built by
 * MigrationUtil.getPagecomponent and identified by pageComponentId when SharedUsers lists its ids.
 */
public class ShareTabComponent {
        
    private Long pageComponentId;
    private String componentName;  
    private String componentType;
    /**
     * @return the componentType
     */
    public String getComponentType() {
        return componentType;
    }

    /**
     * @param componentType the componentType to set
     */
    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    /**
     * @return the pageComponentId
     */
    public Long getPageComponentId() {
        return pageComponentId;
    }

    /**
     * @param pageComponentId the pageComponentId to set
     */
    public void setPageComponentId(Long pageComponentId) {
        this.pageComponentId = pageComponentId;
    }
    
    /**
     * @return the componentName
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * @param componentName the componentName to set
     */
    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }
 
    
    
}
