package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.bean.AdminTools;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Reference;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.command.PatchContext;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;

public class PackageUtil {

	
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	
	/**
	 * Checks whether a workflow looks broken because a form field it names was deleted together
	 * with it. If so, marks the workflow as DELETED in the current package version and returns
	 * true. Errors are logged and give false, except DFS errors, which are rethrown.
	 */
	public static boolean fixOnUserInputWorkFlowCorruption(Long packageComponentId, Long uniqueComponentId, PatchContext mainContext) throws Exception {
		
		AdminTools adminTools = AdminToolsImpl.getInstance(mainContext.getDeveloperSpaceId().toString());
		boolean onuserInputfixCompleted = false;
		ZCPackage zcPackage = mainContext.getZCPackage();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", mainContext.getDeveloperSpaceId().toString());
		
		Long workFlowAddedVersionId = zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(packageComponentId,com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getStringValue());
		
		// The script is read from the package version in which the workflow was first ADDED, not
		// from the current version.
		String versionFilePath = adminTools.getVersionFilePath(mainContext.getPackageId(), workFlowAddedVersionId);
		
		InputStream packageFileInputStream = null;
		ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
		ZipInputStream ziss = null;
		// The zip entry name is the package component id plus ".ds", e.g. 1234 gives "1234.ds".
		String searchValue = packageComponentId.toString() + ".ds";
		try {
			packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(versionFilePath);
			 ziss=new ZipInputStream(packageFileInputStream);
	    	 ZipEntry entry=null;
			 String name=null;
			 String content = null; 
			 while((entry=ziss.getNextEntry())!=null) 
		      {
				   name=entry.getName();
				   // readLine stops at the end of the current entry, because ZipInputStream ends
				   // each entry separately.
				   BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
				   
				   if(name.equals(searchValue)) {
					   // logic to store the content of file in string.
					   StringBuffer nb= new StringBuffer();
						String ss=null;  
						
						while((ss=br.readLine()) != null)
						{
							nb.append(ss).append("\n");
						}
					    content = nb.toString();
						// Only the first entry with the matching name is read.
						break;
					
				   }  
		      }
			 
			 // group 3 holds the field link name that follows the trigger phrase
			 String pattern = "(on user input of |on update of |on add row of |on delete row of )(([A-Za-z0-9\\-\\_]{1,255})(\\.[A-Za-z0-9\\-\\_]{1,255})?)";
			 
			 Pattern regex = Pattern.compile(pattern);
			 // If no entry matched, content is still null here, so matcher throws and the outer
			 // catch returns false.
			 Matcher matcher = regex.matcher(content);
			 String fieldLinkName = null;
			 // Only the first trigger phrase in the script is used. "on update of Items.Qty" gives
			 // "Items", and "on user input of Status" gives "Status".
			 if(matcher.find()) {
				 fieldLinkName = matcher.group(3);
			 }
			 // To Compare the fields of the form with the field link name in the workflow script
			 Long formPkgCompId = zcBean.getRefPackageReferenceEntityfromPackageComponentId(packageComponentId);
			 Long formUniqueCompId = zcPackage.getPackageComponentsEntity(formPkgCompId,true).getUniqueComponentId();
			 Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formUniqueCompId);
			 Long formId = formUniqueComponent.getComponentId();
			 // Goes through every component that references the workflow's form, looking for a
			 // deleted field of a field type.
			 Iterator<Package_Reference> packageReferences = zcPackage.getRefPackageReferenceEntities(formPkgCompId);
             while(packageReferences.hasNext()) {
            	  Package_Reference packageReference = packageReferences.next();
            	  Long compPackageComponentId = packageReference.getPackageComponentId();
            	  Long compUniqueComponentId = zcPackage.getPackageComponentsEntity(compPackageComponentId,true).getUniqueComponentId();
            	  Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(compUniqueComponentId);
            	  if(uniqueComponent.getStatus().equals(com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue()) &&
            			         (uniqueComponent.getType()==com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELD.getIntValue() || uniqueComponent.getType()==com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() || (uniqueComponent.getType()==com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()))) {
            		  JSONObject moreInfoJSON = new JSONObject(uniqueComponent.getMoreInformation());
            		  // checking whether the deleted field is the one referenced in the workflow script.
                      if(moreInfoJSON.get("parentFormId").equals(formId) && moreInfoJSON.get("linkName").equals(fieldLinkName)){
                    	  Long pkgVersionId = zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(compPackageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue());
                    	  // The field must also have a component version recorded as DELETED, not
                    	  // just a DELETED status.
                    	  if(pkgVersionId != null) {
                    		  Timestamp fieldDeletedTime = uniqueComponent.getModifiedDate();  
                    		  Unique_Components workflowUCEntity = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId);
                    		  Timestamp workFlowDeletedTime = workflowUCEntity.getModifiedDate();
                    		  // Field and workflow deletions count as one change when their
                    		  // modified times are within 10 seconds. For example, a workflow
                    		  // modified at 50,000 ms matches a field modified anywhere from
                    		  // 40,000 to 60,000 ms, both ends included.
                    		  long allowedMillisDifference = 10000L;
                    		  
                    		  Timestamp fieldDeletionTimeMax = new Timestamp(workFlowDeletedTime.getTime()+allowedMillisDifference);
                    		  Timestamp fieldDeletionTimeMin = new Timestamp(workFlowDeletedTime.getTime()-allowedMillisDifference);
                    		  
                    		  if(fieldDeletedTime.compareTo(fieldDeletionTimeMax) <= 0 && fieldDeletedTime.compareTo(fieldDeletionTimeMin) >= 0) {
                    		  // The flag is set before the update runs, so a failed update is only
                    		  // logged and the method still reports true. Later matching fields
                    		  // run the same update again.
                    		  onuserInputfixCompleted = true;
                              // mark the workflow's component version in this package version as deleted.
                              try {
                            	  // Only this workflow's row in the version being patched changes.
                            	  // The version where it was added is left as it is.
                            	  UpdateQuery updateQuery = new UpdateQueryImpl("Package_Component_Versions");
                            	  Criteria criteria = ZCCriteria.get(new Column("Package_Component_Versions","PACKAGE_COMPONENT_ID"), packageComponentId, 0);
                            	  criteria = criteria.and(ZCCriteria.get(new Column("Package_Component_Versions","PACKAGE_VERSION_ID"), mainContext.getVersionId(), 0));
                            	  updateQuery.setCriteria(criteria);
                            	  updateQuery.setUpdateColumn("STATUS",com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue());
                            	  ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
                            	  
                              } catch(Exception e) {
                            	  LOGGER.log(Level.SEVERE, "Error while fixing on user input Deleted WF corruption ",e);
                              }
                    	      
                    		  
                    	  	}
                    	  }
                      }
            	  }
            	  
      
             }
			return  onuserInputfixCompleted;

		} catch(Exception e) {
		LOGGER.log(Level.SEVERE, "Exception Occured",e);
		// DFS errors go back to the caller. Any other error is swallowed, and the flag is returned
		// as it stood when the error happened.
		boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
		if(isDFSException) {
			throw e;
		}
		LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
	 }
	return onuserInputfixCompleted;
}
	
	/**
	 * Both keys are always present. An id with no Published_Component row ends up in neither set.
	 */
	public static HashMap<String, Set<Long>> splitCurrentAppAndOtherAppCompIds(Long currentAppId ,Set<Long> bidirOtherSideCompIds) throws Exception {
		
		HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = new HashMap<>();
		appVsbidirOtherSideCompIds.put("currentAppCompIds", new HashSet<>());
		appVsbidirOtherSideCompIds.put("otherAppCompIds", new HashSet<>());
		SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
		sq.addSelectColumn(new Column("Published_Component","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","APPLICATION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Published_Component","COMPONENT_ID"), bidirOtherSideCompIds.toArray(), 8); 
		sq.setCriteria(criteria);
		DataObject dObj = DataAccess.get(sq);
		Iterator<Row> pubCompRows = dObj.getRows("Published_Component");
        while(pubCompRows.hasNext()) {
        	Row pubCompRow = pubCompRows.next();
        	// A component goes to "currentAppCompIds" only when its APPLICATION_ID equals
        	// currentAppId. Every other component goes to "otherAppCompIds".
        	if(pubCompRow.getLong("APPLICATION_ID").equals(currentAppId)) {
        		appVsbidirOtherSideCompIds.get("currentAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
        	} else {
        		appVsbidirOtherSideCompIds.get("otherAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
        	}
        }
		return appVsbidirOtherSideCompIds;		
	 }

	public static Set<Long> getBidirOtherSideCompId(List<Long> componentIds) throws DataAccessException {
		// Collects the other side ids of the given bidirectional lookups and clears other sides whose link is no longer intact.
		Set<Long> otherSideComponentIds = new HashSet<>();
		Iterator<Row> pcpRows = getPublishedComponentPropertiesRows(componentIds.toArray());
		while(pcpRows.hasNext()) {
			Row pcpRow = pcpRows.next();
			String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
			JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
			if(bidirJSONObj.keySet().size()>0 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")){
				otherSideComponentIds.add(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
			}
		}
		// Second pass: each other side is checked to see if it is still a plain bidirectional back
		// link.
		Iterator<Row> otherSideCompPCPRows = getPublishedComponentPropertiesRows(otherSideComponentIds.toArray());
		while(otherSideCompPCPRows.hasNext()) {
			Row pcpRow = otherSideCompPCPRows.next();
			String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
			JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
			String pcPropertyHex=pcpRow.getString("PROPERTIES");
			// PROPERTIES holds a hex string, e.g. "1a" is 26. It is written back with toHexString,
			// in lower case with no padding.
			Integer pcProperty=Integer.valueOf(pcPropertyHex, 16).intValue();
			PublishedComponentProperty property=new PublishedComponentProperty(pcProperty.intValue());
			property.disableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);
			// Rows with empty ADDITIONAL_INFO are skipped. A row is rewritten when a property bit
			// other than FIELDBIDIRECTIONAL remains set, or when its JSON is anything other than
			// just the BidirLookupOtherSideCompId key.
			if(bidirJSONObj.keySet().size()>0 && (property.getValue() != 0 || (bidirJSONObj.keySet().size() != 1 || !bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")))) {
				otherSideComponentIds.remove(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
				Long publishedComponentId = pcpRow.getLong("PUBLISHED_COMPONENT_ID");
				UpdateQuery updateQuery = new UpdateQueryImpl("Published_Component_Properties");
				updateQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), publishedComponentId, 0));
				updateQuery.setUpdateColumn("PROPERTIES", Integer.toHexString(property.getValue()));
				// The rewrite clears the FIELDBIDIRECTIONAL bit and removes the back-link key,
				// keeping any other JSON keys.
				bidirJSONObj.remove("BidirLookupOtherSideCompId");
				updateQuery.setUpdateColumn("ADDITIONAL_INFO", bidirJSONObj.toString());
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
		}
		
		return otherSideComponentIds;
		
	}


	
	/**
	 * componentIds is passed on as the value list of the criterion, so callers give an array. Only
	 * Published_Component_Properties rows are returned. Published_Component is used only to filter
	 * by COMPONENT_ID.
	 */
	public static Iterator<Row> getPublishedComponentPropertiesRows(Object componentIds) throws DataAccessException {
	
		SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
		sq.addSelectColumn(new Column("Published_Component","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));

		Join join = new Join("Published_Component", "Published_Component_Properties",new String[] {"PUBLISHED_COMPONENT_ID"},new String[] {"PUBLISHED_COMPONENT_ID"},2);
		sq.addJoin(join);
		sq.addSelectColumn(new Column("Published_Component_Properties","PUBLISHED_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Published_Component_Properties","PROPERTIES"));
		sq.addSelectColumn(new Column("Published_Component_Properties","ADDITIONAL_INFO"));

		Criteria criteria = ZCCriteria.get(new Column("Published_Component","COMPONENT_ID"), componentIds, 8); 
		sq.setCriteria(criteria);
		DataObject dObj = DataAccess.get(sq);
		Iterator<Row> pcpRows = dObj.getRows("Published_Component_Properties");
		return pcpRows;
	
	}				


	
	/**
	 * True only when the app tracks deleted form fields, the lookup has a recorded other side, and
	 * that id is tracked as a deleted FORMFIELD. This check can also rewrite property rows through
	 * getBidirOtherSideCompId.
	 */
	public static boolean isBiDirLookupHasDeletedSide(Long otherSideLkpComponentId, Long currentAppId) throws Exception  {
		ZCDeletedComponentTracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(currentAppId);
		if (deletedComponentTracking != null
				&& deletedComponentTracking
						.getDeletedComponentTrackingEntitiesByType(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
			List<Long> lkpCompIdList = Arrays.asList(otherSideLkpComponentId);
			Set<Long> biDirOtherSideCompIdSet = getBidirOtherSideCompId(lkpCompIdList);
			if (biDirOtherSideCompIdSet.size() > 0) {
				// If the set holds more than one id, only the first one the iterator gives is
				// checked.
				Long componentIdToCheck = biDirOtherSideCompIdSet.iterator().next();
				if (deletedComponentTracking.getDeletedComponentTrackingEntity(componentIdToCheck,PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns each requested package with its app versions and their version references, sorted by
	 * CREATED_DATETIME.
	 */
	public static DataObject getDeployablePackagesDataObject(List<Long> packagesToDeploy) throws DataAccessException {
		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
 		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
 		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true));
 		Criteria filterCriteria = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packagesToDeploy.toArray(), 8);
 		packageQuery.setCriteria(filterCriteria);

 		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] { "DEPLOYMENT_PACKAGE_ID" },
 				new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
 		packageQuery.addJoin(join);

 		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference",
 				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, new String[] { "DEPLOYMENT_APP_VERSION_ID" },
 				1);
 		packageQuery.addJoin(join);
 		
 		return DataAccess.get(packageQuery);
	}

	
	/**
	 * Works on the packages that are not yet deployed to the production environment.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception {

		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(prodEnvId);
		
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");

		return getStackedPackagesDependencies(packagesToDeploy, traverseDepth);
	}

	
	/**
	 * Returns null for a null or empty list. Keys are package ids, and values hold the ids of the
	 * packages each one depends on, as strings.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(List<Long> packagesToDeploy,  boolean traverseDepth)
			throws Exception {
		if(packagesToDeploy != null && !packagesToDeploy.isEmpty()) {
			
			DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
			
	
			Map<Long, Set<String>> wideDependencies = dependencyInjection(packagesDataObject);
			
			// Without traverseDepth, only the direct dependencies from dependencyInjection are
			// returned.
			if(!traverseDepth) {
				return wideDependencies;
			}
			
			// Deep mode adds just one more level, not the full chain. With A→B, B→C and C→D, A
			// gets {B, C} but not D.
			HashMap<Long, Set<String>> deepDependencies =new HashMap<>();
			
			for(Map.Entry<Long, Set<String>> pkgId_dependenciesSet : wideDependencies.entrySet()) {
				
				Set<String> deepDepSet = new HashSet<>();
				for(String depPkgId : pkgId_dependenciesSet.getValue()) {
					deepDepSet.add(depPkgId);
					// Each dependency id must itself be a key in wideDependencies. Otherwise get
					// returns null and addAll throws.
					deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
				} 
				deepDependencies.put(pkgId_dependenciesSet.getKey(), deepDepSet);
			}
			return deepDependencies;
		}
		return null;	
	}

}
