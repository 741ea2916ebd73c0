/*
 * Builds and maintains the database rows that describe a system lookup field on a form, driven by
 * the values in a SystemLookupComponentBean. initialize sets defaults on the bean, and process
 * writes Form_Component and Form_System_Select rows into the shared DataObject. On updates,
 * process also rewrites the field's System_Lookup_Template and System_Lookup_Values rows directly
 * through persistence. postProcess then finds that component row again by label and form id,
 * derives the column name and returns the column definition. postSubmitProcess either registers
 * the field's rel table configuration or creates the table.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class SystemLookupComponent implements RelatedComponentPopulation {

	private static final Logger LOGGER = Logger.getLogger(SystemLookupComponent.class.getName());
		      
	/**
	 * Shared state for every method: the constructor stores it as passed, and postProcess writes
	 * the component id, column name and rel table name back into it.
	 */
	private SystemLookupComponentBean systemLookupComponentBean = null;
	
	public SystemLookupComponent(SystemLookupComponentBean systemLookupComponentBean) throws Exception 
	{
		this.systemLookupComponentBean = systemLookupComponentBean;
	}
	
	/**
	 * The component type is set to 30 on every call; creation time and width are set only for new
	 * components, so an update leaves them alone here.
	 */
	public void initialize() 
	{
		systemLookupComponentBean.setComponentType(30);
			
		if(!systemLookupComponentBean.getIsUpdate())
		{
			systemLookupComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			systemLookupComponentBean.setWidth(200);
		}
	}
	
	/**
	 * Returns the DataObject unchanged.
	 */
	public DataObject preProcess(DataObject dataObject) throws Exception 
	{
		
		return dataObject;
	}

	/**
	 * Fills or updates this field's rows in preProcessedDO; the create and update paths are chosen
	 * by getIsUpdate, and both meet at the shared row setup further down.
	 */
	public DataObject process(DataObject preProcessedDO) throws Exception 
	{	
		Row formComponentRow = null;
		Row formSystemSelectFieldRow;
		Integer systemSelectType = 1;

		// A Form_Component row already in the DataObject for this id marks lazy population: that
		// row is reused and later updated instead of added.
		if(systemLookupComponentBean.getFormComponentId() != null)
		{
			formComponentRow  = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), systemLookupComponentBean.getFormComponentId(), 0));
		}

		boolean isLazyPopulation = (formComponentRow != null); 
		
		// A null select type falls back to 1; only the value 2 changes SELECT_TYPE and forces the
		// delete-all branch on update.
		if(systemLookupComponentBean.getSystemSelectType() != null)
		{
			systemSelectType = systemLookupComponentBean.getSystemSelectType();
		}

		if(!systemLookupComponentBean.getIsUpdate())
		{
			if(!isLazyPopulation)
			{
				formComponentRow = new Row("Form_Component");	
			}
			
			formSystemSelectFieldRow = new Row("Form_System_Select");
			// The "$" prefix is applied before the null check but used only when an appearance is
			// set, e.g. appearance "X" is stored as "$X".
			String appearanceType = "$" + systemLookupComponentBean.getAppearanceType();
					
			if(systemLookupComponentBean.getAppearanceType() != null)
			{
				Row systemLookupTemplateRow = new Row("System_Lookup_Template");
				// The template row is linked to the component row's id and goes into the same
				// DataObject, so it is saved along with the component.
				systemLookupTemplateRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				systemLookupTemplateRow.set("TEMPLATE", appearanceType);
				
				preProcessedDO.addRow(systemLookupTemplateRow);
			}
		}
		else
		{
			// Builds a key row for the id and uses it to fetch the matching Form_Component row,
			// then its Form_System_Select row; both must already be in preProcessedDO.
			formComponentRow  = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", systemLookupComponentBean.getFormComponentId());
			formComponentRow  = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSystemSelectFieldRow  = preProcessedDO.getRow("Form_System_Select", formComponentRow);

			Long frmCompID = (Long)formComponentRow.get("FORM_COMPONENT_ID");
			Criteria templCrit = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), frmCompID, 0);
				

			String appearanceType = "$" + systemLookupComponentBean.getAppearanceType();
			
			if(systemLookupComponentBean.getAppearanceType() != null)
			{
				// On update the template is read and written straight through persistence, outside
				// preProcessedDO: an existing row is changed, otherwise one is added, and the
				// update below commits either case.
				DataObject dob = AppCreatorUtil.getPersistence().get("System_Lookup_Template", templCrit);
				Row systemLookupTemplateRow = dob.getRow("System_Lookup_Template", templCrit);

				if(systemLookupTemplateRow != null)
				{		
					systemLookupTemplateRow.set("TEMPLATE", appearanceType);
					dob.updateRow(systemLookupTemplateRow);
				}
				else
				{
					systemLookupTemplateRow = new Row("System_Lookup_Template");
					systemLookupTemplateRow.set("FORM_COMPONENT_ID", frmCompID);
					systemLookupTemplateRow.set("TEMPLATE", appearanceType);
					dob.addRow(systemLookupTemplateRow);
				}

				AppCreatorUtil.getPersistence().update(dob);
			}

			String users = null;
			
			if(systemLookupComponentBean.getChoices() != null)
			{
				users = systemLookupComponentBean.getChoices().trim();
			}
			
			ArrayList<Long> usersId = new ArrayList<Long>();

			String sharedIds = null;
			if(systemLookupComponentBean.getUserId() != null)
			{
				sharedIds = systemLookupComponentBean.getUserId().trim();
			}
			
			// A null user type falls back to 1, which together with select type 1 selects the
			// delete-all branch.
			Integer userType = 1;
			if(systemLookupComponentBean.getUserType() != null)
			{
				userType = systemLookupComponentBean.getUserType();
			}
			
			Persistence pers = AppCreatorUtil.getPersistence();

			// In this branch every link from this component to a resource is deleted.
			if ((userType == 1 && systemSelectType == 1) || ( systemSelectType == 2)) //All Lookup
			{
				Criteria delCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), systemLookupComponentBean.getFormCompId(), 0);
				DataObject dobj = pers.get("System_Lookup_Values", delCrit);
				Iterator<Row> iter = dobj.getRows("System_Lookup_Values");
				List<Long> delList = new ArrayList<Long>();
				
				while(iter.hasNext())
				{
					Row row = iter.next();
					delList.add((Long) row.get("RESOURCE_ID"));
				}
				
				pers.delete(delCrit);
			}
			else if(sharedIds != null && !sharedIds.equals(""))//Shared Specific
			{
				// Both strings are split on "ZC_SEP" and paired by position, e.g. choices
				// "U:aZC_SEPG:b" with ids "5ZC_SEP7" give user 5 and group 7, so choices must be
				// non-null and the id list at least as long.
				String[] userIds = sharedIds.split("ZC_SEP");
				String[] selectedUsers = users.split("ZC_SEP");
				
				// Loads every Unique_Resources row whose group, role or user column matches any
				// given id, so the existence check in the loop is answered from memory.
				Criteria crit = new Criteria(new Column("Unique_Resources", "GROUP_ID"), userIds, 8);
				crit = crit.or(new Criteria(new Column("Unique_Resources", "ROLE_ID"), userIds, 8));
				crit = crit.or(new Criteria(new Column("Unique_Resources", "USER_ID"), userIds, 8));
				DataObject dob = AppCreatorUtil.getPersistence().get("Unique_Resources", crit);
				Criteria cri = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), frmCompID, 0);
				DataObject dobj = AppCreatorUtil.getPersistence().get("System_Lookup_Values", cri );
				
				Criteria criteria = null;
				
				for(int i =0;i<selectedUsers.length; i++)
				{
					
					String userObj = selectedUsers[i];
					Integer sharedType = 0 ;
					
					// Prefixes are tested in the order "U:" (4), "G:" (1), "R:" (3); if none
					// matches, sharedType stays 0, ct stays null and sharedColumn stays empty.
					if(userObj.contains("U:"))//User
					{
						sharedType = 4;
					}
					else if(userObj.contains("G:"))//Group
					{
						sharedType = 1;
					}
					else if(userObj.contains("R:"))//Role
					{
						sharedType =3;
					}
					
					// A non-numeric id makes Long.parseLong throw NumberFormatException, which
					// aborts process.
					Long sharedId = Long.parseLong(userIds[i]);
					
					String sharedColumn ="";
					Criteria ct = null;
					
					if(sharedType.equals(1))
					{
						ct = new Criteria(new Column("Unique_Resources", "GROUP_ID"), sharedId, 0);
						sharedColumn = "GROUP_ID";
					}
					else if (sharedType.equals(3))
					{
						ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedId, 0);
						sharedColumn = "ROLE_ID";
					}
					else if (sharedType.equals(4))
					{
						ct = new Criteria(new Column("Unique_Resources", "USER_ID"), sharedId, 0);
						sharedColumn = "USER_ID";
					}
					
					// A resource with no row yet for this column and id is added to dob with its
					// TYPE, to be inserted by the update below.
					Criteria ct1 = new Criteria(new Column("Unique_Resources", sharedColumn), sharedId, 0);
					if(dob.getRow("Unique_Resources", ct1) == null)
					{
						Row sharedRow = new Row("Unique_Resources");
						sharedRow.set(sharedColumn, sharedId);
						sharedRow.set("TYPE", sharedType);
						dob.addRow(sharedRow);
					}
					
					// ORs each selected resource's test together, so the later read picks only the
					// selected rows from dob, not every row the broad query loaded.
					criteria = criteria!= null ? criteria.or(ct):ct;
				}
				
				// This must run before the loop below, which reads RESOURCE_ID from the selected rows
				// in dob, including the rows just added.
				pers.update(dob);
				
				ArrayList<Long> list = new ArrayList<Long>();
				
				// For each selected resource, a System_Lookup_Values link to this component is
				// added if missing, and the id is collected so the delete below keeps it.
				Iterator<Row> unIter = dob.getRows("Unique_Resources", criteria);
				
				while(unIter.hasNext())
				{
					Row unRow = unIter.next();
					Long resultId = (Long)unRow.get("RESOURCE_ID");
					
					Criteria cr = new Criteria(new Column("System_Lookup_Values", "RESOURCE_ID"), resultId, 0 ); 
					cr = cr.and(new Criteria(new Column("System_Lookup_Values","FORM_COMPONENT_ID"), frmCompID, 0));
					
					Row sharedComponentRow = dobj.getRow("System_Lookup_Values", cr);
					
					if(sharedComponentRow == null)
					{
						sharedComponentRow = new Row("System_Lookup_Values");
						sharedComponentRow.set("RESOURCE_ID",resultId);
						sharedComponentRow.set("FORM_COMPONENT_ID", systemLookupComponentBean.getFormCompId());
						dobj.addRow(sharedComponentRow);
					}

					list.add(resultId);
				}

				// Remove lookup values whose resources are no longer selected
				Criteria delCri = new Criteria(new Column("System_Lookup_Values", "RESOURCE_ID"), AppCreatorUtil.getPrimitiveLongArray(list), 9 );
				delCri = delCri.and(new Criteria(new Column("System_Lookup_Values","FORM_COMPONENT_ID"), frmCompID, 0));
				dobj.deleteRows("System_Lookup_Values", delCri);
				AppCreatorUtil.getPersistence().update(dobj);
			}
		}

		// Runs after both paths; the bean's common component fields are written into the component
		// row.
		PopulationUtil.setupFormComponentRow(formComponentRow, systemLookupComponentBean, preProcessedDO);
		
		formSystemSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSystemSelectFieldRow.set("DISPLAY_TYPE", systemLookupComponentBean.getDisplayType());
		formSystemSelectFieldRow.set("DEFAULT_VALUE", systemLookupComponentBean.getDefaultValue());

		// Only select type 2 is stored as 2; any other value, including the default, is stored as
		// 1.
		if(systemSelectType == 2)
		{
			formSystemSelectFieldRow.set("SELECT_TYPE", 2);

		}
		else
		{
			formSystemSelectFieldRow.set("SELECT_TYPE", 1);

		}
		
		// New components add the select row and either add or update the component row, depending
		// on lazy population; updates change both rows in place.
		if(!systemLookupComponentBean.getIsUpdate())
		{
			if(!isLazyPopulation)
			{
				preProcessedDO.addRow(formComponentRow);
			}
			else
			{
				preProcessedDO.updateRow(formComponentRow);
			}
						
			preProcessedDO.addRow(formSystemSelectFieldRow);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSystemSelectFieldRow);
		}

		return preProcessedDO;
	}
	
	/**
	 * Finds the component row by label and form id, takes its id into the bean and, for new
	 * components, derives and saves the column name before returning the column definition.
	 */
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception 
	{
		Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"), systemLookupComponentBean.getLabelName(), 0).and(new Criteria(new Column("Form_Component", "FORM_ID"), systemLookupComponentBean.getFormBean().getFormID(), 0));
		Row formComponentRow = proccessedDO.getRow("Form_Component", criteria);
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID"); 
		String labelName = (String)formComponentRow.get("LABEL_NAME");
		boolean isUnique = (Boolean)formComponentRow.get("IS_UNIQUE");
		// Never reassigned, so the column definition carries no default value.
		Long defaultValue = null;
		Row formSystemSelectFieldRow = proccessedDO.getRow("Form_System_Select", formComponentRow);
		
		
		systemLookupComponentBean.setFormComponentId(formComponentId);
		String columnNameForComp = null;
		String columnName = (String)formComponentRow.get("COLUMN_NAME");

		if(!systemLookupComponentBean.getIsUpdate())
		{
			// Non-default labels get a column name built from the space-replaced label and the id;
			// default-field labels keep the row's existing COLUMN_NAME.
			columnNameForComp = PopulationUtil.replaceSpace(labelName);				
			
			if(!PopulationUtil.isDefaultField(labelName))
			{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			
			systemLookupComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
			// Display type 101 keeps its values in a separate rel table
			if(systemLookupComponentBean.getDisplayType() == 101)
			{
				// The rel table is named from the id, e.g. id 42 gives "rel_42", and the name is
				// stored on both the bean and the select row.
				systemLookupComponentBean.setRelTableName("rel_"+formComponentId);
				formSystemSelectFieldRow.set("TABLE_NAME", "rel_"+formComponentId);
				proccessedDO.updateRow(formSystemSelectFieldRow);
			}
			// Saves the new column name and any table name set above.
			ZohoCreatorUtil.getPersistenceLite().update(proccessedDO);
		}
		
		systemLookupComponentBean.setColumnName(columnName);
		
		PopulationUtil.getPersistence();
		
		// Every update gets a nullable BIGINT column; a new component gets one only on a stateless
		// form or with a display type other than 101, otherwise null is returned.
		if(systemLookupComponentBean.getIsUpdate() || (!systemLookupComponentBean.getIsUpdate() && (systemLookupComponentBean.getFormBean().isStatelessForm() || systemLookupComponentBean.getDisplayType() != 101)))
		{
			ColumnDefinition colDef = new ColumnDefinition();
			colDef.setColumnName(columnName);
			colDef.setDataType("BIGINT");
			colDef.setDefaultValue(defaultValue);
			colDef.setNullable(true);
			
			return colDef;
		}
		else
		{
			return null;
		}
	}
	
	public FormComponentBean getFormComponentBean() throws Exception 
	{	
		return systemLookupComponentBean;
	}

	/**
	 * When the app bean is in update mode, the rel table configuration is registered through
	 * FormDSHolderOperations; otherwise the table definition is built and created under
	 * "appcreatorgen". Always returns null.
	 */
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		if(systemLookupComponentBean.getFormBean().getAppBean().isUpdate())
		{
			FormDSHolderOperations.addRelTableConfigInHolder(systemLookupComponentBean, null, systemLookupComponentBean.getFormBean().getAppBean().getAppID(),systemLookupComponentBean.getFormBean().getFormID());
		}
		else
		{	
			TableDefinition relTableDef = constructRelTableDefinition(dataObject);
			PopulationUtil.getPersistence().createTable("appcreatorgen", relTableDef);
		}
		return null;
	}

	/**
	 * This and the later interface hooks, except constructRelTableDefinition, do nothing and
	 * return null.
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
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		// The definition comes from the bean alone; the passed DataObject is not read.
		return PopulationUtil.constructUserTableDefinition(systemLookupComponentBean);
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return null;
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}
	
}
