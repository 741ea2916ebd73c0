/*
 * Maps each FactoryType to one factory instance, created once at class load, so every caller
 * asking for the same type gets the same shared object.
 */
package com.zoho.creator.zcapi.framework.factory;

import com.zoho.creator.zcapi.v2.ai.AIApiFactory;
import com.zoho.creator.zcapi.v2.crud.CRUDApiFactory;
import com.zoho.creator.zcapi.v2.meta.MetaApiFactory;

public class ApiFactoryCreator {

	public enum FactoryType{
		CRUD,
		AI,
		META
	}
	
	private static final ApiFactory aiApiFactory = new AIApiFactory();
	private static final ApiFactory crudApiFactory = new CRUDApiFactory();
	private static final ApiFactory metaApiFactory = new MetaApiFactory();
	
	public static ApiFactory getApiFactoryInstance(FactoryType factoryType){
		switch (factoryType) {
		case AI:
			return aiApiFactory;
		case CRUD:
			return crudApiFactory;
		case META:
			return metaApiFactory;
		// No current constant reaches this; a null argument fails at the switch with a
		// NullPointerException.
		default:
			return null;
		}
	}
}
