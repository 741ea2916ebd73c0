/*
 * Checks that a relation to be dropped still has its rel table; validate runs a single existence
 * check on the identifier given at construction.
 */
package com.zoho.creator.cpa.ddl.validator.relation;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;

public class DropRelationValidator {
	
	private RelationIdentifier relationIdentifier;
	
	public DropRelationValidator(RelationIdentifier relationIdentifier) {
		this.relationIdentifier = relationIdentifier;
	}

	public void validate() throws DDLException, MetaDataException{
		
		// Checking relation existence
		validateTableExistence(relationIdentifier);
	}
	
	/**
	 * A custom-to-custom rel table must exist; any other identifier type, including null, passes
	 * without a lookup.
	 */
	private void validateTableExistence(RelationIdentifier relationIdentifier) throws MetaDataException, StorageRelationException{

		if(relationIdentifier instanceof C2CRelationIdentifier){
			C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier) relationIdentifier;
			String relTableName = c2CRelationIdentifier.getRelTableName();

			if (MetaDataUtil.getTableDefinitionByName(relTableName, false) == null) {
				throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
			}
		}
		else if(relationIdentifier instanceof C2SRelationIdentifier){
			C2SRelationIdentifier c2SRelationIdentifier = (C2SRelationIdentifier) relationIdentifier;
			String relTableName = c2SRelationIdentifier.getSColumnOrRelTableName();

			// Only custom-to-standard names that start with "rel_" are looked up as tables and
			// must exist; any other name, such as a one-to-many column name, skips the check.
			if(relTableName.startsWith("rel_")){
				if (MetaDataUtil.getTableDefinitionByName(relTableName, false) == null) {
					throw new StorageRelationException(StorageRelationException.InternalErrorCode.RELATION_DOES_NOT_EXIST, relTableName);
				}
			}
		}
	}
}
