/*
 * Implements the package operations for service handler functions. Component IDs and tracking
 * metadata come from the handler functions of the service whose ID equals the app ID, and each
 * display name is derived from the handler's type. getDiffContent renders the current handler's
 * script and, when the handler was published, the script of the target service's handler of the
 * same type. isComponentModified reads MODIFIED_DATETIME from Service_Handler_Functions and passes
 * it to PackageComponentTracker. fillListingJSON lists every HANDLER patch under a "Handlers"
 * node, while rename, delete and fillDependency do nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceHandlers;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// The application ID is used directly as the service ID.
		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		Iterator<Service_Handler_Functions> iterator = zcService.getZCServiceHandlers().getHandlerFunctions();
		List<Long> componentIds = new ArrayList<>();

		while (iterator.hasNext()) {
			// IDs keep the order of the handler iterator.
			componentIds.add(iterator.next().getFunctionId());
		}
		return componentIds;
	}
	
	public HandlerOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}


	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// getLong converts numeric JSON values, so these fields need not be stored as Long
		// objects, unlike the casts used in the sibling classes.
		Long componentId = json.getLong("componentID");
		Long currentAppID = json.getLong("currentAppID");
		Long targetAppID = json.getLong("targetAppID");
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		Long currentFileId = DelugeScriptIDHandler.getFileIDForFunction(componentId);
		// The current handler row is fetched only for its type, which is the key used to find the
		// matching handler in the target service.
		Service_Handler_Functions currentFunction= MetaManagerBeanImpl.getInstance().getService(currentAppID).getZCServiceHandlers().getServiceHandlerFunctionByFunctionId(componentId);
		String newContent = GenerateScript.getWorkflowString(sharedBy, currentAppID, currentFileId, "\t", false);

		String oldContent = "";
		// An unpublished handler keeps status ADDED and an empty oldContent.
		PatchStatus status = PatchStatus.ADDED;

		Published_Component pub = zcPub.getPublishedComponentEntity(componentId, this.creatorComponentType.getIntValue());

		if(Objects.nonNull(pub)) {
			status = PatchStatus.MODIFIED;
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(targetAppID);
			// The counterpart is matched by handler type, not by function ID, because IDs differ
			// between services. For example, a current handler of type T is compared with the
			// target's handler of type T.
			Service_Handler_Functions targetFunction = zcService.getZCServiceHandlers().getServiceHandlerFunction(currentFunction.getType());
			// The target's script file comes from the matched handler's function bean.
			Long targetFileId = targetFunction.getFunctionIdBean().getFileId();
			oldContent = GenerateScript.getWorkflowString(sharedBy, targetAppID, targetFileId, "\t", false);
		}

		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());

		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Handler_Functions", "FUNCTION_ID"), componentID, 0);
		// The row is read straight through DataAccess rather than a cache; when no row is found,
		// modifiedTime stays null.
		Row handlerRow = DataAccess.get("Service_Handler_Functions", criteria).getRow("Service_Handler_Functions");

		if(handlerRow != null) {
			modifiedTime = (Long) handlerRow.get("MODIFIED_DATETIME");
		}

		return PackageComponentTracker.isComponentModified(componentID, this.creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONObject customLayoutJSON = new JSONObject();
		// All HANDLER patches go in as one flat list under "Handlers", with no grouping.
		customLayoutJSON.put("children", (Collection) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.HANDLER));
		customLayoutJSON.put("header", "Handlers");
		// The node is appended to the caller's "array" output.
		JSONArray changesArray = (JSONArray) contentValues.get("array");
		changesArray.put(customLayoutJSON);	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentIds= new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();

		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		ZCServiceHandlers zcServiceHandlers = zcService.getZCServiceHandlers();
		Iterator<Service_Handler_Functions> iterator = zcServiceHandlers.getHandlerFunctions();
		while (iterator.hasNext()) {
			Service_Handler_Functions handlerFunction = iterator.next();
			
			TrackingMetaObject trackingObject = new TrackingMetaObject()
					.setComponentID(handlerFunction.getFunctionId())
					.setCreatedBy(handlerFunction.getCreatedBy())
					.setModifiedBy(handlerFunction.getModifiedBy())
					.setModifiedTime(handlerFunction.getModifiedDatetime())
					.setDisplayName(ZCPScriptConstants.ServiceHandlerType.fromValue(handlerFunction.getType()).getComponentType().getStringValue())
					.setLinkName(zcServiceHandlers.getCompleteFunctionName(handlerFunction.getFunctionId()));
					
			componentIds.add(handlerFunction.getFunctionId());
			componentsList.add(trackingObject);
		}
		
		// The ID list and the meta list are filled together, so they have equal length and
		// matching order.
		trackingIPObject.setComponentIDsList(componentIds);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}
}
