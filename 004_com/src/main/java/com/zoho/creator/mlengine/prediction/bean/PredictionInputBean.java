/*
 * Collects the inputs for building a prediction model: a base field, the fields it depends on, an
 * auto-train flag, a model type, training criteria as text and as a parsed tree, and form-level
 * context (form bean, component ID, schedules holder). Instances come only from getInstance and
 * are filled through setters. setBaseField is the only place the application ID is set; it is
 * derived from the base field's form, so getApplicationID stays null until setBaseField succeeds.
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

public final class PredictionInputBean {

	private static final Logger LOGGER = Logger.getLogger(PredictionInputBean.class.getName());
	
	private PredictionInputBean() {}
	
    public static PredictionInputBean getInstance() {
		return new PredictionInputBean();
	}

	private ZCFormField baseField;
    private List<ZCFormField> dependentFieldsList;
    /**
     * Boxed and defaulting to false; setAutoTrain(null) makes isAutoTrainEnabled return null.
     */
    private Boolean autoTrain = false;
    private Long applicationID;
    /**
     * Stays GENERAL unless setModelType replaces it.
     */
    private ZiaUtils.ZiaModelType modelType = ZiaUtils.ZiaModelType.GENERAL;
    /**
     * The text criteria and the parsed tree are set separately, and neither setter updates the
     * other.
     */
    private String trainingCriteria = null;
    private CommonTree trainingCriteriaTree = null;
    private FormBean formBean = null;
    /**
     * These two fields have package access, so code in this package can read or write them without
     * the accessors.
     */
    Long formCompId;
    FormSchedulesHolder formSchedulesHolder;

	public ZCFormField getBaseField() {
		return baseField;
	}

	public List<ZCFormField> getDependentFieldsList() {
		return dependentFieldsList;
	}
	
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
		try {
			// The field is stored before the form lookups. If a lookup throws, the exception is
			// only logged, and the bean keeps the new field with the application ID it had before.
			this.baseField = baseField;
			applicationID = baseField.getForm().getApplicationId();
	        // When the form reports no application ID and is an inline subform, the ID comes from
	        // the application that BeanCreationUtil resolves for it. Otherwise a null ID stays
	        // null.
	        if(applicationID == null && baseField.getForm().isInlineSubForm()) {
	        	applicationID = BeanCreationUtil.getInlineSubFormApp(baseField.getForm()).getApplicationId();
	        }
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [PREDICTION-INPUT-ALERT] : : : Exception while setting the base field ::: " + e.getMessage(),e);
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

	public void setTrainingCriteria(String trainingCriteria) {
		this.trainingCriteria = trainingCriteria;
	}

	public void setTrainingCriteriaTree(CommonTree trainingCriteriaTree) {
		this.trainingCriteriaTree = trainingCriteriaTree;
	}

	public Long getFormCompId() {
	    return this.formCompId;
    }

    public void setFormCompId(Long formCompId) {
        this.formCompId = formCompId;
    }

	public FormSchedulesHolder getFormSchedulesHolder() {
		return this.formSchedulesHolder;
	}

	public void setFormSchedulesHolder(FormSchedulesHolder formSchedulesHolder) {
		this.formSchedulesHolder = formSchedulesHolder;
	}
	
	public FormBean getFormBean() {
		return this.formBean;
	}
	
	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}

}
