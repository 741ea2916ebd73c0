/*
 * Carries the role hierarchy from source apps to a target app. generate handles each app that has
 * permission metadata: it turns each role patch into a one-entry object mapping the role's name to
 * its parent's link name, and stores the array on the AppMeta. install walks those entries in
 * order and reparents each role in the target app through the role sandbox operation. A generation
 * failure is wrapped as a ROLE GenerationException and stops the remaining apps. An install
 * failure reports the last role name reached.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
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

        while (appMetaIterator.hasNext()) {

            AppMeta appMeta = appMetaIterator.next();

            try {
                // Apps without permission metadata get no roles JSON set at all.
                if(appMeta.getPermissionDsMeta() != null ) {
                    JSONArray rolesJSONArray = new JSONArray();
                    for (Patch patch : appMeta.getPermissionDsMeta().getRoles()) {

                        // The application resource is looked up again for each role patch, then
                        // used to resolve the patch's component ID to a role entity.
                        ZCAppResource zcresource = (MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId())).getResource();
                        Roles role = zcresource.getRoleEntity(patch.getComponentId());
                        // For example, a role named "Manager" whose parent link name is "Admin"
                        // gives {"Manager":"Admin"}. The array keeps the patches in the order
                        // getRoles returns them.
                        rolesJSONArray.put(new JSONObject().put(role.getName(), patch.getImmediateParentComponentLinkName()));

                    }

                    appMeta.setRolesJSON(rolesJSONArray);
                }
            } catch (Exception e) {

                logger.log(Level.SEVERE,"Error occured in Role Patch JSON Construction",e);

                ErrorDetails errorDetails = ErrorDetails.getInstance()
                        .setVersionNo(appMeta.getVersionNo())
                        .setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.ROLE));

                throw GenerationException.getInstance(
                        ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                        ADLMError.GENERATION,
                        errorDetails);

            }

        }

    }


    @Override
    public void install(JSONObject inputJson) throws Exception {

        SandboxOperations sandboxOperation= new SandboxOperations();
        // getOperation returns an Object that is cast to the role operation. This cast happens
        // outside the try, so a failure here is not wrapped as an InstallationException.
        Object operationInstance =sandboxOperation.getOperation(PackageConstants.CreatorComponentType.ROLE);
        InstallationRoleOperation roleOperation= (InstallationRoleOperation) operationInstance;

        Long targetAppId= inputJson.getLong("targetAppID");
        // Updated before each role is processed so the error details name that role. It stays null
        // if the failure comes before any key, for example when "JsonData" is missing.
        String errorRoleName=null;
        try {
            JSONArray roleUpdateArray = inputJson.getJSONArray("JsonData");
            for (int index = 0; index < roleUpdateArray.length(); index++) {
                JSONObject rolesObject = roleUpdateArray.getJSONObject(index);

                for (Iterator<String> rolesKeys = rolesObject.keys(); rolesKeys.hasNext(); ) {

                    String roleName = rolesKeys.next();
                    errorRoleName=roleName;
                    String parentRoleName = rolesObject.getString(roleName);

                    // Roles are reparented one at a time, in array order, and each uses the name
                    // as its key and the mapped parent name.
                    roleOperation.updateParentRole(roleName, parentRoleName, targetAppId);
                }

            }
        }
            catch (Exception e){
            logger.log(Level.SEVERE,"Error occurred in Role Patch JSON Installation",e);
            ErrorDetails errorDetails= ErrorDetails.getInstance().setComponent(
                    new ErrorDetails.ErrorComponent(false,null,errorRoleName, PackageConstants.CreatorComponentType.ROLE));
            // The first failure stops the remaining roles. Parents already updated for earlier
            // roles are not undone here.
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG,e,targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
        }

    }


}
