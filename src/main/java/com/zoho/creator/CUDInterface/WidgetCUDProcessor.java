/*
 * Widget handler for the shared component deletion flow. For each app-level deletion input that
 * lists widgets, one pass looks up every widget's references by its link name and stores them on
 * the DeletedComponent. A separate pass calls WidgetsUtil to record each widget's deletion details
 * against the deletion data's getPpQ value. In both passes the first failing widget is logged and
 * rethrown as a DeleteComponentException, and the rest are not processed.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WidgetCUDProcessor extends CUDProcessor{
	private static Logger logger = Logger.getLogger(WidgetCUDProcessor.class.getName());
	@Override
	public void addPrimartMeta() {
		
	}

	@Override
	public void updateEntireMeta() {
		
	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.WIDGET)) {
				// Each DeletedComponent is identified by its link name, which is resolved inside
				// the target app.
				List<DeletedComponent> delWidgets = appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.WIDGET);
				for(DeletedComponent delWidget : delWidgets) {
					try {
						validateRefsOfWidget(delWidget, appLevelDeletionData, deletionData.getAllDeletedComponents());
					} catch(Exception ex) {
						logger.log(Level.SEVERE, "Error while validating widget", ex);
						throw createDeleteComponentException(delWidget, delWidget.getComponentLinkName(), appLevelDeletionData.getTargetAppId(), false, ex);
					}

				}
			}
		}
	}
	
	/**
	 * The cast of the result to a list of maps depends on response_type being "map". The list is
	 * attached to the component for later reference handling.
	 */
	private void validateRefsOfWidget(DeletedComponent delWidget, AppLevelDeletionData delInput, HashMap<Long, AllDeletedCompKeys> allDeletedComponents) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(delInput.getTargetAppId());
		dataMap.put("widgetID" , WidgetsUtil.getAppWidgetIdFromLinkName(delInput.getTargetAppId(), delWidget.getComponentLinkName()));
		dataMap.put("app",app);
		dataMap.put("reference_category", ReferenceConstants.References_Category.WIDGETDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
		dataMap.put("response_type", "map");
		List<HashMap<String, Object>> widgetRefList = (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
		delWidget.setReferenceObj(widgetRefList);
	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.WIDGET)) {
				List<DeletedComponent> delWidgets = appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.WIDGET);
				for(DeletedComponent delWidget : delWidgets) {
					try {
						WidgetsUtil.populateDeletedWidgetDetails(delWidget.getComponentLinkName(), appLevelDeletionData.getTargetAppId(), deletionData.getPpQ());
					} catch(Exception ex) {
						logger.log(Level.SEVERE, "Error while deleting widget", ex);
						throw createDeleteComponentException(delWidget, delWidget.getComponentLinkName(), appLevelDeletionData.getTargetAppId(), false, ex);
					}
				}
			}
		}
	}

	/**
	 * Returns false for every reference whatever it holds.
	 */
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId,
			HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		return false;
	}

	/**
	 * Always builds the exception with the message "References found for widget". The filtered
	 * reference list is not used.
	 */
	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent com, AppLevelDeletionData appLevelDeletionData, List<HashMap<String, Object>> filteredRefsList) throws Exception {
		return createDeleteComponentException(com, com.getComponentLinkName(), appLevelDeletionData.getTargetAppId(), false, new CreatorCustomException("References found for widget"));
	}
}
