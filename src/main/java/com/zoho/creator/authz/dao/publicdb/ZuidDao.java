/*
 * Declares a single insert of an IAM ZUID into the public database.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.persistence.DataAccessException;

public interface ZuidDao {
    void insert(long iamZUID) throws DataAccessException;
}
