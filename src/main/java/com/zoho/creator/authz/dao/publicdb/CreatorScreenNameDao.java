/*
 * Declares how to insert and delete a creator screen name in the public database.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.resource.ResourceException;

public interface CreatorScreenNameDao {
    /**
     * The returned long is the value produced for the inserted name.
     */
    long insert(String screenName) throws DataAccessException, ResourceException, ZCLSQLException;
    void delete(String screenName) throws DataAccessException;
}
