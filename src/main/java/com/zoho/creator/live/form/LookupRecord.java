/*
 * Produces the choices for a lookup field as JSON objects with an id and a display text,
 * optionally filtered by a search term and paged by an offset. getData picks one of three sources:
 * a digest-based options service that answers in two rounds, a paged options handler, or a SQL
 * query built here from the field's lookup query. In that third source, filter criteria and joins
 * may come from running a workflow or a script over the form's current values. getWorkflowTempHash
 * and fillWorkflowTempHash turn the submitted form values in datatable into typed values those
 * filters read. The result is computed once and cached in choicesList, and getCount and
 * isSaturated read the count it leaves behind.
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
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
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
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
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
 * Holds per-request state: the variables and request are captured when the instance is built.
 * Because getData fetches only once, the setters for subform, app name, encoding and limit take
 * effect only if called before the first getData.
 */
public class LookupRecord extends SelectFieldOption {

	/**
	 * Number of choices produced by getData; the SQL path counts rows one by one, the other paths
	 * set it to the list length.
	 */
	int searchCounter = 0;
	/**
	 * Count of records the caller already has; used as the SQL offset and, plus one, as the start
	 * of the paged range. Zero also lets the digest-based flow run.
	 */
	int noOfRecords = 0;
	JSONArray choicesList;
	String searchVal;
	/**
	 * Submitted form values keyed by field label, read by fillWorkflowTempHash.
	 */
	Hashtable datatable;
	/**
	 * Page size; the SQL path asks for one row more than this, and setLimit keeps it at most 200.
	 */
	int limit = 200;

	private static Logger logger = Logger.getLogger(LookupRecord.class.getName());
	private boolean isFromSubform = false;
	private String subFormRefAppName = null;
	private boolean encodeChoices = false;

	/**
	 * Set once the follow-up digest request has been answered, so isSaturated reports no further
	 * pages.
	 */
	private boolean isSaturated = false;

	/**
	 * Field initializers run before the constructor body, so the request is already available when
	 * the constructor reads its parameters.
	 */
	Variables variables = (Variables) AuthUtil.variables.get();
	HttpServletRequest request = variables.getRequest();


	/**
	 * Stores the paging and search inputs only; nothing is fetched until getData.
	 */
	LookupRecord(ZCFormField field, String searchVal, int noOfRecords, Hashtable datatable) {
		super(field);
		this.noOfRecords = noOfRecords;
		this.searchVal = searchVal;
		this.datatable = datatable;
		// Digest of a previous options request, sent when fetching the options that follow the first batch
		optionsDigest = request.getParameter("optionsDigest") == null ? request.getParameter("options_digest") : request.getParameter("optionsDigest");
	}

	@Override
	protected int getCount() {
		return searchCounter;
	}

	@Override
	protected boolean isSaturated() {
		// A saturated result whose count is exactly 4800 is reported as not saturated. Otherwise
		// fewer than 200 choices, or the flag set by the digest follow-up, means saturated: 150
		// choices gives true, 201 without the flag gives false.
		if(isSaturated && searchCounter == 4800) {
			return false;
		}
		return (searchCounter < 200 || isSaturated);
	}

	@Override
	protected JSONArray getData() throws Exception {
		// Only the first call fetches; later calls return the same array, even if the fetch
		// stopped part way.
		if (choicesList == null) {
			choicesList = new JSONArray();
			// Built before any branch so the values reach the options service, the paged handler
			// and the query filters alike. It sits outside the try, so a failure here propagates
			// to the caller and leaves the empty array cached.
			Hashtable<String, Object> workflowTempHash = getWorkflowTempHash();
			try {
				// Fetched up front, though only the second branch uses it.
				SelectOptionsHandler selectOptions = SelectOptionsHandler.getInstance(field.getFormComponentId());
				final boolean isSearchApplied = searchVal != null && !"".equals(searchVal); //NO I18N
				// The digest-based flow runs only for the first page (offset 0) or when a digest
				// from an earlier request was sent; later pages without a digest fall through to
				// the other branches.
				if (CPAImplUtil.canUseUnifiedLookupFieldOptionsFlow(field.getFormComponentId(), isSearchApplied) && (noOfRecords == 0 || optionsDigest != null)) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

					ZCApplication app = mmb.getApplication(variables.getApplication().getAppId());
					LookupOptionFormatter dataFormatter = new LookupOptionFormatter(app.getDateFormat(), app.getTimeZone(),app.is24HourFormat());
					FormLookupFieldParams fieldParams = new FormLookupFieldParams(field.getFormComponentId(),dataFormatter);
					fieldParams.setSearchTerm(searchVal);
					fieldParams.setValueMap(workflowTempHash);
					fieldParams.setReferenceFormCompId(field.getRefFormComponentId());
					LookupFieldOptions fieldOptions;
					// First round: fetch and keep the returned digest in optionsDigest. Second
					// round: send the earlier digest, mark the result saturated and drop the
					// digest, so no third round follows.
					if(optionsDigest == null) {
						fieldOptions = (LookupFieldOptions) QueryManager.getInstance().getLimitedFieldOptions(fieldParams);					
						optionsDigest = fieldOptions.getOptionsDigest();
					} else {
						fieldParams.setPrevOptionsDigest(optionsDigest);
						fieldOptions = (LookupFieldOptions) QueryManager.getInstance().getLimitedFieldOptions(fieldParams);
						isSaturated = true;
						optionsDigest = null;
					}
					List<LookupOption> options = fieldOptions.getOptions();
					for (LookupOption option : options) {
						JSONObject choices = new JSONObject();
						choices.put("id", option.getRefValue());
						choices.put("text", option.getDisplayValue());
						choicesList.put(choices);
					}
					searchCounter = choicesList.length();
				} else if (CPAImplUtil.canUseLookupFieldOptions(field.getFormComponentId())) {
					// The range starts one past the records already sent, so 0 sent gives start 1,
					// paired with the page size.
					Range range = Range.getInstance(noOfRecords + 1, limit);
					selectOptions.setRange(range);
					selectOptions.setSearchTerm(searchVal);
					selectOptions.setValuesMap(workflowTempHash);
					
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables)(AuthUtil.variables.get())).getApplication().getAppId());
					// Falls back to the application of the field's form, or of the referenced
					// form, when the current application is not found.
					if(app == null){
						app = (field.getForm().getApplication() != null)? field.getForm().getApplication(): field.getRefForm().getApplication();
					}
					selectOptions.setTimeZone(app.getTimeZone());
					selectOptions.setDateFormat(app.getDateFormat());
					selectOptions.setIs24HrFormat(app.is24HourFormat());
					selectOptions.setEncodeChoices(this.encodeChoices);
					
					choicesList = new JSONArray(selectOptions.getLookupOptions());
					searchCounter = choicesList.length();
				} else {
					// Build and run the lookup query directly
					SelectQuery query = field.getLookupQueryWithSorting();
					// This application's date format, time zone and hour style format the date and
					// time parts of the display text below.
					ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(((Variables) (AuthUtil.variables.get())).getApplication().getAppId());
					// Older population model: run the configured workflow and take the criteria
					// and joins it produced.
					if (!BusinessUtil.isNewPopulation() && field.getFormSelectWorkflowEntity() != null) {
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(),
								variables.getLogin().getLoginEmail(), variables.getIPAddress());
						Form_Select_Workflow formSelectWF = field.getFormSelectWorkflowEntity();
						if (formSelectWF.getIsDynamic()) {
							// Form values are only copied when the workflow is dynamic.
							fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
						}
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl(((Variables) (AuthUtil.variables.get())).getApplication().getAppId(), field.getFormId(), variables.getScope().getScopeId());
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(variables.getScope().getScopeId().toString()));
						exec.start("appcreatorgen", formSelectWF.getWorkflowId(), workflowTempHash, clientObject, true, false, new ConnectionInterfaceImpl(clientObject.getAppId()));
						WorkFlowMessage wfMessage = exec.getMessage();
						Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
						Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
						Map joinMap = (Map) crAndJoinMap.get("joindetails");
						// A join is added only if the query holds no equal join already, so a join
						// present in both is not added twice.
						List joinList = (List) joinMap.get("joinlist");
						if (joinList != null) {
							List<Join> queryJoins = query.getJoins();
							for (int i = 0; i < joinList.size(); i++) {
								Join join = (Join) joinList.get(i);
								if (queryJoins.indexOf(join) == -1) {
									query.addJoin(join);
								}
							}
						}
						// The workflow's criteria replaces any criteria already on the query.
						query.setCriteria(criteria);
					}
					// Newer population model: evaluate the criteria script file against the
					// current values.
					if (BusinessUtil.isNewPopulation() && field.getFormSelectCriteriaWorkflowEntity() != null) {
						Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
						Long lookupCompID = field.getFormSelectCriteriaWorkflowEntity().getFormComponentId();
						String appLinkName = variables.getApplication().getAppLinkName();
						Logger.getLogger(LookupRecord.class.getName()).log(Level.INFO, "applinkName 1 {0}", new Object[]{appLinkName});
						// A subform that refers to another application supplies that application's
						// link name, from the setter first, then the request parameter; it decides
						// whose symbol table and execution are used.
						String subFormRefAppName = this.subFormRefAppName != null ? this.subFormRefAppName : request.getParameter("subFormRefAppName");
						if (subFormRefAppName != null) {
							Logger.getLogger(LookupRecord.class.getName()).log(Level.INFO, "applinkName 2 {0}", new Object[]{appLinkName});
							appLinkName = subFormRefAppName;
						}
						HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(((Variables) (AuthUtil.variables.get())).getScope().getScopeId(), ((Variables) (AuthUtil.variables.get())).getLogin().getLoginZuid(),
								((Variables) (AuthUtil.variables.get())).getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), ((Variables) (AuthUtil.variables.get())).getLogin().getLoginName(),
								((Variables) (AuthUtil.variables.get())).getLogin().getLoginEmail(), appLinkName, ((Variables) (AuthUtil.variables.get())).getIPAddress());
						// System properties go in first; form values and the system keys written
						// by fillWorkflowTempHash come after, so on a clash they win.
						workflowTempHash.putAll(systemProps);
						fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
						String sharedByZuid = variables.getScope().getScopeId() + "";
						String formLinkName = field.getForm().getFormLinkName();
						Logger.getLogger(LookupRecord.class.getName()).log(Level.INFO, "applinkName 4 {0}", new Object[]{appLinkName});
						DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid, appLinkName);
						NView formBean = symbolTable.getNView(field.getFormId());
						DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(sharedByZuid), appLinkName);
						ExecutionReferencer referencer = null;
						try {
							// A form whose page id is 0 gets the inline-subform referencer; any
							// other form is resolved by its link name.
							if(field.getForm().getPageId().longValue() == 0) {
								referencer = execution.getReferencerForInlineSubForm(3, ((DelugeFormBean) formBean), systemProps, workflowTempHash);
							} else {
								referencer = execution.getReferencerBasedForm(3, formLinkName, systemProps, workflowTempHash);
							}
							EvalExpression evalExp = EvalExpression.getInstance(referencer);
							String script = FilePopulationUtil.generateFileContent(fileID, variables.getScope().getScopeId(), true, true);
							DelugeFormComponentBean lookupCompBean = ((DelugeFormComponentBean) formBean.getNViewCompDetail(lookupCompID));
							DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
							// The script is evaluated against the referenced form of the lookup
							// component, giving a map with the criteria and a list of joins.
							Map crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
							Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
							List joinList = (List) crAndJoinMap.get("joindetails");
							if (joinList != null) {
								List<Join> queryJoins = query.getJoins();
								for (int i = 0; i < joinList.size(); i++) {
									Join join = (Join) joinList.get(i);
									if (queryJoins.indexOf(join) == -1) {
										query.addJoin(join);
									}
								}
							}
							query.setCriteria(criteria);
						} finally {
							// Runs even when script evaluation throws.
							ExecutionUtil.closeDependencies(referencer);
						}
					}
					// A sorted query has one search placeholder; an unsorted one is a UNION with two
					boolean hasSortColumn = query.getSortColumns().size() > 0;
					Connection con = null;
					PreparedStatement ps = null;
					ResultSet rs = null;
					try {
						RelationalAPI relAPI = RelationalAPI.getInstance();
						con = relAPI.getConnection();
						ps = con.prepareStatement(generateSQLQuery(query));
						// Placeholders are bound only when a search term exists, matching
						// generateSQLQuery, which adds the like clause only then. For the term ab,
						// a sorted query gets %ab%; an unsorted one gets ab% in the first half and
						// %ab% in the second.
						if (searchVal != null && !searchVal.isEmpty()) {
							if (hasSortColumn) {
								ps.setString(1, "%" + searchVal + "%");
							} else {
								ps.setString(1, searchVal + "%");
								ps.setString(2, "%" + searchVal + "%");
							}
						}
						rs = ps.executeQuery();
						// Moves to the last row and back before the first, so the loop below still
						// reads every row.
						rs.last();
						rs.beforeFirst();
						JSONObject combinedField;
						// Describes each combined display field once (separator, label, type,
						// column) so every row can be formatted without repeating field lookups;
						// getChoicesList builds the same structure.
						List<Form_Select_Fields> combinedFields = field.getCombinedLookupComponents();
						JSONArray combinedArr = new JSONArray();
						for (Form_Select_Fields formSelFields : combinedFields) {
							combinedField = new JSONObject();
							// The separator is padded with its trailing spaces: a dash with 2
							// trailing spaces becomes a dash followed by two spaces.
							combinedField.put("SEP", StringUtils.rightPad(formSelFields.getSeparator(), formSelFields.getTrailingSpace().intValue() + formSelFields.getSeparator().length()));
							ZCFormField displayField = field.getRefForm().getFormField(formSelFields.getFormComponentId());
							combinedField.put("LABELNAME", displayField.getLabelName());
							combinedField.put("ISRELATEDFIELD", displayField.isRelatedField());
							combinedField.put("COMPTYPE", displayField.getComponentType().getIntValue());
							if (displayField.isRelatedField()) {
								combinedField.put("MAPPINGTABLENAME", displayField.getMappingTableName());
								combinedField.put("PKCOLUMNNAME", displayField.getForm().getPKColumnName());
								combinedField.put("REFTABLEALIAS", displayField.getRefFormTableAlias());
								combinedField.put("REFPKCOLUMNNAME", displayField.getRefFormPKColumnName());
								combinedField.put("REFFIELDCOLUMN", displayField.getRefFormField().getColumnName());
							}
							combinedField.put("ISCOMPOSITECOMP", displayField.isCompositeComponent());
							if (displayField.isCompositeComponent()) {
								ZCFormField parentGroupField = displayField.getParentGroupField();
								// Fields inside a composite group are read through the group's
								// table alias, so the result column is named alias_column.
								String alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
								String alTableAlias = parentGroupField.getFormComponentId() + "_" + alTableName;
								combinedField.put("ALTABLEALIAS", alTableAlias);
								combinedField.put("COLUMNNAME", alTableAlias + "_" + displayField.getColumnName());
							} else {
								combinedField.put("COLUMNNAME", displayField.getColumnName());
							}
							if (displayField.isSystemLookupField()) {
								String templateType = null;
								if (displayField.getSysteLookupDisplayEntity() != null) {
									templateType = displayField.getSysteLookupDisplayEntity().getTemplate();
								}
								combinedField.put("SYSTEM_TEMPLATE_TYPE", templateType);
							}
							combinedArr.put(combinedField);
						}
						int combinedCount = combinedArr.length();
						while (rs.next()) {
							searchCounter++;
							// The choice id is the value of the referenced field's column.
							String optValue = rs.getString(field.getRefFieldColumnName());
							StringBuffer displayValue = new StringBuffer();
							JSONObject choices = new JSONObject();
							for (int i = 0; i < combinedCount; i++) {
								JSONObject combField = combinedArr.getJSONObject(i);
								// The separator is added before each part, including the first
								// part and parts whose value is empty.
								displayValue.append(combField.getString("SEP"));
								String value = rs.getString(combField.getString("COLUMNNAME"));
								if (value != null && !value.equals("")) {
									// Date and date-time values are first turned from yyyy-MM-dd
									// into the application's date format and time zone, then their
									// time part is formatted for 12 or 24 hour display.
									if (combField.getInt("COMPTYPE") == ZCDBFormField.ComponentType.DATE.getIntValue() || combField.getInt("COMPTYPE") == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {
										value = DateTimeUtil.getDisplayDateValue(value, combField.getInt("COMPTYPE"), appMeta.getDateFormat(), appMeta.getTimeZone(), "yyyy-MM-dd");
										value = DateTimeUtil.getFormattedTime(value, combField.getInt("COMPTYPE"), appMeta.is24HourFormat(), true, appMeta.getDateFormat());
									} else if (combField.getInt("COMPTYPE") == ZCDBFormField.ComponentType.TIME.getIntValue()) {
										value = DateTimeUtil.getFormattedTime(value, combField.getInt("COMPTYPE"), appMeta.is24HourFormat(), true, appMeta.getDateFormat());
									} else if (combField.getInt("COMPTYPE") == ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue()) {
										// System lookup values are user ids; one template type
										// shows the user's email, any other the user name. A
										// non-numeric value throws, ending the fetch with the
										// choices gathered so far.
										Long userID = Long.parseLong(value);
										ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
										value = "$2".equals(combField.optString("SYSTEM_TEMPLATE_TYPE")) ? accUsers.getEmailId(userID) : accUsers.getUserName(userID);
									}
									displayValue.append(value);
									//Also keep each field's value keyed by its label
									choices.put(combField.getString("LABELNAME"), value);//NO I18N
								}
							}
							// Without combined fields the display text is the id itself.
							if (combinedCount == 0) {
								displayValue = new StringBuffer(optValue);
							}
							// When encoding is on, the id is encoded for an HTML attribute and the
							// text for HTML content.
							choices.put("id", encodeChoices ? IAMEncoder.encodeHTMLAttribute(optValue) : optValue); //NO I18N
							choices.put("text", encodeChoices ? IAMEncoder.encodeHTML(displayValue.toString()) : displayValue.toString()); //NO I18N
							choicesList.put(choices);
						}

					} catch (QueryConstructionException e) {
						// Any other construction error is rethrown, then logged by the outer
						// catch.
						String errorMsg = e.getMessage();
						if (errorMsg.contains("Comparator for criteria")) {
							//criteria without a matching comparator yields no further options
						} else {
							throw e;
						}
					} catch(Exception e) {
						throw e;
					} finally{
						// Each resource is closed in its own try, so a failure closing one still
						// closes the others; close errors are logged, not thrown.
						try {
							if(rs != null){
								rs.close();
							}
						} catch(Exception e){
							logger.severe("Exception occured while closing the Resultset :: "+e.getMessage());
						}
						try {
							if(ps != null){
								ps.close();
							}
						} catch(Exception e){
							logger.severe("Exception occured while closing the Prepare statement :: "+e.getMessage());
						}
						try {
							if(con != null){
								con.close();
							}
						} catch(Exception e){
							logger.severe("Exception occured while closing the Connection :: "+e.getMessage());
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the three branches is logged, and the choices gathered so far are
				// returned and cached.
				logger.log(Level.SEVERE, "Exception occurred while fetching Lookup Options using CPA", e);
			}
			return choicesList;
		}
		return choicesList;
	}

	/**
	 * Returns the descriptors of the combined display fields, one per field, not option rows.
	 */
	public JSONArray getChoice() throws MissingMetaObjectException, DataAccessException, MetaDataException {
		return getChoicesList();
	}

	/**
	 * Builds one JSON object per combined display field with SEP, LABELNAME, ISRELATEDFIELD,
	 * COMPTYPE, COLUMNNAME and ISCOMPOSITECOMP. It adds mapping keys for related fields,
	 * ALTABLEALIAS for composite parts and SYSTEM_TEMPLATE_TYPE for system lookups. With no
	 * combined fields the array is empty.
	 */
	private JSONArray getChoicesList() throws MissingMetaObjectException, DataAccessException, MetaDataException {
		JSONObject combinedField;
		List<Form_Select_Fields> combinedFields = field.getCombinedLookupComponents();
		JSONArray combinedArr = new JSONArray();
		for (Form_Select_Fields formSelFields : combinedFields) {
			combinedField = new JSONObject();
			combinedField.put("SEP", StringUtils.rightPad(formSelFields.getSeparator(), formSelFields.getTrailingSpace().intValue() + formSelFields.getSeparator().length()));
			ZCFormField displayField = field.getRefForm().getFormField(formSelFields.getFormComponentId());
			combinedField.put("LABELNAME", displayField.getLabelName());
			combinedField.put("ISRELATEDFIELD", displayField.isRelatedField());
			combinedField.put("COMPTYPE", displayField.getComponentType().getIntValue());
			if (displayField.isRelatedField()) {
				combinedField.put("MAPPINGTABLENAME", displayField.getMappingTableName());
				combinedField.put("PKCOLUMNNAME", displayField.getForm().getPKColumnName());
				combinedField.put("REFTABLEALIAS", displayField.getRefFormTableAlias());
				combinedField.put("REFPKCOLUMNNAME", displayField.getRefFormPKColumnName());
				combinedField.put("REFFIELDCOLUMN", displayField.getRefFormField().getColumnName());
			}
			combinedField.put("ISCOMPOSITECOMP", displayField.isCompositeComponent());
			if (displayField.isCompositeComponent()) {
				ZCFormField parentGroupField = displayField.getParentGroupField();
				String alTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
				String alTableAlias = parentGroupField.getFormComponentId() + "_" + alTableName;
				combinedField.put("ALTABLEALIAS", alTableAlias);
				combinedField.put("COLUMNNAME", alTableAlias + "_" + displayField.getColumnName());
			} else {
				combinedField.put("COLUMNNAME", displayField.getColumnName());
			}
			if (displayField.isSystemLookupField()) {
				String templateType = null;
				if (displayField.getSysteLookupDisplayEntity() != null) {
					templateType = displayField.getSysteLookupDisplayEntity().getTemplate();
				}
				combinedField.put("SYSTEM_TEMPLATE_TYPE", templateType);
			}
			combinedArr.put(combinedField);
		}
		return combinedArr;
	}

	/**
	 * Copies each usable value of the form's fields with sequence number above 0 from datatable
	 * into the map under its label, converted to the type the filter expects, then adds the app
	 * name, admin id and login id.
	 */
	private void fillWorkflowTempHash(Hashtable<String, Object> workflowTempHash, Hashtable datatable, Boolean isFromSubform) throws Exception {
		Iterator<ZCFormField> formFieldItr = field.getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(0));
		while (formFieldItr.hasNext()) {
			ZCFormField formField = formFieldItr.next();
			Object valueObj = datatable.get(formField.getLabelName());
			Object convertValue = null;
			// Missing, empty and subform values are skipped, so the map keeps whatever it already
			// held for that label.
			if (valueObj == null || valueObj.equals("") || formField.isSubForm()) {
				continue;
			}
			String delugeType = LiveUtil.getDelugeType(formField);
			if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT")) {
				// Numbers become Long, except for integration fields of module type 18, whose raw
				// value is kept; non-numeric text throws NumberFormatException and aborts the
				// fill.
				convertValue = (formField.getFormIntegFieldEntity() != null) && (formField.getFormIntegFieldEntity().getModuleType().intValue() == 18) ? valueObj : new Long(valueObj.toString()); //NO I18N
			} else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE) || delugeType.equalsIgnoreCase("DECIMAL")) {
				convertValue = new Double(valueObj.toString()); //NO I18N
			} else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN")) {
				convertValue = Boolean.valueOf(valueObj.toString()); //NO I18N
			} else if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP")) { //NO I18N
				String value = valueObj.toString();
				String dateFormat = (String)datatable.get("dateFormat");
				// A value containing a colon is read as date and time, otherwise as date only,
				// using the format passed in datatable under dateFormat.
				convertValue = value.contains(":")? DateTimeUtil.getDateAndTimeObject(value,dateFormat): DateTimeUtil.getDateObject(value, dateFormat); //NO I18N
			} else if ((formField.getComponentType().getIntValue() == 33) || (formField.getComponentType().getIntValue()== 34)) {
				CompositeData compData = null;
				if(isFromSubform){
					compData = (CompositeData) datatable.get(formField.getLabelName());
				} else {
					RecordActionForm fInfo = (RecordActionForm)datatable.get("ZCGridActionForm");
					compData = fInfo.getCF(formField.getLabelName());
				}
				convertValue = compData;
			} else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING")) {
				convertValue = valueObj;
			} else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_LIST_TYPE) || delugeType.equalsIgnoreCase("STRINGLIST") || delugeType.equalsIgnoreCase("BIGINTLIST")) {
				// Lookups pointing at the record link id column become lists of Long: a String
				// array is mapped item by item, and a single text is split on commas and trimmed,
				// so 12, 15 gives [12, 15].
				if(formField.isLookupField() && formField.getRefFormField().getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID)) {
					if(valueObj instanceof String[]) {
						convertValue = Stream.of((String[]) valueObj).map(Long::valueOf).collect(Collectors.toList());
					}
					else{
						convertValue = Stream.of(valueObj.toString().split(",")).map(String::trim).map(Long::valueOf).collect(Collectors.toList());
					}
				} else if (valueObj instanceof String[]) {
					// Other list values become a list of strings; a single value becomes a
					// one-item list.
					convertValue = Arrays.asList((String[]) valueObj);
				} else {
					convertValue = Arrays.asList(valueObj.toString());
				}
			}
			workflowTempHash.put(formField.getLabelName(), convertValue);
		}
		Variables variables = (Variables) AuthUtil.variables.get();
		Logger.getLogger(LookupRecord.class.getName()).log(Level.INFO, "applinkName 3 {0}", new Object[]{variables.getApplication().getAppLinkName()});
		// Written after the field values, so these keys win over any field with the same label.
		workflowTempHash.put("System.appname", variables.getApplication().getAppLinkName()); //NO I18n
		workflowTempHash.put("System.adminZUID", variables.getScope().getScopeId()); //NO I18n
		workflowTempHash.put("System.loginZUID", variables.getLogin().getLoginZuid()); //NO I18n
	}

	/**
	 * Builds the final SQL text by hand. Sort and group-by clauses are taken off the query object,
	 * the database adapter renders the rest, and search, ordering and paging are appended as text.
	 */
	private String generateSQLQuery(SelectQuery selQuery) throws Exception {
		List<Column> selectColumnList = new ArrayList<Column>();
		List<Column> tempColList = selQuery.getSelectColumns();
		// Removes every select column and adds it back only the first time it is seen, leaving
		// each column once.
		for (Iterator<Column> itr = tempColList.iterator(); itr.hasNext();) {
			Column selCol = itr.next();
			selQuery.removeSelectColumn(selCol);
			if (!selectColumnList.contains(selCol)) {
				selectColumnList.add(selCol);
				selQuery.addSelectColumn(selCol);
			}
		}
		// Sort columns become an ORDER BY on their aliases and are removed, so the adapter renders
		// no ordering and it can follow the whole statement.
		List<SortColumn> sortColumnsList = selQuery.getSortColumns();
		String orderBy = "";
		if (sortColumnsList.size() > 0) {
			orderBy = " ORDER BY ";
			for (Iterator<SortColumn> itr = sortColumnsList.iterator(); itr.hasNext();) {
				SortColumn sc = itr.next();
				orderBy += sc.getColumnAlias() + (itr.hasNext() ? "," : ""); //NO I18N
				selQuery.removeSortColumn(sc);
			}
		}
		String groupBy = "";
		// Group-by columns likewise become text and the clause is cleared; that text goes inside
		// the parentheses of each part.
		GroupByClause grpClause = selQuery.getGroupByClause();
		if (grpClause != null) {
			Iterator itr = grpClause.getGroupByColumns().iterator();
			groupBy = itr.hasNext() ? " GROUP BY " : ""; //NO I18N
			while (itr.hasNext()) {
				Column col = (Column) itr.next();
				groupBy += col.getColumnAlias() + (itr.hasNext() ? "," : ""); //NO I18N
			}
			selQuery.setGroupByClause(null);
		}
		SQLGenerator sqlGen = RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
		StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));
		StringBuffer fullQuery = new StringBuffer();
		// For a field that is not a lookup, rows of the referenced table are limited to sequence
		// number above -1.
		if (!field.isLookupField()) {
			query.append(" WHERE " + field.getRefFormTableAlias() + ".SEQUENCE_NUMBER > -1"); //NO I18N
		}
		Boolean isStringExists = false;
		Boolean isNumberExists = false;
		String concatStr = "concat("; //NO I18N
		// Builds a concat over the combined display fields so the search matches the text the user
		// sees: fields a and b with separators empty and a dash give
		// concat('',IFNULL(t.a,''),'-',IFNULL(t.b,'')).
		for (Iterator<Form_Select_Fields> combinedFields = field.getCombinedLookupComponents().iterator(); combinedFields.hasNext();) {
			Form_Select_Fields formSelFields = combinedFields.next();
			ZCFormField displayField = field.getRefForm().getFormField(formSelFields.getFormComponentId());
			String sep = formSelFields.getSeparator();
			int trainCount = formSelFields.getTrailingSpace();
			int combinedFldType = displayField.getComponentType().toValue();
			String columnName = displayField.getColumnName();
			// Trailing spaces are appended one by one, the same padding as the SEP entries in
			// getData.
			for (int i = 0; i < trainCount; i++) {
				sep += " ";
			}
			if (displayField.isCompositeComponent()) {
				ZCFormField parentField = displayField.getParentGroupField();
				String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
				String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
				concatStr += "'" + sep + "',IFNULL(" + alTableAlias + "." + columnName + ",'')"; //NO I18N
			} else {
				concatStr += "'" + sep + "',IFNULL(" + displayField.getTableAlias() + "." + columnName + ",'')"; //NO I18N
			}
			if (combinedFields.hasNext()) {
				concatStr += ","; //NO I18N
			}
			// The listed type codes count as numeric; mixing them with any other field type wraps
			// the concat in a cast to char.
			if (combinedFldType == 5 || combinedFldType == 6 || combinedFldType == 7 || combinedFldType == 10 || combinedFldType == 15) {
				isNumberExists = true;
				continue;
			}
			isStringExists = true;
		}
		concatStr += ")"; //NO I18N
		if (isNumberExists && isStringExists) {
			concatStr = "cast( " + concatStr + "as char)"; //NO I18N
		}
		if (searchVal != null && !searchVal.isEmpty()) {
			// Uses AND when the text already has a WHERE, from the adapter or from the sequence
			// condition above.
			String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND "; //NO I18N
			String srchCriteria = "";
			// With combined fields the search runs over the concat, otherwise over the referenced
			// field column alone; the placeholder is bound in getData.
			if (!field.getCombinedLookupComponents().isEmpty()) {
				srchCriteria = condition + concatStr + " like ? "; //NO I18N
			} else {
				srchCriteria = condition + field.getRefFormTableAlias() + "." + field.getRefFieldColumnName() + " like ? "; //NO I18N
			}
			// If the text contains ORDER BY, the condition is inserted just before it so it stays
			// in the filter part.
			if (query.indexOf("ORDER BY") != -1) {
				query.insert(query.indexOf("ORDER BY") - 1, srchCriteria);
			} else {
				query = query.append(srchCriteria);
			}
		}
		// With sorting the statement is one parenthesised select; without it the same select is
		// repeated with UNION, which gives two placeholders.
		if (sortColumnsList.size() > 0) {
			fullQuery.append("(" + query.toString() + groupBy + ")"); //NO I18N
		} else {
			fullQuery.append("(" + query.toString() + groupBy + ")"); //NO I18N
			fullQuery.append(" UNION ");
			fullQuery.append("(" + query.toString() + groupBy + ")"); //NO I18N
		}
		fullQuery.append(orderBy);
		// Skips noOfRecords rows and asks for one more than limit: offset 200 with limit 200 gives
		// limit 200,201.
		fullQuery.append(" limit " + noOfRecords + "," + (limit + 1)); //NO I18N
		logger.severe("\n********Query for fetching Lookup records ******** \n" + fullQuery.toString() + "\n *********************************************"); //NO I18N
		return fullQuery.toString();
	}

	public void setIsFromSubform(boolean isFromSubform) {
		this.isFromSubform = isFromSubform;
	}

	public void setSubFormRefAppName(String subFormRefAppName) {
		this.subFormRefAppName = subFormRefAppName;
	}

	public void setEncodeChoices(boolean encodeChoices){
		this.encodeChoices = encodeChoices;
	}
	
	/**
	 * Caps the page size at 200: 500 becomes 200, 50 stays 50.
	 */
	public void setLimit(int limit){
		// adding condition for max limit
		final int maxLimit = 200;
		this.limit = Math.min(limit, maxLimit);
	}
	
	/**
	 * Builds the values map for the lookup filters. It always holds sharedBy; the older model adds
	 * admin and login details and the workflow id under fileId, and the newer one adds system
	 * properties and the script file id under fileId. In either model, a dynamic filter also gets
	 * the form values.
	 */
	protected Hashtable<String, Object> getWorkflowTempHash() throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		// The subform flag comes from the setter when true, otherwise from the isFromSubForm
		// request parameter, defaulting to false.
		boolean isFromSubform = this.isFromSubform ? this.isFromSubform : ((request.getParameter("isFromSubForm") != null) ? Boolean.parseBoolean(request.getParameter("isFromSubForm")) : false);
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(((Variables) (AuthUtil.variables.get())).getApplication().getAppId());
		// Same fallback as getData: the form's application, then the referenced form's.
		if (app == null) {
			app = (field.getForm().getApplication() != null) ? field.getForm().getApplication(): field.getRefForm().getApplication();
		}
		workflowTempHash.put("sharedBy", "" + AppCreatorUtil.getZohoSpaceId()); //NO I18N
		if (!BusinessUtil.isNewPopulation() && field.getFormSelectWorkflowEntity() != null) {
			AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getIPAddress());
			Form_Select_Workflow formSelectWF = field.getFormSelectWorkflowEntity();
			if (formSelectWF != null) {
				Long fileId = formSelectWF.getWorkflowId();
				workflowTempHash.put("fileId", fileId); //NO I18N
				if (formSelectWF.getIsDynamic()) {
					fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
				}
			}
		}
		if (BusinessUtil.isNewPopulation() && field.getFormSelectCriteriaWorkflowEntity() != null) {
			// System properties here use this application's link name, not the subform's
			// referenced one that getData may use later.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(((Variables) (AuthUtil.variables.get())).getScope().getScopeId(), ((Variables) (AuthUtil.variables.get())).getLogin().getLoginZuid(), ((Variables) (AuthUtil.variables.get())).getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(),((Variables) (AuthUtil.variables.get())).getLogin().getLoginName(),((Variables) (AuthUtil.variables.get())).getLogin().getLoginEmail(),app.getApplicationLinkName(), ((Variables) (AuthUtil.variables.get())).getIPAddress());
			workflowTempHash.putAll(systemProps);		
			Form_Select_Criteria_Workflow formSelectCritWf = field.getFormSelectCriteriaWorkflowEntity();
			if (formSelectCritWf != null) {
				Long fileId = formSelectCritWf.getFileId();
				workflowTempHash.put("fileId", fileId); //NO I18N
				if (formSelectCritWf.getIsDynamic()) {
					fillWorkflowTempHash(workflowTempHash, datatable, isFromSubform);
				}
			}
		}
		return workflowTempHash;
	}
}
