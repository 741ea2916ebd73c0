/*
 * Declares lookups of a user's edit-mode permission row for an application, and the
 * publish-permission check, both as a criteria and as a test on a permission value.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

public interface EditModeUserHelper {

    /**
     * As an interface field, this is implicitly public, static and final.
     */
    public static Integer PUBLISH_PERMISSION_VALUE = 1;

    public Row getEditModeUserPermissionRow(long userId, long applicationId) throws DataAccessException;

    public Criteria getPublishPermissionZCCriteria();

    public boolean hasPublishPermission(int permissionValue);
}
