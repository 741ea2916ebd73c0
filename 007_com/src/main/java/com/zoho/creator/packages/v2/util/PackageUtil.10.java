package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PackageUtil
{
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	
	/**
	 * The form-field check comes first, so a form field always resolves to its form's id. Other
	 * form-group components resolve to their root component, and everything else resolves to the
	 * application.
	 */
	public static Long getParentIdForRename(Patch renamePatch) throws Exception {
		if (renamePatch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD)) {
			return ((FormFieldPatch) renamePatch).getFormId();
		}else if(RenameAnalyzer.RenameGroup.FORM_GROUP.includes(renamePatch.getCreatorComponentType())) {
			return renamePatch.getRootComponentId();
		}
		return renamePatch.getZCApplication().getApplicationId();
	}

	/**
	 * Returns published rows of one component type within appId whose COMPONENT_ID is among
	 * compIds. When nothing matches, an empty iterator is returned instead of null, so callers can
	 * loop without checking.
	 */
	private static Iterator<Row> getPublishedComponent(int type, List<Long> compIds, Long appId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Published_Component", "LINK_NAME"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8)
				.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), type, 0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return dataObject.getRows("Published_Component");
		} else {
			return Collections.emptyIterator();
		}
	}
	
	/**
	 * True when a Published_Component row exists for this app, type and component id.
	 */
	public static boolean isComponentPublished(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));

		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
				.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), componentType.getIntValue(),
						0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * No application filter is applied, so a connection published from any application counts.
	 */
	public static boolean isConnectionPublished(Long compId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
	
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	
		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), PackageConstants.CreatorComponentType.CONNECTION.getIntValue(), 0)));
			
		DataObject dataObject = DataAccess.get(selectQuery);
		if(!dataObject.isEmpty()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * True when the component has a Deleted_Component_Tracking row for this app and type.
	 */
	public static boolean isComponentDeletedQuery(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));

		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "COMPONENT_ID"));

		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), compId, 0)
						.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), appId, 0))
						.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"),
								componentType.getIntValue(), 0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The version number is read from the target environment's app. The Deployment_App_Version row
	 * is then matched against the development environment's app id, because version rows are
	 * stored under the development app.
	 */
	public static Row getTargetEnvLatestVersionRow(String prodAppLinkName, Long targetEnvId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
		Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
		String latestVer = getInstalledVersionNo(targetappID);
		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), latestVer, 0));
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRow("Deployment_App_Version");
	}
	
	public static long getDeploymentAppVersionIdByAppVersion(long developmentAppId, String versionNo) throws DataAccessException {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0));
		Row row = getDeploymentAppVersionRowFromCriteria(criteria);
		return row.getLong("DEPLOYMENT_APP_VERSION_ID");

	}
	
	/**
	 * Returns null when no version row has this id.
	 */
	public static Row getTargetDepAppVersionRow(Long targetDepAppVersionId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), targetDepAppVersionId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dobj = DataAccess.get(selectQuery);
		if(!dobj.isEmpty())
		{
			return dobj.getRow("Deployment_App_Version");
		}
		return null;
		
	}
	/**
	 * Reads the link name from the published-component metadata held by appMeta rather than
	 * querying the table. This lets it resolve a component that no longer exists in the app.
	 */
	public static String getLinkNameofDeletedComponent(AppMeta appMeta,Long compId,int type) throws Exception
	{
		ZCPublishedComponent zcPub = appMeta.getZcPub();
		Published_Component pubComp = zcPub.getPublishedComponentEntity(compId,type);
		return pubComp.getLinkName(); 
	}
	
	/**
	 * A tree node keyed by a patch key of the form "type#id". The dependent list is created empty
	 * and returned live by its getter, so callers may modify it.
	 */
	public static class componentNode {
        private String patchKey;
        private List<componentNode> dependentComponents;
     
        public componentNode(String val) {
            this.patchKey = val;
            this.dependentComponents = new ArrayList<>();
        }
     
        public void addDependentComponent(componentNode node) {
            this.dependentComponents.add(node);
        }
        
        public String getPatchKey() {
        	return patchKey;
        }
        
        public List<componentNode> getDependentComponents(){
        	return dependentComponents;
        } 
     
        
        /**
         * jsonObject supplies display name and status per patch key. linknames and appnameMap are
         * optional per-key extras; keys missing from them are just left out of the line.
         */
        public String toString(org.json.simple.JSONObject jsonObject, HashMap<String,String> linknames,org.json.simple.JSONObject appnameMap) {
            StringBuilder buffer = new StringBuilder();
            createTree(buffer, "","",jsonObject,linknames,appnameMap);
            return buffer.toString();
        }
     
        /**
         * Renders one node per line, then its children. For a non-last child the branch is "|-- "
         * and its own children are indented with "|   ". The last child gets "|__ " and "    "
         * instead. For example, two children under the root give "|-- A" and "|__ B", and a child
         * of A gives "|   |__ C".
         */
        private void createTree(StringBuilder buffer, String prefix, String childrenPrefix,org.json.simple.JSONObject jsonObject, HashMap<String,String> linknames,org.json.simple.JSONObject appnameMap) {
        	buffer.append(prefix);
        	// patchKey must be a key of jsonObject, because values is dereferenced below without a
        	// null check.
        	org.json.simple.JSONObject values = (org.json.simple.JSONObject) jsonObject.get(patchKey);
        	if(appnameMap.containsKey(patchKey))
        	{
        		buffer.append("("+appnameMap.get(patchKey)+") - ");
        	}
        	String displayName = (String)values.get("displayName");
        	buffer.append(displayName + " - ");   
        	// patchKey has the form "type#id". The part before '#' must parse as an integer known
        	// to CreatorComponentType.fromValue.
        	String[] IDSplit  =  patchKey.split("#");
        	Integer EnumVal = Integer.parseInt(IDSplit[0]);
        	String EnumStringVal = PackageConstants.CreatorComponentType.fromValue(EnumVal).getStringValue();
        	buffer.append(EnumStringVal+" - ");
        	// A missing status is written as "None" so the line keeps the same number of fields.
        	if(values.containsKey("status"))
        	{
        		buffer.append(values.get("status")+" - ");
        	}
        	else
        	{
        		buffer.append(" - None");
        	}
        	if(linknames.containsKey(patchKey))
        	{
        		buffer.append(linknames.get(patchKey));
        	}
        	buffer.append('\n');
            for (Iterator<componentNode> it = dependentComponents.iterator(); it.hasNext();) {
                componentNode next = it.next();
                if (it.hasNext()) {
                    next.createTree(buffer, childrenPrefix + "|-- ", childrenPrefix + "|   ",jsonObject,linknames,appnameMap);
                } else {
                    next.createTree(buffer, childrenPrefix + "|__ ", childrenPrefix + "    ",jsonObject,linknames,appnameMap);
                }
            }
        }
    }
	
	/**
	 * The root always has collapsed set to false. Its "children" key is written only when it has
	 * dependents, unlike child nodes, which always get one.
	 */
	public static String convertNodeToJson(componentNode root, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies) {
        org.json.simple.JSONObject json = new org.json.simple.JSONObject();
        org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(root.getPatchKey());
        String[] IDSplit = root.getPatchKey().split("#");
        Integer enumVal = Integer.parseInt(IDSplit[0]);
        String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal).getStringValue();
        String compID = IDSplit[1];
        String displayName = (String)values.get("displayName");
        json.put("patchKey", root.getPatchKey());
        json.put("displayName", displayName);
        if(values.containsKey("status"))
        {
        	json.put("status", values.get("status"));
        }
        else
        {	
        	json.put("status", "None");
        }
        json.put("compType", enumStringVal);
        json.put("compID", compID);
        json.put("collapsed",false);

        if (!root.getDependentComponents().isEmpty()) {
            org.json.simple.JSONArray childrenJson = getChildrenJson(root.getDependentComponents(),componentDetails,firstLevelDependencies);
            json.put("children", childrenJson);
        }

        return json.toString();
    }

    private static org.json.simple.JSONArray getChildrenJson(List<componentNode> children, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies) {
        org.json.simple.JSONArray childrenJson = new org.json.simple.JSONArray();
        for (componentNode child : children) {
            org.json.simple.JSONObject childJson = createChildJson(child, componentDetails, firstLevelDependencies);
            childrenJson.add(childJson);
        }
        return childrenJson;
    }

    private static org.json.simple.JSONObject createChildJson(componentNode child, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies) {
        org.json.simple.JSONObject childJson = new org.json.simple.JSONObject();
        org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(child.getPatchKey());
        String displayName = (String) values.get("displayName");

        String[] IDSplit = child.getPatchKey().split("#");
        Integer enumVal = Integer.parseInt(IDSplit[0]);
        String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal).getStringValue();
        String compID = IDSplit[1];
        childJson.put("patchKey", child.getPatchKey());
        childJson.put("displayName", displayName);
        if(values.containsKey("status"))
        {
        	childJson.put("status", values.get("status"));
        }
        else
        {	
        	childJson.put("status", "None");
        }
        childJson.put("compType", enumStringVal);
        childJson.put("compID", compID);
        // Only children listed in firstLevelDependencies start expanded; every deeper node starts
        // collapsed.
        if(firstLevelDependencies.contains(child.getPatchKey()))
        {
        	childJson.put("collapsed",false);
        }
        else
        {
        	childJson.put("collapsed",true);
        }
        

        // Recursive call for children
        if (!child.getDependentComponents().isEmpty()) {
            org.json.simple.JSONArray childrenJson = getChildrenJson(child.getDependentComponents(), componentDetails, firstLevelDependencies);
            childJson.put("children", childrenJson);
        } else {
            // Leaves get an empty list, so every child object carries a "children" key.
            ArrayList<String> childJson2 = new ArrayList<>(); // Empty array if no children
            childJson.put("children", childJson2);
        }

        return childJson;
    }
	 

	
	/**
	 * Builds the dependency tree by walking dependencyMap depth-first from seed. The visited list
	 * is checked and filled before anything else, so a key reached twice, or through a cycle, is
	 * expanded only once. Keys listed in firstlevel are attached under root rather than under the
	 * node that depends on them, so they always sit directly below the root.
	 */
	public static void getDependencies(componentNode seed,HashMap<String, List<String>> dependencyMap,ArrayList<String> visited,List<String> firstlevel,componentNode root)
    {
		if(visited.contains(seed.getPatchKey()))
		{
			return;
		}
		visited.add(seed.getPatchKey());
        if(!dependencyMap.containsKey(seed.getPatchKey()) || dependencyMap.get(seed.getPatchKey()).isEmpty()){
            return;
        }

        // Recursion runs for every listed key, even when the new node is not attached. Its
        // descendants are still marked visited either way.
        for(String i: dependencyMap.get(seed.getPatchKey())){
        	componentNode newcomponentNode = new componentNode(i);
        	if(firstlevel.contains(i))
        	{
        		// A node is attached only if it has its own dependencyMap entry and has not been
        		// visited yet. Keys with no entry are marked visited but never shown.
        		if(dependencyMap.containsKey(i) && !visited.contains(i))
        		{
        			root.addDependentComponent(newcomponentNode);
        		}
        	}
        	else
        	{
        		if(dependencyMap.containsKey(i) && !visited.contains(i))
            	{
        			seed.addDependentComponent(newcomponentNode);
            	}
        	}
        	getDependencies(newcomponentNode,dependencyMap,visited,firstlevel,root);
        }
    }
	
	/**
	 * Always false for Creator Solutions clients, Bookings clients and the Bookings developer
	 * scope. Otherwise it is true for space type 10, for the platform-client-publish and
	 * marketplace-creation action contexts, or during a package publish on an app with no sandbox.
	 * A null actionContext is allowed and simply fails the context checks.
	 */
	public static boolean isOldDevOrPlatformClientAccount(PopulateData.ActionContext actionContext,Long appId)throws Exception
	{
		Long currentSpaceId = SecurityUtil.getCurrentSpaceId();
		return (!PlatformUtil.isCreatorSolutionsClient(currentSpaceId) && 
				!PlatformUtil.isBookingsClient(currentSpaceId) && 
				!PlatformUtil.isBookingsDeveloperScope() &&
				((SpaceUtil.getSpaceType(currentSpaceId) == 10) ||
						(((actionContext != null &&
								actionContext.equals(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH)) ||
								(actionContext != null &&
								actionContext.equals(PopulateData.ActionContext.MARKETPLACE_CREATION))) ||
								(AppScriptUtil.isPackagePublish.get() &&
										!SandboxUtil.isSandboxExist(appId)))));
	}
	
	/**
	 * Installs a gallery package into the client's space on behalf of the package owner named in
	 * installDetails. The install is never a trial.
	 */
	public static JSONObject installGalleryApp(String appUniqueName, String clientSharedByName, JSONObject installDetails) {
		JSONObject resultJSON = new JSONObject();
		// This line and the screen-name lookups run before the try, so a failure here propagates
		// to the caller instead of being logged.
		String cancelRedirectUrl = com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/userhome/dashboard";
		int installation_source = 1;
		String sharedByName = (String) installDetails.get("owner-name");
		String packageId = (String) installDetails.get("package-id");
		String sharedByID = (AppCreatorUtil.getZuidFromScreenName(sharedByName)).toString();
		try {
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
			// These internal keys are dropped before the remaining result entries are copied into
			// the JSON returned to the caller.
			Map<String,Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
			resultMap.remove("isScheduled");
			resultMap.remove("packageId");
			resultMap.remove("versionId");
			for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                String key = entry.getKey();				
				Object value = entry.getValue();
				resultJSON.put(key, value);
			}
			resultJSON.put("clientSharedBy", clientSharedByName);
			resultJSON.put("developerScreenName", sharedByName);
			resultJSON.put("appUniqueName", appUniqueName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage()); 
		}
		return resultJSON;
	}
	
	/**
	 * Looks up the owner's latest published version of the package and asks whether the client
	 * already has it installed.
	 */
	public static JSONObject isAppInstalled(String clientSharedByName, JSONObject installDetails) {
		JSONObject inputJSON = new JSONObject();
		String packageId = (String) installDetails.get("package-id");
		String devScreenName = (String) installDetails.get("owner-name");		
		Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
		try {
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",developerScopeId.toString());
			Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
			inputJSON.put("packageId", packageId);
			inputJSON.put("clientSharedByDisp", clientSharedByName);
			inputJSON.put("developerScreenName", devScreenName);
			inputJSON.put("versionId",versionId.toString());
			inputJSON.put("reqScheme", com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage()); 
		}
		return GalleryAppInstallAction.isAppInstalled(inputJSON);
	}
}
