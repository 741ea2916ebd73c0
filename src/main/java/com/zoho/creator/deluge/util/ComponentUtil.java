/*
 * Static helpers that supply default field values and turn the current record entity of a running
 * app into value tables for workflow execution. When the class loads, it reads custom_fields.xml
 * from the config directory into subComponentMap, keyed by component type. convertEntityToHash
 * hands off to convertEntityToMap. That method walks every field of a form, reads the matching
 * entity column, and fills a value table, a multi-value table and a subform map, updating the
 * caller's workflowTemplateVars in place as it goes. Subform fields pass through getSubFormDO,
 * which rebuilds a DataObject's rows from entity state and removes rows that have gone, using
 * deleteSubFormRows and getPkBasedOnHash. The remaining methods check formula references and build
 * id-to-name and name-to-placeholder maps for form fields and their lookup targets.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.v2.core.datatype.DatatypeFactoryImpl;
import com.zoho.workengine.parser.symbolTable.NView;

import java.io.File;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentUtil {

	/**
	 * Filled only by the static block below. Keys are the numeric "type" attribute of each
	 * component element. Each value maps a subcomponent name to a detail map with the keys
	 * "lable", "datatype", "hidden" and "columnName".
	 */
	public static HashMap<Integer,HashMap<String,HashMap<String,Object>>> subComponentMap = new HashMap<Integer,HashMap<String,HashMap<String,Object>>>();
	private static Logger logger = Logger.getLogger(ComponentUtil.class.getName());
	static {
		// Any failure, such as a missing file, a parse error or a non-numeric type, is logged at
		// INFO and swallowed. Components stored before the failure stay in the map, and later ones
		// are lost.
		try {
			String custormFieldXML = ConfigUtil.getCreatorConfDir()+File.separatorChar+"custom_fields.xml";
			File f = new File(custormFieldXML);
			DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
			Document doc = dBuilder.parse(f);
			doc.getDocumentElement().normalize();
			NodeList componentNodeList = doc.getElementsByTagName("component");
			for(int i=0;i<componentNodeList.getLength();i++)
			{
				Node componentNode = componentNodeList.item(i);
				if(componentNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element componentElement = (Element)componentNode;
					String compName = componentElement.getAttribute("type");
					HashMap<String,HashMap<String,Object>> subCompList = new HashMap<String,HashMap<String,Object>>();
					// getElementsByTagName searches every descendant, so subcomponent elements
					// nested at any depth under this component are collected.
					NodeList subComponentNodeList = componentElement.getElementsByTagName("subcomponent");
					for(int j=0;j<subComponentNodeList.getLength();j++){
						HashMap<String,Object> subComponentDetail = new HashMap<String,Object>();
						Node subComponentNode = subComponentNodeList.item(j);
						Element subComponentElement = (Element)subComponentNode;
						String subComponentName = subComponentElement.getAttribute("name");
						subComponentDetail.put("lable", subComponentName);
						subComponentDetail.put("datatype",subComponentElement.getAttribute("datatype"));
						// Boolean.valueOf yields true only for "true" in any case. A missing
						// attribute reads as an empty string and gives false.
						subComponentDetail.put("hidden",Boolean.valueOf(subComponentElement.getAttribute("hidden")));
						subComponentDetail.put("columnName", subComponentElement.getAttribute("columnname"));
						// Two subcomponents with the same name overwrite each other, and the later
						// one wins.
						subCompList.put(subComponentName, subComponentDetail);
					}
					// A non-numeric type throws NumberFormatException, which ends the whole loop
					// through the catch. A repeated type replaces the earlier map.
					subComponentMap.put(Integer.valueOf(compName), subCompList);
				}
			}
		} catch(Exception e) {
			logger.log(java.util.logging.Level.INFO," Error occured while fetching custom field details::"+e.getMessage());
		}
	}
	
	/**
	 * Returns null for an unknown type. The returned map is the shared static instance, so changes
	 * made by a caller are seen by all callers.
	 */
	public static HashMap<String,HashMap<String,Object>> getSubComponentMap(Integer componentType)
	{
		return subComponentMap.get(componentType);
	}
	
	/**
	 * True even for a component that had no subcomponent children, because an empty map is still
	 * stored for it.
	 */
	public static boolean hasSubComponents(Integer componentType)
	{
		return subComponentMap.containsKey(componentType);
	}

	/**
	 * Returns the table of the field's select-option entity, or null when the field has none.
	 */
	public static String getRelTableName(ZCFormField field) throws DataAccessException, MissingMetaObjectException{
		if(field.getFormSelectOptionEntity()!=null){
			return field.getFormSelectOptionEntity().getTableName();
		}
		return null;
	}
	
	
	/**
	 * Picks the empty value for a component bean. Type 9 gives false. Type 12 gives "-Select-"
	 * only for a non-lookup component with action type 3, 14 or 11, and null otherwise. The listed
	 * types give "", types 43 and 44 give a new empty String array, and every other type gives
	 * null. Unlike the ZCFormField overload, type 13 gives "" here and type 14 gives null.
	 */
	public static Object getColumnDefaultValue(int actionType,DelugeFormComponentBean formComp){
		switch (formComp.getComponentType()){
			case 9:
				return false;
			case 12:
				if(!formComp.isLookup() && (actionType == 3 || actionType == 14 || actionType == 11)){
					return "-Select-";
				}
				return null;
			
			case 1:
			case 3:
			case 4:
			case 13:
			case 18:
			case 20:
			case 21:
				return "";
			case 5:
			case 6:
			case 7:
			case 10:
			case 14:
			case 15:
			case 19:
			case 32:
			case 42:
			case 101:
				return null;
			case 43:
			case 44:
				return new String[0];
		}
		return null;
	}
	
	/**
	 * Passes action type 2, so this overload never returns the "-Select-" placeholder for type 12.
	 */
	public static Object getColumnDefaultValueForExecution(ZCFormField formField){
		return getColumnDefaultValueForExecution(2, formField);
	}
	
	/**
	 * Mirrors the bean version with these differences: type 12 also needs a display type other
	 * than 101 to get "-Select-", type 14 gives "", and type 13 gives a fresh empty ArrayList.
	 * Each call builds new containers, so callers may change them freely.
	 */
	public static Object getColumnDefaultValueForExecution(int actionType, ZCFormField formField){
		switch (formField.getComponentType().getIntValue()){
		case 9:
			return Boolean.FALSE;
		case 12:
			if(!formField.isLookupField() && formField.getDisplayType() != 101 && (actionType == 3 || actionType == 14 || actionType == 11)){
				return "-Select-";
			}
			return null;
		
		case 1:
		case 3:
		case 4:
		case 14:
		case 18:
		case 20:
		case 21:
			return "";
		case 5:
		case 6:
		case 7:
		case 10:
		case 15:
		case 19:
		case 32:
		case 42:
		case 101:
			return null;
		case 13:
			return new ArrayList<String>();
		case 43:
		case 44:
			return new String[0];
	}
	return null;
	}
	
	/**
	 * The context's workflowTemplateVars are changed in place by the conversion. Only valueTable
	 * and multiValueTable are copied back to the context; the "subformdata" entry is dropped.
	 */
	public static void convertEntityToHash(FormRecordContext formrecordContext,ZCForm form,LiveAppData runTimeApp,int actionTypeInt) throws Exception
	{
		DelugeAppBean appBean = ExecutionUtil.getAppBean(formrecordContext); 
		Hashtable workflowTemplateVars = formrecordContext.getWorkflowTemplateVars();
		Map<String, Object> result = convertEntityToMap( form,runTimeApp, appBean,workflowTemplateVars,actionTypeInt);
		formrecordContext.setMultiValueTable((Hashtable) result.get("multiValueTable"));
		formrecordContext.setValueTable((Hashtable) result.get("valueTable"));
	}
	
	/**
	 * Returns a map with the keys "valueTable", "multiValueTable" and "subformdata". For each
	 * field, value holds the raw entity value, and workflowValue holds what ends up in valueTable
	 * and workflowTemplateVars.
	 */
	public static Map<String, Object> convertEntityToMap(ZCForm form,LiveAppData runTimeApp, DelugeAppBean appBean,Map workflowTemplateVars,int actionTypeInt) throws Exception {
		try {
			Map<String,Object> resultMap = new HashMap();
			Hashtable valueTable = new Hashtable();
			Hashtable multiValueTable = new Hashtable();
			Map subformMap = new HashMap();
			Iterator<ZCFormField> formFields = form.getFormFields();
			// Every column lookup below reads from this one current entity of the form inside its
			// app in runTimeApp.
			Entity entity = runTimeApp.getApp(form.getApplicationId()).getForm(form.getFormId()).getCurrentEntity();
			DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(form.getFormLinkName());
			logger.log(Level.INFO,"--VI--columnName ::: "+entity);
			 while (formFields.hasNext()) {
				ZCFormField formFIeld = formFields.next();
				DelugeFormComponentBean formComp = (DelugeFormComponentBean)formBean.getFormComponentBean(formFIeld.getFormComponentId());
				String columnName = formFIeld.getColumnName();
				String labelName = formFIeld.getLabelName();
				// Related fields keep their values in a relation table, so the column name becomes
				// that table's name. Multi file upload and multi image fields use the nested
				// form's table name plus "_PK"; for example, nested table FILES gives FILES_PK.
				if(formFIeld.isRelatedField()) {
					columnName = getRelTableName(formFIeld);
				}
				else if(formFIeld.getComponentType() == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD  || formFIeld.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE ){
					columnName = ZCFormFieldUtil.getNestedFormField(formFIeld).getTableName() + "_PK";
				}
				// Fields whose column the entity lacks are skipped entirely, so their existing
				// workflowTemplateVars entry stays as it was.
				if(entity.hasColumn(columnName)) {
					Object value = entity.getValue(columnName);
					Object workflowValue = value;
					logger.log(java.util.logging.Level.FINE,"--VI--value ::: "+value);
					 // This payment path runs only for subforms with multi-select display type 99
					 // or 97, labelled "ZC_Payment", whose component label already has a
					 // workflowTemplateVars entry. That entry must be a DataObject, or the cast
					 // fails.
					 if(formFIeld.isSubForm() && (formFIeld.getMultiSelectDisplayType() == 99 || formFIeld.getMultiSelectDisplayType() == 97)){
						if("ZC_Payment".equals(formFIeld.getLabelName()) && workflowTemplateVars.containsKey(formComp.getLabelName())){
							Object paymentDet = workflowTemplateVars.get(formComp.getLabelName());
							if(paymentDet != null)
							{
								DataObject subFormDO = (DataObject)paymentDet;
								DelugeFormBean subFormNView = (DelugeFormBean)formComp.getRefNView();
								// An empty subform table is recorded in subformMap as the label
								// mapped to null.
								if(subFormDO.size(subFormNView.getTableName()) <= 0)
								{
									subformMap.put(formFIeld.getLabelName(), null);
								}
								// On a success-type run, workflowValue becomes the payment detail
								// and value is set to null, so the general branch below does not
								// run for this field. Otherwise the DataObject is rebuilt through
								// getSubFormDO, and value is left as it is for the checks below.
								if(DelugeUtil.isSuccessTypeExecution(actionTypeInt))
								{
									workflowValue = ExecutionUtil.getPaymentDetail(""+appBean.getOwnerZUID(), runTimeApp, formComp, subFormDO);
									value = null;
								}
								else {
									logger.log(Level.INFO,"PAYMENT SUBFORM DOBJ::"+subFormDO+":::refnviewID"+formComp.getRefNViewID());
									workflowValue = getSubFormDO(formComp, value, subFormDO, runTimeApp, actionTypeInt,multiValueTable);
								}
								if(workflowValue != null)
								{
									valueTable.put(formFIeld.getLabelName() , workflowValue);
									workflowTemplateVars.put(formFIeld.getLabelName(),workflowValue);
								}
							
							}
						}
					}
					 
					if(value != null) {
						// Related fields that are not payment subforms take one of two routes:
						// subforms are rebuilt into their DataObject, and other relations are
						// resolved to the referenced records' values.
						if(formFIeld.isRelatedField() && !formFIeld.getIsPaymentSubForm()) {
							if(formFIeld.isSubForm()){
								// The workflow variable under the component label should hold the
								// subform DataObject. When it is missing, getSubFormDO returns a
								// new empty WritableDataObject, and subformMap records the label
								// as null.
								DataObject subFormDO = (DataObject) workflowTemplateVars.get(formComp.getLabelName());
								DelugeFormBean subFormNView = (DelugeFormBean)formComp.getRefNView();
								value = getSubFormDO(formComp, value, subFormDO, runTimeApp, actionTypeInt,multiValueTable);
								if(subFormDO == null || subFormDO.size(subFormNView.getTableName()) <= 0)
								{
									subformMap.put(formFIeld.getLabelName(), null);
								}
								// The subform's row order, if the caller supplied it, is copied
								// into valueTable under "<label>-rowOrder".
								if(workflowTemplateVars.containsKey((formFIeld.getLabelName() + "-rowOrder")))
								{
									valueTable.put(formFIeld.getLabelName()+"-rowOrder", workflowTemplateVars.get(formFIeld.getLabelName()+"-rowOrder"));
								}
								workflowValue = value ;
							}
							else {
								logger.log(Level.FINE,"--VI--value 222::: "+value);
								HashMap valueHash = formComp.isIntegrationComponent() ? null : ExecutionUtil.getRelObject(runTimeApp,formComp,value,true,null);
								// A single key is wrapped in a list so that one entity-set lookup
								// handles both shapes; for example, 42L becomes [42L].
								// workflowValue still holds the original single key.
								if(!(value instanceof List)){
									value = new ArrayList<Long>();
									((List)value).add(workflowValue);
								}
								List<Entity> listOfEntities  = null;
								
								// The reference counts as another app only when the referenced
								// view has an app id that differs from the runtime app's. A null
								// app id means the same app.
								boolean otherApp = formComp.getRefNView().getAppID() == null ? false : !runTimeApp.getAppID().equals(formComp.getRefNView().getAppID());
								if(otherApp) {
									listOfEntities = runTimeApp.getApp(formComp.getRefNView().getAppID()).getForm(formComp.getRefNView().getFormID()).getEntitySet().getEntity((List<Long>)value);
								}
								else {
									listOfEntities = runTimeApp.getForm(formComp.getRefNView().getFormID()).getEntitySet().getEntity((List<Long>)value);
								}
								logger.log(Level.FINE,"--VI--given columnName ::: "+formFIeld.getDisplayName()+"---"+formFIeld.getColumnName());
								logger.log(Level.FINE,"--VI--given PKS ::: "+value);
								logger.log(Level.FINE,"--VI--List size ::: "+listOfEntities.size());
								List exactValues = new ArrayList( );
								for(int index=0;index<listOfEntities.size();index++) {
									Entity exactEntity = listOfEntities.get(index);
									logger.log(Level.FINE,"--VI--exactEntity ::: "+formComp.getColumnName()+"----"+exactEntity);
									// The workflow sees the referenced component's column value
									// from each referenced entity, not the raw relation key.
									Object recordIdFromEntity = exactEntity.getValue(formComp.getColumnName());
									exactValues.add(recordIdFromEntity);
									
									//For integration fields, collect the display values of the selected record ids.
									if(formComp.isIntegrationComponent()) {
										logger.log(Level.FINE,"--VI--inside integcheck ::: {0}",new Object[]{formComp.getIntegDisplayColumnName()});
										// The previously selected id for this integration
										// component is read from the workflow variables under the
										// component's link name.
										Object recordId = workflowTemplateVars.get(formComp.getLinkName());
										String displayColumn = "integ_"+formFIeld.getLabelName();
										// If the stored id differs from this entity's id, the
										// display text is fetched through the API and its
										// "actualText" is used. If not, a cached "integ_<label>"
										// value is reused. Failing both, the display columns are
										// joined with FILTER_COMMA_CONSTANT, using "" for any
										// column the entity lacks.
										if(recordId != null && !recordId.equals(recordIdFromEntity)){
											IntegResponseInfo responseDataForGivenId = IntegrationUtil.getDataThroughAPI(formComp.getComponentID(), recordIdFromEntity.toString());
											JSONObject responseDataForGivenIdJson = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId,formFIeld).getJSONObject(0).getJSONObject(recordIdFromEntity.toString());
											valueTable.put(displayColumn,responseDataForGivenIdJson.optString("actualText"));
										}else if(workflowTemplateVars.containsKey(displayColumn)){
											valueTable.put(displayColumn,workflowTemplateVars.get(displayColumn));
										}else{
											StringJoiner fieldValue = new StringJoiner(DataModelConstants.FILTER_COMMA_CONSTANT);
											for(String displayColName : formComp.getIntegDisplayColumnName()){
												Object displayColValue = exactEntity.hasColumn(displayColName) ? exactEntity.getValue(displayColName) : "";
												fieldValue.add(String.valueOf(displayColValue));
											}
											valueTable.put(displayColumn,fieldValue.toString());
										}
									}
									
								}
								// A single select takes the first resolved value, or keeps the
								// original key when nothing resolved. A Timestamp is shifted from
								// DEFAULTTIMEZONE to the app's time zone. Multi selects keep the
								// whole resolved list.
								if(formComp.isSingleSelectComponent()) {
									logger.log(Level.FINE,"--VI--List single_select ::: ");
									workflowValue = exactValues.isEmpty() ? workflowValue : exactValues.get(0);
									if(workflowValue instanceof java.sql.Timestamp) {
										workflowValue = DataTypes.convertTimeZone((java.sql.Timestamp)workflowValue, DataModelConstants.DEFAULTTIMEZONE, appBean.getTimeZone());
									}
								}
								else {
									workflowValue = exactValues;
								}
							}
							String[] multiOptionVal = null;
							// ArrayList values become a String array of their string forms; for
							// example, [5L, 7L] becomes {"5","7"}. Above 500 entries only a SEVERE
							// log is written. Above 50000 an exception aborts the whole
							// conversion. Subform results are DataObjects, so they get no
							// multi-value entry.
							if(workflowValue instanceof ArrayList){
								logger.log(Level.FINE,"--VI--List workflowValue ::: List flow ");
								int listsize = ((List)workflowValue).size();
								if(listsize > 500) {
									logger.log(Level.SEVERE,"Max List workflowValue size ::: {0} ",listsize);
								}
								if(listsize > 50000) {
									throw new Exception("Multiselect size max limit reached");
								}
								multiOptionVal = new String[listsize];
								for(int i=0;i<listsize;i++){
									multiOptionVal[i]=""+((List)workflowValue).get(i);
								}
							}
							if( multiOptionVal != null){
								logger.log(Level.FINE,"--VI--List LabelName ::: "+formFIeld.getLabelName());
								multiValueTable.put(formFIeld.getLabelName() , multiOptionVal);
							}
						}
						else if(formFIeld.isInlineSingleSelct()) {
							multiValueTable.put(formFIeld.getLabelName() , value);
						}
						else if(formFIeld.isCompositeField()){
							// The entity key is parsed from workflowValue's string form as a Long.
							// A null composite result makes continue skip the field, so neither
							// table nor workflowTemplateVars receives it.
							workflowValue = ExecutionUtil.convertEntityToCompositeData(formComp, runTimeApp, Long.valueOf(workflowValue.toString()));
							if(workflowValue == null) {
								continue;
							}
						}
						else if(formFIeld.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME && value != null && (value instanceof Timestamp || value instanceof Date) ){
							workflowValue =
									value instanceof Timestamp ?

											DataTypes.convertTimeZone(
													(java.sql.Timestamp) value,
													DataModelConstants.DEFAULTTIMEZONE,
													appBean.getTimeZone()) : DataTypes.convertTimeZone(
												new Timestamp(((Date)value).getTime()),
												DataModelConstants.DEFAULTTIMEZONE,
												appBean.getTimeZone());
						}
						else if(formFIeld.isMultiSelectSystemLookupField()){
							// A list is formatted as one string. Any other value becomes "".
							workflowValue = value instanceof List
									? DataTypes.listToString((List) value, null, null, null, null, true, DatatypeFactoryImpl.DATE_TIMEZONE_NULL_DATATYPE_FACTORY, true) : "";
						}
						else if(ZCFormFieldWrapper.getInstance(formFIeld).isARField()){
							// The AR field keeps its own value. Its annotation field's workflow
							// value is copied into valueTable when the field has an annotation and
							// a value exists.
							ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(formFIeld);
							ZCFormField annotationField = fieldMeta.getARAnnotationField();
							if (annotationField != null && fieldMeta.hasARAnnotation() && workflowTemplateVars.containsKey(annotationField.getLabelName())) {
								valueTable.put(annotationField.getLabelName(), workflowTemplateVars.get(annotationField.getLabelName()));
							}
						}
						else if( (formFIeld.getComponentType() == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD  || formFIeld.getComponentType() == ZCDBFormField.ComponentType.MULTI_IMAGE) && (workflowValue instanceof ArrayList)){
							// Nested record keys are mapped to each nested entity's file column
							// value, giving a String array in entity-list order.
							List<Entity> nestedFormEntityList = runTimeApp.getForm(formComp.getNestedFormCompBean().getFormBean().getFormID()).getEntitySet().getCurrentEntityList((List<Long>)workflowValue);
							String[] fileValues = new String[nestedFormEntityList.size()];
							for(int index=0;index<nestedFormEntityList.size();index++) {
								Entity nestedFormEntity = nestedFormEntityList.get(index);
								fileValues[index] = nestedFormEntity.getValue(formComp.getNestedFormCompBean().getColumnName()).toString();
							}
							workflowValue = fileValues;
						}
						// An empty string is left out of valueTable for unique fields, while
						// workflowTemplateVars below always receives the value.
						if(workflowValue != "" || (workflowValue == "" && !formFIeld.isUnique()))
						{
							valueTable.put(formFIeld.getLabelName() , workflowValue);
						}
						workflowTemplateVars.put(formFIeld.getLabelName(),workflowValue);
					}
					else if(workflowValue == null) {
						// When both the value and the workflow value are null, a non-system
						// field's stale entries are removed from workflowTemplateVars and
						// multiValueTable. System fields keep theirs.
						if(!formFIeld.isSystemField()) {
							workflowTemplateVars.remove(labelName);
							if( multiValueTable != null && multiValueTable.containsKey(labelName)) {
								multiValueTable.remove(labelName);
							}
						}
					}
				}
			}
			 resultMap.put("valueTable", valueTable);
			 resultMap.put("multiValueTable", multiValueTable);
			 resultMap.put("subformdata", subformMap);
			 return resultMap;
		} catch (Exception ex) {
			// Logged at SEVERE and rethrown unchanged, so callers see the original exception.
			logger.log(java.util.logging.Level.SEVERE,"--VI--columnName ::: ",ex);
			throw ex;
		}
	}	
	
	/**
	 * Changes oldDO in place so its rows match the subform entities listed in value, then returns
	 * it. A null oldDO yields a new empty WritableDataObject without looking at value. A Long
	 * gives one key and a List is used as given. Any other value gives no keys, so every existing
	 * row is left over for deletion.
	 */
	private static DataObject getSubFormDO(DelugeFormComponentBean nviewComp, Object value, DataObject oldDO, RunTimeApp runTimeApp,int actionTypeInt,Hashtable multiValueTable) throws Exception {
		 if(oldDO == null) {
			 return new WritableDataObject();
		 }
		DelugeFormBean subFormNView = (DelugeFormBean)nviewComp.getRefNView();
		Long subFormID = subFormNView.getFormID();
		EntitySet entitySet = runTimeApp.getApp(subFormNView.getAppID()).getForm(subFormID).getEntitySet();
		List<Long> pks = new ArrayList<Long>();
		if(value instanceof Long){
			pks.add((Long)value);
		}
		else if(value instanceof List){
			pks = (ArrayList<Long>)value;
		}
		//Subform component details are loaded lazily.
		try {
			subFormNView.loadNViewCompDetails();
		} catch (Exception ex) {
			// A load failure is only logged. Processing continues with whatever component details
			// the view already holds.
			logger.log(java.util.logging.Level.INFO," Error occured while fetching subform field data ::: "+ex.getMessage());
		}
		// Collects the key of every existing subform row. Each key found among pks is removed
		// below, so what remains are rows that no longer have an entity.
		List rowDOPks = new ArrayList();
		Iterator<Row> subFormRowsItr = oldDO.getRows(subFormNView.getTableName());
		while(subFormRowsItr.hasNext()) {
			Row subFormRow = subFormRowsItr.next();
			rowDOPks.add(subFormRow.get(subFormNView.getPk()));
		}
		Map<Long,Object> pkVsHash = entitySet.getPkVsHash();
		Map<String,FormComponentBean> subFormCompDet = subFormNView.getFormComponents();
		for(Object pk : pks) {
			Long pkValue = (Long) pk;
			// pkVsHash maps an entity key to the row key held in the DataObject. Without a
			// mapping, the entity key is used directly; for example, with {10 -> H}, key 10 looks
			// up row H.
			Object subFormPK = pkVsHash != null && pkVsHash.containsKey(pkValue) ? pkVsHash.get(pkValue) : pk;
			rowDOPks.remove(subFormPK);
			Row subFormRow = oldDO.getRow(subFormNView.getTableName(), new Criteria(new Column(subFormNView.getTableName(), subFormNView.getPk()), subFormPK, 0));
			boolean isNewRow = false;
			// A missing row is created with both added and modified times set to now. subFormPK
			// then comes from the new row's own pk column, so relation rows built below point to
			// it.
			if(subFormRow == null) {
				subFormRow = new Row(subFormNView.getTableName());
				java.sql.Timestamp addedTime = new java.sql.Timestamp(System.currentTimeMillis());
				subFormRow.set(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
				subFormRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
				isNewRow = true;
				subFormPK = subFormRow.get(subFormNView.getPk());
			}
			Entity entity = entitySet.getCurrentEntity(pkValue);
			Iterator<String> subFormComps = subFormCompDet.keySet().iterator();
			// Without a current entity, the row is neither added nor updated. Its key was already
			// removed from rowDOPks, so it is also not deleted.
			if(entity != null) {
				while(subFormComps.hasNext()) {
					String linkName = subFormComps.next();
					if(subFormCompDet.containsKey(linkName)) {
						DelugeFormComponentBean compBean = (DelugeFormComponentBean )subFormCompDet.get(linkName);
						// Relation-backed components are checked through their relation table
						// name; all others through their own column.
						String columnName = compBean.isMultiSelectUsersField() || compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent() ? compBean.getRelTableName() : compBean.getColumnName();
						if(entity.hasColumn(columnName)) {
							Object columnValue = entity.getValue(columnName);
							
							// Lookup- incase of Muitiselect lookup columnvalue will be set to List
							if(compBean.isMultiSelectUsersField() || compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent()) {
								DataObject relDO = null;
								
								//Position related 
								ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compBean.getComponentID());
								// Positions are kept only for a bidirectional lookup whose other
								// side is a subform sorted with CUSTOM_SORTING. The old relation
								// rows are copied first because the next step deletes them.
								Boolean isPositionColNeeded =  formField!=null && formField.isLookupField() && 
										formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm() && 
										ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent())==FormConstants.CUSTOM_SORTING;
								
								if(isPositionColNeeded){
									relDO =  new WritableDataObject(oldDO.getRows(compBean.getRelTableName(), subFormRow));
								}
								
								// Every relation row of this subform row is deleted, then one is
								// rebuilt per value. A null or "" value leaves none; for example,
								// [3, 8] gives two rows.
								oldDO.deleteRows(compBean.getRelTableName(), subFormRow);
								List<Object> listOfObjs = new ArrayList<Object>();
								if(columnValue instanceof List){
									listOfObjs = (List<Object>)columnValue;
								}
								else if( columnValue != null && !columnValue.equals("") ) {
									listOfObjs.add(columnValue);
								}
								Iterator<Object> iter = listOfObjs.iterator();
								while(iter.hasNext()){
									// The related-key column is the referenced component for users
									// fields, the self-lookup relation key for self lookups, and
									// the referenced view's pk otherwise.
									String relPkColumn = "";
									if(compBean.isUsersField()) {
										relPkColumn = compBean.getRefNViewComp();
									}
									else if(compBean.isSelfLookUp()) {
										relPkColumn = compBean.getSelfLookUpRelPK();
									}
									else {
										relPkColumn = compBean.getRefNViewPK();
									}
									// Each value is parsed from its string form, so a non-numeric
									// entry throws NumberFormatException.
									Long relPKValue =  Long.valueOf(iter.next().toString()).longValue();
									Row relRow = new Row(compBean.getRelTableName());
									relRow.set(subFormNView.getPk(), subFormPK);
									relRow.set(relPkColumn, relPKValue);

									//Position - Copying the position from the oldRow
									if(isPositionColNeeded){
										// The position is copied from the old relation row with
										// the same related key. Newly added keys get no position.
										Criteria pkCrit = ZCCriteria.get(new Column(compBean.getRelTableName(), relPkColumn), relPKValue, 0);
										Row oldRelRow =  relDO.getRow(compBean.getRelTableName(), pkCrit);
										if(oldRelRow != null){
											Object position = oldRelRow.get("POSITION");
											relRow.set("POSITION", position);	
										}
									}
									
									oldDO.addRow(relRow);
								}
							}
							else {
								
								// A group field reads its group entity from the group form. It
								// reuses the group row the subform row already points to, or adds
								// a new row and takes that row's key. It then copies every group
								// component column, and the update is skipped when actionTypeInt
								// is 1.
								if(compBean.isGroupField())
								{	
									if(columnValue != null)
									{
										Entity groupEntity = runTimeApp.getForm(compBean.getGroupFormId()).getEntitySet().getCurrentEntity((Long)columnValue);
										String groupTableName = compBean.getRefNViewTableName();
										String groupTablePk = compBean.getRefNViewPK();
										// columnValue switches here from the entity's group key to
										// the group-row key stored on the subform row.
										columnValue = subFormRow.get(columnName);
										Row row;
										if(columnValue == null){
											row = new Row(groupTableName);
											columnValue = row.get(groupTablePk); 
											oldDO.addRow(row);
										}
										else
										{
											row = oldDO.getRow(groupTableName,ZCCriteria.get(new Column(groupTableName, groupTablePk),columnValue, 0));
										}
										List<FormComponentBean> groupComponents = compBean.getGroupComponents(); 
										for(FormComponentBean groupComponent : groupComponents)
										{
											Object val = groupEntity.getValue(groupComponent.getColumnName());
											row.set(groupComponent.getColumnName(), val);
										}
										if(actionTypeInt != 1) {
										oldDO.updateRow(row);
										}
									}
									subFormRow.set(columnName, columnValue);
								}
								else if(! compBean.isMultiFileComponent() ){
									subFormRow.set(columnName, columnValue);
								}
							}
						}
					}
				}	
				// New rows are added, and rows that already existed are updated.
				if(isNewRow) {
					oldDO.addRow(subFormRow);
				}
				else {
					oldDO.updateRow(subFormRow);
				}
			}
		}
		if(rowDOPks.size() > 0)
		{
			// Leftover rows of an inline subform are deleted along with their related rows. For
			// other subforms, rows whose key is a UniqueValueHolder are deleted, while the rest
			// stay in the DataObject; their based-id values are listed in multiValueTable under
			// "<link>-delugerows".
			if(nviewComp.isInlineSubForm())
			{
				for(Object pkid : rowDOPks)
				{
					deleteSubFormRows(oldDO, subFormNView, entitySet, pkVsHash, pkid, subFormCompDet);
				}
			}
			else {
				List rowDO = new ArrayList<String>();
				for(Object pkid : rowDOPks)
				{
					if(pkid instanceof UniqueValueHolder)
					{
						deleteSubFormRows(oldDO, subFormNView, entitySet, pkVsHash, pkid, subFormCompDet);
					}
					else {
						Row subFormRow = oldDO.getRow(subFormNView.getTableName(), new Criteria(new Column(subFormNView.getTableName(), subFormNView.getPk()), pkid, 0));
						rowDO.add(subFormRow.get(subFormNView.getBasedIDColumn()));
					}
				}
				multiValueTable.put(nviewComp.getLinkName()+"-delugerows", rowDO);
			}
		}
		
		return oldDO;
	}
	
	/**
	 * Finds the row by key, maps it back to its entity key, and deletes the relation rows of
	 * select components and the group rows of group fields. It then deletes the subform row
	 * itself. Without a current entity, only the subform row is deleted.
	 */
	public static void deleteSubFormRows(DataObject oldDO,NView subFormNView,EntitySet entitySet,Map pkVsHash,Object pkid,Map subFormCompDet) throws DataAccessException
	{
		Row subFormRow = oldDO.getRow(subFormNView.getTableName(),
				new Criteria(new Column(subFormNView.getTableName(),
						subFormNView.getPk()), pkid, 0));
		Long entityPK  = getPkBasedOnHash(pkVsHash, pkid);
		Entity entity = entitySet.getCurrentEntity(entityPK);
		Iterator<String> subFormComps = subFormCompDet.keySet().iterator();
		if(entity != null) {
			while(subFormComps.hasNext()) {
				String linkName = subFormComps.next();
				if(subFormCompDet.containsKey(linkName)) {
					DelugeFormComponentBean compBean = (DelugeFormComponentBean )subFormCompDet.get(linkName);
					// Only single and multi select components are checked through their relation
					// table here; users fields use their own column.
					String columnName =  compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent() ? compBean.getRelTableName() : compBean.getColumnName();
					if(entity.hasColumn(columnName)) {							
						if(compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent()) {
							oldDO.deleteRows(compBean.getRelTableName(), subFormRow);
						}else if(compBean.isGroupField()){
							Object groupVal = subFormRow.get(columnName);
							oldDO.deleteRows(compBean.getRefNViewTableName(),new Criteria(new Column(compBean.getRefNViewTableName(), compBean.getRefNViewPK()), groupVal, 0));
						}
					}
				}
			}
		}
		oldDO.deleteRow(subFormRow);
	}
	
	
	/**
	 * Reverse lookup: returns the first key whose value equals obj; for example, {10 -> H} with
	 * obj H gives 10. With no match or a null map, obj is cast to Long, so 12L gives 12 and a
	 * non-Long throws ClassCastException. Every map value must be non-null, and the scan is
	 * linear.
	 */
	public static Long getPkBasedOnHash(Map<Long,Object> pkVsHash,Object obj)
	{
		if(pkVsHash != null){
			for(Long pk : pkVsHash.keySet()){
				if(pkVsHash.get(pk).equals(obj)){
					return pk;
				}
			}
		}
		return (Long)obj;
	}
	
	/**
	 * Checks whether the field is referred by any of the given formula workflows.
	 * @param field
	 * @param formulaWorkflowIDs
	 * @return
	 * @throws Exception
	 */
	public static boolean isFieldUsedInFormula(ZCFormField field,List<Long> formulaWorkflowIDs) throws Exception {
		// Which set of referring workflow ids is used depends on BusinessUtil.isNewPopulation. The
		// method returns true at the first shared id, and an empty list gives false.
		Set<Long> workflowIDs = BusinessUtil.isNewPopulation() ? field.getReferingFileWorkflowIDs() : field.getReferingWorkflowIDs();
		for(Long workflowId : formulaWorkflowIDs) {
			if(workflowIDs.contains(workflowId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps component id strings to label names. Composite fields whose label has no "." get the
	 * WorkflowUtil name instead. Each lookup field also maps one level into its target form; for
	 * example, lookup 5 labelled Customer with target field 9 Name adds "5.9" to "Customer.Name".
	 */
	public static Map<String,String> getFormCompIdToNameParamMap(ZCForm form) throws Exception{
		Iterator<ZCFormField> formFields = form.getFormFields();
		Map<String,String> formFieldsMap = new HashMap<String,String>();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			String formFieldLink = formField.getLabelName();
			if(formField.isCompositeComponent() && !formFieldLink.contains(".")){
				formFieldLink = WorkflowUtil.getFieldName(formField.getFormComponentId(), formField.getForm());
			}
			formFieldsMap.put(formField.getFormComponentId().toString(), formFieldLink);
			if(formField.isLookupField()){
				Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
				while(lookupFields.hasNext()){
					ZCFormField lookupField = lookupFields.next();
					formFieldsMap.put(formField.getFormComponentId()+"."+lookupField.getFormComponentId(), formField.getLabelName()+"."+lookupField.getLabelName());
				}
			}
		}
		return formFieldsMap;
	}
	
	/**
	 * Reverse of the map above: each field's WorkflowUtil name maps to "${id}", and lookup
	 * children map, for example, "Customer.Name" to "${5.9}". When two names are the same, the
	 * later field overwrites the earlier one.
	 */
	public static Map<String,String> getNameToFormCompIdParamMap(ZCForm form) throws Exception{
		Iterator<ZCFormField> formFields = form.getFormFields();
		Map<String,String> formFieldsMap = new HashMap<String,String>();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			formFieldsMap.put(WorkflowUtil.getFieldName(formField.getFormComponentId(),form), "${"+formField.getFormComponentId().toString()+"}");
			if(formField.isLookupField()){
				Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
				while(lookupFields.hasNext()){
					ZCFormField lookupField = lookupFields.next();
					formFieldsMap.put(formField.getLabelName()+"."+lookupField.getLabelName(), "${"+formField.getFormComponentId()+"."+lookupField.getFormComponentId()+"}");
				}
			}
		}
		return formFieldsMap;
	}
}
