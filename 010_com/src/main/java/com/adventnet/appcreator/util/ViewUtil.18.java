package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.assist.fieldoption.LookupOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.LookupFieldOptions;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.form.SelectOptionFormatter;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers for view field resolution, download authorization and lookup option paging.
 */
public class ViewUtil 
{
	
	private static Logger logger = Logger.getLogger(ViewUtil.class.getName());
	/**
	 * True only if the record identified by baseRecordLinkId is linked through linkingField to the
	 * record identified by childRecordId.
	 */
	public static boolean isRelatedRecord(ZCForm zcForm, ZCFormField linkingField, ZCView refView, Long baseRecordLinkId, Long childRecordId) throws Exception {

			List<Long> recordLinkID = new ArrayList<>();
			Long baseFormId = zcForm.getFormId();
			Long baseIdFormCompId = zcForm.getFormField("ID").getFormComponentId();
			Long refIdFormCompId = refView.getBaseForm().getFormField("ID").getFormComponentId();
			Long parentRecId = baseRecordLinkId;
			Long childRecId = childRecordId;
			// When the linking field belongs to a different form than zcForm, the roles swap. The
			// query runs on the linking field's form, childRecordId becomes the parent ID, and the
			// related ID is matched against zcForm's ID component.
			if(!linkingField.getForm().equals(zcForm)) {
				refIdFormCompId = baseIdFormCompId;
				ZCForm baseForm = linkingField.getForm();
				baseFormId = baseForm.getFormId();
				baseIdFormCompId = baseForm.getFormField("ID").getFormComponentId();
				parentRecId = childRecordId;
				childRecId = baseRecordLinkId;
			}
			RecordQuery query = RecordQuery.getInstance(baseFormId);
			query.addSelectField(FormFieldSet.getInstance(new Long[] {baseIdFormCompId}));
			FieldOperator relfieldOperator = BasicFieldOperator.EQUAL;
			if(linkingField.isMultiSelectField()) {
				relfieldOperator = MultiSelectDeprecatedOperator.IN;
				recordLinkID.add(childRecId);
			}
			FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(baseIdFormCompId), parentRecId, BasicFieldOperator.EQUAL);
			// recordLinkID is non-empty only for multi-select links, so IN always receives a list
			// and EQUAL always receives the single ID.
			recIdCrit = recIdCrit.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {linkingField.getFormComponentId()}), refIdFormCompId), (recordLinkID.size() > 0) ? recordLinkID : childRecId, relfieldOperator));
			query.setCriteria(recIdCrit);
			// Only existence matters, so one row is enough; any match means the two records are
			// related.
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
			return (recSet.pkSize() != 0); 
	}

	/**
	 * Resolves field link names to view fields. A "lookup.field" name is looked up in the lookup's
	 * referenced form. Composite fields and subforms are replaced by their primary display field.
	 * Names that cannot be resolved are skipped silently.
	 */
	public static List<ZCViewField> getViewFieldList(ZCView view, List<String> fieldsList,
			Collection<ZCViewField> deviceBasedfields) throws Exception {
		List<Long> selectedFieldsViewCompId = new ArrayList<>();
		ZCForm zcForm = view.getBaseForm();
		for (String fieldName : fieldsList) {
			Long viewCompId = null;
			// Only the first two dot-separated segments are used.
			if (fieldName.indexOf(".") != -1) {
				String[] splitFieldNames = fieldName.split("\\.");
				ZCFormField mappingFormField = zcForm.getFormField(splitFieldNames[0]);
				if (mappingFormField != null) {
					ZCFormField zcFormField = mappingFormField.getRefForm().getFormField(splitFieldNames[1]);
					if (zcFormField != null && zcFormField.isCompositeField()) {
						ZCViewField zcViewField = ViewBlockUtil.getPrimaryDisplayField(view, zcFormField,
								mappingFormField, deviceBasedfields);
						if (zcViewField != null) {
							zcFormField = zcViewField.getFormField();
						}
					}
					viewCompId = zcFormField != null
							? view.getRelFieldViewCompIdForFormCompId(zcFormField.getFormComponentId(),
									mappingFormField.getFormComponentId())
							: null;
				}
			} else {
				ZCFormField zcFormField = zcForm.getFormField(fieldName);
				if (zcFormField != null && (zcFormField.isCompositeField() || zcFormField.isSubForm())) {
					ZCViewField zcViewField;
					if (zcFormField.isCompositeField()) {
						zcViewField = ViewBlockUtil.getPrimaryDisplayField(view, zcFormField, null, deviceBasedfields);
					} else {
						zcViewField = ViewBlockUtil.getPrimaryDisplayField(view, null, zcFormField, deviceBasedfields);
					}
					if (zcViewField != null) {
						zcFormField = zcViewField.getFormField();
						viewCompId = zcViewField.getViewComponentId();
					}
				} else {
					viewCompId = zcFormField != null ? view.getViewCompIdForFormCompId(zcFormField.getFormComponentId())
							: null;
				}
			}
			if (viewCompId != null) {
				selectedFieldsViewCompId.add(viewCompId);
			}
		}
		// The returned list follows the view's own field order, not the order of fieldsList.
		List<ZCViewField> viewFieldList = IteratorUtils
				.toList(view.getViewFields(selectedFieldsViewCompId));
		return viewFieldList;
	}

	/**
	 * The returned map always carries isAuthorised. recordId is added only on success, and it is
	 * the record that holds the file.
	 */
	public static Map<String, Object> isFileAvailable(ZCForm zcForm, String fieldLinkName,long recordId,long relatedrecordid,String filePath) {
		Map<String,Object> fileAuthoriseMap = new HashMap<>();
		fileAuthoriseMap.put("isAuthorised", false);
		boolean isAuthorized = false;
		String comparer = null;
		String downloadType = "file";
		try {
			ZCApplication app = zcForm.getApplicationMeta();
			app.getDateFormat();
			app.getTimeZone();
			ZCFormField baseField = null,field =null;
			// filePath goes through findReplace with "/" and "" before any query criterion or
			// valueComparer uses it, so both see the same form of the path.
			filePath = AppCreatorUtil.findReplace(filePath, "/", "");
			String baseFieldLinkName = null;
			if(fieldLinkName.contains(".") ) {
				String[] split = fieldLinkName.split("\\.");
				baseFieldLinkName = split[0];
				baseField = zcForm.getFormField(baseFieldLinkName);
				field = baseField.getRefForm().getFormField(split[1]);			
			}else {
				field = zcForm.getFormField(fieldLinkName);
			}
			int fieldType = field.getComponentType().toValue();
			if(baseField != null) {
				zcForm=baseField.getForm();
				Long baseIdFormCompId = zcForm.getFormField("ID").getFormComponentId();
				RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
				FieldCriteria recIdCrit = null;
				recIdCrit = new FieldCriteria(FormField.getInstance(baseIdFormCompId), recordId, BasicFieldOperator.EQUAL);
				addSelectFields(zcForm, fieldLinkName, query,false);
				if(baseField.isMultiSelectField()) {
					recIdCrit = recIdCrit.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {baseField.getFormComponentId()}), field.getForm().getFormField("ID").getFormComponentId()), Arrays.asList(relatedrecordid), MultiSelectDeprecatedOperator.IN));
						// For types other than 42, 43 and 44, the path match is added to the query
						// itself. A returned row therefore already proves authorization, which is
						// why the branch below sets isAuthorized without comparing.
						if(fieldType != 42 && fieldType != 44 && fieldType != 43) {
							MultiSelectDeprecatedOperator operator = null;
							if(fieldType == 20) {
								operator = MultiSelectDeprecatedOperator.CONTAINS;
							}else {
								operator = MultiSelectDeprecatedOperator.IS;
							}
							recIdCrit = recIdCrit.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(new Long[] {baseField.getFormComponentId()}), field.getFormComponentId()), filePath, operator));
						}
					
				}
				query.setCriteria(recIdCrit);
				logger.log(Level.INFO, "Query while fetching data for Download file ::: {0}", new Object[] {query});
				RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
				Iterator<Optional<Record>> records = recSet.getRecords();
				if(!records.hasNext()) {
					return fileAuthoriseMap;
				}
				if(baseField.isMultiSelectField()) {
					// For multi-select lookups the reported recordId is the related record that
					// holds the file, not the base record.
					recordId = relatedrecordid;
					if(fieldType != 42) {
						if(fieldType == 44 ||fieldType == 43) {
							// For types 43 and 44, the stored value is read from the related
							// record whose ID equals relatedrecordid. It is compared after the
							// query because the query did not filter on the path.
							Optional<Record> optRecord = records.next();
							Iterator<Record> relatedRecords = optRecord.get().getRelatedRecords(baseField.getFormComponentId());
							while(relatedRecords.hasNext()) {
								Record record = relatedRecords.next();
								if((long) record.get("ID") == relatedrecordid) {
									comparer = record.getValue(field.getFormComponentId()).toString();
									break;
								}
							}
						
						}else {
							isAuthorized = true;
						}
					}
				}
				else if(baseField.isSingleSelectField()) {
					Optional<Record> optRecord = records.next();
					Iterator<Record> relatedRecords = optRecord.get().getRelatedRecords(baseField.getFormComponentId());
					if(relatedRecords.hasNext()) {
						Record record = relatedRecords.next();
						recordId = (long) record.get("ID");
						comparer = record.getValue(field.getFormComponentId()).toString();
					}
				}
				
			}else if(fieldType != 42){
				Long formCompId = zcForm.getFormField("ID").getFormComponentId();
				RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
				FieldCriteria recIdCrit = null;
				recIdCrit = new FieldCriteria(FormField.getInstance(formCompId), recordId, BasicFieldOperator.EQUAL);
				addSelectFields(zcForm, fieldLinkName, query,false);
				query.setCriteria(recIdCrit);
				logger.log(Level.INFO, "Query while fetching data for Download file ::: {0}", new Object[] {query});
				RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE).getRecordSet(query, CPAEnums.BatchSize.ONE);
				Iterator<Optional<Record>> records = recSet.getRecords();
				if(records.hasNext()) {
					comparer = records.next().get().getValue(field.getFormComponentId()).toString();
				}
			}
			
			// Type 42 never reads a stored value; the record ID itself is the value compared
			// against filePath.
			if(fieldType == 42) {
				downloadType = "barcode";
				comparer = Long.toString(recordId);
			}
			else if(fieldType == 43|| fieldType == 44) {
				downloadType = "multiFile";
			}
			
			// A comparison is skipped when the query already authorized the request, or when no
			// value was found (comparer stays null).
			if(!isAuthorized && comparer !=null) {
							if(valueComparer(comparer, downloadType, field, filePath)) {
								isAuthorized = true;}
			}
			if(isAuthorized) {
			     fileAuthoriseMap.put("recordId", recordId);
			     fileAuthoriseMap.put("isAuthorised", true);
			}
			
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in stratus file authorization :: ",e);
		}
		return fileAuthoriseMap;
	}

	/**
	 * True only if the file path matches a stored value on the record identified by recordId in
	 * fileParams; every failure returns false.
	 */
	public static boolean isFileAvailable(ZCView zcView,ZCForm zcForm, JSONObject fileParams){
		try {
			ZCApplication app = zcForm.getApplicationMeta();
			String dateFormat = app.getDateFormat();
			String timeZone = app.getTimeZone();
			Long recLinkID = fileParams.getLong("recordId");
			ZCFormField baseField = null,field =null;
			String downloadType = fileParams.optString("downloadType","file");
			String filePath = fileParams.getString("filePath");
			filePath = AppCreatorUtil.findReplace(filePath, "/", "");
			String fieldLinkName = fileParams.getString("fieldLinkName");
			String baseFieldLinkName = null;
			if(fieldLinkName.contains(".") ) {
				String[] split = fieldLinkName.split("\\.");
				baseFieldLinkName = split[0];
				baseField = zcForm.getFormField(baseFieldLinkName);
				field = baseField.getRefForm().getFormField(split[1]);			
			}else {
				field = zcForm.getFormField(fieldLinkName);
			}
			// Type 20 forces downloadType "image" whatever fileParams supplied.
			if(field.getComponentType().getIntValue() == 20) {
				downloadType = "image";
			}
			String criteriaString = "ID == " + recLinkID;
			CriteriaObject cObj = new CriteriaObject(criteriaString, zcForm, dateFormat, timeZone);
			Criteria mickeyCriteria = cObj.getMickeyCriteria();
			// A criteria string that cannot be turned into a query criteria denies access.
			if(mickeyCriteria == null) {
				return false;
			}
			// Outside linked views, the view's base criteria must also hold, so only records
			// visible in the view can authorize a download.
			if(!fileParams.optBoolean("isLinkedView")) {
				Criteria baseCriteria = getBaseCriteria(app, zcView);
				mickeyCriteria = (baseCriteria != null) ? mickeyCriteria.and(baseCriteria) : mickeyCriteria;
			}
			RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
			addSelectFields(zcForm, fieldLinkName, query,false);
			query.setCriteria(mickeyCriteria);
			logger.log(Level.INFO, "Query while fetching data for Download file ::: {0}", new Object[] {query});
			// Third-party forms are read through the THIRD_PARTY data origin; all others use
			// CREATOR.
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.LIVE, zcForm.isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR).getRecordSet(query);
			Iterator<Optional<Record>> records = recSet.getRecords();
			if(!records.hasNext()) {
				return false;
			}
			Optional<Record> optRecord = records.next();
			// With no lookup prefix, the record's own value decides. A null value falls through to
			// false.
			if(baseFieldLinkName == null || baseFieldLinkName == "" || baseField==null) {
				Record record = optRecord.get();
				if(record.getValue(field.getFormComponentId()) != null) {
				return valueComparer(record.getValue(field.getFormComponentId()).toString(), downloadType, field, filePath);
				}
			}else {
				// Through a lookup, any one related record whose value matches is enough.
				Iterator<Record> relatedRecords = optRecord.get().getRelatedRecords(baseField.getFormComponentId());
				while(relatedRecords.hasNext()) {
					Record record = relatedRecords.next();
					if(record.getValue(field.getFormComponentId()) != null && valueComparer(record.getValue(field.getFormComponentId()).toString(), downloadType, field, filePath)) {
						return true;
					}
				}
			}
						
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in fileAuthorization",e);
		}
		return false;
	}

	public static void addSelectFields(ZCForm zcForm, String fieldLinkName, RecordQuery query, Boolean isCanvas) {
		try {
			String baseFormField = fieldLinkName;
			String refField = null;
			// A label that itself contains "." and names a real component is kept whole. Only
			// otherwise is it split into lookup and referenced field.
			Form_Component formComponent = zcForm.getFormComponentByLabelName(fieldLinkName);
			if (formComponent == null && fieldLinkName.contains(".")) {
				String[] tempStr = fieldLinkName.split("\\.");
				baseFormField = tempStr[0];
				refField = tempStr[1];
			}
			ZCFormField field = zcForm.getFormField(baseFormField);
			if (field != null) {
				// Lookup fields select the referenced field through the relationship path. That is
				// the named field after the dot, or the referenced form's field from
				// getRefFormField when there is none.
				if (field.isSingleSelectField() || field.isMultiSelectField()) {
					ZCFormField refFormField=null;
					if(refField != null && !"".equals(refField)) {
						refFormField = field.getRefForm().getFormField(refField);
					}else {
						refFormField = field.getRefFormField();
					}
					Long refFormComId = refFormField.getFormComponentId();
					query.addSelectField(FormFieldSet
							.getInstance(RelationshipPath.getInstance(new Long[] { field.getFormComponentId() }),
									new Long[] { refFormComId }));
					// isCanvas is unboxed here, so null throws. The catch then leaves the query
					// with only the lookup select added above.
					if (isCanvas && field.isSubForm()) {
						Iterator<Form_Component> userFormComps = field.getRefForm().getUserFormComponents();
						while (userFormComps.hasNext()) {
							Form_Component subFormComponent = userFormComps.next();
							// Types 35 and 14 are never added to the select list.
							if (subFormComponent.getComponentType().intValue() == 35
									|| subFormComponent.getComponentType().intValue() == 14) {
								continue;
							}
							// Component types 34 and 33 are selected as compound fields with their child fields
							if(subFormComponent.getComponentType().intValue() == 34
									|| subFormComponent.getComponentType().intValue() == 33) {
								ZCFormField subFormField = field.getRefForm().getFormField((Long)subFormComponent.get("FORM_COMPONENT_ID"));
								Collection<ZCFormField> childFields = subFormField.getCompositeGroupFields().values();
								List<String> childFieldList = new ArrayList<>();
								for(ZCFormField compField : childFields) {
									childFieldList.add(compField.getLabelName());
								}
								query.addSelectField(new CompoundSubFieldSet(RelationshipPath.getInstance(
										new Long[] { field.getFormComponentId() }), subFormField.getLabelName(), childFieldList.toArray(new String[childFieldList.size()])));
								continue;
							}
							query.addSelectField(FormFieldSet
									.getInstance(RelationshipPath.getInstance(new Long[] { field.getFormComponentId() }),
											new Long[] { (Long) subFormComponent.get("FORM_COMPONENT_ID") }));
						}

					}
				} else {
					query.addSelectField(FormFieldSet.getInstance(new Long[] { field.getFormComponentId() }));
				}
			}
		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in addSelectFields",e);		
		}
	}

	/**
	 * Returns one page of up to 200 options starting at startIndex, as [{id, value}].
	 */
	public static JSONArray getCPAUnSupportedFieldOptions(ZCFormField formField,int startIndex) throws Exception {
		LookupData lookupData = new LookupData(formField);
		lookupData.setRange(Range.getInstance(startIndex, 200));
		Map<String, Object> configMap = new HashMap<String, Object>();
		// Criteria are not applied for dynamic lookups.
		configMap.put("applyCriteria", !LiveFormUtil.isDynamicLookup(formField));
		configMap.put("isParentForm", true);
		configMap.put("encodeChoices", false);
		configMap.put("getIdValueForOldLookup", true);
		HashMap<String, List<String>> choicesList = lookupData.getChoiceLists(configMap, null);
		List<String> optionDisplayValues = choicesList.get(LookupData.combinedVal);
		List<String> optionIds = choicesList.get(LookupData.optionIds);
		JSONArray valuesArray = new JSONArray();
		// optionIds and the combined display values are read as parallel lists; optionIds sets the
		// count.
		for (int optionIndex = 0; optionIndex < optionIds.size(); optionIndex++) {
			JSONObject valueObject = new JSONObject();
			valueObject.put("id", optionIds.get(optionIndex));
			valueObject.put("value", optionDisplayValues.get(optionIndex));
			valuesArray.put(valueObject);
		}
		return valuesArray;
	}
	/**
	 * Returns the same [{id, value}] page shape as the unsupported path, so callers need not know
	 * which path ran.
	 */
	public static JSONArray getCPASupportedFieldOptions(ZCFormField formField, int startIndex) throws Exception {
		Long formComponentId = formField.getFormComponentId();
		ZCApplication app = formField.getForm().getApplication();
		SelectOptionFormatter dataFormatter = new SelectOptionFormatter(app.getDateFormat(), app.getTimeZone(), app.is24HourFormat());
		FilterLookupFieldParams fieldParams=new FilterLookupFieldParams(formComponentId,dataFormatter);
		// Options are referenced by the record link ID column of the referenced form.
		fieldParams.setReferenceFormCompId(formField.getRefForm().getFormFieldBasedOnColumnName(DataModelConstants.COLUMN_RECORDLINKID).getFormComponentId());
		fieldParams.setRange(Range.getInstance(startIndex,200));
		LookupFieldOptions lookupFieldOptions = (LookupFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.LIVE).getFieldOptions(fieldParams);
		List<LookupOption> options = lookupFieldOptions.getOptions();
		JSONArray valuesArray = new JSONArray();
		options.forEach(option -> {
			JSONObject valueObject = new JSONObject();
			valueObject.put("id", option.getRefValue());
			valueObject.put("value", option.getDisplayValue());
			valuesArray.put(valueObject);
		});
		return valuesArray;
	}

	public static JSONArray getLookupIntegrationFieldOptions(ZCFormField formField, int startIndex) throws Exception {
		// Picks the fetch path per field; both paths page in blocks of 200 from startIndex.
		boolean isCPAFetch = CPAImplUtil.canUseLookupFieldOptions(formField.getFormComponentId());
		if(isCPAFetch) {
			return getCPASupportedFieldOptions(formField, startIndex);
		}
		return getCPAUnSupportedFieldOptions(formField, startIndex);
	}

	public static JSONObject getMoreAutoFilterOptions(ZCFormField formField,Object startValue) throws Exception {
		return getMoreAutoFilterOptions(formField, startValue, false);
	}
}
