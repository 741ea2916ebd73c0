/*
 * Declares builders of directory types from org user inputs: a DepartmentBean from a department id
 * and an app privilege, and an AllUserQuery from an OrgUser.Query.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.query.directory.AllUserQuery;

public interface IntegratorHelper {
    DepartmentBean getDepartmentBean(Long deptId, OrgUser.Creator.AppPrivilege appPrivilege);

    AllUserQuery getAllUserQuery(OrgUser.Query query);
}
