/*
 * Saves a subform field as metadata rows and creates its relation table, through lifecycle calls
 * that pass state in the shared RelatedFormComponentBean. initialize and preProcess prepare the
 * bean: a new component either gets a freshly generated backing form or loads the named reference
 * form. process builds or updates the Form_Component, Form_Select, Form_Multi_Select and
 * Form_SubForm_Field rows. postProcess must run after preProcess, because it reads the reference
 * form bean; it sets the component id and relation table name that postSubmitProcess then uses to
 * create the table. updateSubFormSorting rewrites the sorting rows from the first entry of the
 * bean's sorting map.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.sql.Timestamp;
import java.util.Iterator;

public class SubFormComponent implements RelatedComponentPopulation {
	
	/**
	 * Holds every setting of the component; the lifecycle methods both read and write it, so
	 * values set in one call are read by later calls.
	 */
	private RelatedFormComponentBean relatedFormComponentBean;
	
	public SubFormComponent(RelatedFormComponentBean relatedFormComponentBean){
		this.relatedFormComponentBean = relatedFormComponentBean;
	}

	@Override
	public void initialize() {
		// The incoming type is kept as the display type before the type is forced to 13; once the
		// type is 13 this is skipped, so calling initialize again does not overwrite the display
		// type with 13.
		if(relatedFormComponentBean.getComponentType() != 13)relatedFormComponentBean.setDisplayType(relatedFormComponentBean.getComponentType());
		relatedFormComponentBean.setComponentType(13);
		relatedFormComponentBean.setSelectType(4);
		// Only new components get a creation time and have their width cleared; updates keep the
		// stored values.
		if(!relatedFormComponentBean.getIsUpdate()){
			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(null);
		}
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// Updates skip the reference form setup, so the reference form bean is not set here, and
		// updateSubFormSorting falls back to the metadata lookup.
		if(relatedFormComponentBean.getIsUpdate()){
			return dataObject;
		}
		String formLinkName = relatedFormComponentBean.getReferenceForm();
		FormBean formBean;
		if(formLinkName == null)
		{
			// No reference form given: create a new form to back the subform
			Long formLinkId = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) relatedFormComponentBean.getFormBean().getAppBean());
			// The name combines the app id with "ZC_SUBFORM_" and the form link id just taken from
			// the app's counter; a counter value of 8 gives the base name "ZC_SUBFORM_8".
			formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(relatedFormComponentBean.getFormBean().getAppBean().getAppID(), "ZC_SUBFORM_"+formLinkId, "form");
			formBean = new DelugeFormBean(formLinkName);
			formBean.setAppBean(relatedFormComponentBean.getFormBean().getAppBean());
			formBean.setPageID(0l);
			formBean.setFormLinkID(formLinkId);
			formBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
			// Default fields are added to the bean before form.add(), so the new form is added
			// with them.
			ValidateTree.addDefaultFields((DelugeFormBean) formBean, false);
			Form form = new Form(formBean);
			form.add();			
		}
		else
		{
			// The existing form is looked up by owner ZUID, app link name and form link name; its
			// app bean is then replaced by the current form's app bean.
			formBean = BeanCreationUtil.getFormBean(relatedFormComponentBean.getOwnerZUID().toString(), relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName(), formLinkName, null, true);
			formBean.setAppBean(relatedFormComponentBean.getFormBean().getAppBean());
		}
		// postProcess reads this bean to find the reference form's ID component.
		relatedFormComponentBean.setReferenceFormBean(formBean);
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
	   // formSelectOptionRow stays null on creation, because only the update branch reads and
	   // updates it.
	   Row formComponentRow,formSelectRow,formDisplayTypeRow,formSelectOptionRow = null,formSubFormFeldRow;
	   if(!relatedFormComponentBean.getIsUpdate()){
		   formComponentRow = new Row("Form_Component");
		   if(relatedFormComponentBean.getFormID1() != null){
			   Criteria lazyCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), relatedFormComponentBean.getLinkName(), 0);
			   lazyCompCri = lazyCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"), relatedFormComponentBean.getFormID1(), 0));
			   formComponentRow = preProcessedDO.getRow("Form_Component", lazyCompCri);
			   if(formComponentRow == null){
				   formComponentRow = new Row("Form_Component");
			   }
		   }
		   formSelectRow = new Row("Form_Select");
		   formDisplayTypeRow = new Row("Form_Multi_Select");
		   formSubFormFeldRow = new Row("Form_SubForm_Field");
	   }
	   else{
        // A probe row keyed by component id fetches the real row from the DataObject, and the four
        // child rows are then fetched through it; all five must already be in the DataObject.
        formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",relatedFormComponentBean.getFormComponentId());	
        formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
        formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
        formDisplayTypeRow	= preProcessedDO.getRow("Form_Multi_Select", formComponentRow);
        formSelectOptionRow	= preProcessedDO.getRow("Form_Select_Option", formComponentRow);
        formSubFormFeldRow  = preProcessedDO.getRow("Form_SubForm_Field", formComponentRow);	
	   }
	     PopulationUtil.setupFormComponentRow(formComponentRow,relatedFormComponentBean, preProcessedDO);
		 PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);

		 // The child rows copy FORM_COMPONENT_ID only after the component row has been set up, so
		 // all of them share its final id.
		 formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		 formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
		 formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
		 formSelectRow.set("DEFAULT_VALUE",relatedFormComponentBean.getDefaultValue());
		 formSelectRow.set("SEARCH_OPTION", relatedFormComponentBean.getSearchOption());
		 formSelectRow.set("LAYOUT",relatedFormComponentBean.getLayout());
		 formSelectRow.set("OTHERS_OPTION", relatedFormComponentBean.getOthersOption());
		 formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", relatedFormComponentBean.getRetainOthersOptValue());
		 formDisplayTypeRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		 formDisplayTypeRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());
		 formSubFormFeldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		 formSubFormFeldRow.set("DEF_ROWS", relatedFormComponentBean.getDefaultRows());
		 formSubFormFeldRow.set("MAX_ROWS", relatedFormComponentBean.getMaxRows());
		 formSubFormFeldRow.set("AUTO_WIDTH", relatedFormComponentBean.getAutoWidth());
		 // SORT_TYPE is 2 when at least one sorting field is configured and 1 for an empty map.
		 formSubFormFeldRow.set("SORT_TYPE", relatedFormComponentBean.getSortingFieldsMap().size()>0? 2: 1);
		 if(!relatedFormComponentBean.getIsUpdate()){
			 if(preProcessedDO.findRow(formComponentRow) != null){
				 preProcessedDO.updateRow(formComponentRow);
			 }
			 else{
		         preProcessedDO.addRow(formComponentRow);
			 }
		     preProcessedDO.addRow(formSelectRow);
		     preProcessedDO.addRow(formDisplayTypeRow);
		     preProcessedDO.addRow(formSubFormFeldRow);
		 }
		 else{
	       // The update branch also updates the Form_Select_Option row that postProcess added when
	       // the component was created.
	       preProcessedDO.updateRow(formComponentRow);
	       preProcessedDO.updateRow(formSelectRow);
	       preProcessedDO.updateRow(formDisplayTypeRow);
	       preProcessedDO.updateRow(formSelectOptionRow);
	       preProcessedDO.updateRow(formSubFormFeldRow);
		 }
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		if(relatedFormComponentBean.getIsUpdate())
		{
			// Sorting rows are rewritten only when the package publish flag is false.
			if(((Boolean)AppScriptUtil.isPackagePublish.get()) == false)
			{
				updateSubFormSorting(proccessedDO);
			}
			return null;
		}
		// Finds the component row by ExLabelName and the parent form id; the row is expected to
		// exist from process, since its id is read without a null check.
		Criteria criteria = (new Criteria(new Column("Form_Component", "LABEL_NAME"), relatedFormComponentBean.getExLabelName(), 0)).and(new Criteria(new Column("Form_Component", "FORM_ID"), relatedFormComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow  = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean(); 
		// The subform always links to the reference form's component named "ID".
		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean("ID");
		// Relation table links this subform component to the reference form's ID component
		String relTableName = "rel_"+formComponentId+"_"+refFormCompBean.getFormComponentId();
		// With component id 120 and reference ID component 45, the relation table name is
		// "rel_120_45".
		relatedFormComponentBean.setColumnName(refFormCompBean.getColumnName());
		// The cast requires the reference form bean to be a DelugeFormBean, otherwise a
		// ClassCastException is thrown.
		relatedFormComponentBean.setReferenceFormBean((DelugeFormBean) refFormBean);
        relatedFormComponentBean.setFormComponentId(formComponentId);
        relatedFormComponentBean.setRelTableName(relTableName);
		// Form_Select_Option is added only on creation and ties the component to the reference
		// component and the relation table.
		Row formSelectOption = new Row("Form_Select_Option");
		formSelectOption.set("FORM_COMPONENT_ID", formComponentId);
		formSelectOption.set("REF_FORM_COMPONENT_ID", refFormCompBean.getFormComponentId());
		formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
	    proccessedDO.addRow(formSelectOption);
	    if(((Boolean)AppScriptUtil.isPackagePublish.get()) == false)
	    {
	    	updateSubFormSorting(proccessedDO);		    
	    }
		return null;
	}
	
	@Override
	public DataObject postSubmitProcess(DataObject dataObject)throws Exception{
		if(relatedFormComponentBean.getIsUpdate()){
			return dataObject;
		}
       // The relation table is created in "appcreatorgen" before the DataObject is written, and
       // the NView update uses the component id set in postProcess, so postProcess must have run
       // first.
       Persistence pers = PopulationUtil.getPersistence();
       TableDefinition relTableDef = constructRelTableDefinition(dataObject);
       pers.createTable("appcreatorgen", relTableDef);
       pers.update(dataObject);
       NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
       return dataObject;
	}
	
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return relatedFormComponentBean;
  }
	
	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
        TableDefinition td = PopulationUtil.createRelationTable(relatedFormComponentBean, true);
        return td;
    }	
	
	/**
	 * This hook and the three below it return null for a subform.
	 */
	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject)
			throws Exception {
		return null;
	}

	@Override
	public DataObject createReferenceForm(DataObject dataObject)
			throws Exception {
		return null;
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject)
			throws DataAccessException {
		return null;
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(
			DataObject preProcessedDO) throws Exception {
		return null;
	}
	
	/**
	 * On update, existing sorting rows for this component are deleted first, from the given
	 * DataObject when there is one and otherwise directly through persistence. New rows are then
	 * written for the first sorting field only. A null DataObject is replaced by an empty one.
	 */
	public void updateSubFormSorting(DataObject dataObject) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		if(relatedFormComponentBean.getIsUpdate())
		{
			Criteria sortCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0);
			if(dataObject != null)
			{
				dataObject.deleteRows("SubForm_Sorting_Field", sortCriteria);
				// Writing the deletion before any new rows are added keeps the old and new sorting
				// rows from being saved together.
				pers.update(dataObject);
			}
			else
			{
				pers.delete(sortCriteria);
			}
		}
		dataObject = dataObject == null ? DataAccess.constructDataObject() : dataObject;
		if(relatedFormComponentBean.getSortingFieldsMap().size() > 0)
		{
			// Only the first sorting field is stored
			Iterator<String> sortingFieldNames = relatedFormComponentBean.getSortingFieldsMap().keySet().iterator();
			if(sortingFieldNames.hasNext())
			{
				Long sortingFormCompId = null, relatedFormComId = null;
				String sortingFieldName = sortingFieldNames.next();
				Boolean isAscending = (Boolean) relatedFormComponentBean.getSortingFieldsMap().get(sortingFieldName);
				String refFieldName = null;
				// "field.subField" refers to a field inside a group or a lookup field
				if(sortingFieldName.indexOf(".") != -1)
				{
					// "Address.City" gives sortingFieldName "Address" and refFieldName "City";
					// split takes a regex, so the dot is escaped, and only the first two parts are
					// used.
					String[] sortingComp = sortingFieldName.split("\\.");
					sortingFieldName = sortingComp[0];
					refFieldName = sortingComp[1];
				}
				// The reference form bean is set only on the creation path in preProcess; on
				// updates it is null, and ids come from the metadata manager through the component
				// id.
				FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
				if(refFormBean != null)
				{
					FormComponentBean sortingCompBean = refFormBean.getFormComponentBean(sortingFieldName);
					if(refFieldName != null)
					{
						// For a group field the subfield is the sort target and no related id is
						// set. Otherwise the field is treated as a lookup: the target is a field
						// of the lookup's referenced form, and relatedFormComId records the lookup
						// itself.
						if(sortingCompBean.isGroupField())
						{
							sortingFormCompId = sortingCompBean.getGroupComponentBean(refFieldName).getFormComponentId();
						}
						else
						{
							refFormBean = ((RelatedFormComponentBean)sortingCompBean).getReferenceFormBean();
							// During package publish, the referenced form's NView component
							// details are loaded when the subfield is not yet in its bean, before
							// the lookup on the next line.
							if(refFormBean.getFormComponentBean(refFieldName) == null && (Boolean)AppScriptUtil.isPackagePublish.get())
							{
								((DelugeFormBean)refFormBean).loadNViewCompDetails();
							}
							sortingFormCompId = refFormBean.getFormComponentBean(refFieldName).getFormComponentId();
							relatedFormComId = sortingCompBean.getFormComponentId();
						}
					}
					else
					{
						sortingFormCompId = sortingCompBean.getFormComponentId();
					}
				}
				else
				{
					// Metadata route: the same choice between a group field and a lookup field,
					// resolved through ZCForm and ZCFormField.
					ZCForm refForm = MetaManagerBeanImpl.getInstance().getFormField(relatedFormComponentBean.getFormComponentId()).getRefForm();
					ZCFormField sortField = refForm.getFormField(sortingFieldName);
					if(refFieldName != null)
					{
						if(sortField.isCompositeField())
						{
							sortingFormCompId = ((ZCFormField)sortField.getGroupFieldsByLabelName().get(refFieldName)).getFormComponentId();
						}
						else
						{
							sortingFormCompId = sortField.getRefForm().getFormField(refFieldName).getFormComponentId();
							relatedFormComId = sortField.getFormComponentId();
						}
					}
					else
					{
						sortingFormCompId = sortField.getFormComponentId();								
					}						
				}
				Row subFormSortingFieldRow = new Row("SubForm_Sorting_Field");
				subFormSortingFieldRow.set("SUB_FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
				// SEQUENCE_NUMBER is always 1, since only one sorting field is stored.
				subFormSortingFieldRow.set("SEQUENCE_NUMBER", 1);				
				subFormSortingFieldRow.set("IS_ASCENDING", isAscending);
 				dataObject.addRow(subFormSortingFieldRow);
				// A non-null relatedFormComId means sorting goes through a lookup, so the
				// reference table is used; otherwise the direct table is used.
				if(relatedFormComId != null)
				{
					Row subFormSortingReferenceFieldRow = new Row("SubForm_Sorting_Reference_Field");
					// The child row is linked to the sorting row through the SORTING_FIELD_ID read
					// back from that row.
					subFormSortingReferenceFieldRow.set("SORTING_FIELD_ID", subFormSortingFieldRow.get("SORTING_FIELD_ID"));
					subFormSortingReferenceFieldRow.set("SUB_FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
					subFormSortingReferenceFieldRow.set("RELATED_FORM_COMPONENT_ID", relatedFormComId);
					subFormSortingReferenceFieldRow.set("REF_FORM_COMPONENT_ID", sortingFormCompId);
					dataObject.addRow(subFormSortingReferenceFieldRow);
				}
				else
				{
					Row subFormSortingDirectFieldRow = new Row("SubForm_Sorting_Direct_Field");
					subFormSortingDirectFieldRow.set("SORTING_FIELD_ID", subFormSortingFieldRow.get("SORTING_FIELD_ID"));
					subFormSortingDirectFieldRow.set("SUB_FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
					subFormSortingDirectFieldRow.set("SORTING_FORM_COMPONENT_ID", sortingFormCompId);
					dataObject.addRow(subFormSortingDirectFieldRow);
				}
			}
			// The DataObject is written only when sorting fields exist; with an empty map on
			// update, the deletion above is the only change.
			pers.update(dataObject);
		}
	}
}
