/*
 * Each method takes a record store and a relation and returns a list of component fields: display
 * fields, value fields, or both together. Any may throw.
 */
package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.List;

public interface QueryJoinAssist {

	public List<ComponentField> getDisplayFields(RecordStore store, Relation relation) throws Exception;
	
	public List<ComponentField> getValueFields(RecordStore store, Relation relation) throws Exception;
	
	public List<ComponentField> getValueAndDisplayFields(RecordStore store, Relation relation) throws Exception;
}
