package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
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
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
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

/**
 * Static helpers for deployment package dependencies and for repairing package and published
 * component metadata.
 */
public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	
	
/**
 * Returns, for each deployment package with at least one app version row, the ids of the packages
 * it depends on, as strings. Three things make a package a dependency: it holds a lower version of
 * the same application, it holds a version referenced from this package, or its versions reference
 * the previous version of this application. For example, with application A v1 in package 10 and
 * v2 in package 20, package 20 gets "10".
 */
public static Map<Long, Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException {

/**
 * Map of deploymentPackageID as key and Map of application ID vs application's versionID as value. 
 * This will be referred while calculating "higher version of the same application deployed anywhere"
 */
Map<Long, Map<Long, Long>> deploymentPackageIdVsApplicationMap = new HashMap<Long, Map<Long,Long>>();

/**
 * Map of appVersionId as key and version number as value
 */
Map<Long, Version> appVersionIdVSVersionNumber = new HashMap<Long, Version>();


/**
 * Map of applicationId as key and another map that contains version number as key and deploymentPackageID as value
 */
Map<Long, Map<Version, Long>> applicationIdVsVersionMap = new HashMap<Long, Map<Version,Long>>();

// Map of appVersionId vs the appVersionIds it references. Versions with no references are left
// out, so containsKey doubles as a has-references check.
Map<Long, Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<Long, Set<Long>>();

/**
 * Map of the appVersionId as key and its corresponding deplymentPackageID as value
 */
Map<Long, Long> appVersionIdVsDeploymentPackageId = new HashMap<Long, Long>();

/**
 * Map of the deploymentPackageId as key and set of package ids as dependencies 
 * as value which are the Strings 
 */
Map<Long, Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<Long, Set<String>>();
Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
while(appVersionRows.hasNext()) {

	/**
	 * populating the maps with requiring data
	 */
	Row appVersionRow = appVersionRows.next();
	Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID"); 
	Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
	Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
	// A null VERSION_NO throws here and aborts the whole calculation.
	Version version = new Version(appVersionRow.get("VERSION_NO").toString());
	appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
	appVersionIdVSVersionNumber.put(versionId, version);
	
	Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, __ -> new HashMap<>());
    // Keyed by application, so a package holding two versions of one application keeps only the
    // last row's version here.
    applicationMap.put(applicationId, versionId);
	
    Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, __ -> new HashMap<>());
    // Keyed by version, so a later row with an equal Version replaces the package recorded for it.
    versionMap.put(version, deploymentPackageID);
    
    Set<Long> referenceAppList = new HashSet<Long>();
	Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
	while (appVersionReferenceRows.hasNext()) {
		Row referenceRow = appVersionReferenceRows.next();
		if (referenceRow != null) {
			Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
			referenceAppList.add(referenceAppVersionId);
		}
	}
	if(!referenceAppList.isEmpty()) {
		appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
	}
}

// Every package found in the rows gets an entry, possibly with an empty set.
Set<Long> deploymentPackageIdList = deploymentPackageIdVsApplicationMap.keySet();
/**
 * Iterating through all the deploymentPackage IDs
 */
for (Long deploymentPackageId : deploymentPackageIdList) {
	Set<String> dependentPackages = new HashSet<String>();
	Map<Long, Long> applicationIdVSVersionId = deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
	/**
	 * Looping through all the applicationId vs its corresponding appVersionId whose corresponding            
	 * deploymentPackagedId falls in currentLoops deplpymentPackageId
	 */
	for (Map.Entry<Long, Long> appId_vs_versId : applicationIdVSVersionId.entrySet()) {
		long applicationId = appId_vs_versId.getKey();
		long versionId = appId_vs_versId.getValue();
		Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
		Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);
		/**
		 * Iterating through all the version numbers deployed anywhere of the same application
		 */
		
		for (Map.Entry<Version, Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
			Version otherVersion = versionNo_vs_depPackageId.getKey();
			/**
			 * if the currentPackage version is higher than the version obtained in this iteration, then the 
			 * corresponding packageID for this version is added as a dependency for the current package
			 */
			if(currentVersion.isHigherThan(otherVersion)) {
				dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
			}
		}
		
		/**
		 * Now we deal the other dependent packages other than the older version of the same application
		 */
		
		if(appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
			Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
			/**
			 * Iterating through the referenced appVerId
			 */
			for(Long referenceAppVersionId : referenceAppVersionIdSet) {
				// References to versions that are not in pkgDobj are ignored.
				if(appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
					
					Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
					/**
					 * A referenced version in the same deploymentPackage is ignored; one in a different
					 * package is taken as a dependency to the current deploymentPackage
					 */
					if(!deploymentPackageId.equals(otherDeploymentPackageId)) {
						dependentPackages.add(otherDeploymentPackageId.toString());
					}
				}
			}
		}
		
		/**
		 * Now get the previous version of the appVersionId i.e. the appVersionId of the previous version of same application for
		 * the calculation of whether it is used as a referenced version or not
		 */
		try {
			// A failure here only skips the previous-version step for this application.
			// Dependencies already added for it are kept.
			Long previousVersionId = getPreviousVersion(applicationId, versionId);
			/**
			 * Look for all the versionIds that reference the previous versionId. Take the corresponding deployment package IDs of 
			 * those versionIds and add them as dependent packages for the current package Id.
			 */
			if(previousVersionId != null) { 
				appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList) -> {
					if(referenceAppVersionList.contains(previousVersionId)) {
						// Every key in this map came from the first loop, so its package id is
						// always present.
						dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
					}
				});
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Error thrown at dependency Injection for getting appversion dependent of the version id", e);
		}
		
	}
	/**
	 * Putting the populated dependencies to the map with deploymentPackageId as key
	 */
	deploymentPackageIdVsDependentPackages.put(deploymentPackageId, dependentPackages);
}

return deploymentPackageIdVsDependentPackages;
}

/**
 * Reads the workflow's script from the version file in which it was added and takes the field
 * named in its trigger. If a deleted field of the same form with that link name was modified
 * within 10 seconds of the workflow, the workflow's component version in the current package
 * version is marked deleted. Returns true once such a field is found.
 */
public static boolean fixOnUserInputWorkFlowCorruption(Long packageComponentId, Long uniqueComponentId, PatchContext mainContext) throws Exception
{
	AdminTools adminTools = AdminToolsImpl.getInstance(mainContext.getDeveloperSpaceId().toString());
    boolean onuserInputfixCompleted=false;
    
    ZCPackage zcPackage =  mainContext.getZCPackage();
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
    Long workFlowAddedVersionId = zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(packageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	String versionFilePath = adminTools.getVersionFilePath(mainContext.getPackageId(), workFlowAddedVersionId);
    InputStream packageFileInputStream = null;
    ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
    ZipInputStream ziss = null;
    //The workflow's script is stored in the version file under the packageComponent Id
    String searchValue = packageComponentId.toString() + ".ds";
    try 
    {
    	packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(versionFilePath);
    	ziss = new ZipInputStream(packageFileInputStream);
    	ZipEntry entry = null;
    	String content = null;
    	
    	while((entry = ziss.getNextEntry()) != null)
    	{
    		String name = entry.getName();
    		// The reader sits on the zip stream, so readLine stops at the end of the current
    		// entry. The break keeps later entries unread.
    		BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
    		if(name.equals(searchValue))
    		{
    			StringBuffer nb = new StringBuffer();
    			String ss= null;
    			while(((ss = br.readLine()) != null))
    			{
    				nb.append(ss);
    				nb.append("\n");
    			}
    			content = nb.toString();
    			break;
    		}
    	}
		
    	String pattern = "(on user input of |on update of |on add row of |on delete row of )(([A-Za-z0-9\\-\\_]{1,255})(\\.[A-Za-z0-9\\-\\_]{1,255})?)";
    	Pattern regex = Pattern.compile(pattern);
        // If no zip entry matched, content is still null and this call throws. The outer catch
        // then logs it and the method returns false, unless it is a DFS exception.
        Matcher matcher = regex.matcher(content);
        String fieldLinkName = null;
        if(matcher.find())
        {
        	// Group 3 is the first name after the trigger phrase. For "on update of Orders.Amount"
        	// it is "Orders", and ".Amount" is group 4. Only the first match in the script is
        	// used.
        	fieldLinkName = matcher.group(3);
        }
        //the form's unique component is taken from the form package component that this workflow references
        Long formPkgCompId = zcBean.getRefPackageReferenceEntityfromPackageComponentId(packageComponentId);
        Long formUniqueCompId = zcPackage.getPackageComponentsEntity(formPkgCompId, true).getUniqueComponentId();
        Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formUniqueCompId);
        Long formId = formUniqueComponent.getComponentId();
        
    	Iterator<Package_Reference> packageReferences = zcPackage.getRefPackageReferenceEntities(formPkgCompId);
    	while(packageReferences.hasNext())
    	{
    		Package_Reference packageReference = packageReferences.next();
    		Long compPackageComponentId = packageReference.getPackageComponentId();
    		Long compUniqueComponentId = zcPackage.getPackageComponentsEntity(compPackageComponentId, true).getUniqueComponentId();
    		Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(compUniqueComponentId);
    		// Only deleted components of the field types listed here are candidates for the field
    		// named in the trigger.
    		if(uniqueComponent.getStatus().equals(com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue()) && (uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue()|| uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()))
    		{
    			JSONObject moreInfoJSON = new JSONObject(uniqueComponent.getMoreInformation());
    			if(moreInfoJSON.get("parentFormId").equals(formId) && moreInfoJSON.get("linkName").equals(fieldLinkName) && (zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(compPackageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue()) != null))
    			{
    				Timestamp fieldDeletedTime = uniqueComponent.getModifiedDate();
    				Unique_Components workflowUCEntity = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId);
    				Timestamp workFlowDeletedTime = workflowUCEntity.getModifiedDate();
    				long allowedMillisDifference = 10 * 1000L; 
    				Timestamp fieldDeletionTimeMax = new Timestamp(workFlowDeletedTime.getTime() + allowedMillisDifference);
    		        Timestamp fieldDeletionTimeMin = new Timestamp(workFlowDeletedTime.getTime() - allowedMillisDifference);
    				// Both bounds are inclusive. With the workflow modified at t ms, a field
    				// modified anywhere from t-10000 to t+10000 counts as deleted together with
    				// the workflow.
    				if (fieldDeletedTime.compareTo(fieldDeletionTimeMax) <= 0 && fieldDeletedTime.compareTo(fieldDeletionTimeMin) >= 0)
			        {
    					// The flag is set before the update runs. A failed update is only logged,
    					// and the method still returns true.
    					onuserInputfixCompleted=true;
			        	try {
			        		UpdateQuery updateQuery = new UpdateQueryImpl("Package_Component_Versions");
				        	// Only the row for this package component within the current package
				        	// version is marked deleted.
				        	Criteria criteria = ZCCriteria.get(new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"), packageComponentId, 0).and(ZCCriteria.get(new Column("Package_Component_Versions", "PACKAGE_VERSION_ID"), mainContext.getVersionId(), 0));   								 
				        	updateQuery.setCriteria(criteria);
				        	updateQuery.setUpdateColumn("STATUS", com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue());
				        	ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
						} 
			        	catch(Exception e) {
							LOGGER.log(Level.SEVERE, "Error while fixing on user input Deleted WF corruption ",e);    		
			    		}
			        }
    			}
    		}
    	}
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception Occured", e);
		// Only DFS exceptions reach the caller. Every other failure is swallowed, and the current
		// flag value is returned.
		boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
		if (isDFSException) {
			throw e;
		}
		LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
    }
    return onuserInputfixCompleted;
}

/**
 * Splits the given component ids into those belonging to the current application
 * ("currentAppCompIds") and those belonging to other applications ("otherAppCompIds").
 * @param currentAppId
 * @param bidirOtherSideCompIds
 * @param componentType
 * @return
 * @throws Exception
 */
public static HashMap<String, Set<Long>> splitCurrentAppAndOtherAppCompIds(Long currentAppId, Set<Long> bidirOtherSideCompIds,PackageConstants.CreatorComponentType componentType) throws Exception {
	// Both keys are always present, even when no rows match.
	HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = new HashMap<>();
	appVsbidirOtherSideCompIds.put("currentAppCompIds", new HashSet<Long>());
	appVsbidirOtherSideCompIds.put("otherAppCompIds", new HashSet<Long>());

	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));

	Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),bidirOtherSideCompIds.toArray(), 8).and(new Column("Published_Component", "COMPONENT_TYPE"), componentType.getIntValue(), 0);
	sq.setCriteria(criteria);
	DataObject dObj = DataAccess.get(sq);
	Iterator<Row> pubCompRows = dObj.getRows("Published_Component");
	// Ids with no Published_Component row of this type land in neither set. An id published in
	// more than one application can land in both.
	while (pubCompRows.hasNext()) {
		Row pubCompRow = pubCompRows.next();
		if(pubCompRow.getLong("APPLICATION_ID").equals(currentAppId)) {
			appVsbidirOtherSideCompIds.get("currentAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
		} else {
			appVsbidirOtherSideCompIds.get("otherAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
		}
	}
	return appVsbidirOtherSideCompIds;
}

/**
 * Method to get the bidirectional lookup other side component ID from "BidirLookupOtherSideCompId" in pcp.ADDITIONAL_INFO
 *
 * @param List<Long> componentIds Get PCP for these componentIds
 * @return otherSideBidirComponentIds
 * @throws DataAccessException
 */
public static Set<Long> getBidirOtherSideCompId(List<Long> componentIds) throws DataAccessException {
	Set<Long> otherSideComponentIds = new HashSet<Long>();
	// First pass collects the other-side ids stored on the given fields.
	Iterator<Row> pcpRows = getPublishedComponentPropertiesRows(componentIds.toArray(), PackageConstants.CreatorComponentType.FORMFIELD);
	while (pcpRows.hasNext()) {
		Row pcpRow = pcpRows.next();
		String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
		JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
		if(bidirJSONObj.keySet().size()>0 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")) {
			otherSideComponentIds.add(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
		}
	}
	Iterator<Row> otherSideCompPCPRows = getPublishedComponentPropertiesRows(otherSideComponentIds.toArray(), PackageConstants.CreatorComponentType.FORMFIELD);
	while (otherSideCompPCPRows.hasNext()) {
		Row pcpRow = otherSideCompPCPRows.next();
		String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
		JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
		String pcPropertyHex = pcpRow.getString("PROPERTIES");
		// PROPERTIES is kept as a hex string, so "1a" parses to 26. A value above 7fffffff does
		// not fit an Integer and throws NumberFormatException.
		Integer pcProperty = Integer.valueOf(pcPropertyHex, 16);
		PublishedComponentProperty property = new PublishedComponentProperty(pcProperty);
		property.disableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);

		// An other-side row whose only content is the bidirectional bit plus the single
		// BidirLookupOtherSideCompId key is left untouched and stays in the result. Any other bits
		// or keys cause the row to be rewritten with that bit cleared and that key removed.
		if(bidirJSONObj.keySet().size()>0 && (property.getValue() != 0 || !(bidirJSONObj.keySet().size() == 1 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")))) {
			otherSideComponentIds.remove(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
			Long publishedComponentId = pcpRow.getLong("PUBLISHED_COMPONENT_ID");
			UpdateQuery updateQuery = new UpdateQueryImpl("Published_Component_Properties");
			updateQuery
					.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
							publishedComponentId, 0));
			// Written back with Integer.toHexString, which gives lowercase with no leading zeros.
			// A stored "001A" with no other change comes back as "1a".
			updateQuery.setUpdateColumn("PROPERTIES", Integer.toHexString(property.getValue()));
			bidirJSONObj.remove("BidirLookupOtherSideCompId");
			updateQuery.setUpdateColumn("ADDITIONAL_INFO", bidirJSONObj.toString());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
	return otherSideComponentIds;
}


/**
 * @param Object componentIds Get the published component for the componentIds ID's
 * @param PackageConstants.CreatorComponentType creatorComponentType for which the published component rows are needed
 * @return Iterator<Row> // all the row data for PCP
 * @throws DataAccessException
 */
public static Iterator<Row> getPublishedComponentPropertiesRows(Object componentIds, PackageConstants.CreatorComponentType creatorComponentType) throws DataAccessException {
	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	Join join = new Join("Published_Component", "Published_Component_Properties", new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 2);
	sq.addJoin(join);
	sq.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));
	sq.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));

	Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),componentIds, 8).and(new Column("Published_Component", "COMPONENT_TYPE"), creatorComponentType.getIntValue(), 0);
	sq.setCriteria(criteria);
	DataObject dObj = DataAccess.get(sq);
	// Only the Published_Component_Properties rows are returned, so callers read PROPERTIES and
	// ADDITIONAL_INFO from them.
	Iterator<Row> pcpRows = dObj.getRows("Published_Component_Properties");
	return pcpRows;
}

/**
 * Checks whether the other side of the given bidirectional lookup field has been deleted
 * in the current application, using its deleted component tracking.
 * @param otherSideLkpComponentId
 * @param currentAppId
 * @return true if the other side component is tracked as deleted
 * @throws Exception
 */
public static boolean isBiDirLookupHasDeletedSide(Long otherSideLkpComponentId, Long currentAppId) throws Exception {
	ZCDeletedComponentTracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(currentAppId);
	// Without tracking or any tracked deleted form fields, the answer is false, and no lookup of
	// the other side is done.
	if (deletedComponentTracking != null && (deletedComponentTracking.getDeletedComponentTrackingEntitiesByType(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null)) {
		List<Long> lkpCompIdList = Arrays.asList(otherSideLkpComponentId);
		// getBidirOtherSideCompId can also rewrite the other side's Published_Component_Properties
		// row, so this check may change stored data as a side effect. Only the first id in the
		// returned set is checked against the deleted tracking.
		Set<Long> biDirOtherSideCompIdSet = getBidirOtherSideCompId(lkpCompIdList);
		if (biDirOtherSideCompIdSet.size() > 0) {
			Long componentIdToCheck = biDirOtherSideCompIdSet.iterator().next();
			if (deletedComponentTracking.getDeletedComponentTrackingEntity(componentIdToCheck, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
				return true;
			}
		}
	}
	return false;
}
}
