/*
 * Resolves deprecated numeric field ids into form fields and form relations, through the
 * implementation that CPAObjectProvider supplies.
 */
package com.zoho.creator.cpa.field.internal;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

public interface DeprecatedFieldProxy {

    static DeprecatedFieldProxy getInstance() {
        return CPAObjectProvider.getInstance().getDeprecatedFieldProxyInstance();
    }

    FormField getFormField(RelationshipPath relPath, Long fieldId);

    /**
     * FormRelation.getInstance(Long) delegates here, and RelationshipPath.getInstance calls that
     * once per id.
     */
    FormRelation getFormRelation(Long fieldId);


}
