package com.zoho.creator.metaobject.impl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class ZCDBFormImpl extends ZCDBForm {

	private static final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());
	private volatile Map<Long, ZCFormField> formFieldsMap;

	@Override
	@Deprecated
	public ZCFormField getFormFieldByColumnName(String columnName) throws DataAccessException, MissingMetaObjectException {
		// Unlike getFormFieldBasedOnColumnName, the column match is done by the predicate; only
		// the first match is used.
		Iterator<Form_Component> formComponents = getFormComponentEntities(Form_Component.columnNameEqual(columnName));
		if(formComponents.hasNext()) {
			return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponents.next().getFormComponentId());
		}
		return null;
	}

	@Override
	@Deprecated
	public ZCFormField getFormFieldBasedOnColumnName(String columnName) throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Component> formComponents = getFormComponentEntities();
		while (formComponents.hasNext()) {
			Form_Component form_Component = formComponents.next();
			// Scans every component and returns the first whose column name equals columnName;
			// null if none does.
			if (form_Component.getColumnName() != null && columnName.equals(form_Component.getColumnName())) {
				return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(form_Component.getFormComponentId());
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public ZCFormField getFormField(Long formComponentId) {
		if(formComponentId != null) {
			try {
				// Any failure while building or reading the map is logged and reported as null,
				// the same as a missing id.
				return getFormFieldsMap().get(formComponentId);
			} 
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public ZCFormField getFormField(int seqNo) throws DataAccessException, MissingMetaObjectException {
		// Returns the first field with this sequence number, or null when there is none.
		Iterator<ZCFormField> formFields = getFormFields(Form_Component.sequenceNumberEqual(seqNo));
		if(formFields.hasNext()) {
			return formFields.next();
		}
		return null;
	}

	@Override
	@Deprecated
	public List<ZCFormField> getColumnFormFieldSortBySeqNo(Integer columnIndex) throws DataAccessException, MissingMetaObjectException {
		BeanPredicate predicate = null;
		if( isThirdpartyForm() ) {
			// Third-party forms also drop visibility type 3 components; other forms keep them.
			predicate = BeanPredicate.allPredicate( Form_Component.sequenceNumberGreaterThan(0),
													Form_Component.sequenceNumberNotEqual(0),
													Form_Component.displayColumnEqual(columnIndex),
													Form_Component.visibilityTypeNotEqual(3)
													);
		}
		else {
			predicate = BeanPredicate.allPredicate( Form_Component.sequenceNumberGreaterThan(0),
													Form_Component.sequenceNumberNotEqual(0),
													Form_Component.displayColumnEqual(columnIndex)
													);
		}
		// Sorting works on this new list, not on the source fields.
		List<ZCFormField> formFields = IteratorUtils.toList( getFormFields(predicate) );
		Collections.sort( formFields , new Comparator<ZCFormField>() {
			@Override
			public int compare(ZCFormField f1, ZCFormField f2) {
				// Ascending order by sequence number.
				return f1.getFormComponentEntity().getSequenceNumber().compareTo(f2.getFormComponentEntity().getSequenceNumber());
			}
		});
		return formFields;
	}

	@Override
	@Deprecated
	public Iterator<Form_Component> getUploadComponents() throws DataAccessException, MissingMetaObjectException {
		// component type codes of upload-style fields
		List<Integer> uploadCompTypes = new ArrayList<Integer>();
		uploadCompTypes.add(18);
		uploadCompTypes.add(20);
		uploadCompTypes.add(36);
		uploadCompTypes.add(137);
		uploadCompTypes.add(138);
		// Filtering is lazy, so components are tested only as the caller advances the iterator.
		return IteratorUtils.filteredIterator( getFormComponents() , new Predicate() {
			private List uctypes;
			// Returns this so the type list can be set inside the same expression that creates the
			// predicate.
			public Predicate setFcType(List uctypes){
				this.uctypes = uctypes;
				return this;
			}
			@Override
			public boolean evaluate(Object paramObject) {
				Form_Component formComp = (Form_Component) paramObject;
				return uctypes.contains(formComp.getComponentType());
			}
		}.setFcType(uploadCompTypes));
	}


	@Override
	@Deprecated
	public Iterator<Form_Component> getCalendarFormComponents() throws DataAccessException, MissingMetaObjectException {
		List<Integer> excludeList = new ArrayList<Integer>();
		excludeList.add(ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.CHECK_BOX.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SUB_FORM.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SIGNATURE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.AUDIO.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.VIDEO.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.LINK_FIELD.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.AR.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.BLUEPRINT_STAGE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.BLUEPRINT.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.DATASOURCE_OPTIONS.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.URL.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue());
		excludeList.add(ZCDBFormField.ComponentType.BARCODE.getIntValue());
		// Only components with a positive sequence number and a type outside the exclude list
		// qualify.
		BeanPredicate predicate =  BeanPredicate.allPredicate( Form_Component.componentTypeNotIn(excludeList),Form_Component.sequenceNumberGreaterThan(0));

		return IteratorUtils.filteredIterator(getFormComponents(), predicate);
	}

	@Override
	@Deprecated
	public Iterator<Form_Component> getAllDateFormComponent() throws Exception {
		List<Long> ziaList = getZiaComponentIds();
		List<Integer> componentTypeList = new ArrayList<Integer>();
		componentTypeList.add(ZCDBFormField.ComponentType.DATE.toValue());
		componentTypeList.add(ZCDBFormField.ComponentType.DATE_TIME.toValue());
		// Keeps date and date-time components, except those listed by getZiaComponentIds and
		// encrypted ones.
		BeanPredicate datePredicate = BeanPredicate.allPredicate(Form_Component.componentTypeIn( componentTypeList ),Form_Component.formComponentIdNotIn(ziaList),Form_Component.isEncryptedNotEqual(true));
		return IteratorUtils.filteredIterator( getFormComponents(),  datePredicate);
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getSelectFormFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new Predicate() {
			@Override
			public boolean evaluate(Object paramObject) {
				ZCFormField formField = (ZCFormField) paramObject;
				return formField.isSelectField();
			}
		});
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getAutoNumberFields() throws Exception {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				// A null field or a failing check is treated as not matching, so one bad field
				// does not stop the iteration.
				if(field != null)
				{
					try {
						return field.isAutoNumberField();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}	
				}
				else {
					return false;
				}
			}
		});
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getImageFormCompsSortedByName() throws DataAccessException, MissingMetaObjectException {
		List<Integer> List1 = new ArrayList<Integer>();
		List1.add(ZCDBFormField.ComponentType.IMAGE.getIntValue());
		List1.add(ZCDBFormField.ComponentType.URL.getIntValue());
		BeanPredicate predicate = BeanPredicate.allPredicate(Form_Component.componentTypeIn(List1), Form_Component.sequenceNumberGreaterThan(0));
		return getFormFieldsSortByName(predicate);
	}

	@Override
	@Deprecated
	public ZCFormField resolveField(String columnName) throws DataAccessException, MissingMetaObjectException {
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			// select fields and component types 44, 43, 14 and 35 are never matched by column name
			if(formField.isSelectField() || formField.getComponentType().toValue() == 44 ||
					formField.getComponentType().toValue() == 43 || formField.getComponentType().toValue() == 14 ||
					formField.getComponentType().toValue() == 35) {
				continue;
			} 
			else {
				// The first remaining field whose column name matches is returned; null if none
				// matches.
				if(formField.getColumnName().equals(columnName)){
					return formField;
				}
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public List<Long> getSectionComponents(int seqNo) throws DataAccessException, MissingMetaObjectException {
		List<Long> sectionCompList = new ArrayList<Long>();
		BeanPredicate	predicate= BeanPredicate.allPredicate(Form_Component.componentTypeEqual(35), Form_Component.sequenceNumberGreaterThan(seqNo));
		// Only section components after seqNo are fetched; the first one in sequence order marks
		// where this section ends.
		Iterator<Form_Component> formCompItr = getSeqNumSortedFormComp(predicate).iterator();
		if(formCompItr.hasNext()) {
			// Sequence numbers strictly between seqNo and the first later section form this
			// section; with no later section, everything after seqNo belongs to it. Example: seqNo
			// 4 and the next section at 9 gives components 5 to 8.
			predicate = BeanPredicate.allPredicate(Form_Component.sequenceNumberGreaterThan(seqNo), Form_Component.sequenceNumberLessThan(formCompItr.next().getSequenceNumber()));
		}
		else {
			predicate = Form_Component.sequenceNumberGreaterThan(seqNo);
		}
		for(Form_Component form_component:getSeqNumSortedFormComp(predicate)) {
			sectionCompList.add(form_component.getFormComponentId());
		}
		return sectionCompList;
	}




	@Deprecated
	private Collection<ZCFormField> getFormFields(Collection<Long> formCompIds) throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
		for(Long formComponentId : formCompIds) {
			// Output order follows formCompIds; an id absent from the map adds a null entry rather
			// than being skipped.
			formFields.add(formFieldsMap.get(formComponentId));
		}
		return formFields;
	}


	@Override
	@Deprecated
	public Iterator<ZCFormField> getUserUpdatableFields() throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Component> formComponents = getFormComponents();
		// An empty form returns at once without loading the fields map.
		if( formComponents.hasNext() ) {
			List<Long> userUpdatableFormComponentIds = new ArrayList<Long>();
			while( formComponents.hasNext() ) {
				Form_Component formComponent = formComponents.next();
				ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(formComponent.getComponentType().intValue());
				switch(componentType) {
					case AUTO_NUMBER:
					case SCRIPT:
					case PLAIN_TEXT:
						break;
					default :
						// Auto-number, formula and plain-text components are never user-updatable;
						// of the rest, only those with a positive sequence number count.
						if( formComponent.getSequenceNumber() > 0 ) {
							userUpdatableFormComponentIds.add(formComponent.getFormComponentId());
						}
				}
			}
			return getFormFields(userUpdatableFormComponentIds).iterator();
		}
		return Collections.emptyIterator();
	}

	@Override
	@Deprecated
	public List<ZCFormField> getAllCompositeFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldsItr = getFormFields();
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(field.isCompositeField()){
				fieldsList.add(field);
			}
		}
		return fieldsList;

	}

	@Override
	public ZCFormField getCompositeSubFieldByLabelName(List<String> labelNames) throws DataAccessException, MissingMetaObjectException {
		// An empty label list returns null without querying; otherwise the first component
		// matching any of the labels wins.
		if(!labelNames.isEmpty()) {
			Iterator<Form_Component> formComponents = getFormComponentEntities(Form_Component.labelNameIn(labelNames));
			if(formComponents.hasNext()) {
				return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponents.next().getFormComponentId());
			}
		}
		return null;
	}
	
	@Override
	@Deprecated
	public Iterator<ZCFormField> getCalDisplayFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				int compType = field.getComponentType().getIntValue();
				// Only fields with a positive sequence number qualify; the listed component types
				// and multi-select system lookups are left out.
				return (field.getSequenceNumber() > 0 && compType != 13 && compType != 14 && compType != 18 && compType != 21 && compType!= 20 && compType != 36&& !field.isMultiSelectSystemLookupField());			
			}    
		});
	}

	@Override
	@Deprecated
	public List<ZCFormField> getCompositeFields() throws Exception {
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldsItr = getFormFields();
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			// Unlike getAllCompositeFields, this leaves out ids from getExcludedSystemFieldIds,
			// which is evaluated again for each composite field.
			if(field.isCompositeField() && !getExcludedSystemFieldIds().contains(field.getFormComponentId())){
				fieldsList.add(field);
			}
		}
		return fieldsList;
	}

	@Override
	@Deprecated
	public List<ZCFormField> getIPAddressFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> ipAddressFields = new ArrayList<>();
		Iterator<ZCFormField> formFields = getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// The IP system fields are matched on both their fixed negative sequence number and
			// their label name, so a user field with the same label is not picked up.
			if((field.getSequenceNumber() == -5 && 
					"Added_User_IP_Address".equals(field.getLabelName())) || 
					(field.getSequenceNumber() == -6 && 
					"Modified_User_IP_Address".equals(field.getLabelName()))){
				ipAddressFields.add(field);
			}
		}
		return ipAddressFields;
	}

	@Override
	@Deprecated
	public boolean isIPEncrypted() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> ipAddressFields = getIPAddressFields();
		// True only when both the added and modified IP fields exist and both are encrypted;
		// finding one or none gives false.
		if( ipAddressFields.size() == 2 ) {
			return ipAddressFields.get(0).isEncrypted() && ipAddressFields.get(1).isEncrypted();
		}
		return false;
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getFormulaFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator( getFormFields(),  new Predicate() {
			@Override
			public boolean evaluate(Object paramObject) {
				ZCFormField formField = (ZCFormField) paramObject;
				return formField.getComponentType().equals( ZCDBFormField.ComponentType.SCRIPT );
			}
		});
	}
	
	@Override
	@Deprecated
	public boolean hasFormulaFields() throws DataAccessException, MissingMetaObjectException {
		// Stops at the first formula field instead of counting them all.
		return getFormulaFields().hasNext();
	}

	@Override
	@Deprecated
	public List<Long> getFormulaComponentIds() throws DataAccessException, MissingMetaObjectException {
		// Filters by component type through the predicate rather than testing each field.
		Iterator<ZCFormField> formulaFieldIterator = getFormFields(Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.SCRIPT.toValue()));
		List<Long> formulaCompIds = new ArrayList<Long>();
		while (formulaFieldIterator.hasNext()) {
			formulaCompIds.add(formulaFieldIterator.next().getFormComponentId());
		}
		return formulaCompIds;
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getSingleSelectFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				if(field != null) {
					try {
						return field.isSingleSelectField();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}	
				}
				else {
					// The form id is logged so a null field can be traced to its form.
					LOGGER.log(Level.SEVERE,"field is null 1281 : "+getFormId());
					return false;
				}
			}
		});
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getMultiSelectFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				return field.isMultiSelectField();
			}
		});
	}

	@Override
	@Deprecated
	public Iterator<ZCFormField> getSystemLookupFields() throws DataAccessException, MissingMetaObjectException {
		return IteratorUtils.filteredIterator(getFormFields(), new org.apache.commons.collections.Predicate() {
			public boolean evaluate(Object obj) {
				ZCFormField field = (ZCFormField) obj;
				if(field != null) {
					try {
						return field.isSystemLookupField();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}	
				}
				else {
					LOGGER.log(Level.SEVERE,"field is null 2600 : "+getFormId());
				}
				return false;
			}
		});
	}

	@Override
	@Deprecated
	public ZCFormField getFromFieldForRelatedField(String delugeName) throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField;
		if(delugeName.contains(".")) {
			String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
			// Splits at the first dot only, so "A.B.C" looks up A here and "B.C" in A's referenced
			// form.
			delugeName = delugeName.substring(delugeName.indexOf(".")+1);
			ZCFormField mappingFormField = getFormField(mappingCompName);
			ZCForm refForm = mappingFormField.getRefForm();
			formField = refForm.getFormField(delugeName);
		} 
		else {
			formField = getFormField(delugeName);
		}
		return formField;

	}

	@Override
	@Deprecated
	public SortedMap<Integer, ZCFormField> getTpFormUserFields() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer,ZCFormField> fields = new TreeMap<Integer, ZCFormField>();
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			Form_Component formComponent = formField.getFormComponentEntity();
			if(formComponent.getSequenceNumber() > 0) {
				// Keyed by sequence number, so a later field with the same number replaces an
				// earlier one; iteration is in ascending sequence order.
				fields.put(formComponent.getSequenceNumber(), formField);
			}
		}
		return fields;
	}

	@Override
	@Deprecated
	public SortedMap<Integer, ZCFormField> getUserFields() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer,ZCFormField> fields = new TreeMap<Integer, ZCFormField>();
		Iterator<ZCFormField> formFields = getFormFields();
		while(formFields.hasNext()) {
			ZCFormField formField = formFields.next();
			Form_Component formComponent = formField.getFormComponentEntity();
			// Unlike getTpFormUserFields, fields with visibility type 3 are left out.
			if(formComponent.getSequenceNumber() > 0 && formComponent.getVisibilityType() != 3) {
				fields.put(formComponent.getSequenceNumber(), formField);
			}
		}
		return fields;
	}

}
