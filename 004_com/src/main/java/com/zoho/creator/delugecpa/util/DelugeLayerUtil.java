/*
 * Scans every field of a form through CPAImplUtil.MMB and gathers the mapping table names of
 * fields that are both related fields and bidirectional lookups. A form with no such field yields
 * an empty set.
 */
package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utility methods for DelugeLayer code
 *
 */
public class DelugeLayerUtil {
	private static final Logger LOGGER = Logger.getLogger(DelugeLayerUtil.class.getName());

	
	 /**
	  * The set collapses duplicates when fields share a mapping table, and lookup failures
	  * propagate to the caller.
	  */
	 public static Set<String> getBiDirectionalRelations(Long formId) throws Exception { Set<String> biDirRelations = new HashSet<>();
	  
		 Iterator<ZCFormField> formFields = CPAImplUtil.MMB.getForm(formId).getFormFields();
		 while(formFields.hasNext()) { ZCFormField formField = formFields.next(); if(formField.isRelatedField() && formField.isBidirectionalLookup()) {
			  biDirRelations.add(formField.getMappingTableName()); } }
		 return biDirRelations; }
	 
}
