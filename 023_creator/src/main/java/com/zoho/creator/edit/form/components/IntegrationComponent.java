/*
 * Sets up an integration field as a lookup onto a hidden form built from the field's data source,
 * and records which service and module the field draws on. The constructor builds that hidden form
 * and a related-form component bean (type 12), then gets a RelatedComponentPopulation for it, so
 * it must run before any other call. Most lifecycle steps are forwarded to that related
 * population, some only for new fields. On creation, process adds a Form_Integration_Field row,
 * and postProcess copies the generated component id back. On update, process pushes the edited
 * names and width into the related bean and may rebuild the integration schedule.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IntegrationComponent implements RelatedComponentPopulation{
	/**
	 * Holds the user's settings; the constructor fills in its related bean and its reference form
	 * bean.
	 */
	private IntegrationComponentBean integComponentBean;
	/**
	 * Population for the related bean; every step except initialize, postProcess's return value
	 * and the external link column goes through it.
	 */
	private RelatedComponentPopulation relCompPop;
	
	public IntegrationComponent(IntegrationComponentBean integComponentBean) throws Exception{
		this.integComponentBean = integComponentBean;
		// The hidden form must exist first, because the related bean takes its link name and form
		// id.
		FormBean refFormBean = HiddenApplication.createIntegrationForm(integComponentBean);
		addIntegrationRelCompBean(this.integComponentBean, refFormBean);
		if(!this.integComponentBean.isFromDS()) {
			// Fields that come from a data source keep their label unchanged; others get the label
			// corrected against the owning form.
			this.integComponentBean.getRelCompBean().setLabelName(PopulationUtil.getCorrectedLabelName(integComponentBean, integComponentBean.getFormBean()));
		}
		// The cast fails with ClassCastException if the controller returns a population that is
		// not a RelatedComponentPopulation.
		Population relCompPop = PopulationController.getPopulationObject(integComponentBean.getRelCompBean());
		this.relCompPop = (RelatedComponentPopulation) relCompPop;
	}

	@Override
	public void initialize() {
		// Type 37 is set on both create and update; creation time, width 200 and column name are
		// set only for a new field.
		integComponentBean.setComponentType(37);
		if(!integComponentBean.getIsUpdate())
		{
			integComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			integComponentBean.setWidth(200);
			integComponentBean.setColumnName(PopulationUtil.replaceSpace(integComponentBean.getLabelName()));
		}
	}
	public DataObject preProcess(DataObject dataObject) throws Exception{
		if(!integComponentBean.getIsUpdate()){
			relCompPop.preProcess(dataObject);
		}
		return dataObject;
	}
	public DataObject process(DataObject preProcessedDO) throws Exception{
		Row formComponentRow = null;
		
		// Runs on both paths so the related bean's display fields hold the current label names
		// before the related population processes it.
		populateProperDisplayFieldLabelNames();
		if(!integComponentBean.getIsUpdate()) {
			ZCDataSource datasource = integComponentBean.getDataSource();
			preProcessedDO = relCompPop.process(preProcessedDO);
			if(integComponentBean.getFormComponentId() == null) {
				// the last related form component row (type 12) is the one just added
				Iterator<Row> formComprows = preProcessedDO.getRows("Form_Component",CDACriteria.get(Column.getColumn("Form_Component", "COMPONENT_TYPE"),Integer.valueOf(12), 0));
				while(formComprows.hasNext())
				{
					formComponentRow = formComprows.next();
				}	
			}
			else {
				formComponentRow = preProcessedDO.getRow("Form_Component",CDACriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"),integComponentBean.getFormComponentId(), 0));
			}
			// The integration row shares FORM_COMPONENT_ID with the related component row and
			// stores the data source's service display name and module id.
			Row integComponentRow = new Row("Form_Integration_Field");
			integComponentRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			integComponentRow.set("SERVICE_NAME", datasource.getServiceVersion().getDisplayName());
			integComponentRow.set("SERVICE_MODULE_ID",datasource.getModuleId());
			preProcessedDO.addRow(integComponentRow);
		}
		else {
			/*
			 * Repopulates the integration schedule when the display options changed
			 */
			validateDisplayOptionChangesForSchedule();
			
			// On update, the related bean is given the existing component id and the edited
			// display name, label and width, so the forwarded process works on that component with
			// the new values.
			RelatedFormComponentBean relCompBean = integComponentBean.getRelCompBean();
			relCompBean.setFormComponentId(integComponentBean.getFormComponentId());
			relCompBean.setDisplayName(integComponentBean.getDisplayName());
			relCompBean.setLabelName(integComponentBean.getLabelName());
			relCompBean.setWidth(integComponentBean.getWidth());
			preProcessedDO = relCompPop.process(preProcessedDO);
			// Builds a key row holding only the id, then uses it to fetch the matching row held in
			// the data object.
			formComponentRow=PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",integComponentBean.getFormComponentId());
			formComponentRow=preProcessedDO.getRow("Form_Component",formComponentRow);
			preProcessedDO.getRow("Form_Integration_Field",formComponentRow);
		}
		return preProcessedDO;
	}
	
	/**
	 * Always returns null, so this component adds no column of its own. On create, the id the
	 * related population assigned is copied back for later steps such as the schedule check.
	 */
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception{
		if(!integComponentBean.getIsUpdate()) {
			relCompPop.postProcess(proccessedDO);
			integComponentBean.setFormComponentId(integComponentBean.getRelCompBean().getFormComponentId());
		}
		return null;
	}
	
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		if(!integComponentBean.getIsUpdate()){
			DataObject returnDO = relCompPop.postSubmitProcess(dataObject);
			// A new field is added to the form's automatic views only after the related
			// post-submit step has run.
			PopulationUtil.addFieldToAutoViews(relCompPop.getFormComponentBean());
			return returnDO;
		}
		return dataObject;
	}
	
	public DataObject createReferenceForm(DataObject dataObject) throws Exception{
		return relCompPop.createReferenceForm(dataObject);
	}
	
	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject preProcessedDO) throws Exception {
		return relCompPop.constructGeneratedTableDefinition(preProcessedDO);
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		return relCompPop.constructRelTableDefinition(postProcessedDO);
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}
	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return relCompPop.processRelatedComponentOptions(dataObject);
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return integComponentBean;
	}
	public RelatedComponentPopulation getRelatedComponentPopulation(){
		return relCompPop;
	}
	
	/**
	 * Copies the shared field settings, then fixes the lookup shape: component type 12, select
	 * type 4, display type 95 and width 200. The reference field is the hidden form's field that
	 * identifies data source records. It also requires formBean to be a DelugeFormBean, or the
	 * cast on the last line throws.
	 */
	private void addIntegrationRelCompBean(IntegrationComponentBean integCompBean, FormBean formBean) throws Exception {

		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(integCompBean.getDisplayName(),
				integCompBean.getLabelName());
		relCompBean.setLabelName(integCompBean.getLabelName());
		relCompBean.setExLabelName(integCompBean.getExLabelName());
		relCompBean.setFormBean(integCompBean.getFormBean());
		relCompBean.setIsMandatory(integCompBean.getIsMandatory());
		relCompBean.setShowto(integCompBean.getShowto());
		relCompBean.setNewFieldPosition(integCompBean.getNewFieldPosition());
		relCompBean.setSubformLinkName(integCompBean.getSubformLinkName());
		relCompBean.setSubformFieldName(integCompBean.getSubformFieldName());
		relCompBean.setSequenceNumber(integCompBean.getSequenceNumber());
		relCompBean.setDescription(integCompBean.getDescription());
		relCompBean.setDescriptionType(integCompBean.getDescriptionType());
		relCompBean.setDisplayFormatTree(integCompBean.getDisplayFormatTree());
		relCompBean.setDisplayFields(integCompBean.getDisplayFields());
		relCompBean.setDisplayFormat(integCompBean.getDisplayFormat());
		relCompBean.setSeperators(integCompBean.getSeperators());
		relCompBean.setSeperator(integCompBean.getSeperator());
		relCompBean.setIsUpdate(integCompBean.getIsUpdate());
		relCompBean.setReferenceForm(formBean.getFormLinkName());
		relCompBean.setReferenceFormBean(formBean);
		relCompBean.setComponentType(12);
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);
		relCompBean.setWidth(200);
		relCompBean.setFieldSize(integCompBean.getFieldSize());
		ZCDataSource datasource = integCompBean.getDataSource();
		ZCForm refForm = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		relCompBean.setReferenceField(ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm));
		relCompBean.setIsExternalLookup(true);
		relCompBean.setIsIntegrationField(true);
		PopulationUtil.setTrackingFields(relCompBean);
		integCompBean.setRelCompBean(relCompBean);
		integCompBean.setRefNView((DelugeFormBean) formBean);
	}
	
	/**
	 * Compares stored and requested display options position by position. For example, old [A, B]
	 * against new [A, C] needs a sync, and so does [B, A], because order counts. Lists of
	 * different lengths always need a sync.
	 */
	private void validateDisplayOptionChangesForSchedule() throws DataAccessException, Exception {
		List<String> oldDisplayOptions = getOldDisplayOptions();
		String[] newDisplayOptions = integComponentBean.getDisplayOptions();
		
		boolean isSyncRequired = oldDisplayOptions.size() != newDisplayOptions.length ? true : false;
		if(!isSyncRequired) {
			for(int i = 0 ; i < oldDisplayOptions.size() ; i++) {
				if(!oldDisplayOptions.get(i).equals(newDisplayOptions[i])) {
					isSyncRequired = true;
					break;
				}
			}
		}
		
		if(isSyncRequired) {
			PopulationUtil.populateIntegSchedule(integComponentBean.getFormComponentId(), integComponentBean.getFormBean().getFormID(), null);
		}
		
	}
	
	/**
	 * Reads the saved field from metadata by its component id and collects the label names of its
	 * combined lookup fields in iterator order.
	 */
	private List<String> getOldDisplayOptions() throws MissingMetaObjectException, DataAccessException{
		List<String> oldDisplayOptions = new ArrayList<String>();
		ZCFormField integField = MetaManagerBeanImpl.getInstance().getFormField(integComponentBean.getFormComponentId());
		Iterator<ZCFormField> oldLookedUpFields = integField.getCombinedLookupFormFields();
		while(oldLookedUpFields.hasNext()) {
			oldDisplayOptions.add(oldLookedUpFields.next().getLabelName());
		}
		return oldDisplayOptions;
	}
	
	/**
	 * Treats each display option as a data source field link name. It follows that name to the
	 * field's module field id, then to the label of the hidden-form field mapped to it. The labels
	 * are joined with ZC_SEP and stored as the related bean's display fields.
	 */
	private void populateProperDisplayFieldLabelNames() throws Exception {
		String[] displayOptions = integComponentBean.getDisplayOptions();
		FormBean refFormBean = integComponentBean.getReferenceFormBean();
		ZCDataSource dataSource = integComponentBean.getDataSource();
		Map<Long, String> fieldIdVsLabelName = ZohoCreatorUtil.getDataSourceMappedFieldLableNameForForm(refFormBean.getFormID(), dataSource);
		
		List<String> actualDisplayOptionsFieldNames = new ArrayList<String>();
		for(String dataSourceFieldLinkName : displayOptions) {
			ZCDataSourceField dataSourceField = dataSource.getFieldForLinkName(dataSourceFieldLinkName);
			// An id with no mapped field gives a null label, which StringBuffer appends as the
			// text "null".
			String labelName = fieldIdVsLabelName.get(dataSourceField.getModuleFieldId());
			actualDisplayOptionsFieldNames.add(labelName);
		}
		
		StringBuffer sb=new StringBuffer();
		actualDisplayOptionsFieldNames.forEach((labelName) -> {
			sb.append(labelName).append("ZC_SEP");
		});
		// Cuts off the trailing separator. For example, labels Name and Email build
		// "NameZC_SEPEmailZC_SEP", which becomes "NameZC_SEPEmail".
		sb.delete(sb.lastIndexOf("ZC_SEP"),sb.length());
		sb.toString();
		
		((RelatedFormComponentBean)relCompPop.getFormComponentBean()).setDisplayFields(sb.toString());
	}
}
