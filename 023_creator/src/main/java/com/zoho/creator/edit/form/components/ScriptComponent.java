/*
 * Saves a formula (script) field as rows within the Population lifecycle. process finds or creates
 * the Form_Component row. When BusinessUtil.isNewPopulation is true it pairs it with a
 * Form_Script_Workflow row, otherwise with a legacy Form_Script_Field row. It then creates the
 * formula workflow, maps the expression's data type to a column type, blocks a type change while
 * references exist, and stores a display type for text results. postProcess relies on state that
 * process leaves on the bean: the mapped data type and the old formula string. It builds the
 * column definition from them and schedules the formula for recomputation unless the formula is
 * unchanged.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ScriptComponent implements Population
{
	private ScriptComponentBean scriptComponentBean;

	public ScriptComponent(ScriptComponentBean scriptComponentBean) throws Exception
	{
		this.scriptComponentBean = scriptComponentBean;
	}

	@Override
	public void initialize()
	{
		// Type 15 is set on every call, and width 200 and the creation time only for a new field.
		scriptComponentBean.setComponentType(15);
		if(!scriptComponentBean.getIsUpdate())
		{
			scriptComponentBean.setWidth(200);
			scriptComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentPropertiesRow = null;
		Row formScriptFieldRow = null;
		Row formScriptWorkflowRow = null;
		// For rows created in this call, this flag decides whether the script link lives in
		// Form_Script_Workflow or in the legacy Form_Script_Field table.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		String prevType = null;
		Long oldWorkflowID = null;
		ZCFormField field = null;
		Row formComponentRow;
		if(!scriptComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			// With a form id present, a component row already in the DataObject with this link
			// name as LABEL_NAME on that form is reused. Otherwise a fresh row is used, and the
			// add step below then updates or adds it accordingly.
			if(scriptComponentBean.getFormID1() != null) {
				Criteria lazyCompCri =  new Criteria(new Column("Form_Component", "LABEL_NAME"), scriptComponentBean.getLinkName(), 0);
				lazyCompCri = lazyCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"), scriptComponentBean.getFormID1(), 0));            
				formComponentRow = preProcessedDO.getRow("Form_Component", lazyCompCri);
				if(formComponentRow == null) {
					formComponentRow = new Row("Form_Component");
				}
			}
			if(isNewPopulation)
			{
				formScriptWorkflowRow = new Row("Form_Script_Workflow");
			}
			else
			{
				formScriptFieldRow = new Row("Form_Script_Field");
			}
		} else
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", scriptComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formComponentPropertiesRow = preProcessedDO.getRow("Form_Component_Properties",formComponentRow);
			formScriptFieldRow = preProcessedDO.getRow("Form_Script_Field", formComponentRow);
			// field is always null at this point, so the metadata is loaded and its current
			// formula is kept on the bean. postProcess later compares against it.
			field = field == null ? (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField((Long) formComponentRow.get("FORM_COMPONENT_ID")) : field;
			scriptComponentBean.setOldFormulaExpression(field.getFormulaString());
			// There are three cases. With no legacy row under new population, the old workflow id
			// (FILE_ID) and type come from the existing workflow row. With a legacy row under new
			// population, the legacy row is deleted and a fresh workflow row replaces it, with no
			// previous id or type. Otherwise the legacy row is kept and read below.
			if( formScriptFieldRow == null && isNewPopulation)
			{
				formScriptWorkflowRow = preProcessedDO.getRow("Form_Script_Workflow", formComponentRow);
				oldWorkflowID = (Long) formScriptWorkflowRow.get("FILE_ID");
				prevType = (String) formScriptWorkflowRow.get("EXP_DATATYPE");
			}
			else if(isNewPopulation)
			{
				preProcessedDO.deleteRow(formScriptFieldRow);
				formScriptFieldRow = null;
				formScriptWorkflowRow = new Row("Form_Script_Workflow");
			}
			if(formScriptFieldRow != null)
			{
				oldWorkflowID = (Long) formScriptFieldRow.get("WORKFLOW_ID");
				prevType = (String) formScriptFieldRow.get("EXP_DATATYPE");
			}
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, scriptComponentBean, preProcessedDO);
		// Receives the previous workflow id, which is null for a new or migrated field. The bean's
		// workflow id is read after this call.
		PopulationUtil.createFormulaWorkflow(scriptComponentBean,oldWorkflowID);
		if(formScriptFieldRow != null)
		{
			formScriptFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formScriptFieldRow.set("WORKFLOW_ID", scriptComponentBean.getWorkflowId());
		}

		if(formScriptWorkflowRow != null)
		{
			formScriptWorkflowRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			// FILE_ID takes the bean's file id when it is non-zero and falls back to the workflow
			// id when it is zero.
			if(scriptComponentBean.getFileID() == 0)
				formScriptWorkflowRow.set("FILE_ID", scriptComponentBean.getWorkflowId());
			else
				formScriptWorkflowRow.set("FILE_ID", scriptComponentBean.getFileID());
		}
		// Maps the expression type case-insensitively to a column type. TIMESTAMP becomes DATETIME
		// and DECIMAL becomes DOUBLE. BIGINT, BOOLEAN and TIME are upper-cased, and anything else
		// becomes CHAR. For example, "decimal" gives "DOUBLE" and "string" gives "CHAR".
		String delugeType = scriptComponentBean.getExpDataType();
		if(delugeType.equalsIgnoreCase("BIGINT"))
		{
			scriptComponentBean.setExpDataType("BIGINT");
		}
		else if(delugeType.equalsIgnoreCase("TIMESTAMP"))
		{
			scriptComponentBean.setExpDataType("DATETIME");
		}
		else if(delugeType.equalsIgnoreCase("BOOLEAN"))
		{
			scriptComponentBean.setExpDataType("BOOLEAN");
		}
		else if(delugeType.equalsIgnoreCase("DECIMAL"))
		{
			scriptComponentBean.setExpDataType("DOUBLE");
		}
		else if(delugeType.equalsIgnoreCase("TIME"))
		{
			scriptComponentBean.setExpDataType("TIME");
		}
		else
		{
			scriptComponentBean.setExpDataType("CHAR");
		}
		// On update to any non-numeric result, every View_Component_Properties row in the
		// DataObject whose PROPERTY is 1, 2, 6 or 7 is deleted.
		if (scriptComponentBean.getIsUpdate() && 
				(!(scriptComponentBean.getExpDataType().equalsIgnoreCase("BIGINT")) &&
						!(scriptComponentBean.getExpDataType().equalsIgnoreCase("DOUBLE"))))
		{
			Criteria viewCompPropCri =  new Criteria(new Column("View_Component_Properties", "PROPERTY"), 1, 0);
			viewCompPropCri = viewCompPropCri.or(new Criteria(new Column("View_Component_Properties", "PROPERTY"), 2, 0));
			viewCompPropCri = viewCompPropCri.or(new Criteria(new Column("View_Component_Properties", "PROPERTY"), 6, 0));
			viewCompPropCri = viewCompPropCri.or(new Criteria(new Column("View_Component_Properties", "PROPERTY"), 7, 0));
			Iterator<Row> viewCompPropRows = preProcessedDO.getRows("View_Component_Properties", viewCompPropCri);
			if(viewCompPropRows.hasNext())
				preProcessedDO.deleteRows("View_Component_Properties", viewCompPropCri);
		}
		// The reference check runs only when the type really changed and the app bean is not in
		// update mode. A non-empty result aborts process by throwing, before any row is added or
		// updated.
		if(prevType != null && (!prevType.equalsIgnoreCase(scriptComponentBean.getExpDataType())) && !scriptComponentBean.getFormBean().getAppBean().isUpdate())
		{
			field = field == null ? (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField((Long) formComponentRow.get("FORM_COMPONENT_ID")) : field;
			HashMap<String,Object> dataMap = new HashMap<String, Object>();
			dataMap.put("formField", field);
			dataMap.put("form", field.getForm());
			dataMap.put("isFormulaField", true);
			dataMap.put("reference_category", ReferenceConstants.References_Category.SCRIPTCOMPONENT);
			dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			String errorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
			if(!errorMsg.isEmpty()) {
				// Creator 5 apps get an HTML warning taken from the locale's MessageResources
				// bundle, with an English text used when the key is missing. Other apps get a
				// plain prefix.
				if(ZohoCreatorUtil.isCreator5App(ZohoCreatorUtil.getZCAppFromForm(field.getForm()))) {
					try {
						ResourceBundle rb = ResourceBundle.getBundle("MessageResources", AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
						errorMsg = "REFERENCEERROR:<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+PopulationUtil.getMessage(rb, "zc.edit.formula.typechange.errmsg", null)+"</p></div>"+errorMsg;
					} catch (MissingResourceException missingResourceEx) {
						errorMsg = "REFERENCEERROR:<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>This field is used in the following places. Remove each occurrence and then change the formula expression.</p></div>"+errorMsg;
					}
				} else {
					errorMsg = "<p> This field is referred in the following places. Please remove them and then change the formula expression. </p></h3>"+errorMsg;
				}
				throw new Exception(errorMsg);	
			}
		}
		// Text results keep their display type, defaulting to "plaintext", as
		// Form_Component_Properties PROPERTY 1. findRow decides between update and add. For a
		// non-text result, an existing property row is deleted instead.
		if("CHAR".equals(scriptComponentBean.getExpDataType())) {
			if (scriptComponentBean.getFormulaDisplayType() == null) {
				scriptComponentBean.setFormulaDisplayType("plaintext");
			}
			if(formComponentPropertiesRow == null) {
				formComponentPropertiesRow = new Row("Form_Component_Properties");
			}
			formComponentPropertiesRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formComponentPropertiesRow.set("PROPERTY", 1);
			formComponentPropertiesRow.set("VALUE", scriptComponentBean.getFormulaDisplayType());
			if(preProcessedDO.findRow(formComponentPropertiesRow) != null) {
				preProcessedDO.updateRow(formComponentPropertiesRow);
			} else {
				preProcessedDO.addRow(formComponentPropertiesRow);
			}
		} else if(formComponentPropertiesRow != null && preProcessedDO.findRow(formComponentPropertiesRow) != null) {
			preProcessedDO.deleteRow(formComponentPropertiesRow);
		}
		// Only one of the two link rows is normally non-null, and it receives the mapped type and
		// the visibility.
		if (formScriptFieldRow != null)
		{
			formScriptFieldRow.set("EXP_DATATYPE", scriptComponentBean.getExpDataType());
			formScriptFieldRow.set("IS_VISIBLE", scriptComponentBean.getIsVisible());
		}

		if (formScriptWorkflowRow != null)
		{
			formScriptWorkflowRow.set("EXP_DATATYPE", scriptComponentBean.getExpDataType());
			formScriptWorkflowRow.set("IS_VISIBLE", scriptComponentBean.getIsVisible());
		}
		// For a new field the component row may be the reused row, so findRow picks update or add.
		// Then whichever link row was built is added.
		if(!scriptComponentBean.getIsUpdate())
		{
			if(preProcessedDO.findRow(formComponentRow)!=null)
			{
				preProcessedDO.updateRow(formComponentRow);
			}
			else
			{
				preProcessedDO.addRow(formComponentRow);
			}
			if(formScriptWorkflowRow != null)
				preProcessedDO.addRow(formScriptWorkflowRow);
			else
				preProcessedDO.addRow(formScriptFieldRow);
		} else
		{
			preProcessedDO.updateRow(formComponentRow);
			// On update the workflow row may be the fresh one from a migration, so findRow decides
			// between update and add.
			if( formScriptWorkflowRow != null && isNewPopulation)
			{
				if(preProcessedDO.findRow(formScriptWorkflowRow)!=null)
					preProcessedDO.updateRow(formScriptWorkflowRow);
				else
					preProcessedDO.addRow(formScriptWorkflowRow);
			}
			else
				preProcessedDO.updateRow(formScriptFieldRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception
	{
		// Column details are skipped for admin tool requests.
		if(!scriptComponentBean.isFromAdminTool()) {
			FieldPopulation.updateColumnDetails(scriptComponentBean, FormDBQueryUtil.getFormComponentRow(scriptComponentBean, prePostProccessedDO), prePostProccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(scriptComponentBean.getColumnName());
		colDef.setDataType(scriptComponentBean.getExpDataType());
		colDef.setNullable(true);
		colDef.setMaxLength(65535);
		
		// If the stored old formula equals the field's current formula, the definition is returned
		// without scheduling recomputation. A null old formula always schedules.
		if(scriptComponentBean.getIsUpdate())
		{
			ZCFormField field = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(scriptComponentBean.getFormComponentId());
			if(scriptComponentBean.getOldFormulaExpression() != null && (scriptComponentBean.getOldFormulaExpression().equals(field.getFormulaString())))
				return colDef;
		}
		// In app update mode, recomputation is queued in the form's schedule holder keyed by
		// FormComponentId. Otherwise it is scheduled at once for this single component id.
		if(scriptComponentBean.getFormBean().getAppBean().isUpdate()) {
			FormDSHolderOperations.addFieldScheduleHolder(((DelugeFormBean)scriptComponentBean.getFormBean()).getFormSchedulesHolder(), scriptComponentBean.getFormComponentId(), FormDSHolder.FORMSCHEDULES.FORMULA_RECORD_UPDATE,"FormComponentId");
		} else {
			List formulaList = new ArrayList();
			formulaList.add(scriptComponentBean.getFormComponentId());
			AppScriptUtil.addFormulaScheduler(formulaList);
		}
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return scriptComponentBean;
	}
	
}
