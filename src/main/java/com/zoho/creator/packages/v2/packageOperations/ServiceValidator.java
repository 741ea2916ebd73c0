/*
 * Service flavour of Validator; getInstance creates a new instance on each call, so the result
 * objects inherited from Validator start empty for every validator.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.ValidatorContext;

import org.json.JSONObject;

public class ServiceValidator extends Validator {
	
	public static ServiceValidator getInstance()
	{
		return new ServiceValidator();
	}
	
	@Override
	public JSONObject validate(ValidatorContext validatorContext) throws Exception {
		return null;
	}

}
