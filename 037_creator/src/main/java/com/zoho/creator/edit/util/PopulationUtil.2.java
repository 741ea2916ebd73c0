package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.sql.Timestamp;

/**
 * Population helpers: building and updating form component rows and queries,
 * creating reference forms, and setting up formula workflows.
 */
public class PopulationUtil {
	public static void setupFormComponentRow(Row formComponentRow, FormComponentBean formComponentBean, DataObject formObject) throws Exception{
		// IS_HIDDEN is fixed here from the incoming showto (2 or 3), before the third-party
		// override below, so a showto changed at 33 or 35 affects VISIBILITY_TYPE but not
		// IS_HIDDEN.
		formComponentBean.setIsHidden(formComponentBean.getShowto().intValue() == Integer.parseInt("2") || formComponentBean.getShowto().intValue() == 3 ? true : false);
		if(formComponentBean.getFormBean().getIsThirdPartyForm() && !formComponentBean.getIsUpdate()){
			// The cast only runs when the field is optional and not type 35, so such third-party
			// beans must be DelugeFormComponentBean instances; they get showto 3 unless they
			// appear in the definition.
			if(!formComponentBean.getIsMandatory() && !formComponentBean.getComponentType().equals(35) && !((DelugeFormComponentBean)formComponentBean).isFieldAvailableInDefinition()){
				formComponentBean.setShowto(3);	
			}else {
				formComponentBean.setShowto(1);
			}
		}
		
		formComponentBean.setvisibilityType(formComponentBean.getShowto());
		if(formComponentBean.getIsUpdate()){
			// On update the bean takes the column name already stored in the row, so COLUMN_NAME
			// is written back unchanged below.
			formComponentBean.setColumnName((String)formComponentRow.get("COLUMN_NAME"));
		}
		
		String descriptionText = formComponentBean.getDescription();
		
		//current description type
		if(ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppID()) && formComponentBean.getDescriptionType() != null){
			formComponentRow.set("DESCRIPTION_TYPE", formComponentBean.getDescriptionType());
		} else if((descriptionText == null) || descriptionText.trim().isEmpty()){
			
			formComponentRow.set("DESCRIPTION_TYPE", 0);
			
		} else {
			
			//if previous not set
			int descType = (Integer) formComponentRow.get("DESCRIPTION_TYPE");
			
			if(descType == 0){
				formComponentRow.set("DESCRIPTION_TYPE", 1);
			}
		}
		
		formComponentRow.set("DESCRIPTION", descriptionText);
		formComponentRow.set("SEQUENCE_NUMBER", formComponentBean.getSequenceNumber());
		
		formComponentRow.set("FORM_ID", formComponentBean.getFormID1());
		formComponentRow.set("LABEL_NAME", formComponentBean.getLabelName());
		formComponentRow.set("COMPONENT_TYPE", formComponentBean.getComponentType());
		formComponentRow.set("DISPLAY_NAME", formComponentBean.getDisplayName());
		formComponentRow.set("IS_MANDATORY", formComponentBean.getIsMandatory());
		formComponentRow.set("IS_HIDDEN", formComponentBean.getIsHidden());
		formComponentRow.set("VISIBILITY_TYPE", formComponentBean.getvisibilityType());
		formComponentRow.set("COLUMN_NAME", formComponentBean.getColumnName());
		formComponentRow.set("IS_UNIQUE", formComponentBean.getIsUnique());
		formComponentRow.set("DISPLAY_COLUMN", formComponentBean.getDisplayColumn());
		formComponentRow.set("HEIGHT", formComponentBean.getHeight());
		formComponentRow.set("IS_PII", formComponentBean.getIsPii());
		formComponentRow.set("WIDTH", formComponentBean.getWidth());
		formComponentRow.set("IS_PRIMARY", formComponentBean.getIsPrimary());
		formComponentRow.set("RECORD_HISTORY", formComponentBean.getRecordHistory());
		formComponentRow.set("MODIFIED_DATETIME", formComponentBean.getModifiedTime());
		formComponentRow.set("MODIFIED_BY", formComponentBean.getModifiedBy());
		
		if(!formComponentBean.getIsUpdate()){
			formComponentRow.set("CREATION_TIME", formComponentBean.getCreationTime());
			formComponentRow.set("CREATED_DATETIME", formComponentBean.getCreatedTime());
			formComponentRow.set("CREATED_BY", formComponentBean.getCreatedBy());
			
			// On an app update, a new component gets IS_ENCRYPTED only through the list check
			// below.
			if (!formComponentBean.getFormBean().getAppBean().isUpdate()) {
				formComponentRow.set("IS_ENCRYPTED", formComponentBean.getIsEncrypted());
			}
		} 
		
		// During an app update, IS_ENCRYPTED is rewritten only for sequence numbers in
		// IP_FIELDS_SEQUENCE_LIST, whether or not the component is new.
		if (formComponentBean.getFormBean().getAppBean().isUpdate() && FormConstants.IP_FIELDS_SEQUENCE_LIST.contains(formComponentBean.getSequenceNumber())) {
			formComponentRow.set("IS_ENCRYPTED", formComponentBean.getIsEncrypted());
		}
		
		// This must stay after the COMPONENT_TYPE set above, or that set would overwrite the
		// stored 12.
		if(formComponentBean.getComponentType().intValue()==37){
			//component type 37 is stored with component type 12
			formComponentRow.set("COMPONENT_TYPE",12);
		}
		
		// PROPERTIES must be non-null. Only the EPHI flag is changed; the other bits of the stored
		// value are passed through.
		long fieldFeatureProperty = (Long) formComponentRow.get("PROPERTIES");
		formComponentRow.set("PROPERTIES", FieldProperty.getUpdatedFeatureValue(FieldProperty.PROPERTY.EPHI.getStringValue(), fieldFeatureProperty, formComponentBean.getIsEphi()));
		
		//update position - builder
		if(formComponentBean.getSequenceNumber().intValue() > 0 && BusinessUtil.isFormBuilderEnabled( formComponentBean.getFormBean().getAppBean().getAppLinkName() ) ) {			
			if(formComponentBean.getNewFieldPosition() != null){
				FieldPosition fldPosition = new FieldPosition(formComponentBean.getNewFieldPosition());
				// On a page, type 35 is moved to column 0 and every other type is moved off column
				// 0 to column 1. Both moves force DISPLAY_COLUMN to 1.
				if(formComponentBean.getFormBean().getPageID() != 0) {
					if(formComponentBean.getComponentType().intValue() == 35) {
						if(fldPosition.getColumn() != 0) {
							//section field position
							fldPosition = new FieldPosition(fldPosition.getSize(), fldPosition.getSequence(), fldPosition.getRow(), (byte) 0);
							formComponentRow.set("DISPLAY_COLUMN", 1);
						}
					} else {
						if(fldPosition.getColumn() == 0) {
							//section field position
							fldPosition = new FieldPosition(fldPosition.getSize(), fldPosition.getSequence(), fldPosition.getRow(), (byte) 1);
							formComponentRow.set("DISPLAY_COLUMN", 1);
						}	
					}					        
				}
				formComponentRow.set("POSITION", fldPosition.getHex());
			} else if (formComponentBean.getSubformFieldName() != null) {				
				FieldPosition subfrmFldPosition = null;				
				// A new subform field gets size 2 at its sequence number. An updated field with no
				// stored position gets size 0, and a stored position is re-encoded as it is.
				if(!formComponentBean.getIsUpdate()) {
					subfrmFldPosition = new FieldPosition(Integer.valueOf(2), formComponentBean.getSequenceNumber(), Integer.valueOf(0), Integer.valueOf(0) );
				} else if (formComponentRow.get("POSITION") == null){
					subfrmFldPosition = new FieldPosition(Integer.valueOf(0), formComponentBean.getSequenceNumber(), Integer.valueOf(0), Integer.valueOf(0) );
				} else {
					subfrmFldPosition = new FieldPosition((String) formComponentRow.get("POSITION"));
				}
				formComponentRow.set("POSITION", subfrmFldPosition.getHex());
			} 
		}
		
		// This runs last, so a null FORM_ID written above is replaced by the matching
		// Page_Component key.
		if(formComponentBean.getFormID1() == null){
			updateFormIDinFormCompRow(formComponentRow, formComponentBean, formObject);
		}
	}
	
	public static void setupFormComponentStyleRow(Row formComponentRow, FormComponentBean formComponentBean, DataObject dob) throws Exception{
	}

	public static UpdateQuery constructUpdateFormCompQuery(FormComponentBean formComponentBean) throws Exception {
		
		formComponentBean.setIsHidden(formComponentBean.getShowto().intValue() == Integer.parseInt("2") ? true : false);
		formComponentBean.setvisibilityType(formComponentBean.getShowto());
		
		UpdateQuery updQuery = new UpdateQueryImpl("Form_Component");
		
		updQuery.setUpdateColumn("DESCRIPTION", formComponentBean.getDescription());
		
		updQuery.setUpdateColumn("SEQUENCE_NUMBER", formComponentBean.getSequenceNumber());
		updQuery.setUpdateColumn("LABEL_NAME", formComponentBean.getLabelName());
		updQuery.setUpdateColumn("COMPONENT_TYPE", formComponentBean.getComponentType());
		updQuery.setUpdateColumn("DISPLAY_NAME", formComponentBean.getDisplayName());
		updQuery.setUpdateColumn("IS_MANDATORY", formComponentBean.getIsMandatory());
		updQuery.setUpdateColumn("IS_HIDDEN", formComponentBean.getIsHidden());
		updQuery.setUpdateColumn("VISIBILITY_TYPE", formComponentBean.getvisibilityType());
		updQuery.setUpdateColumn("COLUMN_NAME", formComponentBean.getColumnName());
		updQuery.setUpdateColumn("IS_UNIQUE", formComponentBean.getIsUnique());
		updQuery.setUpdateColumn("DISPLAY_COLUMN", formComponentBean.getDisplayColumn());
		updQuery.setUpdateColumn("CREATION_TIME", formComponentBean.getCreationTime());
		updQuery.setUpdateColumn("HEIGHT", formComponentBean.getHeight());
		updQuery.setUpdateColumn("WIDTH", formComponentBean.getWidth());
		updQuery.setUpdateColumn("IS_PRIMARY", formComponentBean.getIsPrimary());
		updQuery.setUpdateColumn("RECORD_HISTORY", formComponentBean.getRecordHistory());
		
		updQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentBean.getFormComponentId(), 0 ));
		
		return updQuery;
	}
	
	/**
	 * Objects that are neither an UpdateQuery nor a Row are ignored.
	 */
	public static void updateObject(Object obj, String columnName, Object value) {		
		
		if(obj instanceof UpdateQuery) {
			UpdateQuery updQry = (UpdateQuery) obj;
			updQry.setUpdateColumn(columnName, value);
		} else if( obj instanceof Row) {
			Row row = (Row)obj;
			row.set(columnName, value);
		}
	}
	
	public static void updateFormIDinFormCompRow(Row formCompRow, FormComponentBean formComponentBean, DataObject formMetaDobj) throws Exception {
		
		Criteria pageCriteria = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formComponentBean.getFormBean().getFormLinkName(), 0);
		pageCriteria.and(new Criteria(new Column("Page_Component", "PAGE_ID"), formComponentBean.getFormBean().getPageID(), 0));
		
		// The Page_Component row for this form link name and page ID must exist in the DataObject,
		// otherwise get on the result fails.
		Row pageComponentRow = formMetaDobj.getRow("Page_Component", pageCriteria);
		formCompRow.set("FORM_ID", pageComponentRow.get("PAGE_COMPONENT_ID"));
	}

	public static DataObject createReferenceForm(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception{
		
		String compName = NameUtil.getCompLinkName(relatedFormComponentBean.getFormBean().getAppBean(), 
				relatedFormComponentBean.getLabelName()+"_"+relatedFormComponentBean.getFormBean().getFormLinkName());
		
		compName = compName.length() > 50 ? compName.substring(0, 49) : compName;
		String compNamebk = compName;
		int counter = 1;
		
		new Criteria(new Column("Form_Component", "LABEL_NAME"), compName, 0);
		// append a counter until the label name is free
		while(dataObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), compName, 0)) != null){
			
			compName = compNamebk + counter;
			counter++;
		}
		
		Row newPageCompRow = new Row("Page_Component");
		newPageCompRow.set("PAGE_ID", new Long(0));
		newPageCompRow.set("SEQUENCE_NUMBER", new Long(0));
		newPageCompRow.set("COMPONENT_NAME", compName);
		newPageCompRow.set("DISPLAY_NAME", compName);
		newPageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));		
		dataObject.addRow(newPageCompRow);
		
		Row newFormRow = new Row("Form");
		// Each child row copies its key from the parent row, so the parent row must be created
		// before the child.
		newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
		dataObject.addRow(newFormRow);
		
		// primary key field for reference form 
		Row newFormComponentRow = new Row("Form_Component");
		newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newFormComponentRow.set("LABEL_NAME", compName);
		newFormComponentRow.set("COLUMN_NAME", compName);
		newFormComponentRow.set("IS_MANDATORY", Boolean.TRUE);
		newFormComponentRow.set("IS_UNIQUE", Boolean.TRUE);
		newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
		newFormComponentRow.set("COMPONENT_TYPE", 1);
		newFormComponentRow.set("VISIBILITY_TYPE", 1);
		newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		dataObject.addRow(newFormComponentRow);
		
		Row newTextFieldRow = new Row("Form_Text_Field");
		newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newTextFieldRow.set("MAX_LENGTH", new Integer(250));
		newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
		dataObject.addRow(newTextFieldRow);
		
		Row newSimpleFieldRow = new Row("Form_Simple_Field");
		// This is the same FORM_COMPONENT_ID as the key component, read through the text field
		// row.
		newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
		dataObject.addRow(newSimpleFieldRow);
		
		// second field of sequence # for reference form
		
		Row newSeqRow = new Row("Form_Component");
		newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
		newSeqRow.set("IS_MANDATORY", Boolean.TRUE);
		newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
		newSeqRow.set("COMPONENT_TYPE", 5);
		newSeqRow.set("VISIBILITY_TYPE", 1);
		newSeqRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		newSeqRow.set("COLUMN_NAME", "SEQUENCE_NUMBER");
		dataObject.addRow(newSeqRow);
		
		Row newNumberFieldRow = new Row("Form_Number_Field");
		newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
		newNumberFieldRow.set("MAX_LENGTH", new Integer(250));
		newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
		dataObject.addRow(newNumberFieldRow);
		
		// record link id - for reference form 
		
        Row newRecLinkIdRow = new Row("Form_Component");
		newRecLinkIdRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newRecLinkIdRow.set("LABEL_NAME", "ID");
		newRecLinkIdRow.set("IS_MANDATORY", true);
		// The reference form's fields are ordered as ID at 0, the key field at 1 and
		// SEQUENCE_NUMBER at 2.
		newRecLinkIdRow.set("SEQUENCE_NUMBER", 0);
		newRecLinkIdRow.set("COMPONENT_TYPE", 5);
		newRecLinkIdRow.set("VISIBILITY_TYPE", 1);
		newRecLinkIdRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		newRecLinkIdRow.set("COLUMN_NAME", "RECORD_LINK_ID");
		dataObject.addRow(newRecLinkIdRow);
		
		final Row newRecNumberFieldRow = new Row("Form_Number_Field");
		newRecNumberFieldRow.set("FORM_COMPONENT_ID", newRecLinkIdRow.get("FORM_COMPONENT_ID"));
		newRecNumberFieldRow.set("MAX_LENGTH", new Integer(250));
		newRecNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
		dataObject.addRow(newRecNumberFieldRow);
		
      //bean for the reference form
        FormBean formBean = new DelugeFormBean(compName);
        formBean.setFormLinkName(compName);
        
        // Both the form and the field reference use compName, matching the single-line component
        // added to the bean below.
        relatedFormComponentBean.setReferenceForm(compName);
        relatedFormComponentBean.setReferenceField(compName);
        
        SingleLineComponentBean formCompBean = new SingleLineComponentBean(compName, compName);
        formCompBean.setLabelName(compName);
        formBean.addFormComponentBean(formCompBean);
        
        relatedFormComponentBean.setReferenceFormBean(formBean);
        
        return dataObject;
	}

	public static void createFormulaWorkflow(ScriptComponentBean scriptComponentBean, Long oldWorkflowID) throws Exception {
		
		WorkFlowSymbolTable wfSymbolTable = null;
		
		String fieldLinkName;
		
		// The previous label is kept as the link name only under new population when the link name
		// has not changed.
		if(BusinessUtil.isNewPopulation() && !scriptComponentBean.isLinkNameChanged())
			fieldLinkName = scriptComponentBean.getExLabelName();
		else
			fieldLinkName = scriptComponentBean.getLabelName();
			
		// On update, the old workflow's Workflow_FormComponents rows are deleted before the
		// formula is repopulated.
		if(scriptComponentBean.getIsUpdate()){
			Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
			getPersistence().delete(cr);
		}
		
		FormBean formBean = scriptComponentBean.getFormBean();
		if (scriptComponentBean.getFormulaExpressionTree() == null) {
			
			// The workflow source has the form "name=expression;", for example label Total with
			// expression Price*Qty gives "Total=Price*Qty;".
			StringBuilder workflowStringBuilder = new StringBuilder(fieldLinkName).append("=");
			workflowStringBuilder.append(scriptComponentBean.getFormulaExpression()).append(";");
			String workflowString = workflowStringBuilder.toString();
			
			// Component details are loaded before the string path, which resolves field names
			// against the form bean.
			formBean = BeanCreationUtil.loadFormComponentDetails(formBean);
			wfSymbolTable = DelugePopulationUtil.populateFormula(fieldLinkName, workflowString, formBean, oldWorkflowID);
		} else {
			wfSymbolTable = DelugePopulationUtil.populateFormula(fieldLinkName, scriptComponentBean.getFormulaExpressionTree(), formBean);
		}
		scriptComponentBean.setWorkflowId((Long) wfSymbolTable.getWorkFlowID());
		if (wfSymbolTable.getFileID() != null){
			scriptComponentBean.setFileID(wfSymbolTable.getFileID()); 
		}
		// The data type is looked up under the same fieldLinkName used for population, so the two
		// must match.
		scriptComponentBean.setExpDataType(wfSymbolTable.getVariableDataType(fieldLinkName));
	}
}
