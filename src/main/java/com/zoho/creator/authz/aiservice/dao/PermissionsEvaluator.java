/*
 * Contract for building a profile's module permissions and a form's field permissions;
 * PermissionsEvaluatorFactory chooses the implementation.
 */
package com.zoho.creator.authz.aiservice.dao;

import com.zoho.creator.authz.aiservice.bean.Permission;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.LinkedHashMap;

public interface PermissionsEvaluator {


    public LinkedHashMap<String, Permission.ModuleComponent> fetchModuleComponents(ZCApplication zcApplication, Profiles profile) throws Exception;

    public LinkedHashMap<String, Permission.FieldPermission> fetchFieldPermissions(ZCApplication zcApplication, Profiles profile, Long formId) throws Exception;



}
