/*
 * Describes one write: an insert into a set of forms, an update of one record's fields, or a
 * deletion of records from one form. Each static factory fills only the fields for its own kind;
 * the rest stay null or empty. WriteInvolvedEntities reads those fields to tell the kinds apart.
 */
package com.zoho.creator.delugecpa.process;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class WriteOperation {
	private static final Logger LOGGER = Logger.getLogger(WriteOperation.class.getName());
	
	private Set<Long> insertedForms;
	private Long updatedFormId;
	private Long updatedPKValue;
	private Set<Long> updatedFormComponents;
	private Long deletedFormId;
	private Set<Long> deletedPKValues;
	
	/**
	 * Package-private, so code outside this package creates instances only through the factories.
	 * The sets start empty, so their getters never return null.
	 */
	WriteOperation() {
		this.insertedForms = new HashSet<>();
		this.updatedFormComponents = new HashSet<>();
		this.deletedPKValues = new HashSet<>();
	}
	
	/**
	 * Copies the ids into the operation's own set, so later changes to the argument do not reach
	 * it.
	 */
	public static WriteOperation insert(Set<Long> insertedForms) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.insertedForms.addAll(insertedForms);
		return writeOperation;
	}
	
	/**
	 * Single-component variant of the update below; the one component id is wrapped in the set.
	 */
	public static WriteOperation update(Long updatedFormId, Long updatedPKValue, Long updatedFormComponent) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.updatedFormId = updatedFormId;
		writeOperation.updatedPKValue = updatedPKValue;
		writeOperation.updatedFormComponents.add(updatedFormComponent);
		return writeOperation;
	}
	
	public static WriteOperation update(Long updatedFormId, Long updatedPKValue, Set<Long> updatedFormComponents) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.updatedFormId = updatedFormId;
		writeOperation.updatedPKValue = updatedPKValue;
		writeOperation.updatedFormComponents.addAll(updatedFormComponents);
		return writeOperation;
	}
	
	/**
	 * The list is copied into a set, so a key given twice is kept once: [7, 7, 9] becomes {7, 9}.
	 */
	public static WriteOperation delete(Long deletedFormId, List<Long> deletedPKValues) {
		WriteOperation writeOperation = new WriteOperation();
		writeOperation.deletedFormId = deletedFormId;
		writeOperation.deletedPKValues.addAll(deletedPKValues);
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

	public Set<Long> getUpdatedFormComponents() {
		return updatedFormComponents;
	}

	public Long getDeletedFormId() {
		return deletedFormId;
	}

	public Set<Long> getDeletedPKValues() {
		return deletedPKValues;
	}
}
