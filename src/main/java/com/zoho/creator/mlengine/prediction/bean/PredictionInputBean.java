/*
 * Mutable holder for the inputs of a prediction setup: the base form field, its dependent fields,
 * training flags and criteria, model type, and related form context. Instances come from
 * getInstance and are filled through setters. Setting the base field also derives the application
 * ID from that field's form, falling back to the inline subform's app when the form has none.
 */
package com.zoho.creator.mlengine.prediction.bean;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public final class PredictionInputBean 
{
	private static final Logger LOGGER = Logger.getLogger( PredictionInputBean.class.getName() );
	
	/**
	 * Private constructor forces creation through getInstance, which returns a fresh instance
	 * every time.
	 */
	private PredictionInputBean() {}
	
	public static PredictionInputBean getInstance()
	{
		return new PredictionInputBean();
	}
	
	
	private ZCFormField baseField;
	private List<ZCFormField> dependentFieldsList;
	/**
	 * Auto-training starts off and the model type starts as GENERAL until set, while the criteria,
	 * form bean and prediction field name stay null.
	 */
	private Boolean autoTrain = Boolean.FALSE;
	private ZiaUtils.ZiaModelType modelType = ZiaUtils.ZiaModelType.GENERAL;
	private String trainingCriteria = null;
	private CommonTree trainingCriteriaTree = null;
	private Long applicationID;
	private FormBean formBean = null;
	private String predictionFieldName = null;
	
	public ZCFormField getBaseField() {
		return baseField;
	}
	
	public List<ZCFormField> getDependentFieldsList() {
		return dependentFieldsList;
	}
	
	/**
	 * Returns the boxed flag itself, so it is null if setAutoTrain was given null.
	 */
	public Boolean isAutoTrainEnabled() {
		return autoTrain;
	}
	
	public Long getApplicationID() {
		return applicationID;
	}
	
	public ZiaUtils.ZiaModelType getModelType() {
		return modelType;
	}
	
	public String getTrainingCriteria() {
		return trainingCriteria;
	}
	
	public CommonTree getTrainingCriteriaTree() {
		return trainingCriteriaTree;
	}
	
	public void setBaseField(ZCFormField baseField) {
		// An exception here, for example from a null field or form, is logged and swallowed.
		// baseField may then be set while applicationID is left null or keeps its earlier value.
		try {
			this.baseField = baseField;
			applicationID = baseField.getForm().getApplicationId();
			// The lookup through BeanCreationUtil runs only when the form has no application ID
			// and is an inline subform. A non-inline form with no ID leaves applicationID null.
			if(applicationID == null && baseField.getForm().isInlineSubForm())
			{
				applicationID = BeanCreationUtil.getInlineSubFormApp(baseField.getForm()).getApplicationId();
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [PREDICTION-INPUT-ALERT] : : : Exception while setting the base field ::: "+e.getMessage() , e);
		}
		
	}
	
	public void setDependentFieldsList(List<ZCFormField> dependentFieldsList) {
		this.dependentFieldsList = dependentFieldsList;
	}
	
	public void setAutoTrain(Boolean autoTrain) {
		this.autoTrain = autoTrain;
	}
	
	public void setModelType(ZiaUtils.ZiaModelType modelType) {
		this.modelType = modelType;
	}
	
	public String getPredictionFieldName() {
		return predictionFieldName;
	}
	
	public void setPredictionFieldName(String predictionFieldName) {
		this.predictionFieldName = predictionFieldName;
	}
	
	public void setTrainingCriteria(String trainingCriteria) {
		this.trainingCriteria = trainingCriteria;
	}
	
	public void setTrainingCriteriaTree(CommonTree trainingCriteriaTree) {
		this.trainingCriteriaTree = trainingCriteriaTree;
	}
	
	/**
	 * Package-private like formSchedulesHolder, so classes in this package can reach it without
	 * the accessors.
	 */
	Long formCompId;
	
	public Long getFormCompId() {
		return formCompId;
	}
	
	public void setFormCompId(Long formCompId) {
		this.formCompId = formCompId;
	}
	
	FormSchedulesHolder formSchedulesHolder;
	
	public FormSchedulesHolder getFormSchedulesHolder() {
		return formSchedulesHolder;
	}
	
	public void setFormSchedulesHolder(FormSchedulesHolder formSchedulesHolder) {
		this.formSchedulesHolder = formSchedulesHolder;
	}
	
	public FormBean getFormBean() {
		return formBean;
	}
	
	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}

}
