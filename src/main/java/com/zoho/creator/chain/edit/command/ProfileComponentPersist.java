/*
 * Applies a profile's permission changes to the shared DataObject as one step of a Commons Chain
 * run, reading its input from a ProfileContext and its parent ProfilesUpdateContext. It finds the
 * profile row, then adds, updates or deletes Profile_Components rows for each form, for each
 * report or view and for each page, and stamps and saves the profile row itself. Unless the owner
 * is a Bookings client, it then calls updateFieldPermissions once per relevant field to sync the
 * Profile_Fields rows and trim all-fields bits on the form's component row. Every change is staged
 * in the DataObject; nothing here commits it.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ProfileComponentPersist implements Filter {

	private static Logger logger = Logger
			.getLogger(ProfileComponentPersist.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {

		logger.log(Level.INFO, "executing " + this.getClass().getName());
		ProfileContext profileContext = (ProfileContext) context;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		
		DataObject dataObject = mainContext.getDataObject();
		
		// Each or/and call combines the criteria built so far with the new one, so the grouping
		// follows call order: ((NAME is name or profile name) and TYPE and APPLICATION_ID) or
		// PROFILE_ID.
		Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), profileContext.getName(), 0);
		criteria = criteria.or(ZCCriteria.get(new Column("Profiles", "NAME"), profileContext.getProfileName(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), profileContext.getType(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), profileContext.getAppId(), 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileContext.getProfileId(), 0));
		
		// The matched profile row is used later as the PROFILE_ID source for new rows and is
		// updated near the end, so this lookup must find a row.
		Row profileRow = dataObject.getRow("Profiles", criteria);
		
		boolean isNewShareModule = FeatureStatusUtil.isNewShareModuleEnabled();
		boolean isBookingsClient = PlatformUtil.isBookingsClient(mainContext.getAdminUser().getZuid());

		logger.log(Level.SEVERE, "[PROFILE INSTALL ISSUE] isBookingsClient - {0}", isBookingsClient);
		logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] PROFILE_NAME - {0}, PROFILE_TYPE {1} , APPLICATION_ID {2}, PROFILE_ID {3}", new Object[] { profileContext.getName(), profileContext.getType(), profileContext.getAppId(),
				profileContext.getProfileId() });
		logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] DATA_OBJECT - {0}", dataObject);
		logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] profileRow - {0}", profileRow);
		
		// Only UPDATE fills a missing profile id from the matched row; every later lookup keys on
		// profileContext.getProfileId().
		switch(profileContext.getAction())
		{
			case UPDATE:
			if(profileContext.getProfileId() == null)
			{
				profileContext.setProfileId((Long)profileRow.get("PROFILE_ID"));
			}
			break;
		}
		
		
		
		//persist all the models
		if(!mainContext.getForms().isEmpty())
		{			
			// Left of each pair is the page component id used as the key column; right is a second
			// key for the permission lookup, tried only when the id finds nothing.
			for(Pair<Long,String> form : mainContext.getForms())
			{
				Criteria criteria1 = ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"), profileContext.getProfileId(), 0);
		  	Criteria criteria2 = ZCCriteria.get(new Column("Profile_Fields", "PROFILE_ID"), profileContext.getProfileId(), 0);	
		  		  	
		  Row profileComponentRow = dataObject.getRow("Profile_Components", criteria1.and(ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"), form.getLeft(), 0)));
		  // Only whether any field rows exist for this profile and form is used, in the visibility
		  // check below.
		  Iterator<Row> profileFieldRows = dataObject.getRows("Profile_Fields", criteria2.and(ZCCriteria.get(Column.getColumn("Profile_Fields", "PAGE_COMPONENT_ID"), form.getLeft(), 0)));
		  ProfileComponents profileComponentObj = profileContext.getProfileComponent(form.getLeft());
		  
		  logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] PROFILE_COMPONENT_ID - {0}", form.getLeft());
				 
		  if(profileComponentObj == null)
		  {
		  	profileComponentObj = profileContext.getProfileComponent(form.getRight());
		  }
		  
		  // With no permission entry the value is "0", which deletes an existing row or skips
		  // creating one.
		  String permissions = profileComponentObj == null ? "0" : profileComponentObj.getPermissions();
		  // && binds tighter than ||, so this reads (non-zero and no field rows) or Bookings
		  // client; for a Bookings client even "0" becomes the hex of ALL_FIELDS_VISIBILITY and so
		  // creates a row.
		  if (!permissions.equals("0") && !profileFieldRows.hasNext() || isBookingsClient)
		  {
		  	permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
		  }
		  
		  if(isNewShareModule)
		  {
		  	// Permissions are hex strings, so they are parsed and rewritten in base 16; if every
		  	// TAB_VISIBILITY bit is set, ADD_RECORD is OR-ed in.
		  	int permission = Integer.parseInt(permissions, 16);
		  	boolean containsTabPermission = (permission & ProfileConstants.TAB_VISIBILITY) == ProfileConstants.TAB_VISIBILITY;
		  	if(containsTabPermission)
		  	{
		  		permissions = Integer.toHexString(permission | ProfileConstants.ADD_RECORD);
		  	}
		  }
		  
		  logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] PROFILE_COMPONENT_ROW - {0}", profileComponentRow);
		  // Add when no row exists and the value is non-zero, delete an existing row on "0",
		  // otherwise overwrite; no row and "0" does nothing.
		  if(profileComponentRow == null && !permissions.equals("0"))
			{
  			profileComponentRow = new Row("Profile_Components");
  			// PROFILE_ID for new rows comes from the profile row, while the lookup above used the
  			// context's profile id.
  			profileComponentRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
  			profileComponentRow.set("PAGE_COMPONENT_ID", form.getLeft());
  			profileComponentRow.set("PERMISSIONS", permissions);
  			dataObject.addRow(profileComponentRow); 
  		}
	  	else if (profileComponentRow != null)
			{
  			if(permissions.equals("0"))
  			{
  				dataObject.deleteRow(profileComponentRow);
  			}
  			else
  			{
  			  profileComponentRow.set("PERMISSIONS", permissions);	
    			dataObject.updateRow(profileComponentRow);
  			}
			}
			}
		}
			
		// Reports and views are synced only with the new share module and a CREATE or UPDATE
		// action; their permissions are stored as given, without the visibility or add-record
		// adjustments applied to forms.
		if(isNewShareModule && (profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.CREATE) || profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)) && !mainContext.getReportsAndViews().isEmpty())
		{
			List<Pair<Long,String>> views = mainContext.getReportsAndViews();
				
			for(Pair<Long,String> viewComponent : views)
				{
				  Criteria profileIdCri = ZCCriteria.get(new Column("Profile_Components","PROFILE_ID"),profileContext.getProfileId(),0);
					Row profileComponentRow = dataObject.getRow("Profile_Components", profileIdCri.and(ZCCriteria.get(new Column("Profile_Components","PAGE_COMPONENT_ID"),viewComponent.getLeft(),0)));
				  
					ProfileComponents profileComponentReportObj = profileContext.getProfileComponent(viewComponent.getLeft());
						
					
					if(profileComponentReportObj == null)
					{
						profileComponentReportObj = profileContext.getProfileComponent(viewComponent.getRight());
					}
				  
					String reportPermissions = profileComponentReportObj == null ? "0" : profileComponentReportObj.getPermissions();
				  
				  if(profileComponentRow == null && !reportPermissions.equals("0"))
					{
	    			profileComponentRow = new Row("Profile_Components");
	    			profileComponentRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
	    			profileComponentRow.set("PAGE_COMPONENT_ID", viewComponent.getLeft());
	    			profileComponentRow.set("PERMISSIONS", reportPermissions);
	    			dataObject.addRow(profileComponentRow);
	    		}
		    	else if (profileComponentRow != null)
					{
	    			if(reportPermissions.equals("0"))
	    			{
	    				dataObject.deleteRow(profileComponentRow);
	    			}
	    			else
	    			{
	    			  profileComponentRow.set("PERMISSIONS", reportPermissions);	
	    				dataObject.updateRow(profileComponentRow);
	    			}
    			}
				}
			}
		
	 if(!mainContext.getPages().isEmpty())
		{	
		
    	for(Pair<Long,String> pageView : mainContext.getPages())
				{
    		Criteria criteria1 = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileContext.getProfileId(), 0);
    	  Row profileComponentRow = dataObject.getRow("Profile_Components", criteria1.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),pageView.getLeft(),0)));
    		
    		// Pages reverse the form order: the string key is tried first and the id second.
    		ProfileComponents profileComponentObj = profileContext.getProfileComponent(pageView.getRight());
				
    		if(profileComponentObj == null)
    		{
    			profileComponentObj = profileContext.getProfileComponent(pageView.getLeft());
    		}
    	  
    		String permissions = profileComponentObj == null ? "0" : profileComponentObj.getPermissions();
    	  
    	  if(profileComponentRow == null && !permissions.equals("0"))
    		{
	  			profileComponentRow = new Row("Profile_Components");
	  			profileComponentRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
	  			profileComponentRow.set("PAGE_COMPONENT_ID", pageView.getLeft());
	  			profileComponentRow.set("PERMISSIONS", permissions);
	  			dataObject.addRow(profileComponentRow);
	  		}
	    	else if (profileComponentRow != null)
    		{
	  			if(permissions.equals("0"))
	  			{
	  				dataObject.deleteRow(profileComponentRow);
	  			}
	  			else
	  			{
	  			  profileComponentRow.set("PERMISSIONS", permissions);	
	    			dataObject.updateRow(profileComponentRow);
	  			}
    		}
				}
			}

		// The profile row is stamped and saved on every run, after all component rows; MODIFIED_BY
		// and PERMISSIONS change only when the context supplies them.
		profileRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
  	if(profileContext.getLoginUserId() != null)
  	{
  		profileRow.set("MODIFIED_BY", profileContext.getLoginUserId());
  	}
  	if(profileContext.getGeneralPermissions() != null){
			profileRow.set("PERMISSIONS", profileContext.getGeneralPermissions()); 
		}
  	dataObject.updateRow(profileRow);
  	
  	// Field-level permissions are skipped entirely for Bookings clients.
  	if(!isBookingsClient)
  	{ //No code here of permission update for bookings
  		if (!mainContext.getFormComponents().isEmpty()) 
  			{
  			for (Pair<Form_Component,Page_Component> formComponent : mainContext.getFormComponents()) 
  				{
  				// Only components whose name maps to false in the all-field-visible map get
  				// per-field rows; names absent from the map are skipped.
  				if ((profileContext.getAllFieldVisibleMap().containsKey(formComponent.getRight().getComponentName())) && !(Boolean) profileContext.getAllFieldVisibleMap().get(formComponent.getRight().getComponentName())) 
  					{
  						// The page component's name is passed as formLinkName here, whereas the
  						// UPDATE branch below passes the form's link name.
  						dataObject = updateFieldPermissions(formComponent.getLeft().getFormComponentId(),formComponent.getLeft().getLabelName(),formComponent.getLeft().getSequenceNumber(),formComponent.getLeft().getComponentType(),
  							formComponent.getLeft().getFormId(),dataObject,formComponent.getRight().getComponentName(),profileRow,profileContext);
  					}
  				}
  			} else if(profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)){
  				ZCForm form = mainContext.getForm();
  				for (String	fieldLinkName : profileContext.getProfileFieldsMap(profileContext.getAction()).keySet()) {
  					Form_Component formComponent = form.getFormComponentByLabelName(fieldLinkName);
  					logger.log(Level.INFO, "Form_Components_Field_Permission_Update :: formComponent :: {0},form :: {1}, fieldLinkName :: {2}", new Object[] { formComponent, form, fieldLinkName});
  					dataObject = updateFieldPermissions(formComponent.getFormComponentId(),formComponent.getLabelName(),formComponent.getSequenceNumber(),formComponent.getComponentType(),
  							formComponent.getFormId(),dataObject,form.getFormLinkName(),profileRow,profileContext);
  				}
  			}
  	}
  		
		return false;
	}

	/**
	 * Syncs one field's Profile_Fields row for the profile and then strips the all-fields bits
	 * from the form's Profile_Components row; it returns the same DataObject it was given.
	 */
	private static DataObject updateFieldPermissions(Long formComponentId,String formComponentLableName,int seqNumber,
		int componentType,Long formId,DataObject dataObject,String formLinkName,Row profileRow, ProfileContext profileContext) throws Exception  
	{
		Criteria profileFieldCriteria = new Criteria(new Column("Profile_Fields","FORM_COMPONENT_ID"),formComponentId,0);
		Row profileFieldRow = dataObject.getRow("Profile_Fields", profileFieldCriteria.and(new Criteria(new Column("Profile_Fields","PROFILE_ID"),profileRow.get("PROFILE_ID"),0)));
		
		Criteria profileComponentRowCriteria = new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),formId,0);
		Row profileComponentRow = dataObject.getRow("Profile_Components", profileComponentRowCriteria.and(new Criteria(new Column("Profile_Components","PROFILE_ID"),profileRow.get("PROFILE_ID"),0)));
		
		// Lookup is by label name first; a non-predefined profile falls back to the key
		// "profile&form&label", for example "Sales&Orders&Amount".
		ProfileFields profileFieldObj = profileContext.getProfileField(formComponentLableName);
		String permissions = "";
		if(profileFieldObj == null)
		{
			String profilename = (String)profileRow.get("NAME");
			String formname = formLinkName;
			String param  = profilename + "&" + formname + "&" + formComponentLableName;
			if(!profileContext.getIsPredefined())
			{
				profileFieldObj = profileContext.getProfileField(param); 
			  // Outside a restore, a field with no entry and a sequence number of zero or less
			  // defaults to read-only plus visible.
			  if(!profileContext.getIsRestore() && profileFieldObj == null && seqNumber <= 0) 
				{
			  	permissions = Integer.toHexString(ProfileConstants.FIELD_READONLY | ProfileConstants.FIELD_VISIBILITY);
				}
			}
			
		}
		
	  // Precedence: the found entry's permissions, else the default set above, else "0".
	  permissions = profileFieldObj == null ? permissions.isEmpty() ? "0" : permissions : profileFieldObj.getPermissions();
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(profileContext.getAppId());
		// When the app disallows downloadable fields, or this component type is not downloadable,
		// the FIELD_DOWNLOADABLE bit is cleared; here the value is read and written back in base
		// ten, and zero stays zero.
		if(!ZohoCreatorUtil.isDownloadbleFieldAllowed(zcApplication) || !DataModelConstants.DOWNLOADABLE_FIELDS.contains(componentType))
		{	
			int permissionInt = Integer.parseInt(permissions);
			permissionInt = permissionInt != 0 ? permissionInt & ~ProfileConstants.FIELD_DOWNLOADABLE : permissionInt;
			permissions = String.valueOf(permissionInt);
		}
		
		if(profileFieldRow == null && !permissions.equals("0"))
		{
 			profileFieldRow = new Row("Profile_Fields");
 			profileFieldRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
 			profileFieldRow.set("PAGE_COMPONENT_ID", formId);
 			profileFieldRow.set("FORM_COMPONENT_ID", formComponentId);
 			profileFieldRow.set("PERMISSIONS", permissions);
 			dataObject.addRow(profileFieldRow);
		} 
		else if(!profileContext.getIsRestore() && profileFieldRow == null && profileFieldObj == null && seqNumber <= 0 && !profileContext.getIsPredefined())
		{
			profileFieldRow = new Row("Profile_Fields");
			profileFieldRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
			profileFieldRow.set("PAGE_COMPONENT_ID", formId);
			profileFieldRow.set("FORM_COMPONENT_ID", formComponentId);
			profileFieldRow.set("PERMISSIONS", "3");
			dataObject.addRow(profileFieldRow);
		}
		else if (profileFieldRow != null)
		{
 			if(permissions.equals("0"))
 			{
 				dataObject.deleteRow(profileFieldRow);
 			}
 			else
 			{
 			  profileFieldRow.set("PERMISSIONS", permissions);	
				dataObject.updateRow(profileFieldRow);
 			}
 		}
		
		// The component row is read again from the DataObject, so it reflects any change execute
		// staged earlier in this run.
		if (profileComponentRow != null)
		{
			Integer componentPermissions = Integer.parseInt((String) profileComponentRow.get("PERMISSIONS"),16);
			// XOR on a fully set mask clears it, so both all-fields flags are removed; a partly
			// set mask is left as is.
			if ((componentPermissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) 
			{
				componentPermissions = componentPermissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
			}
			if ((componentPermissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY) 
			{
				componentPermissions = componentPermissions ^ ProfileConstants.ALL_FIELDS_READONLY;
			}
			// If clearing leaves zero, the row keeps its old value; for example, a row holding
			// exactly ALL_FIELDS_VISIBILITY is not rewritten.
			if (componentPermissions != 0) 
			{
				profileComponentRow.set("PERMISSIONS", Integer.toHexString(componentPermissions));
				dataObject.updateRow(profileComponentRow);
			}
		}
  	return dataObject;
}

	
	/**
	 * Returning false tells the chain that any exception was not handled here, so it keeps
	 * propagating.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
