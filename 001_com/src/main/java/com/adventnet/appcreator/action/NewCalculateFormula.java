/*
 * Recomputes, for one posted subform row, the visible formula fields and the dynamic lookup
 * criteria of the subform's referenced form, and writes the results back as a JSON list of client
 * tasks. execute resolves the application, the form, the subform field and the changed inner
 * field, either by link names or by numeric ids. setWorkFlowTemplateHash then copies the row's
 * submitted values into a Hashtable that each formula or criteria evaluation receives as its
 * input. BusinessUtil.isNewPopulation picks one of two engines: script file ids through
 * ExecutionUtil and DelugeExecution, or workflow ids through ExecuteWorkFlow. Each result is
 * queued on the ClientTaskHolder, which ClientTaskJSONConstructor serializes into the response.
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
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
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

public class NewCalculateFormula extends DispatchAction {

	private static final Logger LOGGER = Logger.getLogger(NewCalculateFormula.class.getName());

	/**
	 * Writes the JSON straight to the response and returns null, so Struts does no forward. Any
	 * exception outside the per-field try blocks is only logged, and then nothing is written.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping, ActionForm form, final HttpServletRequest request,
	                             HttpServletResponse response) throws ServletException, IOException, DataAccessException {

		try {
			final BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);

			// When the parameter is absent this is false. parseBoolean gives true only for "true",
			// in any letter case.
			Boolean linkNameBased = request.getParameter("linkNameBased")!=null?Boolean.parseBoolean(request.getParameter("linkNameBased")):Boolean.FALSE.booleanValue();
			// Only an exact URI match counts as an API call. API calls skip the result range
			// placed on searchable lookups further down.
			final Boolean isApi = "/calculateFormulaAPI.do".equals(request.getRequestURI());
			ZCApplication zcApp = null;
			ZCForm zcForm = null;
			ZCFormField zcFormField = null;
			ZCFormField zcSubFormField = null;
			ZCForm zcSubForm = null;
			if(linkNameBased) {
				zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
				zcForm = zcApp.getForm(request.getParameter("formLinkName"));
				// A blank fieldName leaves zcFormField null. A non-subform field leaves zcSubForm
				// null.
				zcFormField = StringUtils.isBlank(request.getParameter("fieldName"))?null:zcForm.getFormField(request.getParameter("fieldName"));
				zcSubForm =zcFormField != null && zcFormField.isSubForm() ?zcFormField.getRefForm():null;
				// subformFieldName names the inner field whose change triggered the call. When it
				// is blank, zcSubFormField stays null and every lookup branch below is skipped.
				zcSubFormField = StringUtils.isBlank(request.getParameter("subformFieldName"))?null:zcSubForm.getFormField(request.getParameter("subformFieldName"));
			}else {
				// The id-based path reads formid, fcid and subfcid as Long. A missing or
				// non-numeric parameter throws NumberFormatException, which the outer catch logs.
				zcForm =(ZCForm) MetaManagerBeanImpl.getInstance().getForm(new Long(request.getParameter("formid")));
				zcApp=zcForm.getApplication();
				zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(new Long(request.getParameter("fcid")));
				zcSubFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(new Long(request.getParameter("subfcid")));

			}
			// Filled by setWorkFlowTemplateHash with row values keyed by field label name. The
			// same table is then handed to each evaluation in both branches.
			Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();

			//Client Object
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(zcApp.getApplicationId(), zcForm.getFormId(), new Long(baseContext.getSharedBy()), null);
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
			clientObject.setInvokedBy("CREATOR");
			// Collects every task produced below. It is serialized once, after the field loop.
			clientObject.setHolderClass(new ClientTaskHolder());
			ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
			ClientTaskJSONConstructor clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);

			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// Must run before any evaluation, because the formulas read their inputs from
			// workflowTempHash.
			setWorkFlowTemplateHash(request, form, clientObject, zcFormField, workflowTempHash, zcApp, baseContext);
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			if(isNewPopulation){
				HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext,zcApp.getApplicationLinkName());
				// Walks the fields of the subform's referenced form, so zcFormField has to be a
				// subform field here.
				Iterator<ZCFormField> fieldItr = zcFormField.getRefForm().getFormFields();
				while (fieldItr.hasNext()) {
					ZCFormField field = fieldItr.next();
					if (field.isFormulaField() && field.isFormulaVisible()) {
						Long fileID = field.getFormScriptWorkflowEntity().getFileId();
						// The formula is evaluated from its script file id, with the system
						// properties and the row values as variables. A failed Resultant is
						// silently skipped.
						Resultant currentResultant = ExecutionUtil.calculateFormula(zcApp.getApplicationLinkName(),field.getForm().getFormLinkName(),systemProps,workflowTempHash,fileID);
						if(!currentResultant.isFailure()) {
							JSONArray resultJSON = ExecutionUtil.getResponse(currentResultant,zcFormField.getRefForm(),field,null,null,25,isApi,false,true);
							JSONObject formulaJson = resultJSON.getJSONObject(0);
							// Only the first JSON element is read. A task with code 12 is queued
							// only when it carries fieldValue, tagged with the row's rowseqid so
							// the client updates that row.
							if(formulaJson.has("fieldValue")){
								clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(),zcFormField.getLabelName(),field.getLabelName(),request.getParameter("rowseqid")), 12, formulaJson.get("fieldValue"));
							}
						}
					}else if (field.isDynamicLookupCriteriaField()) {
						Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
						// A lookup is refreshed only if its criteria script is among those the
						// changed subform field refers to. Changing one field therefore leaves
						// unrelated lookups alone.
						if (zcSubFormField != null && zcSubFormField.getReferingFileWorkflowIDs().contains(fileID)) {
							try {
								Map<String,Object> crAndJoinMap = null;
								// A page id of 0 selects the overload that takes both the parent
								// form and the subform field. Any other page id passes only the
								// referenced form.
								if(field.getForm().getPageId().longValue() == 0L ) {
									crAndJoinMap = DelugeExecution.getCriteriaAndJoin(baseContext.getSharedBy(),zcApp,zcForm,zcFormField,systemProps,workflowTempHash,fileID, field.getFormComponentId());
								}else {
									crAndJoinMap = DelugeExecution.getCriteriaAndJoin(baseContext.getSharedBy(),zcApp,zcFormField.getRefForm(),systemProps,workflowTempHash,fileID, field.getFormComponentId());
								}
								Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
								List<Join> joinList = new ArrayList<Join>();
								// joinList stays an empty list when the result has no joindetails
								// entry.
								if(crAndJoinMap.get("joindetails")!=null){
									joinList = (List<Join>)crAndJoinMap.get("joindetails");
								}
								ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria,joinList,field.getFormSelectEntity().getSortEnabled());
								// Non-API requests for searchable lookups get a Range(0,201)
								// attached to the criteria.
								if(!isApi && field.getIsSearchableLookup()){
									nViewCriteria.setRange(new Range(0,201));
								}
								clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), request.getParameter("rowseqid")), 122, nViewCriteria);
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE, "Error executing dynamic criteria workflow ... ", e);
							}
						}
					}
				}
				ClientTaskJSONConstructor.writeResponseAsJSON(response,clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(),zcApp.getApplicationId()));
			}else{
				Iterator<ZCFormField> fieldItr = zcFormField.getRefForm().getFormFields();
				while (fieldItr.hasNext()) {
					ZCFormField field = fieldItr.next();
					// Older branch: each visible formula field runs its own workflow. A fresh
					// ExecuteWorkFlow per field keeps one field's message apart from the next.
					if (field.isVisibleFormulaField()) {
						Long workflowid = field.getFormScriptFieldEntity().getWorkflowId();
						clientObject.setUserTimeZone(zcApp.getTimeZone());
						exec = new ExecuteWorkFlow();
						try {
							exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false, connectionInterface);
							WorkFlowMessage wfMessage = exec.getMessage();
							// The computed value is read from the message's template data. The key
							// is the workflow name without namespace plus the field label.
							Object value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid) , field.getLabelName());
							clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), request.getParameter("rowseqid")), 12, value);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Exception", e);
						}
					}else if (field.isDynamicLookupField()) {
						Long workflowid = field.getFormSelectWorkflowEntity().getWorkflowId();
						clientObject.setUserTimeZone(zcApp.getTimeZone());
						// Same rule as the newer branch, but matched on workflow ids instead of
						// script file ids.
						if (zcSubFormField != null && zcSubFormField.getReferingWorkflowIDs().contains(workflowid)) {
							exec = new ExecuteWorkFlow();
							try {
								exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false, connectionInterface);
								WorkFlowMessage wfMessage = exec.getMessage();
								Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
								// Queues a code 9 task with a null value ahead of the code 122
								// criteria task for the same field and row.
								clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), request.getParameter("rowseqid")), 9, null);
								Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
								Map joinDetails = (Map) crAndJoinMap.get("joindetails");
								// Here joindetails is a map whose "joinlist" entry holds the
								// joins. In the newer branch it is the list itself.
								List<Join> joinList = (List) joinDetails.get("joinlist");
								ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria,joinList,field.getFormSelectEntity().getSortEnabled());
								if(!isApi && field.getIsSearchableLookup()){
									nViewCriteria.setRange(new Range(0,201));
								}
								clientObject.getHolderClass().addTask(new FieldDetails(zcFormField.getForm().getFormLinkName(), zcFormField.getLabelName(), field.getLabelName(), request.getParameter("rowseqid")), 122, nViewCriteria);
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE, "Error", e);
							}
						}
					}
				}
				ClientTaskJSONConstructor.writeResponseAsJSON(response,clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(),zcApp.getApplicationId()));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error", e);
		}
		return null;
	}

	/**
	 * Converts the submitted strings of one subform row into typed values keyed by label. The form
	 * must be a RecordActionForm. The row is looked up by rowseqid in the subform's records map.
	 */
	@SuppressWarnings("unchecked")
	public static void setWorkFlowTemplateHash(HttpServletRequest request, ActionForm form, ClientInterfaceImpl clientObject, ZCFormField zcFrmField, Hashtable<String, Object> workflowTempHash, ZCApplication zcApp, BaseContext baseContext) throws Exception {
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUser().getDisplayName(), baseContext.getLoginUserMailId(), AppCreatorUtil.getIPAddress(request));
		RecordActionForm fInfo = (RecordActionForm) form;
		SubFormData subFormData = fInfo.getSF(zcFrmField.getLabelName());
		HashMap subFormrecMap = subFormData.getRecordsMap();
		String recID = request.getParameter("rowseqid");
		FormData formData = (FormData) subFormrecMap.get(recID);
		Map valueMap = formData.getSingleValuedMap();
		Map multivaluemap = formData.getMultiValuedMap();

		// Dates are parsed with the application's date format. From and to time zones are both the
		// default, so no zone shift is applied.
		DataTransformerSetting setting = new DataTransformerSetting();
		setting.setDateFormat(zcApp.getDateFormat());

		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(DataModelConstants.DEFAULTTIMEZONE);

		Iterator<ZCFormField> formCompItr = zcFrmField.getRefForm().getFormFields();
		while (formCompItr.hasNext()) {
			ZCFormField zcFormField = formCompItr.next();
			String labelName = zcFormField.getLabelName();
			// Section fields contribute nothing. Plain text fields fall through with a null value,
			// which is never stored.
			if (zcFormField.isSectionField()) {
				// ignore it
				continue;
			}
			Object value = null;
			if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT) {
				// ignore it
			} else {
				// Related fields are typed by the referenced field's column type. Component value
				// 12 reads the single-valued map, 13 reads the multi-valued map, and any other
				// value leaves null.
				if (zcFormField.isRelatedField()) {
					switch(zcFormField.getComponentType().getIntValue()){
						case 12:
							value = TemplateDataUtil.getPrimitiveValue(zcFormField.getRefFormField().getColumnDataType(),(String) valueMap.get(zcFormField.getLabelName()),setting);
							break;
						case 13:
							String[] vals = (String[]) multivaluemap.get(labelName);
							value = new ArrayList();
							// A missing array still yields an empty, non-null list, so the label
							// is stored with no elements.
							if (vals != null) {
								for (int i =0; i < vals.length; i++) {
									((List)value).add(TemplateDataUtil.getPrimitiveValue(zcFormField.getRefFormField().getColumnDataType(),vals[i],setting));
								}
							}
							break;
					}
				} else{
					switch(zcFormField.getComponentType().getIntValue()){
						case 20:
							// Image and URL fields are assembled from several prefixed keys,
							// gathered by the helpers below.
							value = AppCreatorUtil.parseImageField(getImageValues(labelName, valueMap), labelName);
							break;
						case 21:
							value = AppCreatorUtil.parseUrlField(getUrlValues(labelName, valueMap), labelName);
							break;
						case 29:
							value =(String) valueMap.get(labelName);
							// The "-otherVal-" marker is replaced by the free-text entry. For
							// label Color with othersValColor set to "Teal", the stored value is
							// "Teal".
							value = ("-otherVal-").equals(value) ? valueMap.get("othersVal"+labelName) : value;
							break;
						default :
							value = TemplateDataUtil.getPrimitiveValue(zcFormField.getColumnDataType(),(String) valueMap.get(labelName),setting);
							break;
					}
				}
			}
			// Nulls are skipped because Hashtable.put throws NullPointerException on a null value.
			if (value != null) {
				workflowTempHash.put(labelName,value);
			}
		}
	}


	/**
	 * Copies up to five keys, built from the prefixes zcfieldlink-, zctarget-, zcsource-, zctitle-
	 * and zcalttext- plus the label. Absent keys are left out, so the map can be empty. For label
	 * Photo, one key is "zcsource-Photo".
	 */
	public static Map<String, String> getImageValues(String labelName, Map<String, String> valueMap) {
		Map<String, String> valueTable = new HashMap();
		String urllink = valueMap.get("zcfieldlink-" + labelName);
		String target = valueMap.get("zctarget-" + labelName);
		String source = valueMap.get("zcsource-" + labelName);
		String title = valueMap.get("zctitle-" + labelName);
		String alttext = valueMap.get("zcalttext-" + labelName);
		if (urllink != null) {
			valueTable.put("zcfieldlink-" + labelName, urllink);
		}
		if (target != null) {
			valueTable.put("zctarget-" + labelName, target);
		}
		if (source != null) {
			valueTable.put("zcsource-" + labelName, source);
		}
		if (title != null) {
			valueTable.put("zctitle-" + labelName, title);
		}
		if (alttext != null) {
			valueTable.put("zcalttext-" + labelName, alttext);
		}
		return valueTable;
	}

	/**
	 * Same scheme for URL fields, with four prefixes: zcurl-, zclnkname-, zctitle- and zctarg-.
	 * Keys missing from the row are omitted, not stored as null.
	 */
	public static Map<String, String> getUrlValues(String labelName, Map<String, String> valueMap) {
		Map<String, String> valueTable = new HashMap();
		String urllink = valueMap.get("zcurl-" + labelName);
		String lnkname = valueMap.get("zclnkname-" + labelName);
		String title = valueMap.get("zctitle-" + labelName);
		String targ = valueMap.get("zctarg-" + labelName);
		if (urllink != null) {
			valueTable.put("zcurl-" + labelName, urllink);
		}
		if (lnkname != null) {
			valueTable.put("zclnkname-" + labelName, lnkname);
		}
		if (title != null) {
			valueTable.put("zctitle-" + labelName, title);
		}
		if (targ != null) {
			valueTable.put("zctarg-" + labelName, targ);
		}
		return valueTable;
	}
}
