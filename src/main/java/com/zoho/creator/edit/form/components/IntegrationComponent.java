/*
 * Adds an integration field to a form by building a related-form lookup over a hidden form and
 * handing most of the work to that lookup's population. The constructor creates the hidden form,
 * builds a RelatedFormComponentBean that points at it, and asks PopulationController for that
 * bean's population. The lifecycle methods forward to this population. For a new field, process
 * also adds a Form_Integration_Field row linked to the lookup's Form_Component row. For an update,
 * it copies the edited properties onto the related bean and repopulates the integration schedule
 * when the display options change.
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
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.util.BasicServiceConfig;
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
import org.json.JSONObject;

public class IntegrationComponent implements RelatedComponentPopulation {

	private IntegrationComponentBean integComponentBean;
	/**
	 * The lookup population resolved in the constructor. Every delegating method below relies on
	 * it being set there.
	 */
	private RelatedComponentPopulation relCompPop;
	
	private static final Logger LOGGER =Logger.getLogger(IntegrationComponent.class.getName());

	public IntegrationComponent( IntegrationComponentBean integComponentBean )throws Exception
	{
		this.integComponentBean = integComponentBean;
		// Order matters: the hidden form has to exist before the related bean can take its link
		// name and form ID, and the bean must be stored before PopulationController is asked for
		// its population.
		FormBean refFormBean = HiddenApplication.createIntegrationForm(this.integComponentBean);
		addIntegrationRelCompBean(refFormBean);
		// The label is corrected only for beans that do not come from a datasource.
		if(!this.integComponentBean.isFromDS()) {
		this.integComponentBean.getRelCompBean().setLabelName(PopulationUtil.getCorrectedLabelName(this.integComponentBean,this.integComponentBean.getFormBean()));
		}
		Population relCompPop = PopulationController.getPopulationObject(this.integComponentBean.getRelCompBean());
		// The cast throws ClassCastException if the controller returns a population that does not
		// implement RelatedComponentPopulation.
		this.relCompPop = (RelatedComponentPopulation)relCompPop;
		
	}

	@Override
	public void initialize()
	{
		// Component type 37 is set on the integration bean itself, while addIntegrationRelCompBean
		// gives the related bean type 12.
		integComponentBean.setComponentType(37); 
		// On update, the stored creation time, width and column name are kept. For a new field,
		// the column name is derived from the label through replaceSpace.
		if(!integComponentBean.getIsUpdate())
		{
			integComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			integComponentBean.setWidth(200);	
			integComponentBean.setColumnName(PopulationUtil.replaceSpace(integComponentBean.getLabelName()));
		}
	
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject)throws Exception 
	{
		// On update the delegate's preProcess is skipped, so the data object comes back unchanged.
		if(!integComponentBean.getIsUpdate())
		{
			relCompPop.preProcess(dataObject);
		}
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception 
	{
		Row formComponentRow=null;
		// Runs before either branch, so the related bean's display fields are already rewritten
		// when the delegate writes them. The processed flag makes repeat calls return at once.
		populateProperDisplayFieldLabelNames();
		if(!integComponentBean.getIsUpdate())
		{
			ZCDataSource datasource = integComponentBean.getDataSource();
			preProcessedDO = relCompPop.process(preProcessedDO);
			// With no component ID yet, every Form_Component row with COMPONENT_TYPE 12 is
			// scanned, and the last row the iterator returns is kept.
			if(integComponentBean.getFormComponentId() == null) {
				Iterator<Row> formComprows = preProcessedDO.getRows("Form_Component", ZCCriteria.get(Column.getColumn("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(12),0));
				while(formComprows.hasNext()) {
					formComponentRow = formComprows.next();
				}
			}
			else{
				formComponentRow = preProcessedDO.getRow("Form_Component", ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), integComponentBean.getFormComponentId(),0));	
			}
			// The integration row is linked to the lookup component through FORM_COMPONENT_ID and
			// records the connector's display name and the datasource module ID.
			Row integComponentRow = new Row("Form_Integration_Field");
			integComponentRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));	
			integComponentRow.set("SERVICE_NAME", datasource.getConnector().getDisplayName());
			integComponentRow.set("SERVICE_MODULE_ID",datasource.getModuleId());
			preProcessedDO.addRow(integComponentRow);
		}
		else
		{	
			// Runs before the delegate processes the update, so the stored lookup fields can still
			// be compared with the new display options.
			validateDisplayOptionChangesForSchedule();
			RelatedFormComponentBean relCompBean = integComponentBean.getRelCompBean();
			// Copies the edited properties onto the related bean so that the delegate's process
			// updates the lookup component with the current values.
			relCompBean.setFormComponentId(integComponentBean.getFormComponentId());
			relCompBean.setDisplayName(integComponentBean.getDisplayName());
			relCompBean.setLabelName(integComponentBean.getLabelName());
			relCompBean.setWidth(integComponentBean.getWidth());
			preProcessedDO =relCompPop.process(preProcessedDO);	
			// Builds a template row that holds only FORM_COMPONENT_ID and uses it as the match
			// criteria for the row in the data object.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", integComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			preProcessedDO.getRow("Form_Integration_Field", formComponentRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception 
	{
		if(!integComponentBean.getIsUpdate())
		{
			// The delegate assigns the component ID during postProcess. Copying it back lets later
			// calls, such as the update path and the schedule check, look the field up. Returns
			// null, so no column definition comes from this component.
			relCompPop.postProcess(proccessedDO);
			integComponentBean.setFormComponentId(integComponentBean.getRelCompBean().getFormComponentId());
		}
		return null;
	}
	
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception
	{
		if(!integComponentBean.getIsUpdate())
		{
			DataObject returnDO = relCompPop.postSubmitProcess(dataObject);
			// Called only after the delegate's post-submit step, and adds the lookup bean, not the
			// integration bean, to the automatic views.
			PopulationUtil.addFieldToAutoViews(relCompPop.getFormComponentBean());
			return returnDO;
		}
		return dataObject;
	}

	/**
	 * Reference form creation, both table definitions and related options come entirely from the
	 * lookup population.
	 */
	@Override
	public DataObject createReferenceForm(DataObject dataObject) throws Exception 
	{
		return relCompPop.createReferenceForm(dataObject);
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject preProcessedDO) throws Exception 
	{
		return relCompPop.constructGeneratedTableDefinition(preProcessedDO);
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception
	{
		return relCompPop.constructRelTableDefinition(postProcessedDO);
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject)throws Exception 
	{
		return relCompPop.processRelatedComponentOptions(dataObject);
	}

	@Override
	public FormComponentBean getFormComponentBean()throws Exception
	{
		// Returns the integration bean. The related bean is reached through
		// getRelatedComponentPopulation.
		return integComponentBean;
	}
	
	public RelatedComponentPopulation getRelatedComponentPopulation() 
	{
		return relCompPop;
	}
	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException
	{
		return null;
	}
	
	/* if the display options changed, the integration schedule is populated again */
	private void validateDisplayOptionChangesForSchedule() throws DataAccessException, Exception {
		
		// Options are compared by position. For example, old [Name, Email] against new [Name,
		// Phone] differs at index 1 and triggers a repopulation. The same names in another order
		// or a different count trigger it too.
		List<String> oldDisplayOptions = getOldDisplayOptions();
		String[] newDisplayOptions = integComponentBean.getDisplayOptions();
		
		boolean isSyncRequired = oldDisplayOptions.size() != newDisplayOptions.length;
		
		if(!isSyncRequired) {
			for(int index =0; index < oldDisplayOptions.size(); index++) {
				if(!oldDisplayOptions.get(index).equals(newDisplayOptions[index])) {
					isSyncRequired = true;
					break;
				}
			}
		}
		
		if(isSyncRequired) {
			PopulationUtil.populateIntegSchedule(integComponentBean.getFormComponentId(), integComponentBean.getFormBean().getFormID(), null);
		}
		
	}

	private List<String> getOldDisplayOptions() throws MissingMetaObjectException, DataAccessException {
		List<String> oldDisplayOptions = new ArrayList<>();
		// Reads the stored field from the metadata manager by component ID and collects the labels
		// of its combined lookup fields in iterator order, which is the order the positional
		// comparison depends on.
		ZCFormField integField = MetaManagerBeanImpl.getInstance().getFormField(integComponentBean.getFormComponentId());
		Iterator<ZCFormField> oldLookedUpFields = integField.getCombinedLookupFormFields();
		ZCFormField formField ;
		while(oldLookedUpFields.hasNext()) {
			formField = oldLookedUpFields.next();
			oldDisplayOptions.add(formField.getLabelName());
		}
		return oldDisplayOptions;
	}
	
	/**
	 * Initially, the display fields contain datasource field identifiers.
	 * For old definitions they are replaced with the datasource field link names,
	 * otherwise with the label names of the mapped fields in the reference form.
	 * 
	 * @throws Exception
	 */
	private void populateProperDisplayFieldLabelNames() throws Exception {
		
		
		ZCDataSource datasource = integComponentBean.getDataSource();
		
		// The flag is set only at the end, so an exception midway leaves it false and the next
		// call redoes the whole rewrite.
		if(integComponentBean.isDisplayFieldHandlingProcessed()) {
			LOGGER.log(Level.INFO, "Already display field value formatting processed for this field. Field link name : {0}", integComponentBean.getLabelName());
			return;
		}
		// Old definitions map each link name to an API link name through BasicServiceConfig for
		// the service, then to the datasource field, and write that field's link name.
		if(integComponentBean.isOldDefinitionProcessing()) {
			
			CommonTree displayFormatTree =integComponentBean.getDisplayFormatTree();
			String fieldLinkName = null;
			if(displayFormatTree!=null) {
				@SuppressWarnings("unchecked")
				Iterator<CommonTree> iter = (Iterator<CommonTree>) displayFormatTree.getChildren().iterator();
				while(iter.hasNext()) {
					CommonTree nextNode = iter.next();
					// Children whose type is 753 are left unchanged. Every other child's token
					// text is replaced in place in the tree taken from the integration bean.
					if(nextNode.getType() != 753) {
						fieldLinkName = nextNode.getText();
						JSONObject fieldMeta = BasicServiceConfig.getFieldMetaForLinkName(integComponentBean.getServiceDisplayName(), datasource.getApiLinkName(), fieldLinkName) ;
						String fieldApiLinkName = fieldMeta.getString("apiLinkName");
						ZCDataSourceField datasourceField = datasource.getFieldForApiLinkName(fieldApiLinkName);
						nextNode.token.setText(datasourceField.getLinkName());
					}
				}	
			}
			else
			{
				// With no format tree, the whole display-fields string is treated as one link
				// name. The result is set on the lookup bean, not on the integration bean.
				fieldLinkName = integComponentBean.getDisplayFields();
				JSONObject fieldMeta = BasicServiceConfig.getFieldMetaForLinkName(integComponentBean.getServiceDisplayName(), datasource.getApiLinkName(), fieldLinkName) ;
				String fieldApiLinkName = fieldMeta.getString("apiLinkName");
				ZCDataSourceField datasourceField = datasource.getFieldForApiLinkName(fieldApiLinkName);
				((RelatedFormComponentBean)(relCompPop.getFormComponentBean())).setDisplayFields(datasourceField.getLinkName());
			}
		}
		
		else {
			FormBean refFormBean = integComponentBean.getReferenceFormBean();
			// Maps datasource module field IDs to the labels of the mapped fields in the reference
			// form. Each identifier below is resolved to a module field ID and looked up in this
			// map.
			Map<Long, String> fieldIdVsLabelName = ZohoCreatorUtil.getDataSourceMappedFieldLableNameForForm(refFormBean.getFormID(), datasource);
			
			CommonTree displayFormatTree =integComponentBean.getDisplayFormatTree();
			String datasourceFieldIdentifier = null;
			if(displayFormatTree!=null) {
				@SuppressWarnings("unchecked")
				Iterator<CommonTree> iter = (Iterator<CommonTree>) displayFormatTree.getChildren().iterator();
				while(iter.hasNext()) {
					CommonTree nextNode = iter.next();
					if(nextNode.getType() != 753) {
						datasourceFieldIdentifier = nextNode.getText();
						// Tries the API link name or the link name depending on the bean's flag.
						// If nothing is found, it falls back to the API link name that
						// BasicServiceConfig gives for the connector's display name.
						ZCDataSourceField datasourceField =  integComponentBean.isApiLinkNameBasedHandling() ?
								datasource.getFieldForApiLinkName(datasourceFieldIdentifier):
								datasource.getFieldForLinkName(datasourceFieldIdentifier) ;
						if(datasourceField == null) {
							String fieldApiLinkName = BasicServiceConfig.getApiLinkNameForLinkName(datasource.getConnection().getConnector().getDisplayName(),
									datasource.getApiLinkName(),datasourceFieldIdentifier);
							datasourceField = datasource.getFieldForApiLinkName(fieldApiLinkName);
						}
						 nextNode.token.setText(fieldIdVsLabelName.get(datasourceField.getModuleFieldId()));
					}
				}	
			}
			else
			{
				ZCDataSourceField dataSourceField;
				String [] displayOptions = integComponentBean.getDisplayOptions();
				List<String> actualDisplayOptionsFieldNames = new ArrayList<String>();
				// Each option is looked up by link name first, then through the same API link name
				// fallback as the tree branch.
				for (String dataSourceFieldLinkName : displayOptions) 
				{
					dataSourceField = datasource.getFieldForLinkName(dataSourceFieldLinkName);
					if(dataSourceField == null) {
						String fieldApiLinkName = BasicServiceConfig.getApiLinkNameForLinkName(datasource.getConnection().getConnector().getDisplayName(),
								datasource.getApiLinkName(),dataSourceFieldLinkName);
						dataSourceField = datasource.getFieldForApiLinkName(fieldApiLinkName);
					}
					String labelName = fieldIdVsLabelName.get(dataSourceField.getModuleFieldId());
					actualDisplayOptionsFieldNames.add(labelName);
				}
				// Labels are joined with a trailing ZC_SEP after each one, then the text is cut
				// from the last ZC_SEP. For example, [First, Last] gives "FirstZC_SEPLastZC_SEP",
				// which becomes "FirstZC_SEPLast".
				StringBuffer sb = new StringBuffer();
				actualDisplayOptionsFieldNames.forEach( (String labelName) ->sb.append(labelName).append("ZC_SEP") );
				String actualDisplayOption = sb.delete(sb.lastIndexOf("ZC_SEP"), sb.length()).toString();
				((RelatedFormComponentBean)(relCompPop.getFormComponentBean())).setDisplayFields(actualDisplayOption);
			}
		}
		integComponentBean.setDisplayFieldHandlingProcessed(true);
	}
	
	private void addIntegrationRelCompBean(FormBean formBean) throws Exception 
	{
		// Copies the presentation, position, subform and display settings into a new lookup bean.
		// It then fixes its component, select and display types and a width of 200, and points it
		// at the hidden form.
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(integComponentBean.getDisplayName(), integComponentBean.getLabelName());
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
		relCompBean.setComponentType(12);
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);
		relCompBean.setWidth(200);
		relCompBean.setFieldSize(integComponentBean.getFieldSize());
		
		ZCDataSource datasource = integComponentBean.getDataSource();
		ZCForm refForm = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		// The reference field's link name comes from ModuleUtil for the datasource and the hidden
		// form's metadata, read by form ID.
		relCompBean.setReferenceField(ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm));
		relCompBean.setIsExternalLookup(true);
		relCompBean.setIsIntegrationField(true);
		// Tracking fields are set before the bean is stored on the integration bean, where the
		// constructor reads it back.
		PopulationUtil.setTrackingFields(relCompBean);
		integComponentBean.setRelCompBean(relCompBean);
		// The cast throws ClassCastException unless the hidden form bean is a DelugeFormBean.
		integComponentBean.setRefNView((DelugeFormBean)formBean);
	}

}
