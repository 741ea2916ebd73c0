/*
 * Builds and stores the metadata rows for one lookup field, then sets up the relation table that
 * holds its links. initialize sets defaults on the shared RelatedFormComponentBean. process fills
 * the Form_Component, Form_Select, single- or multi-select display and Form_Select_Option rows in
 * the caller's DataObject, along with the sort, new-entry and criteria rows. postProcess names the
 * relation table and, for a field paired with an existing lookup, adjusts that table's keys.
 * postSubmitProcess creates the table and refreshes the form view. On update, process edits the
 * stored rows and can add a reverse lookup on the referenced form through a nested instance.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.exception.RelationshipTableValidationException;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.util.CoreUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance serves one lookup bean. process must run before postProcess: for an existing
 * relation, process assigns referenceFormComponentBean, and postProcess and the relation-table
 * helpers read it.
 */
public class LookupComponent implements RelatedComponentPopulation
{
	/**
	 * The field being added or updated. Every step reads from it, and postProcess writes back the
	 * option id, component id, relation table name and column name.
	 */
	private RelatedFormComponentBean relatedFormComponentBean = null;
	/**
	 * Written into REF_FORM_COMPONENT_ID of a new option row at first. process later overwrites
	 * that column with the component id of the referenced form's field.
	 */
	private Long referenceFormComponentID = null;  
	private String childTableName = null; 
	private long optionId=0 ;
	/**
	 * The existing lookup on the referenced form that this field pairs with. process sets it only
	 * when the bean is an existing relation, and postProcess and the bidirectional helpers then
	 * read it.
	 */
	private FormComponentBean referenceFormComponentBean;
	/**
	 * The form this lookup points to. initialize sets it when it fills in default names, and
	 * process sets it again before it reads the reference field.
	 */
	FormBean refFormBean;
	
	private static Logger logger = Logger.getLogger(LookupComponent.class.getName());
	
	/**
	 * Only stores the bean. All work starts in initialize.
	 */
	public LookupComponent(RelatedFormComponentBean relatedFormComponentBean)
	{
		this.relatedFormComponentBean = relatedFormComponentBean;
	}
	
	/**
	 * Also marks the bean as a lookup with select type 4. For a multi-select it fixes the height
	 * at 60. Example: display type 102 gives component type 13 with height 60.
	 */
	@Override
	public void initialize()
	{
		int type = relatedFormComponentBean.getDisplayType();
		 // display types 100 and 101 make a single-select lookup, all others a multi-select one
		 if(type == 100 || type == 101)
		 {
			 relatedFormComponentBean.setComponentType(12);								
		 }
		 else
		 {
			 relatedFormComponentBean.setComponentType(13);
			 relatedFormComponentBean.setHeight(60);
		 }
		 relatedFormComponentBean.setSelectType(4);
		 relatedFormComponentBean.setIsLookup(true);

		 // An update keeps the stored names, sort, search option, creation time and width. These
		 // defaults apply only when the field is being added.
		 if( !relatedFormComponentBean.getIsUpdate() )
		 {
			 // External lookups and fields with a Zia type keep the names they were given. Only
			 // plain internal lookups take their names from the referenced form.
			 if( !relatedFormComponentBean.isExternalLookup() )
			 {
				 if(relatedFormComponentBean.getZiaType()==null){
					 try
					 {
						 refFormBean = relatedFormComponentBean.getReferenceFormBean();
						 // A field labelled "Blueprint" keeps its label and display name.
						 if(!"Blueprint".equals(relatedFormComponentBean.getLabelName())){
							 // isPackagePublish is a thread-bound flag. While it is true, the
							 // names supplied with the bean are left as they are.
							 if( !(Boolean) AppScriptUtil.isPackagePublish.get())
		    				  relatedFormComponentBean.setDisplayName(refFormBean.getFormDisplayName());

							 if(!(Boolean)AppScriptUtil.isPackagePublish.get()) {
		    				  // The label starts from the referenced form's link name, adjusted by
		    				  // PopulationUtil.getCorrectedLabelName against the current form.
		    				  relatedFormComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(refFormBean.getFormLinkName(),relatedFormComponentBean.getFormBean()));
							 }
						 }
						
					 }
					 catch(Exception e)
					 {
						 // A failure while reading the referenced form is logged, and
						 // initialization goes on with the names unchanged.
						 logger.log(Level.SEVERE , "Exception in lookup initialise" , e);
					 }
				 }				 
			 }

			 relatedFormComponentBean.setSortEnabled(true);
			 if(!(Boolean)AppScriptUtil.isPackagePublish.get()) {
				 // Search option 1 is only a default. process writes the advanced-search value
				 // instead when advanced field search is on.
				 relatedFormComponentBean.setSearchOption(1);
			 }

			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(200);
		 }

	 }

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}

	/**
	 * Fills or updates the lookup's rows in preProcessedDO and returns the same DataObject. On the
	 * new path the rows are new, or the component row is reused from the DataObject. On the update
	 * path the stored rows are fetched from it, so the caller must have loaded them. Both paths
	 * then run the shared setup, the reference field, display format, sort, new-entry and criteria
	 * steps.
	 */
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception 
	{
		Row formComponentRow, formSelectRow, formDisplayTypeRow, formSelectOptionRow;
		
		if( !relatedFormComponentBean.getIsUpdate() )
		{
			formComponentRow = new Row("Form_Component");
			// When FormID1 is set, a Form_Component row already in the DataObject is reused. It
			// must have this form id and a LABEL_NAME equal to the bean's link name, so that the
			// field is not added twice. If no such row exists, a fresh one is used.
			if(relatedFormComponentBean.getFormID1()!=null){
				Criteria lazyCompCri = new Criteria(new Column("Form_Component","LABEL_NAME"),
				         relatedFormComponentBean.getLinkName(),0);
				lazyCompCri = lazyCompCri.and(new Criteria(new Column("Form_Component","FORM_ID"), 
					    relatedFormComponentBean.getFormID1(),0));
				formComponentRow = preProcessedDO.getRow("Form_Component",lazyCompCri);
				if(formComponentRow==null){
					formComponentRow = new Row("Form_Component");
				}
			}	
			formSelectRow = new Row("Form_Select");
			// Component type 12 is single-select and is stored in Form_Single_Select. Any other
			// type goes to Form_Multi_Select.
			if(relatedFormComponentBean.getComponentType().intValue() == 12)
			{
				formDisplayTypeRow = new Row("Form_Single_Select");
			}
			else
			{
				formDisplayTypeRow = new Row("Form_Multi_Select");
			}
			formSelectOptionRow = new Row("Form_Select_Option");
			// These ids are copied again after setupFormComponentRow further down. The later copy
			// is the one the rows keep.
			formSelectOptionRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formSelectOptionRow.set("REF_FORM_COMPONENT_ID", referenceFormComponentID);		
			if(relatedFormComponentBean.getComponentType().intValue() == 12)
			{
				formDisplayTypeRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formDisplayTypeRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());
			}
			else
			{
				formDisplayTypeRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formDisplayTypeRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());
			}
		}
		else
		{
			// A key-only row built from the stored component id locates the real row, and that row
			// is then the join key for the select, display-type and option rows. If the option row
			// is not in the DataObject, the delete below fails.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			if(relatedFormComponentBean.getComponentType().intValue() == 12)
			{
				formDisplayTypeRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow);
			}
			else
			{
				formDisplayTypeRow = preProcessedDO.getRow("Form_Multi_Select", formComponentRow);
			}
			formSelectOptionRow = preProcessedDO.getRow("Form_Select_Option", formComponentRow);
			// The option's display-field rows are deleted straight in the store.
			// updateDisplayFormat adds rows back only when display fields or a format tree are
			// set.
			PopulationUtil.getPersistence().delete( new Criteria(new Column("Form_Select_Fields","OPTION_ID"),
					formSelectOptionRow.get("OPTION_ID"), 0) );
			
			// When the bean asks for a two-way lookup and this option is not yet one, a reverse
			// lookup field is built on the referenced form. That field goes through this same
			// class's lifecycle.
			if(relatedFormComponentBean.isBidirectional() && !AppCreatorUtil.isBidirectionalLookUp((Long)formSelectOptionRow.get("OPTION_ID"))) {
				
				// createBidirectionalRelatedFormComponentBean fills this bean from the current
				// field and its option id.
				FormComponentBean bidirectionalRelatedComponentBean = new RelatedFormComponentBean("Lookup","lookup");
				
				PopulationUtil.createBidirectionalRelatedFormComponentBean(relatedFormComponentBean,
						(RelatedFormComponentBean)bidirectionalRelatedComponentBean,(Long)formSelectOptionRow.get("OPTION_ID"));
				
				LookupComponent lc = new LookupComponent((RelatedFormComponentBean)bidirectionalRelatedComponentBean);
				
				Persistence pers = PopulationUtil.getPersistence();
				
				DataObject dataObject = null;
				
				// The nested lifecycle is stored twice. postProcess reads FORM_COMPONENT_ID and
				// OPTION_ID, which must exist after the first update, and its TABLE_NAME change
				// needs the second. postSubmitProcess is not run for the nested component.
				dataObject = DataAccess.constructDataObject();
				
				dataObject = lc.preProcess(dataObject);

				dataObject = lc.process(dataObject);

				pers.update(dataObject);
				
				lc.postProcess(dataObject);		
				
				pers.update(dataObject);
				
				ZCApplication curApp, refApp;
				curApp=MetaManagerBeanImpl.getInstance().getApplication(relatedFormComponentBean.getFormBean().getAppBean().getAppID());
				refApp=MetaManagerBeanImpl.getInstance().getApplication(relatedFormComponentBean.getReferenceFormBean().getAppBean().getAppID());
				AppUpdateManager appUpdateManager=AppUpdateManager.getInstance();
				// When the referenced form lives in another application, that application's web
				// modified time is bumped as well.
				if (curApp!=null && refApp !=null && !curApp.getApplicationId().equals(refApp.getApplicationId())) {
					appUpdateManager.updateWebAppModifiedTime(refApp.getApplicationId());
				}
				// For package tracking, the new reverse field is recorded as ADDED under its
				// component id, which is taken from the first Form_Component row of the nested
				// DataObject.
				if(appUpdateManager.getIsUpdateNeeded()){
					Row row=dataObject.getRow("Form_Component");
					Long formComponentId=(Long)row.get("FORM_COMPONENT_ID");
					appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD, formComponentId, PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
				}
				// During an app update the form view is refreshed through the FormDSHolder
				// operations. Otherwise NViewUtil updates it directly.
				if(bidirectionalRelatedComponentBean.getFormBean().getAppBean().isUpdate()){
					FormDSHolderOperations.updateFormNViewComps((DelugeAppBean)bidirectionalRelatedComponentBean.getFormBean().getAppBean(),
							bidirectionalRelatedComponentBean.getFormBean().getFormID(),bidirectionalRelatedComponentBean.getFormComponentId());
				}else{
					NViewUtil.updateFormNView(bidirectionalRelatedComponentBean.getFormBean().getFormID(),bidirectionalRelatedComponentBean.getFormComponentId());
				}
				
			}
		}
		refFormBean = relatedFormComponentBean.getReferenceFormBean();
		// From here both paths share the same steps. The component and style rows take their
		// values from the bean before the child rows copy FORM_COMPONENT_ID.
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);

		formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE", relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("LAYOUT", relatedFormComponentBean.getLayout());		
		formSelectRow.set("OTHERS_OPTION", relatedFormComponentBean.getOthersOption());		
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", relatedFormComponentBean.getRetainOthersOptValue());	
		if(relatedFormComponentBean.getComponentType().intValue() == 12)
		{
			formDisplayTypeRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formDisplayTypeRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());
		}
		else
		{
			formDisplayTypeRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formDisplayTypeRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());
		}
		formSelectOptionRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		// With no reference field given, an external lookup points at "UserID" and an internal one
		// at "ID". Example: an internal lookup with a null reference field links to the referenced
		// form's ID component.
		String referenceField = relatedFormComponentBean.getReferenceField();
		if( relatedFormComponentBean.isExternalLookup() )
		{
			if( referenceField == null )
			{
				referenceField = "UserID";
			}
		}
		else
		{
			if( referenceField == null )
			{
				referenceField = "ID";
			}
		} 
		
		// The referenced component must exist on the referenced form, or the next line throws. The
		// lookup takes that component's column name, and the option row records its component id.
		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(referenceField);
		relatedFormComponentBean.setColumnName(refFormCompBean.getColumnName());
		formSelectOptionRow.set("REF_FORM_COMPONENT_ID", refFormCompBean.getFormComponentId());
		// Display format is rewritten when either display fields or a format tree is present.
		// updateDisplayFormat decides which one is used.
		if( relatedFormComponentBean.getDisplayFields() != null 
				|| relatedFormComponentBean.getDisplayFormatTree() != null )
		{
			updateDisplayFormat(formSelectOptionRow, refFormBean, preProcessedDO);
		}
		
		formSelectRow.set("SEARCH_OPTION", relatedFormComponentBean.isAdvancedFieldSearch() ? LiveUtil.SearchTypes.ADVANCED_SEARCH.getIntVal() : relatedFormComponentBean.getSearchOption());
		
		// updateSortOrder acts only when a Form_Select row joined to this component row is already
		// in the DataObject. The new path adds its select row further below.
		updateSortOrder( formComponentRow,preProcessedDO );
		updateLookupNewEntries( formComponentRow, preProcessedDO );
		updateLookupCriteria(formComponentRow, refFormBean, preProcessedDO);

		if( !relatedFormComponentBean.getIsUpdate() )
		{
			// An existing relation pairs this field with the named bidirectional field on the
			// referenced form. That field's option id is loaded through BeanCreationUtil when its
			// bean lacks one, and the two options are then linked.
			if( relatedFormComponentBean.getIsExistingRelation() )
			{				
				referenceFormComponentBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getBidirectionalField());
				Long optionID = ((RelatedFormComponentBean)referenceFormComponentBean).getOptionID();
				if(optionID == null){
					BeanCreationUtil.setRelatedFormComponentBean(referenceFormComponentBean);
					optionID = ((RelatedFormComponentBean)referenceFormComponentBean).getOptionID();
				}
				addToFormSelectLookupConf(formSelectOptionRow,optionID,preProcessedDO);
			}
			// The component row may already sit in the DataObject, reused above, so it is updated
			// there rather than added a second time.
			if(preProcessedDO.findRow(formComponentRow)!=null) {
				preProcessedDO.updateRow(formComponentRow);
			}
			else {
				preProcessedDO.addRow(formComponentRow);
			}			
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formDisplayTypeRow);
			preProcessedDO.addRow(formSelectOptionRow);
		}
		else
		{
			// The update path writes back the component, select and display-type rows. The option
			// row is not passed to updateRow here.
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formDisplayTypeRow);
		}
		return preProcessedDO;
	}
	
	
	/**
	 * Runs only for new fields and always returns null. It finds the component row that process
	 * added by label name and form id, so the caller must have stored the DataObject first to get
	 * generated ids. It then copies the option and component ids into the bean, chooses the
	 * relation table name and writes it into the option row.
	 */
	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception 
	{
		if( relatedFormComponentBean.getIsUpdate() )
		{
			return null; 
		}
 
		String relTableName = null;

		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), 
				relatedFormComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), 
						relatedFormComponentBean.getFormBean().getFormID(), 0));

		Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		Row optionRow = proccessedDO.getRow( "Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), 
				formComponentId, 0) );
		// The bean keeps these ids for the later relation-table creation in postSubmitProcess.
		relatedFormComponentBean.setOptionID((Long)optionRow.get("OPTION_ID"));
		relatedFormComponentBean.setFormComponentId(formComponentId);

		FormBean refFormBean = relatedFormComponentBean.getReferenceFormBean();
		String referenceField = relatedFormComponentBean.getReferenceField();
		
		// Same default reference field as in process: "UserID" for external lookups, "ID"
		// otherwise.
		if( relatedFormComponentBean.isExternalLookup() )
		{
			if( referenceField == null )
			{
				referenceField = "UserID";
			}
		}
		else
		{
			if( referenceField == null )
			{
				referenceField = "ID";
			}
		}

		FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(referenceField);
		// The referenced form bean must be a DelugeFormBean, or this cast throws
		// ClassCastException.
		relatedFormComponentBean.setRefNView((DelugeFormBean)refFormBean);
		relatedFormComponentBean.setColumnName(refFormCompBean.getColumnName());
		// An existing relation reuses the paired field's relation table, so both lookups share one
		// table. The paired field is marked MODIFIED for packages unless its display type is 97,
		// 98 or 99. A field that MetaManager does not find counts as type 0 and is still marked.
		if( relatedFormComponentBean.getIsExistingRelation() )
		{
			relTableName = ((RelatedFormComponentBean)referenceFormComponentBean).getRelTableName();
			Long referenceFormComponentId = ((RelatedFormComponentBean)referenceFormComponentBean).getFormComponentId();
			ZCFormField referenceFormField = MetaManagerBeanImpl.getInstance().getFormField(referenceFormComponentId);
			int referentFormComponentDisplayType = referenceFormField != null ?  referenceFormField.getDisplayType() : 0;
			if(referenceFormComponentId != null && referentFormComponentDisplayType != 99  &&
				referentFormComponentDisplayType != 97 && referentFormComponentDisplayType != 98) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD, referenceFormComponentId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}

		}
		else
		{
			// The table name joins both component ids. Example: component 1200 referencing
			// component 800 gives "rel_1200_800".
			relTableName = "rel_" + formComponentId + "_" + refFormCompBean.getFormComponentId();
		}
		optionRow.set("TABLE_NAME", relTableName);
		relatedFormComponentBean.setRelTableName(relTableName);
		proccessedDO.updateRow(optionRow);
		// Stateless forms and fields with no bidirectional field skip the key and constraint
		// changes on the relation table.
		if( !relatedFormComponentBean.getFormBean().isStatelessForm() && relatedFormComponentBean.getBidirectionalField() != null )
		{
			handleBidirectionalRelTableOnFieldAddition(relTableName);
		} 
		return null;
	}
	
	/**
	 * Updates and stateless forms pass through unchanged. An existing relation already has its
	 * table, so only the form view is refreshed. Otherwise the relation table is created in the
	 * "appcreatorgen" schema before the DataObject is stored and the view refreshed.
	 */
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception
	{
		if( relatedFormComponentBean.getIsUpdate() || relatedFormComponentBean.getFormBean().isStatelessForm() )
		{
			return dataObject; 
		}
		if( relatedFormComponentBean.getIsExistingRelation() )
		{
			NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
			return dataObject;
		}
		Persistence pers = PopulationUtil.getPersistence();
		TableDefinition relTableDef = constructRelTableDefinition(dataObject);
		pers.createTable("appcreatorgen" , relTableDef);
		pers.update(dataObject);
		NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
		return dataObject;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return relatedFormComponentBean;
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception 
	{
		// The table definition comes from PopulationUtil.createRelationTable built on this
		// lookup's bean. The DataObject argument is not read.
		return PopulationUtil.createRelationTable(relatedFormComponentBean, true);
	}

	/**
	 * A lookup builds no reference form, generated table, related options or external link column,
	 * so these hooks return null.
	 */
	@Override
	public DataObject createReferenceForm(DataObject dataObject)
			throws Exception {
		return null;
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject preProcessedDO) throws Exception 
	{
		return null;
	}
	
	
	
	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject)
			throws Exception 
	{
		return null;
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject)throws DataAccessException {
		return null;
	}

	/**
	 * Links the new lookup's option to the option of the existing related lookup.
	 * @throws DataAccessException 
	 */
	private void addToFormSelectLookupConf(Row formSelectOption,Long optionID,DataObject dobj) throws DataAccessException
	{
		// LEFT_OPTION_ID holds the existing paired field's option and RIGHT_OPTION_ID the new
		// field's option. The row is only added to the DataObject and is stored when that is.
		Row formSelectField = new Row("Form_Select_Lookup_Conf");
		formSelectField.set("LEFT_OPTION_ID",optionID);
		formSelectField.set("RIGHT_OPTION_ID",formSelectOption.get("OPTION_ID"));
		dobj.addRow(formSelectField);
	}

	/**
	 * A format tree takes precedence over display options. If neither is set, for example when
	 * only display fields are given, nothing is written.
	 */
	private void updateDisplayFormat( Row formSelectOption, FormBean formBean, DataObject dataObject) throws Exception
	{
		if( relatedFormComponentBean.getDisplayFormatTree() != null )
		{
			PopulationUtil.updateCombinedLookupValues(relatedFormComponentBean.getDisplayFormatTree(), 
					formSelectOption, formBean, dataObject);
		}
		else if( relatedFormComponentBean.getDisplayOptions() != null )
		{
			PopulationUtil.updateCombinedLookupValues(relatedFormComponentBean, formSelectOption,dataObject);
		}
	}
	
	/**
	 * Picks the criteria source in order. A criteria tree is used only on update; otherwise
	 * non-blank criteria text is parsed on either path. On update with neither, all stored
	 * workflow rows for the component are deleted. A new field with no criteria gets no rows.
	 */
	public void updateLookupCriteria(Row formComponentRow, FormBean refFormBean, DataObject dataObject) throws Exception
	{
		HashMap<String,Object> workflowDet = null;
		Object formCompID = formComponentRow.get("FORM_COMPONENT_ID");
		if( relatedFormComponentBean.getCriteriaTree() != null && relatedFormComponentBean.getIsUpdate())
		{
			logger.log(Level.INFO, "UPDATE LOOKUPCRITERIA FORMNAME "+relatedFormComponentBean.getFormBean().getFormLinkName());
			logger.log(Level.INFO, "UPDATE LOOKUPCRITERIA FORMCOMPLINKNAME "+relatedFormComponentBean.getLinkName()+" LABELNAME "+relatedFormComponentBean.getLabelName());
			logger.log(Level.INFO, "UPDATE LOOKUPCRITERIA CRITERIA "+relatedFormComponentBean.getCriteriaTree().toStringTree());
			workflowDet = DelugePopulationUtil.populateLookupCriteria(relatedFormComponentBean.getCriteriaTree(), 
					refFormBean, relatedFormComponentBean.getFormBean());
		}
		else if( StringUtils.isNotBlank(relatedFormComponentBean.getCriteria()) )
		{
			// This field's own entry is removed from the form's component map before the criteria
			// text is parsed against the form. The removal is not undone here.
			relatedFormComponentBean.getFormBean().getFormComponents().remove(relatedFormComponentBean.getLinkName());
			workflowDet = DelugePopulationUtil.populateLookupCriteria(relatedFormComponentBean.getCriteria(),
					refFormBean, relatedFormComponentBean.getFormBean());
		}
		else if(relatedFormComponentBean.getIsUpdate() && relatedFormComponentBean.getCriteriaTree() == null 
				&& StringUtils.isBlank(relatedFormComponentBean.getCriteria()))
		{
			PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"),
					formComponentRow.get("FORM_COMPONENT_ID"),0));
			FilePopulation.deleteLookupCriWorkflowRows((Long)formComponentRow.get("FORM_COMPONENT_ID"));
			PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"), formCompID,0));
				
		} 

		// A result holding "fileID" is stored as a Form_Select_Criteria_Workflow row, and any
		// other result as a Form_Select_Workflow row with its workflowID. On update, the matching
		// old rows are deleted first, so one row of that kind remains per component.
		if(workflowDet != null)
		{
			if(workflowDet.containsKey("fileID"))
			{  
				if(relatedFormComponentBean.getIsUpdate()){
					FilePopulation.deleteLookupCriWorkflowRows((Long)formCompID);
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Criteria_Workflow","FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"),0));
				}
				
				Row formSelectCriteriaWorkflow = new Row("Form_Select_Criteria_Workflow");
				formSelectCriteriaWorkflow.set("FORM_COMPONENT_ID", formCompID);
				formSelectCriteriaWorkflow.set("HAS_LIVE_VARIABLE", workflowDet.get("hasLiveVariables"));
				formSelectCriteriaWorkflow.set("IS_DYNAMIC", workflowDet.get("isDynamic"));
				formSelectCriteriaWorkflow.set("FILE_ID",workflowDet.get("fileID"));
				dataObject.addRow(formSelectCriteriaWorkflow);
			}
			else
			{
				if(relatedFormComponentBean.getIsUpdate()){
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"),
							formComponentRow.get("FORM_COMPONENT_ID"),0));
						
				}
				Row formSelectWorkflow = new Row("Form_Select_Workflow");
				formSelectWorkflow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formSelectWorkflow.set("HAS_LIVE_VARIABLE", workflowDet.get("hasLiveVariables"));
				formSelectWorkflow.set("IS_DYNAMIC", workflowDet.get("isDynamic"));
				formSelectWorkflow.set("WORKFLOW_ID",workflowDet.get("workflowID"));
				dataObject.addRow(formSelectWorkflow);
			}
			
		}
	}
	
	/**
	 * Sets SORT_ENABLED on the Form_Select row found in the DataObject for this component. When
	 * there is none, nothing changes.
	 */
	public void updateSortOrder( Row formComponentRow, DataObject dataObject ) throws Exception
	{
		Row formSelectRow = dataObject.getRow("Form_Select", formComponentRow);
		if(formSelectRow != null)
		{
			formSelectRow.set("SORT_ENABLED",relatedFormComponentBean.getSortEnabled());
			dataObject.updateRow(formSelectRow);
		}
	}

	private void updateLookupNewEntries(Row formComponentRow, DataObject dataObject) throws DataAccessException
	{
		// The properties row is written only when new entries are allowed and display text is
		// present, with PICK_ADDED_VALUE fixed at 1. On update the old row is deleted first. If
		// entries are allowed but the text is null, the stored row is left as it is.
		if (relatedFormComponentBean.isNewEntryAllowed() && relatedFormComponentBean.getAllowEntryDispText() != null)
		{
			if(relatedFormComponentBean.getIsUpdate()){
				PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Properties","FORM_COMPONENT_ID"),
						formComponentRow.get("FORM_COMPONENT_ID"),0));
			}
			
			Row formSelectProp = new Row("Form_Select_Properties");
			formSelectProp.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
			formSelectProp.set("PICK_ADDED_VALUE",1);
			formSelectProp.set("TEXT",relatedFormComponentBean.getAllowEntryDispText());
			formSelectProp.set("TEXT_ALIGN",relatedFormComponentBean.getAllowEntryAlign());
			dataObject.addRow(formSelectProp);
		}
		else if(!relatedFormComponentBean.isNewEntryAllowed() && relatedFormComponentBean.getIsUpdate()){
			PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Properties","FORM_COMPONENT_ID"),
					formComponentRow.get("FORM_COMPONENT_ID"),0));
		}
	}	

	/**
	 * Sets the shared relation table's primary and unique keys to match how many values each side
	 * of the pair may hold. Key columns are named after each form's table with "_PK" added. During
	 * an app update the changes are recorded on RelTableDetailsHolder. Otherwise they are applied
	 * with AlterTableQuery. If the data would break a new key, PopulateException is thrown during
	 * an app update and RelationshipTableValidationException otherwise.
	 */
	private void handleBidirectionalRelTableOnFieldAddition(String relTableName) throws Exception
	{
		boolean isAppUpdate = relatedFormComponentBean.getFormBean().getAppBean().isUpdate();
		FormTableDetailsHolder	relFormTableDetailsHolder = null;
		RelTableDetailsHolder relTableDetailsHolder = null;
		if ( isAppUpdate )
		{
			relFormTableDetailsHolder = getRelTableDetailsHolder(relTableName) ;
			relTableDetailsHolder = relFormTableDetailsHolder.getRelTableDetailsHolder();
		}

		List<String> pkColumns = null;
		TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
		// During an app update the table may not exist yet, so only the intended constraints are
		// recorded and no duplicate check runs. Outside an app update the table definition must
		// exist.
		if ( isAppUpdate && relTableDefinition == null )
		{
			handleBidirectionalConstraintHolder(relTableDetailsHolder, relTableName);
			return;
		}
		else
		{
			pkColumns = relTableDefinition.getPrimaryKey().getColumnList();
		}
		
		// Example: a form table "orders" gives the key column "orders_PK".
		String newFieldRefTablePK = relatedFormComponentBean.getFormBean().getTableName()+"_PK";
		String existingFieldRefFormTablePK = referenceFormComponentBean.getFormBean().getTableName()+"_PK";
		
		ZohoCreatorBean zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
		if( relatedFormComponentBean.getComponentType().equals(12))
		{
			// With a composite key, a single-select on this form lets each of this form's records
			// appear at most once. The key is therefore narrowed to this form's column, after a
			// duplicate check on it.
			if ( pkColumns.size() > 1 )
			{
				if ( relTableDefinition != null && zc.relTableContainsDuplicates(relTableName, newFieldRefTablePK) )
				{
					ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(referenceFormComponentBean.getFormComponentId());
					if ( isAppUpdate )
					{
						throw new PopulateException("lookupBidirectionDuplicates", new String[]{field.getLabelName(), field.getForm().getFormLinkName()}, -1);
					}
					else
					{
						throw new RelationshipTableValidationException(RelationshipTableValidationException.Type.DUPLICATES, 
								field.getForm().getFormLinkName(), field.getLabelName()
								, "Relationship Table Validation Failed Reason: DUPLICATES found");
					}
				}		
				
				UniqueKeyDefinition uniqueKeyColumn = null;
				// When the paired field is also single-select, the existing form's column gets a
				// unique key named after the table with "_UK", after its own duplicate check.
				if( referenceFormComponentBean.getComponentType().equals(12))
				{
					if ( relTableDefinition != null && zc.relTableContainsDuplicates(relTableName, existingFieldRefFormTablePK) )
					{
						ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(referenceFormComponentBean.getFormComponentId());
						if ( isAppUpdate )
						{
							throw new PopulateException("lookupBidirectionDuplicates", new String[]{field.getLabelName(), field.getForm().getFormLinkName()}  , -1);
						}
						else
						{
							throw new RelationshipTableValidationException(RelationshipTableValidationException.Type.DUPLICATES, 
									field.getForm().getFormLinkName(), field.getLabelName()
									, "Relationship Table Validation Failed Reason: DUPLICATES found");
						}
					}
					uniqueKeyColumn = new UniqueKeyDefinition();
					uniqueKeyColumn.addColumn(existingFieldRefFormTablePK );
					uniqueKeyColumn.setName(relTableName+"_UK");
				}
				if ( isAppUpdate )
				{
					// Old key columns are recorded only the first time, so a revert returns to the
					// table's original key. The revert status is set to DELETE only when it is
					// still unset.
					if ( relTableDetailsHolder.getOldPKColumns().isEmpty() )
					{
						relTableDetailsHolder.setOldPKColumns(pkColumns);
					}
					relTableDetailsHolder.setNewPKColumns(Arrays.asList(newFieldRefTablePK));					
					if ( uniqueKeyColumn != null )
					{
						if ( relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null )
						{
							relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.DELETE);
						}
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.ADD);
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(uniqueKeyColumn.getName());
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(uniqueKeyColumn);
					}
				}
				else
				{
					AlterTableQuery alterRelTable = new AlterTableQueryImpl(relTableName);

					CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, relTableName, new String[]{newFieldRefTablePK});
					if ( uniqueKeyColumn != null )
					{
						alterRelTable.addUniqueKey(uniqueKeyColumn);
					}
					AppCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
				}
			}
			else if ( pkColumns.size() == 1 && pkColumns.contains(existingFieldRefFormTablePK) )
			{
				if ( relTableDefinition != null && zc.relTableContainsDuplicates(relTableName, newFieldRefTablePK) )
				{
					ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(referenceFormComponentBean.getFormComponentId());
					if ( isAppUpdate )
					{
						throw new PopulateException("lookupBidirectionDuplicates", new String[]{field.getLabelName(), field.getForm().getFormLinkName()}  , -1);
					}
					else
					{
						throw new RelationshipTableValidationException(RelationshipTableValidationException.Type.DUPLICATES, 
								field.getForm().getFormLinkName(), field.getLabelName()
								, "Relationship Table Validation Failed Reason: DUPLICATES found");
					}
				}	
				UniqueKeyDefinition uniqueKeyColumn = new UniqueKeyDefinition();
				uniqueKeyColumn.addColumn(newFieldRefTablePK);
				uniqueKeyColumn.setName(relTableName+"_UK");
				if ( isAppUpdate )
				{
					if ( relTableDetailsHolder.getOldPKColumns().isEmpty() )
					{
						relTableDetailsHolder.setOldPKColumns(pkColumns);
					}
					relTableDetailsHolder.setNewPKColumns(pkColumns);
					if ( relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null )
					{
						relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.DELETE);
					}
					relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.ADD);
					relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(uniqueKeyColumn.getName());
					relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(uniqueKeyColumn);
				}
				else
				{
					AlterTableQuery alterRelTable = new AlterTableQueryImpl(relTableName);
					alterRelTable.addUniqueKey(uniqueKeyColumn);
					AppCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
				}
			}
		}
		else if( relatedFormComponentBean.getComponentType().equals(13) )
		{
			// A multi-select paired with a single-select narrows a composite key to the existing
			// form's column. Two multi-selects keep the key unchanged and only log a warning.
			if( referenceFormComponentBean.getComponentType().equals(12) )
			{
				if ( pkColumns.size() > 1 )
				{
					if ( relTableDefinition != null && zc.relTableContainsDuplicates(relTableName, existingFieldRefFormTablePK) )
					{
						ZCFormField field = MetaManagerBeanImpl.getInstance().getFormField(referenceFormComponentBean.getFormComponentId());
						if ( isAppUpdate )
						{
							throw new PopulateException("lookupBidirectionDuplicates", new String[]{field.getLabelName(), field.getForm().getFormLinkName()}  , -1);
						}
						else
						{
							throw new RelationshipTableValidationException(RelationshipTableValidationException.Type.DUPLICATES, 
									field.getForm().getFormLinkName(), field.getLabelName()
									, "Relationship Table Validation Failed Reason: DUPLICATES found");
						}
					}	
					
					if ( isAppUpdate )
					{
						if ( relTableDetailsHolder.getOldPKColumns().isEmpty() )
						{
							relTableDetailsHolder.setOldPKColumns(pkColumns);
						}
						relTableDetailsHolder.setNewPKColumns(Arrays.asList(existingFieldRefFormTablePK));
					}
					else
					{
						AlterTableQuery alterRelTable = new AlterTableQueryImpl(relTableName);
						CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, relTableName, new String[]{existingFieldRefFormTablePK});
						AppCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
					}
				}
			}
			else if( referenceFormComponentBean.getComponentType().equals(13) )
			{
				logger.log(Level.WARNING, "Many-Many RelationShip Created :: Table Name :: {0}", new Object[]{relTableName});
			}
		}
	}
	
	/**
	 * Reuses the holder already registered for this pair of forms and table. Otherwise it builds
	 * one on the referenced form with that form's id, table and component type. The table name is
	 * always set, and the initial status becomes UPDATE only when it is unset.
	 */
	private FormTableDetailsHolder getRelTableDetailsHolder(String relTableName){
		FormTableDetailsHolder relFormTableDetailsHolder = FormDSHolderOperations.getExistingRelTableDetailsHolder((DelugeFormBean) referenceFormComponentBean.getFormBean(),(DelugeFormBean) relatedFormComponentBean.getFormBean(), relTableName);
		if(relFormTableDetailsHolder == null){
			relFormTableDetailsHolder = FormDSHolderOperations.getOrConstructRelTableHolder((DelugeFormBean) referenceFormComponentBean.getFormBean(),relTableName);
			relFormTableDetailsHolder.setFormId(referenceFormComponentBean.getFormID1());
			relFormTableDetailsHolder.getRelTableDetailsHolder().setParentTableName(referenceFormComponentBean.getFormBean().getTableName());
			relFormTableDetailsHolder.getRelTableDetailsHolder().setComponentType(referenceFormComponentBean.getComponentType());
		}
		relFormTableDetailsHolder.setTableName(relTableName);
		if(relFormTableDetailsHolder.getInitialStatus() == null){
			relFormTableDetailsHolder.setInitialStatus(FormDSHolder.STATUS.UPDATE);
		}
		return relFormTableDetailsHolder;
	}
	/**
	 * Records the intended keys for a relation table that does not exist yet, without any
	 * duplicate check. Single to single: key on the new column and unique key on the existing one.
	 * Multi to single: key on the existing column, with the referenced form as parent. Multi to
	 * multi: key on both columns. Single to multi: key on the new column only.
	 */
	private void handleBidirectionalConstraintHolder(RelTableDetailsHolder relTableDetailsHolder,String relTableName)
	{
		String newFieldRefTablePK = relatedFormComponentBean.getFormBean().getTableName()+"_PK";
		String existingFieldRefFormTablePK = referenceFormComponentBean.getFormBean().getTableName()+"_PK";
		if( this.relatedFormComponentBean.getComponentType().equals(12)) {
			relTableDetailsHolder.setNewPKColumns(Arrays.asList(newFieldRefTablePK)); 
			relTableDetailsHolder.setParentTableName(this.relatedFormComponentBean.getFormBean().getTableName());
			relTableDetailsHolder.setChildTableName(referenceFormComponentBean.getFormBean().getTableName());
			if( referenceFormComponentBean.getComponentType().equals(12)) {
				UniqueKeyDefinition uniqueKeyColumn = new UniqueKeyDefinition();
				uniqueKeyColumn.addColumn(existingFieldRefFormTablePK );
				uniqueKeyColumn.setName(relTableName+"_UK");
				
				if ( relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null )
				{
					relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.DELETE);
				}
				relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.ADD);
				relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(uniqueKeyColumn.getName());
				relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(uniqueKeyColumn);
			}
		}	
		else if( relatedFormComponentBean.getComponentType().equals(13) )
		{			
			if( referenceFormComponentBean.getComponentType().equals(12) )
			{
				relTableDetailsHolder.setNewPKColumns(Arrays.asList(existingFieldRefFormTablePK));
				relTableDetailsHolder.setParentTableName(referenceFormComponentBean.getFormBean().getTableName());
				relTableDetailsHolder.setChildTableName(this.relatedFormComponentBean.getFormBean().getTableName());
			}
			else if( referenceFormComponentBean.getComponentType().equals(13) )
			{
				relTableDetailsHolder.setNewPKColumns(Arrays.asList(newFieldRefTablePK,existingFieldRefFormTablePK));
				logger.log(Level.WARNING, "Many-Many RelationShip Created :: Table Name :: {0}.", new Object[]{relTableName});
			}
		}
	}
}
