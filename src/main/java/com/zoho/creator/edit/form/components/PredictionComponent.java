/*
 * Wraps another Population component and layers prediction-field data on top of it. The wrapped
 * component builds the field's own rows and column definition. initialize decides whether the
 * field uses a new-style model: on create this means a model id was supplied, and on update the
 * stored field's flag decides. For the old style, it copies display type, choices and lookup or
 * number settings from the base field into the shared bean around the wrapped initialize. process
 * adds a type row, plus model-link and predictor rows for new-style fields. For old-style fields
 * on create, postProcess trains a model and records its id. The expected call order is initialize,
 * preProcess, process, postProcess.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.FormAIUtil;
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
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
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

public class PredictionComponent implements Population{

	private static final Logger LOGGER = Logger.getLogger(PredictionComponent.class.getName());

	private FormComponentBean formComponentBean;
	private Population baseComponent;
	private ZCFormField baseField;
	/**
	 * Null means not yet decided. initialize sets it, and process fills it in if it is still null.
	 */
	private Boolean isNewPredictionModel = null;
	
	public Boolean isNewPredictionModel() {
		return isNewPredictionModel;
	}

	public PredictionComponent(Population formComponent) throws Exception {
		this.baseComponent = formComponent;
		this.formComponentBean = formComponent.getFormComponentBean();
	}

	/**
	 * Any exception here is logged and swallowed, so callers carry on. In that case the bean may
	 * be only partly filled and isNewPredictionModel may still be null, which process then
	 * resolves.
	 */
	public void initialize() {
		try {
			if(!formComponentBean.getIsUpdate()) {
				isNewPredictionModel = formComponentBean.getModelId() != null;
				if(!isNewPredictionModel) {
					ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formComponentBean.getFormBean().getFormID());
					baseField=form.getFormField(formComponentBean.getBaseField());
				}
			}
			else {
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formComponentBean.getFormBean().getFormID());
				ZCFormField predictionField = form.getFormField(formComponentBean.getExLabelName());
				isNewPredictionModel = ZCFormFieldWrapper.getInstance(predictionField).isNewPredictionModelField();
				if(!isNewPredictionModel()) {
					baseField=form.getFormField(predictionField.getBaseFieldId());
				}
			}
			// preInitialize runs before the wrapped initialize so that component starts with the
			// base field's display type and choices. cloneBaseFieldProperties runs after it, so
			// the base field's lookup or number settings are the last ones written to the bean.
			if(!isNewPredictionModel) {
				preInitialize();
			}
			baseComponent.initialize();
			if(!isNewPredictionModel) {
				cloneBaseFieldProperties();
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while cloning basefield properties for predictionfield " , e);
		}
	}

	public DataObject preProcess(DataObject dataObject) throws Exception {
		return baseComponent.preProcess(dataObject);
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		if(isNewPredictionModel == null)
		{
			// Fallback used when initialize did not decide: the field is new-style only if the
			// feature check passes and a model id is present.
			isNewPredictionModel = FormAIUtil.isNewPredictionModelEnabled()? formComponentBean.getModelId() != null : false;
		}
		// The wrapped component runs first so the Form_Component row exists. It is then found by
		// this field's label name together with the form id.
		preProcessedDO = baseComponent.process(preProcessedDO);
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(),0));
		Row formComponentRow=preProcessedDO.getRow("Form_Component",criteria);
		// Only create adds rows here. On update, nothing beyond the wrapped component's work is
		// written.
		if(!formComponentBean.getIsUpdate())
		{
			Row ziaFieldRow = new Row("Zia_Field");
			ziaFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			ziaFieldRow.set("TYPE", formComponentBean.getZiaType());
			preProcessedDO.addRow(ziaFieldRow);
			
			if(isNewPredictionModel) {
				Row modelRow = new Row("Zia_Field_Model");
				modelRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				modelRow.set("MODEL_ID", formComponentBean.getModelId());
				preProcessedDO.addRow(modelRow);
				
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formComponentBean.getFormBean().getFormID());
				// The dependent fields are a JSON array of label names, each resolved to a
				// component id through the saved form metadata. SEQUENCE_NUMBER is 1-based and
				// follows array order: ["a","b"] gives rows numbered 1 and 2.
				JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
				for (int i = 0, l = dependentFields.length(); i < l; i++)
				{	
					Long depCompId = form.getFormComponentByLabelName((String) dependentFields.get(i)).getFormComponentId();
					Row predictorRow = new Row("Prediction_Field_Predictors");
					predictorRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					predictorRow.set("SEQUENCE_NUMBER", i+1);
					predictorRow.set("PREDICTOR_FORM_COMPONENT_ID", depCompId);
					preProcessedDO.addRow(predictorRow);
				}
			}
		}
		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception
	{
		// The wrapped postProcess runs first, and its column definition is returned unchanged on
		// every path.
		ColumnDefinition columnDefinition =baseComponent.postProcess(prePostProcessedDO);
		if(!formComponentBean.getIsUpdate())
		{
			Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(),0));
			Row formComponentRow=prePostProcessedDO.getRow("Form_Component",criteria);
			Long formComponentId=(Long) formComponentRow.get("FORM_COMPONENT_ID");
			// New-style fields already got their model row in process, so only old-style fields go
			// on to train a model here.
			if(isNewPredictionModel) return columnDefinition;
			MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
			Row modelRow = new Row("Field_Zia_Model");
			ZCForm form = (ZCForm) mmb.getForm(formComponentBean.getFormBean().getFormID());
			ZCFormField baseField = form.getFormField(formComponentBean.getBaseField());
			JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
			List<ZCFormField> dependentFieldsList = new ArrayList<ZCFormField>();
			String labelName = null;
			for (int i = 0, l = dependentFields.length(); i < l; i++)
			{
				labelName = (String) dependentFields.get(i);
				dependentFieldsList.add(form.getFormField(labelName));
			}
			CommonTree trainingCriteriaTree = formComponentBean.getTrainingCriteriaTree();
			String trainingCriteria = formComponentBean.getTrainingCriteria();
			PredictionInputBean predictionInputBean = ZiaPredictionManager.getPredictionInputBean();
			predictionInputBean.setBaseField(baseField);
			predictionInputBean.setDependentFieldsList(dependentFieldsList);
			// A text training criteria takes precedence over a parsed tree. If neither is set, no
			// criteria is passed.
			if(StringUtils.isNotEmpty(trainingCriteria))
			{
				predictionInputBean.setTrainingCriteria(trainingCriteria);
			}
			else if(trainingCriteriaTree != null) {
				predictionInputBean.setTrainingCriteriaTree(trainingCriteriaTree);
			}
			// When the app itself is being updated, the component id and schedules holder are
			// passed along. The form bean is cast to DelugeFormBean, so this path requires it to
			// be one.
			if(formComponentBean.getFormBean().getAppBean().isUpdate())
			{
				predictionInputBean.setFormCompId(formComponentId);
				predictionInputBean.setFormSchedulesHolder(((DelugeFormBean)formComponentBean.getFormBean()).getFormSchedulesHolder());
			}
			predictionInputBean.setFormBean(formComponentBean.getFormBean());
			// The returned model's id is linked to this component through a new row in the
			// DataObject.
			PredictionModel predictionModel = ZiaPredictionManager.trainNewModel(predictionInputBean);
			Long modelId = predictionModel.getZiaModelID();
			modelRow.set("FORM_COMPONENT_ID", formComponentId);
			modelRow.set("MODEL_ID", modelId);
			prePostProcessedDO.addRow(modelRow);
		}
		return columnDefinition;
	}

	public FormComponentBean getFormComponentBean() throws Exception {
		return formComponentBean;
	}
	/**
	 * For related-form beans, copies the base field's display type. For component types 100, 1100,
	 * 101 and 1101, it also joins the base field's option values, each followed by "ZC_SEP":
	 * options X and Y give "XZC_SEPYZC_SEP".
	 */
	private void preInitialize()
	{
		if(formComponentBean instanceof RelatedFormComponentBean)
		{
			int compType = formComponentBean.getComponentType();
			RelatedFormComponentBean fc = (RelatedFormComponentBean) formComponentBean;
			fc.setDisplayType(baseField.getDisplayType());
			if(compType == 100 || compType == 1100 || compType == 101 || compType == 1101)
			{
				StringBuilder choices = new StringBuilder();
				for(String choice : baseField.getOptions().values())
				{
					choices.append(choice).append("ZC_SEP");
				}
				fc.setChoices(choices.toString());
			}
		}
	}
	/**
	 * Only related-form beans whose base field is a lookup, and number beans, receive values.
	 * Display field names and separators are each joined with a trailing "ZC_SEP". The reference
	 * bean is cleared so the reference names set here describe the target instead.
	 */
	private void cloneBaseFieldProperties() throws Exception {
		int compType = formComponentBean.getComponentType();
		if(formComponentBean instanceof RelatedFormComponentBean)
		{
			RelatedFormComponentBean fc = (RelatedFormComponentBean) formComponentBean;
			if(baseField.isLookupField())
			{
				StringBuilder displayFields = new StringBuilder();
				Iterator<ZCFormField> iter = baseField.getCombinedLookupFormFields();
				while (iter.hasNext())
				{
					displayFields.append(iter.next().getLabelName()).append("ZC_SEP");
				}
				
				StringBuilder separators = new StringBuilder();
				for(Form_Select_Fields formSelectField : baseField.getCombinedLookupComponents())
				{
					separators.append(formSelectField.getSeparator()).append("ZC_SEP");
				}
				fc.setDisplayFields(displayFields.toString());
				fc.setSeperator(separators.toString());
				fc.setReferenceField(baseField.getRefFormField().getLabelName());
				fc.setReferenceForm(baseField.getRefFormLinkName());
				fc.setReferenceApplication(baseField.getRefForm().getApplication().getApplicationLinkName());
				fc.setReferenceFormBean(null);
			}
		}
		else if(formComponentBean instanceof NumberComponentBean)
		{
			NumberComponentBean fc = (NumberComponentBean) formComponentBean;
			Form_Number_Field numberField = baseField.getFormNumberFieldEntity();
			fc.setMaxLength(numberField.getMaxLength());
			fc.setDecimalLength(numberField.getDecimalLength());
			fc.setFormat(numberField.getFormat());
			// Component type 6 additionally takes the base field's currency type.
			if(compType == 6)
			{
				fc.setCurrencyType(baseField.getFormCurrencyEntity().getCurrencyType());
			}
		}
	}
	
	public Population getBaseComponent()
	{
		return baseComponent;
	}
}
