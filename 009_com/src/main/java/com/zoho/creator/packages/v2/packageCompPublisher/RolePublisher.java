/*
 * Carries role hierarchy between environments. generate reads each app's role patches and records,
 * for each role, the name of its parent role as a JSON array on the app metadata. install replays
 * such an array against a target app by setting each role's parent. The array is a list of one-key
 * objects of the form {roleName: parentRoleName}, which is the shape install walks key by key. Any
 * failure in either phase is logged and rethrown as a package generation or installation exception
 * tagged with the role component type.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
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
	/**
	 * Appended to the generation and install log prefixes so that errors raised here can be told
	 * apart from those of other publishers.
	 */
	private static final String TAG = "_ROLE_PUB_";

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while ( appMetaIterator.hasNext()	) {
			AppMeta appMeta= appMetaIterator.next();
			try {
				// Apps without permission metadata are skipped, and any roles JSON they already
				// hold is left as it is.
				if(appMeta.getPermissionDsMeta()!=null) {
					JSONArray rolesJSONArray = new JSONArray();
					Iterator<Patch> rolesPatches = appMeta.getPermissionDsMeta().getRoles().iterator();
					while (rolesPatches.hasNext()) {
						Patch patch = rolesPatches.next();
						ZCResource zcresource = MetaManagerBeanImpl
								.getInstance().getResource(appMeta.getApplicationId());
						// The role entity is looked up by the patch's component id in the app's
						// resource. Its name, not its id, becomes the key, so install can match
						// roles by name in the target app.
						Roles role = zcresource.getRoleEntity(patch.componentId);
						rolesJSONArray.put(new JSONObject().put(role.getName(), patch.getParentComponentName()));
					}
					appMeta.setRolesJSON(rolesJSONArray);
				}
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Error occured in Role Patch JSON Construction", e);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
						.setComponent(new HandledADLMException.ErrorComponent(false, null, null, PackageConstants.PackageComponentTypes.ROLE));
				// The first failing app aborts the loop, so later apps are not processed. The
				// exception carries the app id that getNextEnvironmentApp returns for the source
				// app.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, 
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), 
						ADLMError.GENERATION, errorDetails);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {
		SandboxOperations sandboxOperation = SandboxOperations.getInstance();
		InstallationRoleOperation roleOperation = (InstallationRoleOperation) sandboxOperation.getOperation(PackageConstants.PackageComponentTypes.ROLE);
		Long targetAppId = inputJson.getLong("targetAppID");
		// Holds the last role name read, so that if an update fails the error details name the
		// role being processed. It stays null when the failure comes before any key is read, for
		// example when JsonData is missing.
		String errorRoleName = null;
		try {
			JSONArray roleUpdateArray = inputJson.getJSONArray("JsonData");
			for (int index = 0; index < roleUpdateArray.length(); index++) {
				JSONObject rolesObject = roleUpdateArray.getJSONObject(index);
				// Each element is normally a single-key object from generate. Every key present is
				// applied, though, so an object holding several roles updates all of them.
				Iterator<String> rolesKeys = rolesObject.keys();
				while(rolesKeys.hasNext()) {
					String roleName = rolesKeys.next();
					errorRoleName = roleName;
					String parentRoleName = rolesObject.getString(roleName);
					roleOperation.updateParentRole(roleName, parentRoleName, targetAppId);
				}
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, "Error occured in Role Patch JSON Installation", e);
			HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
					.setComponent(new HandledADLMException.ErrorComponent(false, errorRoleName, null, PackageConstants.PackageComponentTypes.ROLE));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, 
					targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
		}
	}

}
