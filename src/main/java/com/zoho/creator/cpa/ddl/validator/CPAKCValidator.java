/*
 * Contract for checking a list of index constraint actions against a form's key-constraint
 * metadata; implementations may throw any exception to reject them.
 */
package com.zoho.creator.cpa.ddl.validator;

import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;

import java.util.List;

public interface CPAKCValidator {

    public void validateIndexConstraints(final KCFormMeta formMeta, final List<IndexConstraintAction> indexConstraintActions) throws Exception;
}
