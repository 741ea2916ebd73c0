/*
 * Returns a page of choices for a field whose options come from a configured select workflow, with
 * each choice's id and text renamed to key and value. getOptionsList resolves the field,
 * optionally inside a subform, and builds a values map from the submitted form data when the
 * field's workflow is dynamic. It hands range, search term, values, time zone and date format to a
 * SelectOptionsHandler and writes the result as a bare JSON array. Which workflow entity is
 * consulted depends on BusinessUtil.isNewPopulation(). fillWorkflowTempHash converts submitted
 * values to typed values keyed by field label name.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.live.form.FormDataTransformer;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc Get Lookup Options by providing application, form and field link names
 *
 */
public class GetOptions extends ApiActionBean{	
	private static Logger logger = Logger.getLogger(GetOptions.class.getName());
	
	
	public void getOptionsList() throws Exception
	{
		String appLinkName = getAppLinkName();
		String formLinkNme = getFormLinkName();
		
		String fieldLinkName = getFieldLinkName();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkNme);
		// fromIDX is zero-based with default 0; limit defaults to 200 when absent or empty and has
		// no upper bound here. A non-numeric value throws before the try block, so it is not
		// logged and swallowed like later failures.
		int fromIDX = (request.getParameter("fromIDX") !=null ? Integer.parseInt(request.getParameter("fromIDX").toString()) : 0);
		int limit =  (request.getParameter("limit") != null && !("".equals(request.getParameter("limit"))) ? Integer.parseInt(request.getParameter("limit")) : 200);
		String subform = request.getParameter("subformName");
		
		ZCFormField formField;
		// With subformName set, fieldLinkName names a field of the form that the subform field
		// refers to.
		if(subform != null)
		{	
			formField = form.getFormField(subform).getRefForm().getFormField(fieldLinkName);
		}
		else
		{
			formField = form.getFormField(fieldLinkName);
		}
		
		Variables variables = (Variables)AuthUtil.variables.get();
		boolean isFromSubform = (request.getParameter("isFromSubForm") !=null ? Boolean.parseBoolean(request.getParameter("isFromSubForm")) : false);
		
		SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(formField.getFormComponentId());
		List<JSONObject> choices = new ArrayList<JSONObject>();
		
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>(); 
		
		String searchVal = (request.getParameter("searchVal") !=null ? request.getParameter("searchVal") : "");
		
		// datatable holds the submitted values keyed by field label name; transformData is applied
		// to it before the workflow values are built from it.
		Hashtable datatable = AppCreatorUtil.getValueTable(request);
		
		FormDataTransformer.transformData(form, datatable);
		
		try
		{
			// Only one of these two blocks runs. The older path uses the select workflow and only
			// admin and login details; the newer one uses the select-criteria workflow and full
			// system properties.
			if(!BusinessUtil.isNewPopulation())
			{
				if(formField.getFormSelectWorkflowEntity() != null)
				{
					AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, variables.getScope().getScopeName(),ZCAccountUsers.getInstance().getSuperAdminEmail(),variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getIPAddress());
					Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
					// Field values are copied into the map only for dynamic workflows; a static
					// one gets just the login or system details.
					if(formSelectWF != null && formSelectWF.getIsDynamic())
					{
						fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform, formField);
					}
				}
			}
			if(BusinessUtil.isNewPopulation())
			{
				if(formField.getFormSelectCriteriaWorkflowEntity() != null)
				{
					String subFormRefAppName = (request.getParameter("subFormRefAppName") != null ? request.getParameter("subFormRefAppName") : null );
					// When the request names a subform's referenced application, that link name
					// goes into the system properties in place of the one from the URL.
					if(subFormRefAppName != null)
					{
						appLinkName = subFormRefAppName;
					}
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), appLinkName, variables.getIPAddress());
					workflowTempHash.putAll(systemProps);
					
					Form_Select_Criteria_Workflow formSelectCritWf = formField.getFormSelectCriteriaWorkflowEntity();
					if(formSelectCritWf != null && formSelectCritWf.getIsDynamic())
					{
						fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform, formField);
					}
				}
			}
			// The handler's range starts at fromIDX+1, so fromIDX=0 and limit=200 request the
			// range starting at 1 with 200 entries.
			Range range = Range.getInstance(fromIDX + 1, limit);
			selectOptions.setRange(range);
			selectOptions.setSearchTerm(searchVal);
			selectOptions.setValuesMap(workflowTempHash);
			// The field's own form supplies time zone and date format; when that form has no
			// application, the referenced form's application is used instead.
			ZCApplication appl = (formField.getForm().getApplication() != null ? formField.getForm().getApplication() : formField.getRefForm().getApplication() ); 
			selectOptions.setTimeZone(appl.getTimeZone());
			selectOptions.setDateFormat(appl.getDateFormat());
			// Each option object is changed in place; a failure on one option is logged, and that
			// option is returned with whatever keys it had at that point.
			choices = selectOptions.getLookupOptions().stream().map(optionObj -> {
				try {
					optionObj.put("key",optionObj.opt("id"));
					optionObj.put("value",optionObj.opt("text"));
					optionObj.remove("id");
					optionObj.remove("text");
				}
				catch(Exception exp){
					logger.log(Level.SEVERE, "Exception while processing options", exp);
				}
				return optionObj;
			}).collect(Collectors.toList());			
		}
		catch(Exception e)
		{
			// Any failure in fetching options is only logged. The response is then the choices
			// gathered so far, which is an empty array if the failure came before the assignment
			// above.
			logger.severe("Exception occured while fetching Lookup Options using CPA :: "+e);
		}
		writeToStream(new JSONArray(choices));
		
	}
	
	/**
	 * Builds workflow input from every field of the given field's form with sequence number above
	 * 0. Values that are null or empty strings, and values of subform fields, are skipped. Each
	 * kept value is converted by its Deluge type, checked in a fixed order, and stored under the
	 * field's label name. Hashtable refuses null values, so any branch reached must yield a
	 * non-null value, or the put below throws NullPointerException.
	 */
	private void fillWorkflowTempHash(Hashtable<String, Object> workflowTempHash, Hashtable datatable,Boolean isFromSubform, ZCFormField field) throws Exception
	{
		Iterator<ZCFormField> formFieldItr = field.getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));
		while(formFieldItr.hasNext())
		{
			ZCFormField formField = formFieldItr.next();
			Object valueObj = datatable.get(formField.getLabelName());
			Object convertValue = null;
			if(valueObj != null && !valueObj.equals("") && !formField.isSubForm())
			{
				String delugeType = LiveUtil.getDelugeType(formField);
				// Numbers become Long, e.g. "42" becomes 42L while "4.5" throws
				// NumberFormatException. Integration fields whose module type is 18 keep the
				// submitted value unconverted.
				if(delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT")){
					if(formField.getFormIntegFieldEntity() != null 
							&& formField.getFormIntegFieldEntity().getModuleType().intValue()
							 == 18)
					{
						convertValue =  valueObj;
					}
					else
					{
						convertValue =  new Long(valueObj.toString());
					}
				}
				else if(delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE) || delugeType.equalsIgnoreCase("DECIMAL")){
					convertValue =  new Double(valueObj.toString());
				}
				else if(delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN")){
					// Boolean.valueOf gives true only for "true" in any letter case; every other
					// text becomes false.
					convertValue =  Boolean.valueOf(valueObj.toString());
				}
				else if(delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP")){
					String value = (String)valueObj.toString();
					String dateFormat = (String)datatable.get("dateFormat");
					// A value containing a colon is read as date and time, otherwise as a date
					// only, both with the dateFormat entry from datatable.
					convertValue = (value.contains(":") ? DateTimeUtil.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(value, dateFormat)) ;
				}
				else if(formField.getComponentType().getIntValue() == 33 || formField.getComponentType().getIntValue() == 34)
				{
					// Component types 33 and 34 take their CompositeData from datatable directly
					// when called for a subform, otherwise from the RecordActionForm stored under
					// ZCGridActionForm.
					CompositeData compData = null;
					if(isFromSubform)
					{
						compData = (CompositeData)datatable.get(formField.getLabelName());
					}
					else
					{
						RecordActionForm fInfo = (RecordActionForm) datatable.get("ZCGridActionForm");
						compData = fInfo.getCF(formField.getLabelName());
					}
					convertValue = compData;
				}
				else if(delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING")){
					convertValue  = valueObj;
				}
				else if(delugeType.equalsIgnoreCase(DataModelConstants.STRING_LIST_TYPE) || delugeType.equalsIgnoreCase("STRINGLIST") || delugeType.equalsIgnoreCase("BIGINTLIST")){
					// List types always end up as lists. A String[] is wrapped as is, or turned
					// into Longs for lookups whose referenced field is the record link id column,
					// and any other value becomes a one-element list.
					if(valueObj instanceof String[])
					{
						if(formField.isLookupField() && formField.getRefFormField().getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID)) {
							convertValue = Stream.of((String[])valueObj).map(Long :: valueOf).collect(Collectors.toList());
						} else {
							convertValue = Arrays.asList((String[])valueObj);
						}
					}
					else
					{
						convertValue = Arrays.asList(valueObj.toString());
					}
				}
				workflowTempHash.put(formField.getLabelName(), convertValue);
			}
		}
		// These three system entries are written after the field values, so they replace any
		// earlier entries under the same keys, including those from the system properties.
		Variables variables = (Variables)AuthUtil.variables.get();
		workflowTempHash.put("System.appname", variables.getApplication().getAppLinkName());
		workflowTempHash.put("System.adminZUID", variables.getScope().getScopeId());
		workflowTempHash.put("System.loginZUID", variables.getLogin().getLoginZuid());
	}	
}
