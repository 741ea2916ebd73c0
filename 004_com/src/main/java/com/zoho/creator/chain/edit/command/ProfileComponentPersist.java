/*
 * Writes one profile's permission rows into the DataObject held by the parent
 * ProfilesUpdateContext, as a step in a commons-chain chain. execute first finds the Profiles row.
 * For each form, report and page entity in the parent context, it then adds, updates or deletes
 * the matching Profile_Components row, and afterwards stamps the profile row. Field-level
 * Profile_Fields rows are then reconciled through updateFieldPermissions, which also strips the
 * all-fields flags from the form's component row. The parent DataObject must already hold the
 * Profiles row, because the code uses it without a null check and every new row copies its
 * PROFILE_ID.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Nothing is written to the database here; every change is staged as an add, update or delete on
 * the DataObject taken from the parent context.
 */
public class ProfileComponentPersist implements Filter{
	
	private static Logger logger = Logger.getLogger(ProfileComponentPersist.class.getName());

	/**
	 * Casts the chain context to ProfileContext, so any other context type fails with
	 * ClassCastException. It always returns false, so the chain goes on to its next command.
	 */
	public boolean execute(Context context) throws Exception {
			logger.log(Level.INFO,"executing "+this.getClass().getName());
			ProfileContext profileContext =(ProfileContext) context;
			ProfilesUpdateContext mainContext =profileContext.getParentContext();
			DataObject dob = mainContext.getDataObject();
			
		  	// The chained calls group left to right as ((NAME equals name OR NAME equals profile
		  	// name) AND TYPE AND APPLICATION_ID) OR PROFILE_ID, so a matching profile id alone is
		  	// enough to select a row.
		  	Criteria criteria = ZCCriteria.get(new Column("Profiles","NAME"),profileContext.getName(),0);
		  	criteria = criteria.or(ZCCriteria.get(new Column("Profiles","NAME"),profileContext.getProfileName(),0));
		  	criteria = criteria.and(ZCCriteria.get(new Column("Profiles","TYPE"),profileContext.getType(),0)); 
		  	criteria = criteria.and(ZCCriteria.get(new Column("Profiles","APPLICATION_ID"),profileContext.getAppId(),0)); 
		  	criteria = criteria.or(ZCCriteria.get(new Column("Profiles","PROFILE_ID"),profileContext.getProfileId(),0)); 
				
			Row profileRow = dob.getRow("Profiles",criteria);
			boolean isNewShareModule = FeatureStatusUtil.isNewShareModuleEnabled();
			boolean isBookingsClient = PlatformUtil.isBookingsClient(mainContext.getAdminUser().getZuid());
			logger.log(Level.SEVERE, "[PROFILE INSTALL ISSUE] isBookingsClient - {0}", isBookingsClient);
			// An update may arrive without an id. In that case the id is copied from the found
			// row, so the Profile_Components and Profile_Fields lookups below filter on it. CREATE
			// keeps whatever id the context already holds.
			switch(profileContext.getAction()){
				case UPDATE:
				case UPDATEFROMEXTERNAL:
					if(profileContext.getProfileId() == null){
						profileContext.setProfileId((Long) profileRow.get("PROFILE_ID"));
					}

			}
			if(!mainContext.getFormEntities().isEmpty()){
				for(Form form : mainContext.getFormEntities()){
					
					// Both criteria are limited to this profile. The field rows are fetched only
					// to test whether any field-level permission exists for the form.
					Criteria criteria1 = new Criteria(new Column("Profile_Components","PROFILE_ID"),profileContext.getProfileId(),0); 
					Criteria criteria2= new Criteria(new Column("Profile_Fields","PROFILE_ID"),profileContext.getProfileId(),0); 
					
					Row profileComponentRow = dob.getRow("Profile_Components",criteria1.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),form.getFormId(),0)));
					Iterator<Row> profileFieldRows = dob.getRows("Profile_Fields",criteria2.and(new Criteria(new Column("Profile_Fields","PAGE_COMPONENT_ID"),form.getFormId(),0)));
											
					// Context entries are looked up by form id first and then by component name,
					// so they can be keyed either way.
					ProfileComponents profileComponentObj = profileContext.getProfileComponent(form.getFormId());

					if(profileComponentObj == null){
						profileComponentObj = profileContext.getProfileComponent(form.getFormIdBean().getComponentName());
					}
					// An external update that does not mention this form leaves its row untouched.
					// Other actions treat a missing entry as permission "0", which deletes an
					// existing row.
					if(profileComponentObj == null && profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATEFROMEXTERNAL)){
						continue;
					}
					
					String permissions = profileComponentObj == null ?"0":profileComponentObj.getPermissions();

					/**
					 * Adding All Fields visibility when no field level permissions exist, or for Bookings clients.
					 * */
					if(!permissions.equals("0") && !profileFieldRows.hasNext() || isBookingsClient){
						// Permissions are hex strings. Because && binds tighter than ||, the
						// all-fields-visible bit is added when the form has a nonzero permission
						// but no field rows, or for every Bookings client. For a Bookings client
						// even "0" becomes the flag's hex value, so a row is always created or
						// kept.
						permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.ALL_FIELDS_VISIBILITY);
					}
					/**
					 * Adding Add Record Permission if Tab Visibility is Enabled.
					 * */
					if(isNewShareModule){
						// ADD_RECORD is added only when every bit of TAB_VISIBILITY is set. The
						// result is written back in hex, the same string format the row uses.
						int permission = Integer.parseInt(permissions, 16);
						boolean containsTabPermission = (permission & ProfileConstants.TAB_VISIBILITY) == ProfileConstants.TAB_VISIBILITY;
						if(containsTabPermission){
							permissions = Integer.toHexString(permission | ProfileConstants.ADD_RECORD);
						}
					}
					// This reconciliation is repeated for reports and pages. With no row and a
					// nonzero value, a row is added. An existing row is deleted on "0" and
					// otherwise rewritten. With no row and "0", nothing happens.
					if(profileComponentRow == null && !permissions.equals("0")){	
				        profileComponentRow = new Row("Profile_Components");
				        // New rows take PROFILE_ID from the found profile row rather than from the
				        // context, so they link correctly even when the context id was never set.
				        profileComponentRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
				        profileComponentRow.set("PAGE_COMPONENT_ID",form.getFormId());
				        profileComponentRow.set("PERMISSIONS",permissions);
				        dob.addRow(profileComponentRow);
				    } else if(profileComponentRow!=null) {
				    	if(permissions.equals("0")) {
				    		dob.deleteRow(profileComponentRow);
				    	}else{
					    	profileComponentRow.set("PERMISSIONS",permissions);
					    	dob.updateRow(profileComponentRow);
				    	}
				    }	
				}
			}

			// Report permissions are written only under the new share module and only for CREATE
			// or UPDATE, so external updates never change report rows.
			if(isNewShareModule && (profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.CREATE) || profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE))){
				if(!mainContext.getReportEntities().isEmpty()){
					List<Page_Component> views = mainContext.getReportEntities();
					for(Page_Component viewComponent : views){
						Criteria profileIdCri = ZCCriteria.get(new Column("Profile_Components","PROFILE_ID"),profileContext.getProfileId(),0); 
						Row profileComponentRow = dob.getRow("Profile_Components", profileIdCri.and(ZCCriteria.get(new Column("Profile_Components","PAGE_COMPONENT_ID"),viewComponent.getPageComponentId(),0)));
						ProfileComponents profileComponentReportObj = profileContext.getProfileComponent(viewComponent.getPageComponentId());
						if(profileComponentReportObj==null){
							profileComponentReportObj = profileContext.getProfileComponent(viewComponent.getComponentName());
						}
						// Unlike a form, a report missing from the context is not skipped. It
						// falls to "0", so its existing row is deleted.
						String reportPermissions = profileComponentReportObj==null?"0":profileComponentReportObj.getPermissions();
						if(profileComponentRow == null && !reportPermissions.equals("0")){
					        profileComponentRow = new Row("Profile_Components");
					        profileComponentRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
					        profileComponentRow.set("PAGE_COMPONENT_ID", viewComponent.getPageComponentId());
					        profileComponentRow.set("PERMISSIONS",reportPermissions);
					        dob.addRow(profileComponentRow);   
					    } else if(profileComponentRow!=null) {
					    	if(reportPermissions.equals("0")) {
					    		dob.deleteRow(profileComponentRow);
					    	}else{
					    		profileComponentRow.set("PERMISSIONS",reportPermissions);
					    		dob.updateRow(profileComponentRow);
					    	}
					    }
					}
				}
				
			}
			
			
			if(!mainContext.getPageEntities().isEmpty()){
				
				for(Page_Component pageView : mainContext.getPageEntities()){
					Criteria criteria1 = new Criteria(new Column("Profile_Components","PROFILE_ID"),profileContext.getProfileId(),0); 
					Row profileComponentRow = dob.getRow("Profile_Components",criteria1.and(new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),pageView.getPageComponentId(),0)));
					// Pages are matched by component name first and id second, the reverse of
					// forms and reports. Like forms, they are skipped on an external update when
					// no entry exists.
					ProfileComponents profileComponentObj = profileContext.getProfileComponent(pageView.getComponentName());
					if(profileComponentObj==null){
						profileComponentObj = profileContext.getProfileComponent(pageView.getPageComponentId());
					}
					
					if(profileComponentObj == null && profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATEFROMEXTERNAL)){
						continue;
					}
					String permissions = profileComponentObj==null?"0":profileComponentObj.getPermissions();
					if(profileComponentRow==null && !permissions.equals("0")){
				        profileComponentRow = new Row("Profile_Components");
				        profileComponentRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
				        profileComponentRow.set("PAGE_COMPONENT_ID", pageView.getPageComponentId());
				        profileComponentRow.set("PERMISSIONS",permissions);
				        dob.addRow(profileComponentRow);   
				    } else if(profileComponentRow!=null) {
				    	if(permissions.equals("0")) {
				    		dob.deleteRow(profileComponentRow);
				    	}else{
				    		profileComponentRow.set("PERMISSIONS",permissions);
				    		dob.updateRow(profileComponentRow);
				    	}
				    }
				}
			}
			

			// The profile row is stamped and updated on every run, even when no component row
			// changed. MODIFIED_BY and PERMISSIONS are replaced only when the context supplies
			// them.
			profileRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
			if(profileContext.getLoginUserId()!=null){
				profileRow.set("MODIFIED_BY",profileContext.getLoginUserId());
			}
			if(profileContext.getGeneralPermissions()!=null){
				profileRow.set("PERMISSIONS",profileContext.getGeneralPermissions());
			}
			dob.updateRow(profileRow);
			// TYPE is compared as a string, so the check holds whatever numeric type the column
			// returns. Profiles of type 2 and Bookings clients get no field-level rows.
			if(!String.valueOf(2).equals(String.valueOf(profileRow.get("TYPE"))) && !isBookingsClient){   //No i18n
				if(!mainContext.getFormComponentEntities().isEmpty())
				{
					for(Form_Component formComponent : mainContext.getFormComponentEntities())
					{
						// A form component is handled only when the all-fields-visible map has an
						// entry for its form and that entry is false. Forms absent from the map
						// are skipped.
						ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formComponent.getFormId());
							if(profileContext.getAllFieldVisibleMap().containsKey(zcForm.getFormLinkName()) && !profileContext.getAllFieldVisibleMap().get(zcForm.getFormLinkName()))
							{
								dob = updateFieldPermissions(formComponent, dob, zcForm, formComponent.getLabelName(),profileRow,profileContext);
							}
					}
				}
				else
				{
					// Without form component entities, only UPDATE and UPDATEFROMEXTERNAL touch
					// fields. Field names come from the context's profile field map and are
					// resolved against the parent context's form by label name.
					if(profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATEFROMEXTERNAL) || profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE))
					{
						ZCForm form = mainContext.getForm();
						for(String fieldLinkName : profileContext.getProfileFieldsMap(profileContext.getAction()).keySet())
						{
							Form_Component formComponent = form.getFormComponentByLabelName(fieldLinkName);
							logger.log(Level.INFO,"Form_Components_Field_Permission_Update :: formComponent :: {0},form :: {1}, fieldLinkName :: {2}",new Object[]{formComponent,form,fieldLinkName});
							// The helper returns the same DataObject it was given, so reassigning
							// dob keeps the same instance.
							dob = updateFieldPermissions(formComponent, dob, form, fieldLinkName,profileRow,profileContext);
						}
					}
				}
			}
			
		return false;
	}
	
	/**
	 * Reconciles one field's Profile_Fields row for this profile, then clears the all-fields
	 * visibility and read-only flags on the form's Profile_Components row.
	 */
	private static DataObject updateFieldPermissions(Form_Component formComponent, DataObject dob, ZCForm form, String fieldLinkName, Row profileRow, ProfileContext profileContext) throws Exception
	{
		Criteria profileFieldCriteria = new Criteria(new Column("Profile_Fields","FORM_COMPONENT_ID"),formComponent.getFormComponentId(),0); 
		Row profileFieldRow = dob.getRow("Profile_Fields",profileFieldCriteria.and(new Criteria(new Column("Profile_Fields","PROFILE_ID"),profileRow.get("PROFILE_ID"),0)));
		Criteria profileComponentRowCriteria = new Criteria(new Column("Profile_Components","PAGE_COMPONENT_ID"),formComponent.getFormId(),0); 
		Row profileComponentRow = dob.getRow("Profile_Components",profileComponentRowCriteria.and(new Criteria(new Column("Profile_Components","PROFILE_ID"),profileRow.get("PROFILE_ID"),0)));
		// The field entry is looked up by label name first. For non-predefined profiles a second
		// key, profile name, form link name and label joined by "&", is tried; profile "Sales",
		// form "Orders" and field "Amount" give "Sales&Orders&Amount".
		ProfileFields profileFieldObj = profileContext.getProfileField(formComponent.getLabelName());
		String permissions = "";
		if(profileFieldObj == null)
		{
			String profilename = (String) profileRow.get("NAME");
			String formname = form.getFormLinkName();
			String param = profilename+"&"+formname+"&"+formComponent.getLabelName();
			if(!profileContext.getIsPredefined())
			{
				profileFieldObj = profileContext.getProfileField(param);
				// When neither key matches, no restore is running, and the component's sequence
				// number is zero or less, the field defaults to read-only plus visible, written in
				// hex.
				if(!profileContext.getIsRestore() && profileFieldObj == null && formComponent.getSequenceNumber() <= 0)
				{
					permissions = Integer.toHexString(ProfileConstants.FIELD_READONLY | ProfileConstants.FIELD_VISIBILITY);
				}
			}
		}
		// The context entry's permissions win, then the default above, and "0" otherwise.
		permissions = profileFieldObj == null?(permissions.isEmpty()?"0":permissions):profileFieldObj.getPermissions();
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(profileContext.getAppId());
		// The downloadable bit is cleared unless the application allows downloadable fields and
		// the component type is in DOWNLOADABLE_FIELDS. A zero value is left as it is.
		if(!ZohoCreatorUtil.isDownloadbleFieldAllowed(zcApplication) || !DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType())){
			int permissionInt = Integer.parseInt(permissions);
			permissionInt = (permissionInt != 0) ? permissionInt & (~ProfileConstants.FIELD_DOWNLOADABLE): permissionInt;
			permissions = String.valueOf(permissionInt);
		}
		if(profileFieldRow == null && !permissions.equals("0")){
	        profileFieldRow = new Row("Profile_Fields");
	        profileFieldRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
	        profileFieldRow.set("PAGE_COMPONENT_ID",formComponent.getFormId());
	        profileFieldRow.set("FORM_COMPONENT_ID",formComponent.getFormComponentId());
	        profileFieldRow.set("PERMISSIONS",permissions);
	        dob.addRow(profileFieldRow);
	    } else if(!profileContext.getIsRestore() && profileFieldRow == null && profileFieldObj == null && formComponent.getSequenceNumber() <= 0 && !profileContext.getIsPredefined()) {
	        profileFieldRow = new Row("Profile_Fields");
	        profileFieldRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
	        profileFieldRow.set("PAGE_COMPONENT_ID",formComponent.getFormId());
	        profileFieldRow.set("FORM_COMPONENT_ID",formComponent.getFormComponentId());
	        profileFieldRow.set("PERMISSIONS","3");
	        dob.addRow(profileFieldRow);
	    } else if(profileFieldRow!=null) {
	    	if(permissions.equals("0")) {
	    		dob.deleteRow(profileFieldRow);
	    	}else{
	    		profileFieldRow.set("PERMISSIONS",permissions);
	    		dob.updateRow(profileFieldRow);
	    	}
	    }
		if(profileComponentRow != null)
		{
			// Component permissions are parsed as hex. Each XOR runs only after the whole flag is
			// found set, so it clears that flag and never sets it; a value equal to the
			// ALL_FIELDS_VISIBILITY flag alone becomes 0.
			Integer componentPermissions = Integer.parseInt((String)profileComponentRow.get("PERMISSIONS"),16);
			if((componentPermissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY)
			{
				componentPermissions = componentPermissions ^ ProfileConstants.ALL_FIELDS_VISIBILITY;
			}
			if((componentPermissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY)
			{
				componentPermissions = componentPermissions ^ ProfileConstants.ALL_FIELDS_READONLY;
			}
			// A value reduced to zero is not written back, so the row keeps its earlier
			// permissions instead of being deleted.
			if(componentPermissions != 0)
			{
				profileComponentRow.set("PERMISSIONS",Integer.toHexString(componentPermissions));
				dob.updateRow(profileComponentRow);	
			}
		}
		return dob;
	}

	/**
	 * Only logs. Returning false tells the chain that any exception passed in was not handled
	 * here.
	 */
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in " + this.getClass().getName());
		return false;
	}

}
