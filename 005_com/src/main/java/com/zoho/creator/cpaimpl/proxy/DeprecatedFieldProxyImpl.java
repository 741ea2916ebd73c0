/*
 * Resolves form field IDs through the metadata lookup CPAImplUtil.MMB into the CPA field objects
 * FormField, CompoundSubField and FormRelation. It is used as a single eagerly created instance.
 * Checked lookup failures are rethrown as the unchecked CPARuntimeException.
 */
package com.zoho.creator.cpaimpl.proxy;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.internal.DeprecatedFieldProxy;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class DeprecatedFieldProxyImpl implements DeprecatedFieldProxy {
	
	/**
	 * Created when the class loads, and the private constructor keeps this the only instance.
	 */
	private static final DeprecatedFieldProxyImpl INSTANCE = new DeprecatedFieldProxyImpl();
	
	private DeprecatedFieldProxyImpl() {
	}
	
	public static DeprecatedFieldProxy getInstance() {
		return INSTANCE;
	}
	
	/**
	 * A field that has a parent group field is a subfield of a compound field. It is described by
	 * the parent's label plus its own label. Any other field is described by its own label alone.
	 * Both results are anchored at relPath.
	 */
	public FormField getFormField(RelationshipPath relPath, Long fieldId) {
		try {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			ZCFormField parentGroupField = zcFormField.getParentGroupField();
			if (parentGroupField != null) {
				return new CompoundSubField(relPath, parentGroupField.getLabelName(), zcFormField.getLabelName());
			}
			else {
				return new FormField(relPath, zcFormField.getLabelName());
			}
		}
		catch (DataAccessException | MissingMetaObjectException e) {
			throw new CPARuntimeException(e);
		}
	}
	
	/**
	 * Fields that belong to a group component cannot serve as relations. The LimitationException
	 * is thrown inside the try and caught by the catch below, so callers receive it wrapped in
	 * CPARuntimeException.
	 */
	public FormRelation getFormRelation(Long fieldId) {
		try {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
			if (zcFormField.getGroupComponentEntity() != null) {
				throw new LimitationException("Composite subfields are not valid relations");
			}
			return new FormRelation(zcFormField.getLabelName());
		}
		catch (DataAccessException | MissingMetaObjectException | LimitationException e) {
			throw new CPARuntimeException(e);
		}
	}
}
