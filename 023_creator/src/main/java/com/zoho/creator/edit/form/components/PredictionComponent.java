/*
 * Turns a field into a prediction field that takes its settings from an existing base field. It
 * wraps another Population component and, when the field is created, adds a Zia field entry and
 * trains a prediction model. initialize resolves the base field from form metadata. It copies the
 * display type and picklist choices into the bean before the wrapped component's initialize, and
 * copies lookup or number settings after it. preProcess, process and postProcess each call the
 * wrapped component first, then add rows keyed by the FORM_COMPONENT_ID of the Form_Component row
 * matched by label name and form id. Those extra rows are added only when the bean is not an
 * update.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.mlengine.prediction.bean.PredictionInputBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class PredictionComponent implements Population {

    /**
     * Taken from the wrapped component's getFormComponentBean in the constructor; preInitialize
     * and cloneBaseFieldProperties write into it.
     */
    private FormComponentBean formComponentBean;
    private Population baseComponent;
    /**
     * Resolved in initialize from the form's metadata by the bean's base field label; it stays
     * null until then, and both private helpers dereference it.
     */
    private ZCFormField baseField;

    private static final Logger LOGGER = Logger.getLogger(PredictionComponent.class.getName());

    public PredictionComponent(Population formComponent) throws Exception {
        baseComponent = formComponent;
        formComponentBean = formComponent.getFormComponentBean();
    }

    @Override
    public void initialize() {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCForm form = mmb.getForm(formComponentBean.getFormBean().getFormID());
            baseField = form.getFormField(formComponentBean.getBaseField());
            // Order matters: display type and choices are set before the wrapped component
            // initializes, and lookup, number and currency settings are copied only after it has
            // run.
            preInitialize();
            baseComponent.initialize();
            cloneBaseFieldProperties();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while cloning basefield properties for predictionfield ", e);
        }
    }

    @Override
    public DataObject preProcess(DataObject dataObject) throws Exception {
        return baseComponent.preProcess(dataObject);
    }

    @Override
    public DataObject process(DataObject preProcessedDO) throws Exception {

        // The wrapped component must run first because it places the Form_Component row that the
        // lookup below depends on.
        preProcessedDO = baseComponent.process(preProcessedDO);

        Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentBean.getLabelName(), 0);
        criteria = criteria.and(new Criteria(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(), 0));

        Row formComponentRow = preProcessedDO.getRow("Form_Component", criteria);

        // Only on creation is a Zia_Field row linked to the component; on update the existing
        // entry is left untouched.
        if(!formComponentBean.getIsUpdate()) {
            Row ziaFieldRow = new Row("Zia_Field");
            ziaFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            ziaFieldRow.set("TYPE", formComponentBean.getZiaType());
            preProcessedDO.addRow(ziaFieldRow);
        }

        return preProcessedDO;

    }

    @Override
    public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception {
        // The wrapped component's ColumnDefinition is returned unchanged; this method only adds
        // the model row.
        ColumnDefinition columnDefinition = baseComponent.postProcess(prePostProcessedDO);
        Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentBean.getLabelName(), 0);
        criteria = criteria.and(new Criteria(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(), 0));
        Row formComponentRow = prePostProcessedDO.getRow("Form_Component", criteria);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        if (!formComponentBean.getIsUpdate()) {
            // The cast requires FORM_COMPONENT_ID to be stored as a Long; formComponentRow is null
            // if no row matched the label and form id, and this line then throws.
            Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            Row modelRow = new Row("Field_Zia_Model");

            ZCForm form = mmb.getForm(formComponentBean.getFormBean().getFormID());
            // This local shadows the field and is resolved again from metadata, so postProcess
            // does not depend on initialize having succeeded.
            ZCFormField baseField = form.getFormField(formComponentBean.getBaseField());

            // Dependent fields arrive as a JSON array string of label names, each resolved in
            // order, e.g. ["Age","City"] yields two form fields; a malformed string or a
            // non-string element throws.
            JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
            List<ZCFormField> dependentFieldsList = new ArrayList<>();
            for (int i = 0, l = dependentFields.length(); i < l; i++) {
                String labelName = (String) dependentFields.get(i);
                dependentFieldsList.add(form.getFormField(labelName));
            }

            CommonTree trainingCriteriaTree = formComponentBean.getTrainingCriteriaTree();
            String trainingCriteria = formComponentBean.getTrainingCriteria();

            PredictionInputBean predictionInputBean = ZiaPredictionManager.getPredictionInputBean();
            predictionInputBean.setBaseField(baseField);
            predictionInputBean.setDependentFieldsList(dependentFieldsList);

            // A non-empty string criteria takes precedence; the parsed tree is used only when the
            // string is null or empty, and if both are absent no training criteria is set.
            if (StringUtils.isNotEmpty(trainingCriteria)) {
                predictionInputBean.setTrainingCriteria(trainingCriteria);
            } else if (trainingCriteriaTree != null) {
                predictionInputBean.setTrainingCriteriaTree(trainingCriteriaTree);
            }

            // When the application itself is being updated, the component id and form schedules
            // are passed too; this requires the form bean to be a DelugeFormBean or the cast
            // fails.
            if (formComponentBean.getFormBean().getAppBean().isUpdate()) {
                predictionInputBean.setFormCompId(formComponentId);
                predictionInputBean.setFormSchedulesHolder(((DelugeFormBean) formComponentBean.getFormBean()).getFormSchedulesHolder());
            }

            predictionInputBean.setFormBean(formComponentBean.getFormBean());

            // Training happens here in postProcess, and the returned model's id is linked to the
            // component through the Field_Zia_Model row below.
            PredictionModel predictionModel = ZiaPredictionManager.trainNewModel(predictionInputBean);

            Long modelId = predictionModel.getZiaModelID();
            modelRow.set("FORM_COMPONENT_ID", formComponentId);
            modelRow.set("MODEL_ID", modelId);

            prePostProcessedDO.addRow(modelRow);
        }
        return columnDefinition;
    }

    @Override
    public FormComponentBean getFormComponentBean() throws Exception {
        return formComponentBean;
    }

    /**
     * Only related-form beans are touched. For the picklist and multi-select types, each option
     * value is followed by "ZC_SEP", so options A and B become "AZC_SEPBZC_SEP", including the
     * trailing separator.
     */
    private void preInitialize() {

        if (formComponentBean instanceof RelatedFormComponentBean) {
            int compType = formComponentBean.getComponentType();
            RelatedFormComponentBean fc = (RelatedFormComponentBean) formComponentBean;
            fc.setDisplayType(baseField.getDisplayType());

            // picklist and multi-select picklist component types
            if (compType == 100 || compType == 1100
                || compType == 101 || compType == 1101) {
                StringBuilder choices = new StringBuilder();
                for (String choice : baseField.getOptions().values()) {
                    choices.append(choice);
                    choices.append("ZC_SEP");
                }
                fc.setChoices(choices.toString());
            }
        }
    }

    /**
     * For a related-form bean whose base field is a lookup, it builds display field labels and
     * separators, each item followed by "ZC_SEP", and copies the reference field, form and
     * application link names. For a number bean, it copies length, decimals and format, and the
     * currency type for type 6. Other beans are left unchanged.
     */
    private void cloneBaseFieldProperties() throws Exception {

        int compType = formComponentBean.getComponentType();
        if (formComponentBean instanceof RelatedFormComponentBean) {
            RelatedFormComponentBean fc = (RelatedFormComponentBean) formComponentBean;
            if (baseField.isLookupField()) {
                StringBuilder displayFields = new StringBuilder();

                Iterator<ZCFormField> iter = baseField.getCombinedLookupFormFields();
                while (iter.hasNext()) {
                    displayFields.append(iter.next().getLabelName());
                    displayFields.append("ZC_SEP");
                }

                StringBuilder separators = new StringBuilder();

                for (Form_Select_Fields formSelectField : baseField.getCombinedLookupComponents()) {
                    separators.append(formSelectField.getSeparator());
                    separators.append("ZC_SEP");
                }

                fc.setDisplayFields(displayFields.toString());
                fc.setSeperator(separators.toString());

                fc.setReferenceField(baseField.getRefFormField().getLabelName());
                fc.setReferenceForm(baseField.getRefFormLinkName());
                fc.setReferenceApplication(baseField.getRefForm().getApplication().getApplicationLinkName());
                fc.setReferenceFormBean(null);
            }
        } else if (formComponentBean instanceof NumberComponentBean) {
            NumberComponentBean fc = (NumberComponentBean) formComponentBean;
            Form_Number_Field numberField = baseField.getFormNumberFieldEntity();
            fc.setMaxLength(numberField.getMaxLength());
            fc.setDecimalLength(numberField.getDecimalLength());
            fc.setFormat(numberField.getFormat());
            // currency component
            if (compType == 6) {
                fc.setCurrencyType(baseField.getFormCurrencyEntity().getCurrencyType());
            }
        }

    }

    /**
     * Gives callers access to the wrapped component that does the base population.
     */
    public Population getBaseComponent() {
        return baseComponent;
    }
}
