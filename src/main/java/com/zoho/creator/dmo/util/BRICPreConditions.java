/*
 * Guard checks that throw BRICException carrying the given error code when a reference is null or
 * a condition is false. checkNotNull returns the reference, so a value can be checked and assigned
 * in one expression. The three-argument checkArgument also passes an errorInfo map into the
 * exception.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;

import java.util.Map;

public class BRICPreConditions {
	
	public static <T> T checkNotNull(T reference, BRICErrorCode bricErrorCode) throws BRICException{
		if(reference == null) {
			throw new BRICException(bricErrorCode);
		}
		return reference;
	}
	
	public static void checkArgument(boolean expression, BRICErrorCode bricErrorCode) throws BRICException {
		if(!expression) {
			throw new BRICException(bricErrorCode);
		}
	}
	
	public static void checkArgument(boolean expression, BRICErrorCode bricErrorCode, Map<String, Object> errorInfo) throws BRICException {
		if(!expression) {
			throw new BRICException(bricErrorCode, errorInfo);
		}
	}
}
