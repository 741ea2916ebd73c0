/*
 * Turns a LinkComponentBean describing an AR field into persistence rows in a shared DataObject.
 * For a new field, process builds fresh rows for the component, select, single-select, AR field,
 * link field and camera properties, and adds a hidden annotation component row. For an update, it
 * looks the existing rows up in the DataObject and rewrites them. AR model sets chosen on the bean
 * are linked through updateARModelSets. getAnnotationColumnDefiniton must run after the annotation
 * row is in that DataObject, because it reads that row back to assign its column name.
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
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

public class ARComponent extends LinkComponent {

    /**
     * Kept as the bean's concrete type so AR-specific getters such as getARSetOptions and the
     * annotation label accessors can be called without casts.
     */
    private LinkComponentBean arComponentBean = null;

    public ARComponent(LinkComponentBean arComponentBean) throws Exception {
        super(arComponentBean);
        this.arComponentBean = arComponentBean;
    }

    @Override
    public DataObject preProcess(DataObject preProcessedDO) throws Exception {
        return preProcessedDO;
    }

    @Override
    public DataObject process(DataObject preProcessedDO) throws Exception {
        Row formComponentRow;
        Row formSelectRow;
        Row formSingleSelectRow;
        Row formARFieldRow;
        Row codeScanCamProp;
        Row formLinkFieldRow;
        if (!(arComponentBean.getIsUpdate())) {
            formComponentRow = new Row("Form_Component");
            formSelectRow = new Row("Form_Select");
            formSingleSelectRow = new Row("Form_Single_Select");
            formARFieldRow = new Row("Form_AR_Field");
            codeScanCamProp = new Row("Mc_Camera_Properties");
            formLinkFieldRow = new Row("Form_Link_Field");
        } else {
            // Builds a key row from the component id, then fetches the real component row from
            // preProcessedDO; each related row is then fetched by that component row.
            formComponentRow = PopulationUtil.getRow("Form_Component",
                  "FORM_COMPONENT_ID", arComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow("Form_Component",
                  formComponentRow);
            formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
            formSingleSelectRow = preProcessedDO
                  .getRow("Form_Single_Select", formComponentRow);
            formARFieldRow = preProcessedDO.getRow("Form_AR_Field", formComponentRow);
            codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",
                  formComponentRow);
            formLinkFieldRow = preProcessedDO.getRow("Form_Link_Field", formComponentRow);
            // Clears the stored model set links for this component straight through persistence,
            // so the rows updateARModelSets adds below replace the old selection rather than
            // sitting beside it.
            PopulationUtil
                  .getPersistence()
                  .delete(new Criteria(new Column("Form_AR_Field_Model_Set",
                        "FORM_COMPONENT_ID"),
                        formARFieldRow.get("FORM_COMPONENT_ID"),
                        0));
        }

        // Must run before the reads below, since LABEL_NAME, DISPLAY_NAME and FORM_COMPONENT_ID
        // are taken from this row afterwards.
        PopulationUtil.setupFormComponentRow(formComponentRow, arComponentBean,
              preProcessedDO);
        PopulationUtil.setupFormComponentStyleRow(formComponentRow, arComponentBean,
              preProcessedDO);
        if (!arComponentBean.getIsUpdate()) {
            String annotationLabelName = (String) formComponentRow
                  .get("LABEL_NAME");
            // Truncates to 85 characters before adding the suffix; a 100-character label becomes
            // its first 85 characters plus "_Annotation", 96 characters, before the label is
            // corrected against the form bean.
            annotationLabelName = (annotationLabelName.length() > 85)
                  ? annotationLabelName.substring(0, 85)
                  : annotationLabelName;
            annotationLabelName = annotationLabelName + "_Annotation";
            annotationLabelName = PopulationUtil.getCorrectedLabelName(
                  annotationLabelName, arComponentBean.getFormBean());
            arComponentBean.setAnnotationLabelName(annotationLabelName);
            arComponentBean.getFormBean().addArAnnotationComponents(annotationLabelName);

            // The annotation component is only created for a new field and starts from the same
            // setup as the field itself. Its type, visibility, sequence, column and mandatory
            // values are then overwritten with fixed values.
            Row annotationComponentRow = new Row("Form_Component");
            PopulationUtil.setupFormComponentRow(annotationComponentRow,
                  arComponentBean, preProcessedDO);
            annotationComponentRow.set("COMPONENT_TYPE", 40);
            annotationComponentRow.set("VISIBILITY_TYPE", 3);
            annotationComponentRow.set("LABEL_NAME", annotationLabelName);
            annotationComponentRow.set("DISPLAY_NAME", formComponentRow.get("DISPLAY_NAME"));
            annotationComponentRow.set("SEQUENCE_NUMBER", -13);
            annotationComponentRow.set("DISPLAY_COLUMN", 1);
            annotationComponentRow.set("IS_MANDATORY", false);
            preProcessedDO.addRow(annotationComponentRow);
            // Links the AR field to its annotation component through the id held on the annotation
            // row.
            formARFieldRow.set("ANNOTATION_FORM_COMPONENT_ID",
                  annotationComponentRow.get("FORM_COMPONENT_ID"));
        }
        formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formSelectRow.set("SORT_ENABLED", arComponentBean.getSortEnabled());
        formSelectRow.set("SELECT_TYPE", arComponentBean.getPickListSelectType());
        formSelectRow.set("DEFAULT_VALUE", arComponentBean.getDefaultValue());
        formSelectRow.set("SEARCH_OPTION", arComponentBean.getSearchOption());
        formSelectRow.set("LAYOUT", arComponentBean.getLayout());
        formSelectRow.set("OTHERS_OPTION", arComponentBean.getOthersOption());
        formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", arComponentBean.getRetainOthersOptValue());

        formSingleSelectRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
        formSingleSelectRow.set("DISPLAY_TYPE", arComponentBean.getDisplayType());
        
        formARFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formARFieldRow.set("IS_ANNOTATED", arComponentBean.isAnnotate() ? 1 : 0);
        // Forces the module name before both updateARModelSets and the ZC_MODULE_NAME value below,
        // replacing whatever the bean held.
        arComponentBean.setLinkFieldModuleName("_AR_Model");
        updateARModelSets(arComponentBean, preProcessedDO, formARFieldRow);

        formLinkFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
        formLinkFieldRow.set("SELECT_TYPE", arComponentBean.getLinkFieldSelectType());
        formLinkFieldRow.set("ZC_MODULE_NAME", arComponentBean.getLinkFieldModuleName());
        // On create the camera property row is set up only after the component row has been added,
        // and on update after it has been updated; both branches end by storing the camera row.
        if (!arComponentBean.getIsUpdate()) {
            preProcessedDO.addRow(formComponentRow);
            preProcessedDO.addRow(formSelectRow);
            preProcessedDO.addRow(formSingleSelectRow);
            preProcessedDO.addRow(formARFieldRow);
            preProcessedDO.addRow(formLinkFieldRow);
            PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow,
                  arComponentBean, preProcessedDO);
            preProcessedDO.addRow(codeScanCamProp);
        } else {
            preProcessedDO.updateRow(formComponentRow);
            preProcessedDO.updateRow(formSelectRow);
            preProcessedDO.updateRow(formSingleSelectRow);
            preProcessedDO.updateRow(formARFieldRow);
            preProcessedDO.updateRow(formLinkFieldRow);
            PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow,
                  arComponentBean, preProcessedDO);
            preProcessedDO.updateRow(codeScanCamProp);
        }

        return preProcessedDO;
    }

    @Override
    public FormComponentBean getFormComponentBean() throws Exception {
        return arComponentBean;
    }
    
    
    /**
     * Adds one Form_AR_Field_Model_Set row per selected set name. With no names it returns at
     * once, so an update that cleared the links earlier leaves the field with none.
     */
    public void updateARModelSets(LinkComponentBean arComponentBean, DataObject dataObject,Row formARFieldRow) throws Exception{
    	if(arComponentBean.getARSetOptions().length == 0) {
    		return;
    	}
	    // Fetches every selected set in a single query, and each name is then matched against that
	    // result in memory.
	    Criteria arModelSetCrit = ZCCriteria.get(new Column("AR_Model_Set", "DISPLAY_NAME"), arComponentBean.getARSetOptions(), 8);
	    DataObject dob = AppCreatorUtil.getPersistence().get("AR_Model_Set", arModelSetCrit);
	    int seqNo = 1;
	    for(String arSetName : arComponentBean.getARSetOptions()) {
	    	Row selectedARSetRow = dob.getRow("AR_Model_Set", ZCCriteria.get(new Column("AR_Model_Set", "DISPLAY_NAME"), arSetName, 0));
	    	// An unknown name throws. Rows for names earlier in the list have already been added
	    	// to dataObject by then.
	    	if(selectedARSetRow == null) {
	    		throw new Exception("AR set named '"+arSetName+"' does not exist in this account.");
	    	}
	    	Row arFieldModelSetRow = new Row("Form_AR_Field_Model_Set");
	    	arFieldModelSetRow.set("FORM_COMPONENT_ID", formARFieldRow.get("FORM_COMPONENT_ID"));
	    	arFieldModelSetRow.set("AR_MODEL_SET_ID", selectedARSetRow.get("AR_MODEL_SET_ID"));
	    	// Sequence numbers follow the option order starting at 1, so options ["A", "B"] give A
	    	// 1 and B 2. A repeated name gets a second row with the next number.
	    	arFieldModelSetRow.set("SEQUENCE_NUMBER", seqNo);
	    	seqNo++;
	    	dataObject.addRow(arFieldModelSetRow);
	    }
    }
    
    /**
     * Finds the annotation row by its label and the form id and derives a column name from the
     * label and the row's component id. It writes that name to the row and to the bean, then
     * describes a nullable ANNOTATION column with no default. The annotation row must already be
     * in dataObject.
     */
    public ColumnDefinition getAnnotationColumnDefiniton(DataObject dataObject) throws MetaDataException, DataAccessException{
        Criteria criteria = ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), arComponentBean.getAnnotationLabelName(), 0).and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), arComponentBean.getFormBean().getFormID(), 0)); 
        Row annotationComponentRow = dataObject.getRow("Form_Component", criteria);
        String columnName = PopulationUtil.getModifiedColumnOrTableName(arComponentBean.getAnnotationLabelName(), (Long) annotationComponentRow.get("FORM_COMPONENT_ID"));
        annotationComponentRow.set("COLUMN_NAME", columnName);
        dataObject.updateRow(annotationComponentRow);
        arComponentBean.setAnnotationColumnName(columnName);
        
        ColumnDefinition colDef = new ColumnDefinition();
        colDef.setColumnName(columnName);
        colDef.setDataType("ANNOTATION");
        colDef.setDefaultValue(null);
        colDef.setNullable(true);
        return colDef;
    }

}
