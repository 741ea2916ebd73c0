/*
 * Routes a field-options request to the producer that matches the concrete params type, after the
 * params pass CPAValidator. The all-options path accepts only form selection params. The
 * limited-options path sends selection, lookup and user params each to its own producer. One
 * shared instance is created eagerly and handed out by getInstance, and the class holds no other
 * state.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedLookupOptionsAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedSelOptionsAssist;
import com.zoho.creator.cpaimpl.util.CPAValidator;

public class UnifiedFieldOptionsHandler
{
	private static final UnifiedFieldOptionsHandler INSTANCE = new UnifiedFieldOptionsHandler();
	
	private UnifiedFieldOptionsHandler()
	{
		
	}
	
	public static UnifiedFieldOptionsHandler getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Validation runs before the type check, so params the validator rejects fail there even when
	 * their type is also unsupported.
	 */
	public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception
	{
		CPAValidator.getInstance().validateParamsForAllOptions(fieldParams);
		if(fieldParams instanceof FormSelectionFieldParams)
		{
			// The second argument is true on this path and false on the limited path; the params
			// are handed to the assist through the broader SelectionFieldParams type.
			UnifiedSelOptionsAssist unifiedSelOptionsAssist = new UnifiedSelOptionsAssist((SelectionFieldParams) fieldParams, true);
			FieldOptions fieldOptions = unifiedSelOptionsAssist.getAllFieldOptions();
			return fieldOptions;
		}
		else
		{
			// Every params type other than FormSelectionFieldParams ends here, including plain
			// selection, lookup and user params that the limited path accepts.
			throw new LimitationException("Given FieldParams is not supported for All Options API");
		}
	}
	
	public FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception
	{
		CPAValidator.getInstance().validateParamsForLimitedOptions(fieldParams);
		FieldOptions fieldOptions = null;
		// Selection params return straight away. Lookup and user params reach the shared return
		// below. Any other type leaves fieldOptions null, and null is what the caller gets.
		if(fieldParams instanceof SelectionFieldParams)
		{
			UnifiedSelOptionsAssist unifiedSelOptionsAssist = new UnifiedSelOptionsAssist((SelectionFieldParams) fieldParams, false);
			fieldOptions = unifiedSelOptionsAssist.getLimitedFieldOptions();
			return fieldOptions;
		}
		if(fieldParams instanceof LookupFieldParams)
		{
			UnifiedLookupOptionsAssist unifiedLookupOptionsAssist = new UnifiedLookupOptionsAssist((LookupFieldParams) fieldParams);
			fieldOptions = unifiedLookupOptionsAssist.doGetLookupFieldOptions();
		}
		else if(fieldParams instanceof UserFieldParams)
		{
			fieldOptions = UserFieldHandler.getInstance().getUnifiedUserFieldOptions((UserFieldParams) fieldParams);
		}
		return fieldOptions;
	}
}
