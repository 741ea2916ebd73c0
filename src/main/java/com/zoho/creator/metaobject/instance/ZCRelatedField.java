/*
 * Models a form component that takes its values from a field of another form: a select, single
 * select, multi select or lookup, built over a Form_Select entity and its Form_Select_Option. The
 * getInstance factory picks either this class or a subform-backed multi-select subclass. The
 * referenced field is resolved lazily from the option's referenced component id and cached, and
 * most accessors for the referenced form (table, PK, names, alias) go through it. For lookups it
 * builds a select query over the referenced table, adding joins and columns for each field of a
 * combined lookup, and a sorted variant on top of that query. Display templates and field maps
 * come from the same display-ordered list of Form_Select_Fields rows, and picklist options are
 * built once and cached.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Integration_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

/**
 * This entity bean represents any lookup/related component in the form
 * - SELECT
 * - SINGLE SELECT
 * - MULTISELECT
 * - LOOKUP FIELD
 */
public class ZCRelatedField extends ZCSelectField
{
	private static Logger out = Logger.getLogger(ZCRelatedField.class.getName());
	/**
	 * Option entity that supplies the mapping table name, the referenced component id and the
	 * Form_Select_Fields children used by combined lookups; it is fixed at construction.
	 */
	private final Form_Select_Option formSelectOption;
	/**
	 * Cache for getRefFormField; volatile so the double-checked lazy load publishes the resolved
	 * field safely to other threads.
	 */
	private volatile ZCFormField refFormField;
	
	/**
	 * Package-private; other callers go through getInstance, which may return a subform-backed
	 * subclass instead.
	 */
	ZCRelatedField(FormMeta formMeta,Form_Component formComponent,Form_Select formSelect,Form_Select_Option formSelectOption)
	{
		super(formMeta, formComponent,formSelect);
		this.formSelectOption = formSelectOption;
	}
	  
	//Multi select fields backed by a subform field are created as ZCSubFormField.
	public static ZCRelatedField getInstance(FormMeta formMeta,Form_Component formComponent,Form_Select formSelect,Form_Select_Option formSelectOption)
	{
		// Only the first Form_Multi_Select child and its first Form_SubForm_Field child are
		// examined; if either is missing the component becomes a plain ZCRelatedField.
		Iterator<Entity> formMultiSelectIterator = formSelect.getChildEntities("Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"});
		if(formMultiSelectIterator.hasNext())
		{
			Entity formMultiSelect = formMultiSelectIterator.next();
			Iterator<Entity> formSubFormEntityIterator = formMultiSelect.getChildEntities("Form_SubForm_Field", new String[]{"FORM_COMPONENT_ID"});
			if(formSubFormEntityIterator.hasNext())
			{
				Form_SubForm_Field formSubFormField = (Form_SubForm_Field)formSubFormEntityIterator.next();
				return ZCSubFormField.getInstance(formMeta, formComponent, formSelect, formSelectOption, formSubFormField);
			}
		}
		
		return new ZCRelatedField(formMeta, formComponent, formSelect, formSelectOption);
	}
	
	@Override
	public Form_Select_Option getFormSelectOptionEntity()
	{
		return this.formSelectOption;
	}
	
	@Override
	public boolean isSelectField() 
	{
		return true;
	}
	
	@Override
	public boolean isInlineSingleSelct() 
	{
		return false;
	}
	
	@Override
	public boolean isSingleSelectField() 
	{
		return ZCDBFormField.ComponentType.SINGLE_SELECT == getComponentType();
	}
	
	@Override
	public boolean isRelatedField() 
	{
		return true;
	}
	
	/**
	 * True only for a single select that isPicklist accepts (select type 1) and whose display type
	 * is 100 or 101; other component types return false without reading the display type.
	 */
	@Override
	public boolean isOldInlineSingleSelect()
	{
		if(getComponentType()==ZCDBFormField.ComponentType.SINGLE_SELECT)
		{				
			return isPicklist() && (getDisplayType()==101 || getDisplayType()==100);
		}
		return false;
	}
	
	@Override
	public boolean isIntegrationField()
	{
		// The only test is whether a Form_Integration_Field child exists under the component; its
		// contents are not inspected.
		return this.getFormIntegrationFieldEntity()!=null;
	}
	
	@Override
	public boolean isPicklist() {
		return getSelectType() == 1;
	}
	
	@Override
	public String getMappingTableName() {
		// The mapping table comes from the option entity, not from the referenced form.
		return this.formSelectOption.getTableName();
	}
	
	@Override
	public int getSelectType()
	{
		return getFormSelectEntity().getSelectType();
	}
	
	@Override
	public Object getInitialValue() 
	{
		// Only multi selects that are neither subform nor lookup fields query for defaults; every
		// other case, including a table without the initial-value column, returns null.
		if(this.getComponentType()==ZCDBFormField.ComponentType.MULTI_SELECT)
		{
			if(isSubForm() || isLookupField())
			{
				return null;
			}
			else
			{
				try
				{
					// Defaults are read from rows of the referenced form's own table, using the
					// referenced field's column.
					String columnName = getRefFormField().getColumnName();
					String tableName = getRefFormTableName();
					if(ZohoCreatorUtil.isListInitialValueColumnPresent(tableName))
					{
						List<String> option = new ArrayList<String>();
						SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
						
						selectQuery.addSelectColumn(new Column(tableName,tableName+"_PK"));
						selectQuery.addSelectColumn(new Column(tableName,columnName));
						
						// Rows must match IS_INITIAL_VALUE against true and SEQUENCE_NUMBER
						// against 0, with ZCCriteria operator codes 0 and 4, combined with AND.
						Criteria criteria = ZCCriteria.get(new Column(tableName,"IS_INITIAL_VALUE"),true, 0).and(ZCCriteria.get(new Column(tableName,"SEQUENCE_NUMBER"),Integer.valueOf(0),4));
						selectQuery.setCriteria(criteria);
						
						DataObject dataObject = AppCreatorUtil.getPersistenceLite().get(selectQuery);
						Iterator<Row> rows = dataObject.getRows(tableName);
						while(rows.hasNext())
						{
							Row row = rows.next();
							// Each value is cast to String, so the referenced column is expected
							// to hold text; the PK is selected but not collected.
							option.add((String)row.get(columnName));
						}
						
						// Values appear in the order the DataObject yields the rows; no matching
						// rows gives an empty array, not null.
						return option.toArray(new String[0]);
					}
				}
				catch(Exception e)
				{
					// Any failure, including an unresolved referenced field, is logged at SEVERE
					// and execution falls through to return null.
					out.log(Level.SEVERE, e.getMessage(),e);
				}
			}
		}
		return null;
	}
	
	/**
	 * A single select uses its own Form_Single_Select display type when that entity exists;
	 * everything else, including a single select without one, reads the Form_Multi_Select entity.
	 */
	@Override
	public int getDisplayType() 
	{
		if(isSingleSelectField())
		{
			Form_Single_Select formSingleSelect = this.getFormSingleSelectEntity();
			if(formSingleSelect!=null)
			{
				return formSingleSelect.getDisplayType();
			}
		}
		
		return this.getFormMultiSelectEntity().getDisplayType();
	}
	
	/**
	 * Single selects report the referenced field's generic type, so custom actions treat them like
	 * the source field; other component types report themselves unchanged.
	 */
	@Override
	public ZCDBFormField.ComponentType getGenericCompTypeForCustAction() throws DataAccessException, MissingMetaObjectException
	{
		ZCDBFormField.ComponentType componentType = getComponentType();
		if(componentType == ZCDBFormField.ComponentType.SINGLE_SELECT)
		{
			return this.getRefFormField().getGenericComponentType();
		}
		else
		{
			return componentType;
		}
	}
	
	/**
	 * A combined lookup always reports TEXT_AREA whatever the referenced field is; otherwise the
	 * referenced field's generic type is passed through.
	 */
	@Override
	public ZCDBFormField.ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException
	{
		if(isCombinedLookupField())
		{
			return ZCDBFormField.ComponentType.TEXT_AREA;
		}
		return getRefFormField().getGenericComponentType();
	}
	
	@Override
	public boolean isMultiSelectField() 
	{
		return ZCDBFormField.ComponentType.MULTI_SELECT==getComponentType();
	}
	
	
	/**
	 * Returns -1 when no Form_Multi_Select entity is attached.
	 */
	@Override
	public int getMultiSelectDisplayType() 
	{
		Form_Multi_Select formMultiSelect = this.getFormMultiSelectEntity();
		if(formMultiSelect!=null)
		{
			return formMultiSelect.getDisplayType();
		}
		return -1;
	}
	
	/**
	 * Non-multi-select components get the immutable empty list from List.of(), so callers cannot
	 * add to it.
	 */
	@Override
	public List<String> getInitialValues() 
	{
		if(getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT)
		{
			return ZohoCreatorUtil.getInitialValueArr(this);
		}
		return List.of();
	}
	
	@Override
	public boolean isLookupField()
	{
		return getSelectType()==4;
	}
	
	/**
	 * A self lookup is one whose referenced form has the same form id as this field's own form;
	 * this needs the referenced form to resolve.
	 */
	@Override
	public boolean isSelfLookupField() throws DataAccessException, MissingMetaObjectException
	{
		return isLookupField() && this.getFormId().equals(getRefForm().getFormId());
	}
	
	@Override
	public boolean isLookupToMainForm() throws Exception  
	{
		return isSelfLookupField();
	}
	
	/**
	 * The id of the paired component is looked up on this field's own form and then resolved as a
	 * field of the referenced form; null when there is no pairing.
	 */
	@Override
	public ZCFormField getOtherSideComponent() throws DataAccessException, MissingMetaObjectException
	{
		Long otherSideFormComponent = this.getForm().getOtherSideFormCompId(this.getFormComponentId());
		if(otherSideFormComponent!=null)
		{
			return this.getRefForm().getFormField(otherSideFormComponent);
		}
		return null;
	}
	
	/**
	 * Returns 0 when there is no paired component.
	 */
	@Override
	public int getOtherSideDisplayType() throws Exception
	{
		ZCFormField zCFormField = this.getOtherSideComponent();
		if(zCFormField!=null)
		{
			return zCFormField.getDisplayType();
		}
		return 0;
	}
	
	@Override
	public Boolean isBidirectionalLookup() throws Exception
	{
		//HAS OTHER SIDE
		return this.getForm().getOtherSideFormCompId(this.getFormComponentId())!=null;
	}
	
	/**
	 * Requires both sequence number -12 and select type 4; either one alone gives false.
	 */
	@Override
	public boolean isBlueprintJobLookupfield()
	{
		return getSequenceNumber() == -12 && isLookupField();
	}
	
	//Referenced field of the other form, ex: Form_name.field_name
	@Override
	public ZCFormField getRefFormField() throws DataAccessException, MissingMetaObjectException 
	{
		// Double-checked locking: the unlocked read skips synchronization once the field is
		// loaded, and the second check inside the lock stops two threads from both fetching it. If
		// the fetch returns null, nothing is cached and the fetch repeats on the next call.
		if(this.refFormField==null)
		{
			synchronized (this)
			{
				if(this.refFormField==null)
				{
					this.refFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(this.formSelectOption.getRefFormComponentId());
				}
			}
		}
		return this.refFormField;
	}
	
	@Override
	public Long getRefFormComponentId()
	{
		return this.formSelectOption.getRefFormComponentId();
	}
	
	/**
	 * Null when the referenced field resolves to null; the second getRefFormField call is served
	 * from the cache.
	 */
	@Override
	public ZCForm getRefForm() throws DataAccessException, MissingMetaObjectException
	{
		if(getRefFormField()!=null)
		{
			return getRefFormField().getForm();
		}
		return null;
	}
	
	@Override
	public String getRefFormTableName() throws DataAccessException, MissingMetaObjectException 
	{
		return getRefForm().getTableName();
	}
	
	@Override
	public String getRefFormName() throws Exception 
	{
		return getRefForm().getDisplayName();
	}
	
	/**
	 * Resolves the subform component named by the action inside the referenced form and returns
	 * that field's label name.
	 */
	@Override
	public String getRefFormFieldLinkName(SubFormCompFileAction action) throws DataAccessException, MissingMetaObjectException 
	{
		return getRefForm().getFormField(action.getSubformcomponentId()).getLabelName();
	}
	
	@Override
	public String getRefFormLinkName() throws Exception 
	{
		return getRefForm().getFormLinkName();
	}
	
	@Override
	public Long getRefFormID() throws Exception 
	{
		return getRefForm().getFormId();
	}
	
	@Override
	public String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException 
	{
		return getRefForm().getPKColumnName();
	}
	
	/**
	 * In a self lookup the referenced form is this form, so its PK column has the same name as
	 * this form's own PK; the "ref_" prefix keeps them apart. With PK column "X", a self lookup
	 * gives "ref_X" and any other lookup gives "X".
	 */
	@Override
	public String getRelRefPkColumnName() throws MissingMetaObjectException, MetaDataException, DataAccessException 
	{
		String refPkColumnName = getRefFormPKColumnName();
		return isSelfLookupField() ? "ref_"+refPkColumnName : refPkColumnName;
	}
	
	@Override
	public String getRefFieldColumnName() throws DataAccessException, MissingMetaObjectException 
	{
		return getRefFormField().getColumnName();
	}
	
	/**
	 * Exposes the referenced field's component type as its integer value.
	 */
	@Override
	public Integer getRefFieldType() throws DataAccessException, MissingMetaObjectException 
	{
		return getRefFormField().getComponentType().getIntValue();
	}
	
	/***
     * Here the method name is Ref Form TableAlias, where as it is only related to LookUp fields.  DEFAULT implementation is Ref formTableName.
     */
	@Override
	public String getRefFormTableAlias() throws DataAccessException, MissingMetaObjectException
	{
		// Null when this field has no parent form or the referenced form does not resolve. Aliased
		// fields put their own component id in front of the referenced table name, so two lookups
		// to the same form get distinct aliases: component 501 referencing table T gives "501_T".
		ZCForm form = getParentForm();
		if(form!=null)
		{
			ZCForm refForm = getRefForm();
			if(refForm!=null)
			{
				if(isAliasedField())
				{
					return new StringBuffer().append(getFormComponentId()).append("_").append(refForm.getTableName()).toString();
				}
				return refForm.getTableName();
			}
		}
		return null;
	}
	
	/** getFirstRelatedField function used to get the related form first field (Logic- first field that is neither a section nor plain text).
	 */
	@Override
	public ZCFormField getFirstRelatedField() throws Exception 
	{
		// Fields come in ascending sequence-number order, so the first usable one wins.
		List<ZCFormField> zcformFields = this.getRefForm().getFormFieldsSortBySeqNoAsList();
		
		for(ZCFormField zcFormField:zcformFields)
		{
			ZCDBFormField.ComponentType compType = zcFormField.getComponentType();
			
			if(compType!=ZCDBFormField.ComponentType.SECTION && compType!=ZCDBFormField.ComponentType.PLAIN_TEXT)
			{
				if(zcFormField.isCompositeField()) //If the field is a composite field we need to return the field (not the group field).
				{
					return (ZCFormField) zcFormField.getGroupFieldsByPrimaryField().get(1);
				}
				return zcFormField;
			}
		}
		// When every field is a section or plain text, the first field in sequence order is
		// returned anyway.
		return zcformFields.get(0);		
	}
	
	/**
	 * Returns if lookup field has criteria
	 * @return true if lookup field has criteria false otherwise
	 */
	@Override
	public boolean hasLookupCriteria()
	{
		 // A lookup counts as having criteria when either a criteria workflow entity or a select
		 // workflow entity is attached; non-lookup components always return false.
		 if(isLookupField())
		{
			Form_Select_Criteria_Workflow formSelectCriteria =  getFormSelectCriteriaWorkflowEntity();
			if(formSelectCriteria!=null)
			{
				return true;
			}
			return getFormSelectWorkflowEntity()!=null;
		}
		return false;
	}
	
	/**
	 * Returns if lookup field has criteria with live variables
	 * @return true if lookup field has criteria with live variables false otherwise
	 */
	@Override
	public boolean doesLookupCriteriaHaveLiveVariables()
	{
		if(isLookupField())
		{
			// The criteria workflow entity takes precedence: when it is present its flag decides
			// and the select workflow is not consulted.
			Form_Select_Criteria_Workflow formSelectCriteria = getFormSelectCriteriaWorkflowEntity();
			if(formSelectCriteria!=null)
			{
				return formSelectCriteria.getHasLiveVariable();
			}
			
			Form_Select_Workflow formSelectWorkflow = getFormSelectWorkflowEntity();
			if(formSelectWorkflow!=null)
			{
				return formSelectWorkflow.getHasLiveVariable();
			}
		}
		return false;
	}
	
	/** getLookupQuery function used to create a lookup field information table(Logic- creating a select query with the reference table and get the reference fields).
	 */
	@Override
	public SelectQuery getLookupQuery() throws DataAccessException, MissingMetaObjectException, MetaDataException 
	{
		Table table = new  Table(getRefFormTableName());
		String tablePk = getRefFormPKColumnName();
		SelectQuery lookupQuery = new SelectQueryImpl(table);
		
		List<Column> selColumns = new ArrayList<Column>();
		// Every lookup query selects the referenced PK and the referenced display column.
		selColumns.add(new Column(table.getTableAlias(),tablePk));
		selColumns.add(new Column(table.getTableAlias(),getRefFieldColumnName()));
		// The record link id is added only when the display column is not already that column, so
		// it is never selected twice.
		if(!DataModelConstants.COLUMN_RECORDLINKID.equals(getRefFieldColumnName()))
		{
			selColumns.add(new Column(table.getTableAlias(),DataModelConstants.COLUMN_RECORDLINKID));
		}
		
		if(isCombinedLookupField())
		{
			List<String> aliasTableName = new ArrayList<String>();
			Iterator<ZCFormField> iter = getCombinedLookupFormFields(); 
			while(iter.hasNext())
			{
				ZCFormField displayFormField = iter.next(); 
				// A display field that is itself a related field needs two joins: from this table
				// to the field's mapping table on this table's PK, then from the mapping table to
				// its referenced table on that table's PK. All mapping columns plus that table's
				// PK and display column are selected.
				if(displayFormField.isRelatedField())
				{
					Table relTable = new Table(displayFormField.getMappingTableName());
					Table refTable = new Table(displayFormField.getRefFormTableName(),displayFormField.getRefFormTableAlias());
					String refTablePK = displayFormField.getRefFormPKColumnName();
					 
					lookupQuery.addJoin(new Join(table,relTable,new String[]{tablePk},new String[]{tablePk}, 1));
					lookupQuery.addJoin(new Join(relTable,refTable,new String[]{refTablePK},new String[]{refTablePK}, 1));
					selColumns.add(new Column(relTable.getTableAlias(),"*"));
					selColumns.add(new Column(refTable.getTableAlias(),refTablePK));
					selColumns.add(new Column(refTable.getTableAlias(),displayFormField.getRefFieldColumnName()));
				}
				else if(displayFormField.isCompositeComponent())
				{
					// Sub-fields of a composite field live in a separate table chosen by the
					// parent group field's component type; the alias "<parent component
					// id>_<table>" lets several groups use the same table.
					ZCFormField parentField = displayFormField.getParentGroupField();
					String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
					String alTableAlias = parentField.getFormComponentId()+"_"+alTableName;
					// aliasTableName records the joins already added, so sub-fields of one group
					// share one join and one PK column instead of repeating them.
					if(!aliasTableName.contains(alTableAlias))
					{
						Join compositeJoin = new Join(table.getTableAlias(),alTableName,new String[]{parentField.getColumnName()},new String[]{alTableName+"_PK"},table.getTableAlias(),alTableAlias, 1);
						lookupQuery.addJoin(compositeJoin);
						Column alTablePKColumn = new Column(alTableAlias,alTableName+"_PK",alTableAlias+"_"+alTableName+"_PK");
						selColumns.add(alTablePKColumn);
						selColumns.add(new Column(table.getTableAlias(),parentField.getColumnName()));
						aliasTableName.add(alTableAlias);
					}
					
					// The column alias "<table alias>_<column>" keeps sub-fields of different
					// groups that have equal column names distinct in the result.
					Column column = new Column(alTableAlias,displayFormField.getColumnName(),alTableAlias+"_"+displayFormField.getColumnName());
					selColumns.add(column);
				}
				else
				{
					// Plain display fields are read straight from the referenced table.
					selColumns.add(new Column(table.getTableAlias(),displayFormField.getColumnName()));
				}
			}
		}
		List<Column> groupByColumnList = new ArrayList<Column>();
		boolean isPostgresDbType = ZCLProperties.getDBType().equals(DBType.POSTGRES);
		for(Column column: selColumns)
		{
			lookupQuery.addSelectColumn(column);
			if(isPostgresDbType) //postgres requires every selected column to be in the group by, so the select and group by columns are kept the same
			{
				groupByColumnList.add(column);
			}
		}		
		// Other databases group by the referenced PK alone, so the extra rows from the joins
		// collapse into one group per referenced record.
		if(!isPostgresDbType)
		{
			groupByColumnList.add(new Column(table.getTableAlias(),tablePk));
		}
		lookupQuery.setGroupByClause(new GroupByClause(groupByColumnList));
		return lookupQuery;
	}
	  
	/*
	 * getLookupQueryWithSorting(), this function gives sorted lookup query based on selected reference column ASC order
	 */
	@Override
	public SelectQuery getLookupQueryWithSorting() throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		// Builds on getLookupQuery, so its sort columns must use the same table and column aliases
		// that method gives each display field.
		SelectQuery lookupQuery = getLookupQuery();
		Form_Select formSelect = getFormSelectEntity();
		// Sorting is added only when the select entity enables it; otherwise the query is returned
		// as built.
		if(formSelect.getSortEnabled())
		{
			if(isCombinedLookupField())
			{
				// Each display field adds an ascending sort column in display order, so the first
				// displayed field is the primary sort key.
				Iterator<ZCFormField> iter = getCombinedLookupFormFields(); 
				while(iter.hasNext())
				{
					ZCFormField displayFormField = iter.next();
					if(displayFormField.isRelatedField())
					{
						Table refTable = new Table(displayFormField.getRefFormTableName(),displayFormField.getRefFormTableAlias());
						lookupQuery.addSortColumn(new SortColumn(Column.getColumn(refTable.getTableAlias(),displayFormField.getRefFieldColumnName()), true));
					}
					else if(displayFormField.isCompositeComponent())
					{
						ZCFormField parentField = displayFormField.getParentGroupField();
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						String alTableAlias = parentField.getFormComponentId()+"_"+alTableName;
						// Reuses the table alias and the "<alias>_<column>" column alias from the
						// composite join in getLookupQuery.
						lookupQuery.addSortColumn(new SortColumn(Column.getColumn(alTableAlias,displayFormField.getColumnName(),alTableAlias+"_"+displayFormField.getColumnName()), true));
					}
					else
					{
						lookupQuery.addSortColumn(new SortColumn(Column.getColumn(getRefFormTableName(),displayFormField.getColumnName()), true));
					}
				}
			}
			else
			{
				// A lookup that is not combined sorts ascending on the referenced field's column
				// only.
				lookupQuery.addSortColumn(new SortColumn(Column.getColumn(getRefFormTableName(),getRefFormField().getColumnName()), true));
			}
		}
		return lookupQuery;
	}
	
	/*
	 * getLookupCriteriaString() returns the script generated from the lookup criteria.
	 */
	@Override
	public String getLookupCriteriaString()throws Exception
	{
		String criteriaString=null;
		if(isLookupField())
		{
			Form_Select_Criteria_Workflow formSelectCriteria =  getFormSelectCriteriaWorkflowEntity();

			// The old population path builds the script from the select workflow when one exists.
			// Otherwise a criteria entity is needed, and without one null is returned.
			if (!BusinessUtil.isNewPopulation() && this.getFormSelectWorkflowEntity()!=null)
			{
				GenerateWorkFlow generateWF = new GenerateWorkFlow();
				criteriaString = generateWF.generateCriteriaWorkflow(this.getRefFormID(), this.getFormSelectWorkflowEntity().getWorkflowId());
			}
			else if(formSelectCriteria!=null)
			{
				// When the form reports no application, the one returned by getInlineSubFormApp
				// supplies the application id for the script.
				ZCApplication app=this.getForm().getApplication();
				if(app==null)
				{
					app=BeanCreationUtil.getInlineSubFormApp(this.getForm());
				}
				Long fileID=formSelectCriteria.getFileId();
				// The script is generated from the criteria entity's file id, scoped by the
				// account's space id and the application id.
				criteriaString = FilePopulationUtil.generateScript(fileID,MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), app.getApplicationId());
			}
		}
		return criteriaString;
	}
	
	@Override
	public Form_Integration_Field getFormIntegrationFieldEntity() 
	{
		// Only the first integration child is used; null when there is none.
		Iterator<Form_Integration_Field> integrationFieldIterator = this.formComponent.getChildEntities("Form_Integration_Field", new String[]{"FORM_COMPONENT_ID"});
		return integrationFieldIterator.hasNext() ? (Form_Integration_Field)integrationFieldIterator.next() : null;
	}
	
	/**
	 * Null when the component has no integration field; otherwise the service module bean of that
	 * field.
	 */
	public Integration_Service_Module getIntegrationServiceModuleEntity() {
		Form_Integration_Field formIntegrationFieldEntity = getFormIntegrationFieldEntity();
		return formIntegrationFieldEntity!=null ? formIntegrationFieldEntity.getServiceModuleIdBean() : null;
	}
	
	@Override
	public Long getServiceModuleId()
	{
		Form_Integration_Field formIntegrationField = getFormIntegrationFieldEntity();
		if(formIntegrationField!=null)
		{
			return formIntegrationField.getServiceModuleId();
		}
		return null;
	}
	
	@Override
	public SortedMap<Object,String> getOptions()
	{
		// Double-checked lazy build: only select type 1 loads real options through the utility.
		// Any other type logs SEVERE and caches an empty TreeMap, so that log is written at most
		// once per instance.
		if(this.optionMap==null)
		{
			synchronized (this)
			{
				if(this.optionMap==null)
				{
					if(this.getSelectType()==1)
					{
						this.optionMap = ZohoCreatorUtil.getSingleMultiSelectOptions(this);
					}
					else
					{
						out.log(Level.SEVERE,"Empty Option Map Returned");
						this.optionMap = new TreeMap<Object,String>();
					}
				}
			}
		}
		return this.optionMap;
	}
	
	
	
	@Override
	public Iterator<Form_Select_Fields> getFormSelectFieldsEntities()
	{
		// Unlike getCombinedLookupComponents, no sort column is given here.
		return this.formSelectOption.getChildEntities("Form_Select_Fields", new String[]{"FORM_COMPONENT_ID"});
	}
	
	@Override
	public boolean isCombinedLookupField()
	{
		// A lookup is combined whenever at least one Form_Select_Fields row hangs off the option;
		// the list is read again on each call.
		return !getCombinedLookupComponents().isEmpty();
	}
	
	@Override
	public List<Form_Select_Fields> getCombinedLookupComponents()
	{
		// Rows are sorted by DISPLAY_ORDER ascending, the order that every combined-lookup method
		// below relies on.
		return IteratorUtils.toList(this.formSelectOption.getChildEntities("Form_Select_Fields", "OPTION_ID",new SortColumn(Column.getColumn("Form_Select_Fields","DISPLAY_ORDER"),true)));
	}
	
	
	@Override
	public Iterator<ZCFormField> getCombinedLookupFormFields() throws DataAccessException
	{
		List<Form_Select_Fields> formSelectFields = this.getCombinedLookupComponents();
		
		// The transformation is lazy: each field is fetched from the meta manager only when the
		// iterator reaches it.
		return IteratorUtils.transformedIterator(formSelectFields.iterator(), new Transformer(){

			@Override
			public Object transform(Object paramObject)
			{
				Form_Select_Fields formSelectField = (Form_Select_Fields) paramObject;
				try
				{
					return MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
				}
				catch (DataAccessException e)
				{
					out.log(Level.SEVERE, e.getMessage(), e);
				}
				catch (MissingMetaObjectException e)
				{
					out.log(Level.SEVERE, e.getMessage(), e);
				}
				// A failed fetch is logged and yields null for that element, so callers receive
				// null in place of that field.
				return null;
			}
			
		});
	}
	
	@Override
	public String getCombinedLookupTemplate()
	{
		Iterator<Form_Select_Fields> combinedLookupComponents = getCombinedLookupComponents().iterator();
		StringBuilder sb = new StringBuilder();
		while(combinedLookupComponents.hasNext())
		{
			Form_Select_Fields formSelectField = combinedLookupComponents.next();
			// The separator is right-padded with spaces up to its own length plus the
			// trailing-space count: separator "-" with trailing space 1 becomes "- ".
			String separatorString = StringUtils.rightPad(formSelectField.getSeparator(), formSelectField.getTrailingSpace() + formSelectField.getSeparator().length());
			// Non-empty separators are single-quoted, and each field then adds a placeholder
			// numbered from zero (display order minus one). Fields ("", 0 spaces, order 1) and
			// ("-", 1 space, order 2) give "{0}'- '{1}".
			if(!separatorString.equals(""))
			{
				sb.append("'"+separatorString+"'");
			}
			else
			{
				sb.append(separatorString);
			}
			sb.append("{"+ (formSelectField.getDisplayOrder()-1) +"}");
		}
		return sb.toString();
	}
	
	@Override
	public String getDisplayFieldsString() throws DataAccessException, MissingMetaObjectException 
	{
		// Joins each entry's separator and display name in display order: entries ("", "Name") and
		// ("- ", "City") give "Name- City".
		StringBuffer sb = new StringBuffer();
		List<Map<String, Object>> formSelectFields = this.getFormSelectFields();
		Map<String, Object> fieldsMap;
		for(int i=0;i<formSelectFields.size();i++)
		{
			fieldsMap = formSelectFields.get(i);
			sb.append(fieldsMap.get("SEPARATOR"));
			sb.append(fieldsMap.get("DISPLAYNAME"));
		}
		return sb.toString();
	}
	@Override
	public List<Map<String, Object>> getFormSelectFields() throws DataAccessException, MissingMetaObjectException
	{
		List<Map<String, Object>> formSelectFieldList = new ArrayList<Map<String, Object>>();
		Map<String, Object> formSelectFieldMap;
		for(Form_Select_Fields form_select_fields: this.getCombinedLookupComponents())
		{
			StringBuilder seperator = new StringBuilder();
			formSelectFieldMap = new HashMap<String, Object>();
			// Same padding rule as getCombinedLookupTemplate, so both outputs agree on the
			// spacing.
			seperator.append(StringUtils.rightPad(form_select_fields.getSeparator(), form_select_fields.getTrailingSpace() + form_select_fields.getSeparator().length()));
			
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_select_fields.getFormComponentId());
			String fieldDispName = field.getDisplayName();
			String fieldLabelName = field.getLabelName();
			// Sub-fields of a composite group are named through their group: group "Address" with
			// field "City" gives "Address.City" for both the display name and the label name.
			if(field.isCompositeComponent())
			{
				ZCFormField groupField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(field.getGroupComponentEntity().getFormComponentId());
				fieldDispName = groupField.getDisplayName()+"."+field.getDisplayName();
				fieldLabelName = groupField.getLabelName()+"."+field.getLabelName();
			}
			formSelectFieldMap.put("SEPARATOR", seperator.toString());
			formSelectFieldMap.put("DISPLAYNAME", fieldDispName);
			formSelectFieldMap.put("LABELNAME", fieldLabelName);
			formSelectFieldMap.put("FORM_COMPONEMT_ID", field.getFormComponentId());
			// Checks whether this lookup, not the display field, is an integration field; only
			// then is the display field's data-source field id added.
			if(isIntegrationField())
			{
				formSelectFieldMap.put("DATASOURCE_FIELD_ID", field.getIntegModuleFieldId());
			}
			formSelectFieldList.add(formSelectFieldMap);
		}
		
		return formSelectFieldList;
	}

	/**
	 * Always false for related fields.
	 */
	@Override
	public Boolean getAddInContentIndex()
	{
		return false;
	}
	
	
}
