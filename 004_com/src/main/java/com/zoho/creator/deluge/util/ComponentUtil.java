/*
 * Loads a table of sub-component metadata from custom_fields.xml once, at class load, keyed by
 * numeric component type, and answers lookups on it. It also gives a default value for each
 * component type code, in one variant for design beans and one for runtime fields. The main path
 * runs from convertEntityToHash into convertEntityToMap, which walks a form's fields against the
 * runtime app's current entity and builds value and multi-value tables, changing the workflow
 * template variables in place as it goes. Subform fields go through getSubFormDO, which merges
 * entity rows into an existing DataObject and removes stale rows through deleteSubFormRows and
 * getPkBasedOnHash. The remaining methods map component ids to label names and back, and test
 * whether a field is used by formula workflows.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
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
import com.zoho.workengine.parser.symbolTable.NViewComponent;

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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentUtil 
{
	/**
	 * Filled only by the static block below. Each key is a component type and each value maps a
	 * subcomponent name to its detail map. A detail map holds the keys "lable", "datatype",
	 * "updatable", "hidden", "displayname" and "columnName", with the two flags stored as Boolean.
	 */
	public static HashMap<Integer, HashMap<String, HashMap<String, Object>>> subComponentMap=new HashMap<>();
	private static Logger logger = Logger.getLogger(ComponentUtil.class.getName());
	
	/**
	 * Any exception here is logged at INFO and swallowed, so the class still loads. Components
	 * stored before the failure remain, and all later ones are missing. A missing file, bad XML,
	 * or a non-integer type attribute each end loading early.
	 */
	static
	{
		try
		{
			String custormFieldXML = ConfigUtil.getCreatorConfDir() + File.separator + "custom_fields.xml";
			File f = new File(custormFieldXML);
			DocumentBuilder dBuilder =  SecurityUtil.getDocumentBuilder();
			 
			Document doc = dBuilder.parse(f);
			 
			// normalize merges adjacent text nodes so the DOM is read in a consistent shape.
			doc.getDocumentElement().normalize();
			NodeList componentNodeList = doc.getElementsByTagName("component");
			for(int i=0;i<componentNodeList.getLength();i++)
			{
				Node componentNode = componentNodeList.item(i);
				if (componentNode.getNodeType() == Node.ELEMENT_NODE) 
				{
					Element componentElement = (Element) componentNode;
					String compName = componentElement.getAttribute("type");
					HashMap<String, HashMap<String, Object>> subCompList=new HashMap<>();
					// getElementsByTagName matches descendants at any depth, not only direct
					// children of this component element.
					NodeList subComponentNodeList = componentElement.getElementsByTagName("subcomponent");
					for(int j=0;j<subComponentNodeList.getLength();j++)
					{
						HashMap<String, Object> subComponentDetail=new HashMap<>();
						Node subComponentNode = subComponentNodeList.item(j);
						// The cast holds without a node-type check because getElementsByTagName
						// returns only Element nodes.
						Element subComponentElement = (Element) subComponentNode;
						String subComponentName=subComponentElement.getAttribute("name");
						subComponentDetail.put("lable", subComponentName);
						subComponentDetail.put("datatype", subComponentElement.getAttribute("datatype"));
						
						// Boolean.valueOf yields true only for "true" in any letter case. A
						// missing attribute reads as "" and becomes false.
						subComponentDetail.put("updatable", Boolean.valueOf(subComponentElement.getAttribute("updatable")));
						subComponentDetail.put("hidden", Boolean.valueOf(subComponentElement.getAttribute("hidden")));
						subComponentDetail.put("displayname", subComponentElement.getAttribute("displayname"));
						subComponentDetail.put("columnName", subComponentElement.getAttribute("columnname"));
						// A repeated subcomponent name overwrites the earlier entry, and the same
						// goes for a repeated component type below.
						subCompList.put(subComponentName, subComponentDetail);
					}
					subComponentMap.put(Integer.valueOf(compName),subCompList);
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, " Error occured while fetching custom field details::"+e.getMessage());
		}
		
	}
	
	/**
	 * Returns null when the type was never loaded; use hasSubComponents to tell that apart from a
	 * loaded type.
	 */
	public static HashMap<String, HashMap<String, Object>> getSubComponentMap(Integer componentType)
	{
		return subComponentMap.get(componentType);
	}
	
	public static boolean hasSubComponents(Integer componentType)
	{
		return subComponentMap.containsKey(componentType);
	}
	
	/**
	 * Returns the option entity's table name, or null when the field has none. convertEntityToMap
	 * uses this name as the column to read for related fields.
	 */
	public static String getRelTableName(ZCFormField field) throws DataAccessException, MissingMetaObjectException
	{
		if(field.getFormSelectOptionEntity()!=null)
		{
			return field.getFormSelectOptionEntity().getTableName();
		}
		return null;
	}
	
	/**
	 * Text-like codes yield "", code 9 yields false, and the listed codes yield null. Case 12 has
	 * no break, so when its test fails it falls into default and returns null. For example, type
	 * 12, not a lookup, with actionType 3 gives "-Select-"; the same field with actionType 2 gives
	 * null.
	 */
	public static Object getColumnDefaultValue(int actionType,DelugeFormComponentBean formComp)
	{
		// default value keyed by component type code
		switch(formComp.getComponentType())
		{
			case 1:
			case 3:
			case 4:
			case 13:
			case 18:
			case 20:
			case 21:
				return "";
			case 9:
				return false;
			case 5:
			case 6:
			case 7:
			case 10:
			case 14:
			case 15:
			case 19:
			case 32:
			case 101:
				{
					return null;
				}
			case 12:
				{
					if(!formComp.isLookup() && (actionType==3 || actionType==14 || actionType==11))
					{
						return "-Select-";
					}
					
				}
			default:
			{
				return null;
			}
		
		}
	}
	
	/**
	 * Passes actionType 2, which matches none of 3, 14 or 11, so code 12 never yields "-Select-"
	 * through this overload.
	 */
	public static Object getColumnDefaultValueForExecution(ZCFormField formField)  
	{
		 return getColumnDefaultValueForExecution(2,formField);
	}
	
	 	/**
	 	 * Differs from the bean variant: code 14 gives "" here instead of null, code 13 gives a
	 	 * new empty ArrayList on every call, and case 12 also requires display type other than 101
	 	 * before returning "-Select-".
	 	 */
	 	public static Object getColumnDefaultValueForExecution(int actionType,ZCFormField formField) 
		{
			// default value keyed by component type code
			switch(formField.getComponentType().getIntValue())
			{
				case 1:
				case 3:
				case 4:
				case 14:
				case 18:
				case 20:
				case 21:
				
					return "";
				case 13:
					return new ArrayList<>();
				case 9:
					return false;
				case 5:
				case 6:
				case 7:
				case 10:
				case 15:
				case 19:
				case 32:
				case 101:
					{
						return null;
					}
				case 12:
					{
						if(!formField.isLookupField() && formField.getDisplayType() != 101 && (actionType==3 || actionType==14 || actionType==11))
						{
							return "-Select-";
						}
						
					}
				default:
				{
					return null;
				}
			
			}
		
		}
		
		/**
		 * Builds fresh tables from the form's current entity and replaces the context's value
		 * table and multi-value table with them. The "subformdata" part of the result is not kept.
		 * The workflow template variables are changed in place by convertEntityToMap, so the
		 * context sees those edits directly.
		 */
		public static void convertEntityToHash(FormRecordContext formrecordContext,ZCForm form,RunTimeApp runTimeApp,int actionTypeInt) throws Exception
		{
			DelugeAppBean appBean =ExecutionUtil.getAppBean(formrecordContext);
			
			Hashtable workflowTemplateVars = formrecordContext.getWorkflowTemplateVars();
			Hashtable multiValueVars = formrecordContext.getMultiValueTable();
			Map<String, Object> result =  convertEntityToMap( form, runTimeApp, appBean, workflowTemplateVars, multiValueVars, actionTypeInt);
			formrecordContext.setMultiValueTable((Hashtable)result.get("multiValueTable"));
			formrecordContext.setValueTable((Hashtable)result.get("valueTable"));
			
		}
	
		/**
		 * Fields whose column is absent from the current entity are skipped entirely. Each
		 * remaining field follows one of several branches depending on whether it is a payment
		 * subform, another related field, an inline single select, composite, date-time,
		 * multi-select system lookup or AR field. The result holds "valueTable", "multiValueTable"
		 * and "subformdata". workflowTemplateVars is updated or trimmed as a side effect.
		 */
		public static Map<String, Object> convertEntityToMap(ZCForm form,RunTimeApp runTimeApp, DelugeAppBean appBean,Map workflowTemplateVars,Hashtable multiValueVars,int actionTypeInt) throws Exception
		{
			try
			{
				Map<String, Object> resultMap = new HashMap<>();
				Hashtable valueTable = new Hashtable();
				Hashtable multiValueTable = new Hashtable();
				Map subformMap = new HashMap();
				Iterator<ZCFormField> formFields = form.getFormFields();
				// The entity is the current record of this form inside runTimeApp; every field
				// value below is read from it.
				Entity entity = runTimeApp.getApp(form.getApplicationId()).getForm(form.getFormId()).getCurrentEntity();
				DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
				logger.log(Level.INFO,"--VI--columnName ::: "+entity);
				while(formFields.hasNext()) 
				{
					ZCFormField formField = formFields.next();
					DelugeFormComponentBean formComp = (DelugeFormComponentBean) formBean
							.getFormComponentBean(formField.getFormComponentId());
					
					String columnName = formField.getColumnName();
					String labelName = formField.getLabelName();
					logger.log(Level.FINE,"--VI--columnName ::: "+columnName +"---"+labelName);
					// Related fields store their values under the option entity's table name
					// rather than the field's own column.
					if (formField.isRelatedField())
					{
						columnName = getRelTableName(formField);
					}
					if (entity.hasColumn(columnName)) 
					{
						Object value = entity.getValue(columnName);
						Object workflowValue = value;
						logger.log(Level.FINE,"--VI--value ::: "+value);
						// The payment branch runs only for a subform field labelled "ZC_Payment"
						// with multi-select display type 99 or 97, and only when the template
						// variables already hold an entry under the component's label.
						if (formField.isSubForm() && (formField.getMultiSelectDisplayType() == 99 || formField.getMultiSelectDisplayType() == 97) && "ZC_Payment".equals(formField.getLabelName()) && workflowTemplateVars.containsKey(formComp.getLabelName())) 
						{
							Object paymentDet = workflowTemplateVars.get(formComp.getLabelName());

							if(paymentDet != null) 
							{
								DataObject subFormDO = (DataObject) paymentDet;
								DelugeFormBean subFormNView = formComp.getRefNView();
								// An empty payment DataObject is recorded in subformMap under the
								// field label with a null value.
								if ((subFormDO == null || subFormDO.size(subFormNView.getTableName()) <= 0 ))
								{
									subformMap.put(formField.getLabelName(),null);
								}
								// On success-type actions the payment detail replaces the value,
								// and value is set to null so the general non-null branch below is
								// skipped for this field.
								if(BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt))
								{
										workflowValue = ExecutionUtil.getPaymentDetail(appBean.getOwnerZUID()+"",(LiveAppData)runTimeApp,formComp,subFormDO);
										value = null;
								}
								else
								{
									logger.log(Level.INFO,"PAYMENT SUBFORM DOBJ::"+subFormDO +":::refnviewID"+formComp.getRefNViewID());
									workflowValue = getSubFormDO(formComp, value, subFormDO, runTimeApp, actionTypeInt, multiValueTable);
								}
								// The null check matters because Hashtable rejects null values.
								if (workflowValue != null) {
									valueTable.put(formField.getLabelName(), workflowValue);
									workflowTemplateVars.put(formField.getLabelName(), workflowValue);
								}
							}
						}
						
							
					if (value != null) 
					{
						
						if (formField.isRelatedField()	&& !formField.getIsPaymentSubForm()) 
						{
							if (formField.isSubForm()) 
							{
								// The existing subform DataObject is taken from the template
								// variables by component label. If there is none, getSubFormDO
								// returns a new empty WritableDataObject.
								DataObject subFormDO = (DataObject) workflowTemplateVars.get(formComp.getLabelName());
								DelugeFormBean subFormNView = formComp.getRefNView();
								value = getSubFormDO(formComp, value, subFormDO, runTimeApp, actionTypeInt, multiValueTable);
								if (subFormDO == null || subFormDO.size(subFormNView.getTableName()) <= 0) 
								{
									subformMap.put(formField.getLabelName(),null);
								}
								workflowValue = value;
							}
							else 
							{
								logger.log(Level.FINE,"--VI--value 222::: "+value);
								HashMap valueHash = formComp.isIntegrationComponent() ? null
										: ExecutionUtil.getRelObject((LiveAppData) runTimeApp, formComp, value, true, null);
								// A single key is wrapped in a one-element list so the entity
								// lookup always receives a list; for example, 42L becomes [42L].
								if (!(value instanceof List)) 
								{
									value=new ArrayList();
									((List)value).add(workflowValue);
								}
								// When the referenced form belongs to another app, entities are
								// resolved through that app; otherwise they come from the current
								// app.
								boolean otherApp = formComp.getRefNView().getAppID()!=null && !runTimeApp.getAppID().equals(formComp.getRefNView().getAppID()); 
								List<Entity> workflowValueEntityList = null;
								if(otherApp){
								 	workflowValueEntityList = runTimeApp.getApp(formComp.getRefNView().getAppID()).getForm(formComp.getRefNView().getFormID()).getEntitySet().getEntity((List)value);
								} else {
									workflowValueEntityList = runTimeApp.getForm(formComp.getRefNView().getFormID()).getEntitySet().getEntity((List)value);
								}
								logger.log(Level.FINE,"--VI--given columnName ::: "+formField.getDisplayName()+"---"+formField.getColumnName());
								logger.log(Level.FINE,"--VI--given PKS ::: "+value);
								logger.log(Level.FINE,"--VI--List size ::: "+workflowValueEntityList.size());
								List<Object> exactValues = new ArrayList<>();
								for (int index = 0; index < workflowValueEntityList.size(); index++) 
								{
									 Entity exactEntity = workflowValueEntityList.get(index);
									 logger.log(Level.FINE,"--VI--exactEntity ::: "+formComp.getColumnName() +"----"+exactEntity);
									 // Collects the referenced form's display column from each
									 // matched entity, in the order the entity set returned them.
									 exactValues.add(exactEntity.getValue(formComp.getColumnName()));
									 if(formComp.isIntegrationComponent()) {
										 // Builds a display string from the integration display
										 // columns joined by FILTER_COMMA_CONSTANT, with missing
										 // columns as "", then strips the trailing separator.
										 StringBuilder builder = new StringBuilder("");
										 logger.log(Level.FINE,"--VI--inside integcheck ::: {0}",new Object[]{formComp.getIntegDisplayColumnName()});
										 for(String dispColumnName : formComp.getIntegDisplayColumnName()) {
											 builder.append((exactEntity.hasColumn(dispColumnName) ? exactEntity.getValue(dispColumnName) : "")+ DataModelConstants.FILTER_COMMA_CONSTANT);
										 }
										 builder.delete(builder.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT),builder.length());
										 
										 // If the template variables hold an "integ_" text that
										 // differs from the built one, fresh data is fetched and
										 // its "actualText" is used. Because this runs inside the
										 // loop, the last entity's text is the one left in
										 // valueTable.
										 if(workflowTemplateVars.get("integ_"+formField.getLabelName())!=null && !workflowTemplateVars.get("integ_"+formField.getLabelName()).equals(builder.toString())) {
											 IntegResponseInfo responseDataForGivenId = com.zoho.creator.integration.IntegrationUtil.getDataThroughAPI(formComp.getComponentID(), exactEntity.getValue(formComp.getColumnName()).toString());
											 JSONObject responseDataForGivenIdJson = com.zoho.creator.integration.IntegrationUtil.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId, formField).getJSONObject(0).getJSONObject(exactEntity.getValue(formComp.getColumnName()).toString());
											 valueTable.put("integ_"+formField.getLabelName(), responseDataForGivenIdJson.optString("actualText"));
										 } else {
											 valueTable.put("integ_"+formField.getLabelName(), builder.toString());
										 }
										 
									 }
								}
								if (formComp.isSingleSelectComponent()) 
								{
									logger.log(Level.FINE,"--VI--List single_select ::: ");
									// A single select keeps the first matched value, or the
									// original key when nothing matched. A Timestamp is shifted
									// from the default timezone to the app's timezone.
									workflowValue = exactValues.isEmpty() ? workflowValue : exactValues.get(0);
									if (workflowValue instanceof Timestamp) {
										workflowValue = DataTypes.convertTimeZone((Timestamp) workflowValue,DataModelConstants.DEFAULTTIMEZONE, appBean.getTimeZone());
									}
								}
								else 
								{
									
									workflowValue = exactValues;
								}
							}
							String[] multiOptionVal = null;
							// Only ArrayList values reach here, such as exactValues; a subform
							// DataObject does not. Sizes over 500 are logged and sizes over 50000
							// throw. Each element is turned into text through
							// StringBuilder.append, so [5L, null] becomes {"5", "null"}.
							if (workflowValue instanceof ArrayList) 
							{
								logger.log(Level.FINE,"--VI--List workflowValue ::: List flow ");
								int listsize = ((List) workflowValue).size();
								if(listsize > 500){
									logger.log(Level.SEVERE,"Max List workflowValue size ::: {0} ",listsize);
								}
								if(listsize > 50000){
									throw new Exception("Multiselect size max limit reached");
								}
								multiOptionVal = new String[listsize];
								for (int i = 0; i < listsize; i++) {
									multiOptionVal[i] = (new StringBuilder(""))
											.append( ((List) workflowValue).get(i)).toString();
								}
							}
							if (multiOptionVal != null)
							{
								logger.log(Level.FINE,"--VI--List LabelName ::: "+formField.getLabelName());
								multiValueTable.put(formField.getLabelName(),multiOptionVal);
							}
						}
						else if (formField.isInlineSingleSelct()) 
						{
							// Inline single selects keep the raw entity value in the multi-value
							// table, unconverted.
							multiValueTable.put(formField.getLabelName(),value);
						}
						else if (formField.isCompositeField()) 
						{
							CompositeData cd = new CompositeData();
							// The composite record key is parsed from workflowValue's text, so it
							// must read as a long.
							ExecutionUtil.convertEntityToCompositeData(formComp, (LiveAppData) runTimeApp, Long.valueOf(workflowValue.toString()), cd);
							workflowValue = cd;
						}
						else if(formField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME && value!= null && (value instanceof Timestamp || value instanceof Date)) {
							// A java.sql.Date is widened to a Timestamp through its epoch millis
							// before the timezone shift.
							workflowValue = DataTypes.convertTimeZone((value instanceof Timestamp) ? (Timestamp) value : new Timestamp(((Date)value).getTime()), DataModelConstants.DEFAULTTIMEZONE, appBean.getTimeZone());
						}
						else if(formField.isMultiSelectSystemLookupField())
						{
							// A list is flattened to a single string; any non-list value becomes
							// "".
							workflowValue = value instanceof List? DataTypes.listToString((List) value,null,null,null,null,true,DatatypeFactoryImpl.DATE_TIMEZONE_NULL_DATATYPE_FACTORY,true) : "";
						}
						else if(ZCFormFieldWrapper.getInstance(formField).isARField()) {
							ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(formField);
							ZCFormField annotationField = fieldMeta.getARAnnotationField();
							if(annotationField != null && fieldMeta.hasARAnnotation() && workflowTemplateVars.containsKey(annotationField.getLabelName())){
								valueTable.put(annotationField.getLabelName(), workflowTemplateVars.get(annotationField.getLabelName()));
							}
						}
						// The comparison is by reference against the literal "". A value that is
						// that same empty-string instance is left out of valueTable for unique
						// fields, while the template variables still receive it.
						if (workflowValue != "" || (workflowValue == "" && !formField.isUnique())) 
						{
							valueTable.put(formField.getLabelName(),workflowValue);
						}
						workflowTemplateVars.put(formField.getLabelName(),workflowValue);
					} 
					else if (workflowValue == null)
					{
						if(!formField.isSystemField())
						{
							workflowTemplateVars.remove(labelName);
							if(multiValueTable!=null && multiValueTable.containsKey(labelName))
							{
								multiValueTable.remove(labelName);
							}
						}
					}	
				}
				}
				resultMap.put("valueTable",valueTable);
				resultMap.put("multiValueTable",multiValueTable);
				resultMap.put("subformdata",subformMap);
				return resultMap;
			}
			catch(Exception ex)
			{
				// Logs and rethrows, so callers still see the original exception.
				logger.log(Level.SEVERE,"--VI--columnName ::: ",ex);
				throw ex;
			}
		}
		
		
		/**
		 * Merges the entity rows of a subform into oldDO and returns the same object. A null oldDO
		 * yields a new empty WritableDataObject without reading any entity. Incoming keys come
		 * from value, which may be a single Long or a list; any other type gives no keys. Existing
		 * rows whose key does not appear among the incoming keys are treated as removed.
		 */
		private static DataObject getSubFormDO(DelugeFormComponentBean nviewComp, Object value, DataObject oldDO, RunTimeApp runTimeApp, int actionTypeInt, Hashtable multiValueTable) throws DataAccessException {
		if (oldDO == null) {
			return new WritableDataObject();
		}
		DelugeFormBean subFormNView = nviewComp.getRefNView();
		Long subFormID = subFormNView.getFormID();
		EntitySet entitySet = runTimeApp.getApp(subFormNView.getAppID()).getForm(subFormID).getEntitySet();
		List pks = new ArrayList();
		if (value instanceof Long) 
		{
			pks.add(value);
		}
		else if (value instanceof List) 
		{
			// The caller's list is used directly as the key list, not copied.
			pks = (ArrayList) value;
		}
		try 
		{
			// A failure to load component details is only logged, and the merge continues with
			// whatever details are present.
			subFormNView.loadNViewCompDetails();
		} 
		catch (Exception ex) 
		{
			logger.log(Level.INFO, " Error occured while fetching subform field data ::: " + ex.getMessage());
		}
		List rowDOPks = new ArrayList();
		Iterator<Row> subFormRowsItr = oldDO.getRows(subFormNView.getTableName());
		while (subFormRowsItr.hasNext()) {
			Row subFormRow = subFormRowsItr.next();
			rowDOPks.add(subFormRow.get(subFormNView.getPk()));
		}
		Map pkVsHash =  entitySet.getPkVsHash();
		Map<String,FormComponentBean> subFormCompDet = subFormNView.getFormComponents();
		for (Object pk : pks) {
			Long pkValue = (Long) pk;
			// pkVsHash maps an entity key to the subform row key; when no entry exists, the entity
			// key itself is used.
			Object subFormPK = (pkVsHash != null &&  pkVsHash.containsKey(pkValue)) ? pkVsHash.get(pkValue) : pk;
			// This calls remove(Object), so the first equal element is removed rather than an
			// index. A key handled here is therefore never deleted as stale.
			rowDOPks.remove(subFormPK);
			Row subFormRow = oldDO.getRow(subFormNView.getTableName(),new Criteria(new Column(subFormNView.getTableName(), subFormNView.getPk()),subFormPK, QueryConstants.EQUAL));
			boolean isNewRow = false;
			if (subFormRow == null)
			{
				// A new row gets added and modified times set to the same current instant, and the
				// row key is whatever key the new Row already holds.
				subFormRow = new Row(subFormNView.getTableName());
				java.sql.Timestamp addedTime = new Timestamp(System.currentTimeMillis());
				subFormRow.set(DataModelConstants.COLUMN_ADDEDTIME,addedTime);
				subFormRow.set(DataModelConstants.COLUMN_MODIFIEDTIME,addedTime);
				isNewRow = true;
				subFormPK = subFormRow.get(subFormNView.getPk());
			}
			Entity entity = entitySet.getCurrentEntity(pkValue);
			Iterator<String> subFormComps = subFormCompDet.keySet().iterator();

			// Without a current entity the row is neither added nor updated, and since its key was
			// already removed it is not deleted either.
			if (entity != null) {
				while (subFormComps.hasNext()) 
				{
					String linkName = subFormComps.next();
					if (subFormCompDet.containsKey(linkName)) 
					{
						DelugeFormComponentBean compBean = (DelugeFormComponentBean) subFormCompDet.get(linkName);
						// Multi-select users, single select and multi-select components are read
						// from their relation table name instead of a plain column.
						String columnName = (compBean.isMultiSelectUsersField() || compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent())? compBean.getRelTableName(): compBean.getColumnName();
						if (entity.hasColumn(columnName)) 
						{
							Object columnValue = entity.getValue(columnName);
							if (compBean.isMultiSelectUsersField() || compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent()) 
							{
								// Removes the relation rows tied to this subform row, then adds
								// one new relation row per value. A list is used as is, a
								// non-empty scalar becomes one value, and null or "" yields none.
								oldDO.deleteRows(compBean.getRelTableName(), subFormRow);
								List<Object> listOfObjs = new ArrayList<>();
								if(columnValue instanceof List){
									listOfObjs = (List)columnValue;
								} else if(columnValue != null && !(columnValue.equals(""))){
									listOfObjs.add(columnValue);
								}
								Iterator<Object> iter = listOfObjs.iterator();
								while (iter.hasNext()) 
								{
									// The relation key column is the referenced component for
									// users fields, the self-lookup relation key for self lookups,
									// and the referenced view's key otherwise.
									String relPkColumn = "";
									if (compBean.isUsersField()) {
										relPkColumn = compBean.getRefNViewComp();
									} 
									else if (compBean.isSelfLookUp()) {
										relPkColumn = compBean.getSelfLookUpRelPK();
									} 
									else {
										relPkColumn = compBean.getRefNView().getPk();
									}
									Row relRow = new Row(compBean.getRelTableName());
									relRow.set(subFormNView.getPk(), subFormPK);
									// Each value is parsed from its text, so a non-numeric value
									// throws NumberFormatException.
									relRow.set(relPkColumn, Long.valueOf(Long.valueOf(iter.next().toString())));
									oldDO.addRow(relRow);
								}
							} 
							else 
							{
								// A group component reuses the group row already referenced by
								// this subform row, or creates a new one and takes its key. Every
								// column of the referenced view is then copied from the group
								// entity. The subform column ends up holding the group row key,
								// not the entity value.
								if (compBean.isGroupComponent()) 
								{
									if (columnValue != null) 
									{
										NView refNView = compBean.getRefNView();
										String altTableName = refNView.getTableName();
										Entity groupEntity = runTimeApp.getForm(refNView.getGroupFormID()).getEntitySet().getEntity((Long)columnValue);
										Row row = null;
										columnValue = subFormRow.get(columnName);
										if (columnValue == null) {
											row = new Row(altTableName);
											columnValue = row.get(refNView.getPk());
											oldDO.addRow(row);
										} else {
											row = oldDO.getRow(altTableName,new Criteria(new Column(altTableName, refNView.getPk()),columnValue, QueryConstants.EQUAL));
										}
										Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
										while (iter.hasNext()) 
										{
											NViewComponent subComp = refNView.getNViewCompDetail(iter.next());
											Object val = groupEntity.getValue(subComp.getColumnName());
											row.set(subComp.getColumnName(), val);
										}
										// The group row is updated in oldDO only when
										// actionTypeInt is not 1.
										if (actionTypeInt != 1)
										{
											oldDO.updateRow(row);
										}
									}
									subFormRow.set(columnName, columnValue);
								} 
								else 
								{
									subFormRow.set(columnName, columnValue);
								}
							}
						}
					}
				}
				if (isNewRow)
				{
					oldDO.addRow(subFormRow);
				}
				else 
				{
					oldDO.updateRow(subFormRow);
				}
			}
		}
		if (rowDOPks.size() > 0) 
		{
			// Inline subforms delete every stale row. Other subforms delete only stale rows whose
			// key is a UniqueValueHolder. They record the based-id column of the rest in
			// multiValueTable under the link name plus "-delugerows".
			if (nviewComp.isInlineSubForm()) 
			{
				for (Object pkid : rowDOPks) 
				{
					deleteSubFormRows(oldDO, subFormNView, entitySet, pkVsHash, pkid, subFormCompDet);
				}
			} 
			else 
			{
				List rowDO = new ArrayList();
				for (Object pkid : rowDOPks) 
				{
					if (pkid instanceof UniqueValueHolder) 
					{
						deleteSubFormRows(oldDO, subFormNView, entitySet, pkVsHash, pkid, subFormCompDet);
					} 
					else 
					{
						Row subFormRow = oldDO.getRow(subFormNView.getTableName(),new Criteria(new Column(subFormNView.getTableName(), subFormNView.getPk()), pkid, QueryConstants.EQUAL));
						rowDO.add(subFormRow.get(subFormNView.getBasedIDColumn()));
					}
				}
				multiValueTable.put(nviewComp.getLinkName() + "-delugerows",rowDO);
			}
		}
		return oldDO;
	}
	
	/**
	 * Removes one subform row together with its dependents. When a current entity exists for the
	 * row, this covers the relation rows of its single and multi-select components and the group
	 * rows referenced by its group components. The subform row itself is deleted even when no
	 * entity exists.
	 */
	public static void deleteSubFormRows(DataObject oldDO, NView subFormNView,	EntitySet entitySet, Map pkVsHash, Object pkid, Map subFormCompDet) throws DataAccessException 
	{
		Row subFormRow = oldDO.getRow(subFormNView.getTableName(),new Criteria(new Column(subFormNView.getTableName(), subFormNView.getPk()), pkid,QueryConstants.EQUAL));
		// The row key is turned back into an entity key through a reverse hash lookup before
		// fetching the entity.
		Long entityPK = getPkBasedOnHash(pkVsHash, pkid);
		Entity entity = entitySet.getCurrentEntity(entityPK);
		Iterator<String> subFormComps = subFormCompDet.keySet().iterator();
		if (entity != null) 
		{
			while (subFormComps.hasNext()) 
			{
				String linkName = subFormComps.next();
				if (subFormCompDet.containsKey(linkName)) 
				{
					DelugeFormComponentBean compBean = (DelugeFormComponentBean) subFormCompDet.get(linkName);
					String columnName = (compBean.isSingleSelectComponent()|| compBean.isMultiSelectComponent()) ? compBean.getRelTableName(): compBean.getColumnName();
					if (entity.hasColumn(columnName)) 
					{
						if (compBean.isSingleSelectComponent() || compBean.isMultiSelectComponent()) 
						{
							oldDO.deleteRows(compBean.getRelTableName(),subFormRow);
						}
						else 
						{
							if (compBean.isGroupComponent()) 
							{
								Object groupVal = subFormRow.get(columnName);
								oldDO.deleteRows(compBean.getRefNViewTableName(),new Criteria(new Column(compBean.getRefNViewTableName(),compBean.getRefNViewPK()), groupVal,QueryConstants.EQUAL));
							}
						}
					}
				}
			}
		} 
		oldDO.deleteRow(subFormRow);
	}
	
	/**
	 * Scans the map for the first key whose value equals obj; if none is found, obj itself is cast
	 * to Long. For example, with {10L -> h} and obj h it returns 10L; with obj 7L and no match it
	 * returns 7L. A non-Long obj with no match throws ClassCastException.
	 */
	public static Long getPkBasedOnHash(Map<Long,Object> pkVsHash, Object obj) {
		if (pkVsHash != null) 
		{
			for (Long pk : pkVsHash.keySet()) 
			{
				if (pkVsHash.get(pk).equals(obj)) 
				{
					return pk;
				}
			}
		}
		return (Long)obj;
	}
	
	public static boolean isFieldUsedInFormula(ZCFormField field, List<Long> formulaWorkflowIDs) throws Exception 
{
	// The file-based or the regular set of referring workflow ids is chosen by isNewPopulation.
	// The method returns true on the first shared id, and false for an empty list.
	Set<Long> workflowIDs = BusinessUtil.isNewPopulation() ? field.getReferingFileWorkflowIDs() : field.getReferingWorkflowIDs();
	for(Long workflowId: formulaWorkflowIDs) {
		if (workflowIDs.contains(workflowId)) {
			return true;
		}
	}
	return false;
}

	/**
	 * Maps each component id, as text, to its label. A composite field whose label has no dot
	 * takes its name from WorkflowUtil instead. Each lookup field also adds an "id.subId" to
	 * "label.subLabel" entry for every field of the referenced form, one level deep only.
	 */
	public static Map<String,String> getFormCompIdToNameParamMap(ZCForm form) throws Exception
	{
		Iterator<ZCFormField> formFields = form.getFormFields();
		Map<String,String> formFieldsMap = new HashMap<>();
			while (formFields.hasNext()) 
			{
					ZCFormField formField = formFields.next();
					String formFieldLink = formField.getLabelName();
					if(formField.isCompositeComponent() && !formFieldLink.contains(".")) {
						formFieldLink = WorkflowUtil.getFieldName(formField.getFormComponentId(), formField.getForm());
					}
					formFieldsMap.put(formField.getFormComponentId().toString(),formFieldLink);
					if(formField.isLookupField()) {
						Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
						while(lookupFields.hasNext()) {
							ZCFormField lookupField = lookupFields.next();
							formFieldsMap.put(formField.getFormComponentId()+"."+lookupField.getFormComponentId(),formField.getLabelName()+"."+lookupField.getLabelName());
						}
					}
			}
		return formFieldsMap;
	}

	/**
	 * Builds the reverse direction of names to ids, but composite names are not rewritten here, so
	 * the two maps are not exact inverses. For example, lookup "Customer" with id 11 and
	 * referenced field "Name" with id 22 adds "Customer.Name" -> "11.22".
	 */
	public static Map<String,String> getNameToFormCompIdParamMap(ZCForm form) throws Exception
	{
		Iterator<ZCFormField> formFields = form.getFormFields();
		Map<String,String> formFieldsMap = new HashMap<>();
			while (formFields.hasNext()) 
			{
					ZCFormField formField = formFields.next();
					formFieldsMap.put(formField.getLabelName(),formField.getFormComponentId().toString());
					if(formField.isLookupField()) {
						Iterator<ZCFormField> lookupFields = formField.getRefForm().getFormFields();
						while(lookupFields.hasNext()) {
							ZCFormField lookupField = lookupFields.next();
							formFieldsMap.put(formField.getLabelName()+"."+lookupField.getLabelName(),formField.getFormComponentId()+"."+lookupField.getFormComponentId());
						}
					}
			}
		return formFieldsMap;
	}
	
}
