/*
 * Parses numeric form component ids out of relation table names shaped like "rel_<id>" or
 * "rel_<id>_<id>", and turns every parse failure into a StorageRelationException with
 * INVALID_VALUE that names the table.
 */
package com.zoho.creator.cpa.ddl.util;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;

public class StorageRelationUtil {

    /**
     * Drops the first four characters without checking that they read "rel_", then splits the rest
     * on "_"; for "rel_12_34" it returns {12, 34}.
     */
    public static Long[] getFormCompIdsFromRelTableName(String relTableName) throws DDLException{
        try{
            Long[] formCompIds = new Long[2];
            String compIdStr = relTableName.substring("rel_".length());
            String[] strArray = compIdStr.split("_");
            if(strArray.length > DDLConstants.NO_OF_TABLE_IDENTIFIERS_IN_RELATION){
                throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name ", relTableName);
            }
            formCompIds[0] = Long.parseLong(strArray[0]);
            formCompIds[1] = Long.parseLong(strArray[1]);
            return formCompIds;
        }catch(Exception e){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name ", relTableName);
        }
    }

    /**
     * Expects a single id after the prefix, so "rel_56" gives 56, while "rel_12_34" fails to parse
     * and is reported as INVALID_VALUE.
     */
    public static Long getFormCompIdFromRelTableName(String relTableName) throws DDLException{
        try{
            String compIdStr = relTableName.substring("rel_".length());
            Long formCompId = Long.parseLong(compIdStr);
            return formCompId;
        }
        catch(Exception e){
            throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name ", relTableName);
        }
    }
}
