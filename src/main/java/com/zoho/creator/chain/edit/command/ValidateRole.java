/*
 * Rejects the creation of a role whose name is already used in the application, as a Commons Chain
 * command over a RoleContext. Unlike the profile check, the action is read from the parent
 * RolesUpdateContext and only the name is compared. A duplicate found in either the Roles table or
 * the role entities of the application's metadata resource is recorded as an error on the parent
 * context.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.edit.context.RoleContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateRole implements Filter {
	private static Logger logger = Logger.getLogger(ValidateRole.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		RoleContext roleContext = (RoleContext) context;
		RolesUpdateContext mainContext = roleContext.getParentContext();
		switch (mainContext.getAction()) {
		case CREATE:
			SelectQuery query = new SelectQueryImpl(new Table("Roles"));
			query.addSelectColumn(new Column("Roles", "*"));
			// The table lookup is filtered on application id and name, and any row returned means
			// the name is taken.
			Criteria c = new Criteria(new Column("Roles", "APPLICATION_ID"), roleContext.getAppId(), 0);
			c = c.and(new Criteria(new Column("Roles", "NAME"), roleContext.getName(), 0));
			query.setCriteria(c);
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource = mmbi.getResource(roleContext.getAppId());
			boolean roleExists = false;
			for (Iterator<Roles> roleIter = resource.getRoleEntitiesList().iterator(); roleIter.hasNext();) {
				Roles role = roleIter.next();
				// The metadata check ignores case, so an existing "Manager" blocks a new
				// "manager".
				if (role.getName().equalsIgnoreCase(roleContext.getName())) {
					roleExists = true;
					break;
				}
			}
			if (!dobj.isEmpty() || roleExists) {
				mainContext.addError("Role " + roleContext.getName() + " is already exists");
				// Returning true ends the chain, so no later command creates the role.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}
}
