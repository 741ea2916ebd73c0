/*
 * Holds one hybrid deployment as a read-only object loaded from a persistence DataObject. The data
 * comes either from HDUtil by deployment id or from a DataObject the caller already has; both
 * package-private factories end in initMeta. initMeta copies the columns of the first
 * Hybrid_Deployment row into fields and resolves each linked application id to a ZCApplication
 * through MetaManagerBean.
 */
package com.zoho.creator.hybriddeployment;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HybridDeploymnetImpl implements HybridDeploymnet {
    
    private Long deploymentID;
    private String deploymentName;
    private HDUtil.HDOperatingSystem operatingSystem;
    private String hostName;
    private Long creationTime;
    private Long updatedTime;
    private Long createdBy;
    private Long modifiedBy;
    /**
     * Starts as an empty list, so getAssociatedApplications returns empty rather than null when no
     * link table is present; the getter returns this list itself, so changes made by callers
     * affect this object.
     */
    private List<ZCApplication> associatedApplications = new ArrayList<ZCApplication>();
    @Override
    public Long getDeploymentID() {
         return deploymentID;
    }

    @Override
    public String getDeploymentName() {
         return deploymentName;
    }

    @Override
    public HDUtil.HDOperatingSystem getOperatingSystem() {
         return operatingSystem;
    }

    @Override
    public String getHostName() {
         return hostName;
    }

    @Override
    public Long getCreationTime() {
         return creationTime;
    }

    @Override
    public Long getUpdatedTime() {
         return updatedTime;
    }

    @Override
    public Long getCreatedBy() {
         return createdBy;
    }

    @Override
    public Long getModifiedBy() {
         return modifiedBy;
    }

    @Override
    public List<ZCApplication> getAssociatedApplications() {
        return associatedApplications;
    }
    
    /**
     * Loads the deployment's DataObject through HDUtil; any load or parse failure propagates, so
     * no partly built instance is returned.
     */
    static HybridDeploymnetImpl getInstance(Long deploymentID) throws Exception{
        return new HybridDeploymnetImpl(deploymentID);
    }

    private HybridDeploymnetImpl(Long deploymentID) throws Exception{
        DataObject dataObject = HDUtil.getHDDataObject(deploymentID);
        initMeta(dataObject);
    }
    
    static HybridDeploymnetImpl getInstance(DataObject dataObject) throws Exception{
        return new HybridDeploymnetImpl(dataObject);
    }

    private HybridDeploymnetImpl(DataObject dataObject) throws Exception{
        initMeta(dataObject);
    }
    
    private void initMeta(DataObject dataObject) throws Exception{
        // Only the first row is read; any other deployment rows in the same DataObject are
        // ignored.
        Row deploymentRow = dataObject.getFirstRow("Hybrid_Deployment");
        deploymentID = (Long)deploymentRow.get("DEPLOYMENT_ID");
        deploymentName = (String)deploymentRow.get("DEPLOYMENT_NAME");
        // The stored integer code is turned into the operating-system enum by
        // HDOperatingSystem.getInstance.
        operatingSystem = HDUtil.HDOperatingSystem.getInstance((Integer)deploymentRow.get("OPERATING_SYSTEM"));
        hostName = (String)deploymentRow.get("HOST_NAME");
        creationTime = (Long)deploymentRow.get("CREATED_DATETIME");
        updatedTime = (Long)deploymentRow.get("MODIFIED_DATETIME");
        createdBy = (Long)deploymentRow.get("CREATED_BY");
        modifiedBy = (Long)deploymentRow.get("MODIFIED_BY");
        // The application link table is optional in the DataObject; when it is absent the list
        // stays empty.
        if(dataObject.containsTable("Hybrid_Deployment_Applications")){
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            Iterator iterator = dataObject.getRows("Hybrid_Deployment_Applications");
            List<ZCApplication> associatedApps = new ArrayList<ZCApplication>();
            Row associatedApplicationRows;
            while(iterator.hasNext()){
                associatedApplicationRows = (Row)iterator.next();
                // Each row costs one application lookup by APPLICATION_ID, and the apps are added
                // in row order.
                associatedApps.add(mmb.getApplication((Long)associatedApplicationRows.get("APPLICATION_ID")));
            }
            // The built list replaces the default empty list only after every row has resolved.
            associatedApplications = associatedApps;
        }
        
    }
    
}
