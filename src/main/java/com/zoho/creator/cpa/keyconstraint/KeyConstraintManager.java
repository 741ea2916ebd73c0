/*
 * Contract for creating, dropping and converting indexes and key constraints on a form, identified
 * by form id. Callers obtain the implementation from the object provider.
 */
package com.zoho.creator.cpa.keyconstraint;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Collection;

public interface KeyConstraintManager {

	/**
	 * Delegates to the shared CPAObjectProvider on every call, so whichever manager it supplies is
	 * used.
	 */
	public static KeyConstraintManager getInstance() {
		return CPAObjectProvider.getInstance().getKeyConstraintManagerInstance();
	}

	/**
	 * Creates indexes, Unique Key, Master Key or Not Null constraints
	 * 
	 * @param formId
	 * @param formIndexConstraints Instances of FormIndexConstraint class
	 * @return
	 * @throws Exception
	 */
	Collection<IndexConstraintAction> createIndexConstraints(Long formId, FormIndexConstraint... formIndexConstraints)
			throws Exception;

	/**
	 * The overloads without migrateKeyConstraints take no flag, so the flag's value is chosen by
	 * the implementation.
	 */
	Collection<IndexConstraintAction> createIndexConstraints(Long formId, boolean migrateKeyConstraints,
			FormIndexConstraint... indexConstraints) throws Exception;

	void dropIndexConstraints(Long formId, String... constraintNames) throws Exception;

	void dropIndexConstraints(Long formId, boolean migrateKeyConstraints, String... constraintNames) throws Exception;

	/**
	 * Single-item forms of the varargs operations: create returns the actions produced, while drop
	 * takes the index or constraint name.
	 */
	Collection<IndexConstraintAction> createIndex(Long formId, FormIndex index) throws Exception;

	void dropIndex(Long formId, String indexName) throws Exception;

	Collection<IndexConstraintAction> createConstraint(Long formId, FormConstraint constraint)
			throws Exception;

	void dropConstraint(Long formId, String constraintName) throws Exception;

	/**
	 * NN constraint can also be converted to UK constraint.
	 * 
	 * @param formId
	 * @param notNullTableKey
	 * @return
	 * @throws Exception
	 */
	Collection<IndexConstraintAction> convertToUKConstraint(Long formId, String notNullTableKey)
			throws Exception;

	/**
	 * Takes an existing table key name and returns the actions produced by the conversion, as
	 * convertToUKConstraint does for a not-null key.
	 */
	Collection<IndexConstraintAction> convertToMasterKeyConstraint(Long formId, String tableKeyName)
			throws Exception;

	/**
	 * Drops index and constraint metadata for the whole form, or only for the given field comp
	 * ids.
	 */
	void dropIndexConstraintMeta(Long formId) throws Exception;

	void dropIndexConstraintMeta(Long formId, Long... formCompIds) throws Exception;

	/**
	 * Works on a table name rather than a form id.
	 */
	void removeRedundantIndexInRelTable(String constraintTableName) throws Exception;

	@Deprecated
	void dropIndexConstraintsByTableKeyName(Long formId, String... tableKeyNames) throws Exception;
}
