/*
 * Validates and deletes app sections of the SECTION, MOBILESECTION and TABLETSECTION component
 * types across every app in a deletion request. Before deletion, each requested section has its
 * section ID and application page ID resolved, hidden components moved temporarily, and references
 * to both gathered and attached to its DeletedComponent. The delete pass then removes each section
 * through SectionUtil for that type's device. A failure on any section is logged and rethrown as a
 * DeleteComponentException naming the section and target app, which stops the pass.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SectionCUDProcessor extends CUDProcessor {

    private static Logger logger = Logger.getLogger(SectionCUDProcessor.class.getName());
    /**
     * Both passes walk this list in order, so within one app all SECTION entries are handled
     * before MOBILESECTION and then TABLETSECTION; each type maps to its own device value through
     * PackageConstants.getDeviceType.
     */
    private static List<PackageConstants.CreatorComponentType> sectionTypes = new ArrayList(Arrays.asList(PackageConstants.CreatorComponentType.SECTION, PackageConstants.CreatorComponentType.MOBILESECTION, PackageConstants.CreatorComponentType.TABLETSECTION));

    /**
     * Sections need no primary or full meta step here, so this override and updateEntireMeta do
     * nothing.
     */
    @Override
    public void addPrimartMeta() {
    }

    @Override
    public void updateEntireMeta() {
    }

    @Override
    public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {
        // The first section that fails validation ends the whole loop, so sections after it, in
        // this app or later apps, are not validated.
        for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
            for (PackageConstants.CreatorComponentType sectionType : sectionTypes) {
                if (appLevelDeletionData.getInputComponents().containsKey(sectionType)) {
                    List<DeletedComponent> delSections = appLevelDeletionData.getInputComponents().get(sectionType);
                    for (DeletedComponent delSection : delSections) {
                        try {
                            validateRefsOfSection(delSection, appLevelDeletionData, sectionType, deletionData.getScopeId());
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, "Error while validating section", ex);
                            throw createDeleteComponentException(delSection, delSection.getComponentLinkName(), appLevelDeletionData.getTargetAppId(),false, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the references that block deleting one section and stores the combined list on
     * delSection for later filtering.
     */
    private void validateRefsOfSection(DeletedComponent delSection, AppLevelDeletionData delInput, PackageConstants.CreatorComponentType delSectionType, Long scopeId) throws Exception {
        HashMap dataMap = new HashMap();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(delInput.getTargetAppId());
        // The same link name can exist once per device, so the device value picks the section row
        // for this type.
        Long sectionId = SectionUtil.getApplicationSectionId(scopeId, app.getApplicationLinkName(), delSection.getComponentLinkName(), PackageConstants.getDeviceType(delSectionType).getIntValue()); 
        // Unlike the section lookup this takes no device value, and it may return null, which is
        // handled below.
        Long appPageId = SectionUtil.getApplicationPageId(scopeId, app.getApplicationLinkName(), delSection.getComponentLinkName());
        // Runs before both reference lookups, so they see the application after the hidden
        // components have moved.
        SectionUtil.moveCompsHiddenTemporarily(scopeId, app.getApplicationSectionEntity(sectionId), app.getApplicationPageEntity(appPageId), PackageConstants.getDeviceType(delSectionType).getIntValue(), app);
        // The application is fetched again here instead of reusing app.
        dataMap.put("app", MetaManagerBeanImpl.getInstance().getApplication(delInput.getTargetAppId()));
        dataMap.put("reference_category", ReferenceConstants.References_Category.SECTIONDELETION);
        dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
        dataMap.put("response_type", "map");
        dataMap.put("sectionId", sectionId);
        // With response_type "map" the result is treated as a list of maps; the cast is unchecked.
        List<HashMap<String, Object>> sectionRefList = (List) ReferencesCheckUtil.getReferences(dataMap);
        List<HashMap<String, Object>> appPageRefList = new ArrayList();
        if(appPageId != null){
            // The key is swapped so the second lookup queries only the page, reusing the same
            // category, template and response type.
            dataMap.remove("sectionId");
            dataMap.put("appPageId", appPageId);
            appPageRefList = (List) ReferencesCheckUtil.getReferences(dataMap);
        }
        // When appPageId is null the page list stays empty and only the section references are
        // stored.
        sectionRefList.addAll(appPageRefList);
        delSection.setReferenceObj(sectionRefList);
    }

    @Override
    public void delete(DeletionData deletionData) throws Exception {
        for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
            for (PackageConstants.CreatorComponentType sectionType : sectionTypes) {
                if (appLevelDeletionData.getInputComponents().containsKey(sectionType)) {
                    List<DeletedComponent> delSections = appLevelDeletionData.getInputComponents().get(sectionType);
                    for (DeletedComponent delSection : delSections) {
                        try {
                            // The device value must match the one used during validation so the
                            // same section row is deleted.
                            SectionUtil.deleteSection(deletionData.getScopeId(), appLevelDeletionData.getTargetAppId(), delSection.getComponentLinkName(), PackageConstants.getDeviceType(sectionType).getIntValue());
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, "Error while deleting section", ex);
                            throw createDeleteComponentException(delSection, delSection.getComponentLinkName(), appLevelDeletionData.getTargetAppId(),false, ex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
        // No reference is filtered out for sections, whatever its content.
        return false;
    }

    @Override
    public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
        // The message is fixed and does not list the filtered references it is given.
        return createDeleteComponentException(delComp, delComp.getComponentLinkName(), delData.getTargetAppId(),false, new CreatorCustomException("References found for section"));
    }
}
