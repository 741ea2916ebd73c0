/*
 * Recomputes the formula fields and dynamic lookup filters of a subform for one submitted row, and
 * sends the results back as a JSON list of client tasks. execute resolves the application, form,
 * subform field and changed subform field. setWorkFlowTemplateHash then copies the row's submitted
 * values into a hashtable of template variables keyed by field label. Every evaluation in the loop
 * over the subform's fields reads that one hashtable, and each result is queued on the
 * ClientTaskHolder of one ClientInterfaceImpl, which is written out once at the end.
 * BusinessUtil.isNewPopulation() chooses between evaluating script files by file id and running
 * workflows by workflow id.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteriaService;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts action whose execute handles every request itself instead of dispatching by method
 * parameter, writes its JSON straight to the response and returns a null forward.
 */
public class NewCalculateFormula extends DispatchAction
{

	private static final Logger LOGGER = Logger.getLogger(NewCalculateFormula.class.getName());
	@Override
	public ActionForward execute(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) throws ServletException, IOException, DataAccessException
	{
		// Any exception during resolution or evaluation is logged and null is returned; no error
		// status is set here.
		try
		{
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(httpservletrequest);
			// A missing parameter means id-based lookup; parseBoolean gives true only for "true"
			// in any letter case.
			Boolean linkNameBased = httpservletrequest.getParameter("linkNameBased") != null ? Boolean.parseBoolean(httpservletrequest.getParameter("linkNameBased")) : Boolean.FALSE.booleanValue();
			ZCApplication zcApp = null;
			ZCForm  zcForm  = null;
			ZCFormField zcFormField = null;
			ZCFormField zcSubFormField = null;
			ZCForm zcSubForm = null;  
			// Link-name mode: the subform is the field's referenced form only when the field is a
			// subform, and subformFieldName is looked up inside that subform.
			if (linkNameBased)
			{
				zcApp 	  = MetaManagerBeanImpl.getInstance().getApplication(httpservletrequest.getParameter("appLinkName"));
				zcForm    = zcApp.getForm(httpservletrequest.getParameter("formLinkName"));
				zcFormField = StringUtils.isBlank(httpservletrequest.getParameter("fieldName")) ? null : zcForm.getFormField(httpservletrequest.getParameter("fieldName"));
				zcSubForm = (zcFormField != null && zcFormField.isSubForm())?zcFormField.getRefForm():null;
				zcSubFormField = StringUtils.isBlank(httpservletrequest.getParameter("subformFieldName")) ? null : zcSubForm.getFormField(httpservletrequest.getParameter("subformFieldName"));
			}
			else
			{
				// Id mode: formid, fcid and subfcid are parsed with new Long, so a missing or
				// non-numeric value throws NumberFormatException, which the outer catch logs.
				zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(new Long(httpservletrequest.getParameter("formid")));
				zcApp  = zcForm.getApplication();
				zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(new Long(httpservletrequest.getParameter("fcid")));
				zcSubFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(new Long(httpservletrequest.getParameter("subfcid")));
			}
			// Filled by setWorkFlowTemplateHash and read by every formula and criteria evaluation
			// below.
			Hashtable<String, Object> workflowTempHash = new Hashtable();
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(zcApp.getApplicationId(), zcForm.getFormId(), new Long(baseContext.getSharedBy()), null);
			// Uses the shared-by user's time zone; the workflow path below replaces it with the
			// application's time zone before each run.
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
			clientObject.setInvokedBy("CREATOR");
			clientObject.setHolderClass(new ClientTaskHolder());
			ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
			ClientTaskJSONConstructor clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// Must run before any evaluation, because both paths read the row values from
			// workflowTempHash.
			setWorkFlowTemplateHash(httpservletrequest, actionform, clientObject, zcFormField, workflowTempHash, zcApp, baseContext);
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			if(isNewPopulation)
			{
				HashMap systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, zcApp.getApplicationLinkName());
				JSONArray resultJSON = null;
				// Iterates the fields of the subform (the form the subform field refers to), not
				// the parent form's fields.
				Iterator<ZCFormField> fieldItr = zcFormField.getRefForm().getFormFields();
				while(fieldItr.hasNext())
				{
					ZCFormField field = fieldItr.next();
					if(field.isFormulaField() && field.isFormulaVisible())
					{
						Long fileID = field.getFormScriptWorkflowEntity().getFileId();
						Resultant currentResultant = com.zoho.creator.deluge.execute.CalculateFormula.calculateFormulaWithWfTempVars(zcApp, field.getForm(), systemProps, workflowTempHash, fileID);
						// A failed evaluation is skipped without a task, so the client keeps that
						// field's current value.
						if(!currentResultant.isFailure())
						{
							// Only the first element of the response array is read, and a task is
							// queued only when it carries fieldValue.
							resultJSON = ExecutionUtil.getResponse(currentResultant, zcFormField.getRefForm(), field, null, null, 25, false, false, true);
							JSONObject formulaJson = resultJSON.getJSONObject(0);
							if(formulaJson.has("fieldValue"))
							{	
								// FieldDetails pairs parent form, subform label, target field and
								// the row's rowseqid, so the client applies the value to the right
								// row; task code 12 carries the value.
								clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), httpservletrequest.getParameter("rowseqid")), 12, formulaJson.get("fieldValue"));
							}	
						}
					}
					else if(field.isDynamicLookupCriteriaField())
					{
						Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
						// Filters are rebuilt only for lookups whose criteria file is among those
						// referred to by the changed subform field; with no changed field
						// resolved, no lookup is updated.
						if (zcSubFormField != null && zcSubFormField.getReferingFileWorkflowIDs().contains(fileID))
						{
							try 
							{
								DelugeCriteriaService delugeCriteriaService;
								// Inline forms get the parent form and the subform field as
								// context; other forms get the subform and no field.
								if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(field.getForm()))) {
									delugeCriteriaService = DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), zcApp, zcForm, systemProps, workflowTempHash, fileID, field.getFormComponentId(), zcFormField);
								}else {
									delugeCriteriaService = DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), zcApp, zcFormField.getRefForm(), systemProps, workflowTempHash, fileID, field.getFormComponentId(),null);
								}
								Map<String, Object> crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();

								Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
								// Stays empty when the criteria result has no join details.
								List<Join> joinList = new ArrayList<Join>();
								if (crAndJoinMap.get("joindetails") != null) {
									joinList = (List) crAndJoinMap.get("joindetails");
								}
								ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria, joinList, field.getFormSelectEntity().getSortEnabled());
								if (field.getIsSearchableLookup()) {
									// Searchable lookups get a Range of 0 to 201 attached to their
									// criteria.
									nViewCriteria.setRange(new Range(0, 201));
								}
								clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), httpservletrequest.getParameter("rowseqid")), 122, nViewCriteria);
							} 
							catch (Exception e) { 
								LOGGER.log(Level.SEVERE, "Error executing dynamic criteria workflow ... ", e);
							}
						}
					}
				}
				// All queued tasks go out in one JSON array.
				ClientTaskJSONConstructor.writeResponseAsJSON(httpservletresponse, clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), zcApp.getApplicationId()));
			}
			else
			{
				Long workflowid;
				Iterator<ZCFormField> fieldItr = zcFormField.getRefForm().getFormFields();

				while(fieldItr.hasNext()){
					ZCFormField field = fieldItr.next();					
					// Workflow path: each visible formula field runs its own workflow.
					if(field.isVisibleFormulaField())
					{
						workflowid = field.getFormScriptFieldEntity().getWorkflowId();
						clientObject.setUserTimeZone(zcApp.getTimeZone());
						// A fresh ExecuteWorkFlow per run keeps one run's message from being read
						// for another field.
						exec = new ExecuteWorkFlow();
						try 
						{
							exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false, connectionInterface);
							WorkFlowMessage wfMessage = exec.getMessage();
							// The result is read from the workflow message's template data, keyed
							// by the workflow name without namespace and by the field label.
							Object value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid), field.getLabelName());
							clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), httpservletrequest.getParameter("rowseqid")), 12, value);
						}
						catch(Exception e){
							LOGGER.log(Level.SEVERE, "Exception",e);
						}
					}
					else
					{
						if(field.isDynamicLookupField()){
							workflowid = field.getFormSelectWorkflowEntity().getWorkflowId();
							clientObject.setUserTimeZone(zcApp.getTimeZone());
							// Same dependency check as the script path, but against the workflow
							// ids the changed field refers to.
							if (zcSubFormField != null && zcSubFormField.getReferingWorkflowIDs().contains(workflowid))
							{
								exec = new ExecuteWorkFlow();
								try 
								{
									exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false, connectionInterface);
									WorkFlowMessage wfMessage = exec.getMessage();
									Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
									// A task with code 9 and a null value is queued before the
									// criteria task, so the client receives them in that order for
									// the same field.
									clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), httpservletrequest.getParameter("rowseqid")), 9, null);
									Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
									// Here joindetails is a map holding the list under joinlist,
									// unlike the script path, where it is the list itself.
									Map joinDetails = (Map) crAndJoinMap.get("joindetails");
									List<Join> joinList = (List) joinDetails.get("joinlist");
									ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria, joinList, field.getFormSelectEntity().getSortEnabled());
									if (field.getIsSearchableLookup()) {
										nViewCriteria.setRange(new Range(0, 201));
									}
									clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), httpservletrequest.getParameter("rowseqid")), 122, nViewCriteria);
								} 
								catch (Exception e) { 
									LOGGER.log(Level.SEVERE, "Error",e);
								}
							}
						}
					}
				}
				ClientTaskJSONConstructor.writeResponseAsJSON(httpservletresponse, clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), zcApp.getApplicationId()));
			}
			// The response has already been written, so no forward is needed.
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error", e);
			return null;
		}
	}
	
	/**
	 * Fills workflowTempHash with login details and the typed values of one subform row, picked by
	 * the rowseqid parameter from the form data. actionform must be a RecordActionForm, or the
	 * cast throws ClassCastException. Values are stored only when non-null, because Hashtable.put
	 * throws NullPointerException on a null value.
	 */
	public static void setWorkFlowTemplateHash(HttpServletRequest request, ActionForm actionform, ClientInterfaceImpl clientObject, ZCFormField zcFrmField, Hashtable<String, Object> workflowTempHash, ZCApplication zcApp, BaseContext baseContext) throws Exception {
		
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUser().getDisplayName(), baseContext.getLoginUserMailId(), AppCreatorUtil.getIPAddress(request));
		
		RecordActionForm fInfo = (RecordActionForm) actionform;

		SubFormData subFormData = fInfo.getSF(zcFrmField.getLabelName());
		HashMap subFormrecMap = subFormData.getRecordsMap();

		String recID = request.getParameter("rowseqid");
		// The subform's records map is keyed by rowseqid, so the row must exist in the submitted
		// form data.
		FormData formData = (FormData) subFormrecMap.get(recID);

		Map<String,String> valueMap = formData.getSingleValuedMap();
		Map<String, String[]> multivaluemap = formData.getMultiValuedMap();
		
		// The date format comes from the application; source and target time zones are the same
		// default, so conversion shifts no times.
		DataTransformerSetting setting = new DataTransformerSetting();
		setting.setDateFormat(zcApp.getDateFormat());
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(DataModelConstants.DEFAULTTIMEZONE);
			
		Iterator<ZCFormField> formCompItr = zcFrmField.getRefForm().getFormFields();
		while(formCompItr.hasNext())
		{
		  ZCFormField zcFormField = formCompItr.next();
		  
		  String labelName = zcFormField.getLabelName();
		  // Section fields hold no data and add no variable.
		  if(zcFormField.isSectionField())
		  {
			continue;
		  }
		  Object value = null;
		  
		  // Plain text fields leave value null, so nothing is stored for them.
		  if(zcFormField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT)
		  {
			// Related fields are converted using the column type of the field they refer to, not
			// their own.
			if(zcFormField.isRelatedField())
			{ 
			  switch(zcFormField.getComponentType().getIntValue())
			  {
					case 12:
						value = TemplateDataUtil.getPrimitiveValue(zcFormField.getRefFormField().getColumnDataType(), (String)valueMap.get(zcFormField.getLabelName()), setting);
						break;
					case 13:
						String[] vals = multivaluemap.get(labelName);
						// Type 13 always yields a list, empty when nothing was submitted; an empty
						// list is non-null and is still stored.
						value = new ArrayList();
						if(vals != null)
						{
							for(int i=0;i<vals.length;i++)
							{
								((List)value).add(TemplateDataUtil.getPrimitiveValue(zcFormField.getRefFormField().getColumnDataType(), vals[i], setting));
							}
						}
						break;
			  } 
			}
			else
			{
				switch(zcFormField.getComponentType().getIntValue())
				{
					case 20:
						// Type 20 gathers the image's prefixed keys from the row before parsing.
						value = AppCreatorUtil.parseImageField(getImageValues(labelName,valueMap), labelName);
						break;
					case 21:
						value = AppCreatorUtil.parseUrlField(getUrlValues(labelName,valueMap), labelName);
						break;
					case 29:
						value = (String) valueMap.get(labelName);
						// If the submitted value is "-otherVal-", the free-text entry is used
						// instead; for label Color it is read from key othersValColor.
						value = ("-otherVal-".equals(value))? valueMap.get("othersVal"+labelName) : value;
						break;
					default:
						// Any other component type is converted from its single string value using
						// the field's own column type.
						value = TemplateDataUtil.getPrimitiveValue(zcFormField.getColumnDataType(), (String)valueMap.get(labelName), setting);
						break;
				}
			}
		  }	
		  if(value != null)
		  {
			  workflowTempHash.put(labelName,value);
		  }
		}
	}

	/**
	 * Copies from the row map up to five keys, each prefix joined to the label (for label Photo,
	 * "zcsource-Photo"). Absent keys are left out, so the returned new map may be empty but is
	 * never null.
	 */
	public static Map<String,String> getImageValues(String labelName,Map<String,String> valueMap)
	{
		Map<String,String> valueTable = new HashMap();
		String urllink = valueMap.get("zcfieldlink-"+labelName);
		String target = valueMap.get("zctarget-"+labelName);
		String source = valueMap.get("zcsource-"+labelName);
		String title = valueMap.get("zctitle-"+labelName);
		String alttext = valueMap.get("zcalttext-"+labelName);
		
		if(urllink != null) {
			valueTable.put("zcfieldlink-"+labelName, urllink);
		}
		if(target != null) {
			valueTable.put("zctarget-"+labelName, target);
		}
		if(source != null) {
			valueTable.put("zcsource-"+labelName, source);
		}
		if(title != null) {
			valueTable.put("zctitle-"+labelName, title);
		}
		if(alttext != null) {
			valueTable.put("zcalttext-"+labelName, alttext);
		}
		
		return valueTable;
	}
	
	/**
	 * Same as getImageValues for the four URL-field keys; absent keys are left out and a new,
	 * possibly empty map is returned.
	 */
	public static Map<String,String> getUrlValues(String labelName,Map<String,String> valueMap)
	{
		Map<String,String> valueTable = new HashMap();
		String urllink = valueMap.get("zcurl-"+labelName);
		String lnkname = valueMap.get("zclnkname-"+labelName);
		String title = valueMap.get("zctitle-"+labelName);
		String targ = valueMap.get("zctarg-"+labelName);
		
		if(urllink != null) {
			valueTable.put("zcurl-"+labelName, urllink);
		}
		if(lnkname != null) {
			valueTable.put("zclnkname-"+labelName, lnkname);
		}
		if(title != null) {
			valueTable.put("zctitle-"+labelName, title);
		}
		if(targ != null) {
			valueTable.put("zctarg-"+labelName, targ);
		}
		
		return valueTable;
	}
}
