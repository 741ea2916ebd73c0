/*
 * Turns a numeric field id into the labelled field or relation objects used when building queries.
 * It looks the id up through CPAImplUtil.MMB and builds the result from the metadata's label
 * names. Lookup failures are rethrown as CPARuntimeException, so callers only see an unchecked
 * error. A single shared instance serves both methods.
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
import com.zoho.creator.metaobject.instance.ZCCompoundField;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class DeprecatedFieldProxyImpl implements DeprecatedFieldProxy {

	/**
	 * The private constructor and this static field make getInstance return the same object on
	 * every call; the object holds no state.
	 */
	private static final DeprecatedFieldProxyImpl INSTANCE = new DeprecatedFieldProxyImpl();
	
	private DeprecatedFieldProxyImpl() {
		
	}
	
	public static DeprecatedFieldProxy getInstance() {
		return INSTANCE;
	}
	
	@Override
	public FormField getFormField(RelationshipPath relPath, Long fieldId) {
		try {
			ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(fieldId);
			ZCFormField parentGroupField = zcFormField.getParentGroupField();
			// A compound field itself, or a field that has no parent group, becomes a plain
			// FormField under its own label. Only a subfield inside a group becomes a
			// CompoundSubField naming both labels: a subfield labelled X in group Y gives
			// CompoundSubField(relPath, "Y", "X").
			if (zcFormField instanceof ZCCompoundField || parentGroupField== null) {
				return new FormField(relPath, zcFormField.getLabelName());
			}
			return new CompoundSubField(relPath, parentGroupField.getLabelName(), zcFormField.getLabelName());
		} catch (DataAccessException | MissingMetaObjectException e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[] {"Exception occurred while fetching FormField"} );
		}
	}

	@Override
	public FormRelation getFormRelation(Long fieldId) {
		try {
			ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(fieldId);
			// A field that belongs to a group component cannot be used as a relation. The
			// LimitationException thrown here is caught just below and wrapped, so callers receive
			// CPARuntimeException, not LimitationException.
			if (zcFormField.getGroupComponentEntity() != null) {
				throw new LimitationException("Composite subfields are not valid relations");
			}
			return new FormRelation(zcFormField.getLabelName());
		} catch (DataAccessException | MissingMetaObjectException | LimitationException e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[] {"Exception occurred while fetching FormRelation"} );
		}
	}

}
