/*
 * Builds a new record for a Deluge insert through a DelugeEntity, then checks it before it is
 * stored. fillRecord runs the steps in order: form initial values, then the caller's values, then
 * system columns (user, IP, time), then a database check for mandatory fields, and finally marks
 * the record unlocked. Each fill step appends component IDs to one shared filledColumns list,
 * which later steps read. The caller's values are unwrapped from runtime value objects and then
 * converted by component type in validateAndGetValueforCPA. A runtime Entity mirrors the plain
 * columns and is registered with the resultant as "EDITRECORD".
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.execute.ZCDNumberField;
import com.zoho.creator.deluge.execute.ZCDUrlField;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalValueObject;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds only static helpers; the logger is its only field, so callers pass all state (entity,
 * form, filled list) through arguments.
 */
public class InsertCPAUtil
{
	private static final Logger LOGGER = Logger.getLogger(InsertCPAUtil.class.getName());

	/**
	 * Entry point for one new record; formComps maps component IDs to the values the script
	 * supplied, and a group field's value may itself be a map of sub-component IDs to values.
	 */
	public static void fillRecord(DelugeEntity freshEntity, ZCDelugeForm formNview, HashMap<Long, Object> formComps, DelugeImpl external, ExecutionReferencer reference) throws Exception {

		List<Long> filledColumns = new ArrayList<>();
		Long formID = (Long)formNview.getFormID();
		// Initial values go first so that the user values filled next overwrite them on the same
		// component IDs; both steps append to filledColumns, so an ID can appear twice.
		fillInitialValues(freshEntity, formNview, filledColumns, external);
		
		// Passing -1L means there is no existing record to look up, so fillUserValues always
		// builds a fresh main Entity here.
		fillUserValues(freshEntity, formNview, formComps, filledColumns, external, reference, -1L);

		// Must run after the user values, because fillSystemFields reads filledColumns to keep a
		// user-supplied Added_User, added IP or added time instead of the defaults.
		fillSystemFields(formNview, freshEntity, filledColumns, external);

		// Runs only after every fill step has added its IDs, since the query looks for mandatory
		// form components of this form by testing them against the complete filled list.
		checkAllMandatoryFieldsFilled(formID, filledColumns);

		// The status is set last and always to UNLOCKED, whatever a script or an initial value put
		// in this column.
		Long recStat =  formNview.getNViewCompDetail("Record_Status").getComponentID();
		freshEntity.setValue(recStat, CPAEnums.RecordStatus.UNLOCKED);
	}


		/**
		 * Resolves each field's default from form metadata; a field that uses system variables
		 * gets its initial value formatted with the current system properties under the key
		 * "deluge" and then validated, while any other field's stored initial value is converted
		 * through getHandledValue.
		 */
		public static void fillInitialValues (DelugeEntity freshEntity, ZCDelugeForm form,List<Long> filledColumns, DelugeImpl external)throws Exception {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(ZCDelugeField nViewComp : form.getFormFields())
			{
			 	ZCFormField formField = (ZCFormField)mmb.getFormField(nViewComp.getComponentID());
				Object val = null;
				if(formField.getHasSystemVariable()) {
					JSONObject configVals = new JSONObject();
					configVals.put("deluge",external.getSystemProperties());
					val = (Object)formField.getFormattedInitialValue(configVals);
					val = external.validateAndGetValue(nViewComp, val, true, true);
				}
				else {
					Object value = formField.getInitialValue();
					val = external.getHandledValue(nViewComp, value);
				}
				// Components of type 20 or 18 are always written, even when the value is null; any
				// other field is written only if it is not a related field and its value is
				// neither null nor "", so for example an initial value of "" leaves the column
				// unset and unlisted.
				if(formField.getFormComponentEntity().getComponentType() == 20 || formField.getFormComponentEntity().getComponentType() == 18 || (!formField.isRelatedField() && val!= null && !val.equals(""))) {
				freshEntity.setValue(nViewComp.getComponentID(), val);
				filledColumns.add(nViewComp.getComponentID());
				}
			}
	     }

		/**
		 * Fills the caller's values and mirrors plain columns into a runtime Entity for the main
		 * form, then registers that entity with the resultant; currentRecordID of -1 means a new
		 * record, and any other ID is looked up in the running app first.
		 */
		public static void fillUserValues (DelugeEntity freshEntity, ZCDelugeForm formNview, HashMap<Long, Object> formComps, List<Long> filledColumns, DelugeImpl external, ExecutionReferencer reference, Long currentRecordID) throws Exception
		{

			Iterator<Long> formCompIDs = formComps.keySet().iterator();
			Entity mainEntity = null, formEntity = null;
			EntitySet entitySet = EntitySet.getInstance();
			Hashtable<Long, Set<Long>> pkVsComps = new Hashtable();

			if(currentRecordID != -1L) {
				mainEntity = reference.getRunTimeApp(formNview.getAppID()).
						getForm(formNview.getFormID()).
						getEntitySet().getEntity(currentRecordID);
			}
			// Reached for a new record or when the given ID has no entity; the entity copies
			// RECORDLINKID from freshEntity, so that component should already be set (for example
			// by fillInitialValues), and its PK becomes currentRecordID, which is -1 for new
			// records.
			if(mainEntity == null) {
				mainEntity = new Entity(formNview.getTableName(), formNview.getPk());
				Long addCol =  formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID();
				mainEntity.addOrUpdateColumn(DataModelConstants.COLUMN_RECORDLINKID, freshEntity.getValue(addCol));
				mainEntity.setPK(currentRecordID);
			}
			while (formCompIDs.hasNext())
			{
				Long formCompID = formCompIDs.next();
				// Every supplied component maps to a one-element set holding the main entity's PK,
				// for example component 42 to {-1} on a new record.
				pkVsComps.put(formCompID, new HashSet(Arrays.asList(mainEntity.getPK())));
				ZCDelugeField nviewComp = formNview.getNViewCompDetail(formCompID);
				if(nviewComp.isGroupField()) {
				    Object hashVal = formComps.get(formCompID);
					// For an existing record the group sub-entity is found by the ID stored in the
					// main entity's group column; for a new record there is none, so group values
					// are not mirrored.
					formEntity = (currentRecordID != -1L) ?reference.getRunTimeApp(formNview.getAppID()).
							getForm(nviewComp.getGroupFormId()).
							getEntitySet().getEntity((Long) mainEntity.getValue(nviewComp.getColumnName())) : null;

				    // A map value is split into its sub-components, each filled and validated as
				    // its own group component; any other value goes to the single-field overload
				    // with the group field itself, where getBackwardCompatibleValue may turn it
				    // into a map.
				    if(hashVal instanceof HashMap) {

				     Set<Long> subCompIDs = ((HashMap) hashVal).keySet();
					Iterator<Long> subCompITR = subCompIDs.iterator();
						while (subCompITR.hasNext())
						{
						  Long subCompID = subCompITR.next();
						  Object val = ((HashMap) hashVal).get(subCompID);
					   ZCDelugeField groupComponent = nviewComp.getGroupComponent(subCompID);
					    fillUserValues(freshEntity, groupComponent, val, filledColumns, external, reference, mainEntity, formEntity);
					    String columnName = groupComponent.getColumnName();
					    if(formEntity !=null) {
					    	formEntity.addOrUpdateColumn(columnName, val);
					    	EntitySet entityset = EntitySet.getInstance();
					    	entityset.addEntity(formEntity);
						}
				    }
				    } else {
				        fillUserValues(freshEntity, nviewComp, hashVal, filledColumns, external, reference, mainEntity, formEntity);
				    }
			}
				else {
					Object val = formComps.get(formCompID);
			fillUserValues(freshEntity, nviewComp, val, filledColumns, external, reference, mainEntity, formEntity);
				}
	}

			// The main entity is added only after all its columns are mirrored, so the
			// "EDITRECORD" info carries the final column values together with pkVsComps.
			entitySet.addEntity(mainEntity, true);
		    reference.getResultant().addRecordInfo("EDITRECORD", formNview, entitySet, pkVsComps);

		}
		
		/**
		 * Turns runtime value objects into plain stored values; a subform value must already be a
		 * list of subform PKs, and each one is inserted as a new subform record whose new ID
		 * replaces it, so this step has side effects in the datasource.
		 */
		private static Object getBackwardCompatibleValue(Object val , ZCDelugeField field , ExecutionReferencer reference, Entity formEntity) throws Exception {
			if(field.isSubForm()) {
				ZCDelugeApp app = (ZCDelugeApp)reference.getSymbolTable();
				ZCDelugeForm refNView = (ZCDelugeForm)app.getForm(field.getRefNViewID());
				EntitySet es = reference.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
				List<Long> ids = new ArrayList<Long>();
				for(Long subpk:(List<Long>)val) {
					Entity subformEntity = es.getEntity(subpk);
					HashMap<Long, Object> subformFormComp = getCompidVSvalue(refNView, subformEntity, reference);
					ids.add(reference.getDatasource().insertRecords(refNView.getFormID(),subformFormComp));
				}
				val = (Object)ids;
			}else if(val instanceof LocalValueObject) {
				if(((ValueInterface)val).getNViewComponent() != null && ((ValueInterface)val).getNViewComponent().isGroupField()) {
						ZCDelugeForm nview = (ZCDelugeForm)((ValueInterface)val).getNViewComponent().getNView();
						RunTimeForm runTimeFormObj = reference.getRunTimeApp(nview.getAppID()).getForm(nview.getFormID());
						List<Entity> entities = runTimeFormObj.getEntitySet().getEntity(((ValueInterface)val).getMainFormPKs());
						List Group_Entities =  reference.getExprEvaluator().getCompositeFieldEntities(entities, field, ((LocalValueObject)val).isCurrentEntity());
						HashMap<Long, Object> values = new HashMap<Long, Object>();
						for(ZCDelugeField groupComponent : field.getGroupComponents())
						{
							List<Object> subCompVals = reference.getExprEvaluator().getValue(Group_Entities, groupComponent.getColumnName(), true);
							Object eachval = subCompVals != null && subCompVals.size()>0 ? subCompVals.get(0) : null;
							values.put(groupComponent.getComponentID(), eachval);
							if(formEntity !=null) {
								formEntity.addOrUpdateColumn(groupComponent.getColumnName(), eachval);
							}
						}
						val = (Object)values;
				}
				else
				{
					// Other local values are read from the referenced form through their PKs; the
					// column read is the form's based ID column, or for a select component the
					// column of the component that follows its referenced component.
					if(((ValueInterface)val).getPKs() != null)
					{
						EntitySet entitySet1 = TransactionUtil.getEntitySet(reference,((ValueInterface)val).getReferenceForm(),(ValueInterface)val);
						ZCDelugeField lkpComponent = (ZCDelugeField)((ValueInterface)val).getNViewComponent();
						String columnName = ((ValueInterface)val).getReferenceForm().getBasedIDColumn();
						if(lkpComponent != null && lkpComponent.isSelectComponent()) {
							columnName = (lkpComponent.getNextComponent(lkpComponent.getRefNViewComp())).getColumnName();
						}
						val = entitySet1.getValues(columnName);
						// A single-valued field takes only the first element, for example [17, 23]
						// becomes 17, while a multi-select field keeps the whole list; an empty
						// list is kept as it is.
						val = ((!field.isMultiSelectComponent()) && (val instanceof List) && (((List)val).size() > 0))?((List)val).get(0):val;
						LOGGER.log(Level.INFO, "---INSERT---VAL---111-----");
					}
					else
					{
						// A local value without PKs refers to no record, so the field becomes
						// null; values that are not local value objects fall through unchanged.
						val = null;
					}
				}
			}
			return val;
		}

		/**
		 * Rebuilds a component-ID-to-value map from a stored entity, in the same shape fillRecord
		 * takes, so that a subform row can be inserted again through the datasource.
		 */
		private static HashMap<Long,Object> getCompidVSvalue(ZCDelugeForm form, Entity entity, ExecutionReferencer reference) throws Exception
		{
			HashMap<Long,Object> formComps = new HashMap<>();
			for(ZCDelugeField field : form.getFormFields()) {
			 List<Entity> entities = new ArrayList<>();
				if((!field.isLookup())&& (!field.isMultiSelectComponent())) {
					// A field with a related table name is read from that column rather than from
					// its own column name; columns the entity lacks are left out of the map.
					String columnName = (field.getRelTableName() != null)? field.getRelTableName() : field.getColumnName();
				if(entity.hasColumn(columnName)){
					if(field.isGroupField())
					{
						Entity expEntity = null;
						// A group field stores the ID of a group-form entity; its sub-values are
						// read from that entity, and a sub-column it lacks becomes null in the
						// nested map.
						expEntity = reference.getRunTimeApp(field.getNView().getAppID()).getForm(field.getGroupFormId()).getEntitySet().getEntity((Long)entity.getValue(columnName));
		 				HashMap<Long, Object> values = new HashMap<Long, Object>();
		 				for(ZCDelugeField groupComponent : field.getGroupComponents())
		 				{
		 					Object colValue = null;
		 					if(expEntity.hasColumn(groupComponent.getColumnName())){
		 						colValue = expEntity.getValue(groupComponent.getColumnName());
		 					}
 					     values.put(groupComponent.getComponentID(), colValue);
		 			    }
		 				formComps.put(field.getComponentID(), values);
					}
					else
					{
						formComps.put(field.getComponentID(), entity.getValue(columnName));
					}
				}
			}
				else {
					// Lookup and multi-select fields are resolved through the referenced form via
					// the related-table column, and they are added only when a non-null value is
					// found.
					if(field.getRelTableName() != null && entity.hasColumn(field.getRelTableName())) {
						entities.add(entity);
						entities = reference.getExprEvaluator().getLookupEntity(field.getRefNView(), field, entities,false,false);
						Object val = reference.getExprEvaluator().getValue(entities, field.getColumnName());
						if(val!=null) {
							formComps.put(field.getComponentID(), val);
						}
					}
				}
			}
			return formComps;
		}


		/**
		 * Fills one component: it unwraps the value, checks mandatory, converts by type, writes
		 * freshEntity and records the ID as filled, then mirrors plain columns into mainEntity.
		 */
		private static void fillUserValues (DelugeEntity freshEntity, ZCDelugeField nviewComp, Object val, List<Long> filledColumns, DelugeImpl external, ExecutionReferencer reference, Entity mainEntity, Entity formEntity) throws Exception
		{
	    Long formCompID = nviewComp.getComponentID();
		if(val !=null && nviewComp.isSubForm()) {
			// A collection for a subform must contain only local value objects; their PKs are
			// joined in order into one list, and any other element type raises error 109.
			if(val instanceof TSCollection) {
				List<Object> valobjs = (List<Object>) ((TSCollection)val).getObj();
				// A collection holding no object returns early, so this subform is neither set nor
				// added to filledColumns.
				if(valobjs == null){
					return;
				}
				List<Long> pks = new ArrayList<Long>();
				for(Object valueObject:valobjs) {
					if(valueObject instanceof LocalValueObject) {
						pks.addAll(((ValueInterface)valueObject).getPKs());
					}else {
						throw ExecutionException.getInstance(109, "insertsubformusingcpa",
								"insertsubformusingcpa", -1);
					}
				}
				val = (Object)pks;
			}else{
				if(val instanceof LocalValueObject) {
					val = (Object)((ValueInterface)val).getPKs();
				}else {
					throw ExecutionException.getInstance(109, "insertsubformusingcpa",
							"insertsubformusingcpa", -1);
				}
			}
		}

		val = getBackwardCompatibleValue(val , nviewComp , reference, formEntity);
		// An external value reaching this point cannot be inserted through this path: a
		// group-field source raises the group-field error and every other source raises the lookup
		// error, both with code 109.
		if(val instanceof ExternalValueObject) {
			ExternalValueObject creatorvalob = (ExternalValueObject)val;
			if(creatorvalob.getNViewComponent() != null && creatorvalob.getNViewComponent().isGroupField()) {
				throw ExecutionException.getInstance(109 , "insertgroupfieldusingcpa", "insertgroupfieldusingcpazx", -1);
			}
			throw ExecutionException.getInstance(109 , "insertlkupusingcpa", "insertlkupusingcpa", -1);
		}
		if(val instanceof TSCollection) {
			val = ((TSCollection) val).getObj();
		}
		// The mandatory check runs before type conversion, so it sees the unwrapped value;
		// conversions later in validateAndGetValueforCPA that return null are not checked again
		// here.
		isMandatoryFieldEmpty(nviewComp, val);
		val = validateAndGetValueforCPA(nviewComp,val,external,mainEntity);
		// A map comes from a group field and holds one entry per sub-component, so it is set as a
		// whole map instead of under the group's own ID.
		if(val instanceof HashMap) {
			freshEntity.setValue((Map) val);
		}
		else {
		freshEntity.setValue(formCompID,val);
		}
		filledColumns.add(formCompID);
		// Only ordinary single columns are mirrored; group, integration, lookup, multi-select and
		// multi-file components are stored through other columns or entities.
		if((mainEntity != null)&& (!nviewComp.isGroupField())&& (!nviewComp.isIntegrationComponent())&& (!nviewComp.isLookup())&& (!nviewComp.isMultiSelectComponent())&& (!nviewComp.isMultiFileComponent())) {
			mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), val);
		}
	}


    	@SuppressWarnings("static-access")
		public static Object validateAndGetValueforCPA(ZCDelugeField field,Object value, DelugeImpl external,Entity mainEntity) throws Exception
    	{
    		if ((value == null)) {
    			return value;
    		}

    		try
    		{
    		switch(field.getComponentType()) {
    		case 1:
    		case 3:
    		case 8:
    		case 24:
    		case 29:
			{
			  // A Date or Timestamp put into a STRING-typed field is formatted with the app's date
			  // format and 12/24-hour setting unless feature 346 is enabled; every other value is
			  // just turned into its string.
			  if((value instanceof Date || value instanceof Timestamp) && field.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && (!FeatureUtil.isFeatureEnabled(346))){
				value = DataTypes.convertDateToString(value, field.getNView().getSymbolTable().getDateFormat(), field.getNView().getSymbolTable().is24HrFormat());
			   }
			   else
			   {
				value = value.toString();
			   }
			   break;
		   }
    		case 5:
    		case 6:
    		case 7:
    		case 19:
    		 {

                 ZCDNumberField numberField   = (ZCDNumberField)field;
                 BigDecimal  val            = new BigDecimal(value.toString());

                 try {
                     // A BIGINT field accepts only whole numbers: for example 5.0 truncates to 5,
                     // compares equal and becomes the Long 5, while 5.5 truncates to 5, compares
                     // unequal and raises decimalNumberToNumber.
                     if(field.getDataType().equals("BIGINT")) {
                         Long longVal = val.longValue();
                         BigDecimal roundedVal = new BigDecimal(longVal.longValue());

                         if((roundedVal.doubleValue() == val.doubleValue())){
                             value = longVal;
                         }else{
                             throw ExecutionException.getInstance(100,"invalidNumberExcep","decimalNumberToNumber",new String[]{field.getLinkName()}, -1);
                         }
                     } else {
                         String valueInPlainString = val.toPlainString();
                         // With decimal places configured, trailing zeros are stripped first, so
                         // 12.500 becomes 12.5 and 12.000 becomes 12; a result without a point
                         // then gets ".0" appended, for example 12 becomes 12.0, unless the field
                         // is encrypted.
                         if(numberField.getDecimalLength() > 0 && (valueInPlainString.contains("."))){
                             value = new BigDecimal(val.stripTrailingZeros().toPlainString());
                             valueInPlainString = ((BigDecimal) value).toPlainString();
                         }
                         if(!valueInPlainString.contains(".")) {
                             value = field.getIsEncrypted() ? value : new BigDecimal(valueInPlainString + ".0");
                         }
                     }
                 } catch (NumberFormatException nfe) {
                     throw ExecutionException.getInstance(100,"invalidNumberExcep", "invalidNumberDet", new String[]{field.getLinkName()}, -1, nfe);
                 }
                 break;
             }

			case 22:{
				/* If that updated value is an number that should be converted to Data
				 * field since no caster supports number to date
				 */
				String userDateFormat = field.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = field.getNView().getSymbolTable().getTimeZone();
				// A Long is taken as epoch milliseconds and returned at once, without the time
				// zone conversion applied to other values.
				if(value instanceof Long) {
					value = new Timestamp((Long)value);
					return value;
				}else if(!(value instanceof Timestamp) && !(value instanceof java.sql.Date))
				{ //The value would be in string format , convert it to Date
					String dateVal = value.toString();
					try
					{
						value = DataTypes.convertStringToDate(dateVal,userDateFormat);
					}catch (ParseException e)
					{
						LOGGER.log(Level.INFO, " ValidateAndGetValue date convertion failed : "+e.getMessage());
						// When the string cannot be parsed, the raw string is returned as it is
						// instead of raising an error.
						return value;
					}
				}
				//Convert the value from the user's time zone to the execution time zone
				value =  DataTypes.convertTimeZone(value instanceof Timestamp ? (Timestamp)value:new Timestamp(((Date)value).getTime()),userTimeZone,external.getTimeZone());
				break;
			}
			case 11:
			{
				String newTime = value.toString();
				// A Timestamp's string form is parsed with the SQL date format plus HH:mm:ss and
				// re-printed as HH:mm:ss only, for example a value ending 14:30:00 becomes
				// "14:30:00", before it is parsed as a Time.
				if(value instanceof Timestamp) {
					String format = TransactionUtil.sqlDateFormat+" "+"HH:mm:ss";
					Date date = (new SimpleDateFormat(format)).parse(newTime);
					newTime = (new SimpleDateFormat("HH:mm:ss")).format(date);
				}
				Time timeValue = Time.from(newTime);
				value = timeValue;
				break;
			}
			case 10:
			{
				String userDateFormat = field.getNView().getSymbolTable().getDateFormat();
				// SQL date types are copied into a plain java.util.Date and Long values are taken
				// as epoch milliseconds; unlike the case above there is no time zone conversion.
				if((value instanceof Timestamp) || (value instanceof java.sql.Date))
				{
					value  = new java.util.Date(((Date)value).getTime());
				}else if(value instanceof Long) {
					value = new Date((Long)value);
				}else
				{ //The value would be in string format , convert it to Date
					String dateVal = value.toString();
					try
					{
						value = DataTypes.convertStringToDate(dateVal.toString(),userDateFormat, null, null);
						if(value != null) {
							value = (Date)value;
						}
					}catch (ParseException e)
					{
						LOGGER.log(Level.INFO, " ValidateAndGetValue date convertion failed : "+e.getMessage());
						return value;
					}
				}
				break;
			}
			case 12:
			case 13:
			case 32:
			{
				// Integration fields persist the value through IntegrationUtil and store the
				// returned row's referred-ID column; the row's PK of the referenced form is also
				// written to the main entity's related-table column, and null is used when no row
				// comes back.
				if(field.isIntegrationComponent()) {
					if((value instanceof List) && (((List) value).isEmpty())) {
						return null;
					}
					ZCFormField baseField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(field.getComponentID());
					String referredIdFieldColName = baseField.getRefFieldColumnName();
					Row row = IntegrationUtil.persistDataForInsertTaskDS( field.getFormComponentId(),value.toString() , external.getSystemProperties());
					value = row != null ? (Object)row.get(referredIdFieldColName) : null;
					if(mainEntity != null) {
						mainEntity.addOrUpdateColumn(field.getRelTableName(), (row != null ? row.get(field.getRefNViewPK()):null));
					}
					break;
				}
				// A single-select field given a list keeps its first element, for example [7, 9]
				// becomes 7.
				value = ((field.isSingleSelectComponent()) && (value instanceof List) && (((List) value).size() > 0))?(((List) value).get(0)):value ;
				ZCDelugeForm refNView = (ZCDelugeForm)field.getRefNView();
				 if("-Select-".equals(value))
				{
				    LOGGER.log(Level.SEVERE, ":::InsertCPAUtil:::validateAndGetValueforCPA:::value ::: {0} :: Field :: {1} ",new Object[]{value, field.getComponentType()});
				}

				if(field.isLookup()) {
					// A multi-select lookup given one Long is wrapped as a one-element list, for
					// example 7 becomes [7].
					if((field.isMultiSelectComponent()) && (!(value instanceof List)) && (value instanceof Long)) {
						value = List.of(value);
					}
					ZCDelugeField refComp = refNView.getNViewCompDetail(field.getRefNViewComp());
					// Lookup with no data
					if(("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString()))
					{
						return null;
					}

					// Lookups on date, date-time or system-lookup columns convert each value with
					// the referenced component's rules, one element at a time for lists, by
					// calling this method again.
					if(refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup())
					{
						if(value instanceof List) {
							List<Object> temp = new ArrayList<>();
							for(Object eachElement:(List)value) {
								Object validatedValue = validateAndGetValueforCPA(refComp, eachElement, external, mainEntity);
								temp.add(validatedValue);
							}
							value = temp;
						}else{
							value = validateAndGetValueforCPA(refComp, value, external, mainEntity);
						}

					}
				}
				else
				{
					if(field.isMultiSelectComponent()) {
						value = (value instanceof List ? value : List.of(value));
					}
				}
				if(field.getComponentType() == 12)
				{
				    // For type 12, a placeholder, "" or an empty list clears the value to null.
				    if("-Select-".equals(value) || "".equals(value) || (value instanceof List && (((List)value).isEmpty())))
				    {
				        return null;
				    }
				}
				break;
			}
			case 18:
			case 43:
			case 44:
			case 137:
			case 138:
			try
            {
			    // Multi-file values are validated first; the value then becomes the path from
			    // getDuplicatedFilePath under the admin user, ExecutionExceptions pass through
			    // unchanged, and any other failure is filed with error 116.
			    if(field.isMultiFileComponent())
                {
                    external.validateMultiFileComponentValue(field, value);
                }
                value = external.getDelugeFileSource().getDuplicatedFilePath(value, field.getComponentType(), "Data Access", external.getSystemProperties().getAdminZuID());
            }
			catch(ExecutionException e)
			{
			    throw e;
			}
			catch(Exception e)
			{
			    ErrorUtil.fileError(ExecutionException.getInstance(116,"updateStatementErrorCause","ErrorWhileUpdateFileUploadField", new String[]{field.getLinkName()}, -1));
			}

			break;

			case 20:
				// Only for new-live admins is the value replaced by a duplicated file path; any
				// non-string result is then logged and turned into its string form.
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(external.getSystemProperties().getAdminZuID()));
				if(isNewLive){
					value = external.getDelugeFileSource().getDuplicatedFilePath(value, 20, "Data Access", external.getSystemProperties().getAdminZuID());
				}

				if(!(value instanceof String)) {
					LOGGER.log(Level.SEVERE,"Non String Value inserted for Image field::::: value = {0}",new Object[] {value});
					value = value.toString();
				}
				break;
			case 21:
				value = value.toString();
				// A value already starting with "<a" is kept as markup; any other text is wrapped
				// with its target, "new" for new-window fields and "same" otherwise, through
				// parseUrlField.
				if(!((String)value).startsWith("<a")) {
					HashMap<String, Object> urlDetails = new HashMap<>();
					urlDetails.put("zcurl-", value);
					String target = ((ZCDUrlField)field).getTarget() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
					urlDetails.put("zctarg-", target);
					value = AppCreatorUtil.parseUrlField(urlDetails, "");
				}
				break;
			case 30:
			{
				// User names are resolved to user IDs, one by one for a multi-user list; a null or
				// invalid result raises invalidUserName only for users fields.
				if(field.getComponentType() == 30 && (field.isMultiSelectUsersField() && value instanceof List)){
					List<Long> userfieldIDs = new ArrayList<>();
					for (Object val : (List<Object>) value) {
						userfieldIDs.add(external.getUserIdFromUserValue((String)val, "USER_NAME", field.getComponentID()));
					}
					value = userfieldIDs;
				}else{
					value = external.getUserIdFromUserValue((String)value, "USER_NAME", field.getComponentID());
				}
				
				if((value == null || value.equals(OperatorConstants.INVALID_USER_NAME)) && field.isUsersField())
				{
               		throw ExecutionException.getInstance(1,"invalidUserName","invalidUserNameErr",new String[]{field.getLinkName()}, -1);
				}
				break;
			}
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				{
					// AR fields store the model ID found for the value's string form; any other
					// field type in this group is filed as a system field that cannot be updated.
					if(field.isARField()) {
						ARDetails arDetails = ARDetails.getInstance();
						value = arDetails.getARModelID(""+value);
					}else{
						ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[]{field.getLinkName()}, -1));
					}
				}
				break;
    		}

    		}
    		catch(Exception ex)
    		{
    			throw ex;
    		}
    		return value;
    	}

		/**
		 * A mandatory field is empty when it is null, an empty list, or text that is blank after
		 * trimming, for example "   "; any other non-list value, such as an empty map, passes the
		 * check.
		 */
		public static void isMandatoryFieldEmpty(ZCDelugeField nviewComp, Object val) {
			if(nviewComp.isMandatory()) {
				if(val instanceof List){
					if(((List)val).isEmpty()){
						throw ExecutionException.getInstance(109,"MandatoryFieldEmptyCause","MandatoryFieldEmptyDet",new String[]{nviewComp.getLinkName()}, -1);
					}
				}else if(val == null || val.toString().trim().isEmpty()) {
					throw ExecutionException.getInstance(109,"MandatoryFieldEmptyCause","MandatoryFieldEmptyDet",new String[]{nviewComp.getLinkName()}, -1);
				}
			}
		}

		/** This method confirms that all the mandatory fields are filled or not */
		public static void checkAllMandatoryFieldsFilled(Long formId,List<Long> columnsList) throws DataAccessException, ExecutionException
		{
			// The criteria joins the filled component IDs under comparator code 9 with
			// IS_MANDATORY true and this form ID; the label name of each matching row is collected
			// and any match raises error 109 listing those labels.
			SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr =  new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), (Object[])columnsList.toArray(), 9);
			cr =cr.and( new Criteria(new Column("Form_Component", "IS_MANDATORY"), Boolean.TRUE, 0));
			cr =cr.and( new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
			query.setCriteria(cr);
			DataObject dataObject = PopulationUtil.getPersistence().get(query);
			Iterator<Row> rows = dataObject.getRows("Form_Component");
			List<String> columns =new ArrayList<String>();
			while (rows.hasNext())
			{
				Row row = rows.next();
				String labelName = (String) row.get("LABEL_NAME");
				columns.add(labelName);
			}
			if(columns.size() > 0)
			{
				throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]{columns.toString()}, -1);
			}
		}

		public static void fillSystemFields (ZCDelugeForm form, DelugeEntity freshEntity, List<Long> filledColumns, DelugeImpl external) throws Exception
		{
			Long addCol =  form.getNViewCompDetail(DataModelConstants.LABEL_ADDEDUSER).getComponentID();
			Object addedUser = null;
			// A user-supplied Added_User wins over the logged-in user; a name is turned into its
			// user ID before the defaults are built.
			if(filledColumns.contains(addCol)) {
				addedUser = freshEntity.getValue(addCol);
				if (addedUser instanceof String) {
					addedUser = AppCreatorAuthUtil.getUserIdForUserName((String)freshEntity.getValue(addCol));
				}
			}
			Map<String, Object> defaultCols = getDefaultColumnsinCPA(form, (Long) addedUser,external);

			// System fields marked encrypted have their default encrypted before it is written;
			// others keep the value as computed.
			for(ZCDelugeField systemField:form.getSystemFields()) {
				if(systemField !=null && defaultCols.containsKey(systemField.getLinkName())) {
					Object handledValue = getHandledSystemValue(systemField,defaultCols.get(systemField.getLinkName()));
					defaultCols.put(systemField.getLinkName(),handledValue);
				}
			}

			Iterator iter = defaultCols.keySet().iterator();
			ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(form.getFormID()).getFormField("Added_User_IP_Address");
			String addIPColName = addedIPField == null ? "" : addedIPField.getLabelName();
			while(iter.hasNext()) {
				String labelName = (String)iter.next();
				Long colId =  form.getNViewCompDetail(labelName).getComponentID();
				Object value  = defaultCols.get(labelName);
				// Added IP and added time keep the user's value when that column was already
				// filled; every other default, such as modified user or time, always overwrites.
				if (labelName.equals(addIPColName) || labelName.equals(DataModelConstants.COLUMN_ADDEDTIME)) {
					if(!filledColumns.contains(colId)) {
						freshEntity.setValue(colId,value);
					}
				} else {
					freshEntity.setValue(colId,value);
				}
			}
		}


		/** Returns the default system column values for a record inserted through CPA **/
		public static Map getDefaultColumnsinCPA(ZCDelugeForm refNView,Long userID, DelugeImpl external) throws DataAccessException
		{
			// The time is rounded to the nearest whole second: 12:00:05.7 becomes 12:00:06.0 and
			// 12:00:05.3 becomes 12:00:05.0; the same value is used for both added and modified
			// time.
			Timestamp addedTime = new Timestamp(System.currentTimeMillis());
			if (addedTime.getNanos() >= 500000000) {
				addedTime.setSeconds(addedTime.getSeconds() + 1);
			}
			addedTime.setNanos(0);
			boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
			Map<String, Object> defaultColumnsMap = new HashMap<>();
			// With no user given, the logged-in user's ID is used; the user name is read before
			// any swap to the public user ID below.
			userID = userID == null ? external.getUserId(external.getSystemProperties().getLoginName()) : userID;
			String addedUser = AppCreatorAuthUtil.getUserName(userID);
			// Migrated forms store user IDs under the label keys and user names under the column
			// keys, new forms store only IDs, and all other forms store names under the label
			// keys; an invalid user ID is swapped for the public user ID in the first two cases.
			if(FormUtil.isMigratedForm(refNView.getFormID()))
			{
				if(userID.equals(OperatorConstants.INVALID_USER_NAME)) {
					userID = external.getPublicUserId();
				}
				defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
				defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
				defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
				defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
			}
			else if(isNewForm)
			{
				if(userID.equals(OperatorConstants.INVALID_USER_NAME)) {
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

			// IP columns are added only when the form has them, and both take the request's IP
			// address.
			if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS))
			{
				defaultColumnsMap.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS,external.getSystemProperties().getIPAddress());
			}
			if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)){
				defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS,external.getSystemProperties().getIPAddress());
			}
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDTIME, addedTime);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDTIME, addedTime);
			return defaultColumnsMap;
		}

		/** This method returns system field value based on encrypted field
		 * @param nviewComp column details
		 * @param value the inserted value for the column
		 * @return value return updated value
		 * */
		public static Object getHandledSystemValue(ZCDelugeField nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException
		{
			if (value == null) {
				return value;
			}
			else if (nviewComp != null && nviewComp.getIsEncrypted())
			{
				// Encryption uses the field's metadata, fetched by component ID, because the
				// runtime component does not carry it.
				ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
				return EARUtil.encrypt(formField,value);
			}
			return value;
		}

}
