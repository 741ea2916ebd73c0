/*
 * Saves profile changes held in a ProfilesUpdateContext as one step of a commons-chain filter
 * chain, and does nothing when the context already holds errors. Create and update write the
 * context's data object, then copy the saved profile ids back into the action form, each profile
 * context and the main context. Delete may first move a portal default profile to the transfer
 * profile, removes the profile row, and for connect accounts repoints a stored default profile
 * property. After any action, each page component of the application gets a new modified time.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateProfilesInDB implements Filter
{
	private static Logger logger = Logger.getLogger ( UpdateProfilesInDB.class.getName() );

	@Override
	//No I18N
	public boolean execute ( Context chainContext )

		throws Exception
	{
		logger.log ( Level.INFO, "executing " + this.getClass().getName() );
		ProfilesUpdateContext mainContext = ( ProfilesUpdateContext ) chainContext;

		// Skipping on errors also leaves the page timestamps alone, so a failed edit leaves no
		// trace here.
		if ( mainContext.getErrors().isEmpty() )
		{
			String zoidAsString = mainContext.getAdminUser().getZuidAsString();

			switch ( mainContext.getAction() )
			{
				case CREATE :
				case UPDATE :
					// The returned data object carries the saved rows with their PROFILE_ID
					// values, which every lookup below reads.
					DataObject dob = AppCreatorUtil.getPersistence ( zoidAsString ).update ( mainContext.getDataObject() );

					if ( mainContext.getActionForm() != null )
					{
						// getFirstValue reads the first Profiles row, so when several profiles are
						// saved the form gets only that one id.
						mainContext.getActionForm().setProfileId ( ( Long ) dob.getFirstValue ( "Profiles", "PROFILE_ID" ) );
					}

					Iterator<ProfileContext> profileContextsIterator = mainContext.getProfileContextsIterator();
					while ( profileContextsIterator.hasNext() )
					{
						ProfileContext context = profileContextsIterator.next();
						// Each profile context is matched to its saved row by both name and type;
						// a context with no matching row keeps whatever id it had.
						Row profilesRow = dob.getRow ( "Profiles", ZCCriteria.get ( new Column ( "Profiles", "NAME" ), context.getName(), 0 ) //No I18N
								.and ( new Column ( "Profiles", "TYPE" ), context.getType(), 0 ) ); //No I18N

						if ( profilesRow != null )
						{
							context.setProfileId ( ( Long ) profilesRow.get ( "PROFILE_ID" ) ); //No I18N
						}
					}

					mainContext.setProfileId ( ( Long ) dob.getFirstValue ( "Profiles", "PROFILE_ID" ) );
					break;
				case DELETE :
					Long profileId = mainContext.getProfileId();
					Long appId = mainContext.getAppId();

					// For a type 2 profile that the application's customer portal uses as its
					// default, the default is moved to the transfer profile before the row is
					// deleted. With no transfer id, the failure is logged and a RuntimeException
					// stops the deletion.
					if ( mainContext.getProfileType() == 2 )
					{
						ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication ( appId );
						Customer_Portals customerPortal = application.getCustomerPortalEntity();

						if ( customerPortal != null && customerPortal.getDefaultProfileId().equals ( profileId ) )
						{
							Long transferProfileId = mainContext.getTransferToProfileId();
							if ( transferProfileId == null )
							{
								//No I18N
								logger.log ( Level.SEVERE, "Portal Default Profile deletion defaultProfileId - {0}, appId - {1}", new Long[]{ profileId, appId } );

								//No I18N
								throw new RuntimeException ( "An exception occurred during default profile deletion!" );
							}
							ClientPortalUtil.updateDefaultProfile ( appId, transferProfileId );
						}
					}

					// Deletes the Profiles rows whose PROFILE_ID matches the profile being
					// removed.
					AppCreatorUtil.getPersistence ( zoidAsString ).delete ( new Criteria ( new Column ( "Profiles", "PROFILE_ID" ), profileId, 0 ) ); //No I18N
					Properties applicationProperties = ApplicationProperties.getAppProperties ( null, appId );

					if ( SpaceUtil.isConnectAccount() )
					{
						// The value under property key 1205 is a profile id held as a string. If
						// it names the deleted profile, it is overwritten with the transfer
						// profile id.
						String defaultProfileValue = ( String ) applicationProperties.get ( Integer.valueOf ( 1205 ) );
						Long defaultProfileId = defaultProfileValue != null ? Long.valueOf ( defaultProfileValue ) : null;
						if ( defaultProfileId != null && defaultProfileId.equals ( profileId ) )
						{
							ApplicationProperties.addOrUpdateAppProperty ( null, appId, 1205, String.valueOf ( mainContext.getTransferToProfileId() ) );
						}
					}
					break;
			}

			//reset the table_modified_time for all Pages.
			ZohoCreatorBean zohoCreatorBean = ( ZohoCreatorBean ) BeanUtil.lookup ( "ZohoCreatorBeanST", zoidAsString );
			// Gives every page component of the application a new modified time after any create,
			// update or delete.
			ZCApplication app = zohoCreatorBean.getApplication ( mainContext.getAppId() );
			List<Long> pageCompIds = app.getPageComponentIds();
			for ( int i = 0; i < pageCompIds.size(); i++ )
			{
				TableUpdateManager.getInstance().updateModifiedTime ( pageCompIds.get ( i ) );
			}
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	//No I18N
	public boolean postprocess ( Context chainContext, Exception exception )
	{
		logger.log ( Level.INFO, "executing postprocess in " + this.getClass().getName() );
		// Returning false marks any exception passed in as not handled by this filter.
		return false;
	}
}
