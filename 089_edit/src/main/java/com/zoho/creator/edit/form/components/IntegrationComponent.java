/*
 * Creates an integration field on a form by pairing it with a hidden lookup. The constructor
 * creates a hidden integration form and copies the integration bean into a related-form component
 * bean that points at that form. PopulationController then supplies a RelatedComponentPopulation
 * for that bean. The lifecycle methods mostly delegate to it: on create this class also adds a
 * Form_Integration_Field row and copies the new component ID back, while on update it pushes
 * edited properties into the related bean and refreshes the integration schedule when display
 * options change.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class IntegrationComponent implements RelatedComponentPopulation
{
	/**
	 * The integration field's own bean; it also carries the related bean built in
	 * addIntegrationRelCompBean, and its IsUpdate flag chooses the create or update path in each
	 * lifecycle method.
	 */
	private IntegrationComponentBean integComponentBean;
	/**
	 * Population for the related lookup bean, assigned only in the constructor, so every
	 * delegating method depends on construction having finished.
	 */
	private RelatedComponentPopulation relCompPop;
	private static final Logger LOGGER  = Logger.getLogger(IntegrationComponent.class.getName());
	public IntegrationComponent(IntegrationComponentBean integComponentBean) throws Exception
	{
		this.integComponentBean=integComponentBean;
		// The hidden form must exist first, because the related bean takes its link name as the
		// reference form and its form ID to find the reference field.
		FormBean refFormBean = HiddenApplication.createIntegrationForm(this.integComponentBean);
		addIntegrationRelCompBean(refFormBean);
		// Only beans not coming from a data source get the related bean's label corrected against
		// the parent form.
		if(!this.integComponentBean.isFromDS()) {
			this.integComponentBean.getRelCompBean().setLabelName(PopulationUtil.getCorrectedLabelName(this.integComponentBean, this.integComponentBean.getFormBean()));
		}
		// The cast requires the chosen Population to be a RelatedComponentPopulation, otherwise
		// construction fails with a ClassCastException.
		Population relCompPop=PopulationController.getPopulationObject(this.integComponentBean.getRelCompBean());
		this.relCompPop=(RelatedComponentPopulation)relCompPop;
	}
	
	public void initialize()
	{
		// Creation time, width and column name are set only for new fields, so an update keeps the
		// stored values.
		integComponentBean.setComponentType(37);
		if(!integComponentBean.getIsUpdate()){
			integComponentBean.setCreationTime(new java.sql.Timestamp(System.currentTimeMillis()));
			integComponentBean.setWidth(200);
			String columnName=PopulationUtil.replaceSpace(integComponentBean.getLabelName());
			integComponentBean.setColumnName(columnName);
		}
	}
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		// On update the delegate is skipped and the data object is returned as received.
		if(!integComponentBean.getIsUpdate()) {
			relCompPop.preProcess(dataObject);
		}
		return dataObject;

	}
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow = null;
		// Runs before both paths, so the related bean's display fields and format tree already
		// hold reference-form label names when the delegate processes them; a flag makes later
		// calls return at once.
		populateProperDisplayFieldLabelNames();
		if( !integComponentBean.getIsUpdate() )
		{
			ZCDataSource datasource = integComponentBean.getDataSource();
			preProcessedDO = relCompPop.process(preProcessedDO);
			if(integComponentBean.getFormComponentId()==null)
			{
				// With no known component ID, the loop keeps the last Form_Component row of type
				// 12 in the data object, taken to be the lookup row the delegate just added.
				Iterator<Row> formComprows = preProcessedDO.getRows("Form_Component",ZCCriteria.get(Column.getColumn("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(12),0));
			    while(formComprows.hasNext())
			    {
			    	formComponentRow=(Row)formComprows.next();
			    }
			}
			else 
			{
				formComponentRow = preProcessedDO.getRow("Form_Component",ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"),integComponentBean.getFormComponentId(),0 ) );
			}
			// Links the integration record to the lookup component and stores the connector's
			// display name and the data source's module ID.
			Row integComponentRow = new Row("Form_Integration_Field");
			integComponentRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
			integComponentRow.set("SERVICE_NAME",datasource.getConnector().getDisplayName());
			integComponentRow.set("SERVICE_MODULE_ID", datasource.getModuleId());
			preProcessedDO.addRow(integComponentRow);
		}
		else
		{
			// Runs before the delegate processes the update, comparing stored lookup fields
			// against the new display options.
			validateDisplayOptionChangesForSchedule();
			// Copies the editable properties onto the related bean so the delegate updates the
			// lookup component with them.
			RelatedFormComponentBean relCompBean = integComponentBean.getRelCompBean();
			relCompBean.setFormComponentId(integComponentBean.getFormComponentId());
			relCompBean.setDisplayName(integComponentBean.getDisplayName());
			relCompBean.setLabelName(integComponentBean.getLabelName());
			relCompBean.setWidth(integComponentBean.getWidth());
			preProcessedDO = relCompPop.process(preProcessedDO);
			formComponentRow=PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", integComponentBean.getFormComponentId());
			formComponentRow=preProcessedDO.getRow("Form_Component",formComponentRow);
			preProcessedDO.getRow("Form_Integration_Field",formComponentRow);
		}
		return preProcessedDO;
	}
	
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception
	{
		// For new fields the delegate assigns the component ID here, so it is copied back to the
		// integration bean; the method returns null on both paths.
		if(!integComponentBean.getIsUpdate()) {
			relCompPop.postProcess(proccessedDO);
			integComponentBean.setFormComponentId(integComponentBean.getRelCompBean().getFormComponentId());
		}
		
		return null;
	}
	
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		// On create, the field is added to auto views after the delegate's post-submit work; on
		// update the data object is returned unchanged.
		if(!integComponentBean.getIsUpdate()) {
			DataObject returnDO = relCompPop.postSubmitProcess(dataObject);
			/* Adding this field to all auto views */
			PopulationUtil.addFieldToAutoViews(relCompPop.getFormComponentBean());
			return returnDO;
		}
		return dataObject;
	}
	
	/**
	 * Table construction and related-option handling are passed straight to the lookup's
	 * population.
	 */
	public DataObject createReferenceForm(DataObject dataObject) throws Exception
	{
		return relCompPop.createReferenceForm(dataObject);
	}
	
	public TableDefinition constructGeneratedTableDefinition(DataObject preProcessedDO) throws Exception
	{
		return relCompPop.constructGeneratedTableDefinition(preProcessedDO);
	}
	
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception
	{
		return relCompPop.constructRelTableDefinition(postProcessedDO);
	}

	public DataObject processRelatedComponentOptions(DataObject dataObject)throws Exception
	{
		return relCompPop.processRelatedComponentOptions(dataObject);
	}
	
	public FormComponentBean getFormComponentBean()
	{
		return integComponentBean;
	}
	
	public RelatedComponentPopulation getRelatedComponentPopulation() {
		return relCompPop;
	}
	
	/**
	 * No external link column is defined for integration fields; always returns null.
	 */
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException
	{
		return null;
	}
	
	/**
	 * Comparison is by position, so a reorder counts as a change: old [Name, Email] against new
	 * [Email, Name] differs at index 0 and triggers populateIntegSchedule, while identical lists
	 * skip it.
	 */
	private void validateDisplayOptionChangesForSchedule() throws DataAccessException , Exception
	{

		List<String> oldDisplayOptions = getOldDisplayOptions();
		String[] newDisplayOptions = integComponentBean.getDisplayOptions();
		
		boolean isSyncRequired = oldDisplayOptions.size() != newDisplayOptions.length;
		
		if(!isSyncRequired)
		{
			for(int i=0; i<oldDisplayOptions.size(); i++)
			{
				if(!oldDisplayOptions.get(i).equals(newDisplayOptions[i]))
				{
					isSyncRequired=true;
					break;
				}
			}
		}
		
		if(isSyncRequired)
		{
			PopulationUtil.populateIntegSchedule(integComponentBean.getFormComponentId(), integComponentBean.getFormBean().getFormID(), null);
		}
		
	}

	/**
	 * Loads the stored field by component ID and collects the label names of its combined lookup
	 * form fields in iteration order.
	 */
	private List<String> getOldDisplayOptions() throws MissingMetaObjectException, DataAccessException {
		List<String> oldDisplayOptions = new ArrayList<String>();
		ZCFormField integField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(integComponentBean.getFormComponentId());
		
		Iterator<ZCFormField> oldLookedUpFields = integField.getCombinedLookupFormFields();
		while(oldLookedUpFields.hasNext())
		{
			oldDisplayOptions.add(oldLookedUpFields.next().getLabelName());
		}
		return oldDisplayOptions;
	}

	private void populateProperDisplayFieldLabelNames() throws Exception {

		ZCDataSource datasource = integComponentBean.getDataSource();
		ZCConnector connector = datasource.getConnector();
		
		// The flag is set only at the end, so a run that throws part way is retried on the next
		// call.
		if(integComponentBean.isDisplayFieldHandlingProcessed())
		{
			LOGGER.log(Level.INFO, "Already display field value formatting processed for this field. Field link name : {0}", integComponentBean.getLabelName());
			return;
		}
		
		// Old definitions name fields by connector resource field link name: each is resolved
		// through the connector resource to an API link name, then to the data source field, whose
		// link name replaces it.
		if(integComponentBean.isOldDefinitionProcessing())
		{
			CommonTree displayFormatTree = integComponentBean.getDisplayFormatTree();
			
			if(displayFormatTree != null)
			{
				Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator();
				while(iter.hasNext())
				{
					CommonTree nextNode = iter.next();
					// Child nodes of type 765 keep their text; every other child is rewritten in
					// place.
					if(nextNode.getType() != 765)
					{
						String fieldLinkName = nextNode.getText();
						ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceField(fieldLinkName);
						ZCDataSourceField datasourceField = datasource.getFieldForApiLinkName(fieldInfo.getApiLinkName());
						nextNode.token.setText(datasourceField.getLinkName());
					}
				}
			}
			else
			{
				String fieldLinkName = integComponentBean.getDisplayFields();
				ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceField(fieldLinkName);
				ZCDataSourceField datasourceField = datasource.getFieldForApiLinkName(fieldInfo.getApiLinkName());
				((RelatedFormComponentBean)relCompPop.getFormComponentBean()).setDisplayFields(datasourceField.getLinkName());
			}
		}
		else
		{
			// New definitions are mapped to the reference form's label names through each data
			// source field's module field ID.
			FormBean refFormBean = integComponentBean.getReferenceFormBean();
			Map<Long,String> fieldIdVsLabelName = ZohoCreatorUtil.getDataSourceMappedFieldLableNameForForm(refFormBean.getFormID(), datasource);
			
			CommonTree displayFormatTree = integComponentBean.getDisplayFormatTree();
			
			if(displayFormatTree != null)
			{
				Iterator<CommonTree> iter = displayFormatTree.getChildren().iterator();
				while(iter.hasNext())
				{
					CommonTree nextNode = iter.next();
					if(nextNode.getType() != 765)
					{
						String datasourceFieldIdentifier = nextNode.getText() ;
						// The identifier is looked up by API link name or by link name depending
						// on the bean's flag; if neither finds a field it is treated as a
						// connector resource field name.
						ZCDataSourceField datasourceField = integComponentBean.isApiLinkNameBasedHandling() ? datasource.getFieldForApiLinkName(datasourceFieldIdentifier) : datasource.getFieldForLinkName(datasourceFieldIdentifier);
						if(datasourceField == null)
						{
							ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceField(datasourceFieldIdentifier);
							datasourceField = datasource.getFieldForApiLinkName(fieldInfo.getApiLinkName());
						}
						nextNode.token.setText(fieldIdVsLabelName.get(datasourceField.getModuleFieldId()));
					}
				}
			}
			else
			{
				// Each display option is resolved by link name, with the same fallback through the
				// connector resource.
				String[] displayOptions = integComponentBean.getDisplayOptions();
				List<String> actualDisplayOptionsFieldNames = new ArrayList<>();
				for(String dataSourceFieldLinkName : displayOptions) 
				{
					ZCDataSourceField dataSourceField = datasource.getFieldForLinkName(dataSourceFieldLinkName);
					if(dataSourceField == null)
					{
						ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule()).getResourceField(dataSourceFieldLinkName);
						dataSourceField = datasource.getFieldForApiLinkName(fieldInfo.getApiLinkName());
					}
					String labelName = fieldIdVsLabelName.get(dataSourceField.getModuleFieldId());
					actualDisplayOptionsFieldNames.add(labelName);
				}
				// Labels are joined with ZC_SEP and the trailing separator removed, e.g. [Name,
				// Email] becomes "NameZC_SEPEmail"; with no display options lastIndexOf returns -1
				// and delete throws StringIndexOutOfBoundsException.
				StringBuffer sb = new StringBuffer();
				actualDisplayOptionsFieldNames.forEach((labelName)-> sb.append(labelName).append("ZC_SEP"));
				String actualViewName = sb.delete(sb.lastIndexOf("ZC_SEP"), sb.length()).toString();
				
				((RelatedFormComponentBean)relCompPop.getFormComponentBean()).setDisplayFields(actualViewName);
			}
		}
		// Marks the bean so repeated process calls do not rewrite names that are already labels.
		integComponentBean.setDisplayFieldHandlingProcessed(true);
	
	}
	
	/**
	 * Builds the lookup bean that stands in for the integration field, copying its label,
	 * placement, subform, description and display settings and pointing it at the hidden form.
	 */
	private void addIntegrationRelCompBean(FormBean formBean) throws Exception 
	{
		RelatedFormComponentBean relCompBean=new RelatedFormComponentBean(integComponentBean.getDisplayName(), integComponentBean.getLabelName());
		relCompBean.setLabelName(integComponentBean.getLabelName());
		relCompBean.setExLabelName(integComponentBean.getExLabelName());
		relCompBean.setFormBean(integComponentBean.getFormBean());
		relCompBean.setIsMandatory(integComponentBean.getIsMandatory());
		relCompBean.setShowto(integComponentBean.getShowto());
		relCompBean.setNewFieldPosition(integComponentBean.getNewFieldPosition());
		relCompBean.setSubformLinkName(integComponentBean.getSubformLinkName());
		relCompBean.setSubformFieldName(integComponentBean.getSubformFieldName());
		relCompBean.setSequenceNumber(integComponentBean.getSequenceNumber());
		relCompBean.setDescription(integComponentBean.getDescription());
		relCompBean.setDescriptionType(integComponentBean.getDescriptionType());
		relCompBean.setDisplayFormatTree(integComponentBean.getDisplayFormatTree());
		relCompBean.setDisplayFields(integComponentBean.getDisplayFields());
		relCompBean.setDisplayFormat(integComponentBean.getDisplayFormat());
		relCompBean.setSeperators(integComponentBean.getSeperators());
		relCompBean.setSeperator(integComponentBean.getSeperator());
		relCompBean.setIsUpdate(integComponentBean.getIsUpdate());
		relCompBean.setReferenceForm(formBean.getFormLinkName());
		relCompBean.setReferenceFormBean(formBean);
		// Type, select type, display type and width are fixed here whatever the integration bean
		// holds, though update processing later copies the integration width across.
		relCompBean.setComponentType(12);
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);
		relCompBean.setWidth(200);
		relCompBean.setFieldSize(integComponentBean.getFieldSize());
		ZCDataSource datasource = integComponentBean.getDataSource();
		
		// The reference field is the hidden form's field that ModuleUtil names as the data source
		// identifier.
		ZCForm refForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		relCompBean.setReferenceField(ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,refForm));
		relCompBean.setIsExternalLookup(true);
		relCompBean.setIsIntegrationField(true);
		
		/* Updating tracking fields */
		PopulationUtil.setTrackingFields(relCompBean);
		integComponentBean.setRelCompBean(relCompBean);
		// The cast requires the hidden form bean to be a DelugeFormBean.
		integComponentBean.setRefNView(((DelugeFormBean)formBean));
	}
}
