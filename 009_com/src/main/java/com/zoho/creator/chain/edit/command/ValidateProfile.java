/*
 * Rejects the creation of a profile whose name and type already exist in the application, as a
 * Commons Chain command over a ProfileContext. On CREATE it checks two sources: the Profiles table
 * through the persistence layer, and the profile entities held by the metadata resource for the
 * application. A duplicate found in either is reported as an error on the parent
 * ProfilesUpdateContext, and any other action passes through untouched.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateProfile implements Filter {
	private static Logger logger = Logger.getLogger(ValidateProfile.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		ProfileContext profileContext = (ProfileContext) context;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		switch (profileContext.getAction()) {
		case CREATE:
			// The database query is filtered on application id, name and type, and any returned
			// row counts as a duplicate.
			SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
			query.addSelectColumn(new Column("Profiles", "*"));
			Criteria c = new Criteria(new Column("Profiles", "APPLICATION_ID"), profileContext.getAppId(), 0);
			c = c.and(new Criteria(new Column("Profiles", "NAME"), profileContext.getName(), 0));
			c = c.and(new Criteria(new Column("Profiles", "TYPE"), profileContext.getType(), 0));
			query.setCriteria(c);
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCResource resource = mmbi.getResource(profileContext.getAppId());
			boolean profileExists = false;
			// The cached metadata is also scanned with a case-insensitive name match, so a new
			// "Sales" clashes with an existing "sales" of the same type.
			for (Iterator<Profiles> profileIter = resource.getProfileEntitiesList().iterator(); profileIter.hasNext();) {
				Profiles profile = profileIter.next();
				if ((profile.getName().equalsIgnoreCase(profileContext.getName())) && profile.getType() == profileContext.getType()) {
					profileExists = true;
					break;
				}
			}
			if (!dobj.isEmpty() || profileExists) {
				mainContext.addError("Profile " + profileContext.getName() + " is already exists");
				// Returning true tells the chain that processing is complete, so later commands do
				// not run for this profile.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
