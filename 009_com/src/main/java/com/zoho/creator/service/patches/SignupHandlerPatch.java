/*
 * Handles one application's signup handler function. generate maps a component id to its function
 * file and renders that file's workflow script. install parses a script's function name and writes
 * the script into an application as its signup handler, either as an update or as a new function.
 * fillDependency maps a component id to its function file the same way, then records the functions
 * linked to that file as dependencies. install does nothing for platform client accounts.
 */
package com.zoho.creator.service.patches;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;

public class SignupHandlerPatch {

	private SignupHandlerPatch() {
	}
	
	/**
	 * Resolves the component's function file id, then renders that file's workflow script for the
	 * current space, indenting nested lines with a tab.
	 */
	public static String generate(Long appId, Long componentId) throws DataAccessException {
		Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
		return GenerateScript.getWorkflowString(AppCreatorUtil.getZohoSpaceId(), appId, fileId, "\t", false);
	}
	
	/**
	 * The script is stored as the service's SIGNUP_HANDLER. If a handler function with the parsed
	 * name and namespace already exists, it is updated in place; otherwise a new one is created.
	 * The resulting component id is then registered with the application's details.
	 */
	public static void install(Long appId, String content) throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		if(!PlatformUtil.isPlatformClientAccount(scopeId)) {
			ZCApplication zcapp = ((MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance()).getApplication(appId);
			AppDetails appDetails = new AppDetails(zcapp);
			// The name runs from the first space up to the first '(' and is then trimmed, so "map
			// app.signup(map data)" gives "app.signup". A script with no space or no '(' makes
			// substring throw StringIndexOutOfBoundsException.
			String functionName  = content.substring(content.indexOf(' '), content.indexOf('(')).trim();
			String nameSpace = "";
			// The split happens at the last dot, so "a.b.fn" gives namespace "a.b" and name "fn".
			// An undotted name keeps the empty namespace.
			if (functionName.indexOf('.') != -1) {
				nameSpace = functionName.substring(0, functionName.lastIndexOf('.'));
				functionName = functionName.substring(functionName.lastIndexOf('.') + 1);
			}
			boolean isHandlerExist = DelugeUtil.isServiceHandlerFunctionExist(appId, functionName, nameSpace);
			
			CreatorRequest populateRequest = new CreatorRequest((String) null, null);

			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setScript(content);
			wfBean.setHandlerFunction(true);
			wfBean.setWorkflowTypeAsInt(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());
			wfBean.setAppLinkName(zcapp.getApplicationLinkName());
			wfBean.setOwnerZUID(scopeId);
			ZCService zcservice = ((MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance()).getService(appId);
			// The function id comes from the service's registered SIGNUP_HANDLER entry even when
			// no handler function exists yet. A null entry makes the next line throw
			// NullPointerException.
			Service_Handler_Functions signupHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());
			wfBean.setFunctionID(signupHandler.getFunctionId());
			wfBean.setUpdate(isHandlerExist);
			// An update reuses the existing handler's function id as the workflow id, while -1 is
			// passed when a new function is being created.
			wfBean.setWorkflowID(isHandlerExist ? signupHandler.getFunctionId() : -1);

			Long newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
			// The key joins namespace and name with '#', so an undotted "signup" is registered as
			// "#signup".
			appDetails.addFunctionId(nameSpace+"#"+functionName, newComponentId);
		}
	}

	/**
	 * Loads every Workflow_In_Function row whose FILE_ID is the component's file and adds their
	 * FUNCTION_ID values to the holder as FUNCTION components of the holder's application. When no
	 * rows match, the holder is left unchanged.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long fileId = FilePopulationUtil.getFileIDForFunction(dependencyHolderObj.getComponentId());
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_In_Function"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = CDACriteria.get(new Column("Workflow_In_Function", "FILE_ID"), fileId, 0);
		sq.setCriteria(crit);
		DataObject obj = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> rows = obj.getRows("Workflow_In_Function");
		List<Row> functionRows  = IteratorUtils.toList(rows);
		if (!functionRows.isEmpty()) {
			// Keeps one id per row in row order, so a function linked twice is listed twice.
			List<Long> fucntionIds  = functionRows.stream().map(functionRow -> (Long)functionRow.get("FUNCTION_ID")).collect(Collectors.toList());
			dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), PackageConstants.PackageComponentTypes.FUNCTION, fucntionIds);
		}
	}
	
}
