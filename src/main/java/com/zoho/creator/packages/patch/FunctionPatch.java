/*
 * Packages one user-defined script function as a patch: it renders the function's script text,
 * records the fields and same-app functions it uses, checks that those dependencies are also in
 * the package, and then adds, changes or deletes the function in the target app. Each step
 * branches on isNewPopulation between a file-based store (FilePopulationUtil,
 * ConstrainedPopulation, Custom_Workflow rows) and a table-based store (Workflow_FormComponents,
 * Task_Templates, Workflow_Templates). generate fills content, which install and postInstall read
 * later. Installing takes three calls in order: preInstall applies any rename, install writes the
 * signature with a stub body and sets newComponentId, and postInstall writes the full script
 * against that id.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.error.PatchException.ErrorCode;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built only through getInstance, because the constructor is private; the component type is always
 * FUNCTION. The state it works on (content, status, componentName, the link names, the component
 * ids, mainContext) is inherited from Patch.
 */
public class FunctionPatch extends Patch{
	private static Logger logger = Logger.getLogger(FunctionPatch.class.getName());
	private Long newWorkflowId;
	
	private FunctionPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FUNCTION, componentId);
	}

	protected static FunctionPatch getInstance(Long componentId){
		return new FunctionPatch(componentId);
	}

	/**
	 * Computes the name once and caches it in displayName, so later calls return the cached value
	 * even if the status changes afterwards. Deleted components take their name from PackageUtil
	 * by app id, component id and type; the others read it from the application, using the
	 * complete function name on new population and the workflow name otherwise.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null){
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId, getComponentType());
				return displayName;
			}
			if(BusinessUtil.isNewPopulation()) {
				displayName=mainContext.getZCApplication().getCompleteFunctionName(componentId);
			} else {
				displayName = CommonUtil.getAppWorkflowName(mainContext.getZCApplication().getApplicationId(), componentId);
			}
			// replace drops every occurrence of "thisapp.", not only a leading one; for example
			// "thisapp.calc.sum" becomes "calc.sum".
			if(displayName.startsWith("thisapp.")){
				displayName = displayName.replace("thisapp.", "");
			}
		}
		return displayName;
	}

	/**
	 * Sets content to the function's script text and derives weightage from it. The file-based
	 * path finds the function's file and renders it with a tab indent, parsing the sharing user's
	 * id from a string, so a non-numeric getSharedBy value throws NumberFormatException. The
	 * table-based path joins the generated lines through GenerationUtil.
	 */
	@Override
	public void generate() throws DataAccessException, Exception {
		if(isNewPopulation)
		{
			Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);
			content = GenerateScript.getWorkflowString(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), mainContext.getApplicationId(), fileId, "\t", false);
		}
		else
		{
			GenerateWorkFlow gen = new GenerateWorkFlow();
			Vector workflowLines = gen.generateUserWorkflow(mainContext.getApplicationId(), componentId);
			StringBuffer sb = new StringBuffer();
			GenerationUtil.generateBufferFromVector(sb, workflowLines, 0);
			content = sb.toString();
		}
		// When content is null, weightage is left as it was.
		if(content != null){
			weightage = PackageConstants.PackageWeightage.FUNCTION.weightage;
			// larger scripts weigh more
			if(content.split("\r\n|\r|\n").length > PackageConstants.PackageWeightage.FUNCTION.threshold){
				weightage *= PackageConstants.PackageWeightage.FUNCTION.incrementFactor;
			}
		}
	}

	/**
	 * Deleted components only have their in-package references checked, through the inherited
	 * validateInPackageReference; every other status runs validateWorkflow.
	 */
	@Override
	public void validate() throws Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateInPackageReference();
		}else{
			validateWorkflow();
		}
	}

	/**
	 * Adds a reference patch key for each form field and each same-app function the script uses.
	 * Field keys take their type from PackageUtil.getFieldStatus and function keys use FUNCTION;
	 * adding the same key twice is left to addRefPatchKey.
	 */
	@Override
	public void fillRefPatches() throws Exception {
		if(isNewPopulation)
		{
			Long fileId = FilePopulationUtil.getFileIDForFunction(componentId);	
			for(Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId))
			{
				ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				// Keeps a field only when PackageUtil does not ignore it, its form has a non-zero
				// page id, and the form has no application id or belongs to the current app.
				if(!PackageUtil.isIgnoreField(zcrefformfield) && ((zcrefformfield.getForm().getPageId()).longValue()) != 0 && ((zcrefformfield.getForm().getApplicationId() == null) ||  (mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))))
				{
					PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
					addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
				}
			}
			for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId))
			{
				// Only functions of the current application become references; calls to functions
				// elsewhere add nothing. The app's function list is fetched again for every used
				// id.
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId))
				{
					addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),functionId));
				}
			}

		}
		else {

			// Table-based path: Workflow_FormComponents rows link this workflow id to each form
			// field it uses.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), componentId, 0));
			Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
			while(workflowFormComponents.hasNext()){
				Row workflowFormComponent = workflowFormComponents.next();
				Long formComponentId = (Long)workflowFormComponent.get("FORM_COMPONENT_ID");
				ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(!PackageUtil.isIgnoreField(zcrefformfield) && zcrefformfield.getForm().getApplicationId() == mainContext.getZCApplication().getApplicationId()){
					PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
					logger.log(Level.INFO, "Filling refpatch in function functionid : " + componentId + packageComponentType.getIntValue() + "::" + zcrefformfield.getFormComponentId());
					addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), zcrefformfield.getFormComponentId()));
				}
			}
			// Task_Templates rows owned by this workflow are joined to Workflow_Task on
			// TASK_TEMPLATE_ID; the WORKFLOW_TEMPLATE_ID of the matching Workflow_Task row is the
			// function that task points at.
			SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1));
			query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), componentId, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			Iterator<Row> taskRows = dobj.getRows("Task_Templates");
			while(taskRows.hasNext()){
				Row taskRow = taskRows.next();
				Row row = dobj.getRow("Workflow_Task",new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long)taskRow.get("TASK_TEMPLATE_ID"), 0));
				// A task with no matching Workflow_Task row in the result adds no reference.
				if(row != null){
					Long workflowTemplateId = (Long)row.get("WORKFLOW_TEMPLATE_ID");
					if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId))
					{
						addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),workflowTemplateId));
					}
				}
			}
		}
	}

	/**
	 * Applies a pending rename before install, so install reads the current name from
	 * componentName. For a deleted component it then renames the function to its name plus
	 * "#Deleted"; componentName must be refreshed first because updateLinkName takes the old name
	 * from componentName, not from oldLinkName.
	 */
	@Override
	public void preInstall() throws Exception {
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated){
			componentName = newLinkName;
		}
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			// Example: componentName "lib.sum" gives oldLinkName "lib.sum" and newLinkName
			// "lib.sum#Deleted"; the two always differ and status is DELETED, so updateLinkName
			// renames here and leaves newLinkName, and then componentName, as "lib.sum#Deleted".
			oldLinkName = componentName;
			newLinkName = componentName+"#Deleted";
			updateLinkName();
			componentName = newLinkName;
		}
	}

	/**
	 * Applies the package change to the target app, choosing by status: ADDED and MODIFIED write
	 * the function, DELETED removes it, and any other status does nothing. The lookup of
	 * zcfunction is by the target app id and is used only on the table-based path.
	 */
	@Override
	public void install() throws Exception {
		ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(mainContext.getAppDetails().getAppId());

		AppDetails appDetails = mainContext.getAppDetails();
		String functionName = componentName;
		String nameSpace = "";
		// Splits at the last dot: "lib.util.sum" gives nameSpace "lib.util" and functionName
		// "sum"; a name without a dot keeps an empty namespace.
		if(functionName.indexOf(".") != -1)
		{
			nameSpace = functionName.substring(0,functionName.lastIndexOf("."));
			functionName = functionName.substring(functionName.lastIndexOf(".")+1);
		}
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
			// install only the signature with a stub body returning a default of the declared type;
			// the full script is populated in postInstall
			int index = this.content.indexOf(")");
			String returnValue = "";
			String funcType = this.content.substring(0,this.content.indexOf(" ")).trim();
			switch(funcType){
			case "string":
				returnValue = "return \"dummy_text\";";
				break;
			case "int":
				returnValue = "return 1;";
				break;
			case "float":
				returnValue = "return 1.0;";
				break;
			case "bool":
				returnValue = "return true;";
				break;
			case "date":
				returnValue = "return zoho.currentdate;";
				break;
			case "list":
				returnValue = "return List();";
				break;
			case "map":
				returnValue = "return Map();";
				break;
			case "void":
				returnValue = "";
				break;
			case "collection":
				returnValue = "return Collection();";
				break;
			}
			String content = this.content.substring(0,index+1) + "{"+returnValue+"}";
			// The client address is the context's stored IP for scheduled runs and the HTTP
			// request's remote address otherwise.
			CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr(),mainContext.getLoginUserZuid());
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setScript(content);
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setIpAddress(populateRequest.getIpAddress());
			// The patch's workflow modified time is passed on only when it is set.
			if (getWorkflowModifiedTime()!=null)
			    wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
			// MODIFIED updates the existing function. On the file-based path its id is found by
			// name and namespace; when no row matches, the workflow and function ids stay unset
			// and populateFunctionToFile runs without them.
			if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				wfBean.setUpdate(true);
				if(isNewPopulation)
				{
					Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
					if(cusWorkflowRow != null)
					{
						wfBean.setWorkflowID(cusWorkflowRow.getFunctionId());
						wfBean.setFunctionID(cusWorkflowRow.getFunctionId());
					}
					wfBean.setIsNewPopulation(true);
					newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean,populateRequest);
				}
				else
				{
					// Table-based path looks up the existing workflow id by namespace and name and
					// passes it in; the "workflowid" returned by the populate call then replaces
					// newComponentId.
					newComponentId = zcfunction.getWorkflowId(nameSpace, functionName);
					wfBean.setWorkflowID(newComponentId);
					newComponentId = (Long)DelugePopulationUtil.populateUserDefinedFunction(wfBean, false, mainContext.getTreeWalker(wfBean)).get("workflowid");
				}
			}
			else{
				// ADDED creates a new function, so update is off and the workflow id is -1; the
				// populate call returns the new id.
				wfBean.setUpdate(false);
				wfBean.setWorkflowID(Long.valueOf(-1));
				if(isNewPopulation)
				{
					newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean,populateRequest);
				}
				else{
					Hashtable returnHash = DelugePopulationUtil.populateUserDefinedFunction(wfBean, true, mainContext.getTreeWalker(wfBean));
					newComponentId = (Long)returnHash.get("workflowid");
				}
			}
			// The key joins namespace and name with "#", for example "lib.util#sum"; a function
			// with no namespace is keyed "#sum".
			appDetails.addFunctionId(nameSpace+"#"+functionName, newComponentId);
		}else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			// For deletes, the file-based path uses function id 0 when no row matches the name,
			// and that 0 is what reaches deleteFunction and oldComponentId.
			if(isNewPopulation)
			{
				Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
				Long functionId = Long.valueOf(0);
				if(cusWorkflowRow != null)
				{
					functionId = cusWorkflowRow.getFunctionId();
				}
				DelugePopulationUtil.deleteFunction(functionId,mainContext.getAdminUser().getZuid(), appDetails.getAppId());
				oldComponentId = functionId;
			}
			else
			{
				// Table-based delete resolves the workflow id by name, keeps it in oldComponentId
				// and deletes it through the ZohoCreatorBean looked up by name.
				oldComponentId = (zcfunction.getWorkflowId(nameSpace, functionName));
				((ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean")).deleteUserWorkflow(appDetails.getAppId(), zcfunction.getWorkflowId(nameSpace, functionName));
			}
			// Removes the same "namespace#name" key that the add branch writes.
			appDetails.deleteFunctionId(nameSpace+"#"+functionName);
		}
	}

	/**
	 * Renames the existing function from componentName to newLinkName and returns true, or changes
	 * nothing and returns false. It acts only for MODIFIED or DELETED components whose oldLinkName
	 * and newLinkName are both set and differ; the comparison uses those two fields, while the
	 * current name comes from componentName.
	 */
	public boolean updateLinkName() throws Exception {
		if(((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName != null) && !oldLinkName.equals(newLinkName)){
			String oldFunctionName = componentName;
			String oldNameSpace = "";
			if(oldFunctionName.indexOf(".") != -1)
			{
				oldNameSpace = oldFunctionName.substring(0,oldFunctionName.lastIndexOf("."));
				oldFunctionName = oldFunctionName.substring(oldFunctionName.lastIndexOf(".")+1);
			}

			String newFunctionName = newLinkName;
			String newNameSpace = "";
			if(newFunctionName.indexOf(".") != -1)
			{
				newNameSpace = newFunctionName.substring(0,newFunctionName.lastIndexOf("."));
				newFunctionName = newFunctionName.substring(newFunctionName.lastIndexOf(".")+1);
			}

			// File-based store: the Custom_Workflow row found by the old name and namespace gets
			// the new FUNCTION_NAME plus the modification time and the login user's id; only the
			// name column is written, not the namespace.
			if(isNewPopulation)
			{
				Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(oldFunctionName, oldNameSpace);
				Long functionId = cusWorkflowRow.getFunctionId();
				UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
				updateQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
				updateQuery.setUpdateColumn("FUNCTION_NAME", newFunctionName);
				updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
				updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			else
			{
				// Table-based store: only WORKFLOW_NAME changes on the Workflow_Templates row
				// whose id matches the old namespace and name.
				ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(mainContext.getAppDetails().getAppId());
				Long functionId = zcfunction.getWorkflowId(oldNameSpace, oldFunctionName);
				UpdateQuery updateQuery = new UpdateQueryImpl("Workflow_Templates");
				updateQuery.setCriteria(new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), functionId, 0));
				updateQuery.setUpdateColumn("WORKFLOW_NAME", newFunctionName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			// The namespace is kept from the old name: renaming "lib.sum" to "x.total" leaves
			// newLinkName as "lib.total", which preInstall then copies into componentName.
			newLinkName = oldNameSpace+"."+newFunctionName;
			return true;
		}
		return false;
	}

	private String renameLink(String nameSpace, String functionName, Long appId, int count) throws Exception{
		String newFunctionName = functionName + count;
		if(mainContext.getAppDetails().getFunctionId(nameSpace + "#" + newFunctionName) != null){
			count++;
			newFunctionName = renameLink(nameSpace, functionName, appId, count);
		}
		return newFunctionName;
	}

	private void validateLinkNames() throws PatchException{

	}

	/**
	 * Throws DEPENDENT_COMPONENT_NOT_FOUND for the first used dependency that
	 * mainContext.hasPatchKey does not find. SANDBOX packages need each used field, DEVELOPER
	 * packages need each form those fields belong to, and every package needs each used function
	 * of the current app. When includedByPatch is set, that patch is reported as the includer
	 * instead of this one.
	 */
	private void validateWorkflow() throws PatchException {
		try {
			if(isNewPopulation){
				// File-based path: the used fields and functions come from the function's file,
				// found through its function row.
				Long fileId = mainContext.getZCApplication().getAppWorkflowDetails().getFunctionRow(componentId).getFileId();
				// Maps each form id, as a string, to the ids of its used fields; the DEVELOPER
				// check reads only the keys.
				JSONObject formFieldJson = new JSONObject();
				for(Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)){
					ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId = zcformfield.getFormId();
					if(!PackageUtil.isIgnoreField(zcformfield) && ((zcformfield.getForm().getPageId()).longValue()) != 0 && ((zcformfield.getForm().getApplicationId() == null || (mainContext.getApplicationId().equals(zcformfield.getForm().getApplicationId()))))){
						JSONArray formComponents;
						if(formFieldJson.has(formId.toString())){
							formComponents = formFieldJson.getJSONArray(formId.toString());
						}else{
							formComponents = new JSONArray();
						}
						formComponents.put(formComponentId);
						formFieldJson.put(formId.toString(), formComponents);
						if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)){
							if(!PackageUtil.isIgnoreField(zcformfield) && ((zcformfield.getForm().getPageId()).longValue()) != 0){
								PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
								boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(),formComponentId);
								if(!isFieldAvailable){
									Long includedBy = componentId;
									Integer includedByType = getComponentType();
									PackageComponentStatus includedByStatus = status;
									if(includedByPatch != null){
										includedBy = includedByPatch.componentId;
										includedByType = includedByPatch.getComponentType();
										includedByStatus = includedByPatch.status;
									}
									throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(packagecompType.getIntValue())
									.setComponentId(formComponentId)
									.setIncludedBy(includedBy)
									.setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
								}
							}
						}
					}
				}
				if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)){
					Iterator<String> formIds = formFieldJson.keys();
					while(formIds.hasNext()){
						Long formId = Long.parseLong(formIds.next());
						if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)){
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null){
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(PackageComponentType.FORM.getIntValue())
							.setComponentId(formId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
						}
					}
				}
				// A function missing from the package fails only if it belongs to the current app;
				// missing functions of other apps pass.
				for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)){
					if(!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(),functionId)){
						if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)){
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null){
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(PackageComponentType.FUNCTION.getIntValue())
							.setComponentId(functionId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
						}
					}
				}
			}
			else{


				// Table-based path: the used fields come from this workflow's
				// Workflow_FormComponents rows.
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents", new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), componentId, 0));
				Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");

				JSONObject formFieldJson = new JSONObject();
				while(workflowFormComponents.hasNext()){
					Row workflowFormComponent = workflowFormComponents.next();
					Long formComponentId = (Long)workflowFormComponent.get("FORM_COMPONENT_ID");
					ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId = zcformfield.getFormId();
					JSONArray formComponents;
					if(formFieldJson.has(formId.toString())){
						formComponents = formFieldJson.getJSONArray(formId.toString());
					}else{
						formComponents = new JSONArray();
					}
					// Unlike the file-based path, the form of every used field is recorded, even
					// when the field itself is filtered out; that form then has an empty array,
					// but the DEVELOPER check still requires it.
					if(!PackageUtil.isIgnoreField(zcformfield) && ((zcformfield.getForm().getPageId()).longValue()) != 0)
					{
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId.toString(), formComponents);
					if(mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)){
						if(!PackageUtil.isIgnoreField(zcformfield) && ((zcformfield.getForm().getPageId()).longValue()) != 0){
							PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(),formComponentId);
							if(!isFieldAvailable){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
								.setComponentType(packagecompType.getIntValue())
								.setComponentId(formComponentId)
								.setIncludedBy(includedBy)
								.setIncludedByType(includedByType)
								.setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
				if(mainContext.getPackageCreationType().equals(PackageCreationType.DEVELOPER)){
					Iterator<String> formIds = formFieldJson.keys();
					while(formIds.hasNext()){
						Long formId = Long.parseLong(formIds.next());
						if(!mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId)){
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null){
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(PackageComponentType.FORM.getIntValue())
							.setComponentId(formId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
						}
					}
				}
				// Functions reached through this workflow's tasks, found by the same join as in
				// fillRefPatches, must be in the package when they belong to the current app.
				SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[]{"TASK_TEMPLATE_ID"}, new String[]{"TASK_TEMPLATE_ID"}, 1));
				query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), componentId, 0));
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskRows = dobj.getRows("Task_Templates");
				while(taskRows.hasNext()){
					Row taskRow = taskRows.next();
					Row row = dobj.getRow("Workflow_Task",new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long)taskRow.get("TASK_TEMPLATE_ID"), 0));
					if(row != null){
						Long workflowTemplateId = (Long)row.get("WORKFLOW_TEMPLATE_ID");
						if(!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(),workflowTemplateId)){
							if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
								.setComponentType(PackageComponentType.FUNCTION.getIntValue())
								.setComponentId(workflowTemplateId)
								.setIncludedBy(includedBy)
								.setIncludedByType(includedByType)
								.setIncludedByStatus(includedByStatus);
							}
						}
					}
				}

				// Functions called from expressions are read from WorkFlow_Expr_In_Workflow rows
				// whose CALLING_WORKFLOW_ID is this function, using FUNC_WORKFLOW_ID;
				// fillRefPatches does not read this table.
				SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
				query1.addSelectColumn(new Column(null, "*"));
				query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow", "CALLING_WORKFLOW_ID"), componentId, 0));
				DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
				Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
				while(rows.hasNext()){
					Row row = rows.next();
					if(row != null){
						Long workflowTemplateId = (Long)row.get("FUNC_WORKFLOW_ID");
						if(!mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(),workflowTemplateId)){
							if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
								.setComponentType(PackageComponentType.FUNCTION.getIntValue())
								.setComponentId(workflowTemplateId)
								.setIncludedBy(includedBy)
								.setIncludedByType(includedByType)
								.setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
			}
		} catch (PatchException pe){
			// PatchException is caught before the broader handlers and rethrown as is, so
			// dependency errors keep their component details instead of becoming INTERNAL_ERROR.
			throw pe;
		}catch (DataAccessException dae){
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		} catch(MissingMetaObjectException mmoe){
			// Any missing metadata object is reported as FORM_NOT_FOUND; every other failure drops
			// its cause and becomes INTERNAL_ERROR.
			throw new PatchException(ErrorCode.FORM_NOT_FOUND);
		} catch (Exception e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}
	}


	/**
	 * Writes the full script from content over the stub that install wrote, as an update of the
	 * function whose id install left in newComponentId. It builds the same request and bean as
	 * install, with the app link name taken from AppDetails.
	 */
	@Override
	public void postInstall() throws Exception {
		CreatorRequest populateRequest = new CreatorRequest(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr(),mainContext.getLoginUserZuid());
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(newComponentId);
		wfBean.setScript(content);
		wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		wfBean.setUpdate(true);
		Long componentId = null;
		// The file-based path always overwrites newComponentId with the populate result; the
		// table-based path keeps the result in a local that hides the componentId field and copies
		// it to newComponentId only for ADDED or MODIFIED.
		if(isNewPopulation)
		{
			wfBean.setFunctionID(newComponentId);		
			wfBean.setIsNewPopulation(true);
			newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean,populateRequest);
		}
		else{
			componentId = (Long)DelugePopulationUtil.populateUserDefinedFunction(wfBean, false, mainContext.getTreeWalker(wfBean)).get("workflowid");
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				newComponentId = componentId;
			}
		}

	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

}
