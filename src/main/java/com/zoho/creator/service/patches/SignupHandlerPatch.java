/*
 * Exports and installs a service's sign-up handler function as Deluge script text. generate
 * renders the function's file to script. install extracts the optional namespace and the function
 * name from that text, then populates the script into a function file as the service's sign-up
 * handler, as an update when a handler of that name already exists. fillDependency lists the
 * function ids recorded in Workflow_In_Function for the handler's file as reflective FUNCTION
 * components.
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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;

public class SignupHandlerPatch {

    private SignupHandlerPatch() {

    }

    /**
     * componentId is a function id. Its file id is resolved first, and the script is rendered with
     * tab indentation for the current space.
     */
    public static String generate(Long appId, Long componentId) throws Exception {
        Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
        return GenerateScript.getWorkflowString(AppCreatorUtil.getZohoSpaceId(), appId, fileId, "\t", false);
    }

    public static void install(Long appId, String content) throws Exception {
        Long scopeId = AppCreatorUtil.getZohoSpaceId();
        if (!PlatformUtil.isPlatformClientAccount(scopeId)) {
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
            AppDetails appDetails = new AppDetails(zcapp);
            // The name is taken from after the first space up to the first '(', so content must
            // begin with a word such as a return type. For example, "void ns.onSignup(map m)"
            // gives "ns.onSignup" after trimming.
            String functionName = content.substring(content.indexOf(' '), content.indexOf('('));
            functionName = functionName.trim();
            String nameSpace = "";
            // A dotted name splits at its last dot, so "a.b.onSignup" gives namespace "a.b" and
            // name "onSignup". Without a dot, the namespace stays empty.
            if (functionName.indexOf('.') != -1) {
                nameSpace = functionName.substring(0, functionName.lastIndexOf('.'));
                functionName = functionName.substring(functionName.lastIndexOf('.') + 1);
            }
            // Whether a handler with this name and namespace already exists decides below whether
            // the bean updates or creates.
            boolean isHandlerExist = DelugeUtil.isServiceHandlerFunctionExist(appId, functionName, nameSpace);
            CreatorRequest populateRequest = new CreatorRequest(null, null);

            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setScript(content);
            wfBean.setHandlerFunction(true);
            wfBean.setWorkflowTypeAsInt(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());
            wfBean.setAppLinkName(zcapp.getApplicationLinkName());
            wfBean.setOwnerZUID(scopeId);

            ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appId);
            // The service's existing SIGNUP_HANDLER entry supplies the function id. The workflow
            // id is that same id for an update and -1 for a new function.
            Service_Handler_Functions signupHandler = zcservice.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());
            wfBean.setFunctionID(signupHandler.getFunctionId());
            wfBean.setUpdate(isHandlerExist);
            wfBean.setWorkflowID(isHandlerExist ? signupHandler.getFunctionId().longValue() : -1L);

            Long newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
            // The populated function's id is recorded under namespace#name, such as
            // "a.b#onSignup", or "#onSignup" when there is no namespace.
            appDetails.addFunctionId(nameSpace + "#" + functionName, newComponentId);
        }
    }

	/**
	 * Queries every Workflow_In_Function row of the handler's file and collects their FUNCTION_ID
	 * values. Nothing is added when the file has no rows.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		Long fileId = FilePopulationUtil.getFileIDForFunction(dependencyHolderObj.getComponentId());
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_In_Function"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = ZCCriteria.get(new Column("Workflow_In_Function","FILE_ID"), fileId, 0);
		sq.setCriteria(crit);
		DataObject obj = PopulationUtil.getPersistence().get(sq);

		Iterator<Row> rows = obj.getRows("Workflow_In_Function");
		List<Row> functionRows = IteratorUtils.toList(rows);
		if (!functionRows.isEmpty()) {
			List<Long> fucntionIds = functionRows.stream().map(functionRow -> (Long)functionRow.get("FUNCTION_ID")).collect(Collectors.toList());
			dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), PackageConstants.CreatorComponentType.FUNCTION, fucntionIds);
		}
	}

}
