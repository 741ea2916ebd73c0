/*
 * Represents a service pricing plan as a package patch. The display and link names are found by
 * walking from the application to its service, from the service to its plan meta, and from there
 * to the plan row for this component id. Parent data, timestamps and breadcrumb are null or left
 * unset.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class PricingPatch extends Patch 
{
    private PricingPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
        super(creatorComponentType, componentId);
    }

    public static PricingPatch getInstance(Long componentId) 
    {
       // Factory that binds the PLAN component type to a plan id.
       return new PricingPatch(PackageConstants.CreatorComponentType.PLAN, componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
       if (displayName == null) 
       {
           // Follows a resolution chain: the application id gives the service, the service id
           // gives its plan meta, and the component id picks the plan whose name is cached.
           ZCService  zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
           ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
           Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
           displayName = servicePlan.getName();
       }
       return displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception
    {
    
    }
 
    @Override
    public String getLinkName() throws Exception 
    {
       // Repeats the same chain and uses the plan name as the link name as well, so both names
       // come from the same field.
       if (linkName == null) {
          ZCService  zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
          ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
          Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
          linkName = servicePlan.getName();
      }
       return linkName;
    }
 
    @Override
    public Long getComponentWithSameName() throws Exception
    {
       // No same-name check is made for plans, and null is returned unconditionally.
       return null;
    }
 
    /**
     * Plans carry no modification data here, so the inherited fields stay unchanged.
     */
    @Override
    public void getTimeAndDeveloper() 
    {
 
    }

    @Override
    public Integer getSubType() throws Exception {
       return null;
    }

    @Override
    public String getRootComponentLinkName() throws Exception {
       return null;
    }

    @Override
    public String getImmediateParentComponentLinkName() throws Exception 
    {
       return null;
    }

    @Override
    public String getImmediateParentComponentDisplayName() throws Exception {
       return null;
    }

    @Override
    public String getRootComponentDisplayName() throws Exception {
       return null;
    }

    @Override
    public Long getRootComponentId() throws Exception {
       return null;
    }

    @Override
    public Long getImmediateParentComponentId() throws Exception 
    {
       return null;
    }

    public String[] getBreadCrumb() throws Exception 
    {
        return null;
    }

    @Override
    public boolean isHiddenPatch() throws Exception {
        return false;
    }

    @Override
    public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
        return null;
    }
}
