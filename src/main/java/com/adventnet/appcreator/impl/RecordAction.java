/*
 * Shares the steps used by both inserting and updating form records, most of them driven by
 * imported rows given as a String[][] whose columns are located through the field data settings
 * array. getGenTableDOForValidation first loads into one DataObject the stored rows that the
 * imported values might match: one query on the form table for unique fields and the lookup
 * target, plus one query per lookup field. getNoOfRowsToImport, validateFormData and the row-based
 * getWorkflowTempVars then search that object in memory instead of querying once per row, and they
 * write per-row outcomes into a response map keyed by row index. Shared state is the config map,
 * the per-field option cache and the settings maps, which these methods also modify, so
 * setFieldDataSettings, setAdminUser and setLoginUser must be called before the helpers that read
 * them.
 */
package com.adventnet.appcreator.impl;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.integration.geocode.AddressHolder;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * This class contains the common methods shared by insert and update operations performed on the Creator Record
 */
public abstract class RecordAction
{
	protected static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(RecordAction.class.getName());

	protected ZCAccountUsers accountUsers  = null;
	protected WebApplication webApplication		= null;
	protected ScriptAction scriptAction		= null;
	protected Form formObject				= null;
	private ZCUser zcAdminUser				= null;
	private ZCUser zcLoginUser				= null;

	/*table metadata*/
	protected String nameALTTable			= null;
	protected String nameALTTablePKColumn	= null;
	protected String addressALTTable		= null;
	protected String addressALTTablePKColumn= null;
	protected AddressHolder holder 			= null;

	protected RecordAction()
	{
		// Any failure while loading the account users or the composite table metadata is logged
		// and swallowed, so construction always completes, but accountUsers and the ALT table
		// fields may then stay null.
		try
		{
			this.accountUsers = ZCAccountUsers.getInstance();
			initCompositeFieldsMeta();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	private void initCompositeFieldsMeta()
	{
		try
		{
			// Each ALT table name is set only when the lookup reports one, so a missing table
			// leaves both its name and its PK column null. The PK column follows the table name
			// plus "_PK" convention that the joins elsewhere in this class also rely on.
			if( AppCreatorUtil.hasALTableName(34) )
			{
				this.addressALTTable = AppCreatorUtil.getALTableName( 34 );
				this.addressALTTablePKColumn = this.addressALTTable + "_PK";
			}
			if( AppCreatorUtil.hasALTableName(33)  )
			{
				this.nameALTTable = AppCreatorUtil.getALTableName( 33 );
				this.nameALTTablePKColumn = this.nameALTTable + "_PK";
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	public class RecordConstants
	{
		public static final String RECORD_LINK_ID				= "RECORD_LINK_ID";
	}

	/**
	 * Untyped named settings read through getConfig. Keys read in this class include IS_LOOKUP,
	 * FROM_SERVICE, LOOKUP_FORM_COMPONENT, SUBFORM_DATA_FILE, CURRENT_IP_ADDRESS, TIME_ZONE,
	 * ZCMASTER_RESPONSE and the SKIP_* flags. An unset key reads as null, and each reader treats
	 * null as absent or false.
	 */
	private Map configMap = new HashMap();
	public void setConfig(String configName, Object configValue)
	{
		configMap.put(configName,configValue);
	}

	/**
	 * Collects, per integration field label, every value that validateFormData accepted. The
	 * getter returns this live map itself, so callers see later additions.
	 */
	private Map<String, List<String>> integFieldValueMap = new HashMap<String, List<String>>();
	public Map<String, List<String>> getIntegFieldSync()
	{
		return this.integFieldValueMap;
	}

	public void setScriptActionConfig()
	{
		// Requires scriptAction to be assigned first. IS_LOOKUP is passed through as is, including
		// a null when it was never set.
		scriptAction.setConfig("IS_LOOKUP", getConfig("IS_LOOKUP"));
	}

	public void setAddressHolder(AddressHolder holder)
	{
		this.holder = holder;
	}

	/**
	 * To interact with subForm from import file.
	 */
	private Map<Long, Map<String, Object>> relatedFormFileDetails = null;
	public void setCache(Map<Long, Map<String, Object>> relatedFomrFileDetails)
	{
		// Stores the caller's map by reference; putDetails and getCache work on that same
		// instance, so setCache must be called with a non-null map before putDetails.
		this.relatedFormFileDetails = relatedFomrFileDetails;
	}

	protected Map<Long, Map<String, Object>> getCache()
	{
		return this.relatedFormFileDetails;
	}

	protected void putDetails( String key, Object value )
	{
		// putIfAbsent creates the inner map only on the first call for this form, so later calls
		// add to the same map and a repeated key overwrites the earlier value.
		getCache().putIfAbsent( formObject.formID, new HashMap<>() );
		getCache().get( formObject.formID ).put(key, value);
	}

	public void setIntegFieldSyncValue(String fieldName, String value)
	{
		// The first value for a field creates its list. Later values are appended in call order,
		// and duplicates are kept.
		if ( !integFieldValueMap.containsKey(fieldName) )
		{
			integFieldValueMap.put(fieldName, new ArrayList<String>());
		}

		integFieldValueMap.get(fieldName).add(value);
	}

	public Object getConfig(String configName)
	{
		return configMap.get(configName);
	}

	/**
	 * Checks whether this is Zoho forms data or not
	 * @return returns true for Zoho forms data, else false
	 */
	public boolean isZohoFormsData()
	{
		// The cast means a non-String FROM_SERVICE value throws ClassCastException. The comparison
		// is exact and case-sensitive.
		String fromService = (String)getConfig("FROM_SERVICE");

		if(fromService != null && "ZohoForms".equals(fromService))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns User details of the Admin
	 * @return returns admin user details
	 */
	public ZCUser getAdminUser()
	{
		return zcAdminUser;
	}

	/**
	 * Returns User details of the user performing the operation
	 * @return returns login user details
	 */
	public ZCUser getLoginUser()
	{
		return zcLoginUser;
	}

	protected void setAdminUser(ZCUser zcAdminUser)
	{
		this.zcAdminUser = zcAdminUser;
	}

	protected void setLoginUser(ZCUser zcLoginUser)
	{
		this.zcLoginUser = zcLoginUser;
	}

	/**
	 * To initialize the fieldDataSettings field. It details the changes in the value in file after validation. It contains the data index in file, deluge name, has multiple values etc...
	 */
	private Map[] fieldDataSettings = null;
	/**
	 * Each map describes one mapped column: DELUGE_NAME, DATA_INDEX (the cell position in a row),
	 * HAS_MULTIPLE_VALUES, CURRENCY_CODE and UNIQUE_DATA_LIST are read here.
	 * getGenTableDOForValidation and validateFieldData also write into these maps, so they carry
	 * state from one call to the next.
	 */
	public void setFieldDataSettings(Map[] fieldDataSettings)
	{
		this.fieldDataSettings = fieldDataSettings;
	}
	/**
	 * To get fieldDataSettings for all fields.
	 * @return returns fieldDatasettings
	 */
	public Map[] getFieldDataSettings()
	{
		return fieldDataSettings;
	}

	/**
	 * To get fieldDataSettings based on the object at specified index.
	 */
	public Map getFieldDataSettings(int fieldDataIndex)
	{
		// There is no bounds check, so an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return fieldDataSettings[fieldDataIndex];
	}

	/**
	 * To obtain the field data settings based on the formComponent parameter
	 * @param formComponent
	 * @return Map containing the fieldDataSettings of the field
	 */
	public Map getFieldDataSettings(FormComponent formComponent)
	{
		// Tries three names in order. First is the deluge name, which carries the lookup label
		// prefix when a lookup component is configured. If that finds nothing and the field is the
		// looked-up component, the lookup component's own label is tried. Otherwise, for component
		// types 12 and 13, "label.refLabel" is tried. Example: a type 12 field "Customer" that
		// refers to "Name" falls back to "Customer.Name".
		Map fieldDataSettings = getFieldDataSettings(getDelugeName(formComponent));
		if(fieldDataSettings == null)
		{
			if(isLookedupComponent(formComponent))
			{
				fieldDataSettings = getFieldDataSettings(getLookupFormComponent().labelName);
			}
			else if(formComponent.componentType == 12 || formComponent.componentType == 13)
			{
				fieldDataSettings = getFieldDataSettings(formComponent.labelName + "." + formComponent.getRefFormComponent().labelName);
			}
		}
		return fieldDataSettings;
	}

	/**
	 * To obtain the field data settings based on the field name specified
	 * @param delugeName name of the the field
	 * @return returns the fieldDataSettings of the field
	 */
	public Map getFieldDataSettings(String delugeName)
	{
		// Linear scan in which the first map whose DELUGE_NAME equals the name wins. It returns
		// null when none match. The name must be non-null, and every slot of the array must hold a
		// map.
		int totalFieldData = fieldDataSettings.length;

		for(int fieldDataIndex = 0; fieldDataIndex < totalFieldData; fieldDataIndex++)
		{
			Map fieldDataSettings = getFieldDataSettings(fieldDataIndex);
			if( delugeName.equals(fieldDataSettings.get("DELUGE_NAME")) )
			{
				return fieldDataSettings;
			}
		}
		return null;
	}

	/**
	 * To obtain the deluge name of the field
	 * @param formComponent object of the required field
	 * @return deluge name of the field in string type
	 */
	private String getDelugeName(FormComponent formComponent)
	{
		// With a lookup component labelled "Orders", a field "Amount" resolves to "Orders.Amount".
		// Without one, the bare label is returned.
		FormComponent lookupFormComp = getLookupFormComponent();
		if(lookupFormComp != null)
		{
			return lookupFormComp.labelName + "." + formComponent.labelName;
		}
		return formComponent.labelName;
	}

	/**
	 * To check whether new records can be added based on the maximum allowed limit
	 * @param recordsToAdd number of records to be added
	 * @return true if allowed to add the number of records specified, else false
	 */
	protected boolean hasRecordLimit(int recordsToAdd)
	{
		// A maximumCount of -1 always allows the add. Otherwise current plus new must not exceed
		// the maximum. Example: maximum 100 and current 95 allow 5 more (100 >= 100) but reject 6
		// (101).
		Map<String,Long> recordCount = CassandraUtil.getRecordCount();
		return (recordCount.get("maximumCount") >= recordCount.get("currentCount")+recordsToAdd) || (recordCount.get("maximumCount")==-1);
	}

	/**
	 * To obtain the value of the column specified by the index from the array
	 * @param dataRow string array of the values from the file
	 * @param fieldIDX the column index
	 * @return String value of the field
	 */
	private String getFieldValue(String[] dataRow, int fieldIDX)
	{
		// An index beyond the row length yields null instead of throwing, so short rows read their
		// missing trailing cells as empty.
		String fieldValue = null;
		if(fieldIDX < dataRow.length)
		{
			fieldValue = dataRow[fieldIDX];
		}
		return fieldValue;
	}

	/**
	 * to obtain the refFormComponent (column name and table name for importing) of lookedup formComponent
	 * @param formComponent object of the field
	 * @return refFormComponent object
	 */
	protected FormComponent getCombinedComponent(FormComponent formComponent)
	{
		FormComponent lookupFormComponent = getLookupFormComponent();
		// Substitution happens only when the field is the lookup's target and is also the record
		// link field. In that case the import column of the lookup component is used in its place.
		if(isLookedupComponent(formComponent) && formComponent.labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && lookupFormComponent != null)
		{
			return lookupFormComponent.getRefFormComponentForImport();
		}

		return formComponent;
	}

	/**
	 * To check if the lookedup component has the particular formComponent object
	 * @param formComponent object of the field
	 * @return true if it the looked up component else false
	 */
	protected boolean isLookedupComponent(FormComponent formComponent)
	{
		FormComponent lookupFormComp = getLookupFormComponent();
		// Matches by formComponentID against the lookup's referenced component. It returns false
		// whenever no lookup component is configured.
		return (lookupFormComp != null && lookupFormComp.getRefFormComponent().formComponentID == formComponent.formComponentID);
	}

	/**
	 * To return the componentType of the looked up field
	 * @return integer value of the componentType
	 */
	protected int lookedupComponentType()
	{
		FormComponent lookupFormComp = getLookupFormComponent();
		// Returns 1 when no lookup component is configured, so callers comparing against 13 then
		// treat the field as single-valued.
		int componentType = lookupFormComp != null ? lookupFormComp.componentType : 1;

		return componentType;
	}

	/**
	 * To return the looked up field object
	 * @return looked up field object
	 */
	protected FormComponent getLookupFormComponent()
	{
		return (FormComponent)getConfig("LOOKUP_FORM_COMPONENT");
	}

	protected boolean isSubForm()
	{
		// Any non-null SUBFORM_DATA_FILE value marks the run as subform data.
		return getConfig("SUBFORM_DATA_FILE") != null;
	}

	/**
	 * To include the system var in the workflow Temp vars Table
	 * @return
	 */
	protected Hashtable initWorkflowTempVars()
	{
		Hashtable workflowTempVars = new Hashtable();
		// Both setAdminUser and setLoginUser must have been called before this, because their
		// names and emails are read unconditionally.
		AppScriptUtil.setAdminAndLoginDetails(workflowTempVars, zcAdminUser.getUserName(), zcAdminUser.getEmailAddress(), zcLoginUser.getUserName(), zcLoginUser.getEmailAddress(),(String)getConfig("CURRENT_IP_ADDRESS"));
		return workflowTempVars;
	}

	/**
	 * This method will use in Processing during Addrecords
	 * @param  dataRow * @return
	 */
	protected Hashtable getWorkflowTempVars(String[] dataRow,DataObject genTableDataDO) throws Exception
	{
		// Builds script variables straight from one raw row. Each mapped user input field is
		// parsed into a typed value, and null values and fields with seqNo 0 are skipped. Related
		// fields are resolved through genTableDataDO, which must already hold the referenced rows
		// loaded by getGenTableDOForValidation.
		Hashtable workflowTempVars = initWorkflowTempVars();

		Iterator formCompItr = formObject.formComponents.iterator();
		while(formCompItr.hasNext())
		{
			FormComponent formComponent = (FormComponent)formCompItr.next();
			if(formComponent.isUserInputField())
			{
				Map fieldDataSettings = getFieldDataSettings(formComponent);
				if( fieldDataSettings != null )
				{
					// Unboxing DATA_INDEX throws NullPointerException if a settings map lacks it.
					int colCount = (Integer)fieldDataSettings.get("DATA_INDEX");

					// The component is swapped before parsing, so a lookup's record link field is
					// parsed with the type of the import column it stands for.
					formComponent = getCombinedComponent(formComponent);
					Object columnDataObject = ZCDataValidation.getDataTypeObject(formComponent,fieldDataSettings,getFieldValue(dataRow,colCount),Boolean.TRUE);
					if( columnDataObject != null && formComponent.seqNo != 0 )
					{
						if(BusinessUtil.isNewPopulation() && formComponent.isRelatedField())
						{
							FormComponent refFormComponent = formComponent.getRefFormComponentForImport();
							if( formComponent.isSubFormField() )
							{
								HashMap hm = getIdConfMap(formComponent);
								if(hm != null)
								{
									Object pkObject = null;
									List subformRecIDs = new ArrayList();
									for(Iterator columnValueItr = ((List)columnDataObject).iterator(); columnValueItr.hasNext();)
									{
										// ID_CONF_MAP is keyed by the string form of each value,
										// so a value 5 looks up "5". Unmapped values are dropped,
										// and UniqueValueHolder entries are unwrapped to their
										// held value.
										pkObject = hm.get(""+columnValueItr.next());
										if(pkObject != null )
										{
											if(pkObject instanceof UniqueValueHolder)
											{
												subformRecIDs.add(((UniqueValueHolder)pkObject).getValue());
											}
											else
											{
												subformRecIDs.add(pkObject);
											}
										}
									}
									// When no value maps to an ID, no variable is set for the
									// subform field.
									if(!subformRecIDs.isEmpty())
									{
										DataObject subformDO = NewNViewDataObjectConsUtil.getNewNViewDataObjectForOnDeleteCommitScript(refFormComponent.form.formID,subformRecIDs,Boolean.TRUE);
										workflowTempVars.put(formComponent.labelName, subformDO);
									}
								}
							}
							else if(formComponent.isLookupField())
							{
								if(formComponent.componentType == 12)
								{
									// The variable receives the RECORD_LINK_ID of the matching
									// referenced row. When genTableDataDO has no such row, the
									// variable is left unset.
									Row parentTableDataRow = getRowFromRefComponent(refFormComponent,genTableDataDO,columnDataObject);
									if(parentTableDataRow != null)
									{
										workflowTempVars.put(formComponent.labelName,parentTableDataRow.get("RECORD_LINK_ID"));
									}
								}
								else
								{
									// columnDataObject is a List here. Values with no matching row
									// are skipped, and the list is stored even when it ends up
									// empty.
									List multiSelectID = new ArrayList();
									for(Iterator columnValueItr = ((List)columnDataObject).iterator(); columnValueItr.hasNext();)
									{
										Row parentTableDataRow = getRowFromRefComponent(refFormComponent,genTableDataDO,columnValueItr.next());
										if(parentTableDataRow != null)
										{
											multiSelectID.add(parentTableDataRow.get("RECORD_LINK_ID"));
										}
									}
									workflowTempVars.put(formComponent.labelName, multiSelectID);
								}
							}
						}
						else if( formComponent.isCompositeField() )
						{
							// The cell text is parsed into a CompositeData using the field's group
							// metadata, so composite variables hold parts rather than raw text.
							CompositeData compositeData = AddressUtil.parseAndPopulateCompositeData( (String)columnDataObject, (ZCFormField)MMB.getFormField(formComponent.formComponentID), 0, Boolean.TRUE );
							workflowTempVars.put(formComponent.labelName, compositeData);
						}
						else if(formComponent.componentType == 11)
						{
							if( columnDataObject != null)
							{
								workflowTempVars.put(formComponent.labelName, ZCDataValidation.getCDATime((Time)columnDataObject));
							}
						}
						else
						{
							workflowTempVars.put(formComponent.labelName, columnDataObject);
						}
					}
				}
			}
		}

		if(isZohoFormsData())
		{
			int colCnt = dataRow.length;
			if(dataRow.length > 4)		//the last four columns carry the Zoho Forms system fields
			{
				// Example: a row of 10 cells gives indices 6, 7, 8 and 9 for added user email,
				// added time, added IP and modified time. Rows of 4 or fewer cells add none of
				// these variables.
				String addedUserEmail = dataRow[colCnt-4];
				String addedTime = dataRow[colCnt-3];
				String addedIpAddr = dataRow[colCnt-2];
				String modifiedTime = dataRow[colCnt-1];
				workflowTempVars.put("ZCUPDATESYSTEMVAR", true);
				workflowTempVars.put("ZFORMS_ADDED_USEREMAIL", addedUserEmail);
				workflowTempVars.put("ZFORMS_ADDED_TIME", addedTime);
				workflowTempVars.put("ZFORMS_ADDED_IP_ADDR", addedIpAddr);
				workflowTempVars.put("ZFORMS_MODIFIED_TIME", modifiedTime);
			}
		}
		if(isSubForm())
		{
			// For subform rows the first cell is taken as the link id.
			workflowTempVars.put("ZCLINKID", getFieldValue(dataRow,0));
		}

		return workflowTempVars;
	}

	protected Long getPkfromRecordIDQuery( FormComponent formComponent,Object recordID) throws Exception
	{
		// Reads one column, the form's primary key, for the row whose RECORD_LINK_ID equals
		// recordID. The key comes from the first row of that table in the result.
		SelectQuery selectQuery = new SelectQueryImpl( new Table(formComponent.form.tableName)) ;
		selectQuery.addSelectColumn( new Column( formComponent.form.tableName , formComponent.form.getPrimaryKey() ) );
		selectQuery.setCriteria( new Criteria( new Column(formComponent.form.tableName,"RECORD_LINK_ID"), recordID,0 ) );
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		Row row = dataObject.getRow( formComponent.form.tableName );
		return (Long) row.get( formComponent.form.getPrimaryKey() );
	}

	/**
	 * This method will use in During onSubmit , Update and onDelete
	 * @return
	 */
	protected Hashtable getWorkflowTempVars(DataObject addRecordsDO, DataObject genTableDataDO, Row baseTableRow, Boolean isFormula) throws Exception
	{
		// Builds script variables from a stored record. baseTableRow is the form row, addRecordsDO
		// holds its mapping, subform and ALT rows, and genTableDataDO holds the referenced parent
		// rows. The system variables come first, then one variable per eligible field.
		Hashtable workflowTempVars = initWorkflowTempVars();

		String appTimeZone = (String)getConfig("TIME_ZONE");
		// The primary key column is named as the table name plus "_PK", matching the convention
		// used for the ALT tables.
		String pkColumn = baseTableRow.getTableName()+"_PK";

		workflowTempVars.put(DataModelConstants.LABEL_RECORDLINKID, baseTableRow.get(DataModelConstants.COLUMN_RECORDLINKID));
		workflowTempVars.put(pkColumn, baseTableRow.get(pkColumn));

		String addedUser;
		String modifiedUser;
		// Forms that pass FormUtil.isNewForm store user IDs, which are resolved to names through
		// accountUsers. Other forms store the names directly.
		if (FormUtil.isNewForm(formObject.formID)) {
			Long addedUserId = (Long) baseTableRow.get(DataModelConstants.COLUMN_ADDEDUSER_ID);
			addedUser = accountUsers.getUserName(addedUserId);
			Long modifiedUserId = (Long) baseTableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
			modifiedUser = accountUsers.getUserName(modifiedUserId);
		} else {
			addedUser = (String) baseTableRow.get(DataModelConstants.COLUMN_ADDEDUSER);
			modifiedUser = (String) baseTableRow.get(DataModelConstants.COLUMN_MODIFIEDUSER);
		}

		workflowTempVars.put(DataModelConstants.LABEL_ADDEDUSER, addedUser);
		workflowTempVars.put(DataModelConstants.LABEL_MODIFIEDUSER, modifiedUser);
		workflowTempVars.put(DataModelConstants.LABEL_ADDEDTIME, baseTableRow.get(DataModelConstants.COLUMN_ADDEDTIME));
		workflowTempVars.put(DataModelConstants.LABEL_MODIFIEDTIME, baseTableRow.get(DataModelConstants.COLUMN_MODIFIEDTIME));
		if (ZohoCreatorUtil.hasIPAddressColumns(formObject.formID)) {
			HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formObject.formID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
			// Both IP variables are set to "" when the column is null, so scripts always see them
			// for forms that have IP columns.
			workflowTempVars.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, baseTableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()) == null ? "" : baseTableRow.get(ipFieldsMap.get("Added_User_IP_Address").getColumnName()));
			workflowTempVars.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, baseTableRow.get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()) == null ? "" : baseTableRow.get(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()));
		}

		FormComponent formComponent;
		Row parentTblRow;
		ZCFormField formField;
		for(Iterator formComponentsItr = formObject.formComponents.iterator(); formComponentsItr.hasNext() ; )
		{
			formComponent = (FormComponent)formComponentsItr.next();

			if (ApiUtil.isMultiFileUploadField(formComponent)) {
				continue;
			}

			// Besides user input fields, component type 15 is also given a variable.
			if( !(formComponent.isUserInputField() || formComponent.componentType == 15)   )
			{
				continue;
			}

			FormComponent refFormComponent;
			Object fieldValue = null;
			if(formComponent.isCompositeField())
			{
				// The composite column holds the key of its ALT row. That row is reached by
				// joining the column to the ALT table's _PK. The result is a CompositeData with
				// every group part, status "add" and recID set to the ALT key or "". If no ALT row
				// is found, the raw column value is kept.
				fieldValue = baseTableRow.get(formComponent.columnName);
				if(!ZCDataValidation.isBlank(fieldValue))
				{
					ZCFormField parentField = (ZCFormField)MMB.getFormField(formComponent.formComponentID);
					String altTable = AppCreatorUtil.getALTableName(formComponent.componentType);
					Join compositeJoin = new Join(baseTableRow.getTableName(), altTable, new String[] {parentField.getColumnName()}, new String[]{ altTable+"_PK"}, 2);
					Row altRow = addRecordsDO.getRow(altTable,baseTableRow,compositeJoin);
					if( altRow != null )
					{
						CompositeData compositeData = new CompositeData();
						Iterator<ZCFormField> groupFieldItr = parentField.getGroupFields().values().iterator();
						while( groupFieldItr.hasNext() )
						{
							ZCFormField groupField = groupFieldItr.next();
							compositeData.setCD( groupField.getLabelName(), ((String)altRow.get(groupField.getColumnName())) );
						}
						compositeData.setCD("status", CompositeData.Status.add.toString());
						if(altRow.get(altTable+"_PK") != null){
							compositeData.setCD("recID", altRow.get(altTable+"_PK").toString());
						}
						else{
							compositeData.setCD("recID", "");
						}
						fieldValue = compositeData;
					}
				}
			}
			else if(formComponent.componentType == 12 || formComponent.componentType == 13)
			{
				Object parentColVal;
				List multiSelVal = null;
				refFormComponent = formComponent.getRefFormComponent();
				if(formComponent.isSubFormField())
				{
					formField = (ZCFormField)MMB.getFormField(formComponent.formComponentID);
					Object refPKValList;
					// Subform rows are the mapping rows whose form PK equals this record's PK. The
					// referenced form PK of each is collected, and when none exist the field gets
					// no variable.
					for(Iterator subformItr = addRecordsDO.getRows(formComponent.mappingTableAlias,new Criteria(new Column(formComponent.mappingTableAlias,pkColumn),baseTableRow.get(pkColumn),0)); subformItr.hasNext() ;)
					{
						Row subformRecords = (Row)subformItr.next();
						refPKValList = subformRecords.get(formField.getRefFormPKColumnName());
						if( multiSelVal == null)
						{
							multiSelVal = new ArrayList();
							fieldValue = multiSelVal;
						}
						multiSelVal.add(refPKValList);
					}
					if(multiSelVal == null)
					{
						continue;
					}
					DataObject subFormDO = NewNViewDataObjectConsUtil.getNewNViewDataObjectForOnDeleteCommitScript(refFormComponent.formID,multiSelVal,Boolean.TRUE);
					fieldValue = subFormDO;
				}
				else
				{
					Row mappTblRow;
					// Each mapping row is resolved to its parent row in genTableDataDO, and blank
					// parent values are ignored. Type 12 keeps the last non-blank value seen,
					// while type 13 gathers them all into a list.
					for(Iterator mappTblRowItr = addRecordsDO.getRows(formComponent.mappingTableAlias,baseTableRow); mappTblRowItr.hasNext();)
					{
						mappTblRow = (Row)mappTblRowItr.next();
						parentTblRow = genTableDataDO.getRow(formComponent.refFormTableAlias,mappTblRow);
						if( parentTblRow == null )
						{
							continue;
						}
						parentColVal = parentTblRow.get( refFormComponent.columnName );
						if( !ZCDataValidation.isBlank(parentColVal) )
						{
							if( formComponent.componentType == 12 )
							{
								fieldValue = parentColVal;
							}
							else if(formComponent.componentType == 13)
							{
								if( multiSelVal == null)
								{
									multiSelVal = new ArrayList();
									fieldValue = multiSelVal;
								}
								multiSelVal.add(parentColVal);
							}
						}
					}
				}
			}
			else
			{
				fieldValue = baseTableRow.get( formComponent.columnName );
				if( fieldValue != null )
				{
					if( formComponent.componentType == 22)
					{
						// Timestamps of type 22 are shifted from DEFAULTTIMEZONE to the TIME_ZONE
						// config.
						fieldValue = ZCDataValidation.convertTimeZone((Timestamp)fieldValue, DataModelConstants.DEFAULTTIMEZONE, appTimeZone);
					}
				}
			}
			// DataObjects and non-blank values are stored only for fields whose seqNo is not 0. A
			// blank value of a formula-used field whose default is "" is stored as "" so formulas
			// still find the variable.
			if(fieldValue instanceof DataObject)
			{
				if( formComponent.seqNo != 0 )
				{
					workflowTempVars.put(formComponent.labelName,fieldValue);
				}
			}
			else if( !ZCDataValidation.isBlank(fieldValue) )
			{
				if( formComponent.seqNo != 0 )
				{
					workflowTempVars.put(formComponent.labelName,fieldValue);
				}
			}
			else if( formComponent.isUseInFormulaField && "".equals(formComponent.defaultValue) &&  formComponent.seqNo != 0 )
			{
				workflowTempVars.put(formComponent.labelName,"");
			}
			else if( formComponent.componentType == 11 )
			{
				if( fieldValue != null)
				{
					workflowTempVars.put(formComponent.labelName, ZCDataValidation.getCDATime((Time)fieldValue));
				}
			}
		}
		return workflowTempVars;
	}

	Object getZiaOutput(FormComponent formComponent,Hashtable workflowTempVars) throws Exception
	{
		// For a prediction field, the value of every dependent field is collected by label. It
		// returns null as soon as any of them is null or prints as empty. Other fields pass only
		// their base field's value, which may be null. The map is then handed to getOutput of the
		// service instance for this field.
		Map<String, Object> queryMap = new HashMap<>();

		ZCFormField ziaField = (ZCFormField) MMB.getFormField(formComponent.formComponentID);
		if(formComponent.isZiaPredictionField()) {
			String labelName;
			Object value;
			ZCForm form = ziaField.getForm();
			ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(ziaField);
			for (Long id : fieldMetaUtil.getPredictionDependentFieldIds()) {
				labelName = form.getFormField(id).getLabelName();
				value = workflowTempVars.get(labelName);
				if (Objects.isNull(value) || StringUtils.isEmpty(String.valueOf(value))) {
					return null;
				}
				queryMap.put(labelName, value);
			}
		}else {
				queryMap.put(ziaField.getZiaBaseField().getLabelName(),workflowTempVars.get(ziaField.getZiaBaseField().getLabelName()));
		}

		return ZiaService.getInstance(ziaField).getOutput(queryMap);
	}

	/**
	 * This method is used to add data into a dataobject - genTableDataDO, which will be used for validation. This will help reduce the number of query executions.
	 * @param formData
	 * @return this returns a dataobject with only those value which needs to be validated
	 * @throws Exception
	 */
	protected DataObject getGenTableDOForValidation(String[][] formData) throws Exception
	{
		// Collects, per mapped field, the distinct file values and fetches only rows that could
		// match them. Unique fields and the lookup target add criteria on one base-table query,
		// joined to the ALT table for composite parts, and the criteria are OR'ed together. Each
		// lookup field runs its own query on the referenced table at once. Everything is merged
		// into one DataObject.
		DataObject genTableDataDO = DataAccess.constructDataObject();
		SelectQuery baseTableQuery = new SelectQueryImpl(new Table(formObject.tableName));
		baseTableQuery.addSelectColumn(new Column(formObject.tableName, formObject.getPrimaryKey()));

		Join join = null;
		Criteria baseTableCri = null;
		for(Iterator formCompItr = formObject.formComponents.iterator(); formCompItr.hasNext() ;)
		{
			FormComponent formComponent = (FormComponent)formCompItr.next();

			if( !formComponent.isUserInputField() )
			{
				continue;
			}

			Map fieldDataSettings = getFieldDataSettings(formComponent);
			if(fieldDataSettings == null)
			{
				continue;
			}

			boolean isLookedupComponent = isLookedupComponent(formComponent);

			if(formComponent.isUnique || isLookedupComponent)
			{
				formComponent = isLookedupComponent ? getLookupFormComponent().getRefFormComponentForImport() : formComponent ;
				Column criteriaCol = null;
				if(formComponent.isCompositeComponent())
				{
					criteriaCol = new Column(formComponent.getAtlTable(),formComponent.columnName);
					baseTableQuery.addSelectColumn(new Column(formComponent.getAtlTable(),"*"));
					baseTableQuery.addSelectColumn(new Column(formObject.tableName,formComponent.getCompositeParent().columnName));
					baseTableQuery.addJoin(new Join(formObject.tableName,formComponent.getAtlTable(),new String[] {formComponent.getCompositeParent().columnName}, new String[]{ formComponent.getAtlTable()+"_PK"}, 2));
				}
				else
				{
					criteriaCol =  new Column(formObject.tableName,formComponent.columnName);
					baseTableQuery.addSelectColumn(criteriaCol);
				}

				baseTableQuery.addSelectColumn(criteriaCol);

				// This writes into the shared settings map. Unless the lookup component is type
				// 13, the field is treated as single-valued from here on, and getNoOfRowsToImport
				// and validateFormData later read that value.
				if(lookedupComponentType() != 13)
				{
					fieldDataSettings.put("HAS_MULTIPLE_VALUES", false);
				}

				Criteria fieldCriteria = new Criteria(criteriaCol,getFieldDataAsCriteriaArray(formData,(Integer)fieldDataSettings.get("DATA_INDEX"),formComponent,fieldDataSettings),8,false);
				if(baseTableCri == null)
				{
					baseTableCri = fieldCriteria;
				}
				else
				{
					baseTableCri = baseTableCri.or(fieldCriteria);
				}
			}
			else if(formComponent.componentType == 12 || formComponent.componentType == 13)
			{
				FormComponent refFormComponent = null;
				// For CRM module type 18, the referenced component is taken from refDispCompID.
				// Other lookups use the import reference. validateFieldData and validateMaxLength
				// make the same choice.
				if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18)
				{
					refFormComponent = formComponent.getRefFormComponent(formComponent.refDispCompID);
				}
				else
				{
					refFormComponent = formComponent.getRefFormComponentForImport();
				}

				// This also writes into shared settings: only type 13 lookups may keep
				// HAS_MULTIPLE_VALUES true.
				if( formComponent.componentType != 13)
				{
					fieldDataSettings.put("HAS_MULTIPLE_VALUES", false);
				}

				SelectQuery refTableQuery = getDOForDisplayValue( refFormComponent, fieldDataSettings,  formData );
				genTableDataDO.merge(AppCreatorUtil.getPersistence().get(refTableQuery));
			}
		}

		if( baseTableCri != null)
		{
			// The base query runs only if some unique or lookup-target field added a criterion, so
			// a form with neither makes no base-table query.
			baseTableQuery.setCriteria(baseTableCri);
			genTableDataDO.merge(AppCreatorUtil.getPersistence().get(baseTableQuery));
		}

		return genTableDataDO;
	}
	/**
	 * This method is used to fetch the sequence number from the table(genTable)
	 * @param  formObj
	 * @return Long
	 */
	protected long getLastSeqNo(Form formObj) throws Exception
	{
		// Sorts on the sequence column with the order flag false and limits the result with
		// Range(0,1) to one row. It returns that row's sequence number, or 0 when the table has no
		// rows.
		SelectQuery seqNoQuery = new SelectQueryImpl(new Table(formObj.tableName));
		seqNoQuery.addSelectColumn(new Column(formObj.tableName,formObj.getPrimaryKey() ));
		seqNoQuery.addSelectColumn(new Column(formObj.tableName,DataModelConstants.COLUMN_SEQUENCE_NUMBER));
		seqNoQuery.setRange(new Range(0,1));
		seqNoQuery.addSortColumn(new SortColumn(new Column(formObj.tableName,DataModelConstants.COLUMN_SEQUENCE_NUMBER),false));
		DataObject seqNoDO = AppCreatorUtil.getPersistence().get(seqNoQuery);
		Row seqNoRow =  seqNoDO.getRow(formObj.tableName);
		long seqNo = 0;
		if(seqNoRow != null)
		{
			seqNo = ((Long)seqNoRow.get(DataModelConstants.COLUMN_SEQUENCE_NUMBER)).longValue();
		}
		return seqNo;
	}

	/**
	 * This method will count how many records to add (No of Rows to Import)
	 * @throws Exception
	 */
	protected int getNoOfRowsToImport(Map responseMap, String[][] formData,DataObject genTableDataDO) throws Exception
	{
		// Decides per row whether it will be added and returns how many will. Each row gets a
		// fresh action map in responseMap under its Integer index, and rows that will not be added
		// get ZCRECORD_ACTION "SKIP". Example: the lookup target holds "A", "A" and "" in three
		// rows, with none stored. Row 0 counts, row 1 is a repeat, row 2 is blank, so the result
		// is 1.
		int noOfRowsToImport = 0;
		int totalRows = formData.length;
		List ExistingdataList = new ArrayList(totalRows);
		String subformdatafname = (String)getConfig("SUBFORM_DATA_FILE");
		List<String> missingDataList = new ArrayList<String>();
		Map recordActionMap = null;
		FormComponent lookupFormComp = getLookupFormComponent();
		FormComponent refFormComp = lookupFormComp !=null ? lookupFormComp.getRefFormComponent() : null;

		for(int rowCount=0; rowCount < totalRows; rowCount++)
		{
			recordActionMap = new HashMap();
			responseMap.put(rowCount,recordActionMap);

			String[] dataRow = formData[rowCount];
			boolean addRowData = false;
			for(Iterator formCompItr = formObject.formComponents.iterator(); formCompItr.hasNext() ;)
			{
				FormComponent formComponent = (FormComponent)formCompItr.next();

				if( !formComponent.isUserInputField() )
				{
					continue;
				}

				Map fieldDataSettings = getFieldDataSettings(formComponent);

				if(fieldDataSettings == null)
				{
					continue;
				}

				// A row counts once any user input field is mapped. Handling of the lookup target
				// below can still reverse this.
				addRowData = true;
				if(refFormComp !=null && (refFormComp.formComponentID == formComponent.formComponentID))
				{
					FormComponent lookedupFormComp = refFormComp;
					if(lookedupFormComp != null && lookedupFormComp.labelName.equals(DataModelConstants.LABEL_RECORDLINKID))
					{
						// When the target is the record link field, values are compared through
						// the lookup's import component instead.
						lookedupFormComp = lookupFormComp.getRefFormComponentForImport();
					}

					String CurrentFieldvalue = getFieldValue(dataRow,(Integer)fieldDataSettings.get("DATA_INDEX"));
					if( CurrentFieldvalue==null || CurrentFieldvalue.equals("") )
					{
						addRowData = false;
						break;
					}

					// Multiple values are honoured only when the settings allow them and the
					// lookup component is type 13.
					boolean hasMultipleValues = (fieldDataSettings.get("HAS_MULTIPLE_VALUES") != null) ? ((Boolean)fieldDataSettings.get("HAS_MULTIPLE_VALUES")).booleanValue() : false;
					hasMultipleValues = ( lookupFormComp.componentType == 13 ) ? hasMultipleValues : false;

					if(hasMultipleValues)
					{
						String[] multiSelValues = ZCDataValidation.parseLine(CurrentFieldvalue.trim());
						addRowData = false;
						Row genTableDataRow;
						for(int valCount = 0; valCount < multiSelValues.length; valCount++)
						{
							String multiSelValue = multiSelValues[valCount];

							if(ZCDataValidation.isBlank(multiSelValue))
							{
								continue;
							}

							genTableDataRow = null;
							// Each value is converted the way its column is typed: types 10, 22
							// and 11 use getDate, getDateAndTimeObject and getTime with the
							// application's formats. Other values are compared as strings.
							if(lookedupFormComp.componentType == 10 )
							{
								genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), DateTimeUtil.getDate(multiSelValue, webApplication.dateFormat), 0, false));
							}
							else if(lookedupFormComp.componentType == 22 )
							{
								genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), DateTimeUtil.getDateAndTimeObject(multiSelValue, webApplication.dateFormat, webApplication.timeZone), 0, false));
							}
							else if(lookedupFormComp.componentType == 11 )
							{
								genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), ZCDataValidation.getTime(multiSelValue), 0, false));
							}
							else
							{
								genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), multiSelValue, 0, false));
							}
							if( genTableDataRow == null )
							{
								// In a subform import, each distinct value missing from
								// genTableDataDO is recorded once and adds one to the count, even
								// though the row itself is not counted.
								if(!missingDataList.contains(multiSelValue) && subformdatafname != null)
								{
									missingDataList.add(multiSelValue);
									noOfRowsToImport++;
								}
							}
						}
					}
					else
					{
						Row genTableDataRow = null;
						if(!(lookedupFormComp.isCompositeComponent()))
						{
							genTableDataRow = genTableDataDO.getRow(formObject.tableName, ZCCriteria.get( new Column(formObject.tableName, lookedupFormComp.columnName),ZCDataValidation.getDataTypeObject(lookedupFormComp,fieldDataSettings,CurrentFieldvalue.trim(),Boolean.FALSE),0));
						}
						if( genTableDataRow == null && !(lookedupFormComp.isCompositeComponent()))
						{
							Object curValue = ZCDataValidation.getDataTypeObject(lookedupFormComp,fieldDataSettings,CurrentFieldvalue.trim(),Boolean.FALSE);
							// For subform lookups, a value with no stored row is recorded as
							// missing and the row is skipped. A value that fails to parse is
							// logged instead of being recorded.
							if(lookupFormComp.isSubFormField() && !missingDataList.contains(curValue))
							{
								if(curValue == null)
								{
									LOGGER.severe("  lookupFormComp  LabelName --> " + lookupFormComp.labelName+"  displayName  --->  "+lookupFormComp.displayName+"    valueBefore trim ---> "+CurrentFieldvalue);
								}
								else
								{
									missingDataList.add(curValue.toString());
								}
								addRowData = false;
								break;
							}

							// Repeats are detected on the trimmed text, so only the first row
							// carrying a new value is counted.
							if(ExistingdataList.contains(CurrentFieldvalue.trim()) )
							{
								addRowData = false;
								break;
							}
							ExistingdataList.add(CurrentFieldvalue.trim());
						}
						else
						{
							// A value that already has a stored row, or a composite target, means
							// no new record is needed, so the row is skipped.
							addRowData = false;
							break;
						}
					}
					// Components after the lookup target are not visited, because the target alone
					// decides the row.
					break;
				}
			}
			if(!addRowData)
			{
				recordActionMap.put("ZCRECORD_ACTION","SKIP");
			}
			else
			{
				noOfRowsToImport++;
			}
		}
		if(subformdatafname != null && missingDataList.size() > 0)
		{
			// MISSING_DATA_LIST shares responseMap with the Integer row keys, and it is written
			// only for subform imports that found missing values.
			responseMap.put("MISSING_DATA_LIST", missingDataList);
		}
		return noOfRowsToImport;
	}

	/**
	 * This will collect all the invalid data while parsing a file
	 **/
	protected void validateFormData(Map responseMap, String[][] formData,DataObject genTableDataDO) throws Exception
	{
		// For each row, first decides whether it is skipped because of the lookup target. Rows
		// that are not skipped are validated field by field through the private overload. Without
		// a lookup component no row is skipped here.
		FormComponent lookupFormComp = getLookupFormComponent();

		Map recordActionMap = null;
		int totalRows = formData.length;
		List ExistingdataList = new ArrayList(totalRows);

		for(int rowCount=0; rowCount < totalRows; rowCount++)
		{
			recordActionMap = new HashMap();
			responseMap.put(rowCount,recordActionMap);

			String[] dataRow = formData[rowCount];

			boolean skipRow = false;
			if(lookupFormComp != null)
			{
				skipRow = true;
				// Event ids 1 and 2 are the same ones that executeOnSubmit and executeOnCommit
				// test on this form.
				boolean hasFormActionEvent = lookupFormComp.getRefFormComponent().form.hasEvent(1) || lookupFormComp.getRefFormComponent().form.hasEvent(2);
				FormComponent lookedupFormComp = lookupFormComp.getRefFormComponentForImport();

				Map fieldDataSettings = getFieldDataSettings(lookupFormComp.getRefFormComponent());
				if(fieldDataSettings == null)
				{
					// the row is processed only if some other input field has data in the file
					for(Iterator formCompItr = formObject.formComponents.iterator(); formCompItr.hasNext() ;)
					{
						FormComponent formComponent = (FormComponent)formCompItr.next();
						if( formComponent.isUserInputField() && getFieldDataSettings(formComponent) != null )
						{
							skipRow = false;
							break;
						}
					}
				}
				else
				{
					// A blank lookup value skips the row, since there is nothing to add for it.
					String CurrentFieldvalue = getFieldValue(dataRow,(Integer)fieldDataSettings.get("DATA_INDEX"));
					if( CurrentFieldvalue==null || CurrentFieldvalue.equals("") )
					{
						skipRow = true;
					}
					else
					{
						boolean hasMultipleValues = (fieldDataSettings.get("HAS_MULTIPLE_VALUES") != null) ? ((Boolean)fieldDataSettings.get("HAS_MULTIPLE_VALUES")).booleanValue() : false;
						hasMultipleValues = ( lookupFormComp.componentType == 13 ) ? hasMultipleValues : false;

						if(hasMultipleValues)
						{
							Row genTableDataRow;
							String[] multiSelValues = ZCDataValidation.parseLine(CurrentFieldvalue.trim());
							for(int valCount = 0; valCount < multiSelValues.length; valCount++)
							{
								String multiSelValue = multiSelValues[valCount];
								if(ZCDataValidation.isBlank(multiSelValue))
								{
									continue;
								}

								genTableDataRow = null;
								if(lookedupFormComp.componentType == 10 )
								{
									genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), DateTimeUtil.getDate(multiSelValue, webApplication.dateFormat), 0, false));
								}
								else if(lookedupFormComp.componentType == 22 )
								{
									genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), DateTimeUtil.getDateAndTimeObject(multiSelValue, webApplication.dateFormat, webApplication.timeZone), 0, false));
								}
								else if(lookedupFormComp.componentType == 11 )
								{
									genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), ZCDataValidation.getTime(multiSelValue), 0, false));
								}
								else
								{
									genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), multiSelValue, 0, false));
								}

								if( genTableDataRow != null )
								{
									skipRow = true;
								}
							}
						}
						else
						{
							Row genTableDataRow = null;
							if(!(lookedupFormComp.isCompositeComponent()))
							{
								genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName, lookedupFormComp.columnName), ZCDataValidation.getDataTypeObject(lookedupFormComp,fieldDataSettings,CurrentFieldvalue.trim(),Boolean.FALSE), 0));
							}
							if( genTableDataRow == null && !(lookedupFormComp.isCompositeComponent()))
							{
								// Only the first row with a given new trimmed value is validated.
								// Later rows repeating it are skipped.
								if(ExistingdataList.contains(CurrentFieldvalue.trim()) )
								{
									skipRow = true;
								}
								else
								{
									ExistingdataList.add(CurrentFieldvalue.trim());
									skipRow =false;
									try
									{
										// Counts, per lookup field, the new values when the
										// referenced form has events. The first value stores 1 and
										// each further one adds 1, so a third new value stores 3.
										// Failures are only logged, so counting never stops
										// validation.
										int cntr = 1;
										if(hasFormActionEvent)
										{
											if(AppScriptUtil.noOfLookupFieldsHavingNewValues.get().containsKey(lookupFormComp.formComponentID))
											{
												Map<Long,Integer> valMap = AppScriptUtil.noOfLookupFieldsHavingNewValues.get();
												cntr = valMap.get(lookupFormComp.formComponentID)+1;
											}
											AppScriptUtil.noOfLookupFieldsHavingNewValues.get().put(lookupFormComp.formComponentID,cntr);
										}
									}
									catch(Exception ex)
									{
										LOGGER.log(Level.SEVERE,"Exception while adding component to list which has script + adding new value while import data"+ex);
									}
								}
							}
							else
							{
								skipRow = true;
							}

							// Subform lookup rows are always skipped here, whatever the earlier
							// checks found.
							if(lookupFormComp.isSubFormField())
							{
								skipRow = true;
							}
						}
					}

					if(lookupFormComp.isIntegrationField() && !skipRow)
					{
						// Only accepted rows contribute their raw value to the integration sync
						// list.
						setIntegFieldSyncValue(lookupFormComp.labelName, CurrentFieldvalue);
					}
				}
			}

			if(skipRow)
			{
				recordActionMap.put("ZCRECORD_ACTION","SKIP");
			}
			else
			{
				validateFormData(recordActionMap, dataRow,genTableDataDO);
			}
		}
	}

	private Map validateFormData(Map recordActionMap, String[] dataRow,DataObject genTableDataDO) throws Exception
	{
		// One slot per settings entry, indexed by DATA_INDEX, so every DATA_INDEX must be below
		// the settings length. Example: with 5 settings and an error in column 2, slot 2 holds
		// that column's error list and the other slots stay null.
		List[] colErrors = new List[getFieldDataSettings().length];
		Iterator formCompItr = formObject.formComponents.iterator();
		while(formCompItr.hasNext())
		{
			FormComponent formComponent = (FormComponent)formCompItr.next();

			if( formComponent.isUserInputField() )
			{
				Map fieldDataSettings = getFieldDataSettings(formComponent);
				if( fieldDataSettings != null )
				{
					int colCount = (Integer)fieldDataSettings.get("DATA_INDEX");
					// Validation uses the same combined component as the row-based
					// getWorkflowTempVars, so the lookup's record link field is checked with the
					// import column's type.
					formComponent = getCombinedComponent(formComponent);
					List fieldErrors = validateFieldData(genTableDataDO,formComponent,fieldDataSettings,getFieldValue(dataRow, colCount));
					if( !fieldErrors.isEmpty() )
					{
						colErrors[colCount] = fieldErrors;
						recordActionMap.put("ZCINPUT_VALIDATION_STATUS","FAILED");
						recordActionMap.put("ZCINPUT_VALIDATION_ERRORS",colErrors);
					}
				}
				else
				{
					// An unmapped field fails the form when it allows an empty value, being listed
					// under EXIST_DUPLICATE_ENTRY, or when it is mandatory, being listed under
					// MANDATORY_FIELD_ERROR. Unmapped optional fields pass.
					if( formComponent.isAllowedEmptyValue() )
					{
						if( recordActionMap.get("EXIST_DUPLICATE_ENTRY") == null )
						{
							recordActionMap.put("EXIST_DUPLICATE_ENTRY",new ArrayList());
						}
						((List)recordActionMap.get("EXIST_DUPLICATE_ENTRY")).add(formComponent);
						recordActionMap.put("ZCFORM_VALIDATION_STATUS","FAILED");
					}
					else if(formComponent.isMandatory)
					{
						if( recordActionMap.get("MANDATORY_FIELD_ERROR") == null )
						{
							recordActionMap.put("MANDATORY_FIELD_ERROR",new ArrayList());
						}
						((List)recordActionMap.get("MANDATORY_FIELD_ERROR")).add(formComponent);
						recordActionMap.put("ZCFORM_VALIDATION_STATUS","FAILED");
					}
				}
			}
		}
		return recordActionMap;
	}

	private List validateFieldData(DataObject genTableDataDO,FormComponent formComponent, Map fieldDataSettings, String fieldValue) throws Exception
	{
		// The flag marks that the special checks already handled the value, so the generic type,
		// unique and lookup checks are skipped. Blank values get only the mandatory check,
		// composite values only validateCompositeField, and phone values (type 8) go on to the
		// generic checks when they are valid.
		boolean flag = Boolean.FALSE;
		List<ImportDataError.ImportDataErrorKey> colErrors = new ArrayList<>();

		if (ZCDataValidation.isBlank(fieldValue)) {
			flag = Boolean.TRUE;
			if(formComponent.isMandatory)
			{
				colErrors.add(ImportDataError.SingleDataErrorKey.MANDATORY_ERROR);
			}
			else if(formComponent.defaultValue != null && formComponent.componentType == 1)
			{
				flag = Boolean.FALSE;
			}
		}
		else if(formComponent.isCompositeField())
		{
			validateCompositeField(formComponent,fieldValue,colErrors);
			flag = Boolean.TRUE;
		}

		if(formComponent.componentType == 8)
		{
			if(colErrors.isEmpty() && !ZCDataValidation.isBlank(fieldValue))
			{
				validatePhoneNumber(formComponent, fieldValue, colErrors);
			}
			// For phone fields the flag is the error state alone, so a valid number still goes
			// through the generic checks below.
			flag = !colErrors.isEmpty();
		}
		if(!flag && !ZCDataValidation.isBlank(fieldValue))
		{

			ZCFormField field = (ZCFormField)MMB.getFormField(formComponent.formComponentID);
			if(formComponent.componentType == 30)
			{
				List<String> values = null;
				// Type 30 values are checked as one trimmed value, or as a split list for
				// multi-select system lookups. All unmatched entries are reported together in one
				// multi-value error.
				if(!field.isMultiSelectSystemLookupField()) {
					values = new LinkedList<String>(Arrays.asList(fieldValue.trim()));
				} else {
					values = getMultiSelectTrimmed(fieldValue);
				}

				List<String> unmatched = getInvalidUserList(field,values);
				if(unmatched.size() > 0) {
					colErrors.add(ImportDataError.getMultiDataErrorKey(ImportDataError.SingleDataErrorKey.OPTION_NOT_FOUND, unmatched));
				}
				flag = Boolean.TRUE;
			}
			else if(isUserDefinedSelectField(field))
			{
				if(isSingleSelectField(field)) {
					// When getOthersOption is 1, any value is accepted. Otherwise the trimmed
					// value must equal an option ignoring case, so " red " matches the option
					// "Red".
					if(field.getFormSelectEntity().getOthersOption().intValue() != 1) {
						boolean matched = Boolean.FALSE;
						String trimValue = fieldValue.trim();
						Set<String> options = getUserDefinedOptions(field);
						Iterator<String> itr = options.iterator();
						while(itr.hasNext())
						{
							if(itr.next().equalsIgnoreCase(trimValue)) {
								matched = Boolean.TRUE;
								break;
							}
						}
						if(!matched) {
							colErrors.add(ImportDataError.SingleDataErrorKey.OPTION_NOT_FOUND);
						}
					}
				} else {
					// Each trimmed value of the multi-select is matched ignoring case, and every
					// unmatched one goes into a single OPTION_NOT_FOUND error.
					List<String> noMatchList = new LinkedList<String>();
					Set<String> options = getUserDefinedOptions(field);
					List<String> multiSelectValues = getMultiSelectTrimmed(fieldValue);

					for(int valueIdx = 0; valueIdx < multiSelectValues.size(); valueIdx++) {
						String value;
						boolean matched = Boolean.FALSE;
						value = multiSelectValues.get(valueIdx);
						Iterator<String> itr = options.iterator();
						while(itr.hasNext())
						{
							if(itr.next().equalsIgnoreCase(value)) {
								matched = Boolean.TRUE;
								break;
							}
						}
						if(!matched) {
							noMatchList.add(value);
						}
					}

					if(!noMatchList.isEmpty()) {
						colErrors.add(ImportDataError.getMultiDataErrorKey(ImportDataError.SingleDataErrorKey.OPTION_NOT_FOUND, noMatchList));
					}
				}
				flag = Boolean.TRUE;
			}
		}

		if( !flag && !ZCDataValidation.isBlank(fieldValue) )
		{
			String[] fieldValueArr = { fieldValue };
			if(formComponent.componentType == 13)
			{
				fieldValueArr = ZCDataValidation.parseLine(fieldValue);
			}

			String columnType = ZCDataValidation.getColumnType(formComponent);
			// TEXT and MULTILINE accept any content. CURRENCY and PERCENT values are retried as
			// DECIMAL. A type mismatch returns at once, so the unique, lookup and length checks do
			// not run for it.
			if( !(columnType.equals("TEXT") || columnType.equals("MULTILINE") ))
			{
				boolean isType = ZCDataValidation.isType(fieldValueArr,fieldDataSettings,columnType);
				if(!isType)
				{
					if( columnType.equals("CURRENCY") || columnType.equals("PERCENT") )
					{
						isType = ZCDataValidation.isType(fieldValueArr,fieldDataSettings,"DECIMAL");
					}
					if(!isType)
					{
						colErrors.add(ImportDataError.SingleDataErrorKey.COMPONENT_TYPE_MISMATCH);
						return colErrors;
					}
				}
			}
			// Uniqueness is checked against both the stored rows already in genTableDataDO and the
			// earlier values of this run, which are kept lowercased in the settings map. Example:
			// "ABC" in one row and "abc" in a later row gives the later row DUPLICATE_ENTRY.
			if(formComponent.isUnique && !"RECORD_LINK_ID".equals(formComponent.columnName))
			{
				List uniqueDataList = (List)fieldDataSettings.get("UNIQUE_DATA_LIST");
				if(uniqueDataList == null)
				{
					uniqueDataList = new ArrayList();
					fieldDataSettings.put("UNIQUE_DATA_LIST",uniqueDataList);
				}
				Object fieldVal = null;
				if(formComponent.defaultValue != null && fieldValue.equals(""))
				{
					fieldVal = "";
				}
				else
				{
					fieldVal = ZCDataValidation.getDataTypeObject(formComponent, fieldDataSettings, fieldValue, Boolean.FALSE);
				}

				Row genTableDataRow = genTableDataDO.getRow(formObject.tableName, new Criteria(new Column(formObject.tableName,formComponent.columnName), fieldVal, 0,false));

				if(!uniqueDataList.contains(fieldValue.toLowerCase()) && genTableDataRow == null)
				{
					uniqueDataList.add(fieldValue.toLowerCase());
				}
				else
				{
					colErrors.add(ImportDataError.SingleDataErrorKey.DUPLICATE_ENTRY);
				}
			}
			else if(formComponent.isLookupField())
			{
				if(formComponent.componentType == 12)
				{
					FormComponent refFormComponent = null ;
					if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18)
					{
						refFormComponent = formComponent.getRefFormComponent(formComponent.refDispCompID);
					}
					else
					{
						refFormComponent = formComponent.getRefFormComponentForImport();
					}

					// A value that parses to null is not checked against stored rows. Otherwise it
					// must match a referenced row held in genTableDataDO.
					Object columnDataObject = ZCDataValidation.getDataTypeObject(formComponent,fieldDataSettings, fieldValue.trim(),Boolean.FALSE);
					if(columnDataObject != null)
					{
						Row genTableDataRow = getRowFromRefComponent(refFormComponent,genTableDataDO,columnDataObject);
						if(genTableDataRow == null )
						{
							colErrors.add(ImportDataError.SingleDataErrorKey.NO_LOOKEDUP_VALUE);
						}
					}
				}
				else if(formComponent.componentType == 13)
				{
					FormComponent refFormComponent = formComponent.getRefFormComponentForImport();
					List<String> multiSelectValues = ZCDataValidation.getMultiSelectValue(fieldValue);

					// A multi-select value with no stored row is still accepted if it is a key of
					// the subform ID_CONF_MAP. The first value that fails adds one
					// NO_LOOKEDUP_VALUE and stops the loop.
					HashMap hm = getIdConfMap(formComponent);

					if(!multiSelectValues.isEmpty())
					{
						Iterator multiSelctValItr = multiSelectValues.iterator();

						Object columnDataObject;
						Row genTableDataRow;
						while(multiSelctValItr.hasNext())
						{
							String val = (String)multiSelctValItr.next();
							columnDataObject = ZCDataValidation.getDataTypeObject(refFormComponent,fieldDataSettings, val, Boolean.FALSE);
							if(columnDataObject != null)
							{
								genTableDataRow = getRowFromRefComponent(refFormComponent,genTableDataDO,columnDataObject);
								if(genTableDataRow == null)
								{
									if(hm == null)
									{
										colErrors.add( ImportDataError.SingleDataErrorKey.NO_LOOKEDUP_VALUE );

										break;
									}
									if(!(hm.containsKey(val)))
									{
										colErrors.add( ImportDataError.SingleDataErrorKey.NO_LOOKEDUP_VALUE );
										break;
									}
								}
							}
						}
					}
				}
			}
			// The length and decimal checks run last and append to the same list, so one value can
			// carry several errors.
			colErrors = validateMaxLength(colErrors, formComponent, fieldDataSettings, fieldValue);
			colErrors = validateDecimalPlaces(colErrors, formComponent, fieldDataSettings, fieldValue);
		}

		return colErrors;
	}

	protected boolean isSingleSelectField(ZCFormField field) {
		return (field.isInlineSingleSelct()||field.isOldInlineSingleSelect()) ? Boolean.TRUE : Boolean.FALSE;
	}

	protected boolean isUserDefinedSelectField(ZCFormField field) {
		return (field.isPicklist() || field.isInlineSingleSelct()) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Per field ID cache filled on first use and never refreshed. Picklists map trimmed values to
	 * their rows, inline selects map values to themselves, and system user fields map lowercased
	 * search terms to user IDs.
	 */
	private Map<Long,Map<String,Object>> fieldOptions = new HashMap<Long,Map<String,Object>>();
	protected String getMatchedOptionForInline(ZCFormField field, String value) {
		// Returns the stored spelling of the option that matches ignoring case, for example "RED "
		// gives "Red". Without a match, the input is returned unchanged.
		String finalValue = null;
		if(StringUtils.isNotEmpty(value)){
			fillPickListFieldChices(field);
			String trimValue = value.trim();
			Long fieldID = field.getFormComponentId();
			Map<String,Object> options = fieldOptions.get(fieldID);
			Iterator<String> optionsItr = options.keySet().iterator();
			while (optionsItr.hasNext()) {
				String key = optionsItr.next();
				if(trimValue.equalsIgnoreCase(key)) {
					finalValue = (String)options.get(key);
					break;
				}
			}
		}
		if(finalValue == null) {
			finalValue = value;
		}
		return finalValue;
	}

	protected Row getMatchedOptionForPickList(ZCFormField field, String value) {
		// Returns the row of the option matching the trimmed value ignoring case, or null for an
		// empty value or when nothing matches.
		Row row = null;
		if(StringUtils.isNotEmpty(value)) {
			fillPickListFieldChices(field);
			String trimValue = value.trim();
			Long fieldID = field.getFormComponentId();
			Map<String,Object> options = fieldOptions.get(fieldID);
			Iterator<String> optionsItr = options.keySet().iterator();
			while (optionsItr.hasNext()) {
				String key = optionsItr.next();
				if(trimValue.equalsIgnoreCase(key)) {
					row = (Row)options.get(key);
					break;
				}
			}
		}
		return row;
	}

	protected Long getMatchedUserID(ZCFormField field, String value){
		Long userID = null;
		// IDs are found only for values already resolved by getInvalidUserList. The key is the
		// lowercased value.
		if(fieldOptions.get(field.getFormComponentId()) != null) {
			userID = (Long)fieldOptions.get(field.getFormComponentId()).get(value.toLowerCase());
		}
		return userID;
	}

	protected List<String> getMultiSelectTrimmed(String fieldValue) {
		List<String> trimOptions = new ArrayList<String>();
		Iterator<String> values = ZCDataValidation.getMultiSelectValue(fieldValue).iterator();
		while(values.hasNext()) {
			trimOptions.add(values.next().trim());
		}
		return trimOptions;
	}

	protected List<String> getInvalidUserList(ZCFormField field,List<String> fieldValues) {
		List<String> unmatchedValue = null;
		// On the first call for a field, an empty cache entry is created and every value is
		// treated as unmatched. Later calls look each lowercased value up in the cache and keep
		// only those not found.
		if(fieldOptions.get(field.getFormComponentId()) == null) {
			Map<String,Object> users = new HashMap<String,Object>();
			fieldOptions.put(field.getFormComponentId(), users);
			unmatchedValue = fieldValues;
		} else {
			unmatchedValue = new LinkedList<String>();
			Iterator<String> valueIterator = fieldValues.iterator();
			Map<String,Object> users = fieldOptions.get(field.getFormComponentId());
			while (valueIterator.hasNext()) {
				String value = valueIterator.next().toLowerCase();
				if(users.get(value) == null){
					unmatchedValue.add(value);
				}
			}
		}

		if(unmatchedValue.size() > 0) {
			// Unmatched values are searched in a single handler call, and the users found are
			// added to the cache for later calls. Example: for ["a", "b"], where only "a" is
			// found, the result is ["b"]. When every value is found, the list is cleared in one
			// step.
			SelectOptionsHandler handler = SelectOptionsHandler.getInstance(field.getFormComponentId());
			handler.setSearchTerm(unmatchedValue);
			Map<String,Long> matchedUsers = handler.getValidSystemLookupOption();
			if(matchedUsers.size() > 0 ) {
				if(matchedUsers.size() == unmatchedValue.size()) {
					unmatchedValue.clear();
				} else {
					Iterator<String> usersIterator = matchedUsers.keySet().iterator();
					while(usersIterator.hasNext()) {
						unmatchedValue.remove(usersIterator.next());
					}
				}
				fieldOptions.get(field.getFormComponentId()).putAll(matchedUsers);
			}
		}
		return unmatchedValue;
	}

	protected void addAddressToList(Long recordID, Hashtable workflowTempVars) {
		// Only address fields with captureGeoCode whose parsed value has both longitude and
		// latitude empty are queued with the record ID. setAddressHolder must be called first, and
		// any failure is logged.
		if(GeoCode.isMapsAvailable()) {
			try {
				for(Iterator<FormComponent> addressFieldColumnItr = formObject.addressFields.iterator(); addressFieldColumnItr.hasNext() ;) {
					FormComponent addressField = addressFieldColumnItr.next();
					CompositeData address = (CompositeData)workflowTempVars.get(addressField.labelName);
					if( (address != null) && addressField.captureGeoCode &&
							(StringUtils.isEmpty(address.getCD(addressField.longitudeLableName)) && StringUtils.isEmpty(address.getCD(addressField.latitudeLableName))) ) {
						holder.addAddress(addressField.formComponentID, recordID, address);
					}
				}
			} catch(Exception ee) {
				LOGGER.log(Level.SEVERE,ee.getMessage(),ee);
			}
		}
	}

	private Set<String> getUserDefinedOptions(ZCFormField field) {
		// Ensures the option cache is filled before returning its keys, which are the trimmed
		// option texts.
		Long fieldID = field.getFormComponentId();
		if(fieldOptions.get(fieldID) == null) {
			fillPickListFieldChices(field);
		}
		return fieldOptions.get(fieldID).keySet();
	}

	@SuppressWarnings({ "rawtypes", "unchecked"})
	private void fillPickListFieldChices(ZCFormField field) {
		// Picklists query every row of the referenced table whose sequence number passes the
		// criterion against -1. Other fields read their id-sorted option values. When two values
		// trim to the same text, the later one wins. Even after a failure, the partial map is
		// cached, so the load is not retried.
		if(fieldOptions.get(field.getFormComponentId()) == null) {
			Map<String,Object> valueVsRowMap = new HashMap<String,Object>();
			try{
				if( field.isPicklist()) {
					String tableName = field.getRefForm().getTableName();
					String columnName = field.getRefFieldColumnName();
					SelectQuery selectQuery = new SelectQueryImpl( new Table(tableName) );
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.setCriteria(new Criteria( new Column(tableName , DataModelConstants.COLUMN_SEQUENCE_NUMBER), Integer.valueOf(-1), 5 ));

					DataObject fieldChoiceDO = AppCreatorUtil.getPersistence().get(selectQuery);
					Iterator<Row> rows = fieldChoiceDO.getRows(tableName);
					Row row;
					String value;

					while(rows.hasNext()) {
						row = (Row)rows.next();
						value = (String)row.get(columnName);
						if(StringUtils.isNotEmpty(value)) {
							valueVsRowMap.put(value.trim(), row);
						}
					}
				} else {
					Iterator<Form_Picklist_Value> pickListIterator = field.getIdSortedPickListValuesIterator();
					while (pickListIterator.hasNext()) {
						String value = (String)pickListIterator.next().getOptionValue();
						if(StringUtils.isNotEmpty(value)) {
							valueVsRowMap.put(value.trim(), value);
						}
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
			fieldOptions.put(field.getFormComponentId(), valueVsRowMap);
		}
	}

	private Row getRowFromRefComponent(FormComponent refFormComponent,DataObject genTableDataDO,Object columnDataObject) throws DataAccessException
	{
		// Composite parts are matched on the ALT table column through the composite join. Other
		// fields are matched on the referenced form table's own column.
		Row row = null;
		if(refFormComponent.isCompositeComponent())
		{
			row = genTableDataDO.getRow(refFormComponent.form.tableName,new Criteria(new Column(refFormComponent.getAtlTable(),refFormComponent.columnName),columnDataObject,0,false),getCompositeJoin(refFormComponent));
		}
		else
		{
			row = genTableDataDO.getRow(refFormComponent.form.tableName,new Criteria(new Column(refFormComponent.form.tableName,refFormComponent.columnName),columnDataObject,0,false));
		}

		return row;
	}

	private Join getCompositeJoin(FormComponent refFormComponent)
	{
		// Joins the form table to the ALT table where the parent composite column equals the ALT
		// table's _PK.
		return new Join(refFormComponent.form.tableName, refFormComponent.getAtlTable(), new String[] {refFormComponent.getCompositeParent().columnName}, new String[]{  refFormComponent.getAtlTable()+"_PK"}, 2);
	}

	private SelectQuery constructBasicCompositeQuery(FormComponent refFormComponent)
	{
		SelectQuery selectQuery = new SelectQueryImpl( new Table(refFormComponent.form.tableName)) ;
		selectQuery.addSelectColumn( new Column( refFormComponent.form.tableName , "*" ) );
		selectQuery.addSelectColumn( new Column ( refFormComponent.getAtlTable(), "*" ) );
		selectQuery.addJoin(getCompositeJoin(refFormComponent));
		return selectQuery;
	}

	protected SelectQuery getDOForDisplayValue( FormComponent refFormComponent ,Map fieldDataSettings,String[][] formData  )
	{
		// Only builds the query; the caller runs it. The query selects referenced rows whose
		// column matches any distinct file value, joined to the ALT table for composite parts.
		SelectQuery selectQuery = null;
		if(refFormComponent.isCompositeComponent())
		{
			selectQuery = constructBasicCompositeQuery( refFormComponent );
			selectQuery.setCriteria( new Criteria( new Column( refFormComponent.getAtlTable(), refFormComponent.columnName), getFieldDataAsCriteriaArray(formData,(Integer)fieldDataSettings.get("DATA_INDEX"),refFormComponent,fieldDataSettings),8,false ) );
		}
		else
		{
			selectQuery = new SelectQueryImpl( new Table(refFormComponent.form.tableName) ) ;
			selectQuery.addSelectColumn( new Column(refFormComponent.form.tableName,"*") );
			selectQuery.setCriteria( new Criteria( new Column(refFormComponent.form.tableName, refFormComponent.columnName), getFieldDataAsCriteriaArray(formData,(Integer)fieldDataSettings.get("DATA_INDEX"),refFormComponent,fieldDataSettings), 8,false ) );
		}
		return selectQuery;
	}

	/**
	 * This method is used to validate the number in phone number field.
	 * @param formComponent
	 * @param fieldValue
	 * @param colErrors
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private void validatePhoneNumber(FormComponent formComponent, String fieldValue, List<ImportDataError.ImportDataErrorKey> colErrors) throws DataAccessException, MissingMetaObjectException 
	{
		// The value must start with "+", and every later character must be a digit or one of
		// ALLOWEDSYMBOLS. A bare "+" skips the character check.
		if(!fieldValue.startsWith("+"))
		{
			colErrors.add(ImportDataError.SingleDataErrorKey.MUST_START_WITH_PLUS);
		}
		else if(fieldValue.length() > 1)
		{
			boolean characterIndicator = Boolean.FALSE;
			char[] numberArray = fieldValue.substring(1, fieldValue.length()).toCharArray();

			for(int i=0; i < numberArray.length; i++)
			{
				int currentUnicode = numberArray[i];

				if(DataModelConstants.PhoneNumberUtil.ALLOWEDSYMBOLS.contains(currentUnicode) || Character.isDigit(currentUnicode))
				{
					continue; //Valid Character
				}
				else
				{
					characterIndicator = Boolean.TRUE;
					break;
				}
			}
			if(characterIndicator)
			{
				colErrors.add(ImportDataError.SingleDataErrorKey.NON_ALLOWED_CHARACTERS);
			}
		}
		// validate whether countrycode presents in allowed code list
		if(colErrors.isEmpty()) {
			// When getCountryCode returns the whole value unchanged, the number is reported
			// invalid. Otherwise, a non-blank allowed list, split on commas, must contain the code
			// ignoring case, so "IN,US" accepts "us". A null code fails that check.
			String countryCode = AddressUtil.getCountryCode(fieldValue);
			if(!fieldValue.equals(countryCode)) {
				String allowedList = ( (ZCFormField) MMB.getFormField(formComponent.formComponentID)).getPhoneAllowedCountries();
				if(!ZCDataValidation.isBlank(allowedList))
				{
					boolean isValidPhoneNumber = Boolean.FALSE;
					String[] allowedCodes = allowedList.split(",");
					if(countryCode != null) {
						for(int i=0;i<allowedCodes.length;i++)
						{
							if(allowedCodes[i].equalsIgnoreCase(countryCode)){
								isValidPhoneNumber = Boolean.TRUE;
								break;
							}
						}
					}

					if(!isValidPhoneNumber)
					{
						colErrors.add(ImportDataError.SingleDataErrorKey.DOES_NOT_MATCH_COUNTRY_CODE);
					}
				}
			} else {
				colErrors.add(ImportDataError.SingleDataErrorKey.INVALID_PHONE_NUMBER);
			}
		}
	}

	/**
	 * This method is used to validate composite field.
	 * @param formComponent
	 * @param fieldValue
	 * @param colErrors
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private void validateCompositeField(FormComponent formComponent, String fieldValue, List<ImportDataError.ImportDataErrorKey> colErrors) throws DataAccessException, MissingMetaObjectException
	{
		// Visible group parts are read by position from 1 to the map size, and the first failure
		// adds one error and returns. For type 34, a mandatory field needs every visible part
		// except ADDRESS_LINE_2. For other types, the prefix is checked once against its options,
		// and then each part is required when mandatory, or only the primary part when not.
		ZCFormField zcFormField = ((ZCFormField) MMB.getFormField(formComponent.formComponentID));
		boolean isPrefixValidated = Boolean.TRUE;
		boolean isMandatory = zcFormField.isMandatory();

		SortedMap<Integer, ZCFormField> compositeComponentMap = AddressUtil.filterVisibleFields(zcFormField.getGroupFields());
		CompositeData compositeData = AddressUtil.parseAndPopulateCompositeData(fieldValue, ((ZCFormField) MMB.getFormField(formComponent.formComponentID)), 0, Boolean.TRUE);
		for(int i = 1; i <= compositeComponentMap.size(); i++)
		{
			ZCFormField compositeComponent = compositeComponentMap.get(i);
			if(zcFormField.getComponentType().getIntValue() == 34)
			{
				if( !(compositeComponent.getColumnName().equals("ADDRESS_LINE_2")) && compositeData.getCD(compositeComponent.getLabelName()) == null && zcFormField.isMandatory() ) {
					colErrors.add(ImportDataError.SingleDataErrorKey.IMPROPER_ADDRESS_FORMAT);
					return;
				}
			}
			else
			{
				String value = compositeData.getCD(compositeComponent.getLabelName());
				if(isPrefixValidated && compositeComponent.getColumnName().equals("PREFIX"))
				{
					isPrefixValidated = Boolean.FALSE;
					boolean isValid = validatePrefix(compositeComponent, value);
					if(!isValid && value != null)
					{
						colErrors.add(ImportDataError.SingleDataErrorKey.NOT_A_VALID_NAME_PREFIX);
						return;
					}
				}
				if(isMandatory)
				{
					if(StringUtils.isEmpty(value))
					{
						colErrors.add(ImportDataError.SingleDataErrorKey.IMPROPER_NAME_FORMAT);
						return;
					}
				}
				else
				{
					String firstName = compositeData.getCD(zcFormField.getPrimaryField().getLabelName());
					if(StringUtils.isEmpty(firstName))
					{
						colErrors.add(ImportDataError.SingleDataErrorKey.IMPROPER_NAME_FORMAT);
						return;
					}
				}
			}
		}
	}

	/**
	 * This method is used to get error key from columnName of composit component
	 * @param compositeComponent
	 * @return ImportDataError.SingleDataErrorKey
	 */
	private static ImportDataError.SingleDataErrorKey getErrorKey(ZCFormField compositeComponent)
	{
		ImportDataError.SingleDataErrorKey errorKey = null;
		switch(compositeComponent.getColumnName())
		{
			case "PREFIX": errorKey = ImportDataError.SingleDataErrorKey.COLUMN_PREFIX_MISSING;
			break;
			case "FIRST_NAME": errorKey = ImportDataError.SingleDataErrorKey.COLUMN_FIRST_NAME_MISSING;
			break;
			case "LAST_NAME" : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_LAST_NAME_MISSING;
			break;
			case "SUFFIX"    : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_SUFFIX_MISSING;
			break;
			case "ADDRESS_LINE_1" : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_ADDRESS_LINE_1_MISSING;
			break;
			case "ADDRESS_LINE_2" : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_ADDRESS_LINE_2_MISSING;
			break;
			case "DISTRICT_CITY"  : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_DISTRICT_CITY_MISSING;
			break;
			case "STATE_PROVINCE" : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_STATE_PROVINCE_MISSING;
			break;
			case "POSTAL_CODE"    : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_POSTAL_CODE_MISSING;
			break;
			case "COUNTRY" : errorKey = ImportDataError.SingleDataErrorKey.COLUMN_COUNTRY_MISSING;
			break;
			default: 
			break;
		}
		return errorKey;
	}

	/**
	 * This method is used to validate composite field's prefix with candidate values
	 * @param compositeComponent
	 * @param value
	 * @return true if the value matches one of the prefix options, else false
	 */
	private static boolean validatePrefix(ZCFormField compositeComponent, String value)
	{
		// Exact, case-sensitive comparison with each option value, so a null value never matches.
		Iterator<Form_Picklist_Value> pickListItr = compositeComponent.getIdSortedPickListValuesIterator();
		while(pickListItr.hasNext())
		{
			boolean isValid = pickListItr.next().getOptionValue().equals(value);
			if(isValid)
			{
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	public List validateMaxLength(List<ImportDataError.ImportDataErrorKey> colErrors, FormComponent formComponent, Map fieldDataSettings, String fieldValue)
	{
		// Lookup fields are checked through their referenced component, once per value for type
		// 13. Types 5, 6 and 7 are measured after number formatting and any percent sign or
		// currency code are removed. The record link display field is exempt, and the error is
		// added at most once. Example: maxLength 3 and "abcd" gives 4 > 3, so an error.
		if(formComponent.componentType == 12)
		{
			FormComponent refFormComponent = null;
			if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18)
			{
				refFormComponent = formComponent.getRefFormComponent(formComponent.refDispCompID);
			}
			else
			{
				refFormComponent = formComponent.getRefFormComponentForImport();
			}
			colErrors = validateMaxLength(colErrors, refFormComponent, fieldDataSettings, fieldValue);
		}
		else if(formComponent.componentType == 13)
		{
			FormComponent refFormComponent = formComponent.getRefFormComponentForImport();
			List<String> multiSelectValues = ZCDataValidation.getMultiSelectValue(fieldValue);
			if(!multiSelectValues.isEmpty())
			{
				Iterator multiSelctValItr = multiSelectValues.iterator();
				while(multiSelctValItr.hasNext())
				{
					colErrors = validateMaxLength(colErrors, refFormComponent, fieldDataSettings, (String)multiSelctValItr.next());
				}
			}
		}
		else if(formComponent.componentType == 1 || formComponent.componentType == 4 || formComponent.componentType == 5 || formComponent.componentType == 6 || formComponent.componentType == 7)
		{
			if(formComponent.componentType == 5 || formComponent.componentType == 6  || formComponent.componentType == 7)
			{
				fieldValue = ZCDataValidation.removeNumFormatting(fieldValue);
				if(formComponent.componentType == 7 && ZCDataValidation.hasPercentSign(fieldValue))
				{
					fieldValue = ZCDataValidation.removePercentSign(fieldValue);
				}
				else if(formComponent.componentType == 6)
				{
					fieldValue = ZCDataValidation.removeCurrencyCode(fieldValue, (String)fieldDataSettings.get("CURRENCY_CODE"));
				}
			}

			if( !DataModelConstants.DISPLAY_RECORDLINKID.equals(formComponent.labelName) &&  fieldValue.length() > formComponent.maxLength && !colErrors.contains(ImportDataError.SingleDataErrorKey.MORE_THAN_MAX_LENGTH))
			{
				colErrors.add(ImportDataError.SingleDataErrorKey.MORE_THAN_MAX_LENGTH);
			}
		}
		return colErrors;
	}

	public List validateDecimalPlaces(
			List<ImportDataError.ImportDataErrorKey> colErrors, FormComponent formComponent,
			Map fieldDataSettings, String fieldValue)
	{
		// Dispatches like validateMaxLength, but compares the digit count from getDecimalLength
		// with decimalLength. It reuses MORE_THAN_MAX_LENGTH, so a length error and a decimal
		// error together appear only once.
		if (formComponent.componentType == 12)
		{
			FormComponent refFormComponent = null;
			if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18)
			{
				refFormComponent = formComponent.getRefFormComponent(formComponent.refDispCompID);
			}
			else
			{
				refFormComponent = formComponent.getRefFormComponentForImport();
			}

			colErrors = validateDecimalPlaces(colErrors, refFormComponent, fieldDataSettings, fieldValue);
		}
		else if (formComponent.componentType == 13)
		{
			FormComponent refFormComponent = formComponent.getRefFormComponentForImport();

			List<String> multiSelectValues = ZCDataValidation
					.getMultiSelectValue(fieldValue);
			if (!multiSelectValues.isEmpty())
			{
				Iterator multiSelctValItr = multiSelectValues.iterator();
				while (multiSelctValItr.hasNext())
				{
					colErrors = validateDecimalPlaces(colErrors, refFormComponent,
							fieldDataSettings, (String) multiSelctValItr.next());
				}
			}
		}
		else if (formComponent.componentType == 5
				|| formComponent.componentType == 6
				|| formComponent.componentType == 7)
		{
			fieldValue = ZCDataValidation.removeNumFormatting(fieldValue);
			if (formComponent.componentType == 7
					&& ZCDataValidation.hasPercentSign(fieldValue))
			{
				fieldValue = ZCDataValidation.removePercentSign(fieldValue);
			}
			else if (formComponent.componentType == 6)
			{
				fieldValue = ZCDataValidation.removeCurrencyCode(fieldValue,
						(String) fieldDataSettings.get("CURRENCY_CODE"));
			}

			if (ZCDataValidation.getDecimalLength(fieldValue) > formComponent.decimalLength 
					&& !colErrors.contains(ImportDataError.SingleDataErrorKey.MORE_THAN_MAX_LENGTH))
			{
				colErrors.add(ImportDataError.SingleDataErrorKey.MORE_THAN_MAX_LENGTH);
			}
		}
		return colErrors;
	}

	private Object[] getFieldDataAsCriteriaArray(String[][] dataArray, int fieldValuesIDX,FormComponent formComponent,Map fieldDataSettings)
	{
		// Collects the distinct non-blank file values and parses each to the column type. A value
		// that cannot be parsed leaves its slot null. For fields allowing empty values, the last
		// slot is set to "" so that empty stored rows also match. Example: "5", "5", "7" for a
		// Long column gives {5, 7}.
		boolean hasMultipleValues = (fieldDataSettings.get("HAS_MULTIPLE_VALUES") != null) ? ((Boolean)fieldDataSettings.get("HAS_MULTIPLE_VALUES")).booleanValue() : false;

		List<String> uniqueDataList = getFieldDataAsList(dataArray, fieldValuesIDX, formComponent, false, false,hasMultipleValues);

		int totalUniqueData = uniqueDataList.size();
		Object[] critValArray = getCriteriaValueArray(formComponent, totalUniqueData);
		for(int uniqueDataCount=0; uniqueDataCount < totalUniqueData; uniqueDataCount++)
		{
			Object fieldValue = ZCDataValidation.getDataTypeObject(formComponent,fieldDataSettings,uniqueDataList.get(uniqueDataCount),Boolean.FALSE);
			if(fieldValue != null)
			{
				critValArray[uniqueDataCount] = fieldValue;
			}
		}
		if(formComponent.isAllowedEmptyValue())
		{
			critValArray[critValArray.length-1] = "";
		}
		return critValArray;
	}

	protected HashMap getIdConfMap(FormComponent formComp)
	{
        // Only subform fields have a map. It is read from ZCMASTER_RESPONSE, under the field
        // label, at ID_CONF_MAP, so that config must be set before subform lookups are validated.
        if(formComp.isSubFormField())
		{
			Map masterResponseMap	= (Map)getConfig("ZCMASTER_RESPONSE");
			Map responseMap = (Map)masterResponseMap.get(formComp.labelName);
			HashMap hm = (HashMap)responseMap.get("ID_CONF_MAP");
			return hm;
		}
		return null;
	}

	private List<String> getFieldDataAsList(String[][] dataArray, int fieldValuesIDX, FormComponent formComponent, boolean includeBlank, boolean allowDuplicates,boolean hasMultipleValues)
	{
		// Keeps values in order of first appearance. Duplicates are found with a linear
		// List.contains, and with hasMultipleValues each cell is first split by parseLine.
		List<String> uniqueDataList = new ArrayList<String>();
		int totalRows = dataArray.length;
		for(int rowCount=0; rowCount < totalRows; rowCount++)
		{
			String fieldValue = getFieldValue(dataArray[rowCount], fieldValuesIDX);
			if(ZCDataValidation.isBlank(fieldValue) && !includeBlank)
			{
				continue;
			}

			if(hasMultipleValues)
			{
				String[] multiSelValues = ZCDataValidation.parseLine(fieldValue);
				for(int valCount = 0; valCount < multiSelValues.length; valCount++)
				{
					String multiSelValue = multiSelValues[valCount];
					if((ZCDataValidation.isBlank(multiSelValue) && !includeBlank)|| (uniqueDataList.contains(multiSelValue) && !allowDuplicates) )
					{
						continue;
					}
					uniqueDataList.add(multiSelValue);
				}
			}
			else
			{
				if(uniqueDataList.contains(fieldValue) && !allowDuplicates)
				{
					continue;
				}
				uniqueDataList.add(fieldValue);
			}
		}
		return uniqueDataList;
	}

	private Object[] getCriteriaValueArray(FormComponent formComponent,int arraySize)
	{
		// The array element type follows the column type of the field, or of the referenced field
		// for lookups, so stored values compare as the same Java type. Number types use Double
		// when decimals are allowed, else Long. String arrays for fields allowing empty values get
		// one extra slot: a size of 3 gives String[4].
		FormComponent formCompObj = formComponent;
		if(formComponent.componentType == 12 || formComponent.componentType == 13)
		{
			formCompObj = formComponent.getRefFormComponent();
		}
		Object[] objectArray = null;
		if(formCompObj.componentType == 10 )
		{
			objectArray = new Date[arraySize];
		}
		else if(formCompObj.componentType == 22 )
		{
			objectArray = new Timestamp[arraySize];
		}
		else if(formCompObj.componentType == 11 )
		{
			objectArray = new Time[arraySize];
		}
		else if(formCompObj.componentType == 5 || formCompObj.componentType == 6  || formCompObj.componentType == 7)
		{
			if(formCompObj.decimalLength > 0)
			{
				objectArray = new Double[arraySize];
			}
			else
			{
				objectArray = new Long[arraySize];
			}
		}
		else
		{
			if(formCompObj.isAllowedEmptyValue())
			{
				arraySize = arraySize + 1;
			}
			objectArray = new String[arraySize];
		}
		return objectArray;
	}

	/**
	 * Method to return the relRow added in the table
	 * @param formComponent
	 * @param refFormComponent
	 * @param mainComponentID
	 * @param refComponentID
	 * @return
	 * @throws Exception
	 */
	protected static Row setAndgetRelRow(FormComponent formComponent, FormComponent refFormComponent, Object mainComponentID,Object refComponentID) throws Exception
	{
		// Builds a detached mapping row holding the main record's key under the form PK column and
		// the referenced key under the resolved reference column. The caller adds the row wherever
		// it is needed.
		Row relRow = new Row(formComponent.mappingTableName);
		String rerRefFormColumnName = FormUtil.getResolvedRefFormPkName(formComponent.form.getPrimaryKey() ,refFormComponent.form.getPrimaryKey()) ;
		relRow.set( rerRefFormColumnName , refComponentID );
		relRow.set( formComponent.form.getPrimaryKey() , mainComponentID );
		return relRow;

	}

	protected boolean executeOnSubmit()
	{
		// Runs only when the form has event 1 and SKIP_ONSUBMIT is not true. Like the other skip
		// flags, the value must be a Boolean when it is set.
		return (!skipOnSubmit() && formObject.hasEvent(1));
	}

	private boolean skipOnSubmit()
	{
		return ( (getConfig("SKIP_ONSUBMIT")!=null) && ((Boolean)getConfig("SKIP_ONSUBMIT")) );
	}

	protected boolean skipOperation()
	{
		// An unset SKIP_OPERATION reads as false.
		return ( (getConfig("SKIP_OPERATION")!=null) && ((Boolean)getConfig("SKIP_OPERATION")) );
	}

	protected boolean executeOnCommit()
	{
		// Mirrors executeOnSubmit for event 2 and SKIP_ONCOMMIT.
		return (!skipOnCommit() && formObject.hasEvent(2));
	}

	private boolean skipOnCommit()
	{
		return ( (getConfig("SKIP_ONCOMMIT")!=null) && ((Boolean)getConfig("SKIP_ONCOMMIT")) );
	}

	protected boolean skipNotifications()
	{
		// An unset SKIP_NOTIFICATIONS reads as false, so notifications go out by default.
		return ( (getConfig("SKIP_NOTIFICATIONS")!=null) && ((Boolean)getConfig("SKIP_NOTIFICATIONS")) );
	}

	/*****************************************************
	* Abstract Methods
	******************************************************/
	abstract public Map doAction(DataObject genTableDataDO, String[][] formData) throws Exception;
	/**
	 * Subclasses implement the per-record write and the post-commit step. Their parameters have
	 * the same types as the response map, the prefetched DataObject and the workflow variable
	 * table handled by the helpers above.
	 */
	abstract public Row execDSAndAddRecord( Map responseMap, DataObject genTableDataDO, DataObject addRecordsDO, Hashtable workflowTempVars ) throws Exception;
	abstract public void triggerOnCommit(Map responseMap,DataObject addRecordsDO, DataObject genTableDataDO, Row recordRow) throws Exception;


}
