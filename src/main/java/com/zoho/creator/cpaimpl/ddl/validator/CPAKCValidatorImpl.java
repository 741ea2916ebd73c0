/*
 * A stateless singleton that exposes KeyConstraintValidator's static index-constraint check
 * through the CPAKCValidator interface.
 */
package com.zoho.creator.cpaimpl.ddl.validator;

import com.zoho.creator.cpa.ddl.validator.CPAKCValidator;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.KeyConstraintValidator;

import java.util.List;

public class CPAKCValidatorImpl implements CPAKCValidator
{
	private static final CPAKCValidatorImpl INSTANCE = new CPAKCValidatorImpl();
	 
	public static CPAKCValidator getInstance()
	{
		return INSTANCE;
	}
	
	public void validateIndexConstraints(
			KCFormMeta kcFormMeta, List<IndexConstraintAction> indexConstraintActions)
			throws Exception 
	{
		// Any exception thrown by the validator propagates to the caller unchanged.
		KeyConstraintValidator.validateIndexConstraints(kcFormMeta, indexConstraintActions);
	}
	
}
