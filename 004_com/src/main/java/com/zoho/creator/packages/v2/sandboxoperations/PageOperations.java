/*
 * Handles pages and their mobile and tablet device configurations as components, with
 * creatorComponentType choosing the mode. For PAGE, ids are page ids and tracking data comes from
 * each page's component entity. For any other type, each page is queried in Page_Device_Config for
 * the row of one device type, and that row's config id and audit columns are used. Rename and
 * delete pass link names to PagesADLMDependencyUtil for the target application. getDiffContent
 * renders the current page and, if it was published, the target page with the published link name.
 * isComponentModified checks the web page first, then both of its device configs.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PageOperations extends PatchOperations {
	
	/**
	 * The logger takes SandboxInstallProcessor's class name, so records appear under that name
	 * rather than this class's.
	 */
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws DataAccessException {
		
		List<Long> componentIdList=new ArrayList<Long>();
		Iterator<ZCPages> newPages = app.getZCPagesEntities();
		
		// Only PAGE returns page ids directly; every other type is handled as a device
		// configuration below.
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE)){
			while(newPages.hasNext()){
				ZCPages page=newPages.next();
				componentIdList.add(page.getZcpagesId());
			}
		}
		else {
			
			// device type 2 is mobile, 3 is tablet
			Integer compType =creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION)?
					2: 3;
			// Any type other than PAGEMOBILECONFIGURATION maps to 3, so the tablet type and any
			// unexpected type alike query device type 3.
			while(newPages.hasNext()){
				ZCPages page=newPages.next();
				Long id = page.getZcpagesId();
				
				// One query runs per page, matching the row whose ZCPAGES_ID is this page and
				// whose DEVICE_TYPE is compType.
				SelectQuery selectQuery= new SelectQueryImpl( new Table("Page_Device_Config")); 
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "DEVICE_CONFIG_ID")); 
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "ZCPAGES_ID")); 
				
				Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config","ZCPAGES_ID"),id,0);
				Criteria critreria1 = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType,0);
				selectQuery.setCriteria(criteria.and(critreria1));
					
				DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
				Row row = dataObj.getRow("Page_Device_Config"); 
					
				// Pages with no config row for this device type add nothing, so the list can be
				// shorter than the number of pages.
				if(row!=null){
					componentIdList.add((Long)row.get("DEVICE_CONFIG_ID"));
					}
				}
		
			}		
		return componentIdList;
	}
	
	public PageOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}
	
	/**
	 * Renames the page's link name in the target sandbox application.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The keys targetAppID, oldLinkName and newLinkName are required; org.json's getLong and
		// getString throw JSONException when one is absent.
		PagesADLMDependencyUtil.renameSBPageLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Deletion is by link name in the target application; key linkName is required.
		PagesADLMDependencyUtil.deleteSBPage(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"));
	}
		
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception{
		
		TrackingInputObject trackingIPObject=new TrackingInputObject();
		
		List<Long> componentsIDList=new ArrayList<Long>();
		List<TrackingMetaObject> componentsList=new ArrayList<TrackingMetaObject>();
		Iterator<ZCPages> newPages = app.getZCPagesEntities();
		if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE)){
			
			while(newPages.hasNext()){
				TrackingMetaObject trackingObject=new TrackingMetaObject();
				ZCPages page = newPages.next();
				
				// The page component entity, keyed by page id, supplies the creator and
				// modification fields.
				Page_Component page_comp = app.getPageComponentEntity(page.getZcpagesId());
				
				trackingObject.setComponentID(page.getZcpagesId());
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				
				componentsIDList.add(page.getZcpagesId());
				componentsList.add(trackingObject);
			}
		}
		else {
			
			// device type 2 is mobile, 3 is tablet
			Integer compType =creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION)?
					2: 3;
			
			while(newPages.hasNext()){
				
				ZCPages page=newPages.next();
				Long id = page.getZcpagesId();
				
				// This is the same per-page query as in getComponentsList, plus the audit columns,
				// so tracking is filled straight from the row.
				SelectQuery selectQuery= new SelectQueryImpl( new Table("Page_Device_Config")); 
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "DEVICE_CONFIG_ID")); 
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "ZCPAGES_ID"));
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "CREATED_BY"));
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "MODIFIED_BY"));
				selectQuery.addSelectColumn( new Column("Page_Device_Config", "MODIFIED_DATETIME"));
				
				Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config","ZCPAGES_ID"),id,0);
				Criteria critreria1 = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType,0);
				selectQuery.setCriteria(criteria.and(critreria1));
					
				DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
				Row row = dataObj.getRow("Page_Device_Config"); 
					
				if(row!=null){
					
					TrackingMetaObject trackingObject=new TrackingMetaObject();
					
					// The component id here is the device config id, not the page id, matching the
					// ids from getComponentsList for these types.
					trackingObject.setComponentID((Long)row.get("DEVICE_CONFIG_ID"));
					trackingObject.setCreatedBy((Long)row.get("CREATED_BY"));
					trackingObject.setModifiedBy((Long)row.get("MODIFIED_BY"));
					trackingObject.setModifiedTime((Long)row.get("MODIFIED_DATETIME"));
					
					componentsIDList.add((Long)row.get("DEVICE_CONFIG_ID"));
					componentsList.add(trackingObject);	
				}
			}		
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		
		return trackingIPObject;
		
	}
	
@Override
public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
	
		// oldContent stays empty unless a published record exists, which is the ADDED case.
		String newContent = "";
		String oldContent = "";
		ZCApplication currentApp, targetApp;
		
		
		// The JSON values are cast to Long, so they must be Long objects; an Integer value would
		// throw ClassCastException.
		Long id = (Long) json.get("componentID");
		
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		// The new content is the current application's page, found by component id and rendered
		// with an empty second argument.
		ZCPage pageMeta = currentApp.getZCPage(id);
		newContent = PageDelugeContent.getDSString(pageMeta.getPageId(), "");

		// Published state is looked up by component id together with this type's int value.
		Published_Component pub = zcPub.getPublishedComponentEntity(id,Integer.valueOf(creatorComponentType.getIntValue()));	
		
		PackageConstants.PatchStatus status=PackageConstants.PatchStatus.ADDED;
		// When a published record exists, status becomes MODIFIED and the old content is rendered
		// from the target application's page with the published link name. For example, a page
		// published as "home" compares against target page "home".
		if(pub!=null){
			status= PackageConstants.PatchStatus.MODIFIED;
			String name= pub.getLinkName();
			pageMeta = targetApp.getZCPage(name);
			oldContent = PageDelugeContent.getDSString(pageMeta.getPageId(), "");	
		}
		
		// Results go into the instance's content field, which is returned with exactly these three
		// keys.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		
		return content;
	}

	
@Override
public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
    Long modifiedTime = null;
    // device types: 2 is mobile, 3 is tablet
    List<Integer> list=new ArrayList<Integer>();
    // Both mobile (2) and tablet (3) configs are checked together below.
    list.add(Integer.valueOf(2));
    list.add(Integer.valueOf(3));
    
    // Only PAGE is checked; every other component type falls through to return false.
    if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE)) {
        // A page with no component entity counts as unmodified.
        if(zcApp.getPageComponentEntity(componentID)==null){
        	return false;
        }
        
    	modifiedTime = zcApp.getPageComponentEntity(componentID).getModifiedDatetime();
    	// The web page is compared first, and a change there returns true without querying device
    	// configs.
    	boolean isWebModified = PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
    	if(isWebModified)
        	return true;    
        
        SelectQuery selectQuery= new SelectQueryImpl( new Table("Page_Device_Config")); 
        selectQuery.addSelectColumn( new Column("Page_Device_Config", "DEVICE_CONFIG_ID")); 
        selectQuery.addSelectColumn( new Column("Page_Device_Config", "ZCPAGES_ID")); 
        selectQuery.addSelectColumn( new Column("Page_Device_Config", "DEVICE_TYPE")); 
		selectQuery.addSelectColumn( new Column("Page_Device_Config", "MODIFIED_DATETIME"));
		
		Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config","ZCPAGES_ID"),componentID,0);
		// This matches rows for either device type in the list, so one query covers the mobile and
		// tablet configs.
		Criteria critreria1 = ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), list.toArray(),8);
		selectQuery.setCriteria(criteria.and(critreria1));
		
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObj.getRows("Page_Device_Config"); 
				
		while(rows.hasNext()){
			Row row = rows.next();
			Long id = row.getLong("DEVICE_CONFIG_ID");
			modifiedTime = row.getLong("MODIFIED_DATETIME");
			Integer type= row.getInt("DEVICE_TYPE"); 
			// Each config is checked under its own id and type. For rows (11, type 2) and (12,
			// type 3), 11 is checked as PAGEMOBILECONFIGURATION and then 12 as
			// PAGETABLETCONFIGURATION, and the first change found returns true.
			PackageConstants.CreatorComponentType pType = type.intValue()==2 ? PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION:PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION;
			boolean isDeviceModified =PackageComponentTracker.isComponentModified(id, pType, modifiedTime, zcPub);
            if(isDeviceModified)
            	return true;
		}	
	}
    return false;
}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Dependencies are filled only for PAGE patches whose status is not DELETED; device-config
		// types never fill any.
		if(!(fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED)) && creatorComponentType.equals(PackageConstants.CreatorComponentType.PAGE) ){
			PagesADLMDependencyUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);}
	}
}
