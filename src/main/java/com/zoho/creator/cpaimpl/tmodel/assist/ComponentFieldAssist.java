/*
 * Resolves a component field against a starting form or module by walking its relationship path
 * hop by hop to the metadata field it finally names, and counts the joins that walk needs. The
 * constructor runs init. init moves the current record store along each relation and passes every
 * relation field it crosses, plus the final field, to checkJoin. checkJoin rejects a null field,
 * then lets checkIfMV and checkIfSS update the shared counters. Callers read the resolved field
 * and the counters through the getters after construction.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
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
import java.util.Map;
import java.util.Objects;

public class ComponentFieldAssist {

	private ComponentField componentField;
	private ZCField zcField;
	/**
	 * Total joins counted so far. It rises for every multi-valued hop and for every single-valued
	 * relation, so it is never below mvJoinFieldsCount.
	 */
	private int joinFieldsCount;
	/**
	 * Multi-valued joins counted so far. It only rises through incMVJoinFieldsCount.
	 */
	private int mvJoinFieldsCount;
	/**
	 * Set once a single-valued join is counted while mvJoinFieldsCount is already above zero.
	 */
	private boolean hasMSToSSRelation = false;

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
		// The starting store is the form metadata when a FormRecordStore is given, otherwise the
		// module metadata for the same id.
		ZCRecordStore zcRecordStore = recordStore instanceof FormRecordStore ? CPAImplUtil.MMB.getForm(recordStore.getId()) : ZCModulesParser.getModuleMeta(recordStore.getId());

		RelationshipPath relPath = componentField.getRelationshipPath();
		if (relPath != null) {
			// Relations are taken in path order, and zcRecordStore is reassigned at each hop. Each
			// relation is therefore resolved against the store reached by the one before it.
			for (Relation relation : relPath.getRelations()) {
				if (zcRecordStore instanceof ZCForm) {
					if (relation instanceof FormRelation) {
						ZCForm form;
						FormRelation formRelation = (FormRelation) relation;
						// A child record store id means the hop goes into a child form. It is
						// counted directly as a multi-valued join, without a field lookup or
						// checkJoin.
						if (formRelation.getChildRecordStoreId() != null) {
							form = (ZCForm) CPAImplUtil.MMB.getForm(formRelation.getChildRecordStoreId());
							incMVJoinFieldsCount();
						} else {
							String fieldName = formRelation.getFieldName();
							ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(fieldName);
							// A null formField deliberately enters this branch, so checkJoin
							// throws the validation error naming the component field before
							// getRefForm is reached.
							if (formField == null || formField.isRelatedField()) {
								checkJoin(formField, false);
								form = formField.getRefForm();
							} else {
								// The field exists but is not a related field; the error info
								// carries the current form and the offending component id.
								Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "formCompId", formField.getFormComponentId() });
								throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
							}
						}
						zcRecordStore = form;
					} else if (relation instanceof ModuleRelation) {
						ZCFormField formField = ((ZCForm) zcRecordStore).getFormField(relation.getFieldName());
						// As above, a null field enters this branch so checkJoin reports it; only
						// link fields may lead from a form into a module.
						if (formField == null || formField.isLinkField()) {
							checkJoin(formField, false);
							zcRecordStore = ZCModulesParser.getModuleMeta(formField.getParentModuleId());
						} else {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "formRecordStore", new FormRecordStore(((ZCForm) zcRecordStore).getFormId()), "formCompId", formField.getFormComponentId() });
							throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
						}
					}
				} else { // if moduleRecordStore
					ZCModule module;
					if (relation instanceof FormRelation) {
						// A form hop out of a module is always counted as multi-valued and
						// resolved by its child record store id.
						zcRecordStore = (CPAImplUtil.MMB.getForm(relation.getChildRecordStoreId()));
						incMVJoinFieldsCount();
					} else {
						// With a child record store id, the field is looked up in that child
						// module and checked as a child relation. That module becomes the current
						// store.
						if (relation.getChildRecordStoreId() != null) {
							module = ZCModulesParser.getModuleMeta(relation.getChildRecordStoreId());
							ZCModuleField moduleField = module.getModuleField(relation.getFieldName());
							checkJoin(moduleField, true);
						} else {
							String fieldName = relation.getFieldName();
							// Child relationship names are found through getChildModuleRelField,
							// and the store moves to the module owning that field.
							if (CPAUtil.isChildRelationShipName(fieldName)) {
								ZCModuleField moduleField = ((ZCModule) zcRecordStore).getChildModuleRelField(fieldName);
								checkJoin(moduleField, true);
								module = moduleField.getModule();
							} else {
								ZCModuleField moduleField = ((ZCModule) zcRecordStore).getModuleField(fieldName);
								// A null field or a relation-type field continues, so checkJoin
								// can raise the error. Other field types are rejected below with
								// the module and field id.
								if (moduleField == null || moduleField.getFieldType().isRelationField()) {
									checkJoin(moduleField, false);
									// An ordinary relation field moves the walk to the parent
									// module of its relation metadata.
									module = moduleField.getRelationMeta().getParentModule();
								} else {
									Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "moduleRecordStore", new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId()), "fieldId", moduleField.getFieldId() });
									throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);
								}
							}
						}
						zcRecordStore = module;
					}
				}
			}
		}

		// A FormField with a form component id is resolved by id rather than name. The id must be
		// among the component ids of the form the path ended on, or INVALID_VALUE_IS_GIVEN is
		// thrown before the lookup.
		if (componentField instanceof FormField && Objects.nonNull(((FormField) componentField).getFormCompId())) {
			Long fieldId = ((FormField) componentField).getFormCompId();
			ZCForm form = (ZCForm) zcRecordStore;
            List<Long> dbFormCompIds = form.getFormComponentIds();
			if (!dbFormCompIds.contains(fieldId)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Field ID for the RecordStore", fieldId});
			}
			zcField = CPAImplUtil.MMB.getFormField(fieldId);
			checkJoin(zcField, false);
		} else {
			if (zcRecordStore instanceof ZCForm) {
				// A compound subfield is found through its parent field name together with its own
				// name.
				if (componentField instanceof CompoundSubField) {
					zcField = CPAImplUtil.getFormField((ZCForm) zcRecordStore, ((CompoundSubField) componentField).getParentFieldName(), componentField.getFieldName());
				} else {
					zcField = ((ZCForm) zcRecordStore).getFormField(componentField.getFieldName());
				}
				checkJoin(zcField, false);
			} else {
				// The isChildRelation flag chooses both the lookup and which child-relation
				// predicates checkJoin applies.
				boolean isChildRelation = CPAUtil.isChildRelationShipName(componentField.getFieldName());
				ZCModule zcModule = (ZCModule) zcRecordStore;
				if (isChildRelation) {
					zcField = CPAImplUtil.getModuleFieldForChildRelationShip(zcModule.getModuleId(), componentField.getFieldName());
				} else {
					zcField = zcModule.getModuleField(componentField.getFieldName());
				}
				checkJoin(zcField, isChildRelation);
			}
		}
	}

	public boolean hasMVJoinFields() {
		return mvJoinFieldsCount > 0;
	}

	public int getJoinFieldsCount() {
		return joinFieldsCount;
	}

	public int getMVJoinFieldsCount() {
		return mvJoinFieldsCount;
	}

	/**
	 * Depends on order. For example, a child form hop sets mv=1 and joins=1, and a following
	 * single-valued lookup sets joins=2 and this flag true. The same two joins in reverse order
	 * leave the flag false.
	 */
	public boolean hasMSToSSRelation() {
		return hasMSToSSRelation;
	}

	/**
	 * Runs for each field-based hop and for the final field, so the target field itself adds to
	 * the counters when it is multi-valued or a single-valued relation.
	 */
	private void checkJoin(ZCField zcField, boolean isChildRelation) throws DataValidationException {
		if (Objects.isNull(zcField)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"Field for the RecordStore", componentField.getFieldName()});
		}
		checkIfMV(zcField, isChildRelation);
		checkIfSS(zcField, isChildRelation);
	}

	private void checkIfMV(ZCField zcField, boolean isChildRelation) throws DataValidationException {

		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			if (CPAImplUtil.isMultiValuedField(formField)) {
				incMVJoinFieldsCount();
			}
		} else if (zcField instanceof ZCModuleField) {
			ZCModuleField moduleField = (ZCModuleField) zcField;
			// For module fields, isChildRelation decides which of the two predicates applies, so
			// at most one of these increments runs.
			if (isChildRelation && CPAImplUtil.isMultiValueChildRelation(moduleField)) {
				incMVJoinFieldsCount();
			}
			if (!isChildRelation && CPAImplUtil.isMultiValuedField(moduleField)) {
				incMVJoinFieldsCount();
			}
		} else {
			// Only form and module fields are supported; any other ZCField subtype is rejected.
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of ZCField", zcField.getClass().getName()});
		}
	}

	private void checkIfSS(ZCField zcField, boolean isChildRelation) throws DataValidationException {
		boolean hasSS = false;
		if (zcField instanceof ZCFormField) {
			ZCFormField formField = (ZCFormField) zcField;
			// Single-user form fields are not counted, even when they are single-valued.
			if (CPAImplUtil.isSingleValuedField(formField)) {
				if (!CPAImplUtil.isSingleUserField(formField)) {
					hasSS = true;
				}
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
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of ZCField", zcField.getClass().getName()});
		}
		if (hasSS) {
			joinFieldsCount++;
			// The flag depends on the mv count at this moment, so only multi-valued joins met
			// earlier in the walk can set it.
			if (mvJoinFieldsCount > 0) {
				hasMSToSSRelation = true;
			}
		}
	}

	/**
	 * Keeps joinFieldsCount at or above mvJoinFieldsCount by incrementing both together.
	 */
	private void incMVJoinFieldsCount() {
		mvJoinFieldsCount++;
		joinFieldsCount++;
	}
}
