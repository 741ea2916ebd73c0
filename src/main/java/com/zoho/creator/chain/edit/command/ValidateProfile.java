/*
 * Blocks creating a profile whose name and type already exist in the application, as a Commons
 * Chain filter over a ProfileContext whose parent ProfilesUpdateContext collects errors. For
 * CREATE it checks both the stored Profiles rows and the application's loaded profile list. On a
 * match it records an error and stops the chain; other actions pass through unchanged.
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
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateProfile implements Filter {
	
private static final Logger LOGGER = Logger.getLogger(ValidateProfile.class.getName());
		
	
	@Override
	public boolean execute(Context context) throws Exception {
		LOGGER.log(Level.SEVERE, "executing "+this.getClass().getName());
		ProfileContext profileContext =(ProfileContext) context;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		switch (profileContext.getAction()) {
			case CREATE:
			    // The database check looks for a Profiles row with the same application id, name
			    // and type.
			    SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
			    query.addSelectColumn(new Column("Profiles","*"));
			    Criteria c = new Criteria(new Column("Profiles","APPLICATION_ID"),profileContext.getAppId(),0);
			    c = c.and (new Criteria(new Column("Profiles","NAME"),profileContext.getName(),0));
			    c = c.and(new Criteria(new Column("Profiles","TYPE"),profileContext.getType(),0));
			    query.setCriteria(c); 
			    DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			    // The second check runs against the profile entities held by the application's
			    // resource, comparing names without regard to case, so e.g. "Sales" matches an
			    // existing "sales" of the same type here.
			    MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			    ZCAppResource resource = mmbi.getApplication(profileContext.getAppId()).getResource();
			    boolean profileExists = false;
			    for(Profiles profile: resource.getProfileEntitiesList()) {
			    	if(profile.getName().equalsIgnoreCase(profileContext.getName()) && profile.getType() == profileContext.getType()){
			    		profileExists = true;
			    		break;
			    	}
			    }
			    // A match from either source is enough; the error goes to the parent context, and
			    // returning true ends the chain so later commands do not create the duplicate.
			    if( !dobj.isEmpty() || profileExists) {
			        LOGGER.log(Level.SEVERE, "Profile Already Exists :: Application Id : {0}, Name : {1}, Type : {2}",new Object[] {profileContext.getAppId(),profileContext.getName(),profileContext.getType()});
			    	mainContext.addError("Profile "+profileContext.getName()+" is already exists");
			    	return true;
			    } 
			    break;
			default:
				break;
			}
		// With no duplicate found, or for any other action, false lets the chain go on to the next
		// command.
		return false;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
