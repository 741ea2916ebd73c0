/*
 * generate builds, for each app that has permission meta, a JSON array of one-entry objects
 * mapping role name to parent component name. Each role name is found by looking up the role
 * patch's component ID in the development app's resource. install walks that array and sets each
 * role's parent in the target app through the ROLE operation from SandboxOperations. Failures on
 * either side are logged and rethrown as GenerationException or InstallationException, with the
 * ROLE component in the error details.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.InstallationRoleOperation;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RolePublisher implements PackageComponentPublisher {
	private static Logger logger = Logger.getLogger(RolePublisher.class.getName());
	private static final String TAG = "_ROLE_PUB_";
	
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while(appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
				// An app without permission meta gets no roles JSON set at all.
				if(appMeta.getPermissionDsMeta() != null) {
					JSONArray rolesJSONArray = new JSONArray();
					Iterator<Patch> rolesPatches = appMeta.getPermissionDsMeta().getRoles().iterator();
					while(rolesPatches.hasNext()) {
						Patch patch = rolesPatches.next();
						// The role entity is found by the patch's component ID in the development
						// app's resource, to get the role's current name.
						ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appMeta.getApplicationId());
						Roles role = (Roles)zcresource.getRoleEntity(patch.componentId);
						// Entries look like {"Manager": "Director"}; install reads exactly this
						// shape, one role per object.
						rolesJSONArray.put(new JSONObject().put(role.getName(), patch.getParentComponentName()));
					}
					appMeta.setRolesJSON(rolesJSONArray);
				}
				
			} catch (Exception e) {
				// Any failure stops generation for the whole package; no specific role is named in
				// the error details.
				logger.log(Level.SEVERE, "Error occured in Role Patch JSON Construction", e); 
				HandledADLMException.ErrorDetails errorDetails = 
						(HandledADLMException.ErrorDetails.getInstance())
						.setVersionNo(appMeta.getVersionNo())
						.setComponent(new HandledADLMException.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.ROLE));
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, 
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), 
						ADLMError.GENERATION, 
						errorDetails);
			}
		}
	}
	
	@Override
	public void install(JSONObject inputJson) throws Exception {
		SandboxOperations sandboxOperation = new SandboxOperations(); 
		// The operation is fetched by ROLE type and cast, so the cast fails if a different
		// operation type is returned.
		InstallationRoleOperation roleOperation = (InstallationRoleOperation) sandboxOperation.getOperation(PackageConstants.CreatorComponentType.ROLE);
		Long targetAppId = inputJson.getLong("targetAppID");
		String errorRoleName = null;
		
		try {
			JSONArray roleUpdateArray = inputJson.getJSONArray("JsonData");
			// Roles are updated in array order, which is the order generate appended them.
			for(int index = 0; index < roleUpdateArray.length(); index++) {
				JSONObject rolesObject = roleUpdateArray.getJSONObject(index);
				Iterator<String> rolesKeys = rolesObject.keys();
				while(rolesKeys.hasNext()) {
					String roleName = rolesKeys.next();
					// Lets the catch report the role whose update failed.
					errorRoleName = roleName;
					String parentRoleName = rolesObject.getString(roleName);
					roleOperation.updateParentRole(roleName, parentRoleName, targetAppId);
				}
			}
		}
		catch(Exception e) {
			// The first failure stops the remaining updates; updates already applied are not
			// reverted here.
			logger.log(Level.SEVERE, "Error occured in Role Patch JSON Installation", e);
			HandledADLMException.ErrorDetails errorDetails = 
					(HandledADLMException.ErrorDetails.getInstance())
					.setComponent(new HandledADLMException.ErrorComponent(false, errorRoleName, null, PackageConstants.CreatorComponentType.ROLE));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, 
					targetAppId, 
					ADLMError.DS_COMPONENT_INSTALL, 
					errorDetails);
		}
	}
}
