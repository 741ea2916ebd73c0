/*
 * Builds the database rows for an AR form field when a form is created or edited. process fills
 * the Form_Component, Form_Select, Form_Single_Select, Form_AR_Field, Form_Link_Field and
 * camera-property rows from the LinkComponentBean, then adds them to or updates them in the
 * DataObject it is given. On create it also adds a companion annotation component and links it
 * from the AR row. updateARModelSets turns the bean's AR set names into ordered link rows.
 * getAnnotationColumnDefiniton depends on the annotation label name that process stores in the
 * bean on create, and on the annotation row being present in the DataObject it receives.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

public class ARComponent extends LinkComponent {

	/**
	 * The same bean that is passed to the superclass, kept with its LinkComponentBean type so the
	 * AR-specific getters and setters can be reached.
	 */
	private LinkComponentBean arComponentBean = null;

	public ARComponent(LinkComponentBean arComponentBean) throws Exception {
		super(arComponentBean);
		this.arComponentBean = arComponentBean;
	}

	/**
	 * No preparation is needed before process, so the DataObject is returned unchanged.
	 */
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formComponentRow;
		Row formSelectRow;
		Row formSingleSelectRow;
		Row formARFieldRow;
		Row codeScanCamProp;
		Row formLinkFieldRow;

		// The bean's update flag chooses between building fresh rows and editing rows already
		// loaded into preProcessedDO.
		if(!arComponentBean.getIsUpdate()) {
			
			formComponentRow = new Row("Form_Component");
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
			formARFieldRow = new Row("Form_AR_Field");
			codeScanCamProp = new Row("Mc_Camera_Properties");
			formLinkFieldRow = new Row("Form_Link_Field");
		}
		else{
			
			// A template row keyed only by FORM_COMPONENT_ID finds the loaded component row, and
			// that row is then the key for each related row. preProcessedDO must already hold all
			// six rows for this component.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",arComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select",formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select",formComponentRow);
			formARFieldRow = preProcessedDO.getRow("Form_AR_Field",formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field",formComponentRow);

			// Every existing model-set link for this component is deleted straight through
			// persistence, not through the DataObject, so updateARModelSets can add the links
			// again in the new order without keeping old ones.
			PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID"), formARFieldRow.get("FORM_COMPONENT_ID"), Criteria.EQUAL));
			
		}
		
		// Common columns are filled before the annotation block below, which reads LABEL_NAME and
		// DISPLAY_NAME from this row.
		PopulationUtil.setupFormComponentRow(formComponentRow, arComponentBean, preProcessedDO);
		
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, arComponentBean, preProcessedDO);
		
		if(!arComponentBean.getIsUpdate()){
			
			//CREATING ANNOTATION FIELD
			String annotationLabelName = (String)formComponentRow.get("LABEL_NAME");
			
			// The label is cut to 85 characters so that the 11-character "_Annotation" suffix
			// keeps it at no more than 96 before correction; a 100-character label becomes 85 + 11
			// = 96.
			if(annotationLabelName.length() > 85){
				annotationLabelName = annotationLabelName.substring(0, 85);
			}
			
			annotationLabelName = annotationLabelName+ "_Annotation";
			annotationLabelName = PopulationUtil.getCorrectedLabelName(annotationLabelName, arComponentBean.getFormBean());
			// The final name is kept on the bean for getAnnotationColumnDefiniton and is
			// registered on the form bean.
			arComponentBean.setAnnotationLabelName(annotationLabelName);
			arComponentBean.getFormBean().addArAnnotationComponents(annotationLabelName);
			
			// The annotation row starts from the same common values as the AR field, and the
			// following sets override its type, visibility, label, position and mandatory flag.
			Row annotationComponentRow = new Row("Form_Component");
			PopulationUtil.setupFormComponentRow(annotationComponentRow, arComponentBean, preProcessedDO);
			
			annotationComponentRow.set("COMPONENT_TYPE", 40);
			annotationComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(40));
			annotationComponentRow.set("VISIBILITY_TYPE", 3);
			annotationComponentRow.set("LABEL_NAME", annotationLabelName);
			
			//DISPLAY NAME FOR ANNOTATION SHOULD BE SAME AS THE AR COMPONENT
			annotationComponentRow.set("DISPLAY_NAME", formComponentRow.get("DISPLAY_NAME"));

			annotationComponentRow.set("SEQUENCE_NUMBER", -13);
			annotationComponentRow.set("DISPLAY_COLUMN", 1);
			annotationComponentRow.set("IS_MANDATORY", false);
			
			// The annotation row's FORM_COMPONENT_ID is read only after the row is added to the
			// DataObject. It is then stored on the AR row, which ties the two components together.
			preProcessedDO.addRow(annotationComponentRow);
			
			formARFieldRow.set("ANNOTATION_FORM_COMPONENT_ID", annotationComponentRow.get("FORM_COMPONENT_ID"));
		}
		
		// Each child row carries the parent's FORM_COMPONENT_ID, which ties it to
		// formComponentRow.
		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", arComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", arComponentBean.getPickListSelectType());
		formSelectRow.set("DEFAULT_VALUE", arComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION", arComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT", arComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION", arComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", arComponentBean.getRetainOthersOptValue());
		
		
		formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSingleSelectRow.set("DISPLAY_TYPE", arComponentBean.getDisplayType());
		
		formARFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// The boolean annotate flag is stored as 1 or 0.
		formARFieldRow.set("IS_ANNOTATED", (arComponentBean.isAnnotate() == true)? 1 : 0);

		// The module name is fixed here so that the Form_Link_Field row below always gets
		// "_AR_Model", whatever the bean held before.
		arComponentBean.setLinkFieldModuleName("_AR_Model");
		// This call must come after the AR row's FORM_COMPONENT_ID is set, because each new link
		// row copies that value.
		updateARModelSets(arComponentBean, preProcessedDO, formARFieldRow);
		formLinkFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formLinkFieldRow.set("SELECT_TYPE", arComponentBean.getLinkFieldSelectType());
		formLinkFieldRow.set("ZC_MODULE_NAME", arComponentBean.getLinkFieldModuleName());
		
		// The camera row is set up only after formComponentRow is final, in both branches.
		if(!arComponentBean.getIsUpdate()){
			
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
			preProcessedDO.addRow(formARFieldRow);
			preProcessedDO.addRow(formLinkFieldRow);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,arComponentBean, preProcessedDO);
			preProcessedDO.addRow(codeScanCamProp);	
		}
		else{
			
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formSingleSelectRow);
			preProcessedDO.updateRow(formARFieldRow);
			preProcessedDO.updateRow(formLinkFieldRow);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,arComponentBean, preProcessedDO);
			preProcessedDO.updateRow(codeScanCamProp);			
		}
		
		return preProcessedDO;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return arComponentBean;
	}
	
	/**
	 * Returns without adding anything when no set names are given. Otherwise it loads all named
	 * sets in one IN query, then walks the names in the bean's order. For each name it looks up
	 * the matching row and adds a link row numbered from 1; names ["A","B"] give sequence numbers
	 * 1 and 2. An unknown name throws, but rows for earlier names are already in the DataObject. A
	 * repeated name gives a second link row with its own number.
	 */
	public void updateARModelSets(LinkComponentBean arComponentBean,DataObject dataObject,Row formARFieldRow) throws Exception{
		
		if(arComponentBean.getARSetOptions().length == 0){
			return;
		}
		
		Criteria arModelSetCrit = ZCCriteria.get(new Column("AR_Model_Set",
				"DISPLAY_NAME"), arComponentBean.getARSetOptions(),
				Criteria.IN);
		
		DataObject dob = AppCreatorUtil.getPersistence().get("AR_Model_Set",
				arModelSetCrit);
		
		int seqNo=1;
		
		for (String arSetName : arComponentBean.getARSetOptions()) {
			
			Row selectedARSetRow = dob.getRow("AR_Model_Set",
					ZCCriteria.get(new Column("AR_Model_Set",
							"DISPLAY_NAME"), arSetName,
							Criteria.EQUAL));

			/* Check if Set exists */
			if (selectedARSetRow == null) {
				throw new Exception(
						"AR set named '"
								+ arSetName
								+ "' does not exist in this account.");
			}
			
			Row arFieldModelSetRow = new Row("Form_AR_Field_Model_Set");
			
			arFieldModelSetRow.set("FORM_COMPONENT_ID", formARFieldRow.get("FORM_COMPONENT_ID"));
			arFieldModelSetRow.set("AR_MODEL_SET_ID", selectedARSetRow.get("AR_MODEL_SET_ID"));
			arFieldModelSetRow.set("SEQUENCE_NUMBER",seqNo);
			seqNo++;
			dataObject.addRow(arFieldModelSetRow);
			
		}
		
	}
	
	/**
	 * Finds the annotation row by label name and form ID, which requires process to have added it
	 * on create. It derives a column name from the label and the row's ID and writes that name to
	 * both the row and the bean. It then returns a nullable column definition of type ANNOTATION
	 * whose default comes from ColumnDefaultValueProvider.
	 */
	public ColumnDefinition getAnnotationColumnDefiniton(DataObject dataObject) throws MetaDataException, DataAccessException{
		
		Criteria criteria = ZCCriteria.get(
				new Column("Form_Component", "LABEL_NAME"), arComponentBean.getAnnotationLabelName(), Criteria.EQUAL).and
				(ZCCriteria.get(new Column("Form_Component",
				"FORM_ID"), arComponentBean.getFormBean().getFormID(), Criteria.EQUAL));
		
		Row annotationComponentRow = dataObject.getRow("Form_Component", criteria);
		String columnName = PopulationUtil.getModifiedColumnOrTableName(arComponentBean.getAnnotationLabelName(), (Long)annotationComponentRow.get("FORM_COMPONENT_ID"));
		annotationComponentRow.set("COLUMN_NAME", columnName);
		
		dataObject.updateRow(annotationComponentRow);
		
		arComponentBean.setAnnotationColumnName(columnName);
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setDataType("ANNOTATION");
		colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.ANNOTATION, arComponentBean.getIsUnique().booleanValue(), arComponentBean.getAnnotationLabelName()));
		colDef.setNullable(true);
		
		return colDef;
	}
}
