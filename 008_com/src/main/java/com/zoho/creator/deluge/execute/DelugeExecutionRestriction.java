/*
 * Restricts which functions a script may use, based on the action type given at creation. Only
 * action types 47, 48 and 49, commented as batch workflow types, carry rules: some deprecated URL
 * functions, the GETALL fetch and the distinct aggregate raise error 141.
 * throwError(ExecutionException) rethrows only for those same types and ignores the error for all
 * others. The no-argument getInstance uses -1, which matches no case, so nothing is restricted.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionRestrictionsInterface;

public class DelugeExecutionRestriction implements ExecutionRestrictionsInterface{
	
	private final int actionType;
	
	private DelugeExecutionRestriction(int actionType) {
		this.actionType = actionType;
	}
	
	public static DelugeExecutionRestriction getInstance() {
		return getInstance(-1);
	}

	public static DelugeExecutionRestriction getInstance(int actionType) {
		return new DelugeExecutionRestriction(actionType);
	}

	@Override
	public void validateRestrictStatement(String token) throws ExecutionException {
	}
	
	@Override
	public void validateRestrictFunction(String functionName, String fnCategory) {
		switch (actionType) {
		// batch workflow action types
		case 47:
		case 48:
		case 49:
			// fnCategory must be non-null for these action types, since equals is called on it.
			// Function names are matched case-insensitively for GETALL and distinct, while the
			// category must match exactly.
			if(fnCategory.equals("URLFUNCTION") && DelugeUtil.isDeprecatedUrlFns(functionName)){
				throwError(141, "unSupportedTask", functionName,"batch workflow");
			} else if(fnCategory.equals("FETCHFUNCTION") && functionName.equalsIgnoreCase("GETALL")){
				throwError(141, "unSupportedTask", functionName,"batch workflow");
			} else if(fnCategory.equals("AGGREGATEFUNCTION") && functionName.equalsIgnoreCase("distinct")){
				throwError(141, "unSupportedTask", functionName,"batch workflow");
			}
			break;
		}
	}
	
	@Override
	public void throwError(ExecutionException error) throws ExecutionException {
		switch (actionType) {
		case 47:
		case 48:
		case 49:
			throw error;

		default:
			break;
		}
	}

	/**
	 * The function name and "batch workflow" become the error's message arguments; line -1 is
	 * passed because no script line is known here.
	 */
	private void throwError(int errorNo, String type, String... inD) {
		throw ExecutionException.getInstance(errorNo, "limitExceedError", type, inD, -1);
	}	

}
