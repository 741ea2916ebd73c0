/*
 * Answers application-level questions: name, domain restriction, environment status, publish or
 * share-migration state, and environment app ids. Each is answered by calling the meta manager, a
 * utility class or a looked-up bean. trackUserDeletionInADLM chains the two singleton processors.
 * It maps a user id to resource ids, then resource ids to a rule-to-form map, then each form to
 * its application, and records the rule as a deleted component when that app is an IDE app. All of
 * that work sits inside one try that wraps any failure in UserException.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.processor.SharingRulesProcessorImpl;
import com.zoho.creator.authz.internal.processor.UniqueResourcesProcessorImpl;
import com.zoho.creator.authz.processor.SharingRulesProcessor;
import com.zoho.creator.authz.processor.UniqueResourcesProcessor;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.util.Map;
import java.util.Set;

public class AppHelperImpl implements AppHelper {

    private static final AppHelper INSTANCE = new AppHelperImpl();
    private final UniqueResourcesProcessor uniqueResourcesProcessor;
    private final SharingRulesProcessor sharingRulesProcessor;

    private AppHelperImpl() {
        this.uniqueResourcesProcessor = UniqueResourcesProcessorImpl.getInstance();
        this.sharingRulesProcessor = SharingRulesProcessorImpl.getInstance();
    }

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public String getApplicationName(Long applicationId) throws MetaException {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName();
    }

    @Override
    public boolean isDomainRestrictionEnabled(Long applicationId) throws MetaException {
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
        return zcApplication.isDomainRestrictionEnabled();
    }

    @Override
    public boolean isEnvironmentEnabled(Long applicationId) {
        return EnvironmentUtil.isEnvironmentEnabledForApp(applicationId);
    }

    @Override
    public boolean isAppPublishInProgress(Long applicationId) throws Exception {
        return PackageUtil.isAppInPendingPublishStatus(applicationId);
    }

    @Override
    public boolean isShareMigrationInitiated(Long applicationId) throws Exception {
        // The bean is looked up by name on every call rather than held in a field.
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
        return zohoCreatorBean.isMigrationInitiated(applicationId);
    }

    @Override
    public Map<String, Long> getEnvironmentAppIds(Long applicationId) throws MissingMetaObjectException {
        // The map comes straight from the creator bean's environment map, and
        // MissingMetaObjectException propagates without wrapping.
        return AppCreatorUtil.getZohoCreatorBean().getEnvironmentIdMap(applicationId);
    }

    /**
     * Does nothing when the new sandbox feature is off, or when the user's resource ids are null
     * or empty.
     */
    @Override
    public void trackUserDeletionInADLM(Long userId) throws UserException {
        try {
            if(FeatureStatusUtil.isNewSandboxEnabled()) {
                Set<Long> resourceIds = uniqueResourcesProcessor.getResourceIds(userId);

                if(resourceIds != null && !resourceIds.isEmpty()) {
                    // Keys are sharing-rule ids and values are the ids of the forms they belong
                    // to, as the loop below reads them.
                    Map<Long, Long> ruleFormMap = sharingRulesProcessor.getRuleFormMapForResources(resourceIds);

                    for(Map.Entry<Long, Long> entry : ruleFormMap.entrySet()) {
                        Long ruleId = entry.getKey();
                        Long formId = entry.getValue();
                        // The form is loaded only to find its owning application, which decides
                        // whether the rule is recorded.
                        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                        Long appId = zcForm.getApplicationId();

                        // Only rules whose form belongs to an IDE app are recorded. For example,
                        // rule 11 on form 21 in an IDE app leads to
                        // updateDeletedComponents(DATASHARINGRULE, 11, 21) on that app's update
                        // manager, while a rule in any other app is skipped.
                        if(EnvironmentUtil.isIdeApp(appId)) {

                            AppUpdateManager.getInstance(appId).updateDeletedComponents(
                                PackageConstants.CreatorComponentType.DATASHARINGRULE, ruleId, formId);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // An exception at any point, including midway through the loop, stops processing at
            // that entry and is rethrown as UserException.
            throw new UserException(exception);
        }
    }
}
