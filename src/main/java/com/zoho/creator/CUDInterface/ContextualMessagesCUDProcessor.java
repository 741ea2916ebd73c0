/*
 * Deletes contextual messages of each target app in a deletion batch. Each message is identified
 * by its parent form and its own link name and is scoped by the batch's scope id. The pre-delete,
 * metadata, reference-filter and error hooks do no work: no references are gathered,
 * filterReferences always returns false and handleDeleteException returns null.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.util.CustomMessagesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ContextualMessagesCUDProcessor extends CUDProcessor{

	private static Logger logger = Logger.getLogger(ContextualMessagesCUDProcessor.class.getName());
	@Override
	public void addPrimartMeta() {

	}

	@Override
	public void updateEntireMeta() {

	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {

	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {

		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			// The app metadata is loaded for every app in the batch before the type check,
			// including apps with no contextual messages.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
			if (appLevelDeletionData.getInputComponents().containsKey(CreatorComponentType.CONTEXTUALMESSAGES)) {
				List<DeletedComponent> contextualMsgsArr = appLevelDeletionData.getInputComponents().get(CreatorComponentType.CONTEXTUALMESSAGES);
				for (DeletedComponent contextualMsg : contextualMsgsArr) {
					try {
						// The parent link name must name a form of the app, because its form id is
						// the key. No isValidated check happens before this delete.
						CustomMessagesUtil.deleteCustomMessage(app.getForm(contextualMsg.getParentLinkName()).getFormId(), contextualMsg.getComponentLinkName(), deletionData.getScopeId());
					} catch (Exception ex) {
						logger.log(Level.SEVERE, "Error while deleting contextual messages", ex);
						// No display-name lookup happens, so the link name serves as the display
						// name. The parent form is included, and the first failure stops all
						// remaining messages and apps.
						throw createDeleteComponentException(contextualMsg, contextualMsg.getComponentLinkName(), appLevelDeletionData.getTargetAppId(),true, ex);
					}
				}

			}
		}
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		return false;
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
		return null;
	}
}
