package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Helpers for deployment packages and app versions, plus the text and JSON views of a component
 * dependency tree.
 */
public class PackageUtil 
{
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	
	/**
	 * Matches on application id and version number together, so the same version number under
	 * another app is never picked.
	 */
	public static long getDeploymentAppVersionIdByAppVersion(long developmentAppId, String versionNo) throws DataAccessException
	{
		Criteria criteria1 = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0);
		Criteria criteria2 = ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0);
		Criteria criteria = criteria1.and(criteria2);
		Row row = getDeploymentAppVersionRowFromCriteria(criteria);
		
		return row.getLong("DEPLOYMENT_APP_VERSION_ID");
	}

	/**
	 * Returns null when no Deployment_App_Version row has this id, so callers must check. Only the
	 * five selected columns are filled in the returned row.
	 */
	public static Row getTargetDepAppVersionRow(Long targetDepAppVersionId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), targetDepAppVersionId, 0);
		selectQuery.setCriteria(criteria);
		
		DataObject dobj = DataAccess.get(selectQuery);
		if(!dobj.isEmpty())
		{
			return dobj.getRow("Deployment_App_Version");
		}
		else
		{
			return null;
		}
	}

	/**
	 * Reads the link name from the published component entity of the app meta.
	 */
	public static String getLinkNameofDeletedComponent(AppMeta appMeta , Long compId, int type) throws Exception
	{
		ZCPublishedComponent zcPub = appMeta.getZcPub();
		Published_Component  pubComp = zcPub.getPublishedComponentEntity(compId, Integer.valueOf(type));
		return pubComp.getLinkName();
	}

	/**
	 * One tree node per patch key. The key is read as "type#id": the part before '#' must parse as
	 * an int component type, and the part after is the component id.
	 */
	public static class componentNode
	{

		private String patchKey;

		private List<componentNode> dependentComponents;

		public componentNode(String val)
		{
			patchKey = val;
			dependentComponents = new ArrayList<componentNode>();
		}

		public void addDependentComponent(componentNode node)
		{
			dependentComponents.add(node);
		}

		public String getPatchKey()
		{
			return patchKey;
		}

		public List<componentNode> getDependentComponents()
		{
			return dependentComponents;
		}

		/**
		 * Every key in the tree must have an entry in jsonObject, or reading its values throws.
		 * linknames and appnameMap entries are optional.
		 */
		public String toString(org.json.simple.JSONObject jsonObject, HashMap<String, String> linknames, org.json.simple.JSONObject appnameMap)
		{
			StringBuilder buffer = new StringBuilder();
			createTree(buffer, "", "", jsonObject, linknames, appnameMap);
			return buffer.toString();
		}

		/**
		 * prefix is written before this node's own line; childrenPrefix is the base that this
		 * node's children extend.
		 */
		private void createTree(StringBuilder buffer, String prefix, String childrenPrefix, org.json.simple.JSONObject jsonObject, HashMap<String, String> linknames, org.json.simple.JSONObject appnameMap)
		{

			buffer.append(prefix);

			org.json.simple.JSONObject values = (org.json.simple.JSONObject) jsonObject.get(patchKey);
			if (appnameMap.containsKey(patchKey))
			{
				buffer.append("(" + appnameMap.get(patchKey) + ") - ");
			}

			String displayName = (String) values.get("displayName");
			buffer.append(displayName + " - ");
			// Only the type part of the key is used here, so a key without '#' still prints. A
			// non-numeric type part throws NumberFormatException.
			String[] IDSplit = patchKey.split("#");
			Integer EnumVal = Integer.parseInt(IDSplit[0]);
			String EnumStringVal = PackageConstants.CreatorComponentType.fromValue(EnumVal.intValue()).getStringValue();
			buffer.append(EnumStringVal + " - ");

			if (values.containsKey("status"))
			{
				buffer.append(values.get("status") + " - ");
			}
			else
			{
				buffer.append(" - None");
			}

			if (linknames.containsKey(patchKey))
			{
				buffer.append(linknames.get(patchKey));
			}
			buffer.append('\n');

			for (Iterator<componentNode> it = dependentComponents.iterator(); it.hasNext();)
			{
				componentNode next = it.next();
				// The last child gets "|__ " and a blank continuation, so no bar runs below it.
				// For example, with children A and B: "|-- A", then A's children under "|   ",
				// then "|__ B" with its children under "    ".
				if (it.hasNext())
				{
					next.createTree(buffer, childrenPrefix + "|-- ", childrenPrefix + "|   ", jsonObject, linknames, appnameMap);
				}
				else
				{
					next.createTree(buffer, childrenPrefix + "|__ ", childrenPrefix + "    ", jsonObject, linknames, appnameMap);
				}
			}
		}

	}

	/**
	 * Builds the JSON for the whole tree. The root is always expanded and has no "children" key
	 * when it has no dependents, unlike deeper nodes.
	 */
	public static String convertNodeToJson(componentNode root, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies)
	{

		org.json.simple.JSONObject json = new org.json.simple.JSONObject();

		org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(root.getPatchKey());
		// Unlike the text view, this needs both parts of the key; a key without '#' fails when
		// reading the id.
		String[] IDSplit = root.getPatchKey().split("#");
		Integer enumVal = Integer.parseInt(IDSplit[0]);
		String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal.intValue()).getStringValue();
		String compID = IDSplit[1];

		String displayName = (String) values.get("displayName");

		json.put("patchKey", root.getPatchKey());

		json.put("displayName", displayName);

		if (values.containsKey("status"))
		{
			json.put("status", values.get("status"));
		}
		else
		{
			json.put("status", "None");
		}

		json.put("compType", enumStringVal);

		json.put("compID", compID);

		json.put("collapsed", false);

		if (!root.getDependentComponents().isEmpty())
		{
			org.json.simple.JSONArray childrenJson = getChildrenJson(root.getDependentComponents(), componentDetails, firstLevelDependencies);
			json.put("children", childrenJson);
		}

		return json.toString();
	}

	private static org.json.simple.JSONArray getChildrenJson(List<componentNode> children, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies)
	{
		org.json.simple.JSONArray childrenJson = new org.json.simple.JSONArray();
		for (componentNode child : children)
		{
			org.json.simple.JSONObject childJson = createChildJson(child, componentDetails, firstLevelDependencies);
			childrenJson.add(childJson);
		}
		return childrenJson;
	}

	/**
	 * Children start collapsed unless they are first-level dependencies. A leaf still gets an
	 * empty "children" list, so every child has the key.
	 */
	private static org.json.simple.JSONObject createChildJson(componentNode child, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies)
	{
		org.json.simple.JSONObject childJson = new org.json.simple.JSONObject();

		org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(child.getPatchKey());
		String displayName = (String) values.get("displayName");
		String[] IDSplit = child.getPatchKey().split("#");
		Integer enumVal = Integer.parseInt(IDSplit[0]);
		String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal.intValue()).getStringValue();
		String compID = IDSplit[1];

		childJson.put("patchKey", child.getPatchKey());
		childJson.put("displayName", displayName);
		if (values.containsKey("status"))
		{
			childJson.put("status", values.get("status"));
		}
		else
		{
			childJson.put("status", "None");
		}
		childJson.put("compType", enumStringVal);
		childJson.put("compID", compID);

		if (firstLevelDependencies.contains(child.getPatchKey()))
		{
			childJson.put("collapsed", false);
		}
		else
		{
			childJson.put("collapsed", true);
		}

		if (!child.getDependentComponents().isEmpty())
		{
			org.json.simple.JSONArray childrenJson = getChildrenJson(child.getDependentComponents(), componentDetails, firstLevelDependencies);
			childJson.put("children", childrenJson);
		}
		else
		{
			ArrayList<String> childrenList = new ArrayList<String>();
			childJson.put("children", childrenList);
		}

		return childJson;
	}

	/**
	 * Depth-first walk of dependencyMap from seed. visited is shared across the whole walk, so
	 * each key is expanded at most once and cycles end.
	 */
	public static void getDependencies(componentNode seed, HashMap<String, List<String>> dependencyMap, ArrayList<String> visited, List<String> firstlevel, componentNode root)
	{

		if (visited.contains(seed.getPatchKey()))
		{
			return;
		}

		visited.add(seed.getPatchKey());

		// Keys with no entry or an empty list are leaves. They are still marked visited, so they
		// are not expanded again.
		if (!dependencyMap.containsKey(seed.getPatchKey()) || dependencyMap.get(seed.getPatchKey()).isEmpty())
		{
			return;
		}

		// A node is attached only when its key is in dependencyMap and not yet visited. Keys
		// without an entry never appear in the tree, but the recursion below still marks them
		// visited.
		for (String i : dependencyMap.get(seed.getPatchKey()))
		{
			componentNode newcomponentNode = new componentNode(i);

			// First-level keys always hang directly under root, wherever the walk meets them, so
			// they show at depth one even when reached through another component.
			if (firstlevel.contains(i))
			{
				if (!dependencyMap.containsKey(i) || visited.contains(i))
				{
					;
				}
				else
				{
					root.addDependentComponent(newcomponentNode);
				}
			}
			else
			{
				if (!dependencyMap.containsKey(i) || visited.contains(i))
				{
					;
				}
				else
				{
					seed.addDependentComponent(newcomponentNode);
				}
			}
			// Runs for attached and skipped nodes alike. For a visited key it returns at once.
			getDependencies(newcomponentNode, dependencyMap, visited, firstlevel, root);
		}
	}

	/**
	 * The checks run in order, and the first match wins. Creator solutions and Bookings clients
	 * are never treated as old accounts, even when their space type is 10.
	 */
	public static boolean isOldDevOrPlatformClientAccount(PopulateData.ActionContext actionContext, Long appId) throws Exception 
	{
		boolean isOldPlatformOrDevAccount;
		Long currentSpaceId = SecurityUtil.getCurrentSpaceId();
		if(PlatformUtil.isCreatorSolutionsClient(currentSpaceId) || PlatformUtil.isBookingsClient(currentSpaceId) || PlatformUtil.isBookingsDeveloperScope())
		{
			isOldPlatformOrDevAccount = false;
		}
		else if(SpaceUtil.getSpaceType(currentSpaceId) == 10) 
		{
			isOldPlatformOrDevAccount = true;
		}
		else if((actionContext != null && (actionContext == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || actionContext == PopulateData.ActionContext.MARKETPLACE_CREATION) || (AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(appId))))
		{
			isOldPlatformOrDevAccount = true;
		}
		else
		{
			isOldPlatformOrDevAccount = false;
		}
		return isOldPlatformOrDevAccount;
	}
	/**
	 * Needs a current request for the scheme and remote address. Failures inside the try are only
	 * logged, and an empty or partly filled JSON is returned. The screen-name lookup before the
	 * try is not caught.
	 */
	public static JSONObject installGalleryApp(String appUniqueName, String clientSharedByName, JSONObject installDetails)
	{
		JSONObject resultJSON = new JSONObject();
		String cancelRedirectUrl = com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/dashboard";
		int  installation_source =  1;
		String sharedByName = (String)installDetails.get("owner-name");
		String packageId = (String)installDetails.get("package-id");
		String sharedByID = AppCreatorUtil.getZuidFromScreenName(sharedByName).toString();
		try
		{
			ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedByID);
			GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
			galleryAppInstallObject.setPackageID(Long.parseLong(packageId));
			galleryAppInstallObject.setSharedBy(sharedByID);
			galleryAppInstallObject.setclientSharedByDisp(clientSharedByName);
			galleryAppInstallObject.setTrial(false);
			galleryAppInstallObject.setInstallation_source(installation_source);
			galleryAppInstallObject.setClientSpaceId(AppCreatorUtil.getZuidFromScreenName(clientSharedByName));
			galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
			galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
			galleryAppInstallObject.setRemoteAddress(com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getRemoteAddr());
			Map<String,Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
			// These keys are dropped before copying, so they never reach the caller.
			resultMap.remove("isScheduled");
			resultMap.remove("packageId");
			resultMap.remove("versionId");
			for(Map.Entry<String, Object> entry : resultMap.entrySet())
			{
				String key = entry.getKey();
				Object value = entry.getValue();
				resultJSON.put(key, value);
			}
			// Written after the copy, so these values replace any same-named keys from the install
			// result.
			resultJSON.put("clientSharedBy", clientSharedByName);
			resultJSON.put("developerScreenName", sharedByName);
			resultJSON.put("appUniqueName", appUniqueName);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return resultJSON;
	}


	/**
	 * If the bean lookup or version lookup fails, the error is only logged. The check still runs
	 * with whatever fields were set before the failure.
	 */
	public static JSONObject isAppInstalled(String clientSharedByName, JSONObject installDetails)
	{
		JSONObject inputJSON = new JSONObject();
		String packageId = (String)installDetails.get("package-id");
		String devScreenName = (String)installDetails.get("owner-name");
		Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
		try
		{
			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", developerScopeId.toString());
			Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
			
			inputJSON.put("packageId", packageId);
			inputJSON.put("clientSharedByDisp", clientSharedByName);
			inputJSON.put("developerScreenName", devScreenName);
			inputJSON.put("versionId", versionId.toString());
			inputJSON.put("reqScheme", com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return GalleryAppInstallAction.isAppInstalled(inputJSON);
	}

	/**
	 * Counts versions of this app whose package status is ACTIVE. Returns 0 when the count row is
	 * missing.
	 */
	public static int getTotalActiveDeploymentAppVersionsCount(long devAppId) throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
		Criteria criteria1 = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		Criteria criteria2 = ZCCriteria.get(new Column("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0);
		Criteria criteria = criteria1.and(criteria2);
		selectQuery.setCriteria(criteria);
		
		int totalCount = 0;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(zcDataSet.next())
			{
				// Column index 1 is the first select column, the count.
				totalCount = (Integer)zcDataSet.getValue(1);
			}
		}
		
		return totalCount;
	}
	
	/**
	 * Only ACTIVE packages are updated, so a repeat call leaves the DEPRECATED_DATETIME of already
	 * deprecated packages as it is. All matching rows get the same timestamp, which is returned so
	 * callers can record it.
	 */
	public static long markActiveDeploymentPackagesAsDeprecated(long devAppId, long packageCreationTime, boolean isPackageCreationTimeInclusive) throws DataAccessException
	{
		long deprecatedDateTime = System.currentTimeMillis();
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Deployment_Package");
		updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
		updateQuery.setUpdateColumn("DEPRECATED_DATETIME", deprecatedDateTime);
		updateQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
		
		Criteria devAppIdCriteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		Criteria activePackageCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0);
		// 6 when the creation time itself is included, 7 when it is not
		Criteria packageCreationTimeCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7);
		Criteria criteria = devAppIdCriteria.and(activePackageCriteria).and(packageCreationTimeCriteria);
		
		updateQuery.setCriteria(criteria);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		return deprecatedDateTime;
	}
	/**
	 * The app id check keeps a version of another app from matching. A match is expected; the
	 * status comes from the joined Deployment_Package row.
	 */
	public static int getDeploymentPackageStatusForAppVersionId(long devAppId, long deploymentAppVersionId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "STATUS"));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
		Criteria criteria1 = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId, 0);
		Criteria criteria2 = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), Long.valueOf(devAppId), 0);
		Criteria criteria = criteria1.and(criteria2);
		selectQuery.setCriteria(criteria);
		
		DataObject dobj = DataAccess.get(selectQuery);
		Row row = dobj.getRow("Deployment_Package");
		
		return row.getInt("STATUS");
	}
	/**
	 * Rows come back ordered by package creation time in the requested direction. Only id, version
	 * number and component count are selected.
	 */
	public static Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAscending) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		
		Criteria devAppIdCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		Criteria startPackageCreationTimeCriteria = ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(startPackageCreationTime), 5);
		Criteria endPackageCreationTimeCriteria = ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(endPackageCreationTime), 6);
		Criteria criteria = devAppIdCriteria.and(startPackageCreationTimeCriteria).and(endPackageCreationTimeCriteria);
		selectQuery.setCriteria(criteria);
		
		selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscending));
		
		DataObject dobj = DataAccess.get(selectQuery);
		return dobj.getRows("Deployment_App_Version");
	}
}
