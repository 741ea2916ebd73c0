package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Layout_Mapping;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Search_Layout;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form metadata backed by the meta manager. Equality and hashing go by form id alone, and most
 * field lookups are rebuilt from the form's field map on every call.
 */
public class ZCDBFormImpl extends ZCDBForm {
	/**
	 * Cached hash; -1 means not yet computed or form id still null.
	 */
	private int hashCode = -1;
	private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());
	
	@Deprecated
	@Override
	public Search_Layout getSearchLayoutEntity() throws DataAccessException {
		// Only the first search layout is returned; null when the form has none.
		Iterator<Search_Layout> iter = getFormSearchDetails().getSearchLayoutEntities();
		return iter.hasNext() ? iter.next() : null;
	}
	
	@Deprecated
	@Override
	public Integer getLayout(int deviceType) throws DataAccessException {
		// Only the first config for the device type and its first layout mapping are read; either
		// missing falls back to AUTO.
		Iterator<Form_Device_Config> iter = getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(deviceType));
		if(iter.hasNext()){
			Form_Device_Config config = iter.next();
			Iterator<Form_Layout_Mapping> iter1 = config.getChildEntities("Form_Layout_Mapping", new String[] {"FORM_DEVICE_CONFIG_ID"});
			if(iter1.hasNext()){
				return iter1.next().getLayoutType();
			}
		}
		return DataModelConstants.FORM_LAYOUT.AUTO.getValue();
	}
	
	@Deprecated
	@Override
	public List<Long> getDependentForms() throws DataAccessException, MissingMetaObjectException {
		// Null or empty references give an immutable empty list, so callers must not add to it.
		JSONArray lookupReferences = getRelatedListFields();
		if(lookupReferences == null || lookupReferences.length() <= 0) {
			return Collections.emptyList();
		}
		List<Long> dependentForms = new ArrayList<>();
		for(int i = 0 ; i < lookupReferences.length() ; i++) {
			try {
				JSONObject lookupReference = lookupReferences.getJSONObject(i);
				// The first same-form relation ends the scan: ids gathered before it are returned
				// and later entries are never read.
				if(lookupReference.getBoolean("isSameFormRelation")) {
					return dependentForms;
				}
				// Duplicates are dropped, keeping the order of first appearance; an entry missing
				// a key is logged and skipped.
				Long dependentFormId = lookupReference.getLong("dependentFormId");
				if(!dependentForms.contains(dependentFormId)) {
					dependentForms.add(dependentFormId);
				}
			}
			catch(JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return dependentForms;
	}
	
	@Deprecated
	@Override
	public List<Long> getDependentLookupFields(Long formId) throws DataAccessException, MissingMetaObjectException {
		JSONArray lookupReferences = getRelatedListFields();
		if(lookupReferences == null || lookupReferences.length() <= 0) {
			return Collections.emptyList();
		}
		List<Long> dependentLookupFields = new ArrayList<>();
		for(int i = 0 ; i < lookupReferences.length() ; i++) {
			try {
				JSONObject lookupReference = lookupReferences.getJSONObject(i);
				// Same early stop as getDependentForms: entries after a same-form relation are
				// ignored.
				if(lookupReference.getBoolean("isSameFormRelation")) {
					return dependentLookupFields;
				}
				Long dependentLookupField = lookupReference.getLong("dependentFormComponentId");
				Long dependentFormId = lookupReference.getLong("dependentFormId");
				// Only references into formId count, e.g. entries (form 5, comp 11), (form 6, comp
				// 12), (form 5, comp 11) give [11] for formId 5.
				if(dependentFormId.equals(formId) && !dependentLookupFields.contains(dependentLookupField)) {
					dependentLookupFields.add(dependentLookupField);
				}
			}
			catch(JSONException e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return dependentLookupFields;
	}
	
	@Deprecated
	@Override
	public boolean hasReportTableIdMap() throws DataAccessException {
		Map<Long, Long> map = getViewIdReportTableIdMap();
		// A null map and an empty map both mean no mapping.
		return map != null && !map.isEmpty();
	}
	
	@Deprecated
	@Override
	public Form_Restriction getFormRestriction(long restrictionType) {
		// First restriction of the type, or null if there is none.
		Iterator<Form_Restriction> formRestriction = getFormRestrictionEntities(Form_Restriction.restrictionTypeEqual(restrictionType));
		if(formRestriction.hasNext()) {
			return formRestriction.next();
		}
		return null;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Any ZCForm with the same form id is equal, not only another ZCDBFormImpl.
		if (!(object instanceof ZCForm)) {
			return false;
		}
		ZCForm passedForm = (ZCForm) object;
		if (!passedForm.getFormId().equals(getFormId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed once, on the first call with a non-null id, as id hash minus one, e.g. id hash
		// 100 gives 99. With a null id, -1 is returned and nothing is cached.
		if (hashCode == -1 && getFormId() != null) {
			hashCode += getFormId().hashCode();
		}
		return hashCode;
	}

	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFields() throws DataAccessException, MissingMetaObjectException {
		// Order follows the values of getFormFieldsMap().
		return getFormFieldsMap().values().iterator();
	}
	
	@Deprecated
	@Override
	public List<Long> getFormComponentIds() throws DataAccessException, MissingMetaObjectException {
		List<Long> formComponentIds = new ArrayList<Long>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponentIds.add(allFields.next().getFormComponentId());
		}
		return formComponentIds;
	}

	@Deprecated
	@Override
	public List<Form_Component> getFormComponentEntitiesList() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		return formComponents;
	}
	
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponentEntities() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		return formComponents.iterator();
	}
	
	@Deprecated
	@Override
	public List<Form_Component> getSortedFormComponentsByCompName() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponentsList = getFormComponentEntitiesList();
		// Sorts the freshly built list in place; this comparison is case-sensitive, unlike
		// getFormComponents(BeanPredicate).
		Collections.sort(formComponentsList, new Comparator<Form_Component>() {
			@Override
			public int compare(Form_Component fc1, Form_Component fc2) {
				return fc1.getDisplayName().compareTo(fc2.getDisplayName());
			}
		});
		return formComponentsList;
	}

	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponents() throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> formFieldIterator = getFormFields();
		while (formFieldIterator.hasNext()) {
			formComponents.add(formFieldIterator.next().getFormComponentEntity());
		}
		// Case-sensitive: "Zip" sorts before "age".
		Collections.sort(formComponents, new Comparator<Form_Component>() {
			@Override
			public int compare(Form_Component f1, Form_Component f2) {
				return f1.getDisplayName().compareTo(f2.getDisplayName());
			}
		});
		return formComponents.iterator();
	}

	@Deprecated
	@Override
	public  Iterator<ZCFormField> getFormFields(final BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFieldIterator = getFormFields();
		// Lazy filter. The predicate is tested against each field's component entity, not the
		// field itself, and runs while the caller iterates.
		return IteratorUtils.filteredIterator(formFieldIterator, new Predicate() {
			public boolean evaluate(Object o) {
				ZCFormField formField = (ZCFormField) o;
				return predicate.evaluate(formField.getFormComponentEntity());
			}
		});
	}
	
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponentsWithoutSort(final BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> formFieldIterator = getFormFields(predicate);
		while (formFieldIterator.hasNext()) {
			formComponents.add(formFieldIterator.next().getFormComponentEntity());
		}
		return formComponents.iterator();
	}
	
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponentEntities(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields();
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		// The full list is built first and the predicate is applied lazily as it is consumed.
		return IteratorUtils.filteredIterator(formComponents.iterator(), predicate);
	}
	
	@Deprecated
	@Override
	public Iterator<Form_Component> getFormComponents(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> formFieldIterator = getFormFields(predicate);
		while (formFieldIterator.hasNext()) {
			formComponents.add(formFieldIterator.next().getFormComponentEntity());
		}
		Collections.sort(formComponents, new Comparator<Form_Component>() {
			@Override
			public int compare(Form_Component f1, Form_Component f2) {
				// Lower-cased before comparing, so "age" sorts before "Zip".
				return f1.getDisplayName().toLowerCase().compareTo(f2.getDisplayName().toLowerCase());
			}
		});
		return formComponents.iterator();
	}

	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFieldsSortBySeqNo(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		return getFormFields(predicate, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return (f1.getFormComponentEntity().getSequenceNumber()).compareTo(f2.getFormComponentEntity().getSequenceNumber());
			}
		});
	}
	
	@Deprecated
	@Override
	public  Iterator<ZCFormField> getFormFields(final BeanPredicate predicate, Comparator<ZCFormField> comparator) throws DataAccessException, MissingMetaObjectException {
		// Reads the fields from the meta manager by form id rather than from getFormFieldsMap().
		// The predicate must be non-null, since it is evaluated for every field.
		Iterator<ZCFormField> formFieldIterator = MetaManagerBeanImpl.getInstance().getFormFields(getFormId()).iterator();
		Iterator<ZCFormField> filteredIterator = IteratorUtils.filteredIterator(formFieldIterator, new Predicate() {
			public boolean evaluate(Object o) {
				ZCFormField formField = (ZCFormField) o;
				return predicate.evaluate(formField.getFormComponentEntity());
			}
		});
		List<ZCFormField> filterList = IteratorUtils.toList(filteredIterator);
		// Collections.sort is stable, so fields the comparator ties keep the order the meta
		// manager returned.
		Collections.sort(filterList, comparator);
		return filterList.iterator();
	}

	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFieldsSortBySeqNo() throws DataAccessException, MissingMetaObjectException {
		BeanPredicate predicate;
		// Only fields with a positive sequence number are kept.
		if(isThirdpartyForm()) {
			// third party forms also leave out fields of visibility type 3
			predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.sequenceNumberGreaterThan(0), Form_Component.sequenceNumberNotEqual(0),Form_Component.visibilityTypeNotEqual(3)});
		}
		else {
			predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.sequenceNumberGreaterThan(0), Form_Component.sequenceNumberNotEqual(0)});
		}
		List<ZCFormField> formFields = IteratorUtils.toList(getFormFields(predicate));
		// Stable sort by sequence number; equal numbers keep map order.
		Collections.sort(formFields, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return (f1.getFormComponentEntity().getSequenceNumber()).compareTo(f2.getFormComponentEntity().getSequenceNumber());
			}
		});
		return formFields.iterator();
	}

	@Deprecated
	@Override
	public List<ZCFormField> getRowFieldsList(Short rowNo) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fields = new ArrayList<>();
		Iterator<ZCFormField> formFields = getFormFieldsSortBySeqNo();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// Fields without a position are skipped; matches come back in sequence-number order.
			if(field.getPosition() != null && field.getPosition().getRow() == rowNo) {
				fields.add(field);
			}
		}
		return fields;
	}

	@Deprecated
	@Override
	public List<ZCFormField> getFormFieldsList() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fields = new ArrayList<>();
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// System fields are left out; order follows the field map.
			if(!field.isSystemField()) {
				fields.add(field);
			}
		}
		return fields;
	}
	
	@Deprecated
	@Override
	public Iterator<Form_Component> getComponents(int fctype) throws DataAccessException, MissingMetaObjectException {
		// Result is sorted case-insensitively by display name.
		return getFormComponents(Form_Component.componentTypeEqual(fctype));
	}

	@Deprecated
	@Override
	public Form_Component getFormComponentEntity(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		// Looked up by component id alone; this form's id plays no part, and an unknown id gives
		// null.
		ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		return field != null ? (Form_Component) field.getFormComponentEntity() : null;
	}
	
	@Deprecated
	@Override
	public List<Form_Component> getSeqNumSortedFormComp(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		List<Form_Component> formComponents = new ArrayList<Form_Component>();
		Iterator<ZCFormField> allFields = getFormFields(predicate);
		while (allFields.hasNext()) {
			formComponents.add(allFields.next().getFormComponentEntity());
		}
		Collections.sort(formComponents, new Comparator<Form_Component>() {
			public int compare(Form_Component o1, Form_Component o2) {
				// Sequence numbers must be non-null for this comparison.
				return o1.getSequenceNumber().compareTo(o2.getSequenceNumber());
			}   
		} );
		return formComponents;
	}

	@Deprecated
	@Override
	public Form_Component getFormComponentEntity(String formComponentDelugeName) throws DataAccessException, MissingMetaObjectException {
		// Matches on label name, exact and case-sensitive; the first match in map order wins, null
		// if none.
		Iterator<ZCFormField> formFieldIterator = getFormFields();
		while (formFieldIterator.hasNext()){
			Form_Component formComponent = formFieldIterator.next().getFormComponentEntity();
			if (formComponent.getLabelName().equals(formComponentDelugeName)){
				return formComponent;
			}
		}
		return null;
	}
	
	@Deprecated
	@Override
	public Iterator<ZCFormField> getFormFieldsSortByName(BeanPredicate predicate) throws DataAccessException, MissingMetaObjectException {
		return getFormFields(predicate, new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				return f1.getFormComponentEntity().getDisplayName().toLowerCase().compareTo(f2.getFormComponentEntity().getDisplayName().toLowerCase());
			}
		});
	}
	
	@Deprecated
	@Override
	public Iterator<Form_Component> getSplitFormComponents() throws Exception {
		List<Form_Component> splitFormComps = new ArrayList<Form_Component>();
		// User components (sequence number at least 1) come first, then system components. Each
		// group is sorted case-sensitively by display name.
		CollectionUtils.addAll(splitFormComps, getUserFormComponents());
		CollectionUtils.addAll(splitFormComps, getSystemFormComponents());
		
		return splitFormComps.iterator();
	}

	@Deprecated
	@Override
	public Iterator<Form_Component> getUserFormComponents() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormComponents(),Form_Component.sequenceNumberGreaterThanOrEqual(1));
	}

	@Deprecated
	@Override
	public Iterator<Form_Component> getAllFormComponent() throws DataAccessException, MissingMetaObjectException {
		// Same filter as getUserFormComponents.
		return IteratorUtils.filteredIterator(getFormComponents(),Form_Component.sequenceNumberGreaterThanOrEqual(1));
	}

	@Deprecated
	@Override
	public Iterator<Form_Component> getSystemFormComponents() throws Exception{
		return IteratorUtils.filteredIterator(getFormComponents(), getPredicateForSystemFormComponents());
	}

	@Deprecated
	@Override
	public List<Long> getSystemFormComponentIds() throws Exception{
		List<Long> systemFormComponentIds = new ArrayList<Long>();
		BeanPredicate predicate = getPredicateForSystemFormComponents();
		// Ids come in field-map order, unsorted.
		Iterator<Form_Component> formComponents = getFormComponentEntities(predicate);
		while (formComponents.hasNext()) {
			Form_Component formComponent = formComponents.next();
			systemFormComponentIds.add(formComponent.getFormComponentId());
		}
		return systemFormComponentIds;
	}
	
	@Deprecated
	@Override
	public Iterator<ZCFormField> getSystemFormCompsSortedByName() throws Exception {
		return getFormFieldsSortByName(getPredicateForSystemFormComponents());
	}

	@Deprecated
	@Override
	public SortedMap<Integer, ZCFormField> getSystemFields() throws Exception {
		SortedMap<Integer, ZCFormField> fields = new TreeMap<Integer, ZCFormField>();
		// Fields are visited in lower-cased name order and keyed by sequence number. If two share
		// a number, the later name wins, e.g. "b" replaces "a" at key -3.
		Iterator<ZCFormField> formFields = getFormFieldsSortByName(getPredicateForSystemFormComponents());
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			Form_Component formComponent = formField.getFormComponentEntity();
			fields.put(formComponent.getSequenceNumber(), formField);
		}
		return fields;
	}
	
	@Deprecated
	@Override
	public Iterator<ZCFormField> getUserFormCompsSortedByName() throws DataAccessException,MissingMetaObjectException {
		List<Integer> excludeList = new ArrayList<>();
		excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
		// Plain text and section components are excluded, as are fields without a positive
		// sequence number.
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.componentTypeNotIn(excludeList), Form_Component.sequenceNumberGreaterThan(0)});
		return getFormFieldsSortByName(predicate);
	}
	
	@Deprecated
	@Override
	public List<Long> getUserDefinedFormComponentIds() throws DataAccessException, MissingMetaObjectException {
		List<Long> userDefinedFormComponentIds = new ArrayList<Long>();
		// Only components with a positive sequence number; order follows the field map.
		Iterator<Form_Component> formComponents = getFormComponentEntities(Form_Component.sequenceNumberGreaterThan(0));
		while (formComponents.hasNext()) {
			Form_Component formComponent = formComponents.next();
			userDefinedFormComponentIds.add(formComponent.getFormComponentId());
		}
		return userDefinedFormComponentIds;
	}
	
	@Deprecated
	@Override
	public Iterator<ZCFormField> getUserFormCompsSortedBySeqNo() throws DataAccessException,MissingMetaObjectException {
		List<Integer> excludeList = new ArrayList<>();
		excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Form_Component.componentTypeNotIn(excludeList), Form_Component.sequenceNumberGreaterThan(0)});
		return getFormFieldsSortBySeqNo(predicate);
	}
	
	@Deprecated
	@Override
	public List<ZCFormField> getFormFieldsSortBySeqNoAsList() throws DataAccessException, MissingMetaObjectException {
		// The field list is fetched and sorted twice: once for the null check and once for the
		// result.
		return this.getFormFieldsSortBySeqNo() != null ? IteratorUtils.toList(this.getFormFieldsSortBySeqNo()) : new ArrayList<ZCFormField>();
	}

	@Deprecated
	@Override
	public ZCFormField getFormField(String labelName) throws DataAccessException, MissingMetaObjectException {
		Collection<ZCFormField> formFieldSet = getFormFieldsMap().values();
		for(ZCFormField formField : formFieldSet) {
			if(formField.getFormComponentEntity().getLabelName().equals(labelName)) {
				// A match with sequence number -2104 is logged with a stack trace. When feature 70
				// is on and the label contains a dot, the lookup throws instead of returning it.
				if (formField.getFormComponentEntity().getSequenceNumber() == -2104) {
					LOGGER.log(Level.SEVERE, "Direct usage of Composite subfield meta found.", new Exception(
							"Direct usage of Composite subfield meta found"));
					if (FeatureUtil.isFeatureEnabled(70) && labelName.contains(".")) {
						LOGGER.log(Level.SEVERE, "Getting subfield by label name from Meta is restricted");
						throw new IllegalArgumentException("Getting subfield by label name from Meta is restricted");
					}
				}
				return formField;
			}
		}
		return null;
	}

}
