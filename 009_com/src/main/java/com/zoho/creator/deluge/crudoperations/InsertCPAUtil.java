/*
 * Builds a new record entity for an insert and fills it with values. fillRecord runs four steps in
 * a fixed order: initial values of every component, then values supplied by the caller, then
 * system audit fields, then a database check that no mandatory component was left out. The
 * caller's values are first converted into storable form: subform rows are inserted, group, lookup
 * and user values are resolved, and numbers are rounded. All steps share one filledColumns list of
 * component IDs. Each fill step appends to it, fillSystemFields reads it to keep caller-set added
 * time and IP, and the mandatory check queries against it.
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValObjectInterface;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InsertCPAUtil
{
	private static final Logger LOGGER = Logger.getLogger(InsertCPAUtil.class.getName());
	
	/**
	 * Fills freshEntity in place and throws ExecutionException when a value is invalid or a
	 * mandatory field stays empty. The order matters: user values must overwrite initial values,
	 * and the mandatory check only sees IDs recorded by the earlier steps.
	 */
	public static void fillRecord(Entity freshEntity, NView formNview, HashMap<Long, Object> formComps, DelugeImpl external,ExecutionReferencer reference) throws Exception
	{
		List<Long> filledColumns = new ArrayList<>();
		Long formID = formNview.getFormID();
		
		fillInitialValues(freshEntity, formNview, filledColumns, external);
		fillUserValues(freshEntity,formNview, formComps, filledColumns, external,reference);
		fillSystemFields(formNview, freshEntity,filledColumns,external);
		checkAllMandatoryFieldsFilled(formID,filledColumns);
		
		// Record_Status is set only after the mandatory check passes, and it overwrites any value
		// the caller supplied for it.
		Long recStat = formNview.getNViewCompDetail("Record_Status").getComponentID();
		freshEntity.updateValue(recStat,CPAEnums.RecordStatus.UNLOCKED);
	}
	
	/**
	 * Writes each component's configured initial value, after external.getHandledValue has
	 * adjusted it, and records the component as filled.
	 */
	public static void fillInitialValues(Entity freshEntity, NView formNview, List<Long> filledColumns,DelugeImpl external) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		HashMap<String, NViewComponent> formCompList = formNview.getNViewComponents();
		for (String compName : formCompList.keySet())
		{
			NViewComponent nViewComp = formCompList.get(compName);
			ZCFormField formField = mmb.getFormField(nViewComp.getComponentID());
			Object val = formField.getInitialValue();
			val = external.getHandledValue(nViewComp, val);
			
			// Components of type 20 or 18 are written even when their value is null or empty. Any
			// other component is written only if it is not a related field and its value is
			// neither null nor the empty string.
			if ((formField.getFormComponentEntity().getComponentType().intValue() == 20 || 
					formField.getFormComponentEntity().getComponentType().intValue() == 18) || 
						(!formField.isRelatedField() && val != null && !val.equals("")))
			{
				freshEntity.updateValue(nViewComp.getComponentID(), val);
				filledColumns.add(nViewComp.getComponentID());
			}
		}
	}
	
	/**
	 * Walks the caller's map of component ID to value. A group component may carry a nested map of
	 * sub-component ID to value; each entry is then resolved against the group's referenced NView
	 * rather than the form's own NView.
	 */
	private static void fillUserValues(Entity freshEntity,NView formNview, HashMap<Long, Object> formComps, List<Long> filledColumns,DelugeImpl external,ExecutionReferencer reference) throws Exception
	{
		Iterator<Long> formCompIDs = formComps.keySet().iterator();
		while (formCompIDs.hasNext())
		{
			Long formCompID = formCompIDs.next();
			
			if(formNview.getNViewCompDetail(formCompID).isGroupComponent())
			{					
				NViewComponent nviewComp = formNview.getNViewCompDetail(formCompID);
				Object hashVal=formComps.get(formCompID);
				if(hashVal instanceof HashMap)
				{
					for(Long subCompID : ((HashMap<Long, Object>)hashVal).keySet())
					{
						Object val=((HashMap<Long, Object>)hashVal).get(subCompID);
						fillUserValues(freshEntity, nviewComp.getRefNView(),subCompID, val, filledColumns, external, reference); 
					}
				}
				else
				{
					// A group component given a plain value instead of a map is filled as a single
					// component of the main form.
					fillUserValues(freshEntity, formNview,formCompID, hashVal, filledColumns, external, reference); 
				}
				
			}
			else
			{
				Object val = formComps.get(formCompID);
				fillUserValues(freshEntity, formNview, formCompID, val, filledColumns, external, reference);
			}
		}
	}
	/**
	 * Turns values from older call styles into plain column values. A subform value is taken as a
	 * list of child primary keys. Each child row is read from the runtime entity set and
	 * re-inserted through the datasource, so the result is the list of the newly inserted record
	 * IDs.
	 */
	private static Object getBackwardCompatibleValue(Object val,NViewComponent nviewComp,ExecutionReferencer reference) throws Exception
	{
		if(nviewComp.isSubForm())
		{
			//this is the case of subform..			
			NView refNView = reference.getSymbolTable().getNView(nviewComp.getRefNViewID());
			EntitySet es = reference.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
			List<Long> ids = new ArrayList<>();
			for(Long subpk : (List<Long>)val)
			{
				com.zoho.deluge.livedata.Entity subformEntity = es.getEntity(subpk);
				HashMap<Long, Object> subformFormComp =  getCompidVSvalue(refNView,subformEntity);
				ids.add(reference.getDatasource().insertRecords(refNView.getFormID(), subformFormComp));
			}
			val = ids;
		}
		else if(val instanceof ValueInterface)
		{
			// The value points at records holding a group field. The group's composite entities
			// are loaded, and a map is built from each sub-component ID of the target group to the
			// first value found under its upper-cased name. The returned HashMap is later written
			// to several columns at once.
			if(((ValueInterface)val).getNViewComponent() != null && ((ValueInterface)val).getNViewComponent().isGroupComponent())
			{				
				NView refForm = ((ValueInterface)val).getNViewComponent().getNView();					
				refForm.loadNViewCompDetails();				
				RunTimeForm runTimeFormObj = reference.getRunTimeApp(refForm.getAppID()).getForm(refForm.getFormID());
				List<com.zoho.deluge.livedata.Entity> entitities = runTimeFormObj.getEntitySet().getEntity(((ValueInterface)val).getMainFormPKs());
								
				refForm = nviewComp.getRefNView();
				String columnName = ((ValueInterface)val).getNViewComponent().getColumnName();
				List<com.zoho.deluge.livedata.Entity> Group_Entities = reference.getExprEvaluator().getCompositeFieldEntities(entitities, refForm,
						nviewComp,columnName, false);				
				HashMap<Long, Object> values = new HashMap<>();
				HashMap subcomps = refForm.getNViewComponents();
				
				for(Object comp : subcomps.keySet())
				{
					Object eachval = reference.getExprEvaluator().getValue(Group_Entities, ((String)comp).toUpperCase(), true).get(0);
					values.put(((NViewComponent)subcomps.get(comp)).getComponentID(),eachval);
				}
				
				val = values;
			}
			else if(((ValueInterface)val).getPKs() != null)
			{
				EntitySet entitySet1 =  TransactionUtil.getEntitySet(reference, ((ValueInterface)val).getReferenceForm(), ((ValueInterface)val).getPKs());
				NViewComponent lkpComponent = ((ValueInterface)val).getNViewComponent();
				// By default the referenced form's ID column is read. When the source is a select
				// component, the column of the component it points to is read instead.
				String columnName = ((ValueInterface)val).getReferenceForm().getBasedIDColumn();
				if(lkpComponent!= null && lkpComponent.isSelectComponent())
				{
					lkpComponent.getRefNView().loadNViewCompDetails();
					columnName = lkpComponent.getRefNView().getNViewCompDetail(lkpComponent.getRefNViewComp()).getColumnName();
				}
				val =  entitySet1.getValues(columnName);
				// Non-multi-select targets keep only the first value. For example, values [7, 9]
				// become 7, while a multi-select keeps [7, 9].
				val = (!nviewComp.isMultiSelectComponent() && val instanceof List && ((List)val).size() > 0) ? ((List)val).get(0):val;
				LOGGER.log(Level.INFO,"---INSERT---VAL---111-----");
			}
			else
			{
				// A ValueInterface with neither a group component nor primary keys becomes null.
				val = null;
			}
		}
		return val;
	}
	
	/**
	 * Maps component IDs of refNView to the entity's values. A component's related table name is
	 * used as the key when present, otherwise its column name. Components the entity has no column
	 * for are left out of the map.
	 */
	private static HashMap<Long, Object> getCompidVSvalue(NView refNView,com.zoho.deluge.livedata.Entity entity)
	{
		HashMap<Long, Object> formComps = new HashMap<>();
		Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
		entity.getColumns();
		while (formCompBeans.hasNext())
		{
			NViewComponent formComp = formCompBeans.next();
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName))
			{
				formComps.put(formComp.getComponentID(), entity.getValue(columnName));
			}			
		}
		return formComps;
	}
	
	/**
	 * Fills one component. Subform values are reduced to primary keys first, then converted,
	 * checked for mandatory content, validated, and written. The ID is recorded as filled only
	 * when the method reaches its end.
	 */
	private static void fillUserValues(Entity freshEntity,NView formNview, Long formCompID, Object val, List<Long> filledColumns,DelugeImpl external,ExecutionReferencer reference) throws Exception
	{
		NViewComponent nviewComp = formNview.getNViewCompDetail(formCompID);
		if(val != null && nviewComp.isSubForm())
		{
			if(val instanceof TSCollection)
			{
				// A collection of subform rows must hold only ValueInterface items, and their
				// primary keys are merged into one list. A null inner list returns early, so the
				// subform is not marked as filled.
				List<Object> valobjs = (List<Object>)((TSCollection)val).getObj();
				if(valobjs == null)
				{
					return;
				}
				List<Long> pks = new ArrayList<>();
				for(Object valueObject : valobjs)
				{
					if(valueObject instanceof ValueInterface)
					{
						pks.addAll(((ValueInterface)valueObject).getPKs());
					}	
					else
					{
						throw ExecutionException.getInstance(109,"insertsubformusingcpa","insertsubformusingcpa", -1);
					}
				}				
				val = pks;
			}
			else if(val instanceof ValueInterface)
			{
				val = ((ValueInterface)val).getPKs();
			}
			else
			{
				throw ExecutionException.getInstance(109,"insertsubformusingcpa","insertsubformusingcpa", -1);
			}
		}
		val = getBackwardCompatibleValue(val,nviewComp,reference);
		
		// A value object still left after conversion cannot be stored directly, so it is rejected.
		// Group values and lookup values get different error keys.
		if (val instanceof ValObjectInterface)
		{
			if(((ValObjectInterface)val).getNViewComponent() != null && ((ValObjectInterface)val).getNViewComponent().isGroupComponent())
			{
				throw ExecutionException.getInstance(109,"insertgroupfieldusingcpa","insertgroupfieldusingcpazx", -1);
			}
			else
			{
				throw ExecutionException.getInstance(109,"insertlkupusingcpa","insertlkupusingcpa", -1);	
			}
			
		}
		else if (val instanceof TSCollection)
		{
			val = ((TSCollection) val).getObj();
		}
		// The mandatory check runs on the unwrapped value before validation. For that reason, a
		// lookup that validation later turns into null still passes here.
		isMandatoryFieldEmpty(nviewComp, val);
		
		val = validateAndGetValueforCPA(nviewComp, val, external);
		// A group value arrives as a map of sub-component ID to value and is written to all of
		// those columns at once. Only the group's own ID is added to filledColumns.
		if(val instanceof HashMap)
		{
			freshEntity.updateValue((Map) val);
		}
		else
		{
			freshEntity.updateValue(formCompID, val);			
		}
		
		filledColumns.add(formCompID);
	}
	
	/**
	 * Converts a raw value into the type stored for the component's type. A null value is returned
	 * unchanged, and component types with no case below pass through as they are.
	 */
	public static Object validateAndGetValueforCPA(NViewComponent nviewComp, Object value,DelugeImpl external) throws Exception {
		MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		if (value == null) {
			return value;
		}
		try {
			switch (nviewComp.getComponentType()) {
				case 5 :
				case 6 :
				case 7 :
				case 19 :
				
					NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
					String valueInPlainString = null;
					try
					{
						// All number types are parsed from the value's text, so a value like "abc"
						// ends in the invalidNumber error.
						BigDecimal val = new BigDecimal(value.toString());
						if ( nviewComp.getDataType().equals("BIGINT"))
						{
							Long longVal = val.longValue();
							BigDecimal roundedVal = new BigDecimal(longVal);
							// BIGINT rejects fractions: "12.5" truncates to 12, and 12.0 != 12.5
							// raises the error. "12.0" is accepted and becomes the Long 12.
							if(roundedVal.doubleValue() != val.doubleValue())
							{
								throw ExecutionException.getInstance(100, "invalidNumberExcep",
										"decimalNumberToNumber", new String[] {nviewComp.getLinkName() }, -1);
							}
							value = longVal;
							valueInPlainString = value.toString();
						}
						else
						{
							valueInPlainString = val.toPlainString();
							if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains("."))
							{
								ZCFormField formDecimalField = MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
								// The value is rounded half-up to the field's decimal length from
								// metadata, then trailing zeros are stripped. With a length of 2,
								// "3.14159" becomes 3.14 and "2.50" becomes 2.5.
								val = val.setScale(formDecimalField.getDecimalLength(), BigDecimal.ROUND_HALF_UP);
								value = new BigDecimal(val.stripTrailingZeros().toPlainString());
								valueInPlainString = ((BigDecimal) value).toPlainString();
							}
							if (!valueInPlainString.contains("."))
							{
								// Whole numbers regain one decimal place unless the field is
								// encrypted. For example, "2.00" strips to 2 and then becomes 2.0,
								// and 100.00 becomes 100.0.
								value = nviewComp.getIsEncrypted() == true ? value: new BigDecimal(valueInPlainString + ".0");
							}
							valueInPlainString = nviewComp.getIsEncrypted() == true ? value.toString() : ((BigDecimal) value).toPlainString();
						}
					}
					catch (NumberFormatException nfe)
					{
						throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet",
								new String[] { nviewComp.getLinkName() }, -1);
					}
					
					// Text longer than the maximum length is cut to that many characters, one
					// fewer if the cut would end on the point, and parsed as a Double. With a
					// maximum of 4, 123.45 becomes 123.0.
					if (numberComp.getMaxLength() < valueInPlainString.length())
					{
						int endIndex = (value.toString().charAt(numberComp.getMaxLength()-1) != '.') ? numberComp.getMaxLength() : numberComp.getMaxLength()-1;
						value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
					}
					break;
				case 30 :
					// The user text is resolved to a user ID. A null or invalid result is an error
					// only when the component is a users field; otherwise the result is stored as
					// returned.
					value = external.getUserIdFromUserValue((String)value,nviewComp.getUserTypeEmail(),nviewComp.getComponentID());
					if((value == null || value.equals(OperatorConstants.INVALID_USER_NAME)) && nviewComp.isUsersField())
					{
						throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[]{nviewComp.getLinkName()}, -1);
					}
					break;
				case 32 :
					// Integration components persist the given data and store the primary key from
					// the returned row. An empty list is stored as null without persisting
					// anything.
					if (nviewComp.isIntegrationComponent()) {
						if(value instanceof List && ((List)value).isEmpty()) {
							value = null;
							break;
						}
						Row row = IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(), value.toString(), (DelugeSystemProps)null, true);
						value =  row.get(nviewComp.getRefNViewPK());
						break;
					}
					value = (nviewComp.isSingleSelectComponent() && (value instanceof List) && ((List)value).size() > 0 ) ? ((List)value).get(0) : value;
					
					NView refNView = nviewComp.getRefNView();
					
					if (nviewComp.isLookup())
					{
						refNView.loadNViewCompDetails();
						NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
						
						// Placeholder values against a string display field mean that nothing was
						// selected, so null is stored and the lookup query is skipped.
						if ( (("-Select-".equals(value) || "".equals(value) ) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())))
						{
							value = null;
							break;
						}
						// Date, date-time and system lookup display fields need the value
						// converted to their own type before it can match stored rows. Each list
						// element is converted separately.
						if (refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup()) {
							if (value instanceof List)
							{
								List<Object> temp = new ArrayList<Object>();
								for (Object eachElement : (List<Object>) value)
								{
									Object validatedValue = external.validateAndGetValue(refComp, eachElement, true, false);
									temp.add(validatedValue);
								}
								value = temp;
							}
							else
							{
								value = external.validateAndGetValue(refComp, value, true, false);
							}
						}
					}
					else if ((nviewComp.getComponentType()) == 12 && ("-Select-".equals(value) || "".equals(value)))
					{
						value = null;
						break;
					}
					// The entered display values are matched against the referenced table. A list
					// uses operator code 8 and a single value uses 0. The matching primary key(s)
					// become the stored value.
					String tableName = refNView.getTableName();
					Criteria lookupCriteria = null;
					
					if(value instanceof List)
					{
						lookupCriteria = new Criteria( new Column(tableName, nviewComp.getColumnName()) , (((List)value).toArray()), 8 );
					}
					else
					{
						lookupCriteria = new Criteria( new Column(tableName, nviewComp.getColumnName()) , value, 0 );
					}
					
					Object pkValue = external.getValueForColumn(tableName, lookupCriteria, refNView.getPk(),nviewComp);
					if ( pkValue instanceof List )
					{
						// Duplicate keys are removed while keeping their first-seen order. For
						// example, [5, 3, 5] becomes [5, 3].
						pkValue = new ArrayList<>(new LinkedHashSet<>((List<Object>)pkValue));
					}
					value = pkValue;
					break;
			}
		}
		catch(ExecutionException ee) {
			// Validation errors propagate unchanged. Any other exception is only logged, and the
			// value is returned as far as it had been converted.
			throw ee;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "::::: Error while validating the value :::::: {0}", value);
		}
		return value;
	}
	/**
	 * Throws only for mandatory components. An empty list, null, or text that is blank after
	 * trimming (for example "  ") counts as empty. A non-mandatory component never throws.
	 */
	public static void isMandatoryFieldEmpty(NViewComponent nviewComp,Object val)
	{
		if (nviewComp.isMandatory())
		{
			if(val instanceof List)
			{
				if(((List)val).isEmpty())
				{
					throw ExecutionException.getInstance(109, "MandatoryFieldEmptyCause",
                            "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()}, -1);
				}
			}
			else if(val == null || val.toString().trim().isEmpty())
			{
				throw ExecutionException.getInstance(109, "MandatoryFieldEmptyCause",
                        "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()}, -1);
			}
		}
	}
	
	/**
	 * Finds mandatory components of the form through a Form_Component query whose ID criterion
	 * uses the filled IDs. All such labels are reported together in one error instead of failing
	 * on the first one.
	 */
	public static void checkAllMandatoryFieldsFilled(Long formId,List<Long> columnsList ) throws DataAccessException,ExecutionException {
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null,"*"));
		
		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),columnsList.toArray(),9);
		cr = cr.and(new Criteria(new Column("Form_Component","IS_MANDATORY"),true,0));
		cr = cr.and(new Criteria(new Column("Form_Component","FORM_ID"),formId,0));
		query.setCriteria(cr);
		
		// Mandatory components of the form that have not been filled
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		Iterator<Row> rows = dataObject.getRows("Form_Component");	
		List columns = new ArrayList<>();
		while (rows.hasNext()) {
			Row row = rows.next();
			String labelName = (String) row.get("LABEL_NAME");
			columns.add(labelName);
		}
		
		if(columns.size()>0) {
			
			throw ExecutionException.getInstance(109, "insertStatementErrorCause","mandatoryValueNull", new String[] {columns.toString()}, -1);
		}
	}

	/**
	 * Writes audit columns such as added and modified user, time and IP address. A caller-supplied
	 * added user, given as a name or an ID, replaces the login user as the source of these values.
	 */
	public static void fillSystemFields(NView refNView, Entity freshEntity, List<Long> filledColumns,DelugeImpl external) throws Exception
	{
		refNView.loadNViewCompDetails();
		refNView.getNViewComponents();
		Long addCol = refNView.getNViewCompDetail(DataModelConstants.LABEL_ADDEDUSER).getComponentID();
		Object addedUser=null;
		if(filledColumns.contains(addCol))
		{
			addedUser = freshEntity.getValue(addCol);
			// A user name string is turned into its user ID, because the default-column builder
			// below expects a Long.
			if (addedUser instanceof String) {
				addedUser = AppCreatorAuthUtil.getUserIdForUserName((String) freshEntity.getValue(addCol));
			}
		}
		Map<String, Object> defaultCols = getDefaultColumnsinCPA(refNView, (Long)addedUser, external);
		// Values for encrypted system components are encrypted before they are written.
		for(Object nviewComp : refNView.getSystemComponents(false))
		{
			DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean) nviewComp;
			if(nviewComponent!=null && defaultCols.containsKey(nviewComponent.getLabelName()))
			{
				Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getLabelName()));
				defaultCols.put(nviewComponent.getLabelName(), handledValue);
			}
		}
		Iterator iter= defaultCols.keySet().iterator();

		ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = (addedIPField==null)?"":addedIPField.getLabelName();

		while (iter.hasNext())
		{
			String labelName = (String) iter.next();
			Long colId = refNView.getNViewCompDetail(labelName).getComponentID();
			Object value = defaultCols.get(labelName);

			//If Added time and Added IP address are already set through CPA it will not be overwritten
			if(labelName.equals(addIPColName) || labelName.equals(DataModelConstants.COLUMN_ADDEDTIME))
			{
				if(! filledColumns.contains(colId))
				{
					freshEntity.updateValue(colId, value);
				}
			}
			else
			{
				freshEntity.updateValue(colId, value);
			}
		}
	}

	/**
	 * Builds a map of system column label to value for a new record. Added and modified time share
	 * one Timestamp. The user columns hold IDs, names or both, depending on whether the form is
	 * migrated, new, or older.
	 */
	public static Map getDefaultColumnsinCPA(NView refNView, Long userID, DelugeImpl external) throws DataAccessException 
	{

		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Rounds the current time to the nearest second. For example, hh:mm:05.600 becomes
		// hh:mm:06 and hh:mm:05.400 becomes hh:mm:05. Date's setSeconds is lenient, so a value of
		// 60 rolls over into the next minute.
		if(addedTime.getNanos() >= 500000000)
		{
			addedTime.setSeconds(addedTime.getSeconds()+1);
		}
		addedTime.setNanos(0);
		boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
		Map<String, Object> defaultColumnsMap = new HashMap<String, Object>();
		// Without a given user, the ID of the logged-in user from the system properties is used.
		userID = userID==null?external.getUserId(external.getSystemProperties().getLoginName()):userID;
		// The name is looked up before any substitution by the public user ID below, so a migrated
		// form's name columns come from the original ID.
		String addedUser = AppCreatorAuthUtil.getUserName(userID);
		if(FormUtil.isMigratedForm(refNView.getFormID()))
		{
			if (userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID= external.getPublicUserId();
			}
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
			// Migrated forms store the user ID under the LABEL_ keys and the user name under the
			// COLUMN_ keys.
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		}
		else if(isNewForm)
		{
			if (userID.equals(OperatorConstants.INVALID_USER_NAME))
			{
				userID = external.getPublicUserId();
			}
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
		}
		else
		{
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, addedUser);
		}
		// IP columns are added only when the form has them, so fillSystemFields does not look up a
		// component that is not there.
		if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS))
		{
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
		}
		if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
		{
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
		}
		defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDTIME, addedTime);
		defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDTIME, addedTime);
		return defaultColumnsMap;
	}
	

	
	/**
	 * Returns null unchanged. For an encrypted component, the value is encrypted using its form
	 * field metadata through EARUtil; otherwise the value is returned as given.
	 */
	public static Object getHandledSystemValue(NViewComponent nviewComp,Object value) throws DataAccessException, MissingMetaObjectException, EARException
	{
		if (value == null)
		{
			return value;
		}
		if(nviewComp != null && nviewComp.getIsEncrypted())
		{
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			return EARUtil.encrypt(formField, value);
		}
		return value;
	}
}
