/*
 * Declares an insert pairing an IAM ZUID with an IAM ZID, returning a long.
 */
package com.zoho.creator.authz.dao.publicdb;

import com.adventnet.persistence.DataAccessException;

public interface CreatorZidDao {
    long insert(long iamZUID, long iamZID) throws DataAccessException;
}
