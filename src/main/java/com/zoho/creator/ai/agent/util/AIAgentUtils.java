/*
 * Lets an AI agent find and call application functions and system tools, and tells it which apps,
 * forms and reports it may act on. Function discovery walks every app of the current account, then
 * each app's namespaces. For each namespace it reads function rows and their parameter rows with
 * getFunctionsInNameSpace and getFunctionArgs. getSchema builds a nested JSON description of the
 * forms, reports and lookup-referenced forms a skill can use. getAugumentedQueryFromRecord places
 * that description into a prompt template. Other helpers filter skills by app and form, read a
 * skill's access logs for one record, match skill tools, and write an app log for each system-tool
 * call.
 */
package com.zoho.creator.ai.agent.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.cframework.zlquery.customapi.DateCriteria;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AccessLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.AI_Skill_Tools;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zlquery.api.AccessLogApi;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogResultSet;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.creator.zlquery.internal.accesslog.AccessLogQueryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers only; the single static field is the logger, and every other piece of state is
 * passed between methods as JSON objects or AITool instances.
 */
public class AIAgentUtils {
	private static final Logger LOGGER = Logger.getLogger(AIAgentUtils.class.getName());

	/**
	 * Maps numeric field type IDs to a lowercase key, a sample value and guidance text. The notes
	 * on the selection types describe how lookup fields must be handled. The DATE and DATE_TIME
	 * notes point to the date_format key that getSchema writes under each application.
	 */
	enum FieldType {

		// Basic Data Capture
		SINGLE_LINE(1, "single_line", "John Doe", "<value in single line>"),
		MULTI_LINE(2, "multi_line", "<value in multiple line>", ""),
		EMAIL(3, "email", "john.doe@example.com", "Field for entering an email address with validation."),
		RICH_TEXT(4, "rich_text", "<b>This is bold text</b>", "Formatted text field supporting HTML-like tags."),

		// Numeric & Financial
		NUMBER(5, "number", "42", "Whole number input (integers only)."),
		DECIMAL(6, "decimal", "99.99", "Number field supporting decimals."),
		PERCENT(7, "percent", "85", "Field for percentages (e.g., 0\u00e2\u0080\u0093100)."),
		CURRENCY(8, "currency", "1200.5", "Monetary value field with currency formatting."),
		/**
		 * AUTO_NUMBER and FORMULA carry a null example value, so any caller that reads
		 * getExampleValue must handle null.
		 */
		AUTO_NUMBER(9, "auto_number", null, "Auto-generated read-only numeric ID (no input required)."),

		// Date & Time
		DATE(10, "date", "2025-07-04", "Date-only input in the format mention in APPLICATION_META, for the key 'date_format'."),
		DATE_TIME(11, "date_time", "2025-07-04T14:30:00+05:30", "Date and time input in in the format mention in APPLICATION_META, for the key 'date_format'"),

		// Selection Controls
		DROP_DOWN(12, "drop_down", "Silver", "Single-select dropdown with predefined options.If the field is a lookup field (is_lookup_field : true) , then check the lookup relationship from the `APPLICATION_META` in the instruction and fetch the schema of the reference's form/module.  "
				+ "Only the primary key details will be available in the base form, so all the CRUD operations have to be performed in the reference form for this field. "
				+ "For CUD operation in lookup field, use just the <link_name> of the field, just like other field, but pass the record ID of the lookup record, like <link_name> = <record-id-value>, like <link_name> = <reference-record's-id-value> "
				+ ", For example : If Customer is a lookup field with the name 'Customer', then the value should be like Customer = 1234567890."),
		RADIO(13, "radio", "Email", "Single-select radio buttons. If the field is a lookup field (is_lookup_field : true) , then check the lookup relationship from the `APPLICATION_META` in the instruction and fetch the schema of the reference's form/module.  "
				+ "Only the primary key details will be available in the base form, so all the CRUD operations have to be performed in the reference form for this field. "
				+ "For CUD operation in lookup field, use just the <link_name> of the field, just like other field, but pass the record ID of the lookup record, like <link_name> = <reference-record's-id-value> "
				+ ", For example : If Customer is a lookup field with the name 'Customer', then the value should be like Customer = 1234567890."),
		MULTI_SELECT(14, "multi_select", "Option 1, Option 2", "Multiple options can be selected from a list.If the field is a lookup field (is_lookup_field : true) , then check the lookup relationship from the `APPLICATION_META` in the instruction and fetch the schema of the reference's form/module.  "
				+ "Only the primary key details will be available in the base form, so all the CRUD operations have to be performed in the reference form for this field. "
				+ "For CUD operation in lookup field, use just the <link_name> of the field, just like other field, but pass the record ID of the lookup record, like <link_name> = <reference-record's-id-value> "
				+ ",For example : If Customer is a lookup field with the name 'Customer', then the value should be like Customer = 1234567890."),
		CHECKBOX(15, "checkbox", "Feature A, Feature B", "Multi-select checkboxes for toggling options.If the field is a lookup field (is_lookup_field : true) , then check the lookup relationship from the `APPLICATION_META` in the instruction and fetch the schema of the reference's form/module.  "
				+ "Only the primary key details will be available in the base form, so all the CRUD operations have to be performed in the reference form for this field. "
				+ "For CUD operation in lookup field, use just the <link_name> of the field, just like other field, but pass the record ID of the lookup record, like <link_name> = <reference-record's-id-value> "
				+ ",For example : If Customer is a lookup field with the name 'Customer', then the value should be like Customer = 1234567890."),
		DECISION_BOX(16, "decision_box", "true", "Boolean field rendered as a checkbox (true/false)."),

		// URL & Media
		URL(17, "url", "https://www.example.com", "URL input field with validation."),
		IMAGE(18, "image", "<url of uploaded image>", "Accepts uploaded image URLs or tokens."),
		FILE_UPLOAD(19, "file_upload", "<url of uploaded file>", "File upload input (PDF, DOCX, etc.)."),

		// Calculated
		FORMULA(20, "formula", null, "Calculated field; not user-editable."),

		// Advanced Structures
		SUBFORM(21, "subform", "[{\"Product\": \"Widget A\", \"Quantity\": 2}, {\"Product\": \"Widget B\", \"Quantity\": 1}]",
				"Collection of records (child table) inside a form."),

		// CRM Integration
		ZOHO_CRM(22, "zoho_crm", "Account Name from CRM", "Reference to a Zoho CRM record (label)."),
		ZOHO_CRM_LINK(23, "zoho_crm_link", "1234567890123456789", "CRM record reference by ID."),

		// Notes & Signature
		ADD_NOTES(24, "add_notes", "This customer prefers phone contact.",
				"Optional notes field, often internal-use only."),
		SIGNATURE(25, "signature", "<url of uploaded file>", "Drawn signature upload URL/token."),

		// User Reference
		USERS(26, "users", "john.doe@company.com", "Refers to a user in the app (email of user)."),

		// ZC-Specific Composite Fields
		PHONE(27, "phone", "+91 9876543210", "Phone number input with international format support. THE COUNTRY CODE IS MANDATORY."),
		NAME(29, "name", "{\"prefix\": \"<prefix>\", \"first_name\": \"<first_name>\", \"last_name\": \"<last_name>\", \"suffix\": \"<suffix>\"}", "Composite field for full name with prefix/suffix support."),
		ADDRESS(30, "address", "{\"address_line_1\": \"123 Main Street\", \"address_line_2\": \"Apt 4B\", \"district_city\": \"Chennai\", \"state_province\": \"Tamil Nadu\", \"postal_code\": \"600001\", \"country\": \"India\"}", "Composite field with location details like city, ZIP, etc."),

		// Special
		INTEGRATION(31, "integration", "Response from integration flow", "Stores output of third-party integrations or deluge tasks."),

		// Multimedia
		AUDIO(32, "audio", "<url of uploaded file>", "Upload or record audio clips."),
		VIDEO(33, "video", "<url of uploaded file>", "Upload or record videos with preview support."),
		TIME(34, "time", "14:30:00", "Time-only input in HH:mm:ss format."),

		// AI & OCR
		OCR(35, "ocr", "Extracted text from image", "Text automatically extracted from uploaded image."),
		OBJECT_DETECTION(36, "object_detection", "[Car, Tree, Building]", "AI field that detects objects in an image."),
		KEYWORD_EXTRACTION(37, "keyword_extraction", "[AI, Automation, Forms]", "Extracts important keywords from a block of text."),
		SENTIMENT_ANALYSIS(38, "sentiment_analysis", "Positive", "AI field that identifies the sentiment of a text."),
		PREDICTION(39, "prediction", "High Value Customer", "AI prediction result based on previous data patterns.");

		/**
		 * Numeric ID used by getById; the IDs are not contiguous (PHONE is 27 and NAME is 29).
		 */
		private final int id;
		/**
		 * A separate field from the enum constant's own name(): getName returns the lowercase key,
		 * such as "single_line", while name() returns "SINGLE_LINE".
		 */
		private final String name;
		private final String exampleValue;
		private final String note;

		private FieldType(int id, String name, String exampleValue, String note) {
			this.id = id;
			this.name = name;
			this.exampleValue = exampleValue;
			this.note = note;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getExampleValue() {
			return exampleValue;
		}

		public String getNote() {
			return note;
		}

		/**
		 * Linear scan over values(), so the first constant with the ID wins. An unknown ID returns
		 * null rather than throwing; for example, getById(28) returns null because no constant
		 * uses 28.
		 */
		public static FieldType getById(int id) {
			for (FieldType type : values()) {
				if (type.getId() == id) {
					return type;
				}
			}
			return null;
		}

	}

	/**
	 * Fills in the application ID and namespace of a tool that already carries a reference
	 * function ID. It stops at the first function whose ID matches. If nothing matches, the tool
	 * is left unchanged. Only functions that getFunctionsInNameSpace keeps can match: language 0
	 * and no rejected argument types.
	 */
	public static void updateToolsAppInfo(AITool tool) throws Exception {

		List<WebApplication> webApplications = MetaManagerBeanImpl.getInstance().getAccount().getAllApps();

		for (WebApplication webApplication : webApplications) {
			Long appId = webApplication.getApplicationId();
			JSONArray namespaces = DelugeUtil.getNameSpaceList(appId);

			for (Object namespace : namespaces) {

				String nameSpace = (String) namespace;

				JSONArray functions = getFunctionsInNameSpace(appId, nameSpace);

				for (int i = 0; i < functions.length(); i++) {
					JSONObject function = functions.getJSONObject(i);
					// funcID is stored as a string by getFunctionsInNameSpace; org.json's getLong
					// parses the numeric string back into a long.
					Long functionID = function.getLong("funcID");
					// Long.equals compares values, not references; a null reference function ID on
					// the tool never matches.
					if (functionID.equals(tool.getReferenceFunctionId())) {
						tool.setApplicationId(appId);
						tool.setReferenceFunctionNameSpace(nameSpace);
						return;
					}
				}
			}
		}
	}

	/**
	 * Same app, namespace and function walk as updateToolsAppInfo, but it matches on the exact,
	 * case-sensitive function name. The first match in app and namespace order wins, so a function
	 * with the same name in a later app is never returned. The namespace is not recorded on the
	 * returned tool.
	 */
	public static AITool getToolByName(String toolName, Map<String, String> paramsMap) throws Exception {

		AITool tool = new AITool();

		LOGGER.log(Level.SEVERE, "AGENT Message: Searching for function with name {0}", toolName);

		List<WebApplication> webApplications = MetaManagerBeanImpl.getInstance().getAccount().getAllApps();

		for (WebApplication webApplication : webApplications) {

			LOGGER.log(Level.SEVERE, "AGENT Message: Searching for app with name {0}", webApplication.getApplicationName());
			Long appId = webApplication.getApplicationId();
			JSONArray namespaces = DelugeUtil.getNameSpaceList(appId);

			for (Object namespace : namespaces) {

				String nameSpace = (String) namespace;

				LOGGER.log(Level.SEVERE, "AGENT Message: Searching for function with name {0} in namespace {1} in app {2}", new Object[] { toolName, nameSpace, appId });

				JSONArray functions = getFunctionsInNameSpace(appId, nameSpace);

				LOGGER.log(Level.SEVERE, "AGENT Message: functions Array {0}", new Object[] { functions });
				for (int i = 0; i < functions.length(); i++) {
					JSONObject function = functions.getJSONObject(i);
					LOGGER.log(Level.SEVERE, "AGENT Message: Each functions {0}", new Object[] { function });
					String funcName = function.getString("funcName");

					LOGGER.log(Level.SEVERE, "Checking Function Name ::: {0} index {1}", new Object[] { funcName, i });
					LOGGER.log(Level.SEVERE, "AGENT Message: Searching for function with name {0} {1} {2}", new Object[] { toolName, funcName, appId });

					if (funcName.equals(toolName)) {
						LOGGER.log(Level.SEVERE, "AGENT Message: Function with name {0} found {1}", new Object[] { funcName, function });

						boolean isSameFunction = true;

						if (isSameFunction) {
							LOGGER.log(Level.SEVERE, "AGENT Message: isSameFunction Function with name {0} found {1}", new Object[] { funcName, function });
							// Only the function ID, name and app ID are set here; every other
							// AITool field keeps its default.
							tool.setReferenceFunctionId(function.getLong("funcID"));
							tool.setName(funcName);
							tool.setApplicationId(appId);
							return tool;
						}
					}
				}
			}
		}
		// When nothing matches, the freshly created, empty AITool is returned instead of null.
		// Callers must inspect its fields, such as a missing reference function ID, to detect
		// failure.
		LOGGER.log(Level.SEVERE, "AGENT Message: Function with name {0} not found", toolName);
		return tool;
	}

	/**
	 * Returns one JSON object per function in the given app and namespace. Each object holds
	 * funcID as a string, funcName, the uppercased return type, the uppercased language name, and
	 * a params object keyed by parameter ID string. Functions whose language is not 0 are left
	 * out, as are functions with any argument type that isValidArgType rejects.
	 */
	public static JSONArray getFunctionsInNameSpace(Long appId, String nameSpace) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Links each Application_Functions row to its Custom_Workflow row by FUNCTION_ID; the
		// result rows are later read from Custom_Workflow.
		selectQuery.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));

		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), (Object) appId, 0);

		// The namespace named "Default" is matched by a null NAMESPACE_ID rather than through the
		// NameSpace table. Any other name needs the extra join so it can be compared against the
		// NAMESPACE column.
		if ("Default".equals(nameSpace)) {
			crit = crit.and(new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		}
		else {
			selectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
			crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), (Object) nameSpace, 0));
		}

		selectQuery.setCriteria(crit);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		// Iterating Custom_Workflow rows gives one entry per function, even though the query
		// starts from Application_Functions.
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");

		JSONArray funcDetails = new JSONArray();
		while (itr.hasNext()) {
			Row functionRow = itr.next();
			JSONObject funcDetail = new JSONObject();
			Long functionID = (Long) functionRow.get("FUNCTION_ID");

			// The cast unboxes LANGUAGE, so a row with a null LANGUAGE would throw
			// NullPointerException here.
			int language = (Integer) functionRow.get("LANGUAGE");
			JSONArray argDetails = getFunctionArgs(functionID);

			JSONObject params = new JSONObject();

			// Only language 0 passes. As a result, the getFunctionLanguageName lookup further down
			// only ever receives 0.
			if (language != 0) {
				continue;
			}

			boolean toIncludeFunction = true;

			// A function with no parameters skips this block, keeps toIncludeFunction true, and is
			// listed with an empty params object.
			if (!argDetails.isEmpty()) {
				JSONObject eachObject = null;
				for (int argSeq = 0; argSeq < argDetails.length(); argSeq++) {
					JSONObject eachParams = new JSONObject();

					eachObject = argDetails.getJSONObject(argSeq);
					Long paramID = eachObject.getLong("paramID");
					LOGGER.log(Level.INFO, "AGENT Message: Function with ID {0} has argument with ID {1}", new Object[] { functionID, eachObject });
					eachParams.put("dataType", eachObject.getString("dataType"));
					eachParams.put("paramID", paramID.toString());
					eachParams.put("paramName", eachObject.getString("paramName"));
					eachParams.put("seqid", (Object) eachObject.get("seqid"));
					// Keying by paramID string loses the array order, so the seqid copied from
					// getFunctionArgs is what preserves the argument position. For example,
					// arguments (x, y) carry seqid 0 and 1.
					params.put(paramID.toString(), eachParams);
					JSONObject argField = argDetails.getJSONObject(argSeq);
					// A single unsupported argument type excludes the whole function
					toIncludeFunction = toIncludeFunction && isValidArgType((String) argField.get("dataType"));
				}
			}

			// The params are built even for excluded functions but are simply discarded. For
			// example, a function with arguments of types STRING and NVIEW fails on NVIEW and is
			// not added.
			if (toIncludeFunction) {
				funcDetail.put("funcID", (Object) functionID.toString());
				funcDetail.put("funcName", functionRow.get("FUNCTION_NAME"));
				// RETURNTYPE must be non-null, because toString is called on it directly.
				funcDetail.put("funcReturnType", functionRow.get("RETURNTYPE").toString().toUpperCase());
				funcDetail.put("funcLanguage", ((String) Objects.requireNonNull(ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language))).toUpperCase());

				funcDetail.put("params", (Object) params);
				funcDetails.put(funcDetail);
				LOGGER.log(Level.SEVERE, "AGENT Message New: Function with ID {0} is included", functionID);
			}
			else {
				LOGGER.log(Level.SEVERE, "AGENT Message: Function with ID {0} is not included", functionID);
			}
		}

		return funcDetails;
	}

	/**
	 * Reads one Custom_Workflow row by function ID and returns its name, return type and language,
	 * all converted to strings. The language is returned as the text of its stored value, not as a
	 * language name.
	 */
	public static JSONObject getFunctionMeta(Long functionID) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table("Custom_Workflow"));

		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), (Object) functionID, 0);
		sq.setCriteria(crit);

		DataObject dataObject = pers.get(sq);
		Row functionRow = dataObject.getRow("Custom_Workflow");

		JSONObject functionMeta = new JSONObject();

		functionMeta.put("functionName", functionRow.get("FUNCTION_NAME").toString());
		functionMeta.put("functionReturnType", functionRow.get("RETURNTYPE").toString());
		functionMeta.put("functionLanguage", functionRow.get("LANGUAGE").toString());

		return functionMeta;
	}

	/**
	 * Looks up the function's parameter list ID, then joins ParameterListValue to Parameter to
	 * read every parameter in that list. A function whose PARAM_LIST_ID is null gets an empty
	 * array, and getFunctionsInNameSpace treats that as a function with no arguments.
	 */
	public static JSONArray getFunctionArgs(Long functionID) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		JSONArray paramDetails = new JSONArray();

		SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table("Custom_Workflow"));

		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), (Object) functionID, 0);
		sq.setCriteria(crit);

		DataObject dataObject = pers.get(sq);

		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long) functionRow.get("PARAM_LIST_ID");

		if (paramListID != null) {
			SelectQuery squ = (SelectQuery) new SelectQueryImpl(new Table("ParameterListValue"));
			Criteria criter = new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), (Object) paramListID, 0);

			squ.addSelectColumn(new Column(null, "*"));

			// Rows are iterated from Parameter, which is the joined table, so each result row is
			// one parameter of the list.
			Join j3 = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1);
			squ.addJoin(j3);

			squ.setCriteria(criter);

			DataObject dataOb = pers.get(squ);

			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			// seqid is a running counter over the iteration order of the returned rows, starting
			// at 0; it is not read from any stored order column.
			int seqid = 0;
			while (paramRows.hasNext()) {
				Row paramRow = paramRows.next();

				String formLinkName = "";
				JSONObject paramDetail = new JSONObject();

				String dataType = (String) paramRow.get("PARAM_TYPE");

				paramDetail.put("paramName", paramRow.get("PARAM_NAME"));
				paramDetail.put("paramID", paramRow.get("PARAM_ID"));

				Long nviewId = (Long) paramRow.get("NVIEW_ID");

				// A parameter bound to a form (NVIEW_ID set) has its type replaced by "NVIEW", and
				// its "type" becomes that form's link name. For example, a parameter with NVIEW_ID
				// 5 gets dataType NVIEW and the link name of form 5. isValidArgType later rejects
				// such functions.
				if (nviewId != null) {
					dataType = "NVIEW";
					formLinkName = MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID", (Object) nviewId);
				}

				paramDetail.put("dataType", dataType);
				// formLinkName keeps its empty default unless the NVIEW branch ran, so it is only
				// used for NVIEW parameters.
				paramDetail.put("type", dataType.equals("NVIEW") ? formLinkName : CommonUtil.getVariableDatatypeInReverse(false, dataType));
				paramDetail.put("seqid", seqid++);
				paramDetails.put(paramDetail);
			}
		}

		return paramDetails;
	}

	/**
	 * Any type other than the three listed is accepted, including types this switch does not know.
	 */
	private static boolean isValidArgType(String dataType) {

		switch (dataType) {
			case "NVIEW":
			case "XMLLIST":
			case "COLLECTION":
				return false;
			default:
				return true;
		}
	}

	/**
	 * Builds the final prompt from the template. The template receives the skill's schema, the
	 * user's instruction, and a record block holding the app ID, form ID and record JSON. If any
	 * step fails, getSchema included, the error is logged and the unmodified instruction is
	 * returned, so the caller always gets usable text.
	 */
	public static String getAugumentedQueryFromRecord(String instruction, String skillLinkName, JSONObject recordObj, Long appId, Long formID) {

		try {

			Map<String, Object> placeholders = new HashMap<>();
			// The FieldType notes tell the agent to read lookup relationships and date_format from
			// this APPLICATION_META key.
			placeholders.put("APPLICATION_META", getSchema(skillLinkName));
			placeholders.put("USER_CUSTOM_INSTRUCTION", instruction);

			JSONObject derivedRecordObj = new JSONObject();
			derivedRecordObj.put("appID", appId);
			derivedRecordObj.put("formID", formID);
			derivedRecordObj.put("recordData", recordObj);

			placeholders.put("RECORD_META", derivedRecordObj);

			String processedTemplate = AISkillTemplateUtil.getProcessedTemplate(placeholders);

			return processedTemplate;

		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting augmented query from record: {0}", e.getMessage());
		}

		return instruction;
	}

	/**
	 * Collects the repository's skills whose additional info names both the given app ID and form
	 * ID, keyed by skill link name. Skills without appID are skipped. Any exception, such as an
	 * appID without a compID, is logged, and the skills gathered so far are returned.
	 */
	public static JSONObject getAllAssociatedAISkills(Long appId, Long formID) throws Exception {

		JSONObject filteredSkills = new JSONObject();

		try {
			JSONObject skillsvsinfo = AgentRepo.getInstance().getAllSkillsWithAdditionalInfo();

			for (String skillLinkName : skillsvsinfo.keySet()) {
				JSONObject skillInfo = skillsvsinfo.getJSONObject(skillLinkName);

				if (skillInfo.has("appID")) {
					Long skillAppId = skillInfo.getLong("appID");
					Long skillFormID = skillInfo.getLong("compID");

					// Stop once more than four skills have been collected
					if (filteredSkills.length() > 4) {
						break;
					}

					// Both IDs must match by value. With the limit check above, at most five
					// skills are returned: once five have matched, the next skill that has an
					// appID triggers the break. Iterating a JSONObject's keySet follows its
					// internal map order, so which five are kept is not decided by insertion
					// order.
					if (skillAppId.equals(appId) && skillFormID.equals(formID)) {
						filteredSkills.put(skillLinkName, skillInfo);
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while fetching associated AI skills for App ID: {0}", e.getMessage());
		}

		LOGGER.log(Level.SEVERE, "AGENT Message: Associated Skills for App ID {0} and Form ID {1} : {2}", new Object[] { appId, formID, filteredSkills.toString() });
		return filteredSkills;
	}

	/**
	 * Adds the display name, skill ID and link name from the account's AI skill entity to each
	 * associated skill. The link name key is first resolved to the skill ID and then to the
	 * entity.
	 */
	public static JSONObject getAssociatedSkillMeta(Long appID, Long formID) throws Exception {
		JSONObject skillMeta = getAllAssociatedAISkills(appID, formID);
		AccountAISkillMeta skillMetaObj = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta();
		for (String key : skillMeta.keySet()) {

			JSONObject skill = skillMeta.getJSONObject(key);
			AI_Skill meta = skillMetaObj.getAISkillEntity(skillMetaObj.getAISkillId(key));

			skill.put("name", meta.getDisplayName());
			skill.put("skillid", meta.getAiSkillId());
			skill.put("linkname", meta.getLinkName());

			// Re-putting under an existing key only replaces the value, so the key set being
			// iterated does not change during the loop.
			skillMeta.put(key, skill);
		}

		LOGGER.log(Level.SEVERE, "AGENT Message: Associated Skills Meta for App ID {0} and Form ID {1} : {2}", new Object[] { appID, formID, skillMeta.toString() });

		return skillMeta;
	}

	/**
	 * Returns the access-log entries of one AI skill that concern a single record. It queries logs
	 * by the skill's ID and component type, limited to the first result page and the last 60 days.
	 * It keeps only entries whose logInfo recid equals recordID. A null recordID therefore yields
	 * an empty array.
	 */
	public static JSONArray getAllExecutionLogs(Long appID, Long formID, Long recordID, String aiSkillLinkName) throws Exception {
		JSONArray logsArray = new JSONArray();

		Long aiSkillId = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAISkillId(aiSkillLinkName);

		AccessLogApi logInstance = new AccessLogApiImpl();
		AccessLogQueryImpl.Builder builder = AccessLogQueryImpl.builder();
		builder.setComponentId(aiSkillId);
		builder.setComponentType(AccessLog.ComponentType.AI_SKILL);

		builder.setPageNumber(1);
		String logPeriod = "LAST_60_DAYS";
		DateCriteria criteria = null;
		if (logPeriod != null) {
			// DateCriteria turns the period name into concrete start and end times for the query
			// window.
			criteria = new DateCriteria(DateCriteria.Operator.valueOf(logPeriod));
			builder.setFromDateTime(criteria.getStartDateTime());
			builder.setToDateTime(criteria.getEndDateTime());
		}
		// Only page 1 was requested, so matching logs on later pages are not examined.
		AccessLogResultSet resultSet = logInstance.read(builder.build());
		Iterator<AccessLog> logsItr = resultSet.getIterator();
		while (logsItr.hasNext()) {

			AccessLog log = logsItr.next();

			JSONObject logsObj = new JSONObject();

			logsObj.put("user_id", log.getUserInfo().getZuid());
			logsObj.put("user_email", ZCAccountUsers.getInstance().getEmailFromZuid(log.getUserInfo().getZuid()));
			logsObj.put("user_type", "User");
			logsObj.put("query_time", PublishUtil.getDateInAccountsFormat(log.getTimestamp(), ""));
			// The response time is the log timestamp plus the time taken. For example, a timestamp
			// of 1000 and timeTaken of 250 are formatted as 1250.
			logsObj.put("response_time", PublishUtil.getDateInAccountsFormat(Long.valueOf(log.getTimestamp() + log.getTimeTaken()), ""));
			logsObj.put("http_status_code", log.getStatusCode());
			// Only an exact 200 counts as success; for example, 201 is reported as FAILURE.
			logsObj.put("api_status", log.getStatusCode() == 200 ? "SUCCESS" : "FAILURE");
			logsObj.put("access_log_id", log.getAccessLogId());

			JSONObject infoObject = log.getLogInfo();

			// Entries without logInfo or without a recid are skipped. A recid that getLong cannot
			// parse throws out of the method.
			if (infoObject != null && infoObject.has("recid")) {
				Long rec_ID = infoObject.getLong("recid");

				if (rec_ID.equals(recordID)) {
					// Missing keys fall back to empty strings. The log's "answer" key is exposed
					// under the name "response".
					logsObj.put("query", infoObject.has("query") ? infoObject.get("query") : "");
					logsObj.put("params", infoObject.has("params") ? infoObject.get("params") : "");
					logsObj.put("response", infoObject.has("answer") ? infoObject.get("answer") : "");
					logsArray.put(logsObj);
				}
			}
		}
		return logsArray;
	}

	/**
	 * Returns true if the marker text appears anywhere in the name, not only at the start; for
	 * example, "MY_AITOOL_SYSTEM_X" also returns true.
	 */
	public static boolean isDefaultBuiltInTool(String toolName) {
		if (toolName == null || toolName.isEmpty()) {
			return false;
		}
		if (toolName.contains("AITOOL_SYSTEM_")) {
			return true;
		}
		return false;
	}

	public static AITool createSchemaTool(Long componentID, Long applicationID, String skillLinkName) throws Exception {
		return null;
	}

	/**
	 * Builds {"applications": [...]} for a skill in three passes. First, the form named in the
	 * skill's additional info is added with its non-system reports and its lookup targets. Second,
	 * each enabled system tool with ID 1, 2 or 3 merges its form and, for IDs 2 and 3, its report.
	 * Third, the app ID to form ID map is flattened into arrays with app metadata. An unknown
	 * skill yields an empty applications array.
	 */
	public static JSONObject getSchema(String skillLinkName) throws Exception {

		JSONObject responseSchema = new JSONObject();
		JSONObject applicationsJson = new JSONObject();
		JSONArray applicationsList = new JSONArray();

		AgentRepo repo = AgentRepo.getInstance();
		AISkill meta = repo.findSkillById(skillLinkName, true);

		if (meta != null) {
			JSONObject additionalInfo = meta.getSkillAdditionalInfo();

			// The intermediate applicationsJson maps an app ID string to an object that maps form
			// ID strings to form JSON, so repeated forms merge instead of duplicating.
			if (additionalInfo != null && additionalInfo.length() > 0) {

				Long formID = null;
				Long appID = null;

				// compID and appID are read as strings and parsed. Both must be present for the
				// base form to be added.
				if (additionalInfo.has("compID")) {
					formID = Long.parseLong(additionalInfo.getString("compID"));
				}

				if (additionalInfo.has("appID")) {
					appID = Long.parseLong(additionalInfo.getString("appID"));
				}

				if (appID != null && formID != null) {

					ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);

					JSONObject formJson = new JSONObject();
					formJson.put("form_id", formID.toString());
					formJson.put("formLinkName", form.getFormLinkName());
					formJson.put("formName", form.getDisplayName());
					// The unquoted literal is parsed leniently by org.json into the single string
					// add_record.
					formJson.put("allowed_actions", new JSONArray("[add_record]"));

					List<JSONObject> reportsarr = new ArrayList<>();

					// The lambda changes reportsarr only through add, which keeps it effectively
					// final. Each view's exception is caught inside the lambda, so one failing
					// view does not drop the other reports.
					form.getViewIdsList().forEach(viewId -> {
						try {

							ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
							if (!zcView.isSystemComponent()) {

								JSONObject eachReport = new JSONObject();
								eachReport.put("report_id", viewId.toString());
								eachReport.put("reportName", zcView.getPageComponentEntity().getDisplayName());
								eachReport.put("reportLinkName", zcView.getPageComponentEntity().getComponentName());
								eachReport.put("allowed_actions", new JSONArray("[\"fetch_schema\", \"get_record\", \"update_record\"]"));
								reportsarr.add(eachReport);
							}
						}
						catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Error occurred while Iterating Reports", e);
						}
					});

					formJson.put("reports", reportsarr);

					JSONObject formsJson = new JSONObject();
					formsJson.put(String.valueOf(formID), formJson);
					applicationsJson.put(String.valueOf(appID), formsJson);
					// Called after the base app key is stored, so lookup targets in the same app
					// merge into that entry instead of creating a new one.
					getSchemaForRelatedFields(form, applicationsJson);
				}
			}

			// Status 1 means enabled here. For system tool 1 the component ID is a form ID, while
			// for tools 2 and 3 it is a report ID, which is why formId and reportId both start
			// from it.
			List<AITool> toolMetadataList = meta.getToolsList();
			for (AITool toolMetadata : toolMetadataList) {
				if (toolMetadata.getStatus() == 1) {
					int systemToolID = toolMetadata.getSystemToolID();
					if (systemToolID == 1 || systemToolID == 2 || systemToolID == 3) {
						JSONObject formsJson = new JSONObject();
						long applicationId = toolMetadata.getApplicationId();
						Long formId = toolMetadata.getComponentId();
						Long reportId = toolMetadata.getComponentId();
						ZCView viewMeta = null;
						// For report tools, the form entry must be the report's base form, so
						// formId is replaced by that form's ID.
						if (systemToolID == 2 || systemToolID == 3) {

							viewMeta = (ZCView) MetaManagerBeanImpl.getInstance().getView(reportId);
							formId = viewMeta.getBaseForm().getFormId();
						}
						if (applicationsJson.has(String.valueOf(applicationId))) {
							formsJson = applicationsJson.getJSONObject(String.valueOf(applicationId));
						}
						// Tool 2 maps to get_record; both 1 and 3 map to update_record. The value
						// is only written when viewMeta is set, which happens only for tools 2 and
						// 3.
						String action = systemToolID == 2 ? "get_record" : "update_record";
						if (formsJson.has(String.valueOf(formId))) {
							JSONObject existingFormJson = formsJson.getJSONObject(String.valueOf(formId));
							JSONArray allowedActionsArray = existingFormJson.getJSONArray("allowed_actions");
							// add_record is added only for tool 1 and only if missing, so repeated
							// add tools do not duplicate it.
							if (systemToolID == 1 && !allowedActionsArray.toList().contains("add_record")) {
								allowedActionsArray.put("add_record");
							}
							existingFormJson.put("allowed_actions", allowedActionsArray);
							if (viewMeta != null) {
								if (existingFormJson.has("reports")) {
									JSONArray reportArray = existingFormJson.getJSONArray("reports");
									JSONObject reportJson = new JSONObject();
									reportJson.put("report_id", reportId.toString());
									reportJson.put("reportLinkName", viewMeta.getViewLinkName());
									reportJson.put("reportName", viewMeta.getDisplayName());
									// Here allowed_actions is a single string, whereas the reports
									// built in the first pass hold an array of actions.
									reportJson.put("allowed_actions", action);
									reportArray.put(reportJson);
									existingFormJson.put("reports", reportArray);
								}
								else {
									// Create the reports array with a single report JSON
									JSONArray reportArray = new JSONArray();
									JSONObject reportJson = new JSONObject();
									reportJson.put("report_id", reportId.toString());
									reportJson.put("reportLinkName", viewMeta.getViewLinkName());
									reportJson.put("reportName", viewMeta.getDisplayName());
									reportJson.put("allowed_actions", action);
									reportArray.put(reportJson);
									existingFormJson.put("reports", reportArray);
								}
							}
							formsJson.put(String.valueOf(formId), existingFormJson);
						}
						else {
							// A form first reached through a tool starts with add_record, whatever
							// the tool type. Report tools then attach their single report.
							ZCForm formMeta = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
							JSONObject formJson = new JSONObject();
							formJson.put("form_id", formId.toString());
							formJson.put("formLinkName", formMeta.getFormLinkName());
							formJson.put("formName", formMeta.getDisplayName());
							formJson.put("allowed_actions", new JSONArray("[add_record]"));
							if (viewMeta != null) {
								JSONArray reportArray = new JSONArray();
								JSONObject reportJson = new JSONObject();
								reportJson.put("report_id", reportId.toString());
								reportJson.put("reportLinkName", viewMeta.getViewLinkName());
								reportJson.put("reportName", viewMeta.getDisplayName());
								reportJson.put("allowed_actions", action);
								reportArray.put(reportJson);
								formJson.put("reports", reportArray);
							}
							formsJson.put(String.valueOf(formId), formJson);

							// Add the forms referenced by this form's lookup fields
							getSchemaForRelatedFields(formMeta, applicationsJson);
						}
						// formsJson may be a new object when the app had no entry yet, so it is
						// stored here; for an existing app this re-puts the same object.
						applicationsJson.put(String.valueOf(applicationId), formsJson);
					}
				}
			}

		}

		// Keys of a JSONObject are not kept in insertion order, so the order of applications and
		// forms in the output is not fixed.
		Iterator<String> jsonApplicationKeys = applicationsJson.keys();

		while (jsonApplicationKeys.hasNext()) {

			String applicationId = jsonApplicationKeys.next();

			JSONObject currentFormsJson = applicationsJson.getJSONObject(applicationId);

			Iterator<String> jsonFormKeys = currentFormsJson.keys();

			JSONObject applicationJson = new JSONObject();
			JSONArray formArray = new JSONArray();
			while (jsonFormKeys.hasNext()) {
				String formIdKey = jsonFormKeys.next();
				formArray.put(currentFormsJson.get(formIdKey));
			}
			applicationJson.put("forms", formArray);
			applicationJson.put("application_id", applicationId);

			// Every app key gathered, including those added only through lookup fields, must
			// resolve to an application here, because its link name, display name and date format
			// are read.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(applicationId)));
			applicationJson.put("application_link_name", app.getApplicationLinkName());
			applicationJson.put("application_name", app.getApplicationDisplayName());
			applicationJson.put("date_format", app.getDateFormat());
			applicationsList.put(applicationJson);
		}

		responseSchema.put("applications", applicationsList);
		return responseSchema;
	}

	/**
	 * Adds each form that a lookup field of the given form references, changing applicationsJson
	 * in place. Referenced forms get add_record and fetch_schema. A form already present is left
	 * unchanged, so its existing actions and reports are kept. Only one level is followed; for
	 * example, if form A looks up B and B looks up C, only B is added.
	 */
	private static void getSchemaForRelatedFields(ZCForm form, JSONObject applicationsJson) throws Exception {
		List<ZCFormField> referenceFields = form.getLookupFields();
		if (referenceFields != null && !referenceFields.isEmpty()) {
			for (ZCFormField formField : referenceFields) {
				ZCForm referenceForm = formField.getRefForm();
				String appId = String.valueOf(referenceForm.getApplicationId());

				// String.valueOf on a null app ID gives the text "null", so references whose form
				// has no application ID are skipped.
				if (!appId.equals("null")) {

					if (applicationsJson.has(appId)) {
						JSONObject formsJson = applicationsJson.getJSONObject(appId);
						String formId = String.valueOf(referenceForm.getFormId());
						if (!formsJson.has(formId)) {
							JSONObject formJson = new JSONObject();
							formJson.put("form_id", referenceForm.getFormId().toString());
							formJson.put("formLinkName", referenceForm.getFormLinkName());
							formJson.put("formName", referenceForm.getDisplayName());
							formJson.put("allowed_actions", new JSONArray("[\"add_record\", \"fetch_schema\"]"));
							formsJson.put(referenceForm.getFormId().toString(), formJson);
						}
					}
					else {
						// No entry exists for the referenced app yet, so a new app entry is
						// created holding just this form.
						JSONObject formJson = new JSONObject();
						formJson.put("form_id", referenceForm.getFormId().toString());
						formJson.put("formLinkName", referenceForm.getFormLinkName());
						formJson.put("formName", referenceForm.getDisplayName());
						formJson.put("allowed_actions", new JSONArray("[\"add_record\", \"fetch_schema\"]"));
						JSONObject formsJson = new JSONObject();
						formsJson.put(referenceForm.getFormId().toString(), formJson);
						applicationsJson.put(appId, formsJson);
					}
				}
			}
		}
	}

	/**
	 * Writes one workflow app log for a system tool call under the current access log, with a
	 * fixed success status. The tool result goes into logInfo and the call parameters into
	 * details. Every exception is caught and logged, so a logging failure never reaches the tool
	 * caller.
	 */
	public static void logSytemToolResponse(AITool tool, String toolResult, Map<String, Object> params, long executionTime) throws Exception {

		try {

			// Without an access log in the current context, there is nothing to attach to, so the
			// result is only written to the server log.
			if (LogContext.getAccessLog() == null) {
				LOGGER.log(Level.SEVERE, "AGENT Message: Logging system tool response for tool {0} with result {1}", new Object[] { tool.getName(), toolResult });
				return;
			}

			// The current sequence number is read while constructing the log, before
			// updateParentSeqNo runs; that order decides which number this entry receives.
			AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(), LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.WORKFLOW, System.currentTimeMillis());

			LogContext.updateParentSeqNo();

			// Only system tool IDs 1, 2 and 3 set an action; any other ID leaves the action unset.
			if (tool.getSystemToolID() == 1) {
				workflowLog.setAction(AppLog.Action.ADD_RECORD);

			}
			else if (tool.getSystemToolID() == 2) {
				workflowLog.setAction(AppLog.Action.GET_RECORD);
			}
			else if (tool.getSystemToolID() == 3) {
				workflowLog.setAction(AppLog.Action.UPDATE_RECORD);
			}
			workflowLog.setCategory(AppLog.Category.AI_SKILL_SYSTEM_TOOL);
			workflowLog.setAppId(tool.getApplicationId());
			workflowLog.setComponentId(tool.getComponentId());
			workflowLog.setWorkflowId(tool.getAIToolId());
			workflowLog.setWorkflowInvokerId(tool.getAIToolId().toString());
			workflowLog.setTimeTaken(executionTime);

			workflowLog.setStatusCode(Status.SUCCESS.getCode());

			JSONObject info = new JSONObject();
			info.put("result", toolResult);
			workflowLog.setLogInfo(info);
			// The params map is converted to a JSONObject for the details field.
			workflowLog.setDetails(new JSONObject(params));

			AppLogApi logApi = new AppLogApiImpl();
			logApi.write(workflowLog);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while logging system tool response", e);
		}

	}

	/**
	 * Returns the skill tool matching app, component and system tool ID. When none matches, null
	 * is returned.
	 */
	public static AITool getAssociatedAITool(Long skillID, Long appId, Long compId, Integer systemToolID, boolean isFormBased) throws Exception {

		// If the skill has no tool rows, the list is empty and the method returns null.
		List<Long> toolIDs = getToolIDfromSkillTools(skillID);

		AITool toolInstance = null;

		for (Long toolID : toolIDs) {

			MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAITool(toolID);

			toolInstance = AgentRepo.getInstance().findToolById(toolID);

			// All three values must match by equals. Integer.equals(null) is false, so a null
			// systemToolID argument never matches. The first tool that matches is returned, in the
			// order the tool IDs were read.
			if (toolInstance.getApplicationId().equals(appId) && toolInstance.getComponentId().equals(compId) && toolInstance.getSystemToolID().equals(systemToolID)) {
				return toolInstance;
			}

		}

		return null;
	}

	/**
	 * Reads the skill entity by ID and collects the tool ID of each AI_Skill_Tools child linked
	 * through AI_SKILL_ID, in iterator order.
	 */
	private static List<Long> getToolIDfromSkillTools(Long skillId) throws DataAccessException {

		List<Long> toolIDs = new ArrayList<>();
		AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
		AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
		AI_Skill ai_skill = accountAISkillMeta.getAISkillEntity(skillId);

		Iterator<AI_Skill_Tools> associatedTools = ai_skill.getChildEntities("AI_Skill_Tools", new String[] { "AI_SKILL_ID" });

		while (associatedTools.hasNext()) {
			AI_Skill_Tools aiSkillTool = associatedTools.next();
			toolIDs.add(aiSkillTool.getAiToolId());
		}

		return toolIDs;

	}

}
