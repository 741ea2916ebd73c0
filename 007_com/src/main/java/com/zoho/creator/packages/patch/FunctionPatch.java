/*
 * Packages one Deluge function and replays it in a target application. generate() renders the
 * function's script into content and sets its weightage from the line count. fillRefPatches() and
 * validate() look up, from the same script file, the form fields and current-app functions it
 * uses, either recording them as references or requiring them in the package. Installation is
 * split across three calls that share componentName, oldLinkName/newLinkName, content and
 * newComponentId. preInstall() renames, install() creates or updates the function with a stub
 * body, and postInstall() writes the full script against the id that install() stored.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionPatch extends Patch{
	
	private static Logger logger = Logger.getLogger(FunctionPatch.class.getName());
	private Long newWorkflowId;
	private FunctionPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FUNCTION, componentId);
	}
	
	/**
	 * Factory used instead of the private constructor; each call returns a new patch for the given
	 * function component id.
	 */
	protected static FunctionPatch getInstance (Long componentId) {
		return new FunctionPatch(componentId);
	}
	
	/**
	 * Computed once and cached in displayName. A live function shows its complete name with
	 * "thisapp." removed, e.g. "thisapp.utils.calc" becomes "utils.calc". A deleted one gets its
	 * name from PackageUtil, since the function can no longer be looked up.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());	
			} else {
				displayName = mainContext.getZCApplication().getCompleteFunctionName(componentId);
				if(displayName.startsWith("thisapp.")) {
					displayName = displayName.replace("thisapp.", "");
				}
			}
		}
		return displayName;
	}
	
	/**
	 * The script is rendered with a tab as indent. weightage is set only when content is non-null;
	 * it starts at the function base value and is multiplied by incrementFactor once when the
	 * split line count exceeds threshold.
	 */
	@Override
	public void generate() throws DataAccessException, Exception {
		Long fileId = DelugeScriptIDHandler.getFileIDForFunction(componentId);
		content = GenerateScript.getWorkflowString(Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(), fileId, "	", false);
		
		if(content != null) {
			weightage = PackageConstants.PackageWeightage.FUNCTION.weightage;
			if(content.split("\r|\n|\r\n").length > PackageConstants.PackageWeightage.FUNCTION.threshold)
				weightage *= PackageConstants.PackageWeightage.FUNCTION.incrementFactor;
		}
	}
	
	/**
	 * A deleted function has no script to inspect, so only its references inside the package are
	 * checked; otherwise its dependencies are validated.
	 */
	@Override
	public void validate() throws Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateInPackageReference();
		} else {
			validateWorkflow();
		}
	}
	
	/**
	 * Field references follow the same filters as validateWorkflow(). A field is skipped when
	 * PackageUtil ignores it, when its form is inline, or when its form belongs to another
	 * application; a null application id is kept. The patch type of each kept field comes from
	 * PackageUtil.getFieldStatus.
	 */
	public void fillRefPatches() throws Exception {
		Long fileId = DelugeScriptIDHandler.getFileIDForFunction(componentId);
		for(Long formComponentId : DelugeScriptIDHandler.getUsedFormCompIDBasedOnFileID(fileId)) {
			ZCFormField zcrefformfield = (ZCFormField) (MetaManagerBeanImpl.getInstance().getFormField(formComponentId));
			if(PackageUtil.isIgnoreField(zcrefformfield) || FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))) {
				continue;
			}
			
			if(!(zcrefformfield.getForm().getApplicationId() == null || mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))) {
				continue;
			}
			
			PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
			addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
		}
		// Only functions of the current application become references; calls to functions outside
		// it are left out.
		for(Long functionId : DelugeScriptIDHandler.getUsedFunctionBasedOnFileID(fileId)) {
			if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
				addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId));
			}
		}
		
	}
	
	public void fillPatchVariables() throws Exception {
	}
	
	/**
	 * Order matters. The first updateLinkName() applies a pending rename, so the delete step below
	 * starts from the already renamed name.
	 */
	@Override
	public void preInstall() throws Exception {
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated) {
			componentName = newLinkName;
		}
		// A deleted function is renamed rather than left as is. For example, "ns.calc" becomes
		// FUNCTION_NAME "calc#Deleted", and componentName becomes "ns.calc#Deleted".
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			oldLinkName = componentName;
			newLinkName = componentName + "#Deleted";
			updateLinkName();
			componentName = newLinkName;
		}
	}
	
	@Override
	public void install() throws Exception {
		MetaManagerBeanImpl.getInstance().getFunctionByAppID(mainContext.getAppDetails().getAppId());
		AppDetails appDetails = mainContext.getAppDetails();
		// Split at the last dot, e.g. "a.b.calc" gives namespace "a.b" and name "calc"; a name
		// without a dot keeps an empty namespace.
		String functionName = componentName;
		String nameSpace = "";
		if (functionName.indexOf(".") != -1) {
			nameSpace = functionName.substring(0, functionName.lastIndexOf("."));
			functionName = functionName.substring(functionName.lastIndexOf(".")+1);
		}
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED) 
				|| (status.equals(PackageConstants.PackageComponentStatus.MODIFIED))) {
			
			// Only the signature up to the first ")" is kept, and a typed dummy return is added.
			// For example, "int add(int a, int b) {...}" becomes "int add(int a, int b){return
			// 1;}". The real body is written in postInstall(). content must contain a space,
			// because the return type is read from the text before the first one.
			int index = this.content.indexOf(")");
			String returnValue = "";
			String funcType = this.content.substring(0, this.content.indexOf(" ")).trim();
			switch(funcType) {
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
				case "collection":
					returnValue = "return Collection();";
					break;
				// Any other return type, such as void, gets an empty body "{}".
				default:
					break;
			}
			String content = this.content.substring(0,index+1) + "{" + returnValue + "}";
			// Scheduled runs have no HTTP request, so the IP address comes from the context
			// instead of the request's remote address.
			CreatorRequest populateRequest = new CreatorRequest((mainContext.isSchedule()?mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr()), mainContext.getLoginUserZuid());
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setScript(content);
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setLoginZUID(populateRequest.getLoginZUID());
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setIpAddress(populateRequest.getIpAddress());
			if(getWorkflowModifiedTime() != null) {
				wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
			}
			// An update must target the existing row, found by name and namespace. If no row is
			// found, the workflow and function ids stay unset on the bean.
			if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				wfBean.setUpdate(true);
				Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
				if (cusWorkflowRow != null) {
					wfBean.setWorkflowID(cusWorkflowRow.getFunctionId());
					wfBean.setFunctionID(cusWorkflowRow.getFunctionId());
				}
				newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
			} else {
				wfBean.setUpdate(false);
				// -1 as workflow id goes with setUpdate(false) for a new function.
				wfBean.setWorkflowID(new Long(-1));
				newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
			}
			// The key has the form "namespace#name", e.g. "a.b#calc" or "#calc" without a
			// namespace. deleteFunctionId() below and the other lookups of functions in AppDetails
			// use the same form.
			appDetails.addFunctionId((nameSpace + "#" + functionName), newComponentId);
		} else if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// If the row is missing, the id passed to deleteFunction stays 0; that id is also kept
			// as oldComponentId.
			Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(functionName, nameSpace);
			Long functionId = 0L;
			if (cusWorkflowRow != null) {
				functionId = cusWorkflowRow.getFunctionId();
			}
			DelugePopulationUtil.deleteFunction(functionId, mainContext.getAdminUser().getZuid(), appDetails.getAppId());
			oldComponentId = functionId;
			appDetails.deleteFunctionId(nameSpace + "#" + functionName);
		}
	}
	
	/**
	 * Acts only for modified or deleted patches whose old and new link names are both set and
	 * differ. The row is found by the current componentName, and only FUNCTION_NAME changes, so
	 * the namespace stays as it was. For example, componentName "ns.calc" with newLinkName
	 * "other.sum" stores "sum" and sets newLinkName to "ns.sum". Returns true so preInstall()
	 * adopts newLinkName. Without a namespace, newLinkName gets a leading dot, e.g. ".sum".
	 */
	public boolean updateLinkName() throws Exception {
		if(((status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) || (status.equals(PackageConstants.PackageComponentStatus.DELETED))) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)) {
			String oldFunctionName = componentName;
			String oldNameSpace = "";
			if (oldFunctionName.indexOf(".") != -1) {
				oldNameSpace = oldFunctionName.substring(0, oldFunctionName.lastIndexOf("."));
				oldFunctionName = oldFunctionName.substring(oldFunctionName.lastIndexOf(".")+1);
			}
			
			String newFunctionName = newLinkName;
			String newNameSpace = "";
			if (newFunctionName.indexOf(".") != -1) {
				newNameSpace = newFunctionName.substring(0, newFunctionName.lastIndexOf("."));
				newFunctionName = newFunctionName.substring(newFunctionName.lastIndexOf(".")+1);
			}
			
			Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId()).getFunctionRow(oldFunctionName, oldNameSpace);
			Long functionId = cusWorkflowRow.getFunctionId();
			// The same update also stamps the modification time and the id of the logged-in user.
			UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
			updateQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionId, 0));
			updateQuery.setUpdateColumn("FUNCTION_NAME", newFunctionName);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			newLinkName = oldNameSpace+ "." +newFunctionName;
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the stub from install() with the full script, as an update of the function whose id
	 * install() left in newComponentId. newComponentId is then replaced by the id this call
	 * returns.
	 */
	@Override
	public void postInstall() throws Exception {
		CreatorRequest populateRequest = new CreatorRequest((mainContext.isSchedule()?mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr()), mainContext.getLoginUserZuid());
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(newComponentId);
		wfBean.setScript(content);
		wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
		wfBean.setLoginZUID(populateRequest.getLoginZUID());
		wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		wfBean.setUpdate(true);
		Long componentId = null;
		wfBean.setFunctionID(newComponentId);
		newComponentId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
	}
	
	private String renameLink(String nameSpace, String functionName, Long appId, int count) throws Exception {
		String newFunctionName = functionName + count;
		if(mainContext.getAppDetails().getFunctionId(nameSpace + "#" + newFunctionName) != null) {
			count++;
			newFunctionName = renameLink(nameSpace, functionName, appId, count);
		}
		return newFunctionName;
	}
	
	private void validateLinkNames() throws PatchException {
		
	}
	
	/**
	 * Script dependencies are checked against the patches already in the context. The first
	 * missing one raises DEPENDENT_COMPONENT_NOT_FOUND.
	 */
	private void validateWorkflow() throws PatchException {
		try {
			Long fileId = mainContext.getZCApplication().getAppWorkflowDetails().getFunctionRow(componentId).getFileId();
			ZCFormField zcformfield;
			Long formId;
			JSONObject formFieldJson = new JSONObject();
			JSONArray formComponents;
			// Used fields are grouped by form id into formFieldJson, e.g. fields 11 and 12 on form
			// 5 give {"5":[11,12]}. The filters match fillRefPatches().
			for(Long fieldComponentId : DelugeScriptIDHandler.getUsedFormCompIDBasedOnFileID(fileId)) {
				zcformfield = (ZCFormField) (MetaManagerBeanImpl.getInstance().getFormField(fieldComponentId));
				formId = zcformfield.getFormId();
				if(PackageUtil.isIgnoreField(zcformfield)) {
					continue;
				}
				if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
					continue;
				}
				if(!(zcformfield.getForm().getApplicationId() == null || mainContext.getApplicationId() .equals(zcformfield.getForm().getApplicationId()))) {
					continue;
				}
				
				if (formFieldJson.has(formId.toString())) {
					formComponents = formFieldJson.getJSONArray(formId.toString());
				} else {
					formComponents = new JSONArray();
				}
				formComponents.put(fieldComponentId);
				formFieldJson.put(formId.toString(), formComponents);
				// Sandbox packages require each used field to be in the package itself.
				if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX) && !PackageUtil.isIgnoreField(zcformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcformfield.getForm()))) {
					PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
					boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), fieldComponentId);
					if(!isFieldAvailable) {
						Long includedBy = this.componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						// The error names the patch that pulled this function in when there is
						// one, so the report points at the component the user chose.
						if(this.includedByPatch != null) {
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
						.setComponentType(packagecompType.getIntValue()).setComponentId(fieldComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						
					}
				}
			}
			
			// Developer packages are checked per form rather than per field: every form that has a
			// used field must be in the package.
			if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER)) {
				Iterator<String> formIds = formFieldJson.keys();
				while(formIds.hasNext()) {
					formId = Long.parseLong(formIds.next());
					if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId) ) {
						Long includedBy = this.componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if(this.includedByPatch != null) {
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
						.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
			
		
			// A called function passes if it is already in the package or belongs to another
			// application; any other function fails.
			for(Long refFunctionId : DelugeScriptIDHandler.getUsedFunctionBasedOnFileID(fileId)) {
				if(mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), refFunctionId)) {
					continue;
				}
				if(!PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(refFunctionId)) {
					continue;
				}
				Long includedBy = this.componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
				if(this.includedByPatch != null) {
					includedBy = this.includedByPatch.componentId;
					includedByType = this.includedByPatch.getComponentType();
					includedByStatus = this.includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
				.setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(refFunctionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
		catch(PatchException pe) {
			throw pe;
		}
		catch(DataAccessException dae) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
		catch(MissingMetaObjectException mmoe) {
			throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
		}
		catch(Exception e) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}
	
}
