/*
 * Builds a form field that looks up records from an external data source by wrapping a
 * related-form (lookup) component. The constructor creates a hidden reference form from the bean,
 * copies the bean's settings into a new RelatedFormComponentBean, and then gets a delegate
 * population for that bean from PopulationController. When a field is created, the lifecycle
 * methods hand the work to the delegate and add a Form_Integration_Field row that stores the
 * connector's display name and the module id. On update, most steps do nothing or only refresh the
 * related bean. Before process delegates, display field identifiers are rewritten into names of
 * the hidden form's fields, at most once per bean.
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
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class IntegrationComponent implements RelatedComponentPopulation{
	
	/**
	 * Holds the field's settings; the constructor and postProcess also store the related bean,
	 * reference view and form component id on it.
	 */
	private IntegrationComponentBean integComponentBean;
	/**
	 * Delegate that does the actual table and row work for the lookup part of this field.
	 */
	private RelatedComponentPopulation relCompPop;
	private static final Logger LOGGER = Logger.getLogger(IntegrationComponent.class.getName());

	public IntegrationComponent(IntegrationComponentBean integComponentBean) throws Exception {
		this.integComponentBean = integComponentBean;      
		// The hidden form built here becomes the reference form of the related bean that
		// addIntegrationRelCompBean creates.
		FormBean refFormBean = HiddenApplication.createIntegrationForm(this.integComponentBean);
		addIntegrationRelCompBean(refFormBean);
		// The label is corrected only when the field is not created from a data source; otherwise
		// the related bean keeps the label copied from this bean.
		if(!integComponentBean.isFromDS()) {
			this.integComponentBean.getRelCompBean().setLabelName(PopulationUtil.getCorrectedLabelName(this.integComponentBean,integComponentBean.getFormBean()));
		}
		
    	// The delegate must be created after addIntegrationRelCompBean, because it is chosen from
    	// the related bean stored there; the cast assumes the returned population is a
    	// RelatedComponentPopulation.
    	Population relCompPop = PopulationController.getPopulationObject(this.integComponentBean.getRelCompBean());
        this.relCompPop = (RelatedComponentPopulation) relCompPop;
	}
	
	@Override
	public void initialize() {
		// The component type is set on both create and update; creation time, width 200 and the
		// column name (the label after replaceSpace) are set only on create.
		integComponentBean.setComponentType(37);         
        if(!integComponentBean.getIsUpdate()) {
            integComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
            integComponentBean.setWidth(200);
            String colName = PopulationUtil.replaceSpace(integComponentBean.getLabelName());
			integComponentBean.setColumnName(colName);
        }
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// On update no pre-processing happens.
		if(!integComponentBean.getIsUpdate()) {
			relCompPop.preProcess(dataObject);
		}
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null; 
		// Runs before the delegate's process, so the related bean already carries form field names
		// when its rows are built.
		populateProperDisplayFieldLabelNames();
		if(!integComponentBean.getIsUpdate()){
			ZCDataSource datasource = integComponentBean.getDataSource();
			preProcessedDO = relCompPop.process(preProcessedDO);
			// Without a known id, the last Form_Component row with type 12 is taken, which is the
			// type the related bean receives in addIntegrationRelCompBean; if several such rows
			// exist, the last one returned wins.
			if(integComponentBean.getFormComponentId() == null) {
				Iterator<Row> formComprows = preProcessedDO.getRows("Form_Component",ZCCriteria.get(Column.getColumn("Form_Component", "COMPONENT_TYPE"), 12, 0));
	            while(formComprows.hasNext()){
	                formComponentRow = formComprows.next();
	            }
			}
			else {
				formComponentRow = preProcessedDO.getRow("Form_Component",ZCCriteria.get(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), integComponentBean.getFormComponentId(), 0));
			}
            // Only a newly created field gets an integration row, linked to the component row
            // through FORM_COMPONENT_ID.
            Row integComponentRow = new Row("Form_Integration_Field");
            integComponentRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            integComponentRow.set("SERVICE_NAME", datasource.getConnector().getDisplayName());
            integComponentRow.set("SERVICE_MODULE_ID", datasource.getModuleId());
            preProcessedDO.addRow(integComponentRow);
        }
		else {
			// The edited values are copied into the related bean first so that the delegate's
			// update writes them.
			RelatedFormComponentBean relCompBean = integComponentBean.getRelCompBean();
			relCompBean.setFormComponentId(integComponentBean.getFormComponentId());
			relCompBean.setDisplayName(integComponentBean.getDisplayName());
			relCompBean.setLabelName(integComponentBean.getLabelName());
			relCompBean.setWidth(integComponentBean.getWidth());	
			preProcessedDO = relCompPop.process(preProcessedDO);
			// A row keyed only by FORM_COMPONENT_ID serves as a template to find the existing row
			// in the data object.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", integComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);

            preProcessedDO.getRow("Form_Integration_Field",formComponentRow);
		}
		
        return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		if(!integComponentBean.getIsUpdate()){
			// The delegate assigns the new form component id to the related bean; copying it back
			// lets later steps find the created row through this bean.
			relCompPop.postProcess(proccessedDO);
			integComponentBean.setFormComponentId(integComponentBean.getRelCompBean().getFormComponentId());
		}
	    // This component itself contributes no column definition.
	    return null;
	}

	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		if(!integComponentBean.getIsUpdate()){
			DataObject returnDO = relCompPop.postSubmitProcess(dataObject);
			// After the delegate finishes, the new lookup field is added to the automatic views
			// using the delegate's bean, not this bean.
			PopulationUtil.addFieldToAutoViews(relCompPop.getFormComponentBean());
			return returnDO;
		}
		return dataObject;
	}

	@Override
	public DataObject createReferenceForm(DataObject dataObject) throws Exception {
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
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return relCompPop.processRelatedComponentOptions(dataObject);
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return this.integComponentBean;
	}
	
	public RelatedComponentPopulation getRelatedComponentPopulation() {
		return relCompPop;
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}
	
	
	/**
	 * Picks one of four paths, based on whether the bean uses the old definition and whether a
	 * display format tree exists, and rewrites either the tree's node texts in place or the
	 * related bean's display field settings.
	 */
	private void populateProperDisplayFieldLabelNames() throws Exception {
		ZCDataSource datasource = this.integComponentBean.getDataSource();
		ZCConnector connector = datasource.getConnector();
		// The flag is set only at the end, so repeat calls return early, while a call that throws
		// midway leaves it unset.
		if(integComponentBean.isDisplayFieldHandlingProcessed()) {
			LOGGER.log(Level.INFO, "Already display field value formatting processed for this field. Field link name : {0}",integComponentBean.getLabelName());
			return;
		}
		// In the old definition, identifiers are connector resource field names: each is resolved
		// through the connector resource to an API link name, then to the data source field, whose
		// link name replaces it.
		if(this.integComponentBean.isOldDefinitionProcessing()) {
			CommonTree displayFormatTree = this.integComponentBean.getDisplayFormatTree();
			if(displayFormatTree != null) {
				List<CommonTree> childList = displayFormatTree.getChildren();
				Iterator<CommonTree> iter = childList.iterator();
				while(iter.hasNext()) {
					CommonTree nextNode = iter.next();
					// 808 is the separator token type; skip it
					if(nextNode.getType() != 808) {
						String fieldLinkName = nextNode.getText();
						ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule()).getResourceField(fieldLinkName);
						ZCDataSourceField datasourceField = 	datasource.getField(Integration_Service_Module_Field.apiLinkNameEqual(fieldInfo.getApiLinkName()));
						nextNode.token.setText(datasourceField.getLinkName());
					}
				}
			}
			else {
				// Without a format tree, only the first entry of the display fields is used, and
				// it becomes the single display field of the related bean.
				String fieldLinkName = this.integComponentBean.getDisplayFields().getString(0);
				ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule()).getResourceField(fieldLinkName);
				ZCDataSourceField datasourceField = 	datasource.getField(Integration_Service_Module_Field.apiLinkNameEqual(fieldInfo.getApiLinkName()));
				((RelatedFormComponentBean)relCompPop.getFormComponentBean()).setDisplayField(datasourceField.getLinkName());
			}
		}
		else {
			FormBean refFormBean = this.integComponentBean.getReferenceFormBean();
			// Maps each data source module field id to the label name of the matching field in the
			// hidden reference form.
			Map<Long,String> fieldIdVsLabelName = ZohoCreatorUtil.getDataSourceMappedFieldLableNameForForm(refFormBean.getFormID(),datasource);
			CommonTree displayFormatTree = this.integComponentBean.getDisplayFormatTree();
			if(displayFormatTree != null) {
				List<CommonTree> childList = displayFormatTree.getChildren();
				Iterator<CommonTree> iter = childList.iterator();
				while(iter.hasNext()) {
					CommonTree nextNode = iter.next();
					if(nextNode.getType() != 808) {
						String datasourceFieldIdentifier = nextNode.getText();
						// The flag decides whether the node text is matched as an API link name or
						// as a link name.
						ZCDataSourceField datasourceField = integComponentBean.isApiLinkNameBasedHandling() ? datasource.getField(Integration_Service_Module_Field.apiLinkNameEqual(datasourceFieldIdentifier)) : datasource.getField(Integration_Service_Module_Field.linkNameEqual(datasourceFieldIdentifier));
						nextNode.token.setText(fieldIdVsLabelName.get(datasourceField.getModuleFieldId()));
					}
				}
			}
			else {
				JSONArray displayFields = this.integComponentBean.getDisplayFields();
				List<String> actualDisplayOptionsFieldNames = new ArrayList<String>();
				for(int i=0;i<displayFields.length();i++) {
					
					// Lookup by link name comes first; if that finds nothing, the name is treated
					// as a connector resource field and resolved through its API link name. For
					// example, ["Name","Email"] yields the two mapped labels in the same order.
					ZCDataSourceField dataSourceField = datasource.getField(Integration_Service_Module_Field.linkNameEqual(displayFields.getString(i)));
					if(dataSourceField == null) {
						ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule()).getResourceField(displayFields.getString(i));
						dataSourceField = 	datasource.getField(Integration_Service_Module_Field.apiLinkNameEqual(fieldInfo.getApiLinkName()));
					} 
					String labelName= fieldIdVsLabelName.get(dataSourceField.getModuleFieldId());
					actualDisplayOptionsFieldNames.add(labelName);
				}
				((RelatedFormComponentBean)relCompPop.getFormComponentBean()).setDisplayFieldArray(new JSONArray(actualDisplayOptionsFieldNames));
			}
		}
		integComponentBean.setDisplayFieldHandlingProcessed(true);
	}
	
	/**
	 * Copies the shared settings of the integration bean into a new lookup bean and fixes its
	 * type, selection, display and width values.
	 */
	private void addIntegrationRelCompBean(FormBean formBean) throws Exception {
		RelatedFormComponentBean relCompBean = new RelatedFormComponentBean(integComponentBean.getDisplayName(), (integComponentBean.getLabelName()));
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
		relCompBean.setDisplayFieldArray(integComponentBean.getDisplayFields());
		relCompBean.setSeperatorArray(integComponentBean.getSeperator());
		relCompBean.setIsUpdate(integComponentBean.getIsUpdate());
		relCompBean.setReferenceForm(formBean.getFormLinkName());
		relCompBean.setReferenceFormBean(formBean);
		relCompBean.setComponentType(12);
		relCompBean.setSelectType(4);
		relCompBean.setDisplayType(95);
		relCompBean.setWidth(200);
		relCompBean.setFieldSize(integComponentBean.getFieldSize());
		ZCDataSource datasource = integComponentBean.getDataSource();
		ZCForm refForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
		// The reference field is the hidden form's field that identifies data source records, as
		// resolved by ModuleUtil.
		relCompBean.setReferenceField(ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, refForm));
		relCompBean.setIsExternalLookup(true);
		relCompBean.setIsIntegrationField(true);
		PopulationUtil.setTrackingFields(relCompBean);
		integComponentBean.setRelCompBean(relCompBean);
		// The cast requires the hidden form bean to be a DelugeFormBean.
		integComponentBean.setRefNView((DelugeFormBean) formBean);
	}

}
