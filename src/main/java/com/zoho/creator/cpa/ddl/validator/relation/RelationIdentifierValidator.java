package com.zoho.creator.cpa.ddl.validator.relation;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException.InternalErrorCode;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.validator.table.TableIdentifierValidator;

/**
 * Holds two static checks: checkNotNull accepts both C2C and C2S identifiers, while
 * checkC2CRelation accepts only C2C and rejects C2S.
 */
public class RelationIdentifierValidator 
{

	/**
	 * Pass the {@link RelationIdentifier} and check whether this RelationIdentifier
	 * 1. instance of {@link C2CRelationIdentifier} or {@link C2SRelationIdentifier}.
	 * 2. if C2CRelationIdentifier has a rel_table name which starts with rel_
	 * 3. if {@link C2SRelationIdentifier} has a valid custom table identifier and a sColumnOrRelTableName. 
	 * @param relIdentifier to be validated. Cannot be null.
	 * @exception StorageRelationException with InternalErrorCodes
	 * 	{@link InternalErrorCode#NULL_IS_GIVEN} This is for relIdentifier is null. and 
	 * 	sub properties null.
	 *  {@link InternalErrorCode#INVALID_INSTANCE} relIdentifier Instance failure.
	 *  {@link InternalErrorCode#INVALID_VALUE} rel_table name should be starts with rel_.
	 */
	public static void checkNotNull(RelationIdentifier relIdentifier) throws DDLException 
	{
		if (relIdentifier == null) 
		{
			throw new StorageRelationException(InternalErrorCode.NULL_IS_GIVEN, "RelationIdentifier");
		}

		// The null check on the rel_table name comes before startsWith, so a missing name is
		// reported as NULL_IS_GIVEN and never reaches startsWith.
		if (relIdentifier instanceof C2CRelationIdentifier) {
			C2CRelationIdentifier c2cRelIdentifier = (C2CRelationIdentifier) relIdentifier;
			if (c2cRelIdentifier.getRelTableName() == null) {
				throw new StorageRelationException(InternalErrorCode.NULL_IS_GIVEN,
						"C2CRelationIdentifier rel_table name");
			}
			// startsWith is case-sensitive, so "rel_orders" passes while "REL_orders" or
			// "relorders" throws INVALID_VALUE.
			if (!c2cRelIdentifier.getRelTableName().startsWith("rel_")) {
				throw new StorageRelationException(InternalErrorCode.INVALID_VALUE,
						"rel_table name", c2cRelIdentifier.getRelTableName());
			}
		} else if (relIdentifier instanceof C2SRelationIdentifier) {
			C2SRelationIdentifier c2sRelationIdentifier = (C2SRelationIdentifier) relIdentifier;
			// The custom table identifier is checked before SColumnOrRelTableName, so a bad table
			// identifier is reported first even when the name is also null.
			TableIdentifierValidator.validateCustomTableIdentifier(c2sRelationIdentifier
					.getCustomTableIdentifier());
			if (c2sRelationIdentifier.getSColumnOrRelTableName() == null) {
				throw new StorageRelationException(InternalErrorCode.NULL_IS_GIVEN,
						"C2CRelationIdentifier SColumnOrRelTableName");
			}
		} else {
			// Any other RelationIdentifier subtype is rejected here.
			throw new StorageRelationException(InternalErrorCode.INVALID_INSTANCE,
					"RelationIdentifier", relIdentifier);
		}
	}
    
    /**
     * Check relationIdentifier is of C2CRelationIdentifier and its rel_table starts with rel_
	 * @param relIdentifier to be altered
	 * @exception StorageRelationException with InternalErrorCodes
	 * 	{@link InternalErrorCode#NULL_IS_GIVEN} This is for relIdentifier is null. and 
	 * 	sub properties null.
	 *  {@link InternalErrorCode#INVALID_INSTANCE} relIdentifier Instance failure.
	 *  {@link InternalErrorCode#INVALID_VALUE} rel_table name should be starts with rel_.
	 *  {@link InternalErrorCode#CANNOT_ALTER_C2S_RELATION} C2S relations cannot be altered.
     * @throws DDLException if validation failed.
     */
	public static void checkC2CRelation(RelationIdentifier relIdentifier) throws DDLException 
	{
		if (relIdentifier == null) 
		{
			throw new StorageRelationException(InternalErrorCode.NULL_IS_GIVEN, "RelationIdentifier");
		}

		if (relIdentifier instanceof C2CRelationIdentifier) {
			C2CRelationIdentifier c2cRelIdentifier = (C2CRelationIdentifier) relIdentifier;
			if (c2cRelIdentifier.getRelTableName() == null) {
				throw new StorageRelationException(InternalErrorCode.NULL_IS_GIVEN,
						"C2CRelationIdentifier rel_table name");
			}
			if (!c2cRelIdentifier.getRelTableName().startsWith("rel_")) {
				throw new StorageRelationException(InternalErrorCode.INVALID_VALUE,
						"rel_table name", c2cRelIdentifier.getRelTableName());
			}
		} else if (relIdentifier instanceof C2SRelationIdentifier) {
			// A C2S identifier is rejected whatever its contents, so its fields are never
			// inspected.
			throw new StorageRelationException(InternalErrorCode.CANNOT_ALTER_C2S_RELATION, relIdentifier);
		} else {
			throw new StorageRelationException(InternalErrorCode.INVALID_INSTANCE,
					"RelationIdentifier", relIdentifier);
		}
	}

}
