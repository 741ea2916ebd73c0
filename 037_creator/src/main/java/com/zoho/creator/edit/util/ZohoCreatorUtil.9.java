package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.action.WorkflowBuilder;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.schedule.ConfigureSchedules;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoCreatorUtil {
    
	private static final Logger LOGGER = ZohoCreatorUtil.out;
	
	 public static enum CompositeDetails {
			 
			 ;

	   private final String columnName;
	   private final String labelName;
	   private int compType;
	   private int parentType;
	   private final String displayName;
	   private int defaultShowto;
	   private final Object misc;
	   private final String mapKey;
	   private final int seqNo;
	   private final int maxLength;
	    
	   private static List<String> restrictedSystemFieldColumns;
		 
		CompositeDetails(String labelName, String displayName, String columnName, Object misc, int compType, int defaultShowto, int parentType, String mapKey, int seqNo, int maxLength) {
			this.labelName = labelName;
			this.compType = compType;
			this.parentType = parentType;
			this.displayName = displayName;
			this.defaultShowto = defaultShowto;
			this.columnName = columnName;
			this.misc = misc;
			this.mapKey = mapKey;
			this.seqNo = seqNo;
			this.maxLength = maxLength;
		}

		public static List<FormComponentBean> getDefaultBean(int compType,boolean isSystemLocation) {
			List<FormComponentBean> compFields = new ArrayList<FormComponentBean>();
			for(CompositeDetails compositedetails : CompositeDetails.values()) {
				// Only entries under this parent with their own type set are used. System
				// locations also skip the restricted columns.
				if (compositedetails.parentType == compType && compositedetails.compType != 0 && 
						 (!isSystemLocation || !restrictedSystemFieldColumns.contains(compositedetails.columnName))) {
					
					FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compositedetails.compType, compositedetails.labelName, compositedetails.displayName);
					// The casts assume the bean built for types 29 and 1 is of that subclass;
					// otherwise a ClassCastException follows. Type 29 also needs a non-null misc.
					if (compositedetails.compType == 29) {
						
						((RelatedFormComponentBean)formCompBean).setDisplayType(1100);
						((RelatedFormComponentBean)formCompBean).setChoices(compositedetails.misc.toString());
						((RelatedFormComponentBean)formCompBean).setMaxLength(compositedetails.maxLength);
						
					} else if(compositedetails.compType == 1) {
						
						((SingleLineComponentBean)formCompBean).setMaxLength(compositedetails.maxLength);
					}
					formCompBean.setComponentType(compositedetails.compType);
					formCompBean.setExLabelName(compositedetails.labelName);
					formCompBean.setLabelName(compositedetails.labelName);
					formCompBean.setShowto(compositedetails.defaultShowto);
					formCompBean.setvisibilityType(compositedetails.defaultShowto);
					formCompBean.setColumnName(compositedetails.columnName);
					compFields.add(formCompBean);
				}
			}
			
			// Also thrown when the filters remove every entry, not only for an unknown parent
			// type.
			if (compFields.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: "+compType);
			}
			
			return compFields;
		}
		
		public static List<String> getColumnNamesList(int compType,boolean isSystemLocation,boolean withoutLatLon) {
			List<String> columnNames = new ArrayList<String>();
			for(CompositeDetails compositedetails : CompositeDetails.values()) {
				if (compositedetails.parentType == compType && compositedetails.compType != 0
						  && (!isSystemLocation || !restrictedSystemFieldColumns.contains(compositedetails.columnName))
						  &&  (!withoutLatLon || !("latitude".equals(compositedetails.columnName) || "longitude".equals(compositedetails.columnName)) ) ) {
					columnNames.add(compositedetails.columnName);
				}
			}
			
			if (columnNames.isEmpty()) {
				throw new IllegalArgumentException("Invalid Parent type: "+compType);
			}
			
			return columnNames;
		}


	}
	public static void changeScreenName(String loginUser, String screenName)throws NumberFormatException, Exception {
	        // loginUser must be a numeric zid; anything else throws NumberFormatException before
	        // any lookup.
	        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(loginUser));
	        if(userId != null) {
	            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
	            if(zidDetails != null) {
	                String oldScreenName = zidDetails.getScreenName();//value
	                Long screenNameId = zidDetails.getScreenNameId();//key
	                if( screenNameId != null) {//if it reached this point, it already had screen name id
	                    // Changes only an existing screen-name row. If the user, its ZID details
	                    // or its screen-name id is missing, the method does nothing and reports
	                    // nothing.
	                    UpdateQuery updateQuery = new UpdateQueryImpl("Creator_ScreenNames");
	                    updateQuery.setCriteria(new Criteria(new Column("Creator_ScreenNames","SCREEN_NAME_ID"), screenNameId, 0));
	                    updateQuery.setUpdateColumn("SCREEN_NAME", screenName);
	                    AppCreatorUtil.getPersistence("Public").update(updateQuery);
	                    PublicUserMetaManagerBean pmmb =PublicUserMetaManagerBeanImpl.getInstance();
	                    // Drop the cache entry keyed by the old name as well. Otherwise it would
	                    // still resolve the old screen name to this id. oldScreenName was read
	                    // before the update, so it still holds the previous value.
	                    pmmb.invalidate_ScreenNameId_attr_ScreenName_Cache(oldScreenName);//to remove cache with old screen name as value
	                    pmmb.invalidate_ZCUser_attr_CreatorUserId_Cache(userId);//to update the latest screen name
	                    pmmb.invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
	                    
	                }
	            }
	        }
	    }

		public static String getFieldSize(Integer pxSize) {
			pxSize = pxSize != null ? pxSize : 0;
			String fldSize = "custom";
			// Accepts both the size codes 1 to 3 and the pixel widths 150, 300 and 450. Null, 0
			// and any other value give "custom", so 200 gives "custom" and 300 gives "medium".
			switch (pxSize) {
				case 1:
				case 150:
					fldSize = "small";
					break;
				case 2:
				case 300:
					fldSize = "medium";
					break;
				case 3:
				case 450:
					fldSize = "large";
					break;
				};
			return fldSize;
		}

		public static Integer getFieldSizeInt(String size) {
			Integer fldSize = 0;
			// Returns the codes 1 to 3, never pixel widths, so getFieldSizeInt(getFieldSize(450))
			// is 3. An unknown name gives 0, and a null name throws NullPointerException.
			switch (size) {
				case "small":
					fldSize = 1;
					break;
				case "medium":
					fldSize = 2;
					break;
				case "large":
					fldSize = 3;
					break;
				};
			return fldSize;
		}

		public static Map <String, String[]> convertToReqParamFormat(JSONObject serviceMeta)   throws JSONException{
			Map <String, String[]> params = new HashMap<String, String[]>();
			Iterator itr = serviceMeta.keys();
			while(itr.hasNext()) {
				String key = (String)itr.next();
				// Every value, nested JSON included, becomes its string form in a one-element
				// array, the shape of a servlet request parameter map.
				String val = String.valueOf(serviceMeta.get(key));
				params.put(key, new String[] {val});
			}
			return params;
		}
		
		public static  JSONObject mergeJSONObjects(JSONObject obj1, JSONObject obj2) throws JSONException{
		    JSONObject merge= new JSONObject();
		    for(Iterator<String> keys = obj1.keys(); keys.hasNext(); ){
		        String key = keys.next();
		        merge.put(key,obj1.get(key));
		    }
		    for(Iterator<String> keys = obj2.keys(); keys.hasNext(); ){
		        String key = keys.next();
		        // Keys in obj2 override the same keys from obj1. Neither input is changed.
		        merge.put(key,obj2.get(key));
		    }
		    return merge;
		}	
		
		public static JSONArray getFormFieldsForWorkflow(ZCForm form) throws JSONException, DataAccessException, MissingMetaObjectException, Exception {
			List <Integer> excludeFields = new ArrayList<Integer>();
			// The exclusion list is empty, so every component type is fetched and all filtering
			// happens in the loop below.
			Iterator <ZCFormField> fields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			JSONArray formFields = new JSONArray();
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				int seqNo = field.getSequenceNumber();
				int compType = field.getComponentType().getIntValue();
				// Keeps only fields with a positive sequence number, or -10, that are not
				// integration fields, and drops the listed component types and integ, subform and
				// system fields.
				if(!((seqNo > 0 || seqNo == -10) && !field.isIntegrationField()) || 
						compType == 18 || compType == 36 ||
						compType == 20 || compType == 15 || 
						compType == 14 || compType == 137 || compType == 138 ||
						compType == 35 || field.isIntegField() || field.isSubForm() || field.isSystemField()) {
					continue;
				}
				JSONObject formField = new JSONObject();
				formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName()));
				formField.put("linkName", field.getLabelName());
				formField.put("isMandatory", field.isMandatory());
				formField.put("type", compType == 10?"date":compType == 22?"datetime":field.isAutoNumberField()?"autonumber":field.isCompositeField()?"composite":"default");
				if(field.isCompositeField()) {
					JSONObject compFields = new JSONObject();
					Iterator <Form_Component_Group>  groupFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String []{"FORM_COMPONENT_ID"});
					while(groupFields.hasNext()) {
						Form_Component_Group groupField = groupFields.next();
						Form_Component component = form.getFormComponentEntity(groupField.getGroupedFormComponentId());
						compFields.put(WorkflowUtil.getFieldName(component.getFormComponentId(), form), IAMEncoder.encodeHTML(component.getDisplayName()));
					}
					formField.put("compFields", compFields);
				}
				formFields.put(formField);
			}
			return formFields;
		}
		
		public static JSONArray getFormFieldsForSetTask(ZCForm form) throws JSONException, DataAccessException, MissingMetaObjectException, Exception {
			List <Integer> excludeFields = new ArrayList<Integer>();
			excludeFields.add(14);
			excludeFields.add(20);
			excludeFields.add(137);
			excludeFields.add(138);
			excludeFields.add(36);
			excludeFields.add(18);
			excludeFields.add(35);
			excludeFields.add(15);
			excludeFields.add(13);
			excludeFields.add(9);
			excludeFields.add(12);
			excludeFields.add(30);
			excludeFields.add(32);
			
			Iterator <ZCFormField> fields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			JSONArray formFields = new JSONArray();
			while(fields.hasNext()) {
				ZCFormField field = fields.next();
				int seqNo = field.getSequenceNumber();
				int compType = field.getComponentType().getIntValue();
				// Most types are already excluded by the query. This loop adds the sequence-number
				// rule and drops subform, system and Zia fields.
				if(!((seqNo > 0 || seqNo == -10) && !field.isIntegrationField()) || field.isSubForm() || field.isSystemField() || field.isZiaField()) {
					continue;
				}
				JSONObject formField = new JSONObject();
				formField.put("dispName", IAMEncoder.encodeHTML(field.getDisplayName()));
				formField.put("linkName", field.getLabelName());
				formField.put("compId", field.getFormComponentId());
				formField.put("fctype", field.getComponentType().getIntValue());
				formField.put("isMandatory", field.isMandatory());
				// Types 22 and 11 carry a time part, so the client needs the field's 12/24-hour
				// and seconds setting.
				if (field.getComponentType().getIntValue() == 22 || field.getComponentType().getIntValue() == 11) {
					formField.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(field.is24HourFormat(), field.isShowSecondsEnabled()));
				}
				formField.put("type", compType == 10?"date":compType == 22?"datetime":field.isAutoNumberField()?"autonumber":field.isCompositeField()?"composite":"default");
				if(field.isCompositeField()) {
					JSONObject compFields = new JSONObject();
					Iterator <Form_Component_Group>  groupFields = field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String []{"FORM_COMPONENT_ID"});
					while(groupFields.hasNext()) {
						Form_Component_Group groupField = groupFields.next();
						Form_Component component = form.getFormComponentEntity(groupField.getGroupedFormComponentId());
						// Children of type 29 and the latitude and longitude columns are not
						// offered as task targets.
						if (!(component.getComponentType().intValue() == 29 || "longitude".equals(component.getColumnName())
							|| "latitude".equals(component.getColumnName()))) {
							compFields.put(WorkflowUtil.getFieldName(component.getFormComponentId(), form), IAMEncoder.encodeHTML(component.getDisplayName()));
						}
					}
					formField.put("compFields", compFields);
				}
				formFields.put(formField);
			}
			return formFields;
		}
		
		public static JSONArray getWorkflowFields(ZCForm form) {
			JSONArray fieldsList = new JSONArray();
			try {
				List <Integer> excludeFields = new ArrayList<Integer>();
				Iterator <ZCFormField> fieldsItr = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
				while(fieldsItr.hasNext()) {
					ZCFormField field = fieldsItr.next();
					// Only these two sequence numbers are hidden. Other system fields stay listed,
					// under "System Fields".
					if(field.getSequenceNumber() == -2104 || field.getSequenceNumber() == -12) {
						continue;
					}
					JSONObject fieldObj = getFormFieldObject(field);
					fieldsList.put(fieldObj);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			return fieldsList;
		}
		
		private static JSONObject getFormFieldObject(ZCFormField formField) {
			JSONObject fieldObj = new JSONObject();
			try {
				String datatype = getFieldDataType(formField);
				// Falls back to the link name when the display name is empty. Any exception here
				// is logged and a partly filled object is returned, not thrown.
				fieldObj.put("dispName", formField.getDisplayName().equals("") ? formField.getLabelName() : formField.getDisplayName());
				fieldObj.put("linkName", formField.getLabelName());
				fieldObj.put("isCompositeField", formField.isCompositeField());
				fieldObj.put("dataType", datatype);
				fieldObj.put("category", formField.getSequenceNumber() > 0 ? "Form Fields" : "System Fields" );
				fieldObj.put("compType", formField.getComponentType().getIntValue());
				fieldObj.put("genericCompType", formField.getGenericComponentType().getIntValue());
				// The order of the checks sets precedence. For example, an integration field is
				// reported as "integration" even if it is also a subform or lookup.
				fieldObj.put("fieldType", formField.isIntegrationField() ? "integration" : formField.isSubForm() ? "subform" : formField.isCompositeField() ? "composite" : formField.isLookupField() ? "lookup" : formField.isZiaField() ? "zia" : "default");	
				if (formField.getComponentType().getIntValue() == 22 || formField.getComponentType().getIntValue() == 11) {
					fieldObj.put("timeFormat", DateTimeUtil.getTimeFormatForClientSide(formField.is24HourFormat(), formField.isShowSecondsEnabled()));
				}
				Map optionsMap = formField.getOptions();
				if (formField.getComponentType().getIntValue() == 29) {
					fieldObj.put("optionsList", new JSONObject(optionsMap));
				}
				if (formField.isLookupField()) {
					fieldObj.put("refFormId", formField.getRefFormID()+"");
				}
				if (formField.isCompositeField()) {
					SortedMap<Integer, ZCFormField> fieldgroup = formField.getCompositeGroupFields();
					JSONArray compfields = new JSONArray();
					// Each child is converted on its own, so one failing child is logged and the
					// others are still listed.
					fieldgroup.forEach((seq, zcfield) -> {
						try {
							if (!("latitude".equals(zcfield.getColumnName()) || "longitude".equals(zcfield.getColumnName()))) {
								// A child whose conversion failed before anything was put yields
								// an empty object and is left out. Latitude and longitude children
								// are always left out.
								if (getFormFieldObject(zcfield).length() > 0) {
									compfields.put(getFormFieldObject(zcfield));
								}	
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
					});
					fieldObj.put("compFields", compfields);
				}		
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			return fieldObj;
		}
		
		public static Map<String, Object> getActionListforWfListing(ZCWorkflows zcWf, ZCForm form) throws Exception {
			Iterator <App_Workflow_Groups> groups = zcWf.getGroups();
			Map<String, Object> returnMap = new HashMap();
			List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
			int actionCount = 0;
			while(groups.hasNext()) {
				App_Workflow_Groups group = groups.next();
				Map<String, Object> groupMap = new HashMap<String, Object>();
				groupMap.put("groupLinkName", group.getLinkName());
				groupMap.put("hasCriteria", group.getCriteriaId() != null);
				if (group.getCriteriaId() != null) {
					groupMap.put("criteriaStr", getWorkflowString(group.getCriteriaId(),AppCreatorUtil.getOwnerZuid(),zcWf.getApplication().getApplicationId(),false));
				}
				Iterator <App_Workflow_Actions> actions = zcWf.getActions(group.getGroupId());
				List<Map<String, Object>> actionList = new ArrayList<Map<String, Object>>();
				while(actions.hasNext()) {
					// Counts actions across all groups, not per group.
					actionCount++;
					App_Workflow_Actions action = actions.next();
					ZohoCreatorUtil.getActionDescription(form,null,action);
					Map<String, Object> actionMap = new HashMap<String, Object>();
					actionMap.put("actionLinkName", action.getLinkName());
					actionMap.put("actionType", action.getType().toString());
					actionMap.put("taskIcon", WorkflowBuilder.actionVsIcon1.get(action.getType()));
					actionMap.put("actionDesc", ZohoCreatorUtil.getActionDescriptionMap(form, null, action));
					actionList.add(actionMap);
				}
				groupMap.put("actionList", actionList);
				groupList.add(groupMap);
			}
			returnMap.put("groupList", groupList);
			returnMap.put("actionCount", actionCount);
			return returnMap;
		}
		
		private static String getFieldDataType(ZCFormField formField) throws Exception{
			Integer genericCompType = formField.getGenericCompTypeForCustAction().toValue();
			String datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getGenericType(genericCompType, formField.getDecimalLength()));
			if (formField.getComponentType().getIntValue() == 13) {
				SelectQuery multiSelectQuery = new SelectQueryImpl(new Table("Form_Multi_Select"));
				multiSelectQuery.addSelectColumn(new Column(null, "*"));
				Criteria multiSelectCrit = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0);
				// Chain from the multi-select to its option source, then to the referenced
				// component and its form. This yields the table and column whose stored type sets
				// the list type.
				multiSelectQuery.addJoin(new Join("Form_Multi_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
				multiSelectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
				multiSelectQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
				multiSelectQuery.setCriteria(multiSelectCrit);
				DataObject multiSelectColDobj = PopulationUtil.getPersistence().get(multiSelectQuery);
				// With no matching rows, the generic datatype from above is kept.
				if(!multiSelectColDobj.isEmpty()) {
					Row refFormRow = multiSelectColDobj.getRow("Form");
					String tableName = (String) refFormRow.get("TABLE_NAME");
					Row refCompRow = multiSelectColDobj.getRow("Form_Component");
					String columnName = (String) refCompRow.get("COLUMN_NAME");
					String dtMulti =MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
					datatype = AppScriptUtil.getListTypeFromElement(DataModelConstants.getDataType(dtMulti)).toUpperCase();
					// Number, decimal and datetime list types are renamed. Any other list type
					// stays in upper case as returned.
					if (datatype.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE)) {
						datatype = "BIGINTLIST";
					} else if (datatype.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)) {
						datatype = "DECIMALLIST";
					} else if (datatype.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)) {
						datatype = "TIMESTAMPLIST";
					}
				}
			}
			if(formField.getComponentType().getIntValue() == 15) {
				String exprType = null;
				// A script-field expression type takes precedence over a workflow one. With
				// neither, the generic datatype stays.
				if(formField.getFormScripFieldEntity() !=null) {
					exprType = formField.getFormScripFieldEntity().getExpDatatype();
					datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
				} else if(formField.getFormScriptWorkflowEntity() !=null) {
					exprType = formField.getFormScriptWorkflowEntity().getExpDatatype();
					datatype = DataModelConstants.getPopulationDataType(DataModelConstants.getDataType(exprType));
				}
			} 
			return datatype;
		}

/**
 * Renders an epoch-millisecond instant in the application's time zone as "dd-MMM-yyyy HH:mm:ss". A
 * null eventDateTime fails on unboxing.
 */
public static String covertTimeZoneToDateTimeFormat(ZCApplication app, Long eventDateTime)throws Exception {
		   Date dateTime=new Date(eventDateTime);
		   
		   Calendar dateTimeCal = ConfigureSchedules.getCalendar(dateTime, app.getTimeZone());
		   // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded here, which is
		   // why both strings are parsed again below.
		   String eventDate = dateTimeCal.get(Calendar.DATE) + "-" + (dateTimeCal.get(Calendar.MONTH) + 1) + "-" + dateTimeCal.get(Calendar.YEAR);
		    String eventTime = dateTimeCal.get(Calendar.HOUR_OF_DAY) + ":" + dateTimeCal.get(Calendar.MINUTE) + ":" + dateTimeCal.get(Calendar.SECOND);

		    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		    // Both formatters use the JVM default time zone, so this parse-and-format round trip
		    // keeps the calendar fields taken in the app's zone and only pads them. For example,
		    // "5-3-…" and "9:7:3" become "05-Mar-…" and "09:07:03". "MMM" follows the default
		    // locale, so the month name can change with it.
		    eventDate = new SimpleDateFormat("dd-MMM-yyyy").format(dateFormat.parse(eventDate));
		    eventTime = new SimpleDateFormat("HH:mm:ss").format((timeFormat.parse(eventTime)));
		    
		    return eventDate+" "+eventTime;
		   
	   }
}
