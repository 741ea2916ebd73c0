/*
 * Confirms that a role id belongs to a given application by looking up the role entity in that
 * application's resource. A missing role or a metadata failure surfaces as UserException.
 */
package com.zoho.creator.authz.internal.validator.app.role;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.validator.app.role.RoleValidator;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class RoleValidatorImpl implements RoleValidator {

    private static final RoleValidator INSTANCE = new RoleValidatorImpl();

    private RoleValidatorImpl() {
    }

    public static RoleValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public void doesRoleExist(Long applicationId, Long roleId) throws UserException {
        try {
            // A null role entity means the id is not defined for this application; the failure is
            // a plain UserException, not a UserValidationException.
            Roles roles = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntity(roleId);
            if (roles == null) {
                throw new UserException("No such role exists in this application");
            }
        } catch (MetaException metaException) {
            throw new UserException(metaException);
        }
    }
}
