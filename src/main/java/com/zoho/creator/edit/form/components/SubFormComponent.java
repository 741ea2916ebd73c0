/*
 * Manages the lifecycle of a subform field by passing one shared RelatedFormComponentBean through
 * initialize, preProcess, process, postProcess and postSubmitProcess in that order. initialize
 * normalizes the bean's type settings. For a new field, preProcess finds the referenced form or
 * creates an inline subform form, and process then fills the component, select, multi-select and
 * subform rows in the DataObject. postProcess names the relation table and writes the
 * Form_Select_Option row, and postSubmitProcess creates that table and persists everything.
 * Updates skip form creation and mostly rewrite existing rows and the sorting configuration.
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
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SubFormComponent implements RelatedComponentPopulation{

	private static Logger logger = Logger.getLogger(SubFormComponent.class.getName());
	
	/**
	 * The one bean every step reads and writes; earlier steps hand results to later ones through
	 * it, such as the reference form bean, component id and relation table name.
	 */
	private RelatedFormComponentBean relatedFormComponentBean;
	
	public SubFormComponent(RelatedFormComponentBean relatedFormComponentBean) {
		this.relatedFormComponentBean=relatedFormComponentBean;
	}
	
	@Override
	public void initialize() {
		// A bean arriving with another type, say 5, keeps that as its display type before being
		// forced to component type 13. A bean already at 13 keeps its existing display type.
		if(relatedFormComponentBean.getComponentType().intValue()!=13) {
			relatedFormComponentBean.setDisplayType(relatedFormComponentBean.getComponentType());
		}
		relatedFormComponentBean.setComponentType(13);
		relatedFormComponentBean.setSelectType(4);
		// Only new components get a creation time and a cleared width; updates keep their stored
		// values.
		if(!relatedFormComponentBean.getIsUpdate()) {
			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(null);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		FormBean formBean;
		// On update the reference form already exists, so nothing is resolved and the reference
		// form bean is not set here.
		if(relatedFormComponentBean.getIsUpdate()) {
			return dataObject;
		}
		String formLinkName = relatedFormComponentBean.getReferenceForm();
		// With no named reference form, a new inline subform form is built from the next form link
		// id of the app, named with the app id and "ZC_SUBFORM_<id>", given default fields and
		// saved through Form.add before the component rows exist.
		if(formLinkName == null) {
			Long formLinkId=FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean)relatedFormComponentBean.getFormBean().getAppBean());
			formLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(relatedFormComponentBean.getFormBean().getAppBean().getAppID(),"ZC_SUBFORM_"+formLinkId,"form");
			formBean = new DelugeFormBean(formLinkName);
			formBean.setAppBean(relatedFormComponentBean.getFormBean().getAppBean());
			formBean.setFormCategory(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory());
			formBean.setSystemComponent(true);
			formBean.setPageID(0l);
			formBean.setFormLinkID(formLinkId);
			formBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
			
			ValidateTree.addDefaultFields((com.zoho.creator.edit.form.deluge.DelugeFormBean)formBean, false);
			Form form = new Form(formBean);
			form.add();
		} else {
			// An existing reference form is loaded by owner, app link name and form link name,
			// then tied to this app bean.
			formBean = BeanCreationUtil.getFormBean(relatedFormComponentBean.getOwnerZUID().toString(), relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName(), formLinkName, null, true);
			formBean.setAppBean(relatedFormComponentBean.getFormBean().getAppBean());
		}
			// process and postProcess cast and read this reference form bean, so preProcess must
			// run before them for new components.
			relatedFormComponentBean.setReferenceFormBean(formBean);
		return dataObject;
	}
	
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formSelectRow;
		Row formDisplayTypeRow;
		Row formSubFormFeldRow;
		Row formSelectOptionRow = null;
	
		// For a new component with a form id, a Form_Component row already in the DataObject that
		// matches the link name and form id is reused; a fresh row is used when none matches.
		if(!relatedFormComponentBean.getIsUpdate()) {
			formComponentRow = new Row("Form_Component");
			if(relatedFormComponentBean.getFormID1() != null) {
				Criteria lazyCompCri = new Criteria(new Column("Form_Component","LABEL_NAME"),relatedFormComponentBean.getLinkName(),0);
				lazyCompCri = lazyCompCri.and(new Criteria(new Column("Form_Component","FORM_ID"),relatedFormComponentBean.getFormID1(),0));
				formComponentRow = preProcessedDO.getRow("Form_Component", lazyCompCri);
				
				if(formComponentRow == null) {
					formComponentRow = new Row("Form_Component");
				}
			}
			formSelectRow = new Row("Form_Select");
			formDisplayTypeRow = new Row("Form_Multi_Select");
			formSubFormFeldRow = new Row("Form_SubForm_Field");
		}else {
			// On update, a key row built from the component id finds the stored component row, and
			// each related row is then looked up from it.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formDisplayTypeRow = preProcessedDO.getRow("Form_Multi_Select", formComponentRow);
			formSelectOptionRow = preProcessedDO.getRow("Form_Select_Option", formComponentRow);
			formSubFormFeldRow = preProcessedDO.getRow("Form_SubForm_Field", formComponentRow);
		}
		
		// The component row is filled first because its FORM_COMPONENT_ID is copied into every
		// child row below.
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		
		//for select component row 
		formSelectRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED",relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE",relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE",relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION",relatedFormComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT",relatedFormComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION",relatedFormComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE",relatedFormComponentBean.getRetainOthersOptValue());
		
		//for form multi select component row
		formDisplayTypeRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formDisplayTypeRow.set("DISPLAY_TYPE",relatedFormComponentBean.getDisplayType());
		
		//for sub form row
		formSubFormFeldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formSubFormFeldRow.set("DEF_ROWS",relatedFormComponentBean.getDefaultRows());
		formSubFormFeldRow.set("MAX_ROWS",relatedFormComponentBean.getMaxRows());
		formSubFormFeldRow.set("AUTO_WIDTH",relatedFormComponentBean.getAutoWidth());
		formSubFormFeldRow.set("SORT_TYPE",relatedFormComponentBean.getSortType());
		formSubFormFeldRow.set("VIEW_TYPE",relatedFormComponentBean.getViewType());
		
		// A reused component row is updated rather than added, which keeps a second copy out of
		// the DataObject; the three child rows are added in both cases.
		if(!relatedFormComponentBean.getIsUpdate()) {
			if(preProcessedDO.findRow(formComponentRow)!=null) {
				preProcessedDO.updateRow(formComponentRow);
			}else {
				preProcessedDO.addRow(formComponentRow);
			}
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formDisplayTypeRow);
			preProcessedDO.addRow(formSubFormFeldRow);
			FormBean refFormBean = (FormBean) relatedFormComponentBean.getReferenceFormBean();
			// The option row links to the reference form's "ID" field unless another reference
			// field is named. When that field has no component id yet, the row is skipped here and
			// postProcess creates it; the error is logged only for non-inline reference forms.
			String referenceField=relatedFormComponentBean.getReferenceField()!=null?relatedFormComponentBean.getReferenceField():"ID";
			FormComponentBean refFormCompBean = (FormComponentBean) refFormBean.getFormComponentBean(referenceField);
			if(refFormCompBean != null && refFormCompBean.getFormComponentId() != null) {
				Row formSelectOption = new Row("Form_Select_Option");
				formSelectOption.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formSelectOption.set("REF_FORM_COMPONENT_ID",refFormCompBean.getFormComponentId());	
				preProcessedDO.addRow(formSelectOption);
			}else if(!(FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory()))) {
				logger.log(Level.SEVERE,"setOptionId requirement: refFormCompBean formComponentId is null");
			}
		}else {
			// The update path rewrites all five rows and reads the relation table name back from
			// the stored option row.
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formDisplayTypeRow);
			preProcessedDO.updateRow(formSelectOptionRow);
			preProcessedDO.updateRow(formSubFormFeldRow);
			relatedFormComponentBean.setRelTableName((String)formSelectOptionRow.getString("TABLE_NAME"));
		}
		
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		ColumnDefinition columnDef = null;
		// On update only the sorting configuration is refreshed, and not while a package is being
		// published; the returned column definition is null on every path.
		if(relatedFormComponentBean.getIsUpdate()) {
			if(!(boolean)AppScriptUtil.isPackagePublish.get()) {
				updateSubFormSorting(proccessedDO);
			}
			return columnDef;
		}
		// The relation table name joins this component id and the reference form's ID component
		// id, e.g. 101 and 202 give "rel_101_202". The bean then takes that name, the component id
		// and the ID column name.
		Row formComponentRow = FormDBQueryUtil.getFormComponentRow(relatedFormComponentBean,proccessedDO);
		Long formComponentId= (Long) formComponentRow.get("FORM_COMPONENT_ID");
		FormBean refFormBean = (FormBean) relatedFormComponentBean.getReferenceFormBean();
		FormComponentBean refFormCompBean = (FormComponentBean) refFormBean.getFormComponentBean("ID");
		
		String relTableName = "rel_"+formComponentId+"_"+refFormCompBean.getFormComponentId(); 
		relatedFormComponentBean.setColumnName(refFormCompBean.getColumnName());
		relatedFormComponentBean.setReferenceFormBean((DelugeFormBean)refFormBean);
		relatedFormComponentBean.setFormComponentId(formComponentId);
		relatedFormComponentBean.setRelTableName(relTableName);
		// A missing option row is created with the table name; an existing one passes its
		// OPTION_ID to the bean and gets the table name set.
		Criteria criteria = ZCCriteria.get(new Column("Form_Select_Option","FORM_COMPONENT_ID"), formComponentId, 0);
		Row formSelectOption = proccessedDO.getRow("Form_Select_Option",criteria); 
		if(formSelectOption == null) {
			if(! FormEnums.FormCategory.isInlineForm(relatedFormComponentBean.getReferenceFormBean().getFormCategory())) {
				logger.log(Level.SEVERE,"setOptionId requirement: FormSelectOption row is null");	
			}
			formSelectOption = new Row("Form_Select_Option");
			formSelectOption.set("FORM_COMPONENT_ID", formComponentId);
			formSelectOption.set("REF_FORM_COMPONENT_ID", refFormCompBean.getFormComponentId());
			formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
			proccessedDO.addRow(formSelectOption);
		}else {
			relatedFormComponentBean.setOptionID(((Long) formSelectOption.get("OPTION_ID")));			
			formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
			proccessedDO.updateRow(formSelectOption);
		}
		// Sorting is written last, after the component id is on the bean, because the sorting rows
		// are keyed by it.
		if(!(boolean)AppScriptUtil.isPackagePublish.get()) {
			updateSubFormSorting(proccessedDO);
		}
		return columnDef;
	}
	
	@Override
 	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
 		// Updates only apply custom sorting to the DataObject; no table is created and nothing is
 		// persisted here.
 		if(relatedFormComponentBean.getIsUpdate()) {
 			FieldPopulation.handleCustomSorting(Arrays.asList(relatedFormComponentBean),dataObject,null);
 			return dataObject;
 		}
 		
 		
 		// The relation table is created before the DataObject is persisted. The form's view is
 		// then refreshed with the component id that postProcess placed on the bean.
 		Persistence pers = PopulationUtil.getPersistence();
 		ZCFormWrapper.createUserTable(pers,constructRelTableDefinition(dataObject));
 		pers.update(dataObject);
 		NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(),relatedFormComponentBean.getFormComponentId());
 		
 		
 		return dataObject;
 	}
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return relatedFormComponentBean;
	}
	
	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		// The relation table is built from the bean's parent, child and relation table names.
		return PopulationUtil.createRelationTable(relatedFormComponentBean, true);
	}

	/**
	 * This hook and the three below return null without doing any work.
	 */
	@Override
	public DataObject createReferenceForm(DataObject dataObject) throws Exception {
		return null;
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject preProcessedDO) throws Exception {
		return null;
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return null;
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}

	/**
	 * Rewrites the sorting rows of this subform and saves them through the persistence layer. For
	 * an update, old SubForm_Sorting_Field rows are removed first: from the given DataObject,
	 * which is then persisted, or straight from storage when no DataObject is given.
	 */
	public void updateSubFormSorting(DataObject dataObject) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		if(relatedFormComponentBean.getIsUpdate()) {
			Criteria sortCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Field","SUB_FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0);
			if(dataObject != null) {
				Row existingDataRow = dataObject.getRow("SubForm_Sorting_Field",sortCriteria);
				if(existingDataRow != null) {
					dataObject.deleteRows("SubForm_Sorting_Field",sortCriteria);
					pers.update(dataObject);
				}
			}else {
				pers.delete(sortCriteria);
			}
		}
		// A null DataObject is replaced by an empty one so the new rows have somewhere to go.
		dataObject = dataObject == null ? DataAccess.constructDataObject() : dataObject;
		// New sorting rows are written only for sort type 2; for other types an update leaves just
		// the deletion done above.
		if(relatedFormComponentBean.getSortType().intValue() == 2) {
			Iterator<String> sortingFieldNames = relatedFormComponentBean.getSortingFieldsMap().keySet().iterator();
			Long sortingFormCompId,relatedFormComId;
			// Only the first key of the sorting map is used, so map iteration order decides which
			// field sorts, and it always gets sequence number 1.
			if(sortingFieldNames.hasNext()) {
				sortingFormCompId=relatedFormComId=null;	
				String sortingFieldName = sortingFieldNames.next();
				Boolean isAscending = (Boolean) relatedFormComponentBean.getSortingFieldsMap().get(sortingFieldName);	
				String refFieldName=null;
				FormComponentBean sortingCompBean;
				boolean isLookupBasedSort = false;
				// "field.subField" refers to a group field member or a field of a looked-up form
				if(sortingFieldName.indexOf(".") != -1) {
					// Only the first two parts are kept, e.g. "Address.City" gives field "Address"
					// and sub-field "City".
					String sortingComp[] = sortingFieldName.split("\\.");
					sortingFieldName = sortingComp[0];
					refFieldName = sortingComp[1];
				}
				FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
				// With a reference form bean, a dotted name points to a group member's id, or, for
				// a lookup, to the field in the looked-up form with the lookup field kept as
				// relatedFormComId. A plain name uses the field's own id.
				if(refFormBean != null) {
					sortingCompBean = (FormComponentBean) refFormBean.getFormComponentBean(sortingFieldName);
					if(refFieldName !=null) {
						if(sortingCompBean.isGroupField()) {
							sortingFormCompId = sortingCompBean.getGroupComponentBean(refFieldName).getFormComponentId();
						}
						else {
							refFormBean = ((RelatedFormComponentBean)sortingCompBean).getReferenceFormBean();
							sortingFormCompId = (Long) refFormBean.getFormComponentBean(refFieldName).getFormComponentId();
							relatedFormComId= sortingCompBean.getFormComponentId();		
							isLookupBasedSort = true; 
						}
					}
					else
					{
						sortingFormCompId=sortingCompBean.getFormComponentId(); 
					}
				}
				else {
					// Without a bean, the reference form comes from stored metadata via this
					// component id, and the same group, lookup or plain resolution is done on
					// ZCFormField.
					ZCForm  refForm=MetaManagerBeanImpl.getInstance().getFormField(relatedFormComponentBean.getFormComponentId()).getRefForm();


					ZCFormField sortField = (ZCFormField) refForm.getFormField(sortingFieldName);
					if(refFieldName !=null)
					{
						if(sortField.isCompositeField()) {
							ZCFormField groupComp = (ZCFormField) sortField.getGroupFieldsByLabelName().get(refFieldName);
							sortingFormCompId = groupComp.getFormComponentId();
						}
						else
						{
						
							sortingFormCompId = (Long) sortField.getRefForm().getFormField(refFieldName).getFormComponentId();
							relatedFormComId= sortField.getFormComponentId();		
							isLookupBasedSort = true;
						}
					}
					else
					{
						sortingFormCompId=sortField.getFormComponentId(); 
					}
				}
				// The parent row's SORTING_FIELD_ID is read after addRow and copied into the child
				// row, which is either a reference row holding both lookup and target ids or a
				// direct row holding the target id.
				Row subFormSortingFieldRow = new Row("SubForm_Sorting_Field");
				subFormSortingFieldRow.set("SUB_FORM_COMPONENT_ID",relatedFormComponentBean.getFormComponentId());
				subFormSortingFieldRow.set("SEQUENCE_NUMBER",1);
				subFormSortingFieldRow.set("IS_ASCENDING",isAscending);
				dataObject.addRow(subFormSortingFieldRow);
				if(isLookupBasedSort) {
					Row subFormSortingReferenceFieldRow = new Row("SubForm_Sorting_Reference_Field");
					subFormSortingReferenceFieldRow.set("SORTING_FIELD_ID",subFormSortingFieldRow.get("SORTING_FIELD_ID"));
					subFormSortingReferenceFieldRow.set("SUB_FORM_COMPONENT_ID",relatedFormComponentBean.getFormComponentId());
					subFormSortingReferenceFieldRow.set("RELATED_FORM_COMPONENT_ID",relatedFormComId);
					subFormSortingReferenceFieldRow.set("REF_FORM_COMPONENT_ID",sortingFormCompId);
					dataObject.addRow(subFormSortingReferenceFieldRow);
				}else
				{
					Row subFormSortingDirectFieldRow = new Row("SubForm_Sorting_Direct_Field");
					subFormSortingDirectFieldRow.set("SORTING_FIELD_ID",subFormSortingFieldRow.get("SORTING_FIELD_ID"));
					subFormSortingDirectFieldRow.set("SUB_FORM_COMPONENT_ID",relatedFormComponentBean.getFormComponentId());
					subFormSortingDirectFieldRow.set("SORTING_FORM_COMPONENT_ID",sortingFormCompId);					
					dataObject.addRow(subFormSortingDirectFieldRow);
				}
			}
			pers.update(dataObject);
		}
	}

}
