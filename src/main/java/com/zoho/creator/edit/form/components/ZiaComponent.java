/*
 * Wraps another Population component to make it a Zia field, handing each phase to the wrapped
 * component first and then adding Zia work on top. initialize gives sentiment-type fields a fixed
 * choice list. process adds a Zia_Field row and a Zia_Input_Field row linking the field to its
 * input field. postProcess registers a schedule for a new field, and the wrapper and wrapped
 * component share one bean, taken at construction.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

public class ZiaComponent implements Population {
	private FormComponentBean baseComponentBean ;
	private Population baseComponent;

	public ZiaComponent(Population formComponent) throws Exception {
		baseComponent = formComponent;
		baseComponentBean = baseComponent.getFormComponentBean();
	}

	/**
	 * Runs the base initialize first; for Zia type 2 the bean must be a RelatedFormComponentBean,
	 * and its choices become each Sentiment_Choices value followed by ZC_SEP, so the string also
	 * ends with the separator.
	 */
	public void initialize() {
		baseComponent.initialize();
		// Sentiment fields get the fixed sentiment choices
		if(baseComponentBean.getZiaType().intValue() == 2) {
			StringBuilder choices = new StringBuilder();
			for(Fields.Sentiment_Choices choice : Fields.Sentiment_Choices.values()) {
				choices.append(choice.toString());
				choices.append("ZC_SEP");
			}
			((RelatedFormComponentBean)baseComponentBean).setChoices(choices.toString());
		}
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return baseComponent.preProcess(dataObject);
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		// The base component must run first, because the Form_Component row found next by label
		// name and form ID is the one it placed in the DataObject.
		preProcessedDO = baseComponent.process(preProcessedDO);
		
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), baseComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), baseComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = (Row) preProcessedDO.getRow("Form_Component", criteria);
		
		if(!baseComponentBean.getIsUpdate()){
			Row ziaFieldRow = new Row("Zia_Field");
			Row mlBaseFieldRow = new Row("Zia_Input_Field");
			ziaFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			ziaFieldRow.set("TYPE",baseComponentBean.getZiaType());
			// The input field is looked up in the form bean's component map, keyed by the bean's
			// base field, and its form component ID becomes INPUT_FIELD_ID.
			Long baseFieldId = ((FormComponentBean) baseComponentBean.getFormBean().getFormComponents().get(baseComponentBean.getBaseField())).getFormComponentId();
			mlBaseFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			mlBaseFieldRow.set("INPUT_FIELD_ID", baseFieldId);
			preProcessedDO.addRow(ziaFieldRow);
			preProcessedDO.addRow(mlBaseFieldRow);
		}
		
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception {
		ColumnDefinition columnDefinition = baseComponent.postProcess(prePostProcessedDO);
		
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), baseComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), baseComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = (Row) prePostProcessedDO.getRow("Form_Component", criteria);
		Long ziaComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		
		// Only new fields get a schedule: when the app itself is being updated it goes into the
		// form's schedule holder, which needs the form bean to be a DelugeFormBean; otherwise it
		// is added directly through AppScriptUtil.
		if(!baseComponentBean.getIsUpdate()) {
			if(baseComponentBean.getFormBean().getAppBean().isUpdate()) {
				FormDSHolderOperations.addFieldScheduleHolder(((DelugeFormBean)baseComponentBean.getFormBean()).getFormSchedulesHolder(),ziaComponentId,FormDSHolder.FORMSCHEDULES.ZIA_RECORD_UPDATE,"FormComponentId"); 
			} else {
				AppScriptUtil.addZiaScheduler(ziaComponentId,0);
			}
		}
		
		return columnDefinition;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return baseComponentBean;
	}

	public Population getBaseComponentPopulation() {
		return baseComponent;
	}
}
