/*
 * Applies one profile's permission settings to the DataObject shared through the parent
 * ProfilesUpdateContext, as one command in an Apache Commons Chain. execute finds the profile row
 * first, because every new Profile_Components or Profile_Fields row copies its PROFILE_ID. It then
 * handles each form (blueprint forms included), each report (only under the new share module when
 * creating or updating) and each page, adding, updating or deleting that component's
 * Profile_Components row. Permissions are hex strings taken from the ProfileContext. Last, it
 * stamps the profile row and, unless the admin is a Bookings client, passes form fields to
 * updateFieldPermissions, which keeps Profile_Fields rows and clears the form-wide field bits.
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
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ProfileComponentPersist implements Filter {
	
	private static Logger logger = Logger.getLogger(ProfileComponentPersist.class.getName());
	
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		
		ProfileContext profileContext = (ProfileContext) paramContext;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		DataObject dob = mainContext.getDataObject();
		
		// Each and/or wraps the whole criteria built so far, so the match is ((NAME matches name
		// or profileName) and TYPE and APPLICATION_ID) or PROFILE_ID matches the context's profile
		// id.
		Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), profileContext.getName(), 0);
		criteria = criteria.or(ZCCriteria.get(new Column("Profiles", "NAME"), profileContext.getProfileName(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), profileContext.getType(),0));
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), profileContext.getAppId(), 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileContext.getProfileId(), 0));
		// A matching Profiles row must already be in the DataObject: later steps read PROFILE_ID
		// from it and update it with no null check.
		Row profileRow = dob.getRow("Profiles",criteria);
		// Both flags are read once and steer all the loops below.
		boolean isNewShareModule = FeatureStatusUtil.isNewShareModuleEnabled();
		boolean isBookingsClient = PlatformUtil.isBookingsClient(mainContext.getAdminUser().getZuid());
		logger.log(Level.SEVERE, "[PROFILE INSTALL ISSUE] isBookingsClient - {0}", isBookingsClient);
		logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] PROFILE_NAME - {0}, PROFILE_TYPE {1} , APPLICATION_ID {2}, PROFILE_ID {3}", 
				new Object[] { profileContext.getName(), profileContext.getType(), profileContext.getAppId(), profileContext.getProfileId() });
		logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] DATA_OBJECT - {0}", new Object[] { dob });
		logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] profileRow - {0}", new Object[] { profileRow });
		switch(profileContext.getAction()){
		case UPDATE:
			// On UPDATE with no id in the context, the id is copied from the found row, because
			// the component and field lookups below filter on profileContext.getProfileId().
			if(profileContext.getProfileId() == null)
			{
				profileContext.setProfileId((Long)profileRow.get("PROFILE_ID"));
			}
			break;
		default:
			break;
		}
		
		if(!mainContext.getFormEntities().isEmpty()){
			// Maps form id to form name. Blueprint forms are put in afterwards, so a blueprint
			// entry with the same id replaces the form's name.
			Map<Long, String> formIdVsName = new HashMap<Long, String>();
			List<Form> forms = mainContext.getFormEntities();
			for(Form form : forms) {
				formIdVsName.put(form.getFormId(), form.getFormIdBean().getComponentName());
			}
			
			// The blueprint map is keyed by link name and is inverted here into id to name.
			Map<String, Long> bluePrintFormMap = MetaManagerBeanImpl.getInstance().getApplication(profileContext.getAppId()).getAppComponentsDetails().getBlueprintFormLinkNameToIdMap();
			for(Entry<String, Long> entry : bluePrintFormMap.entrySet()) {
				formIdVsName.put(entry.getValue(), entry.getKey());
			}
			
			for (Entry<Long, String> entry: formIdVsName.entrySet()) 
			{
				Long formId = entry.getKey();
				String formName = entry.getValue();
				Criteria criteria1 = ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"),profileContext.getProfileId(),0);
				Criteria criteria2 = ZCCriteria.get(new Column("Profile_Fields", "PROFILE_ID"),profileContext.getProfileId(),0);
				Row profileComponentRow = dob.getRow("Profile_Components",criteria1.and(ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"),formId,0)));
				Iterator<Row> profileFieldRows = dob.getRows("Profile_Fields",criteria2.and(ZCCriteria.get(Column.getColumn("Profile_Fields", "PAGE_COMPONENT_ID"),formId,0)));
				// The requested settings are looked up by form id first, falling back to the form
				// name.
				ProfileComponents profileComponentObj = profileContext.getProfileComponent(formId);
				logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] PROFILE_COMPONENT_ID - {0}", new Object[] { formId });
				if(profileComponentObj == null) {
					profileComponentObj = profileContext.getProfileComponent(formName);
				}
				// A form with no requested settings gets "0", which below means delete its row or
				// create none.
				String permissions = profileComponentObj == null ? "0" : profileComponentObj.getPermissions();
				// Since && binds tighter than ||, the ALL_FIELDS_VISIBILITY bit is ORed in either
				// when permissions are non-zero and this form has no Profile_Fields rows, or for
				// any Bookings client, even when permissions were "0". In the Bookings case a row
				// is then created with just that bit in hex. The value is parsed and written back
				// in base 16.
				if(!permissions.equals("0") && !profileFieldRows.hasNext() || isBookingsClient) {
					permissions = Integer.toHexString(Integer.parseInt(permissions, 16) | 
							ProfileConstants.ALL_FIELDS_VISIBILITY);
				}
				if(isNewShareModule) {
					int permission = Integer.parseInt(permissions, 16);
	          // Under the new share module, holding every TAB_VISIBILITY bit also grants
	          // ADD_RECORD.
	          boolean containsTabPermission = (permission & ProfileConstants.TAB_VISIBILITY) == ProfileConstants.TAB_VISIBILITY;
	          if(containsTabPermission)
	          {
	              permissions = Integer.toHexString((permission | ProfileConstants.ADD_RECORD));
	          }
				}
				logger.log(Level.SEVERE, "[PROFILE INSTALL TEMP LOGGER] PROFILE_COMPONENT_ROW - {0}", new Object[] { profileComponentRow });
				// No row and non-zero permissions adds a row; an existing row is deleted on "0"
				// and overwritten otherwise; no row and "0" does nothing. The test is a string
				// compare, so only the exact string "0" counts as zero.
				if(profileComponentRow == null && !permissions.equals("0")){
					profileComponentRow = new Row("Profile_Components");
					profileComponentRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
					profileComponentRow.set("PAGE_COMPONENT_ID", formId);
					profileComponentRow.set("PERMISSIONS", permissions);
					dob.addRow(profileComponentRow);
				}
				else if(profileComponentRow != null)
				{
					if(permissions.equals("0"))
					{
						dob.deleteRow(profileComponentRow);
					}
					else
					{
						profileComponentRow.set("PERMISSIONS", permissions);
						dob.updateRow(profileComponentRow);
					}
				}
			}
		}
		//Reports are page components in the new share module; their permissions are handled like form permissions
		if(isNewShareModule && (profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.CREATE) || profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)) && !mainContext.getReportEntities().isEmpty())
		{
			// Reports follow the same add, update or delete rules as forms, but their permissions
			// are stored unchanged, without the field-visibility or add-record bits.
			List<Page_Component> views = mainContext.getReportEntities();
			for(Page_Component viewComponent : views)
			{
				Criteria profileIdCri = ZCCriteria.get(new Column("Profile_Components", "PROFILE_ID"),profileContext.getProfileId(),0);
				Row profileComponentRow = dob.getRow("Profile_Components",profileIdCri.and(ZCCriteria.get(new Column("Profile_Components", "PAGE_COMPONENT_ID"),viewComponent.getPageComponentId(),0)));
				// Lookup is by page component id first, then by component name.
				ProfileComponents profileComponentReportObj = profileContext.getProfileComponent(viewComponent.getPageComponentId());
				if(profileComponentReportObj == null)
				{
          profileComponentReportObj = profileContext.getProfileComponent(viewComponent.getComponentName());
				}
				String reportPermissions = profileComponentReportObj == null ? "0" : profileComponentReportObj.getPermissions();
				if(profileComponentRow == null && !reportPermissions.equals("0"))
				{
					profileComponentRow = new Row("Profile_Components");
					profileComponentRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
					profileComponentRow.set("PAGE_COMPONENT_ID", viewComponent.getPageComponentId());
					profileComponentRow.set("PERMISSIONS", reportPermissions);
					dob.addRow(profileComponentRow);
				} else if (profileComponentRow != null) {
					if (reportPermissions.equals("0")) {
						dob.deleteRow(profileComponentRow);
					} else {
						profileComponentRow.set("PERMISSIONS", reportPermissions);
						dob.updateRow(profileComponentRow);
					}
				}
			}
		}
		
		if (!mainContext.getPageEntities().isEmpty()) {
			for (Page_Component pageView : mainContext.getPageEntities()) {
				// Pages use the reverse lookup order: component name first, then page component
				// id.
				Criteria criteria1 = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileContext.getProfileId(), 0);
				Row profileComponentRow = dob.getRow("Profile_Components", criteria1.and(new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"), pageView.getPageComponentId(), 0)));
				ProfileComponents profileComponentObj = profileContext.getProfileComponent(pageView.getComponentName());
				if(profileComponentObj == null) {
	        profileComponentObj = profileContext.getProfileComponent(pageView.getPageComponentId());
				}
				String permissions = profileComponentObj == null ? "0" : profileComponentObj.getPermissions();
				
				if (profileComponentRow == null && !permissions.equals("0")) {
					profileComponentRow = new Row("Profile_Components");
					profileComponentRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
					profileComponentRow.set("PAGE_COMPONENT_ID", pageView.getPageComponentId());
					profileComponentRow.set("PERMISSIONS", permissions);
					dob.addRow(profileComponentRow);
				} else if (profileComponentRow != null) {
					if (permissions.equals("0")) {
						dob.deleteRow(profileComponentRow);
					} else {
						profileComponentRow.set("PERMISSIONS", permissions);
						dob.updateRow(profileComponentRow);
					}
				}
			}
		}
		
		// The profile row is stamped on every run, even if no component changed. MODIFIED_BY and
		// PERMISSIONS are only overwritten when the context supplies them.
		profileRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		if(profileContext.getLoginUserId() != null) {
			profileRow.set("MODIFIED_BY", profileContext.getLoginUserId());
		}
		if(profileContext.getGeneralPermissions() != null) {
			profileRow.set("PERMISSIONS",profileContext.getGeneralPermissions());
		}
		dob.updateRow(profileRow);
		// Bookings clients skip per-field rows entirely; their forms received
		// ALL_FIELDS_VISIBILITY above.
		if(!isBookingsClient) {
			if(!mainContext.getFormComponentEntities().isEmpty()){
				List<Form_Component> formComponents = mainContext.getFormComponentEntities();
				for(Form_Component formComponent:formComponents){
					ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formComponent.getFormId());
					// Only forms whose link name maps to false in the all-field-visible map get
					// per-field rows; a missing key or true skips the form.
					if(profileContext.getAllFieldVisibleMap().containsKey(zcForm.getFormLinkName())
							&& !profileContext.getAllFieldVisibleMap().get(zcForm.getFormLinkName())){
						dob = updateFieldPermissions(formComponent, dob, zcForm, formComponent.getLabelName(), profileRow, profileContext);
					}
				}
			} else if(profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATE)){
				ZCForm form = mainContext.getForm();
				for(String fieldLinkName : profileContext.getProfileFieldsMap(profileContext.getAction()).keySet()){
					Form_Component formComponent = form.getFormComponentByLabelName(fieldLinkName);
					logger.log(Level.INFO,"Form_Components_Field_Permission_Update :: formComponent :: {0},form :: {1}, fieldLinkName :: {2}", 
							new Object[]{formComponent,form,fieldLinkName});
					dob = updateFieldPermissions(formComponent, dob, form, fieldLinkName, profileRow, profileContext);
				}
			}
		}
		
		return false;
	}

	/**
	 * Writes one field's Profile_Fields row for the profile, then clears ALL_FIELDS_VISIBILITY and
	 * ALL_FIELDS_READONLY on the form's Profile_Components row so per-field rows govern. Returns
	 * the same dob it received, changed in place.
	 */
	private static DataObject updateFieldPermissions(Form_Component formComponent, DataObject dob, ZCForm form,
			String fieldLinkName, Row profileRow, ProfileContext profileContext) throws Exception {
		Criteria profileFieldCriteria = new Criteria(new Column("Profile_Fields", "FORM_COMPONENT_ID"),formComponent.getFormComponentId(),0);
		Row profileFieldRow = dob.getRow("Profile_Fields",profileFieldCriteria.and(new Criteria(new Column("Profile_Fields", "PROFILE_ID"),profileRow.get("PROFILE_ID"),0)));
		
		Criteria profileComponentRowCriteria = new Criteria(new Column("Profile_Components", "PAGE_COMPONENT_ID"),formComponent.getFormId(),0);
		Row profileComponentRow = dob.getRow("Profile_Components",profileComponentRowCriteria.and(new Criteria(new Column("Profile_Components", "PROFILE_ID"),profileRow.get("PROFILE_ID"),0)));
		
		// Settings are found by field label first and, for non-predefined profiles, by the key
		// profile NAME & form link name & label, e.g. profile "Sales", form "Orders", field "Qty"
		// gives "Sales&Orders&Qty".
		ProfileFields profileFieldObj = profileContext.getProfileField(formComponent.getLabelName());
		String permissions = "";
		if(profileFieldObj == null) {
			String profilename = (String) profileRow.get("NAME");
			String formname = form.getFormLinkName();
			String param = profilename+"&"+formname+"&"+formComponent.getLabelName();
			if(!profileContext.getIsPredefined()) {
				profileFieldObj = profileContext.getProfileField(param);
				// A field with sequence number zero or less, outside a restore and with no saved
				// settings, defaults to FIELD_READONLY | FIELD_VISIBILITY as hex.
				if(!profileContext.getIsRestore() && profileFieldObj == null &&	formComponent.getSequenceNumber() <= 0) {
					permissions = Integer.toHexString(ProfileConstants.FIELD_READONLY | ProfileConstants.FIELD_VISIBILITY);
				}
			}
		}
		
		// Priority is saved settings, then that default, then "0".
		permissions = profileFieldObj == null ? (permissions.isEmpty() ? "0" : permissions) : profileFieldObj.getPermissions();
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(profileContext.getAppId());
		// The downloadable bit is cleared when the application disallows downloadable fields or
		// the field type is not in DOWNLOADABLE_FIELDS. Zero is left as zero.
		if(!ZohoCreatorUtil.isDownloadbleFieldAllowed(zcApplication) || !DataModelConstants.DOWNLOADABLE_FIELDS.contains(formComponent.getComponentType()))
		{
			int permissionInt = Integer.parseInt(permissions);
			permissionInt = permissionInt != 0 ? permissionInt & ~ProfileConstants.FIELD_DOWNLOADABLE : permissionInt;
			permissions = String.valueOf(permissionInt);
		}
		// Non-zero permissions with no row add one. With no row, no saved settings, sequence
		// number zero or less, and neither restoring nor predefined, a row is added with the
		// literal "3". An existing row is deleted on "0" and overwritten otherwise.
		if(profileFieldRow == null && !permissions.equals("0")){
			profileFieldRow = new Row("Profile_Fields");
			profileFieldRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
			profileFieldRow.set("PAGE_COMPONENT_ID", formComponent.getFormId());
			profileFieldRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
			profileFieldRow.set("PERMISSIONS", permissions);
			dob.addRow(profileFieldRow);
		}
		else if(!profileContext.getIsRestore() && profileFieldRow == null && profileFieldObj == null 
				&& formComponent.getSequenceNumber() <= 0 && !profileContext.getIsPredefined()) {
			profileFieldRow = new Row("Profile_Fields");
			profileFieldRow.set("PROFILE_ID", profileRow.get("PROFILE_ID"));
			profileFieldRow.set("PAGE_COMPONENT_ID", formComponent.getFormId());
			profileFieldRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
			profileFieldRow.set("PERMISSIONS", "3");
			dob.addRow(profileFieldRow);
		}
		else if(profileFieldRow != null)
		{
			if(permissions.equals("0")){
				dob.deleteRow(profileFieldRow);
			}else{
				profileFieldRow.set("PERMISSIONS", permissions);
				dob.updateRow(profileFieldRow);
			}
		}
		if(profileComponentRow != null) {
			// The stored PERMISSIONS must be a hex string. Each XOR runs only when all bits of its
			// mask are set, so it clears that mask.
			Integer componentPermissions = Integer.parseInt((String)profileComponentRow.get("PERMISSIONS"), 16);
			if((componentPermissions & ProfileConstants.ALL_FIELDS_VISIBILITY) == ProfileConstants.ALL_FIELDS_VISIBILITY) {
				componentPermissions ^= ProfileConstants.ALL_FIELDS_VISIBILITY;
			}
			if((componentPermissions & ProfileConstants.ALL_FIELDS_READONLY) == ProfileConstants.ALL_FIELDS_READONLY) {
				componentPermissions ^= ProfileConstants.ALL_FIELDS_READONLY;
			}
			// If clearing leaves zero, for example when the row held exactly
			// ALL_FIELDS_VISIBILITY, the row is neither updated nor deleted and keeps its stored
			// value.
			if(componentPermissions != 0) {
				profileComponentRow.set("PERMISSIONS", Integer.toHexString(componentPermissions));
				dob.updateRow(profileComponentRow);
			}
		}
		return dob;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
