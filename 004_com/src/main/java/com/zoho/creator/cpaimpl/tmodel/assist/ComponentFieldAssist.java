/*
 * Resolves a ComponentField to its form or module field metadata by walking the field's
 * relationship path from the starting record store, then looking up the field in whichever store
 * the path ends at. Each hop and the final field are classified as it goes. A multi-valued (MS)
 * one raises both the MS count and the total count. A single-valued (SS) one raises only the total
 * count. An SS one seen after any MS one sets a flag. All of this runs once in the constructor, so
 * the getters only read values fixed at construction.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.List;
import java.util.Objects;

public class ComponentFieldAssist {
	private ComponentField componentField;

	/**
	 * The field resolved in the store reached at the end of the path; set once by init.
	 */
	private ZCField zcField;

	private int noOfRelation; // includes MS and SS relations
	private int noOfMSRelation; // includes only MS relations

	// set when an SS relation follows an MS relation
	private boolean hasMSToSS = false;

	/**
	 * Resolution happens here, so an unknown field or record store surfaces as an exception and no
	 * half-built instance is returned.
	 */
	public ComponentFieldAssist(RecordStore recordStore, ComponentField componentField) throws Exception {
		this.componentField = componentField;
		init(recordStore);
	}

	public ZCField getZCField() {
		return zcField;
	}

	public ComponentField getComponentField() {
		return componentField;
	}

	private void init(RecordStore recordStore) throws DataAccessException, MissingMetaObjectException, DataValidationException {
		// zcRecordStore tracks the current store while the path is walked; each relation replaces
		// it with the store that relation leads to.
		ZCRecordStore zcRecordStore = recordStore instanceof FormRecordStore ? CPAImplUtil.MMB.getForm(recordStore.getId()) : ZCModulesParser.getModuleMeta(recordStore.getId());
		RelationshipPath relPath = componentField.getRelationshipPath();
		if (Objects.nonNull(relPath)) {
			for (Relation relation : relPath.getRelations()) {
				// Branching is on the type of the current store, not the starting one, so a path
				// can cross from forms into modules and back.
				if (zcRecordStore instanceof ZCForm) {
					if (relation instanceof FormRelation) {
						FormRelation formRelation = (FormRelation) relation;
						ZCForm form = null;
						// A FormRelation names its target in one of three ways, tried in this
						// order: an explicit child record store id, a field id, or a field name
						// looked up in the current form.
						if (Objects.nonNull(formRelation.getChildRecordStoreId())) {
							form = (ZCForm) CPAImplUtil.MMB.getForm(formRelation.getChildRecordStoreId());
							// Moving to a child record store is counted as one-to-many without
							// inspecting any field.
							incNoOfMSRelations();
						} else if (Objects.nonNull(formRelation.getFieldId())) {
							ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formRelation.getFieldId());
							checkIfMS(formField, false);
							checkIfSS(formField, false);
							form = formField.getRefForm();
						} else {
							String fieldName = formRelation.getFieldName();
							ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(fieldName);
							// An unknown field name stops resolution with a validation error
							// naming the field.
							if (Objects.isNull(formField)) {
								throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Field Name for the RecordStore", fieldName });
							}
							checkIfMS(formField, false);
							checkIfSS(formField, false);
							form = formField.getRefForm();
						}
						zcRecordStore = form;
					} else if (relation instanceof ModuleRelation) {
						// From a form, a ModuleRelation goes through the form's link field to the
						// parent module of that link.
						ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(relation.getFieldName());
						checkIfMS(formField, false);
						checkIfSS(formField, false);
						zcRecordStore = ZCModulesParser.getModuleMeta(formField.getLinkFieldMeta().getParentModuleId());
					}
				} else {
					if (relation instanceof FormRelation) {
						// From a module, a FormRelation always goes to its child record store and
						// is counted as one-to-many.
						zcRecordStore = CPAImplUtil.MMB.getForm(relation.getChildRecordStoreId());
						incNoOfMSRelations();
					} else {
						ZCModule module;
						// With a child record store id, the field is looked up on that child
						// module and classified as a child relation.
						if (Objects.nonNull(relation.getChildRecordStoreId())) {
							module = ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId());
							ZCModuleField moduleField = module.getModuleField(relation.getFieldName());
							checkIfMS(moduleField, true);
							checkIfSS(moduleField, true);
						} else {
							String fieldName = relation.getFieldName();
							// Child relationship names are resolved among the current module's
							// child-relation fields; any other name is a lookup field leading to
							// the parent module of its relation.
							if (CPAUtil.isChildRelationShipName(fieldName)) {
								ZCModuleField moduleField = ((ZCModule) zcRecordStore).getChildModuleRelField(fieldName);
								module = moduleField.getModule();
								checkIfMS(moduleField, true);
								checkIfSS(moduleField, true);
							} else {
								ZCModuleField moduleField = ((ZCModule) zcRecordStore).getModuleField(fieldName);
								module = moduleField.getRelationMeta().getParentModule();
								checkIfMS(moduleField, false);
								checkIfSS(moduleField, false);
							}
						}
						zcRecordStore = module;
					}
				}
			}
		}
		// With a form component id, the path must have ended at a form (it is cast here), and the
		// id must be one of that form's component ids.
		if (componentField instanceof FormField && Objects.nonNull(((FormField) componentField).getFormCompId())) {
			Long fieldId = ((FormField) componentField).getFormCompId();
			ZCForm form = (ZCForm) zcRecordStore;
			List<Long> dbFormCompIds = form.getFormComponentIds();
			if (!dbFormCompIds.contains(fieldId)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Field ID for the RecordStore", fieldId });
			}
			zcField = CPAImplUtil.MMB.getFormField(fieldId);
			checkIfMS(zcField, false);
			checkIfSS(zcField, false);
		} else if (zcRecordStore instanceof ZCForm) {
			ZCForm form = (ZCForm) zcRecordStore;
			zcField = form.getFormField(componentField.getFieldName());
			if (Objects.isNull(zcField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Field Name for the RecordStore", componentField.getFieldName() });
			}
			checkIfMS(zcField, false);
			checkIfSS(zcField, false);
		} else {
			// Child relationship names are resolved by module id through a helper; other names by
			// a plain field lookup on the module.
			boolean isChildRelation = CPAUtil.isChildRelationShipName(componentField.getFieldName());
			ZCModule zcModule = (ZCModule) zcRecordStore;
			if (isChildRelation) {
				zcField = CPAImplUtil.getModuleFieldForChildRelationShip(zcModule.getModuleId(), componentField.getFieldName());
			} else {
				zcField = zcModule.getModuleField(componentField.getFieldName());
			}
			if (Objects.isNull(zcField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "Field Name for the RecordStore", componentField.getFieldName() });
			}
			// The final field is classified like the hops, so an empty path with a multi-valued
			// field still yields one MS relation.
			checkIfMS(zcField, isChildRelation);
			checkIfSS(zcField, isChildRelation);
		}
	}

	public boolean hasOneToManyRelationship() {
		return noOfMSRelation > 0;
	}

	public int noOfRelations() {
		return noOfRelation;
	}

	public int noOfOneToManyRelations() {
		return noOfMSRelation;
	}

	public boolean hasMSToSSRelation() {
		return hasMSToSS;
	}

	/**
	 * For module fields, isChildRelation picks which multi-valued test applies; the two conditions
	 * are exclusive, so at most one increment happens per call. Any other ZCField subtype is
	 * rejected.
	 */
	private void checkIfMS(ZCField zcField, boolean isChildRelation) throws DataValidationException {
		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			if (CPAImplUtil.isMultiValuedField(formField)) {
				incNoOfMSRelations();
			}
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if (isChildRelation && CPAImplUtil.isMultiValueChildRelation(moduleField)) {
				incNoOfMSRelations();
			}
			if (!isChildRelation && CPAImplUtil.isMultiValuedField(moduleField)) {
				incNoOfMSRelations();
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ZCField", zcField.getClass().getName() });
		}
	}

	/**
	 * Form fields count as SS only when single-valued and not a single user field. Example: an MS
	 * child hop then an SS lookup gives MS=1, total=1, then total=2 with hasMSToSS set; in the
	 * reverse order the flag stays false.
	 */
	private void checkIfSS(ZCField zcField, boolean isChildRelation) throws DataValidationException {
		boolean hasSS = false;
		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			if (CPAImplUtil.isSingleValuedField(formField) && !CPAImplUtil.isSingleUserField(formField)) {
				hasSS = true;
			}
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField) zcField;
			if (isChildRelation && CPAImplUtil.isSingleValueChildRelation(moduleField)) {
				hasSS = true;
			}
			if (!isChildRelation && CPAImplUtil.isEitherSingleValueRelation(moduleField)) {
				hasSS = true;
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ZCField", zcField.getClass().getName() });
		}
		if (hasSS) {
			noOfRelation++;
			if (noOfMSRelation > 0) {
				hasMSToSS = true;
			}
		}
	}

	/**
	 * Every MS relation also counts toward the total, so noOfRelation is never less than
	 * noOfMSRelation.
	 */
	private void incNoOfMSRelations() {
		noOfMSRelation++;
		noOfRelation++;
	}
}
