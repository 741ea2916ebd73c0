/*
 * Builds the list of choices shown for a lookup field as a cached JSON array of id and text
 * objects, for one page of records starting at an offset and optionally filtered by a search term.
 * getData takes one of two routes: a select-options handler given a range, search term and
 * workflow variables, or a hand-built SQL query run over a JDBC connection. On the SQL route,
 * criteria and joins produced by a workflow or a script are merged into the field's lookup query.
 * generateSQLQuery then adds search, union, ordering and limit clauses, and each row's display
 * text is assembled from the field's combined display fields. fillWorkflowTempHash turns the
 * submitted form values into typed variables for both routes. The setters must be called before
 * the first getData call, since its result is computed once and reused.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The row offset and form values come from the constructor, but the search counter is filled only
 * by getData, so getCount and isSaturated reflect a fetch only after it has run.
 */
public class LookupRecord extends RelatedRecord {
	/**
	 * Number of choices produced by the fetch; on the SQL route it can reach limit + 1 because the
	 * query asks for one extra row.
	 */
	int searchCounter = 0;
	/**
	 * Zero-based count of records to skip; used as the SQL offset and, plus one, as the start of
	 * the handler's range.
	 */
	int noOfRecords = 0;
	/**
	 * Cached result; null until getData first runs, after which getData returns it without
	 * fetching again.
	 */
	JSONArray choicesList;
	String searchVal;
	/**
	 * Submitted form values keyed by field label name, plus entries read under the keys dateFormat
	 * and ZCGridActionForm.
	 */
	Hashtable datatable;
	/**
	 * Page size, capped at 200 by setLimit; the SQL route fetches limit + 1 rows.
	 */
	int limit = 200;
	private static Logger logger = Logger.getLogger(LookupRecord.class.getName());

	/**
	 * When true, forces subform handling without reading the request parameter isFromSubForm.
	 */
	private boolean isFromSubform = false;
	/**
	 * When set, replaces the request parameter subFormRefAppName as the application link name used
	 * for system properties and the script's app bean.
	 */
	private String subFormRefAppName = null;
	/**
	 * When true, ids and display texts are HTML-encoded before they go into the choices.
	 */
	private boolean encodeChoices = false;

	/**
	 * searchVal must not be null, because getData calls equals on it before any null check.
	 */
	LookupRecord(ZCFormField field, String searchVal, int noOfRecords, Hashtable datatable) {
		super(field);
		this.noOfRecords = noOfRecords;
		this.searchVal = searchVal;
		this.datatable = datatable;
	}

	@Override
	protected int getCount() {
		return searchCounter;
	}

	@Override
	protected boolean isSaturated() {
		return searchCounter < limit;
	}

	@Override
	protected JSONArray getData() throws Exception {
		if (choicesList == null) {
			choicesList = new JSONArray();

			MetaManagerBeanImpl.getInstance().getAccount();
			Variables variables = (Variables) AuthUtil.variables.get();
			HttpServletRequest request = variables.getRequest();

			Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
			
			// The instance flag wins when true; otherwise the request parameter decides, and a
			// missing parameter means false.
			boolean isFromSubform = this.isFromSubform?this.isFromSubform:(request.getParameter("isFromSubForm") != null ? Boolean.parseBoolean(request.getParameter("isFromSubForm")) : false);
			
			SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(field.getFormComponentId());
			
			// The handler decides, given whether a search term is present, whether options come
			// through it or through the SQL route below.
			if (selectOptions.isCPAFetch(!searchVal.equals("")))
			{
				try {
					// When new population is off, a select workflow gets admin and login details,
					// and gets the form values only if it is dynamic.
					if (!BusinessUtil.isNewPopulation() && field.getFormSelectWorkflowEntity() != null)
					{
						AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getIPAddress());

						Form_Select_Workflow formSelectWF = field.getFormSelectWorkflowEntity();

						if (formSelectWF!=null && formSelectWF.getIsDynamic())
						{
							fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
						}

					}
					
					// When new population is on, a criteria workflow gets system properties built
					// for the current app, or for the subform's referenced app when one is named.
					if(BusinessUtil.isNewPopulation() && field.getFormSelectCriteriaWorkflowEntity()!=null)
					{
						String appLinkName = variables.getApplication().getAppLinkName();
						String subFormRefAppName = this.subFormRefAppName != null ? this.subFormRefAppName : request.getParameter("subFormRefAppName");

						if(subFormRefAppName != null) {
							appLinkName = subFormRefAppName;
						}
						
						HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(((Variables) AuthUtil.variables.get()).getScope().getScopeId(),
								((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(),
								((Variables) AuthUtil.variables.get()).getScope().getScopeName(),
								ZCAccountUsers.getInstance().getSuperAdminEmail(),
								((Variables) AuthUtil.variables.get()).getLogin().getLoginName(),
								((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail(),
								appLinkName,
								((Variables) AuthUtil.variables.get()).getIPAddress());
						
						workflowTempHash.putAll(systemProps);
						
						Form_Select_Criteria_Workflow formSelectCritWf = field.getFormSelectCriteriaWorkflowEntity();
						
						if(formSelectCritWf!=null && formSelectCritWf.getIsDynamic())
						{
							fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
						}
					}
					
					
					// The handler range starts at noOfRecords + 1, so an offset of 0 starts it at
					// 1, with limit as its second argument.
					Range range = Range.getInstance(noOfRecords+1, limit);
					
					selectOptions.setRange(range);
					
					selectOptions.setSearchTerm(searchVal);
					
					selectOptions.setValuesMap(workflowTempHash);
					
					// Date and time settings come from the current application's metadata, falling
					// back to the field's form application and then to the referenced form's.
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
					if (app == null)
					{
						app = field.getForm().getApplication() != null ? field.getForm().getApplication() : field.getRefForm().getApplication();
					}
					
					selectOptions.setTimeZone(app.getTimeZone());
					selectOptions.setDateFormat(app.getDateFormat());
					selectOptions.setIs24HrFormat(app.is24HourFormat());
					
					selectOptions.setEncodeChoices(encodeChoices);
					
					choicesList = new JSONArray(selectOptions.getLookupOptions());
					
					
					// On this route the counter is the number of options the handler returned.
					searchCounter = choicesList.length();

				} catch (Exception e) {
					// Errors are logged and swallowed, so the caller receives the empty array
					// created above.
					logger.severe("Exception occured while fetching Lookup Options using CPA :: "+e);
				}
				
			} else {

				// Base query for the lookup's referenced records; the branches below may set its
				// criteria and add joins before it is rendered.
				SelectQuery query = field.getLookupQueryWithSorting();

				ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());

				if (!BusinessUtil.isNewPopulation() && field.getFormSelectWorkflowEntity() != null ) {

					ExecuteWorkFlow exec = new ExecuteWorkFlow();

					//Add admin details and other temp hash map for adding dyanmic var
					AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), 
							variables.getLogin().getLoginEmail(), variables.getIPAddress());

					Form_Select_Workflow formSelectWF = field.getFormSelectWorkflowEntity();
					if (formSelectWF.getIsDynamic())
					{
						fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
					}

					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(((Variables) AuthUtil.variables.get()).getApplication().getAppId(), field.getFormId(), variables.getScope().getScopeId());
					//For showing proper time zone for date and datetime
					clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(variables.getScope().getScopeId().toString()));

					// Runs the select workflow; its message is then read for the criteria and the
					// join details it produced.
					exec.start("appcreatorgen",formSelectWF.getWorkflowId(), workflowTempHash,clientObject,true,false);

					WorkFlowMessage wfMessage = exec.getMessage();

					Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();

					Criteria criteria = (Criteria) crAndJoinMap.get("criteria");

					Map joinMap = (Map)crAndJoinMap.get("joindetails");

					List joinList = (List)joinMap.get("joinlist");

					// A workflow join is added only if the query has no equal join yet, so a join
					// already present is not repeated.
					if(joinList != null)
					{
						List<Join> queryJoins = query.getJoins();

						for(int i=0;i<joinList.size();i++)
						{
							Join join = (Join)joinList.get(i);

							if(queryJoins.indexOf(join) == -1)
							{
								query.addJoin(join);
							}
						}
					}
					query.setCriteria(criteria);
				}

				if (BusinessUtil.isNewPopulation() && field.getFormSelectCriteriaWorkflowEntity() != null)
				{
					// The file id locates the criteria script, and the component id the lookup
					// component whose referenced form that script filters.
					Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
					Long lookupCompID = field.getFormSelectCriteriaWorkflowEntity().getFormComponentId();

					String appLinkName = variables.getApplication().getAppLinkName();

					logger.log(Level.INFO,"applinkName 1 {0}",new Object[]{appLinkName});

					String subFormRefAppName = this.subFormRefAppName != null ? this.subFormRefAppName : request.getParameter("subFormRefAppName");
					if(subFormRefAppName != null) {
						logger.log(Level.INFO,"applinkName 2 {0}",new Object[]{appLinkName});
						appLinkName = subFormRefAppName;
					}
					HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(((Variables) AuthUtil.variables.get()).getScope().getScopeId(),
							((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(),
							((Variables) AuthUtil.variables.get()).getScope().getScopeName(),
							ZCAccountUsers.getInstance().getSuperAdminEmail(),
							((Variables) AuthUtil.variables.get()).getLogin().getLoginName(),
							((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail(),
							appLinkName,
							((Variables) AuthUtil.variables.get()).getIPAddress());

					workflowTempHash.putAll(systemProps);

					// Runs after the system properties are merged, so the three System entries it
					// writes replace any same-named ones; here form values are added whether or
					// not the workflow is dynamic.
					fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);

					String sharedByZuid = variables.getScope().getScopeId()+"";

					String formLinkName = field.getForm().getFormLinkName();
					logger.log(Level.INFO,"applinkName 4 {0}",new Object[]{appLinkName});

					DelugeAppBean symbolTable = (DelugeAppBean)BeanCreationUtil.getAppBean(sharedByZuid, appLinkName);
					NView formBean = symbolTable.getNView(field.getFormId());

					DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(sharedByZuid), appLinkName);
					ExecutionReferencer referencer = null;

					// A page id of 0 selects the referencer for an inline subform, built from the
					// form bean; other forms are referenced by link name.
					if(field.getForm().getPageId() == 0)
					{
						referencer = execution.getReferencerForInlineSubForm(3, (DelugeFormBean)formBean, systemProps, workflowTempHash);
					}
					else
					{
						referencer = execution.getReferencerBasedForm(3, formLinkName, systemProps, workflowTempHash);
					}

					EvalExpression evalExp = EvalExpression.getInstance(referencer);

					// Script text is generated from the criteria workflow's file, then evaluated
					// against the lookup's referenced form to yield criteria and joins.
					String script = FilePopulationUtil.generateFileContent(fileID, variables.getScope().getScopeId(), true, true);

					DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean)(Object)formBean.getNViewCompDetail(lookupCompID);
					DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();

					Map crAndJoinMap =  evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);

					Criteria criteria = (Criteria)crAndJoinMap.get("criteria");

					// Unlike the workflow message, the script result holds the join list directly
					// under joindetails.
					List joinList = (List)crAndJoinMap.get("joindetails");

					if(joinList != null)
					{
						List<Join> queryJoins = query.getJoins();

						for(int i=0;i<joinList.size();i++)
						{
							Join join = (Join)joinList.get(i);

							if(queryJoins.indexOf(join) == -1)
							{
								query.addJoin(join);
							}
						}
					}

					query.setCriteria(criteria);
				}


				// Must be read before generateSQLQuery, which strips the sort columns from the
				// query; it decides how many search parameters get bound.
				boolean hasSortColumn = query.getSortColumns().size() > 0;

				Connection con = null;
				PreparedStatement ps = null;
				ResultSet rs = null;

				try {

					RelationalAPI relAPI = RelationalAPI.getInstance();
					con = relAPI.getConnection();

					ps = con.prepareStatement(generateSQLQuery(query));

					// The placeholder count matches generateSQLQuery: one when sort columns exist,
					// otherwise two, one per copy of the union.
					if (searchVal != null && !searchVal.isEmpty())
					{
						if (hasSortColumn)
							ps.setString(1, "%" + searchVal + "%");
						else {
							// Without sorting, the first union copy matches values starting with
							// the term and the second values containing it; the term ab binds ab%
							// and %ab%, and UNION drops rows found by both.
							ps.setString(1, searchVal + "%");
							ps.setString(2, "%" + searchVal + "%");
						}
					}

					rs = ps.executeQuery();

					rs.last();
					rs.beforeFirst();

					// Describes each combined display field once, so the row loop below only reads
					// prepared column names, separators and types.
					List<Form_Select_Fields> combinedFields = field.getCombinedLookupComponents();

					JSONArray combinedArr = new JSONArray();

					for (Form_Select_Fields formSelFields : combinedFields)
					{
						JSONObject combinedField = new JSONObject();

						// The separator is padded with its trailing spaces: a dash with 2 trailing
						// spaces becomes a dash followed by two spaces.
						combinedField.put("SEP", StringUtils.rightPad(formSelFields.getSeparator(), (formSelFields.getTrailingSpace()+formSelFields.getSeparator().length())));

						ZCFormField displayField = field.getRefForm().getFormField(formSelFields.getFormComponentId());

						combinedField.put("LABELNAME", displayField.getLabelName());
						combinedField.put("ISRELATEDFIELD", displayField.isRelatedField());
						combinedField.put("COMPTYPE", displayField.getComponentType().getIntValue());
						if (displayField.isRelatedField())
						{
							combinedField.put("MAPPINGTABLENAME", displayField.getMappingTableName());
							combinedField.put("PKCOLUMNNAME", displayField.getForm().getPKColumnName());
							combinedField.put("REFTABLEALIAS", displayField.getRefFormTableAlias());
							combinedField.put("REFPKCOLUMNNAME", displayField.getRefFormPKColumnName());
							combinedField.put("REFFIELDCOLUMN", displayField.getRefFormField().getColumnName());
						}

						combinedField.put("ISCOMPOSITECOMP", displayField.isCompositeComponent());
						// For a composite sub-field the result column is read under the parent's
						// table alias joined to the column name with an underscore.
						if (displayField.isCompositeComponent())
						{
							ZCFormField parentGroupField = displayField.getParentGroupField();
							String alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
							String alTableAlias = parentGroupField.getFormComponentId() + "_" + alTableName;
							combinedField.put("ALTABLEALIAS", alTableAlias);
							combinedField.put("COLUMNNAME", alTableAlias + "_" + displayField.getColumnName());
						} else
							combinedField.put("COLUMNNAME", displayField.getColumnName());

						if (displayField.isSystemLookupField()) {
							String templateType = displayField.getSysteLookupDisplayEntity() != null ? displayField.getSysteLookupDisplayEntity().getTemplate() : null;
							combinedField.put("SYSTEM_TEMPLATE_TYPE", templateType);
						}

						combinedArr.put(combinedField);
					}

					int combinedCount = combinedArr.length();

					while (rs.next()) {
						// Every fetched row counts, so the counter can exceed limit by one.
						searchCounter++;

						// The referenced field's value becomes the choice id.
						String optValue = rs.getString(field.getRefFieldColumnName());

						StringBuffer displayValue = new StringBuffer();

						JSONObject choices = new JSONObject();

						for (int i = 0; i < combinedCount; i++) {
							JSONObject combField = combinedArr.getJSONObject(i);

							// The separator is appended even when the field's value is null or
							// empty, so an empty field still leaves its separator in the text.
							displayValue.append(combField.getString("SEP"));
							String value = rs.getString(combField.getString("COLUMNNAME"));
							if (value != null && !value.equals(""))
							{
								// Dates and date-times are converted into the app's date format
								// and time zone, then given the app's 12 or 24 hour time style.
								if ((combField.getInt("COMPTYPE") == ZCFormField.ComponentType.DATE.getIntValue()) || (combField.getInt("COMPTYPE") == ZCFormField.ComponentType.DATE_TIME.getIntValue()))
								{

									value = DateTimeUtil.getDisplayDateValue(value, combField.getInt("COMPTYPE"), appMeta.getDateFormat(), appMeta.getTimeZone(), "yyyy-MM-dd");
									value = DateTimeUtil.getFormattedTime(value, combField.getInt("COMPTYPE"), appMeta.is24HourFormat(), true, appMeta.getDateFormat());

								} else if (combField.getInt("COMPTYPE") == ZCFormField.ComponentType.TIME.getIntValue())
								{
									value = DateTimeUtil.getFormattedTime(value, combField.getInt("COMPTYPE"), appMeta.is24HourFormat(), true, appMeta.getDateFormat());

								} else if (combField.getInt("COMPTYPE") == ZCFormField.ComponentType.SYSTEM_LOOKUP.getIntValue())
								{
									// A system lookup value holds a user id; the stored template
									// type chooses between the user's email and user name.
									Long userID = Long.parseLong(value);
									ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
									value = "$2".equals(combField.optString("SYSTEM_TEMPLATE_TYPE")) ? accUsers.getEmailId(userID) : accUsers.getUserName(userID);
								}

								displayValue.append(value);
								// Each non-empty value is also stored under its field label, next
								// to id and text.
								choices.put(combField.getString("LABELNAME"), value);
							}
						}

						// With no combined fields, the display text is the id value itself.
						if (combinedCount == 0) {
							displayValue = new StringBuffer(optValue);
						}

						choices.put("id", encodeChoices ? IAMEncoder.encodeHTMLAttribute(optValue) : optValue);
						choices.put("text", encodeChoices ? IAMEncoder.encodeHTML(displayValue.toString()) : displayValue.toString());

						choicesList.put(choices);
					}
				} catch (QueryConstructionException e) {
					// A construction error whose message names a criteria comparator is ignored,
					// leaving whatever choices were already collected; other errors propagate.
					String errorMsg = e.getMessage();
					if (errorMsg.contains("Comparator for criteria"))
						;// Neglect exception
					else
						throw e;
				} catch (Exception e) {
					throw e;
				}
				finally {
				
					// Each resource is closed in its own try, so a failure closing one still lets
					// the others close.
					try {
						if (rs != null)
							rs.close();
					} catch (Exception e) {
						logger.severe("Exception occured while closing the Resultset :: " + e.getMessage());
					}
	
					try {
						if (ps != null)
							ps.close();
					} catch (Exception e) {
						logger.severe("Exception occured while closing the Prepare statement :: " + e.getMessage());
					}
	
					try {
						if (con != null)
							con.close();
					} catch (Exception e) {
						logger.severe("Exception occured while closing the Connection :: " + e.getMessage());
					}
				}
			}

		}

		return choicesList;
	}

	/**
	 * Copies form values into the variables map with types matching each field's script type, then
	 * adds the app name and the admin and login ids. Fields with sequence number 0 or less,
	 * subforms, and null or empty values are skipped.
	 */
	private void fillWorkflowTempHash(Hashtable<String, Object> workflowTempHash, Hashtable datatable, Boolean isFromSubform) throws Exception {
		// add available fields as dyanmic variables in work flow temp hashmap
		Iterator<ZCFormField> formFieldItr = this.field.getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));

		while (formFieldItr.hasNext())
		{
			ZCFormField formField = formFieldItr.next();

			Object valueObj = datatable.get(formField.getLabelName());

			Object convertValue = null;

			if (valueObj != null && !valueObj.equals("") && !formField.isSubForm())
			{

				String delugeType = LiveUtil.getDelugeType(formField);

				if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT")) {
					
					// For an integration field of module type 18 the value is passed on
					// unconverted; otherwise a non-numeric value throws NumberFormatException.
					if (formField.getFormIntegFieldEntity() != null && formField.getFormIntegFieldEntity().getModuleType()==18)// value kept as is for module type 18
					{
						convertValue = valueObj;
					}
					else {
						convertValue = new Long(valueObj.toString());
					}

				} else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE) || delugeType.equalsIgnoreCase("DECIMAL")) {
					convertValue = new Double(valueObj.toString());

				} else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN")) {
					convertValue = Boolean.valueOf(valueObj.toString());

				} else if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP")) {
					String value = valueObj.toString();
					String dateFormat = (String) datatable.get("dateFormat");

					// A value containing a colon is parsed as date and time, otherwise as a date
					// only, both using the dateFormat entry from the datatable.
					convertValue = value.contains(":") ? DateTimeUtil.getDateAndTimeObject(value, dateFormat) : DateTimeUtil.getDateObject(value, dateFormat);

				} else if (formField.getComponentType().getIntValue() == 33 || formField.getComponentType().getIntValue() == 34) {

					CompositeData compData = null;

					// Component types 33 and 34 carry composite data: a subform row holds it
					// directly under the label, while a main form reads it from the action form
					// stored under ZCGridActionForm.
					if (isFromSubform) {
						compData = (CompositeData) datatable.get(formField.getLabelName());

					} else {
						RecordActionForm fInfo = (RecordActionForm) datatable.get("ZCGridActionForm");
						compData = fInfo.getCF(formField.getLabelName());
					}

					convertValue = compData;

				} else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING")) {
					convertValue = valueObj;

				} else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_LIST_TYPE) || delugeType.equalsIgnoreCase("STRINGLIST") || delugeType.equalsIgnoreCase("BIGINTLIST")) {

					// An array becomes a list, converted to Longs when the lookup points at the
					// record link id column; any other value becomes a one-element list of its
					// string form.
					if (valueObj instanceof String[]) {
						if (formField.isLookupField() && formField.getRefFormField().getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID))
							convertValue = Stream.of((String[]) valueObj).map(Long::valueOf).collect(Collectors.toList());
						else
							convertValue = Arrays.asList((String[]) valueObj);
					}
					else
						convertValue = Arrays.asList(valueObj.toString());
				}
				workflowTempHash.put(formField.getLabelName(), convertValue);
			}
		}
		
		Variables variables = (Variables) AuthUtil.variables.get();

		logger.log(Level.INFO,"applinkName 3 {0}",new Object[]{variables.getApplication().getAppLinkName()});
		// These come from the thread's Variables application, not from subFormRefAppName.
		workflowTempHash.put("System.appname", variables.getApplication().getAppLinkName());
		workflowTempHash.put("System.adminZUID", variables.getScope().getScopeId());
		workflowTempHash.put("System.loginZUID", variables.getLogin().getLoginZuid());
	}
	
	/**
	 * Renders the query to SQL text by hand, so that search, ordering, grouping, union and limit
	 * clauses can be placed around the generator's output. It changes selQuery: duplicate columns,
	 * sort columns and the group-by clause are removed from it.
	 */
	private String generateSQLQuery(SelectQuery selQuery) throws Exception {

		// Code for removing repeated columns
		List<Column> selectColumnList = new ArrayList<>();
		List<Column> tempColList = selQuery.getSelectColumns();
		// Each column is removed and re-added only on its first appearance, so a column listed
		// twice is selected once.
		for (Iterator<Column> itr = tempColList.iterator(); itr.hasNext();) {
			Column selCol = itr.next();
			selQuery.removeSelectColumn(selCol);
			if (!selectColumnList.contains(selCol)) {
				selectColumnList.add(selCol);
				selQuery.addSelectColumn(selCol);
			}
		}
		List<SortColumn> sortColumnsList = selQuery.getSortColumns();
		String orderBy = "";
		// Sort columns are taken out of the query and rendered by alias, so the ordering is
		// appended after the whole union rather than inside each copy.
		if (sortColumnsList.size() > 0) {
			orderBy = " ORDER BY ";
			for (Iterator<SortColumn> itr1 = sortColumnsList.iterator(); itr1.hasNext();) {
				SortColumn sc = itr1.next();
				orderBy += sc.getColumnAlias() + (itr1.hasNext() ? "," : "");
				selQuery.removeSortColumn(sc);
			}
		}
		String groupBy = "";
		GroupByClause grpClause = selQuery.getGroupByClause();
		if (grpClause != null) {
			Iterator itr1 = grpClause.getGroupByColumns().iterator();
			groupBy = (itr1.hasNext()) ? " GROUP BY " : "";
			while (itr1.hasNext()) {
				Column col = (Column) itr1.next();
				groupBy += col.getColumnAlias() + (itr1.hasNext() ? "," : "");
			}
			// Group-by is likewise rendered by alias and cleared, then appended inside each
			// parenthesised copy.
			selQuery.setGroupByClause(null);
		}
		SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();

		StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));
		StringBuffer fullQuery = new StringBuffer();

		// Non-lookup fields exclude rows with a negative sequence number.
		if (!this.field.isLookupField()) {
			query.append(" WHERE " + this.field.getRefFormTableAlias() + ".SEQUENCE_NUMBER > -1");
		}

		Boolean isStringExists = false;
		Boolean isNumberExists = false;

		String concatStr = "concat(";

		for (Iterator<Form_Select_Fields> combinedFields = this.field.getCombinedLookupComponents().iterator(); combinedFields.hasNext();) {
			Form_Select_Fields formSelFields = combinedFields.next();

			ZCFormField displayField = this.field.getRefForm().getFormField(formSelFields.getFormComponentId());

			String sep = formSelFields.getSeparator();

			int trainCount = formSelFields.getTrailingSpace();

			int combinedFldType = displayField.getComponentType().toValue();

			String columnName = displayField.getColumnName();

			// Trailing spaces are added to the separator before it is quoted; a comma with 1
			// trailing space yields the literal ', '.
			for (int i = 0; i < trainCount; i++) {
				sep += " ";
			}

			// the separator is placed inside a SQL string literal
			sep = sep.replace("'", "''");

			// Each field adds a separator literal and its column with null turned into empty text,
			// e.g. concat('',IFNULL(t.A,''),'- ',IFNULL(t.B,'')) for two fields.
			if (displayField.isCompositeComponent()) {
				ZCFormField parentField = displayField.getParentGroupField();
				String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
				String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
				concatStr += "'" + sep + "',IFNULL(" + alTableAlias + "." + columnName + ",'')";
			} else
				concatStr += "'" + sep + "',IFNULL(" + displayField.getTableAlias() + "." + columnName + ",'')";

			if (combinedFields.hasNext()) {
				concatStr += ",";
			}
			// Component types 5, 6, 7, 10 and 15 count as numeric; any other type counts as text.
			if (combinedFldType == 5 || combinedFldType == 6 || combinedFldType == 7 || combinedFldType == 10 || combinedFldType == 15)
				isNumberExists = true;
			else
				isStringExists = true;
		}

		concatStr += ")";

		// Only a mix of numeric and text fields wraps the concat in a cast to char.
		if (isNumberExists && isStringExists) {
			concatStr = "cast( " + concatStr + "as char)";
		}

		if ((searchVal != null) && (!searchVal.isEmpty()))
		{
			// WHERE is added only if the generated text has none yet; the check is a plain text
			// search, so WHERE anywhere in it counts.
			String condition = query.indexOf("WHERE")== -1 ? " WHERE ": " AND ";
			String srchCriteria = "";

			if(!this.field.getCombinedLookupComponents().isEmpty())
			{
				srchCriteria = condition + concatStr + " like ? ";
			}
			else
			{
				srchCriteria = condition + this.field.getRefFormTableAlias() + "."+ this.field.getRefFieldColumnName() + " like ? ";
			}

			// The search condition goes in front of an ORDER BY already in the generated text,
			// otherwise at the end; either way each copy gets one placeholder.
			if(query.indexOf("ORDER BY") != -1)
			{
				query.insert(query.indexOf("ORDER BY") - 1, srchCriteria);
			}
			else
			{
				query = query.append(srchCriteria);
			}

		} 

		// Without sort columns the same query is repeated as a union of two copies, letting
		// getData bind a prefix pattern to one and a substring pattern to the other.
		if (sortColumnsList.size() > 0) {
			fullQuery.append("(" + query.toString() + groupBy + ")");
		} else {
			fullQuery.append("(" + query.toString() + groupBy + ")");
			fullQuery.append(" UNION ");
			fullQuery.append("(" + query.toString() + groupBy + ")");
		}

		fullQuery.append(orderBy);

		// Offset first, then row count, fetching one row more than limit: offset 200 with limit
		// 200 gives limit 200,201.
		fullQuery.append(" limit " + noOfRecords + "," + (limit + 1));

		logger.severe("\n********Query for fetching Lookup records ******** \n" + fullQuery.toString() + "\n *********************************************");

		return fullQuery.toString();
	}
	
	
	public void setIsFromSubform(boolean isFromSubform)
	{
		this.isFromSubform = isFromSubform;
	}
	
	public void setSubFormRefAppName(String subFormRefAppName)
	{
		this.subFormRefAppName = subFormRefAppName;
	}
	
	public void setEncodeChoices(boolean encodeChoices)
	{
		this.encodeChoices = encodeChoices;
	}
	
	public void setLimit(int limit) {
		// Values above 200 are lowered to 200; smaller ones, including zero or negative values,
		// are kept as given.
		this.limit = limit > 200 ? 200 : limit;
	}

}
