package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreatorUtil {

/**
	 * Converts the field, button and component names in the task configuration into their ids,
	 * depending on the task type.
	 */
	public static JSONObject modifyTaskConfig(ZCForm form,Long workflowFormId,JSONObject taskConfig,int taskType,String updateRecCritOption,Long dataAccessCritId,ZCApplication app) throws PopulateException,Exception
	{
		// A null or zero workflowFormId means no workflow form. Only cases 20 and 21 use it.
		ZCForm workflowForm=null;
		if(workflowFormId!=null && workflowFormId!=0L){
			workflowForm=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(workflowFormId);
		}
		final Long scopeId=AppCreatorUtil.getZohoSpaceId();
		ApplicationBean appBean=null;
		// appBean exists only when form is non-null. Every case that resolves field names
		// therefore requires a form.
		if(form!=null){
			appBean = BeanCreationUtil.getAppBean(scopeId+"",form.getApplication().getApplicationLinkName());
		}
		
		switch(taskType){
		case 1 :
		case 2 :
		case 3 :
		case 4 :
		case 9 :
		case 10 :
		case 11 :
		case 12 :
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONArray buttonsJson = new JSONArray();
			JSONArray fieldsJson = new JSONArray();
			// A name is resolved as "parent.label" inside a field group first, then as a unique
			// composite sub-field, then as a plain field. A name that matches no field is tried as
			// a button, and one that matches neither is dropped.
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				ZCFormField fieldObj = null;
				if(field.contains(".")){
					String parentField = field.substring(0,field.indexOf("."));
	                ZCFormField parentFieldObj = form.getFormField(parentField);
	                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
				}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
					fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
				}else{
					fieldObj = form.getFormField(field);
				}
				if(fieldObj!=null)
					fieldsJson.put(fieldObj.getFormComponentId().toString());
				else
				{
					Form_Button buttonObj = form.getButton(field);
					if(buttonObj!=null){
						buttonsJson.put(buttonObj.getButtonId().toString());
					}
				}
			}
			taskConfig.put("FIELDS",fieldsJson);
			// BUTTONS is written only when at least one button matched. Otherwise any existing
			// value is left untouched.
			if(buttonsJson.length() > 0) {
				taskConfig.put("BUTTONS",buttonsJson);
			}
			break;
		}
		case 5 :
		case 6 :
		case 7 :
		case 8 :
		case 13 :
		case 15 :
		{
			// Placeholders are substituted on the serialized text of the whole config, so a
			// ${name} anywhere, including nested values, becomes its component-id form. The later
			// type-specific edits work on the object reparsed from this text.
			String content = taskConfig.toString();
			JSONArray participatedFields=new JSONArray();
			if(form!=null)
			{
				Map<String,String> formFieldsMap = form.getNameToFormCompIdParamMap();
				StrSubstitutor sub = new StrSubstitutor(formFieldsMap);
				content = sub.replace(content);
				// Any map value that appears in the substituted text counts as a participating
				// field. A dotted value contributes its first two parts as separate ids.
				Iterator<String> fieldsItr = formFieldsMap.values().iterator();
				while(fieldsItr.hasNext()){
					String formCompId = fieldsItr.next().toString();
					if(content.contains(formCompId))
					{
						formCompId=formCompId.replaceAll("\\$\\{","").replaceAll("\\}","");
						if(formCompId.contains("."))
						{
							String[] lookupFieldList=formCompId.split("\\.");
							participatedFields.put(lookupFieldList[0]);
							participatedFields.put(lookupFieldList[1]);
						}
						else
						{
							participatedFields.put(formCompId);
						}
					}
				}//End of while(fieldsItr.hasNext())
			}
			taskConfig = new JSONObject(content);
			if(taskType == 7)
			{
				String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
				String fromAddr= taskConfig.get("FROM").toString().replaceAll("\"", "");
				String toAddr= taskConfig.get("TO").toString();
				String ccAddr = taskConfig.has("CC")?taskConfig.get("CC").toString().replaceAll("\"", ""):"";
				String bccAddr = taskConfig.has("BCC")?taskConfig.get("BCC").toString().replaceAll("\"", ""):"";
				boolean emailEnabled = taskConfig.optBoolean("isEmailEnabled",true);
				List<String> verifiedEmailAddresses = getVerifiedEmailAdresses();
				// The admin's email and both forms of the admin user variable are accepted as if
				// verified. This list is a fresh copy per call, so adding here has no effect
				// elsewhere.
				verifiedEmailAddresses.add(adminEmail);
				verifiedEmailAddresses.add("zoho.adminuserid");
				verifiedEmailAddresses.add("${zoho.adminuserid}");
				// The policy applies only when FROM is none of the admin or login user variables
				// and is not a verified address. Then, unless validation is ignored or email is
				// disabled, CC and BCC must be empty and every TO entry must be verified.
				Boolean emailPolicy = !fromAddr.equals("${zoho.adminuserid}") && 
						!fromAddr.equals("${zoho.loginuserid}") && 
						!fromAddr.equals("zoho.adminuserid") && 
						!fromAddr.equals("zoho.loginuserid") && 
						!verifiedEmailAddresses.contains(fromAddr);
				// Quotes are stripped and TO is split on commas. The entries are compared as
				// split, without trimming.
				String[] tempToAddr=toAddr.replaceAll("\"", "").split(",");
				if(emailPolicy && !AppCreatorUtil.isIgnoreFromAddrValidation()  && emailEnabled){
					if((ccAddr != null && !ccAddr.isEmpty()) || (bccAddr != null && !bccAddr.isEmpty())){
						throw new PopulateException("invalid_mail_address");
					}
					for(String toAddress:tempToAddr){
						if(!verifiedEmailAddresses.contains(toAddress)){
							throw new PopulateException("invalid_mail_address");
						}
					}
				}
			}else if(taskType==13){
				// A name with no matching template maps to 1 for "default2" and to 0 for anything
				// else.
				String recordSummaryId=taskConfig.get("recordSummary")+"";
				ZCRecordTemplate template=form.getTemplate(recordSummaryId);
				if(template==null)
				{
					if(recordSummaryId.equals("default2"))
						taskConfig.put("recordSummary", 1);	
					else
						taskConfig.put("recordSummary", 0);
				}
				else
					taskConfig.put("recordSummary", template.getTemplateId());
			}
			else if(taskType==15){
				// A missing or unknown view becomes 0.
				String viewLinkName = taskConfig.has("view")?String.valueOf(taskConfig.get("view")):"";
				Long viewid = 0l;
				if(!"".equals(viewLinkName)){
					viewid = form.getApplication().getComponentId(viewLinkName);
					viewid = viewid != null ? viewid : 0l;
				}
				taskConfig.put("view",viewid);
			}
			else if(taskType == 6)
			{
				if(taskConfig.has("URL"))
				{
					String url	= String.valueOf(taskConfig.get("URL"));
					url	= !url.contains("http") && !url.contains("https")?"http://"+url:url;
					taskConfig.put("URL",url);
					taskConfig.put("COMPONENTS",new JSONArray());
				}else if(taskConfig.has("COMPONENTS")){
					JSONArray components	= taskConfig.getJSONArray("COMPONENTS");
					// Only the first component is used. If it is not a page component, it is
					// stored as the URL as is, without the prefix.
					if(components.length()>0)
					{
						Page_Component pageComp	= form.getApplication().getPageComponentEntity(components.get(0).toString());
						if(pageComp!=null){
							taskConfig.put("COMPONENTS", new JSONArray().put(pageComp.getPageComponentId()));
							taskConfig.put("component", pageComp.getPageComponentId());
						}else{
							taskConfig.put("URL", components.get(0).toString());
							taskConfig.put("COMPONENTS",new JSONArray());
						}
					}
				}
			}
			// For all these types FIELDS is replaced by the participating fields found above. If
			// form is null, no substitution runs and FIELDS becomes an empty array.
			taskConfig.put("FIELDS",participatedFields);
			break;
		}
		case 14:
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONObject values = (JSONObject)  taskConfig.get("VALUES");
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				ZCFormField fieldObj = null;
				if(field.contains(".")){
					String parentField = field.substring(0,field.indexOf("."));
	                ZCFormField parentFieldObj = form.getFormField(parentField);
	                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
				}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
					fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
				}else{
					fieldObj = form.getFormField(field);
				}
				// Unlike the cases 1 to 12 lookup, an unresolved name is an error here rather than
				// being dropped.
				if(fieldObj == null)
				{
					throw new PopulateException("fieldNotExist",new String[]{field},0);
				}
				String formComponentId = fieldObj.getFormComponentId().toString();
				fields.put(i,formComponentId);
				// The value is checked with ${ and } removed, but it is stored with them intact.
				// hasLiveVariable is only ever set to true, never cleared.
				String value = values.get(field).toString().replaceAll("\\$\\{", "").replaceAll("}", "");
				if(WorkflowUtil.liveVariables.contains(value)){
					taskConfig.put("hasLiveVariable",Boolean.TRUE);
				}
				// The new key is added before the old one is removed, so the value moves from the
				// field name to its component id.
				values.put(formComponentId,values.get(field).toString());
				values.remove(field);
			}
			taskConfig.put("FIELDS", fields);
			taskConfig.put("VALUES",values);
			break;
		}
		case 17:{
			if(taskConfig.has("formCompLinkName"))
			{
				String formCompLinkName = taskConfig.get("formCompLinkName").toString();
				ZCFormField zcField=form.getFormField(formCompLinkName);
				String formComponentId=zcField.getFormComponentId().toString();
				JSONArray fields = new JSONArray().put(formComponentId);
				taskConfig.remove("formCompLinkName");
				taskConfig.put("FIELDS", fields);
				// The sub-form field is looked up in the form referenced by the outer field, not
				// in this form.
				if(taskConfig.has("subFormCompLinkName")){
					ZCForm refForm=zcField.getRefForm();
					zcField=refForm.getFormField(taskConfig.get("subFormCompLinkName").toString());
					formComponentId=zcField.getFormComponentId().toString();
					fields = new JSONArray().put(formComponentId);
					taskConfig.remove("subFormCompLinkName");
					taskConfig.put("SUBFORMCOMPONENT", fields);
				}
			}
			else if(taskConfig.has("appFunctionId"))
			{
				// appFunctionId is normalized to a string. Argument link names are replaced in
				// place by component ids.
				taskConfig.put("appFunctionId", String.valueOf(taskConfig.get("appFunctionId")));
				JSONArray argumetList = taskConfig.getJSONArray("arguments");
				for(int i=0;i<argumetList.length();i++){
					String argLinkName  = argumetList.get(i).toString();
					ZCFormField fieldObj = form.getFormField(argLinkName);
					if(fieldObj == null)
					{
						throw new PopulateException("fieldNotExist",new String[]{argLinkName},0);
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					argumetList.put(i,formComponentId);
				}
				taskConfig.put("arguments", argumetList);
			}
			break;
		}
		case 16 :
		{
			// These casts need plain Java String arrays stored in the config; a JSONArray under
			// these keys fails with ClassCastException. mandFormFields is read by the index of
			// mandApiFields, so it must be at least as long.
			String[] mandApiFields= (String[]) (String[]) taskConfig.get("mandApiFields");
			String[] mandFormFields= (String[]) (String[]) taskConfig.get("mandFormFields");
			String[] otherApiFields= taskConfig.has("otherApiFields")?(String[]) (String[]) taskConfig.get("otherApiFields"):new String[0];
			String[] otherFormFields= taskConfig.has("otherFormFields")?(String[]) (String[]) taskConfig.get("otherFormFields"):new String[0];
			JSONArray fieldsArr=new JSONArray();
			JSONObject fieldsMapping=new JSONObject();
			for(int i=0;i<mandApiFields.length;i++)
			{
				String field = mandFormFields[i];
				ZCFormField fieldObj = null;
				if(field.contains(".")){
					String parentField = field.substring(0,field.indexOf("."));
	                ZCFormField parentFieldObj = form.getFormField(parentField);
	                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
				}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
					fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
				}else{
					fieldObj = form.getFormField(field);
				}
				String formComponentId=fieldObj.getFormComponentId().toString();
				fieldsMapping.put(mandApiFields[i], formComponentId);
				fieldsArr.put(formComponentId);
			}
			for(int i=0;i<otherApiFields.length;i++)
			{
				// Optional mappings with an empty form field are skipped.
				if(!otherFormFields[i].equals(""))
				{
					String field = otherFormFields[i];
					ZCFormField fieldObj = null;
					if(field.contains(".")){
						String parentField = field.substring(0,field.indexOf("."));
		                ZCFormField parentFieldObj = form.getFormField(parentField);
		                fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
					}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
						fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
					}else{
						fieldObj = form.getFormField(field);
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					fieldsMapping.put(otherApiFields[i], formComponentId);
					fieldsArr.put(formComponentId);
				}
			}
			// The result is rebuilt from the mapping alone: every other key of the incoming config
			// is dropped, and only the API-name-to-component-id pairs plus FIELDS are kept.
			taskConfig=fieldsMapping;
			taskConfig.put("FIELDS", fieldsArr);
			break;
		}
		case 20:
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONObject addVal = (JSONObject)  taskConfig.get("VALUES");
			JSONArray fieldsArray = new JSONArray();
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				String fieldVal = addVal.get(field).toString();
				if(field != "" && fieldVal !=null){
					ZCFormField fieldObj = null;
					if(field.contains(".")){
						String parentField = field.substring(0,field.indexOf("."));
						ZCFormField parentFieldObj = form.getFormField(parentField);
						fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
					}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
						fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
					}else{
						fieldObj = form.getFormField(field);
					}
					if(fieldObj == null)
					{
						throw new PopulateException("fieldNotExist",new String[]{field},0);
					}
					// A date or date-time value given as an expression is checked as the criteria
					// "field = expr". Any failure there is reported as dateTypeCastingError.
					if((fieldObj.getComponentType() == ZCFormField.ComponentType.DATE || fieldObj.getComponentType() == ZCFormField.ComponentType.DATE_TIME) && fieldVal.startsWith("${")){
						try{
							fieldVal = fieldVal.replaceAll("\\$\\{","").replaceAll("\\}","");
							TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
							treeWalker.validateCriteria(field + " = " + fieldVal,form.getApplicationId(),fieldObj.getFormId());
						}catch(Exception e){
							throw new PopulateException("dateTypeCastingError",new String[]{field},-1);
						}
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					// Entries are written at their original index. org.json fills any gap left by
					// a skipped entry with NULL, so positions line up with the incoming FIELDS.
					fieldsArray.put(i,formComponentId);
					addVal.put(formComponentId,addVal.get(field).toString());
				}
				// The name-keyed value is removed even when the entry was skipped. Only
				// component-id keys remain for resolved fields.
				addVal.remove(field);
			}
			
			taskConfig.put("FIELDS", fieldsArray);
			
			// Workflow form names are replaced by ids through text replacement on the serialized
			// VALUES, so every occurrence changes, keys and string contents alike.
			if(workflowForm != null){
				String taskValue = addVal.toString();
				Map<String,String> formFieldsMap = ComponentUtil.getNameToFormCompIdParamMap(workflowForm);
				for(Map.Entry<String, String> entry:formFieldsMap.entrySet()){
					if(taskValue.contains(entry.getKey())){
						taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
					}
				}
				addVal = new JSONObject(taskValue);
			}
			taskConfig.put("VALUES", addVal);
			taskConfig.put("FORMID", form.getFormId());
			// Reparsing yields a config that shares no nested objects with the one passed in.
			String addConfigContent = taskConfig.toString();
			taskConfig = new JSONObject(addConfigContent);
			break;
		}
		case 21:
		{
			JSONArray fields = taskConfig.getJSONArray("FIELDS");
			JSONObject updateVal = (JSONObject)  taskConfig.get("VALUES");
			JSONArray fieldsArray = new JSONArray();
			for(int i=0;i<fields.length();i++){
				String field = fields.get(i).toString();
				String fieldVal = updateVal.get(field).toString();
				if(field != "" && fieldVal!=null){
					ZCFormField fieldObj = null;
					if(field.contains(".")){
						String parentField = field.substring(0,field.indexOf("."));
						ZCFormField parentFieldObj = form.getFormField(parentField);
						fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(field.substring(field.indexOf(".") + 1, field.length()));
					}else if(appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(field)){
						fieldObj = form.getFormField(((FormComponentBean)appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(field)).getFormComponentId());
					}else{
						fieldObj = form.getFormField(field);
					}
					if(fieldObj == null)
					{
						throw new PopulateException("fieldNotExist",new String[]{field},0);
					}
					if((fieldObj.getComponentType() == ZCFormField.ComponentType.DATE || fieldObj.getComponentType() == ZCFormField.ComponentType.DATE_TIME) && fieldVal.startsWith("${")){
						try{
							fieldVal = fieldVal.replaceAll("\\$\\{","").replaceAll("\\}","");
							TreeWalker treeWalker = TreeWalker.getInstance(scopeId, appBean);
							treeWalker.validateCriteria(field + " = " + fieldVal,form.getApplicationId(),fieldObj.getFormId());
						}catch(Exception e){
							throw new PopulateException("dateTypeCastingError",new String[]{field},-1);
						}
					}
					String formComponentId = fieldObj.getFormComponentId().toString();
					fieldsArray.put(i,formComponentId);
					updateVal.put(formComponentId,updateVal.get(field).toString());
				}
				updateVal.remove(field);
			}
			
			taskConfig.put("FIELDS", fieldsArray);
			
			if(workflowForm != null){
				String taskValue = updateVal.toString();
				Map<String,String> formFieldsMap = ComponentUtil.getNameToFormCompIdParamMap(workflowForm);
				for(Map.Entry<String, String> entry:formFieldsMap.entrySet()){
					if(taskValue.contains(entry.getKey())){
						taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
					}
				}
				updateVal = new JSONObject(taskValue);
			}
			taskConfig.put("VALUES", updateVal);
			taskConfig.put("FORMID", form.getFormId());
			// Update criteria and criteria id are added only when supplied. Otherwise any existing
			// values stay.
			if(updateRecCritOption != null){
				taskConfig.put("UPDATERECCRIT", updateRecCritOption);
			}
			if(dataAccessCritId != null){
				taskConfig.put("CRITERIAID", dataAccessCritId);
			}
			String updConfigContent = taskConfig.toString();
			taskConfig = new JSONObject(updConfigContent);
			break;
		}
		case 22:
		{
			taskConfig.put("FORMID", form.getFormId());
			if(dataAccessCritId != null){
				taskConfig.put("CRITERIAID", dataAccessCritId);
			}
			break;
		}
		}//End of switch(taskType)
		// For task types not listed above, the config is returned unchanged.
		return taskConfig;
	}
	/**
	 * Returns a new mutable list of EMAIL_ADDRESS values from rows whose STATUS is 1. The list is
	 * empty when there are no such rows.
	 */
	public static List<String> getVerifiedEmailAdresses() throws DataAccessException, Exception{
		List<String> verifiedEmailList=new ArrayList<String> ();
		SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
		query.addSelectColumn(Column.getColumn(null, "*"));
		query.setCriteria(new Criteria(Column.getColumn("Verified_Email_Address", "STATUS"), Integer.valueOf(1), 0));
		DataObject dataObj = ZohoCreatorUtil.getCachedPer().get(query);
		Iterator emailItr = dataObj.getRows("Verified_Email_Address");
		while(emailItr.hasNext()){
			Row emailRow = (Row)emailItr.next();
			String emailID = (String)emailRow.get("EMAIL_ADDRESS");
			verifiedEmailList.add(emailID);
		}
		return verifiedEmailList;
	}

/**
 * Delegates to the five-argument overload, passing null for the last two arguments.
 */
public static JSONObject revertTaskConfig(ZCForm form,JSONObject taskConfig,int taskType) throws Exception
{
	return ZohoCreatorUtil.revertTaskConfig(form, taskConfig, taskType, null, null);
}
}
