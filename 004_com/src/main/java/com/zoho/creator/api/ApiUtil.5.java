package com.zoho.creator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {

	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
	
	/**
	 * Builds one {"key", "value"} option per referred row. Any exception is logged and the options
	 * gathered so far are returned, so a failure can give an empty or partial array rather than an
	 * error.
	 */
	public static JSONArray getLookupOptionsJSON(ZCFormField formField,
			int startIdx, int limit, boolean zcRefValue, boolean applyFilter,
			BaseContext baseContext, Map<String, Object> fieldValueMap,
			Map<String, Object> initialvaluefetch,
			Map<String, String> paramDetails, SimpleDateFormat toDateTimeFormat,ZCFormField parentFormSubformComp) 
					throws JSONException {
		JSONArray optionArray = new JSONArray();
		try {
			ZCFormField refFormField = formField.getRefFormField();
			String tableName = refFormField.getTableName();
			String refColumName = refFormField.getColumnName();

			SelectQuery query = formField.getFormSelectEntity().getSortEnabled() ?
					formField.getLookupQueryWithSorting() : formField.getLookupQuery();
			// Page the fetched rows with a Range only when no filter is applied
			if (limit != 0 && !applyFilter) {
				Range range = new Range(startIdx, limit);
				query.setRange(range);
			}
			if (applyFilter) {
				query.addSelectColumn(new Column(formField.getRefFormTableName(), "*"));
				ExecuteWorkFlow exec = new ExecuteWorkFlow();
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,baseContext.getSharedByDisp(),
						baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),
						baseContext.getLoginUserMailId(), baseContext.getIpAddress());
				Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
				Form_Select_Criteria_Workflow formSelectCriteria = formField
						.getFormSelectCriteriaWorkflowEntity();
				// Form values feed the workflow only for dynamic filters. A static filter runs
				// with just the admin and login details.
				if (((formSelectWF != null && formSelectWF.getIsDynamic()) || (formSelectCriteria != null && formSelectCriteria
						.getIsDynamic()))) {
					Iterator<ZCFormField> formFieldItr = formField.getForm().getFormFields();
					while (formFieldItr.hasNext()) {
						ZCFormField field = formFieldItr.next();
						// Values the caller passes take over completely. Only when fieldValueMap
						// is empty are initial values gathered; a null map throws here and ends
						// with an empty result.
						if (fieldValueMap.size() > 0) {
							Object valueObj = fieldValueMap.get(field.getLabelName());
							if (valueObj == null) {
								continue;
							}
							// The lookup field itself and subforms are never passed, so the filter
							// cannot depend on the value being chosen.
							if (!field.getLabelName().equals(formField.getLabelName()) && !field.isSubForm()) {
								if (!field.isLookupField()) {
									valueObj = field.isCompositeField() ? valueObj : getValueObject(
											valueObj.toString(), field);
									if (valueObj != null) {
										workflowTempHash.put(field.getLabelName(), valueObj);
									}
								} else if (field.isLookupField() && (valueObj instanceof JSONObject)) {
									JSONObject valueObjtemp = new JSONObject(valueObj.toString());
									if (valueObjtemp.has("referFieldValue")) {
										valueObj = Long.parseLong(valueObjtemp.get("referFieldValue")
												.toString());
										workflowTempHash.put(field.getLabelName(), valueObj);
									}
								}
							}
						} else {
							// Precedence is the request parameter, then the field's initial value,
							// then the select default. Each applies only when the earlier ones
							// left an empty string.
							String initValue = "";
							if (paramDetails != null) {
								initValue = paramDetails.get(field.getLabelName()) != null ? paramDetails
										.get(field.getLabelName())
										: "";
							}

							if ("".equalsIgnoreCase(initValue)
									&& field.getInitialValue() != null) {
								int fieldType = field.getComponentType().getIntValue();
								// date (10) and date-time (22) fields use the formatted initial value
								if (fieldType == 10
										|| fieldType == 22) {
									JSONObject dateconfigVals = new JSONObject();
									dateconfigVals.put("app", field.getForm().getApplication());
									dateconfigVals.put("baseContext", baseContext);
									initValue = field.getFormattedInitialValue(dateconfigVals);
								} 
								else if(field.isMultiSelectField() && (
										field.getInitialValue() instanceof String[])) {
									// A multi-select initial value becomes its bracketed list
									// text, e.g. {"a","b"} gives "[a, b]", before getValueObject
									// converts it.
									initValue = Arrays.toString((String[])field.getInitialValue());
								}else {
									initValue = field.getInitialValue().toString();
								}
							}
							if ("".equalsIgnoreCase(initValue)
									&& (field.isSingleSelectField() || field.isInlineSingleSelct())) {
								initValue = field.getFormSelectEntity().getDefaultValue();
							}
							if (initValue != null && !"".equalsIgnoreCase(initValue)) {
								Object initial = getValueObject(initValue, field);
								workflowTempHash.put(field.getLabelName(), initial);
							}
						}
					}
				}
				Criteria criteria = null;
				List joinList = new ArrayList();
				// With applyFilter set, either the workflow entity or the criteria entity has to
				// exist. With neither, the criteria path throws and the result is empty.
				if (formSelectWF != null) {
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm()
							.getApplicationId(), formField.getFormId(), new Long(baseContext
							.getSharedBy()));
					clientObject.setUserTimeZone(
							AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
					exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash,
							clientObject, true, false, new ConnectionInterfaceImpl(clientObject
									.getAppId()));
					WorkFlowMessage wfMessage = exec.getMessage();
					Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
					criteria = (Criteria) crAndJoinMap.get("criteria");
					Map joinMap = (Map) crAndJoinMap.get("joindetails");
					joinList = (List) joinMap.get("joinlist");
				} else {
					Long fileID = formSelectCriteria.getFileId();
					ZCForm form = formField.getForm();
					ZCApplication formApplication = form.getApplication();
					boolean isInlineSubform = false;
					// An inline subform form has no application and page id 0. The parent's
					// application and subform component are then used to evaluate the criteria.
					if (formApplication == null && form.getPageId() == 0 && parentFormSubformComp != null) {
						isInlineSubform = true;
						formApplication = parentFormSubformComp.getForm().getApplication();
					}
					
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, formApplication.getApplicationLinkName());
					Map<String, Object> crAndJoinMap = null;
					if (isInlineSubform) {
						crAndJoinMap = DelugeExecution.getCriteriaAndJoin(parentFormSubformComp, baseContext.getSharedBy(), formApplication,
								parentFormSubformComp.getForm(), systemProps, workflowTempHash, fileID,
								formField.getFormComponentId());
					}else{
						crAndJoinMap = DelugeExecution.getCriteriaAndJoin(baseContext.getSharedBy(),
								formApplication, form, systemProps, workflowTempHash, fileID,
								formField.getFormComponentId());
					}
					criteria = (Criteria) crAndJoinMap.get("criteria");
					joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap
							.get("joindetails") : new ArrayList();
				}
				List<Join> queryJoins = query.getJoins();
				// Joins the query already carries are skipped so the same table is not joined
				// twice.
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join) joinList.get(i);
					if(!queryJoins.contains(join)) {
						query.addJoin(join);						
					}
				}
				query.setCriteria(criteria);
			}
			boolean isCombinedValue = isCombinedValue(formField);
			DataObject optionValDo = AppCreatorUtil.getPersistenceLite().get(query);
			Iterator itr = optionValDo.getRows(tableName);
			IndexedDO IdataObj = new IndexedDO(optionValDo);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmbi.getAccount();
			String initialvaluekey = initialvaluefetch != null
					&& initialvaluefetch.containsKey("key") ? (String) initialvaluefetch.get("key")
					: null;
			while (itr.hasNext()) {
				Row pickValRow = (Row) itr.next();
				// A row with no referred column value gets the empty string as its key.
				Object keyVal = pickValRow.get(refColumName) != null ? pickValRow.get(refColumName)
						: "";
				String combinedValue = CommonUtil.getCombinedLookupValues(formField, pickValRow,
						zcAccount, IdataObj, toDateTimeFormat);
				// The display text serves as the key only when the value is not combined and no
				// reference id is asked for. Otherwise the referred column value is the key.
				String key = (!isCombinedValue && !zcRefValue) ? combinedValue : keyVal.toString();
				JSONObject options = new JSONObject();
				options.put("key", key);
				options.put("value", combinedValue);
				optionArray.put(options);
				// The match ignores case, and a later matching row overwrites the value stored by
				// an earlier one.
				if (initialvaluekey != null && initialvaluekey.equalsIgnoreCase(key)) {
					initialvaluefetch.put("value", combinedValue);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return optionArray;
	}

	/**
	 * Counts the rows the lookup would offer, with the same filter rules as getLookupOptionsJSON.
	 * It returns 0 when anything fails.
	 */
	private static int getLookupOptionsCount(ZCFormField formField, boolean zcRefValue,
			boolean applyFilter, BaseContext baseContext, Map<String, Object> fieldValueMap,
			Map<String, Object> initialvaluefetch, Map<String, String> paramDetails) {
		int totalRecords = 0;
		try {
			ZCFormField refFormField = formField.getRefFormField();
			String tableName = refFormField.getTableName();
			refFormField.getColumnName();
			SelectQuery countquery = new SelectQueryImpl(new Table(tableName));
			// Counting the table's _PK column gives the number of referred rows, with joins and
			// criteria applied.
			Column nullCheck = new Column(tableName, tableName + "_PK");
			countquery.addSelectColumn(nullCheck.count());
			RelationalAPI relAPI = RelationalAPI.getInstance();
			Criteria criteria = new Criteria();
			if (applyFilter) {
				ExecuteWorkFlow exec = new ExecuteWorkFlow();
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,baseContext.getSharedByDisp(),
						baseContext.getAdminUserMailId(),baseContext.getLoginUserName(),
						baseContext.getLoginUserMailId(), baseContext.getIpAddress());
				Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
				Form_Select_Criteria_Workflow formSelectCriteria = formField
						.getFormSelectCriteriaWorkflowEntity();
				if (((formSelectWF != null && formSelectWF.getIsDynamic()) || (formSelectCriteria != null && formSelectCriteria
						.getIsDynamic()))) {
					Iterator<ZCFormField> formFieldItr = formField.getForm().getFormFields();
					while (formFieldItr.hasNext()) {
						ZCFormField field = formFieldItr.next();
						if (fieldValueMap.size() > 0) {
							Object valueObj = fieldValueMap.get(field.getLabelName());
							if (valueObj == null) {
								continue;
							}
							// Unlike the options query, lookup fields are left out here entirely,
							// whatever shape their value has.
							if (!field.isLookupField() && !field.isSubForm()) {
								valueObj = field.isCompositeField() ? valueObj : getValueObject(
										valueObj.toString(), field);
								if (valueObj != null) {
									workflowTempHash.put(field.getLabelName(), valueObj);
								}
							}
						} else {
							String initValue = "";
							if (paramDetails != null) {
								initValue = paramDetails.get(field.getLabelName()) != null ? paramDetails
										.get(field.getLabelName())
										: "";
							}

							if ("".equalsIgnoreCase(initValue)
									&& field.getInitialValue() != null) {
								// Initial values are taken as raw text, without the date
								// formatting used when building options.
								initValue = field.getInitialValue().toString();
							}
							if ("".equalsIgnoreCase(initValue)
									&& (field.isSingleSelectField() || field.isInlineSingleSelct())) {
								initValue = field.getFormSelectEntity().getDefaultValue();
							}
							if (initValue != null && !"".equalsIgnoreCase(initValue)) {
								Object initial = getValueObject(initValue, field);
								workflowTempHash.put(field.getLabelName(), initial);
							}
						}
					}
				}
				List joinList = new ArrayList();
				if (formSelectWF != null) {
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(formField.getForm()
							.getApplicationId(), formField.getFormId(), new Long(baseContext
							.getSharedBy()));
					clientObject.setUserTimeZone(
							AppScriptUtil.getUserTimeZoneFromIAM(baseContext.getSharedBy()));
					exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash,
							clientObject, true, false, new ConnectionInterfaceImpl(clientObject
									.getAppId()));
					WorkFlowMessage wfMessage = exec.getMessage();
					Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
					criteria = (Criteria) crAndJoinMap.get("criteria");
					Map joinMap = (Map) crAndJoinMap.get("joindetails");
					joinList = (List) joinMap.get("joinlist");
				} else {
					Long fileID = formSelectCriteria.getFileId();
					ZCForm form = formField.getForm();
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, form.getApplication().getApplicationLinkName());
					Map<String, Object> crAndJoinMap = DelugeExecution.getCriteriaAndJoin(baseContext.getSharedBy(),
							form.getApplication(), form, systemProps, workflowTempHash, fileID,
							formField.getFormComponentId());
					criteria = (Criteria) crAndJoinMap.get("criteria");
					joinList = crAndJoinMap.get("joindetails") != null ? (List) crAndJoinMap
							.get("joindetails") : new ArrayList();
				}
				// The count query starts with no joins, so no duplicate check is made before
				// adding them.
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join) joinList.get(i);
					countquery.addJoin(join);
				}
				countquery.setCriteria(criteria);
			}
			Connection dbConn = null;
			DataSet dataSet = null;
			try {
				dbConn = relAPI.getConnection();
				dataSet = relAPI.executeQuery(countquery, dbConn);

				if (dataSet.next()) {
					// The count goes through its text form, so any numeric type works as long as
					// it fits in an int.
					totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception While Execution", e);
			} finally {
				// The result set is closed before its connection. A close failure is only logged
				// and does not change the count.
				try {
					if (dataSet != null)
						dataSet.close();
					if (dbConn != null)
						dbConn.close();
				} catch (Exception cl) {
					logger.log(Level.SEVERE, "Exception", cl);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception on Whole", e);
		}
		return totalRecords;
	}

	/**
	 * Converts form text into the object type the workflow expects for the field. Null or empty
	 * text gives null.
	 */
	private static Object getValueObject(String value, ZCFormField field) throws Exception {
		if (value != null && !"".equals(value)) {
			Object valueObject = value;
			int compType = field.getComponentType().getIntValue();
			// multi-select lookup whose referred field is of component type 5: a comma separated list of ids
			if (field.isLookupField() && field.isMultiSelectField() && field.getRefFormField().getComponentType().getIntValue() == 5) {
				// "12,34" becomes [12, 34]. Spaces around an id make parseLong throw.
				String[] valuesArray = value.split(",");
				ArrayList<Long> multiSelVals = new ArrayList<Long>();
				for (String val : valuesArray) {
					multiSelVals.add(Long.valueOf(Long.parseLong(val)));
				}
				return multiSelVals;
			}
			// A single-select lookup is converted by the type of the field it refers to, e.g. a
			// numeric id becomes a Long.
			if (field.isLookupField() && !field.isMultiSelectField()) {
				field = field.getRefFormField();
				compType = field.getComponentType().getIntValue();
			}
			// numeric component types
			if (compType == 5
					|| compType == 7
					|| compType == 6) {
				int decimalLength = field.getDecimalLength();
				// A field with decimals becomes a BigDecimal. Otherwise the value must be a whole
				// number, since "3.5" makes Long.valueOf throw.
				if (decimalLength > 0) {
					valueObject = new BigDecimal(value);
				} else {
					valueObject = Long.valueOf(value);
				}
			} else if (compType == 10
					|| compType == 22) {
				// Without an application the fixed pattern dd-MMM-yyyy is used, so the text must
				// match that pattern.
				String dateFormat = field.getForm().getApplication() != null ? field.getForm()
						.getApplication().getDateFormat() : "dd-MMM-yyyy";
				valueObject = compType == 22 ? DateTimeUtil
						.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(
						value, dateFormat);

			} else if (compType == 13) {
				// The text must be a JSON array; JSON objects are kept as objects and other
				// elements as they are. If parsing fails, the raw string is returned unchanged.
				try {
					JSONArray valueArray = new JSONArray(value);
					List arrayList = new ArrayList(valueArray.length());
					for (int i = 0; i < valueArray.length(); i++) {
						Object obj = valueArray.get(i);
						if (obj instanceof JSONObject) {
							arrayList.add(valueArray.getJSONObject(i));
						} else {
							arrayList.add(valueArray.get(i));
						}
					}
					valueObject = arrayList;
				} catch (Exception e) {
					logger.log(Level.SEVERE, "form Meta : Multiselect Type convertsion Error",
							e.getStackTrace());
				}
			}
			return valueObject;
		} else {
			return null;
		}
	}


}
