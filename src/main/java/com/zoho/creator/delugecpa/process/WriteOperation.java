package com.zoho.creator.delugecpa.process;

import com.zoho.creator.datacontract.FieldKey;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * A class to represent the operation information of a write operation
 * with or without Supporting Relationships.
 * 
 * Each instance is created for one of the following operations:
 * 
 * (i) insert, (ii) update or (iii) delete
 * 
 */
public class WriteOperation {
	private static final Logger LOGGER = Logger.getLogger(WriteOperation.class.getName());
	
	private final Set<Long> insertedForms;

	private Long updatedFormId; // only one form will be updated per operation
	private Long updatedPKValue; // only one PK will be updated per operation
	private final Set<FieldKey> updatedFields;
	
	private Long deletedFormId; // only one form will be deleted from per operation
	private final Set<Long> deletedPKValues;

	/**
	 * Package-private, so instances come from the factories. Each factory fills one kind of
	 * operation and leaves the others null or empty, which is how readers tell them apart.
	 */
	WriteOperation() {
		this.insertedForms = new HashSet<>();
		this.updatedFields = new HashSet<>();
		this.deletedPKValues = new HashSet<>();
	}
	
	public static WriteOperation insert(Set<Long> formIds) {
		WriteOperation writeOperation = new WriteOperation();
		// Ids are copied into this object's own set, so later changes to the argument do not
		// affect it.
		writeOperation.insertedForms.addAll(formIds);
		
		return writeOperation;
	}
	
	public static WriteOperation update(Long formId, Long pkValue, FieldKey updatedField) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.updatedFormId = formId;
		writeOperation.updatedPKValue=  pkValue;
		writeOperation.updatedFields.add(updatedField);
		
		return writeOperation;
	}
	
	public static WriteOperation update(Long formId, Long pkValue, Set<FieldKey> updatedFields) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.updatedFormId = formId;
		writeOperation.updatedPKValue=  pkValue;
		writeOperation.updatedFields.addAll(updatedFields);
		
		return writeOperation;
	}
	
	public static WriteOperation delete(Long formId, List<Long> pkValues) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.deletedFormId = formId;
		// The list is copied into a set, so duplicate keys collapse. For example, [5, 5, 7]
		// becomes {5, 7}.
		writeOperation.deletedPKValues.addAll(pkValues);
		
		return writeOperation;
	}

	public Set<Long> getInsertedForms() {
		return insertedForms;
	}
	
	public Long getUpdatedFormId() {
		return updatedFormId;
	}
	
	public Long getUpdatedPKValue() {
		return updatedPKValue;
	}
	
	public Set<FieldKey> getUpdatedFields() {
		return updatedFields;
	}
	
	public Long getDeletedFormId() {
		return deletedFormId;
	}
	
	public Set<Long> getDeletedPKValues() {
		return deletedPKValues;
	}
}
