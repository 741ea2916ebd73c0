/*
 * Builds an in-memory description of one form field from rows held in an application DataObject,
 * and answers type questions about it. The main constructor reads the field's own row, then probes
 * side tables keyed by FORM_COMPONENT_ID (time, text, number, date, select, script, image, URL and
 * others). Each row it finds overwrites defaults set in the field initializers, and where two
 * tables write the same field the later probe wins. For select fields it also builds the
 * display-column list of a lookup and, for composite members, the table names and aliases used to
 * reach the parent's table. The query methods read only state filled in here, and the
 * getRefFormComponent methods need the owning Form set through the three-argument constructor.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormComponent {

	private static Logger logger = Logger.getLogger(FormComponent.class.getName());

	/**
	 * Ordering value from SEQUENCE_NUMBER, where some negative values act as markers: -2104
	 * triggers composite-parent resolution, and isUserInputField accepts only values >= 0 or
	 * exactly -10.
	 */
	public int seqNo = 0;
	public int componentType = 1;
	public int displayColumn = 1;
	public boolean isUnique = false;
	public boolean isHidden = false;
	public int visibilityType = 1;
	public boolean isMandatory = false;
	public boolean isEncrypted = false;

	/**
	 * Type code copied from the Zia_Field row; it stays 0 when no such row exists, 1 is reported
	 * by isZiaPredictionField, and 4 or 5 by isImageBasedZiaField.
	 */
	private int ziaFieldType = 0;
	private boolean isZiaField = false;

	public Long formID = null;
	public Long formComponentID = null;
	public String labelName = null;
	public String columnName = null;
	public String description = null;
	public String displayName = null;
	public String initialValue = null;
	public String defaultValue = null;
	public Timestamp creationTime = null;
	public Long createdTime = null;
	public Long modifiedTime = null;
	public Long createdBy = null;
	public Long modifiedBy = null;

	public Form form = null;
	public FormComponent refFormComponent = null;

	/**
	 * Defaults kept when the matching side-table row is absent; Form_Text_Field and
	 * Form_Number_Field both set maxLength, and the number row, read later, wins.
	 */
	public int textWidth = 50;
	public int maxLength = 255;
	public int textRows = 5;
	public int textColumns = 47;
	public boolean isChecked = false;
	public int decimalLength = 0;
	public int currencyType = 201;
	public int format = 1;
	public String textValue = null;
	public Long workflowID = null;
	public String expDataType = null;
	public String expressionString = null;
	public Long workflowTemplateID = null;
	public Long workflowTempPathID = null;
	public Boolean isHumanInTheLoop = false;
	public Boolean workflowPrintFlag = false;
	public Integer workflowAdminStatus = null;
	public String workflowName = null;
	public String workflowCreatedBy = null;
	public String workflowReturnType = null;
	public boolean altRequired = false;
	public boolean linkRequired = false;
	public boolean titleRequired = false;
	public boolean targetRequired = false;
	public boolean captureGeoCode = false;
	public boolean linkNameRequired = true;
	/**
	 * Parsed DURATION_RANGE of a time field; only its first element's from/to bounds are copied
	 * into the two fields below, which a date field row may later overwrite with WHSTART/WHEND.
	 */
	public JSONArray allowedTimeFieldDuration = null;
	public String allowedTimeDurationFrom = null;
	public String allowedTimeDurationTo = null;
	public int timeDisplayOption = 6;
	/**
	 * Set to 19 for DECIMAL number fields, then replaced by DISPLAY_TYPE whenever a single or
	 * multi select row exists.
	 */
	public int displayType = 101;
	public boolean isUseInFormulaField = false;
	public int selectType = 1;
	public boolean sortEnabled = false;
	public Long refFormComponentID = null;
	public String mappingTableName = null;
	public String mappingTableAlias = null;
	public String refFormTableAlias = null;
	/**
	 * Module type from Form_Integ_Field, left 0 when that row is absent; isZohoCrmModule tests it
	 * against 0, and the value 18 also resolves refDispCompID.
	 */
	public int zohoCrmModuletype = 0;
	public Long refDispCompID = null;


	/**
	 * True when a Form_Integration_Field row matches the component row; none of that row's columns
	 * are read.
	 */
	private boolean isIntegrationField = false;

	/**
	 * One map per FormCompAction row of this component with TYPE, WORKFLOW_ID and optional
	 * template keys; hasEvent scans the TYPE entries.
	 */
	private List<Map> fcEventsList = new ArrayList<Map>();

	/**
	 * Delegates all loading, then attaches the owning Form; getRefFormComponent and its variants
	 * dereference form, so they need an instance built here or given a form afterwards.
	 */
	public FormComponent(DataObject appDetailsDO, Row formCompRow, Form form) throws Exception
	{
		this(appDetailsDO, formCompRow);
		this.form = form;
	}

	/**
	 * Loads every property from appDetailsDO, which must already hold the related rows; the lookup
	 * display-list step may also fetch Form_Component rows and merge them into this DataObject.
	 * When formCompRow is null the ids stay null and every side-table probe runs with a null key.
	 */
	public FormComponent(DataObject appDetailsDO, Row formCompRow) throws Exception 
	{
		if(formCompRow != null){
			// These casts unbox, so SEQUENCE_NUMBER, COMPONENT_TYPE, DISPLAY_COLUMN, IS_UNIQUE,
			// IS_MANDATORY and IS_ENCRYPTED must be non-null or a NullPointerException is thrown.
			this.seqNo = (Integer)formCompRow.get("SEQUENCE_NUMBER");
			this.componentType = (Integer)formCompRow.get("COMPONENT_TYPE");
			this.displayColumn = (Integer)formCompRow.get("DISPLAY_COLUMN");
			this.isUnique = (Boolean)formCompRow.get("IS_UNIQUE");
			this.isHidden = FormUtil.getIsHidden(formCompRow, null);
			Integer visType = (Integer)formCompRow.get("VISIBILITY_TYPE");
			// -1 means unset, so visibility falls back to isHidden: hidden gives 2, otherwise 1;
			// any other stored value is kept as is, e.g. 3 stays 3.
			this.visibilityType = visType.intValue() != -1 ? visType.intValue() : (this.isHidden ? 2 : 1);
			this.isMandatory = (Boolean)formCompRow.get("IS_MANDATORY");
			this.isEncrypted = (Boolean)formCompRow.get("IS_ENCRYPTED");
			this.formID = (Long)formCompRow.get("FORM_ID");
			this.formComponentID = (Long)formCompRow.get("FORM_COMPONENT_ID");
			this.labelName = (String)formCompRow.get("LABEL_NAME");
			this.columnName = (String)formCompRow.get("COLUMN_NAME");
			this.description = (String)formCompRow.get("DESCRIPTION");
			this.displayName = (String)formCompRow.get("DISPLAY_NAME");
			this.creationTime = (Timestamp)formCompRow.get("CREATION_TIME");
			this.createdTime = (Long)formCompRow.get("CREATED_DATETIME");
			this.modifiedTime = (Long)formCompRow.get("MODIFIED_DATETIME");
			this.createdBy = (Long)formCompRow.get("CREATED_BY");
			this.modifiedBy = (Long)formCompRow.get("MODIFIED_BY");

			Row integrationRow = appDetailsDO.getRow("Form_Integration_Field", formCompRow);
			this.isIntegrationField = integrationRow != null;
		}

		// A Zia field skips the else branch, so its fcEventsList stays empty and compositeParent
		// stays null.
		Row ziaField = appDetailsDO.getRow("Zia_Field", formCompRow);
		if (ziaField != null) 
		{
			isZiaField = Boolean.TRUE;
			this.ziaFieldType = (Integer)ziaField.get("TYPE");
		}
		else 
		{
			// A template row carrying only FORM_COMPONENT_ID serves as the match pattern for
			// getRows; the same idiom recurs for each side table below.
			Row tempfcActionRow = new Row("FormCompAction");
			tempfcActionRow.set("FORM_COMPONENT_ID", this.formComponentID);
			Iterator fcActionRowItr = appDetailsDO.getRows("FormCompAction", tempfcActionRow);			

			while(fcActionRowItr.hasNext()){
				Row fcActionRow = (Row)fcActionRowItr.next();
				// The workflow template is found from the action row itself; TYPE and WORKFLOW_ID
				// are recorded for every action, while the template keys are added only when a
				// template row matches.
				Row workflowTempRow = appDetailsDO.getRow("Workflow_Templates", fcActionRow);
				Map<String, Object> fcEventProps = new HashMap<String, Object>();
				fcEventProps.put("TYPE", (Integer)fcActionRow.get("TYPE"));
				fcEventProps.put("WORKFLOW_ID", (Long)fcActionRow.get("WORKFLOW_ID"));
				if(workflowTempRow != null){
					fcEventProps.put("WORKFLOW_TEMPLATE_ID", 	(Long)workflowTempRow.get("WORKFLOW_TEMPLATE_ID"));
					fcEventProps.put("PATH_ID", (Long)workflowTempRow.get("PATH_ID"));
					fcEventProps.put("WORKFLOW_NAME", (String)workflowTempRow.get("WORKFLOW_NAME"));
					fcEventProps.put("CREATED_BY", (String)workflowTempRow.get("CREATED_BY"));
					fcEventProps.put("HUMAN_IN_THE_LOOP", (Boolean)workflowTempRow.get("HUMAN_IN_THE_LOOP"));
					fcEventProps.put("PRINT_FLAG", (Boolean)workflowTempRow.get("PRINT_FLAG"));
					fcEventProps.put("ADMIN_STATUS", (Integer)workflowTempRow.get("ADMIN_STATUS"));
					fcEventProps.put("RETURN_TYPE", (String)workflowTempRow.get("RETURN_TYPE"));
				}
				  fcEventsList.add(fcEventProps);			
			}

			// grouped member of a composite field: resolve its parent component
			if(seqNo == -2104){
				// The group table is searched with this component as the grouped member, and its
				// FORM_COMPONENT_ID names the parent. The parent is built recursively with the
				// two-argument constructor, so it gets no form, and the recursion continues only
				// if the parent also has sequence -2104.
				Row formCompGroupRow = appDetailsDO.getRow("REV_Form_Component_Group", new Criteria(new Column("REV_Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), this.formComponentID, 0));
				if(formCompGroupRow != null){
					Row compositeParentRow = appDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
					if(compositeParentRow != null){
						this.compositeParent = new FormComponent(appDetailsDO, compositeParentRow);
					}
				}
			}
		}

		// Time field settings; the defaultValue set here is replaced when a Form_Simple_Field or
		// Form_Email_Field row also exists.
		Row formTimeField = appDetailsDO.getRow("Form_TimeField", formCompRow);
		if(formTimeField !=null ){
			this.defaultValue = (String)formTimeField.get("DEFAULT_VALUE");
			this.timeDisplayOption = (Integer)formTimeField.get("DISPLAY_OPTION");
			// DURATION_RANGE is stored as a JSON array string and only index 0 is read, so an
			// empty array makes getJSONObject(0) throw; a missing from or to key yields
			// optString's empty string.
			this.allowedTimeFieldDuration = formTimeField.get("DURATION_RANGE") !=null ? new JSONArray((String)formTimeField.get("DURATION_RANGE")) : null ;
			if(this.allowedTimeFieldDuration!=null){
				JSONObject rangeJSON =this.allowedTimeFieldDuration.getJSONObject(0);
				allowedTimeDurationFrom = rangeJSON.optString("from");
				allowedTimeDurationTo = rangeJSON.optString("to");
			}
		}

		Row tempformTextFieldRow = new Row("Form_Text_Field");
		tempformTextFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formTextFieldRow = appDetailsDO.getRow("Form_Text_Field", tempformTextFieldRow);
		if(formTextFieldRow != null){
			this.textWidth = (Integer)formTextFieldRow.get("TEXT_WIDTH");
			this.maxLength = (Integer)formTextFieldRow.get("MAX_LENGTH");
		}

		Row tempformSimpleFieldRow = new Row("Form_Simple_Field");
		tempformSimpleFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formSimpleFieldRow = appDetailsDO.getRow("Form_Simple_Field", tempformSimpleFieldRow);
		if(formSimpleFieldRow != null){
			this.initialValue = (String)formSimpleFieldRow.get("INITIAL_VALUE");
			this.defaultValue = (String)formSimpleFieldRow.get("DEFAULT_VALUE");
			// isUseInFormulaField can only turn true: a Workflow_FormComponents row sets it, and
			// its absence keeps the earlier value.
			Row workflowFrmComp = appDetailsDO.getRow("Workflow_FormComponents", formCompRow);
			isUseInFormulaField = (workflowFrmComp != null  ? true : this.isUseInFormulaField);
		}

		Row tempformTextAreaRow = new Row("Form_Text_Area");
		tempformTextAreaRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formTextAreaRow = appDetailsDO.getRow("Form_Text_Area", tempformTextAreaRow);
		if(formTextAreaRow != null){
			this.textRows = (Integer)formTextAreaRow.get("TEXT_ROWS");
			this.textColumns = (Integer)formTextAreaRow.get("TEXT_COLUMNS");
		}

		Row tempformEmailFieldRow = new Row("Form_Email_Field");
		tempformEmailFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formEmailFieldRow = appDetailsDO.getRow("Form_Email_Field", tempformEmailFieldRow);
		if(formEmailFieldRow != null){
			this.initialValue = (String)formEmailFieldRow.get("INITIAL_VALUE");
			this.defaultValue = (String)formEmailFieldRow.get("DEFAULT_VALUE");
			Row workflowFrmComp = appDetailsDO.getRow("Workflow_FormComponents", formCompRow);
			isUseInFormulaField = (workflowFrmComp != null  ? true : this.isUseInFormulaField);
		}

		Row tempformNumberFieldRow = new Row("Form_Number_Field");
		tempformNumberFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formNumberFieldRow = appDetailsDO.getRow("Form_Number_Field", tempformNumberFieldRow);
		if(formNumberFieldRow != null){
			this.initialValue = (String)formNumberFieldRow.get("INITIAL_VALUE");
			this.maxLength = (Integer)formNumberFieldRow.get("MAX_LENGTH");
			this.decimalLength = (Integer)formNumberFieldRow.get("DECIMAL_LENGTH");
			// Only the exact string DECIMAL changes displayType, to 19; any other value or null
			// leaves the default 101.
			String displayTypeStr = (String) formNumberFieldRow.get("DISPLAY_TYPE");
			if("DECIMAL".equals(displayTypeStr)){
				displayType = 19;
			}
		}

		Row tempformCurrencyRow = new Row("Form_Currency");
		tempformCurrencyRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formCurrencyRow = appDetailsDO.getRow("Form_Currency", tempformCurrencyRow);
		if(formCurrencyRow != null){
			this.currencyType = (Integer)formCurrencyRow.get("CURRENCY_TYPE");
		}

		Row tempformCheckBoxRow = new Row("Form_Check_Box");
		tempformCheckBoxRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formCheckBoxRow = appDetailsDO.getRow("Form_Check_Box", tempformCheckBoxRow);
		if(formCheckBoxRow != null){
			this.isChecked = (Boolean)formCheckBoxRow.get("IS_CHECKED");
		}

		Row tempformDateFieldRow = new Row("Form_Date_Field");
		tempformDateFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formDateFieldRow = appDetailsDO.getRow("Form_Date_Field", tempformDateFieldRow);
		if(formDateFieldRow != null){
			this.format = (Integer)formDateFieldRow.get("FORMAT");
			// The date row's DEFAULT_VALUE goes into initialValue rather than defaultValue, and
			// WHSTART/WHEND replace any range bounds taken from Form_TimeField.
			this.initialValue = (String)formDateFieldRow.get("DEFAULT_VALUE");
			this.allowedTimeDurationFrom = (String)formDateFieldRow.get("WHSTART");
			this.allowedTimeDurationTo = (String)formDateFieldRow.get("WHEND");
		}

		Row tempplainTextRow = new Row("Plain_Text");
		tempplainTextRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row plainTextRow = appDetailsDO.getRow("Plain_Text", tempplainTextRow);
		if(plainTextRow != null){
			this.textValue = FormUtil.getValueForPlainText(plainTextRow.get("TEXT_VALUE"));
		}

		Row tempformScriptFieldRow = new Row("Form_Script_Field");
		tempformScriptFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formScriptFieldRow = appDetailsDO.getRow("Form_Script_Field", tempformScriptFieldRow);
		
		// Both script tables are read before branching; Form_Script_Field wins when both rows
		// exist, and the workflow-file row is used only when it is the sole match.
		Row tempFormScriptWfRow = new Row("Form_Script_Workflow");
		tempFormScriptWfRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formScriptWfRow = appDetailsDO.getRow("Form_Script_Workflow", tempFormScriptWfRow);
		if (formScriptFieldRow != null) {
			this.workflowID = (Long)formScriptFieldRow.get("WORKFLOW_ID");
			this.expDataType = (String)formScriptFieldRow.get("EXP_DATATYPE");
			this.expressionString = (String)formScriptFieldRow.get("EXPRESSION_STRING");
			Row tempworkflowTempRow = new Row("Workflow_Templates");
			// The template is keyed by WORKFLOW_TEMPLATE_ID equal to the script's WORKFLOW_ID, and
			// every workflow field stays at its default when no template matches.
			tempworkflowTempRow.set("WORKFLOW_TEMPLATE_ID", this.workflowID);
			Row workflowTempRow = appDetailsDO.getRow("Workflow_Templates", tempworkflowTempRow);
				if(workflowTempRow != null){
					this.workflowTemplateID = (Long)workflowTempRow.get("WORKFLOW_TEMPLATE_ID");
					this.workflowTempPathID = (Long)workflowTempRow.get("PATH_ID");
					this.workflowName = (String)workflowTempRow.get("WORKFLOW_NAME");
					this.workflowCreatedBy = (String)workflowTempRow.get("CREATED_BY");
					this.isHumanInTheLoop = (Boolean)workflowTempRow.get("HUMAN_IN_THE_LOOP");
					this.workflowPrintFlag = (Boolean)workflowTempRow.get("PRINT_FLAG");
					this.workflowAdminStatus = (Integer)workflowTempRow.get("ADMIN_STATUS");
					this.workflowReturnType = (String)workflowTempRow.get("RETURN_TYPE");
				}
		}
		else if (formScriptWfRow != null) {
			// FILE_ID is stored as workflowID and passed to FilePopulationUtil with the space id
			// from AppCreatorUtil to produce the expression text, so this path reads beyond
			// appDetailsDO.
			this.workflowID = (Long) formScriptWfRow.get("FILE_ID");
			this.expDataType = (String) formScriptWfRow.get("EXP_DATATYPE");
			Long ownerZUID = AppCreatorUtil.getZohoSpaceId();
			String script = FilePopulationUtil.generateFileContent(workflowID, ownerZUID);
			this.expressionString = script;
		}

		Row tempformImageFieldRow = new Row("Form_Image_Field");
		tempformImageFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formImageFieldRow = appDetailsDO.getRow("Form_Image_Field", tempformImageFieldRow);
		if(formImageFieldRow != null){
			// An image row sets all four flags; a URL row, read next, overwrites titleRequired and
			// targetRequired when both exist.
			this.altRequired = (Boolean)formImageFieldRow.get("ALT_REQUIRED");
			this.linkRequired = (Boolean)formImageFieldRow.get("LINK_REQUIRED");
			this.titleRequired = (Boolean)formImageFieldRow.get("TITLE_REQUIRED");
			this.targetRequired = (Boolean)formImageFieldRow.get("TARGET_REQUIRED");
		}

		Row tempformUrlFieldRow = new Row("Form_Url_Field");
		tempformUrlFieldRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formUrlFieldRow = appDetailsDO.getRow("Form_Url_Field", tempformUrlFieldRow);
		if(formUrlFieldRow != null){
			this.titleRequired = (Boolean)formUrlFieldRow.get("TITLE_REQUIRED");
			this.targetRequired = (Boolean)formUrlFieldRow.get("TARGET_REQUIRED");
			this.linkNameRequired = (Boolean)formUrlFieldRow.get("LINKNAME_REQUIRED");
			this.initialValue = (String)formUrlFieldRow.get("DEFAULT_VALUE");
		}

		Row tempformSelectRow = new Row("Form_Select");
		tempformSelectRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formSelectRow = appDetailsDO.getRow("Form_Select", tempformSelectRow);
		if(formSelectRow != null){
			// A select row's DEFAULT_VALUE overwrites any initialValue set by the earlier text,
			// number, date or URL rows.
			this.initialValue = (String)formSelectRow.get("DEFAULT_VALUE");
			this.selectType = (Integer)formSelectRow.get("SELECT_TYPE");  
			this.sortEnabled = (Boolean)formSelectRow.get("SORT_ENABLED");
		}

		Row tempformSingleSelectRow = new Row("Form_Single_Select");
		tempformSingleSelectRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formSingleSelectRow = appDetailsDO.getRow("Form_Single_Select", tempformSingleSelectRow);
		if(formSingleSelectRow != null){
			// Single and multi select rows both write displayType; the multi select row is read
			// last and wins.
			this.displayType = (Integer)formSingleSelectRow.get("DISPLAY_TYPE");			
		}

		Row tempformMultiSelectRow = new Row("Form_Multi_Select");
		tempformMultiSelectRow.set("FORM_COMPONENT_ID", this.formComponentID);
		Row formMultiSelectRow = appDetailsDO.getRow("Form_Multi_Select", tempformMultiSelectRow);
		if(formMultiSelectRow != null){
			this.displayType = (Integer)formMultiSelectRow.get("DISPLAY_TYPE");			
		}

		// Form_Select_Option is found through the Form_Select row, and the whole block runs only
		// for fields that have an option row. It sets the referenced component, the mapping table
		// (its alias starts equal to the name), the display-column list and the referenced form's
		// table name.
		Row formSelOptionRow = appDetailsDO.getRow("Form_Select_Option", formSelectRow);
		if(formSelOptionRow != null){
			this.refFormComponentID = (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");

			this.mappingTableName = (String)formSelOptionRow.get("TABLE_NAME");
			this.mappingTableAlias = this.mappingTableName;
			// A Form_Integ_Field row marks an integrated lookup; for module type 18 the
			// Form_Select_Fields row of the option leads to the component whose id becomes
			// refDispCompID.
			Row formIntegFieldRow = appDetailsDO.getRow("Form_Integ_Field", formSelectRow);
			if(formIntegFieldRow != null){
				formIntegFieldRow = appDetailsDO.getRow("Form_Integ_Field", formSelectRow);
				zohoCrmModuletype = (Integer)formIntegFieldRow.get("MODULE_TYPE");
				if(zohoCrmModuletype == 18){
					Row formSelFieldRow = appDetailsDO.getRow("Form_Select_Fields", formSelOptionRow);
					Row refFormCompRow = appDetailsDO.getRow("Form_Component", formSelFieldRow);
					if(refFormCompRow != null){
						refDispCompID = (Long)refFormCompRow.get("FORM_COMPONENT_ID");
					}
				}
			}
			// Each display field of the lookup becomes one map in combinedLookupCompList holding
			// its id, separator, trailing spaces, display order and COLUMN_NAME, plus composite
			// keys when it is reached through a composite field.
			Iterator formSelFieldsItr = appDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);
			while (formSelFieldsItr.hasNext()) {
				Row formSelFieldRow = (Row)formSelFieldsItr.next();
				Long formCompId = (Long)formSelFieldRow.get("FORM_COMPONENT_ID");
				String seperator = (String) formSelFieldRow.get("SEPARATOR");
				int trailingSpaceCnt = (Integer) formSelFieldRow.get("TRAILING_SPACE");
				int displayOrder = (Integer) formSelFieldRow.get("DISPLAY_ORDER");
				Map<String,Object> combinedLookupCompProps = new HashMap<String, Object>();
				combinedLookupCompProps.put("FORM_COMPONENT_ID", formCompId);
				combinedLookupCompProps.put("SEPARATOR", seperator);
				combinedLookupCompProps.put("TRAILING_SPACE", trailingSpaceCnt);
				combinedLookupCompProps.put("DISPLAY_ORDER", displayOrder);
				Row tempcombinedLookupFCRow = new Row("Form_Component");
				tempcombinedLookupFCRow.set("FORM_COMPONENT_ID", formCompId);
				 Row combinedLookupFCRow = appDetailsDO.getRow("Form_Component", tempcombinedLookupFCRow);
				 // When the display component is not yet in appDetailsDO, Form_Component rows for
				 // the ids gathered by the inner loop are fetched through the persistence layer
				 // and merged into the caller's DataObject, and the lookup is then repeated.
				 if(combinedLookupFCRow == null) {
					 List<Long> relFormCompIDList =new ArrayList<Long>();
					 Iterator formSelFields2Itr = appDetailsDO.getRows("Form_Select_Fields", formSelOptionRow);
				            while (formSelFields2Itr.hasNext()) {
				                Row formSelField2Row = (Row) formSelFields2Itr.next();
				                 relFormCompIDList.add((Long)formSelFieldRow.get("FORM_COMPONENT_ID"));
					 }	
				            appDetailsDO.merge(AppCreatorUtil.getPersistence().get("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(relFormCompIDList),   8)));
				            combinedLookupFCRow = appDetailsDO.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
				 }
				 // The display component's row must exist at this point; a null row or a null
				 // SEQUENCE_NUMBER throws here.
				 int combinedRowSeqNo = (Integer)combinedLookupFCRow.get("SEQUENCE_NUMBER");
				 // A display component with sequence -2104 is reached through its group row. The
				 // alias joins, with underscores, the option's FORM_COMPONENT_ID, the parent's id
				 // and the table name getALTableName returns for the parent's type: option 11,
				 // parent 22 and table T give 11_22_T.
				 if(combinedRowSeqNo == -2104){
					 Row groupFCRow = appDetailsDO.getRow("REV_Form_Component_Group", new Criteria(new Column("REV_Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), combinedLookupFCRow.get("FORM_COMPONENT_ID") , 0));
		             if(groupFCRow != null){
		              Row compositeParentRow = appDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), groupFCRow.get("FORM_COMPONENT_ID") , 0));
		              Integer parentFCType = (Integer)compositeParentRow.get("COMPONENT_TYPE");
		              // alTableName is shared object state: every matching display field
		              // overwrites it, and getAtlTable later returns the last value written.
		              this.alTableName = AppCreatorUtil.getALTableName(parentFCType);
		              String alTableAlias= formSelOptionRow.get("FORM_COMPONENT_ID")+"_"+compositeParentRow.get("FORM_COMPONENT_ID")+"_"+alTableName;
		              combinedLookupCompProps.put("ISCOMPOSITE", true);
		              combinedLookupCompProps.put("ALTABLEALIAS", alTableAlias);
		              combinedLookupCompProps.put("ALTABLENAME", alTableName);
		              combinedLookupCompProps.put("PARENTCOLUMN", compositeParentRow.get("COLUMN_NAME"));
		             }
		            }
				 else if(componentType == 33 || componentType == 34){
					 // When this component is itself of type 33 or 34, the alias uses this
					 // component's own id, and its own column name serves as the parent column.
					 this.alTableName = AppCreatorUtil.getALTableName(this.componentType);
					 String alTableAlias = formSelOptionRow.get("FORM_COMPONENT_ID")+"_"+this.formComponentID+"_"+alTableName;
					 combinedLookupCompProps.put("ISCOMPOSITE", true);
		             combinedLookupCompProps.put("ALTABLEALIAS", alTableAlias);
		             combinedLookupCompProps.put("ALTABLENAME", alTableName);
		             combinedLookupCompProps.put("PARENTCOLUMN", this.columnName);
				 }
				 combinedLookupCompProps.put("COLUMN_NAME", combinedLookupFCRow.get("COLUMN_NAME"));
				combinedLookupCompList.add(combinedLookupCompProps);
			}

			
			// refFormTableAlias is the TABLE_NAME of the form that owns the referenced component;
			// it stays null if either row is absent from appDetailsDO.
			Row temprefFormCompRow = new Row("Form_Component");
			temprefFormCompRow.set("FORM_COMPONENT_ID", this.refFormComponentID);
			Row refFormCompRow = appDetailsDO.getRow("Form_Component", temprefFormCompRow);
			if(refFormCompRow != null){
				Row temprefFormRow = new Row("Form");
				temprefFormRow.set("FORM_ID", (Long)refFormCompRow.get("FORM_ID"));
				Row refFormRow = appDetailsDO.getRow("Form", temprefFormRow);
				if(refFormRow != null){
					this.refFormTableAlias = (String)refFormRow.get("TABLE_NAME");
				}
			}
		}	
	  if(componentType == 33 || componentType == 34){
		  // Composite types collect their grouped members in group-table order, looking up each
		  // member's Form_Component row in appDetailsDO by GROUPED_FORM_COMPONENT_ID.
		  Iterator<Row> formCompGroupItr = appDetailsDO.getRows("Form_Component_Group", formCompRow);
		  while(formCompGroupItr.hasNext()){
			  Row formCompGroupRow = (Row)formCompGroupItr.next();
			  Row groupFieldRow = appDetailsDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID") , 0));
			  this.compositeFieldsList.add(groupFieldRow);
		  }
	   }
	  // Phone settings are read only for component type 8; both stay null without a
	  // Form_Phone_Field row.
	  if(componentType==8){
		  Row formPhoneNumberRow = appDetailsDO.getRow("Form_Phone_Field", formCompRow);
		    if(formPhoneNumberRow != null){
		    	this.allowedCountries = (String)formPhoneNumberRow.get("ALLOWED_COUNTRIES");
		    	this.defaultCountry = (String)formPhoneNumberRow.get("DEFAULT_COUNTRY");
		}
	  }
	  // For type 34 with a positive sequence, the geo flag and labels come from the
	  // MetaManagerBeanImpl metadata rather than appDetailsDO; the group map must hold latitude
	  // and longitude keys, or the label reads throw NullPointerException.
	  if(componentType == 34 && seqNo > 0) {
	    	ZCFormField addressField = MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
	    	Map <String, ZCFormField> groupFieldMap = addressField.getGroupFieldsByColName();
	    	Form_Address_Field form_address_field = addressField.getFormAddressFieldEntity();
	    	this.captureGeoCode  = form_address_field.getCaptureGeoCoordinates();
	    	this.latitudeLableName = groupFieldMap.get("latitude").getLabelName();
			this.longitudeLableName = groupFieldMap.get("longitude").getLabelName();
	    }
	}

	/**
	 * Resolves refFormComponentID through the owning Form, so form must be set.
	 */
	public FormComponent getRefFormComponent() {
		return this.form.getRefFormComponent(this.refFormComponentID);
	}

	/**
	 * Acts like getRefFormComponent, with one exception. When the lookup has exactly one display
	 * field and the referenced component's label equals DataModelConstants.LABEL_RECORDLINKID, it
	 * returns that display field, taken from the referenced component's own form.
	 */
	public FormComponent getRefFormComponentForImport() {
		FormComponent refFrmComonent = this.form.getRefFormComponent(this.refFormComponentID); 

		if(this.combinedLookupCompList.size() == 1 ){
			if( refFrmComonent.labelName.equals(DataModelConstants.LABEL_RECORDLINKID)){
				Map<String,Object> combinedLookupCompProps = (HashMap)combinedLookupCompList.get(0);
				Long frmCompId =(Long)combinedLookupCompProps.get("FORM_COMPONENT_ID");
				refFrmComonent = refFrmComonent.form.getFormComponent(frmCompId);
			}
		}
		return refFrmComonent;
	}

	public FormComponent getRefFormComponent(Long refFormCompID) {
		return this.form.getRefFormComponent(refFormCompID);
	}

	/**
	 * True only for a unique, optional field whose defaultValue is exactly the empty string; a
	 * null default gives false.
	 */
	public boolean isAllowedEmptyValue() {
		return (this.isUnique && !this.isMandatory && "".equals(this.defaultValue)) ? true : false;  
	}

	public boolean isUserInputField() {
		// Needs seqNo >= 0 or exactly -10, a component type other than 14, 15 or 35, and no Zia
		// row; for example, seqNo -2104 gives false whatever the type.
		return ( (this.seqNo >= 0  || this.seqNo == -10 ) && this.componentType != 14 && this.componentType != 15 && this.componentType != 35 && !this.isZiaField()) ? true : false;
	}

	public boolean isZiaField() {
		return isZiaField;
	}

	public boolean isZiaPredictionField() {
		return this.ziaFieldType == 1 ? true : false;
	}

	public boolean isImageBasedZiaField() {
		return (this.ziaFieldType == 4 || this.ziaFieldType == 5) ? true : false;
	}

	public boolean isIntegrationField() {
		return this.isIntegrationField;
	}

	public boolean isLookupField(){
		// Lookup means component type 12 or 13 combined with select type 4.
		return ((this.componentType == 12 || this.componentType == 13) && this.selectType == 4) ;
	}
	
	public boolean isZohoCrmModule(){
		return this.componentType == 12 && this.selectType == 4 && zohoCrmModuletype!=0;
	}
	
	public boolean isSubFormField(){
		// A subform is a type 13 lookup with displayType 97, 98 or 99, so every subform field also
		// passes isLookupField, and isRelatedField gives the same result as isLookupField.
		return (this.componentType == 13 && this.selectType == 4) && (this.displayType == 99 || this.displayType == 98 || this.displayType == 97);
	}

	public boolean isCompositeField(){
		return (this.componentType ==33 || this.componentType ==34);
	}

	public boolean isCompositeComponent(){
		// compositeParent is set only for sequence -2104 members found in the group table, so
		// every other component returns false.
		if(this.compositeParent != null){
		return this.compositeParent.isCompositeField();
		}
		return Boolean.FALSE;
	}

	public String getAtlTable() {
		// Members take the table name from their parent and composite fields use their own;
		// alTableName is written only while the lookup display list is built, so it is null unless
		// that path ran.
		if(isCompositeComponent()){
			return this.compositeParent.alTableName;
		}
		else if(isCompositeField()){
			return this.alTableName;
		}
		return null;
	}

	public FormComponent getCompositeParent() {
		return compositeParent;
	}

	public boolean isRelatedField(){
		return this.isLookupField() || this.isSubFormField();
	}

	public boolean hasEvent(int eventType) {
		// Linear scan of the recorded actions that returns true at the first whose TYPE equals
		// eventType; a null TYPE throws on unboxing.
		Iterator fcEventPropsItr = this.fcEventsList.iterator();
		while(fcEventPropsItr.hasNext()){
			Map fcEventProps = (Map)fcEventPropsItr.next();
			if((Integer)fcEventProps.get("TYPE") == eventType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves every field at its initializer default and does not use pageCompID.
	 */
	public FormComponent(Long pageCompID) {}

	/**
	 * Instance initializers run before any constructor body whatever their position, so these
	 * lists already exist when the constructor fills them.
	 */
	public List<Map<String,Object>> combinedLookupCompList = new ArrayList<Map<String,Object>>();
	public List<Row> compositeFieldsList = new ArrayList<Row>();
	public FormComponent compositeParent  =null;
	public String allowedCountries= null;
	public String defaultCountry = null;
	private String alTableName = null;
	public String latitudeLableName = null;
	public String longitudeLableName = null;
}
