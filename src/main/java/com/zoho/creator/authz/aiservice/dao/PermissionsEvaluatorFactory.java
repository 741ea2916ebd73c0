/*
 * Picks the evaluator for a profile. Predefined profiles in permission-model applications get the
 * evaluator that derives rights from the profile name; every other profile gets the one that reads
 * stored profile permissions.
 */
package com.zoho.creator.authz.aiservice.dao;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCApplication;

public class PermissionsEvaluatorFactory {

    public static PermissionsEvaluator getEvaluator(ZCApplication zcApplication,Profiles profile){
        return isSystemProfile(zcApplication, profile) ?
                SystemPermissionEvaluatorImpl.getInstance() :
                PermissionsEvaluatorImpl.getInstance();
    }

    private static boolean isSystemProfile(ZCApplication zcApplication,Profiles profile){
        return zcApplication.isPermissionModelApp() && ProfileConstants.isPreDefined(zcApplication.getApplicationId(), profile);
    }

}
