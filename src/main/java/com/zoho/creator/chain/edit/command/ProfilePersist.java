/*
 * Stages the per-profile changes of a profile edit chain, working on one ProfileContext and its
 * parent ProfilesUpdateContext. For a create it builds a Profiles row and adds it to the parent's
 * shared DataObject. For an update it rewrites Profile_Components and Profile_Fields rows in that
 * same DataObject from the request's profilePermissions JSON. Neither branch writes to the
 * database; UpdateProfilesInDB persists that DataObject. For a delete it instead reads MyAppUsers
 * and writes it back at once, moving each user of the profile to the transfer profile. Permissions
 * are kept as hexadecimal bit-mask strings throughout.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePersist implements Filter
{
	private static final Logger LOGGER = Logger.getLogger(ProfilePersist.class.getName());

	@Override
	//No I18N
	public boolean execute ( Context chainContext )

		throws Exception
	{
		//No I18N
		LOGGER.log ( Level.SEVERE, "executing " + this.getClass().getName() );
		ProfileContext profileContext = ( ProfileContext ) chainContext;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		//No I18N
		LOGGER.log ( Level.SEVERE, "Profile Persist Operation - Profile Name :: {0}, Profile Type :: {1}", new Object[]{ profileContext.getName(), profileContext.getType() });
		// Holds epoch milliseconds. The one value is used for both CREATED_DATETIME and
		// MODIFIED_DATETIME, so a new row's two timestamps match.
		Long currentTimeSec = System.currentTimeMillis();
		switch ( profileContext.getAction() )
		{
			case CREATE :
				DataObject dob = mainContext.getDataObject();

				// Type 1 is checked against the PROFILES plan limit and any other type against
				// PORTAL_PROFILES. A limit of -1 means no limit and skips the count.
				long maxProfiles = profileContext.getType() == 1 ?
						ZCPlanMeta.getInstance().getMaxLimit ( Limit.PROFILES ) : ZCPlanMeta.getInstance().getMaxLimit ( Limit.PORTAL_PROFILES );

				//Limit Check of Application Profiles and Portal Profiles
				if ( maxProfiles != -1 )
				{
					// Profiles of the same type already staged in the shared DataObject by this
					// request, which are not yet counted as active in the database.
					DataObject profileObject = dob.getDataObject ( "Profiles", ZCCriteria.get ( new Column( "Profiles", "TYPE" ), //No I18N
							profileContext.getType(), 0 ) );

					//Count active profiles of this type.
					int activeProfileCount = OrgUtil.getActiveProfileCnt ( null, profileContext.getAppId(), profileContext.getType() );

					//Count profiles of this type pending in the DOB.
					int dobProfileCount = profileObject.size ( "Profiles" );

					// A size of -1 is treated as zero pending rows. For example, 4 active plus 1
					// pending gives 5, which reaches a limit of 5.
					int currentProfileCount = activeProfileCount + ( dobProfileCount == -1 ? 0 : dobProfileCount );

					boolean isProfileLimitExceeded = currentProfileCount >= maxProfiles;

					// Reaching the limit is only logged here; whether the row is added depends on
					// the check below.
					if ( isProfileLimitExceeded )
					{
						//No I18N
						LOGGER.log ( Level.SEVERE, "Profile limit exceeded!!! " + 
								"SpaceType : {0}, PlanNumber : {1}, ProfileType : {2}, ProfileLimit : {3}, ActiveProfileCount : {4}, DOBProfileCount : {5}, Thread : {6,e}",
								new Object[]{ SpaceUtil.getSpaceType ( AppCreatorUtil.getZohoSpaceId() ), 
											ZCPlanMeta.getInstance().getCurrentPlanNo(), profileContext.getType(), maxProfiles, activeProfileCount,
											dobProfileCount, Thread.currentThread().getName() });
					}
				}

				// The row is added when the space type is 3, the profile type is 3, or OrgUtil
				// reports the limit for this app and type as not exceeded. Otherwise the create
				// adds nothing and the switch ends.
				if ( SpaceUtil.getSpaceType ( AppCreatorUtil.getZohoSpaceId() ) == 3 || profileContext.getType() == 3 || 
						!OrgUtil.isProfileExeeded ( profileContext.getAppId(), profileContext.getType() ) )
				{
					Row row = new Row("Profiles"); //No I18N
					row.set( "APPLICATION_ID", profileContext.getAppId() ); //No I18N
					String linkName = null;
					// NAME falls back to the profile name when the context has no name; linkName
					// has to be non-null after this for the equals calls below.
					if( profileContext.getName() != null )
					{
						linkName = profileContext.getName();		
					}
					else
					{
						linkName = profileContext.getProfileName();		
					}

					row.set ( "NAME",linkName ); //No I18N
					LOGGER.log ( Level.INFO, "Link name : "+linkName+" Profile Context - General Permissions : "+profileContext.getGeneralPermissions() );//No I18N
					// Member and User, and any non-predefined profile whose hex general
					// permissions lack bit 2, get the CUSTOM_PROFILE permissions. For example, "5"
					// gives 5 & 2 = 0 and is marked custom, while "7" gives 2 and leaves
					// PERMISSIONS unset.
					if( linkName.equals("Member") || linkName.equals("User") || //No I18N
							( !ProfileConstants.preDefinedProfiles.contains ( linkName ) && ( ( Integer.parseInt( profileContext.getGeneralPermissions().toString(),16 ) & 2 ) != 2 ) ) )
					{
						row.set( "PERMISSIONS",Integer.toHexString(ProfileConstants.CUSTOM_PROFILE) ); //No I18N
					}

					// LINK_NAME is derived from the name. A name with anything outside lowercase
					// letters, digits, underscore and dot is lowercased and stripped of non-word
					// characters, so "Sales Team" becomes "salesteam"; any dot is removed in that
					// case too.
					if ( !linkName.matches ( "^[a-z0-9_.]+$" ) )
					{
						linkName = linkName.toLowerCase().replaceAll ( "\\W", "" );
					}
					row.set( "LINK_NAME",linkName ); //No I18N
					String profileDescription = profileContext.getDescription();
					if( profileDescription != null )
					{
						// Turns each literal two-character backslash-n sequence into a real line
						// separator.
						profileDescription = profileDescription.replace ( "\\n", System.lineSeparator ( ) );
					}
					row.set ( "DESCRIPTION", profileDescription ); //No I18N
					row.set( "CREATED_BY",profileContext.getLoginUserId() ); //No I18N
					row.set( "MODIFIED_BY",profileContext.getLoginUserId() ); //No I18N
					row.set( "TYPE",profileContext.getType() ); //No I18N
					row.set( "CREATED_DATETIME",currentTimeSec ); //No I18N
					row.set( "MODIFIED_DATETIME",currentTimeSec );  //No I18N

					String status = profileContext.getProfileStatus();
					//Developer Profile should always be Active
					if ( status == null || ( ( String ) row.get ( "NAME" ) ).equals ( "Developer" ) )
					{
						status = "Active";
					}

					row.set ( "STATUS", status ); //No I18N
					dob.addRow(row);
				}
				break;
			case UPDATE:
				// Each entry names a form by formId and may carry permissions, fieldPermissions or
				// both.
				JSONArray jsonArray = profileContext.getJSONObject().getJSONArray( "profilePermissions" );
				dob = mainContext.getDataObject();

				for ( int i=0; i < jsonArray.length(); i++ )
				{
					JSONObject jsonObject = jsonArray.getJSONObject( i );
					Long componentId = Long.parseLong( jsonObject.get( "formId" ).toString() ); //No I18N

					if( jsonObject.has( "permissions" ) )
					{
						String permissions = getPermissions( jsonObject.getJSONArray( "permissions" ) );

						// Without per-field entries, a nonzero form-level mask also grants
						// ALL_FIELDS_VISIBILITY.
						if( !permissions.equals ( "0" ) && !jsonObject.has ( "fieldPermissions" ) )
						{
							permissions = Integer.toHexString ( Integer.parseInt ( permissions, 16 ) | ProfileConstants.ALL_FIELDS_VISIBILITY );
						}

						// The lookup matches on PAGE_COMPONENT_ID alone, not on PROFILE_ID.
						Row row = dob.getRow( "Profile_Components", new Criteria( new Column( "Profile_Components", "PAGE_COMPONENT_ID" ),
								componentId, 0 ) ); //No I18N

						if( row != null )
						{
							// A mask of "0" removes an existing form permission row. A nonzero
							// mask updates the row, or creates one below when none exists.
							if( !permissions.equals( "0" ) )
							{
								row.set( "PERMISSIONS", permissions ); //No I18N
								dob.updateRow( row );
							}
							else
							{
								dob.deleteRow( row );
							}
						}
						else
						{
							if( !permissions.equals( "0" ) )
							{
								row = new Row( "Profile_Components" ); //No I18N
								row.set( "PROFILE_ID", profileContext.getProfileId() ); //No I18N
								row.set( "PAGE_COMPONENT_ID", componentId ); //No I18N
								row.set( "PERMISSIONS", permissions ); //No I18N
								dob.addRow(row);
							}
						}
					}

					if( jsonObject.has( "fieldPermissions" ) )
					{
						JSONArray fieldJsonArray = jsonObject.getJSONArray( "fieldPermissions" );
						// Field rows for this form are replaced as a whole: every existing one is
						// dropped from the DataObject before the new set is added.
						dob.deleteRows( "Profile_Fields", new Criteria( new Column( "Profile_Fields", "PAGE_COMPONENT_ID" ),
								componentId, 0 ) ); //No I18N

						for ( int j=0; j < fieldJsonArray.length(); j++ )
						{
							JSONObject fieldJsonObject = fieldJsonArray.getJSONObject( j );
							Long formComponentId = Long.parseLong( fieldJsonObject.get( "fcId" ).toString() ); //No I18N

							Integer visibilityPermission = 0;
							Integer readOnlyPermission = 0;
							// vi and ro combine into one mask. Visible and read-only gives 1|2 =
							// "3", visible and editable gives 1|4 = "5", and not visible gives
							// "0", which adds no row; ro is read only when vi is true.
							if( fieldJsonObject.getBoolean( "vi" ) )
							{
								visibilityPermission = 1;

								//No I18N
								if ( fieldJsonObject.getBoolean ( "ro" ) )
								{
									readOnlyPermission = 2; //No I18N
								}
								else
								{
									readOnlyPermission = 4; //No I18N
								}
							}
							String permissions = Integer.toHexString( visibilityPermission | readOnlyPermission );

							if( !permissions.equals( "0" ) )
							{
								Row row = new Row("Profile_Fields"); //No I18N
								row.set( "PROFILE_ID", profileContext.getProfileId() ); //No I18N
								row.set( "PAGE_COMPONENT_ID", componentId ); //No I18N
								row.set( "FORM_COMPONENT_ID",formComponentId ); //No I18N
								row.set( "PERMISSIONS", permissions ); //No I18N
								dob.addRow( row );
							}
						}
						// Once per-field rows are given, the ALL_FIELDS_VISIBILITY and
						// ALL_FIELDS_READONLY bits are cleared from the form row. XOR is applied
						// only when a bit is set, so it acts as a clear. The stored PERMISSIONS
						// has to be a hex string for the parse.
						Row row = dob.getRow( "Profile_Components", new Criteria( new Column( "Profile_Components", "PAGE_COMPONENT_ID" ),
								componentId, 0 ) ); //No I18N
						if( row != null )
						{
							Integer permissions = Integer.parseInt((String) row.get( "PERMISSIONS" ),16 ); //No I18N
							if(( permissions & ProfileConstants.ALL_FIELDS_VISIBILITY ) == ProfileConstants.ALL_FIELDS_VISIBILITY )
							{
								permissions = permissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
							}
							if(( permissions & ProfileConstants.ALL_FIELDS_READONLY ) == ProfileConstants.ALL_FIELDS_READONLY )
							{
								permissions = permissions ^ ProfileConstants.ALL_FIELDS_READONLY;
							}
							row.set( "PERMISSIONS", Integer.toHexString(permissions)); //No I18N

							dob.updateRow( row );
						}
					}

				}
				break;

			case DELETE:
				// Unlike the create and update branches, users are reassigned through a separate
				// read and write straight to persistence, not through the shared DataObject.
				Long profileId = profileContext.getProfileId();
				Long transferToProfileId = profileContext.getTransferToProfileId();

				Criteria cri = new Criteria(new Column("MyAppUsers", "PROFILE_ID"), profileId, 0); //No I18N

				DataObject dobj = AppCreatorUtil.getPersistence().get("MyAppUsers", cri); //No I18N
				Iterator<Row> iter = dobj.getRows("MyAppUsers"); //No I18N
				while (iter.hasNext())
				{
					Row row = iter.next();
					row.set("PROFILE_ID", transferToProfileId); //No I18N
					dobj.updateRow(row);
				}
				AppCreatorUtil.getPersistence().update(dobj);
				break;
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	/**
	 * ORs the bit of each permission name from ProfileConstants' map into one mask and returns it
	 * as lowercase hex; an empty array gives "0". Each name has to be a key of the map, since a
	 * missing key yields null and fails on unboxing.
	 */
	public String getPermissions( JSONArray permissionArray ) throws JSONException
	{
		Map<String,Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;

		for ( int i=0; i < permissionArray.length(); i++ )
		{
			permission = permission | permissionMap.get( permissionArray.get( i ).toString() );
		}

		return Integer.toHexString( permission );
	}

	@Override
	//No I18N
	public boolean postprocess ( Context chainContext, Exception exception )
	{
		LOGGER.log ( Level.INFO, "executing postprocess in " + this.getClass().getName() );
		// Returning false leaves any exception from execute unhandled, so the chain rethrows it.
		return false;
	}
}
