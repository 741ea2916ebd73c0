/*
 * Builds the menu data an application's live view shows and keeps each user's favourite components
 * in the database. Favourites are stored as User_Favourite_Components rows, each tied to a
 * Favourite_Page_Component or Favourite_System_Component row. Every favourite operation checks the
 * component against the list from getAppDeviceComponentsDetails, which walks the visible spaces,
 * sections and components of one device layout. getAccessibleStructure picks either the plain or
 * the horizontal-theme builder for the web layout. Both walk the same space, section and component
 * entities, collapse runs of design components and translate display names. When the app menu is
 * disabled and nothing was built, generateAppMenuFromAppSections makes one synthetic space from
 * the application sections instead.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.metaobject.ua.UAForm;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuLiveUtil 
{
	private static final Logger LOGGER = Logger.getLogger(AppMenuLiveUtil.class.getName());
	
	
	/**
	 * Fetches one user's favourites for one application as a single data object holding the
	 * User_Favourite_Components rows and their joined page and system detail rows. Callers pass
	 * sortSequence true to list favourites in menu order, and false when only the first row is
	 * needed to work out the next sequence number.
	 */
	public static DataObject getUserFavouriteComponentsDO(Long appId, Long userId, boolean sortSequence) throws DataAccessException{
		Table userFavouriteComponentsTable = new Table("User_Favourite_Components");
		SelectQuery userFavCompSelectQuery = new SelectQueryImpl(userFavouriteComponentsTable);
		userFavCompSelectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
		userFavCompSelectQuery.addSelectColumn(new Column("Favourite_Page_Component", "*"));
		userFavCompSelectQuery.addSelectColumn(new Column("Favourite_System_Component", "*"));
		// Both conditions must match, so favourites another user saved for the same app, or this
		// user saved in another app, never load.
		userFavCompSelectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), appId, 0)));
		// Every caller relies on this ordering: listing reads rows in this order, and the add path
		// takes the base sequence number from the first row.
		userFavCompSelectQuery.addSortColumn(new SortColumn("User_Favourite_Components", "SEQUENCE_NUMBER",sortSequence));
		// The same FAVOURITE_COMPONENT_ID links a favourite to its detail row. A favourite has a
		// row in only one of the two detail tables, and the listing code uses that to tell page
		// favourites from system favourites.
		userFavCompSelectQuery.addJoin(new Join("User_Favourite_Components","Favourite_Page_Component",
												new String[]{"FAVOURITE_COMPONENT_ID"},
												new String[]{"FAVOURITE_COMPONENT_ID"},1));
		userFavCompSelectQuery.addJoin(new Join("User_Favourite_Components","Favourite_System_Component",
												new String[]{"FAVOURITE_COMPONENT_ID"},
												new String[]{"FAVOURITE_COMPONENT_ID"},1));
		DataObject userFavCompDo = AppCreatorUtil.getPersistence().get(userFavCompSelectQuery);
		return userFavCompDo;
	}
	

	/**
	 * Passes an empty accessibility list, so the main overload takes its else branch and works out
	 * the accessible page components for the application itself.
	 */
	public static JSONArray getUserFavouriteComponents(Long appId, Long userId, int deviceType, int callType) 
	{
		return getUserFavouriteComponents(appId, userId, deviceType, new ArrayList<Long>(), callType);
	}
	
	/**
	 * Builds the ordered favourites list for the menu. Favourites that are not on the device's
	 * menu are dropped, each kept one is described with id, link name, icon, type and display
	 * name, and callType 3 adds form titles or report sub-types. Any exception is logged and ends
	 * the loop, so the caller gets whatever entries were added before the failure rather than an
	 * error.
	 */
	public static JSONArray getUserFavouriteComponents(Long appId, Long userId, int deviceType, ArrayList<Long> accessiblePageComponents, int callType) 
	{
		JSONArray userFavouriteComponents = new JSONArray();
			try 
			{
				DataObject favCompsObj = getUserFavouriteComponentsDO(appId, userId, true);
				Iterator<Row> userFavCompItr = favCompsObj.getRows("User_Favourite_Components");
				Iterator<Row> favPageCompItr = favCompsObj.getRows("Favourite_Page_Component");
				// Maps each favourite id to its page component id, and in the next loop to its
				// system component id, so the ordered main loop can tell which kind each favourite
				// is with one lookup.
				Map<Long, Long> favPageCompIds = new HashMap<Long, Long>();
				while(favPageCompItr.hasNext())
				{
					Row pageCompRow = favPageCompItr.next();
					favPageCompIds.put((Long)pageCompRow.get("FAVOURITE_COMPONENT_ID"), (Long)pageCompRow.get("PAGE_COMPONENT_ID"));
				}
				Iterator<Row> favSystemCompItr = favCompsObj.getRows("Favourite_System_Component");
				Map<Long, Long> favSystemCompIds = new HashMap<Long, Long>();
				while(favSystemCompItr.hasNext())
				{
					Row systemCompRow = favSystemCompItr.next();
					favSystemCompIds.put((Long)systemCompRow.get("FAVOURITE_COMPONENT_ID"), (Long)systemCompRow.get("SYSTEM_COMPONENT_ID"));
				}
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				List<Long> deviceSpecificComponentsList = new ArrayList<Long>();
				// A non-empty list from the caller limits page components to those ids. Otherwise
				// the menu lookup computes the accessible page components from the application,
				// which costs an extra permission check.
				if(accessiblePageComponents != null && !accessiblePageComponents.isEmpty()) 
				{
					deviceSpecificComponentsList = getAppDeviceComponentsDetails(appId, userId, deviceType, accessiblePageComponents);
				}
				else
				{
					deviceSpecificComponentsList = getAppDeviceComponentsDetails(appId,userId,deviceType);
				}
				
				// Rows arrive in ascending sequence order from the query, so the JSON array keeps
				// the user's chosen favourite order.
				while(userFavCompItr.hasNext())
				{
					Row userFavCompRow = userFavCompItr.next();
					Long favComponentId = (Long) userFavCompRow.get("FAVOURITE_COMPONENT_ID");
					if(favPageCompIds.containsKey(favComponentId))
					{
						JSONObject favObj = new JSONObject();
						Long pageComponentId = favPageCompIds.get(favComponentId);
						
						Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
						// Favourites that are no longer on the device's visible menu, or no longer
						// accessible, are skipped, not deleted, so they come back if the menu
						// changes again.
						if(!deviceSpecificComponentsList.contains(pageComponentId))
						{
							continue;
						}
						
						String translationPrefix = "";
						
						String displayName = pageComponent.getDisplayName();
						
						favObj.put("id",String.valueOf(pageComponentId));
						favObj.put("link_name", pageComponent.getComponentName());
						// Each page favourite runs its own query for the icon set on its section
						// placement. If the component is placed in several sections, only the
						// first row found is used.
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
						selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
						
						Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
						selectQuery.setCriteria(criteria);
						DataObject sectionPageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
						Row sectionPageCompRow = sectionPageCompDO.getFirstRow("Section_Page_Component");
						if(sectionPageCompRow != null)
						{
							favObj.put("icon_name",sectionPageCompRow.get("PAGE_COMPONENT_ICON"));
						}
						else
						{
							// A favourite with no section placement still gets an icon, this fixed
							// default.
							favObj.put("icon_name", "tech-desktop");
						}
						
						// Page component type 2 becomes output type 11 with the "Form" prefix.
						// Types 4 and 14 become 13 with "Page". Types 3 and 5 both become 12 with
						// "Report". Any other type gets no "type" key and an empty prefix, so its
						// translation key begins with a dot.
						int componentType = app.getPageComponentType(pageComponentId);
						switch(componentType) 
						{
							case 2:
								favObj.put("type", 11);
								translationPrefix = "Form";
								// Only callType 3 adds the extra detail. For forms that means
								// leaving out captcha forms and giving their add and edit titles,
								// each run through rebranding under its own key.
								if(callType == 3)
								{
									if(app.getAppComponentsDetails().getForm(pageComponentId).getCaptchaOption()) {
										continue;//Forms with captcha are not listed
									}
									Form_Title formTitleEntity = app.getAppComponentsDetails().getFormTitleEntity(pageComponentId);
									if(formTitleEntity != null) {
										String formAddTitle = formTitleEntity.getAddRecordTitle();
										formAddTitle = TranslationUtil.getRebrandValue("FormAddRecordTitle." + pageComponentId, formAddTitle);
										favObj.put("add_record_title", formAddTitle);
										
										String formEditTitle = formTitleEntity.getEditRecordTitle();
										formEditTitle = TranslationUtil.getRebrandValue("FormEditRecordTitle." + pageComponentId, formEditTitle);
										favObj.put("edit_record_title", formEditTitle);
									}
								}
								break;
								
							case 4:
							case 14:
								favObj.put("type", 13);
								translationPrefix = "Page";
								break;
								
							case 3:
								favObj.put("type", 12);
								translationPrefix = "Report";
								if(callType == 3){
									ZCView zcView = app.getView(pageComponentId);
									int viewType = zcView.getType();
									// For Creator5 apps on a layout other than web (deviceType not
									// 1), view type 3 is reported as type 1 before conversion. For
									// example, a type-3 view in the mobile layout gets the
									// sub_type of type 1.
									if(ZohoCreatorUtil.isCreator5App(app) && deviceType != 1 && viewType == 3){
										viewType = 1;
									}
									favObj.put("sub_type", ApiUtil.getViewApiConstantsType(viewType));
								}
								break;
							
							case 5:
								favObj.put("type", 12);
								translationPrefix = "Report";
								if(callType == 3) {
									ZCAnalyticsReport zcReport = app.getReport(pageComponentId);
									int reportType = zcReport.getReportType();
									// Analytics report types are renumbered before the shared API
									// conversion: type 2 is sent as 7, type 1 as 8, and other
									// types pass through unchanged.
									if (reportType == 2) {
										reportType = 7;
									}
									else if (reportType == 1) {
										reportType = 8;
									}
									favObj.put("sub_type", ApiUtil.getViewApiConstantsType(reportType));
								}
								break;
								
							default:
								break;
						}
						
						// The rebrand key is the type prefix, a dot and the component id, for
						// example "Form.123". The raw display name is the fallback when no rebrand
						// exists.
						if(TranslationUtil.hasTranslation()){
							displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId, displayName);
						}
						
						favObj.put("display_name", LiveUtil.stripHtmlTags(displayName));
						
						userFavouriteComponents.put(favObj);
					}
					else if(favSystemCompIds.containsKey(favComponentId))
					{
						// The system component entity is fetched before the menu check, as on the
						// page branch, so a missing entity fails here even for a favourite that
						// would have been skipped.
						Long systemComponentId = favSystemCompIds.get(favComponentId);
						JSONObject favObj =new JSONObject();
						System_Component systemComponent = app.getAppDeviceSystemComponentEntity(systemComponentId);
						if(!deviceSpecificComponentsList.contains(systemComponentId))
						{
							continue;
						}
						
						favObj.put("id", String.valueOf(systemComponentId));
						String displayName = systemComponent.getDisplayName();
						if(TranslationUtil.hasTranslation()) {
							displayName = TranslationUtil.getRebrandValue("SystemComponent." + systemComponentId, displayName);
						}
						favObj.put("display_name", LiveUtil.stripHtmlTags(displayName));
						favObj.put("link_name", systemComponent.getLinkName());
						
						// System types 1 to 4 map to output types 21 to 24. Any other type leaves
						// the entry without a "type" key, but it is still added.
						int systemCompType = Integer.parseInt(String.valueOf(systemComponent.getType()));
						if(systemCompType == 1) {
							favObj.put("type", 21);
						} else if(systemCompType == 2) {
							favObj.put("type", 22);
						} else if(systemCompType == 3) {
							favObj.put("type", 23);
						} else if(systemCompType == 4) {
							favObj.put("type", 24);
						}
						 
						// Looks up the system component's section placement for its icon and uses
						// the same default icon as page favourites when there is none.
						SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_System_Component"));
						selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
						
						Criteria criteria = ZCCriteria.get(new Column("Section_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0);
						
						selectQuery.setCriteria(criteria);
						DataObject sectionSystemCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
						Row sectionPageCompRow = sectionSystemCompDO.getRow("Section_System_Component");
						if(sectionPageCompRow != null)
						{
							favObj.put("icon_name", sectionPageCompRow.get("SYSTEM_COMPONENT_ICON"));
						}
						else
						{
							favObj.put("icon_name", "tech-desktop");
						}
						userFavouriteComponents.put(favObj);
						
					}
				}
				
			} 
			catch (Exception e)  
			{
				
				// The first log carries the stack trace and the second records which user's
				// favourites failed. The method still returns normally.
				LOGGER.log(Level.SEVERE, "Exception in in getting user favourite components :: "+e.getMessage(),e);
				LOGGER.log(Level.SEVERE, "Exception in getting user favourite components for userId :: {0} ", userId);
			}	
		return userFavouriteComponents;
	}
	
	/**
	 * Returns the ids of this user's favourites that appear in the menu built from the given
	 * accessibility list. An empty list here means no page component passes, unlike
	 * getUserFavouriteComponents, which then computes the list itself.
	 */
	public static List getUserFavouriteComponentIds(Long appId, Long userId, int deviceType, ArrayList<Long> accessiblePageComponents) 
	{
		List<String> favCompIds = new ArrayList<>();
		try 
		{
			MetaManagerBeanImpl.getInstance().getApplication(appId);
			// getAppDeviceComponentsDetails returns a List, so this call resolves to the List
			// overload below rather than calling this method again.
			favCompIds = getUserFavouriteComponentIds(appId, userId, deviceType, getAppDeviceComponentsDetails(appId, userId, deviceType, accessiblePageComponents));
		} 
		catch (Exception e)  
		{
			LOGGER.log(Level.SEVERE, "Exception in in getting user favourite components :: "+e.getMessage(),e);
			LOGGER.log(Level.SEVERE, "Exception in getting user favourite components for userId :: {0} ", userId);
		}
		return favCompIds;
	}
	
	/**
	 * Returns favourite component ids as strings, page favourites first and then system
	 * favourites, each group in the order its rows appear in the data object. Ids not in
	 * deviceSpecificComponentsList are left out. On any exception the ids gathered so far are
	 * returned.
	 */
	public static List getUserFavouriteComponentIds(Long appId, Long userId, int deviceType, List<Long> deviceSpecificComponentsList) 
	{
		List<String> favCompIds = new ArrayList<>();
		try 
		{
			DataObject favCompsObj = getUserFavouriteComponentsDO(appId, userId, true);
			Iterator<Row> favCompsItr = favCompsObj.getRows("Favourite_Page_Component");
			while(favCompsItr.hasNext())
			{
				Row pageCompRow = favCompsItr.next();
				Long componentId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
				if(deviceSpecificComponentsList.contains(componentId))
					favCompIds.add(String.valueOf(componentId));
			}
			// Page and system ids share one list, so a caller checking membership with contains
			// cannot tell which kind of favourite matched.
			favCompsItr = favCompsObj.getRows("Favourite_System_Component");
			while(favCompsItr.hasNext())
			{
				Row systemCompRow = favCompsItr.next();
				Long componentId = (Long) systemCompRow.get("SYSTEM_COMPONENT_ID");
				if(deviceSpecificComponentsList.contains(componentId))
					favCompIds.add(String.valueOf(componentId));
			}
		} 
		catch (Exception e)  
		{
			LOGGER.log(Level.SEVERE, "Exception in in getting user favourite components :: "+e.getMessage(),e);
			LOGGER.log(Level.SEVERE, "Exception in getting user favourite components for userId :: {0} ", userId);
		}
		return favCompIds;
	}
	
	
	/**
	 * Adds a component to the end of the user's favourites. It returns false without writing when
	 * the component is not on the device menu or is already a favourite, and true after both rows
	 * are stored. componentType 1 writes a page detail row and 2 writes a system detail row.
	 * Persistence errors propagate to the caller.
	 */
	public static boolean addAsUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId, int componentType) throws Exception
	{
		boolean response = false;
		// The component must be on the visible, accessible menu for this device, so a component
		// can't be made a favourite unless the user can see it.
		List<Long> deviceSpecificComponentsList = getAppDeviceComponentsDetails(appId, userId, deviceType);
		if(!deviceSpecificComponentsList.contains(componentId))
		{
			return response;
		}
		else
		{
			Persistence pers = AppCreatorUtil.getPersistence();
	 		Object favCompId;
			Boolean componentExisitingCheck = false;
			// Duplicate check: the id is compared as a string because the id list holds strings.
			List<String> favCompIds = getUserFavouriteComponentIds(appId, userId, deviceType, deviceSpecificComponentsList);
			componentExisitingCheck = favCompIds.contains(String.valueOf(componentId));
			if(!componentExisitingCheck)
			{
				// The first row of the list loaded with sortSequence false gives the base sequence
				// number. With no favourites yet the base stays 0, so the new row gets sequence 1.
				// With a base of 3 the new row gets 4.
				DataObject userFavCompDo = getUserFavouriteComponentsDO(appId, userId, false);
				Iterator<Row> userFavCompItr = userFavCompDo.getRows("User_Favourite_Components");
				Row userFavCompRow = null;
				int sequenceNumber = 0;
				if(userFavCompItr.hasNext()) {
					userFavCompRow = userFavCompItr.next();
					sequenceNumber = userFavCompRow.getInt("SEQUENCE_NUMBER");
				}
				// A new, empty data object is used so the update writes only the new parent row
				// and does not rewrite the existing favourites.
				userFavCompDo = DataAccess.constructDataObject();
				Row newUserFavCompRow = new Row("User_Favourite_Components");
				
				newUserFavCompRow.set("APPLICATION_ID", appId);
				newUserFavCompRow.set("USER_ID", userId);
				sequenceNumber++;
				newUserFavCompRow.set("SEQUENCE_NUMBER", sequenceNumber);
				
				userFavCompDo.addRow(newUserFavCompRow);
				pers.update(userFavCompDo);
				
				// This code never sets FAVOURITE_COMPONENT_ID, so after the first update it reads
				// the id back from the data object by matching application, user and the new
				// sequence number. The detail row needs that id.
				favCompId = (userFavCompDo.getRow("User_Favourite_Components", ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), appId, 0)
						.and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0))
						.and(ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), Integer.valueOf(sequenceNumber), 0))))
						.get("FAVOURITE_COMPONENT_ID");
				
				Row userFavCompDetailsRow = null;
				// The detail row links the new favourite to the page or system component, and
				// componentType decides which table it goes to.
				if(componentType == 1)
				{
					userFavCompDetailsRow = new Row("Favourite_Page_Component");
					userFavCompDetailsRow.set("FAVOURITE_COMPONENT_ID", favCompId);
					userFavCompDetailsRow.set("PAGE_COMPONENT_ID", componentId);
				}
				else if(componentType == 2)
				{
					userFavCompDetailsRow = new Row("Favourite_System_Component");
					userFavCompDetailsRow.set("FAVOURITE_COMPONENT_ID", favCompId);
					userFavCompDetailsRow.set("SYSTEM_COMPONENT_ID", componentId);
				}
				
				userFavCompDo.addRow(userFavCompDetailsRow);
				// Second write: the parent row is already stored, so this update only adds the
				// detail row to the same data object.
				pers.update(userFavCompDo);
				
				response = true;
			}
		}
		return response;
	}
	
	/**
	 * Removes a component from the user's favourites and closes the gap in sequence numbers. It
	 * returns false when the component is not on the device menu or is not a favourite. Otherwise
	 * it deletes the favourite and shifts later ones down by one, so removing position 2 from
	 * positions 1 to 4 leaves 1, 2, 3.
	 */
	public static boolean removeFromUserFavouriteComponent(Long appId, Long userId, int deviceType, Long componentId, int componentType) throws Exception
	{
		boolean response = false;
		List<Long> deviceSpecificComponentsList = getAppDeviceComponentsDetails(appId, userId, deviceType);
		if(!deviceSpecificComponentsList.contains(componentId)) {
			return response;
		} else {
			Persistence pers = AppCreatorUtil.getPersistence();
			
			Boolean componentExisitingCheck = false;
			List<String> favCompIds = getUserFavouriteComponentIds(appId, userId, deviceType, deviceSpecificComponentsList);
			componentExisitingCheck = favCompIds.contains(String.valueOf(componentId));
			if(componentExisitingCheck)
			{
				// Loads all of the user's favourites with their detail rows, because the same data
				// object supplies the row to delete and the rows to renumber.
				DataObject userFavCompDo = getUserFavouriteComponentsDO(appId, userId, true);
				Long myAppUserId = AppUsersMetaBean.getInstance().getMyAppUsersEntity(appId, userId).isPresent() ? ((MyAppUsers) AppUsersMetaBean.getInstance().getMyAppUsersEntity(appId, userId).get()).getMyappuserId() : null;
				userFavCompDo.getRows("User_Favourite_Components",ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), appId, 0)
															.and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)));
				Row userFavPageCompToBeDeletedRow = null;
				Row userFavSystemCompToBeDeletedRow = null;
				Row userFavComptToBeDeletedRow = null;
				Object compSequenceToBeDeleted = null;
				// Finds the detail row for the component first, then its parent
				// User_Favourite_Components row through the shared FAVOURITE_COMPONENT_ID. The
				// parent row holds the sequence number that renumbering starts from.
				if(componentType == 1)
				{
					userFavPageCompToBeDeletedRow = userFavCompDo.getRow("Favourite_Page_Component",ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
					userFavComptToBeDeletedRow = userFavCompDo.getRow("User_Favourite_Components",ZCCriteria.get(new Column("User_Favourite_Components", "FAVOURITE_COMPONENT_ID"), userFavPageCompToBeDeletedRow.get("FAVOURITE_COMPONENT_ID"), 0));
					compSequenceToBeDeleted = userFavComptToBeDeletedRow.get("SEQUENCE_NUMBER");
				}
				else if(componentType == 2)
				{
					userFavSystemCompToBeDeletedRow = userFavCompDo.getRow("Favourite_System_Component",ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), componentId, 0));
					userFavComptToBeDeletedRow = userFavCompDo.getRow("User_Favourite_Components",ZCCriteria.get(new Column("User_Favourite_Components", "FAVOURITE_COMPONENT_ID"), userFavSystemCompToBeDeletedRow.get("FAVOURITE_COMPONENT_ID"), 0));
					compSequenceToBeDeleted = userFavComptToBeDeletedRow.get("SEQUENCE_NUMBER");
				}
				
				//Favourites after the removed one move up by one position
				Iterator<Row> updateSequenceNoForFavCompItr = userFavCompDo.getRows("User_Favourite_Components",ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), appId, 0)
						.and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0))
														.and(ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), compSequenceToBeDeleted, 5)));
					
				// The iterator over later favourites is built before this delete, so renumbering
				// still walks the rows that followed the removed position.
				userFavCompDo.deleteRow(userFavComptToBeDeletedRow);
				pers.update(userFavCompDo);

				Row seqUpdateRow = null;
				List<Row> seqUpdateRows = new ArrayList<Row>();
				// Rows are decremented and collected first, then marked for update in a second
				// loop, and all changes are written with one final update.
				while(updateSequenceNoForFavCompItr.hasNext())
				{
					seqUpdateRow = updateSequenceNoForFavCompItr.next();
					seqUpdateRow.set("SEQUENCE_NUMBER", (((Integer)seqUpdateRow.get("SEQUENCE_NUMBER")) - 1));
					seqUpdateRows.add(seqUpdateRow);
				}
				for(Row rows : seqUpdateRows)
				{
					userFavCompDo.updateRow(rows);
				}
				pers.update(userFavCompDo);
				response = true;
			}	
		}
		return response;
	}
	
	/**
	 * Works out the accessible page components from the application and then builds the device's
	 * component list from them. Add, remove and the no-list listing path all use this.
	 */
	private static List<Long> getAppDeviceComponentsDetails(Long appId, Long userId, int deviceType) throws Exception
	{
		return getAppDeviceComponentsDetails(appId, userId, deviceType, computeAccessiblePageComponents(MetaManagerBeanImpl.getInstance().getApplication(appId)));
	}
	
	/**
	 * Walks every visible space, section and section component of one device layout and returns
	 * the ids of components the user may see. Page components must be in accessiblePageComponents.
	 * System components count only when their feature is available: type 1 needs language, type 2
	 * needs connections, and types 3 and 4 need approvals. Design components are never included.
	 */
	public static List<Long> getAppDeviceComponentsDetails(Long appId, Long userId, int deviceType, ArrayList<Long> accessiblePageComponents) throws Exception
	{
		List<Long> deviceSpecificComp = new ArrayList<Long>();
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		
		// The device config is looked up with the caller's device type. The next line then treats
		// any app that is not a Creator5 app as the web layout (type 1), and that type is the one
		// used by the fallback below.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		
		deviceType = ZohoCreatorUtil.isCreator5App(app) ? deviceType : 1;

		Iterator<App_Device_Space> appDeviceSpaceList = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
		
		int appDeviceType = deviceType;
		
		//If no sections are accessible in the current layout then fallback logic is as follows.
		//If layout is mobile layout then fallback will be tab layout, then web layout
		//If layout is tab layout then fallback will be mobile layout, then web layout
		//If layout is web layout then there is no fall back layout
		if(!appDeviceSpaceList.hasNext()) 
		{
			// Mobile (2) falls back to tablet (3) and tablet to mobile. Web (1) keeps its type, so
			// for web this step reloads the same config.
			switch(appDeviceType) 
			{
				case 2:
					appDeviceType = 3;
					break;
				case 3:
					appDeviceType = 2;
					break;
				default:
					break;
			}
			appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
			appDeviceSpaceList = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			
			// If the swapped layout has no visible spaces either, the web layout is used without
			// checking whether it has any.
			if(!appDeviceSpaceList.hasNext()) 
			{
				appDeviceType = 1;
				appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
				appDeviceSpaceList = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			}
		}

		// Permission flags are always worked out with callType 1 here, whatever the caller's call
		// type. computeAccessibleSystemComponents throws when there is no logged-in user, so this
		// method does too.
		HashMap<String,Boolean> accessibleSystemComponents = computeAccessibleSystemComponents(app, 1);
		boolean isLanguageAvailable = accessibleSystemComponents.get("isLanguageAvailable");
		boolean isConnectionAvailable = accessibleSystemComponents.get("isConnectionAvailable");
		boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
		
		while(appDeviceSpaceList.hasNext())
		{
			App_Device_Space appDeviceSpaceObj = appDeviceSpaceList.next();
			Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceObj.getAppDeviceSpaceId());
			while(appDeviceSpaceSectionItr.hasNext())
			{
				App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
				Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId());
				while(appDeviceSectionComponentsItr.hasNext())
				{
					App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
					Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
					int componentType = sectionComponentObj.getComponentType();
					// Section component type 1 is a page component and type 2 is a system
					// component. Any other type adds nothing to the list.
					if(componentType == 1)
					{
						Section_Page_Component appDevicePageComponentObj = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
						Long pageComponentId = appDevicePageComponentObj.getPageComponentId();
						
						//Checking accessibility of page component, as we will be getting data for app menu, limiting data to accessible component for logged in user
						if(!accessiblePageComponents.contains(pageComponentId))
						{
							continue;
						}
						
						deviceSpecificComp.add(pageComponentId);
					}
					else if(componentType == 2)
					{
						Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
						Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
						System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
						int systemCompType = systemComponentObject.getType();
						// Each system component type needs its own feature flag. Types 3 and 4
						// share the approvals flag, and a type outside 1 to 4 is never added.
						if(systemCompType == 1 && isLanguageAvailable){
							deviceSpecificComp.add(sectionSystemComponentObj.getSystemComponentId());
						} 
						else if(systemCompType == 2 && isConnectionAvailable){
							deviceSpecificComp.add(sectionSystemComponentObj.getSystemComponentId());
						}
						else if(((systemCompType == 3) 
								|| (systemCompType == 4)) && (isApprovalAvailable)){
							deviceSpecificComp.add(sectionSystemComponentObj.getSystemComponentId());
						}
					}
				}
			}
		}
		return deviceSpecificComp;
	}

	/**
	 * Builds the web-layout menu with the horizontal-theme builder or the plain one. If the app
	 * menu is disabled and that builder found no inventory space, so the map is empty, the menu is
	 * built from the application sections instead.
	 */
	public static Map<String, Object> getAccessibleStructure(ZCApplication app,
															 Map<String, Object> liveInfoParams,
															 boolean isHorizonatalStructure) throws Exception{
		Map<String, Object> appMenuMap = new HashMap<String, Object>();
		
		if(isHorizonatalStructure) {
			appMenuMap = getAccessibleStructureForHorizantalTheme(app, 1, liveInfoParams);
		} else {
			appMenuMap = getAccessibleStructure(app, 1, liveInfoParams);
		}
		// Both conditions are needed: an app with the menu enabled but no inventory gets an empty
		// map, not the section-based menu.
		if(!app.getAppLayoutDetails().isAppMenuEnabled() && appMenuMap.isEmpty()) {
			appMenuMap = generateAppMenuFromAppSections(app, 1, liveInfoParams);
		}
		
		return appMenuMap;
	}
	
	/**
	 * Builds the menu as a list of spaces, each with sections and components, plus a
	 * configurations map for icons and layout. Section components come from
	 * AppMenuCommonUtil.generateJsonForAppDeviceComponents. This method decides which sections
	 * appear, merges runs of design-only sections and translates names. If no inventory space is
	 * found after fallback, the map it returns is empty.
	 */
	public static Map<String, Object> getAccessibleStructure(ZCApplication app, int deviceType, Map<String, Object> liveInfoParams) throws Exception{
		Map<String, Object> appMenuMap = new HashMap<String, Object>();
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		
		int appDeviceType = deviceType;
		
		//If there is no inventory then fallback logic is as follows.
		//If layout is mobile layout then fallback will be tab layout, then web layout
		//If layout is tab layout then fallback will be mobile layout, then web layout
		//If layout is web layout then there is no fall back layout
		if(appDeviceSpace == null && deviceType != 1) 
		{
			// Same fallback order as the device component lookup, but here the test is for an
			// inventory space, and web (1) never enters it because of the deviceType check.
			switch(appDeviceType) 
			{
				case 2:
					appDeviceType = 3;
					break;
				case 3:
					appDeviceType = 2;
					break;
				default:
					break;
			}
			appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			
			if(appDeviceSpace == null) 
			{
				appDeviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
				appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
		
		if(appDeviceSpace != null) 
		{
			// liveInfoParams must hold isPreview, isCreateReportAllowed and
			// isSharedAnalyticsEnabled. Casting a missing value to a primitive boolean throws
			// NullPointerException.
			boolean isPreview = (boolean) liveInfoParams.get("isPreview");
			boolean isCreateReportAllowed = (Boolean) liveInfoParams.get("isCreateReportAllowed");
			
			Locale locale = (Locale) liveInfoParams.get("locale");
			String languageUsed = (String) liveInfoParams.get("language");
			
			HashMap<String, Object> infoParams = new HashMap<>();
			infoParams.put("isPreview", isPreview);
			infoParams.put("locale", locale);
			infoParams.put("language", languageUsed);
			
			appMenuMap = new HashMap<String, Object>();
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			boolean isSharedAnalyticsEnabled = (boolean) liveInfoParams.get("isSharedAnalyticsEnabled");
			
			List<Object> spaceList = new ArrayList<Object>();
			// ACCESSIBLE_PAGE_COMPONENT_IDS comes from the caller and is passed on to the
			// component JSON builder with the system flags worked out here.
			ArrayList<Long> accessiblePageComponents = (ArrayList)liveInfoParams.get("ACCESSIBLE_PAGE_COMPONENT_IDS");
			HashMap<String,Boolean> accessibleSystemComponents = computeAccessibleSystemComponents(app, 1);
			HashMap<String,Object> accessibleComponents = new HashMap<>();
			accessibleComponents.put("accessiblePageComponents", accessiblePageComponents);
			accessibleComponents.put("accessibleSystemComponents", accessibleSystemComponents);
			
			while(appDeviceSpaceItr.hasNext())
			{
				App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
				Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
				// The translation prefix follows the layout actually used after fallback:
				// "Section" for web, "Mobile_Section" for mobile and "Tab_Section" for tablet.
				String sectionsTranslationPrefix = appDeviceType == 1 ? "Section" : (appDeviceType == 2 ? "Mobile_Section" : "Tab_Section");
				LinkedList<Object> sectionList = new LinkedList<Object>();
				boolean hasSpaceMappedDesignComponentInCurrentSection = false;
				boolean hasSpaceMappedDesignComponentInLastSection = false;
				boolean hasValidComponentsInSection = false;
				HashMap<String, Object> lastComponentInList = null;
				// Iterating through sections list in a space
				while(appDeviceSpaceSectionItr.hasNext())
				{
					Map<String, Object> appDeviceSectionMap;
					App_Device_Space_Section appDeviceSectionObj = appDeviceSpaceSectionItr.next();
					int sectionType = appDeviceSectionObj.getType();
					Long appDeviceSectionId = appDeviceSectionObj.getAppDeviceSpaceSectionId();
					// The component builder returns the component array plus two flags,
					// hasValidPageOrSystemComponent and hasSpaceMappedDesignComponent. The flags
					// drive whether this section is kept and whether the previous one is dropped.
					JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 1, 
							appDeviceSectionObj,  accessibleComponents, infoParams);
					JSONArray appDeviceSectionComponents = responseForAppDeviceComponents.getJSONArray("components");
					appDeviceSectionMap = null;
					// Sections other than shared analytics (type 3) are kept when they have an
					// accessible page or system component, or when they are space-mapped (type 2)
					// sections, which may hold only design components.
					if(sectionType != 3) 
					{
						boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
						if(hasValidPageOrSytemComponent || sectionType == 2)
						{
							if(appDeviceSectionComponents != null && appDeviceSectionComponents.length() > 0)
							{
								List<Object> componentsList = appDeviceSectionComponents.toList();
								appDeviceSectionMap = new HashMap<String, Object>();
								appDeviceSectionMap.put("components", componentsList);

								// This flag is only refreshed when the section produced
								// components, so after an empty section it keeps the previous
								// section's value.
								hasSpaceMappedDesignComponentInCurrentSection = (Boolean)responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
								// When two space-mapped sections in a row both hold space-mapped
								// design components, the earlier one is removed so only the later
								// remains. For example, two separator sections in a row show as
								// one.
								if(!sectionList.isEmpty() && sectionType == 2 
										&& (hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection))
								{
									sectionList.removeLast();
								}
							}
							if(!hasValidComponentsInSection) {
								hasValidComponentsInSection = hasValidPageOrSytemComponent;
							}
						}
						// Done for every non-analytics section, kept or not, so the merge check
						// always compares with the section just before in the source order.
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
					}
					//Shared Analytics Section
					else if(isSharedAnalyticsEnabled && sectionType == 3)
					{
						// Shared analytics sections are used only when the feature is on. They are
						// shown when the user may create reports, even with no components, or when
						// they have at least one component.
						List<Object> componentsList = (List<Object>) appDeviceSectionComponents.toList();
						hasSpaceMappedDesignComponentInCurrentSection = (Boolean)responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");

						if(isCreateReportAllowed || !componentsList.isEmpty())
						{
							//Add shared analytics section
							hasValidComponentsInSection = Boolean.TRUE;
							appDeviceSectionMap = new HashMap<String, Object>();
							appDeviceSectionMap.put("components", componentsList);
						}
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
					}

					// Sections dropped above have a null map and are skipped. Each kept section
					// records its raw type.
					if(appDeviceSectionMap != null && appDeviceSectionMap.containsKey("components")) 
					{
						appDeviceSectionMap.put("type", appDeviceSectionObj.getType());
						if(sectionType != 2)
						{
							appDeviceSectionMap.put("id", Long.toString(appDeviceSectionId));
							String displayName = appDeviceSectionObj.getDisplayName();
							//Translation
							if(TranslationUtil.hasTranslation()) 
							{
								// When the rebrand lookup returns the name unchanged, built-in
								// sections get their translated fixed heading instead: the
								// approvals section, the app preferences section, and a shared
								// analytics section still named "Reports".
								String translatedValue = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appDeviceSectionId, displayName);
								//Need to rebrand static translation if no custom rebranding is done
								if(translatedValue.equals(displayName))
								{
									if(appDeviceSectionObj.getLinkName().equals("ZC_Approvals")){
										displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading",
												(String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
									}
									else if(appDeviceSectionObj.getLinkName().equals("ZC_App_Preferences")){
										displayName= TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", 
												(String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
									}
									else if(sectionType == 3 && displayName.equals("Reports")){
										displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title",
												(String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
									}
								}else {
									displayName = translatedValue;
								}
							}
							appDeviceSectionMap.put("display_name",LiveUtil.stripHtmlTags(displayName));
							appDeviceSectionMap.put("link_name", appDeviceSectionObj.getLinkName());
							appDeviceSectionMap.put("icon_name", appDeviceSectionObj.getIcon());
						}
						else
						{
							//A leading blank space is skipped
							if(sectionList.isEmpty() && (int)((HashMap)((ArrayList)appDeviceSectionMap.get("components")).get(0)).get("type") == 31) {
								continue;
							}
						}
						sectionList.add(appDeviceSectionMap);
					}
				}
				// validating sections list to display the space
				//A space is shown only if it has sections and at least one valid component
				if(!sectionList.isEmpty() && hasValidComponentsInSection) 
				{
					// A space ends with at most one trailing design section removed: if the last
					// section is space-mapped and its first component is a design component, it is
					// dropped.
					lastComponentInList = (HashMap<String, Object>)sectionList.getLast();
					List<Object> appDeviceComponentList = (List<Object>) lastComponentInList.get("components");
					// A space whose sections all failed the checks above, or that has no valid
					// page or system component, is not added at all.
					if(((int) lastComponentInList.get("type")) == 2) 
					{
						int componentType = (int)((HashMap<String, Object>) appDeviceComponentList.get(0)).get("type");
						if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) 
						{
							sectionList.removeLast();
						} 
					}
					Map<String, Object> spaceMap = new HashMap<String, Object>();
				
					String displayName = appDeviceSpaceObj.getDisplayName();
					//Translation
					if(TranslationUtil.hasTranslation()) {
						String spaceTranslationPrefix = appDeviceType == 1 ? "Space" : (appDeviceType == 2 ? "Mobile_Space" : "Tab_Space");
						displayName = TranslationUtil.getRebrandValue(spaceTranslationPrefix + "." + appDeviceSpaceId, displayName);
					}
					spaceMap.put("display_name",LiveUtil.stripHtmlTags(displayName));
					spaceMap.put("link_name", appDeviceSpaceObj.getLinkName());
					spaceMap.put("id", Long.toString(appDeviceSpaceId));
					spaceMap.put("icon_name", appDeviceSpaceObj.getIcon());
					spaceMap.put("sections", sectionList);

					if(!spaceMap.isEmpty()) {
						spaceList.add(spaceMap);
					}
				}
			}
			// Config values come from the icon properties of the layout actually used. icon_type 1
			// gives the outline icon set and any other value the solid set, while layout_type is
			// looked up with the caller's deviceType.
			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			Map<String, Object> configObject = new HashMap<>();
			
			configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
			configObject.put("icon_type", appDeviceIconPropertiesObj.getIconType() == 1 ? "zc-li-outline" : "zc-li-solid");
			configObject.put("space_icons", appDeviceIconPropertiesObj.getIsSpaceIconEnabled());
			configObject.put("section_icons", appDeviceIconPropertiesObj.getIsSectionIconEnabled());
			configObject.put("component_icons", appDeviceIconPropertiesObj.getIsComponentIconEnabled());
			configObject.put("isCreateReportAllowed", liveInfoParams.get("isCreateReportAllowed"));

			appMenuMap.put("spaces", spaceList);
			appMenuMap.put("configurations", configObject);
		}
		
		return appMenuMap;
	}
	
	/**
	 * Horizontal-theme variant of the menu builder. It builds component maps itself instead of
	 * using the shared JSON builder, and it groups sections under separators as "sub_components":
	 * a space-mapped section with a separator opens a group, and following sections go into it
	 * until a space-mapped blank-space section closes it.
	 */
	public static Map<String, Object> getAccessibleStructureForHorizantalTheme(ZCApplication app, int deviceType, Map<String, Object> liveInfoParams) throws Exception {
		Map<String, Object> appMenuMap = new HashMap<String, Object>();
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		
		int appDeviceType = deviceType;
		
			//If there is no inventory then fallback logic is as follows.
			//If layout is mobile layout then fallback will be tab layout, then web layout
			//If layout is tab layout then fallback will be mobile layout, then web layout
			//If layout is web layout then there is no fall back layout
			if(appDeviceSpace == null && deviceType != 1) 
			{
				switch(appDeviceType) 
				{
					case 2:
						appDeviceType = 3;
						break;
					case 3:
						appDeviceType = 2;
						break;
					default:
						break;
				}
				appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
				appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
				
				if(appDeviceSpace == null) 
				{
					appDeviceType = 1;
					appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
					appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
				}
			}
			
		if(appDeviceSpace != null) 
		{
			// Unlike the plain builder, this one reads the system component flags one by one and
			// applies them while building each system component.
			appMenuMap = new HashMap<String, Object>();
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			boolean isSharedAnalyticsEnabled = (boolean) liveInfoParams.get("isSharedAnalyticsEnabled");
			boolean isCreateReportAllowed = (boolean) liveInfoParams.get("isCreateReportAllowed");
			
			//When we are checking accessible sections,we are checking at component level only if atleast one component in that section is accessible then that section is valid one
			List<Object> spaceList = new ArrayList<Object>();
			ArrayList<Long> accessiblePageComponents = (ArrayList)liveInfoParams.get("ACCESSIBLE_PAGE_COMPONENT_IDS");
			HashMap<String,Boolean> accessibleSystemComponents = computeAccessibleSystemComponents(app, 1);
			boolean isLanguageAvailable = accessibleSystemComponents.get("isLanguageAvailable");
			boolean isConnectionAvailable = accessibleSystemComponents.get("isConnectionAvailable");
			boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
			Locale locale = (Locale) liveInfoParams.get("locale");
			String languageUsed = (String) liveInfoParams.get("language");
			
			while(appDeviceSpaceItr.hasNext())
			{
				App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
				Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
				String sectionsTranslationPrefix = appDeviceType == 1 ? "Section" : (appDeviceType == 2 ? "Mobile_Section" : "Tab_Section");
				LinkedList<Object> sectionList = new LinkedList<Object>();

				// Shared across the sections of one space: the open separator group, whether a
				// group is open, and whether any section so far had a valid page or system
				// component.
				List<Object> subComponentMapList = null;

				boolean isSubComponentCreated = false;
				boolean hasValidPageOrSystemComponentInSection=false;

				HashMap<String, Object> lastSectionInList = null;
				while(appDeviceSpaceSectionItr.hasNext())
				{
					Map<String, Object> appDeviceSectionMap = null;

					App_Device_Space_Section appDeviceSectionObj = appDeviceSpaceSectionItr.next();
					int sectionType = appDeviceSectionObj.getType();
					boolean isSpaceMappedSection = false;
					boolean isBlankSpace = false, isSeparator = false;
					
					// Skips shared analytics sections (type 3) when the feature is off. Other
					// section types always continue.
					if(sectionType == 3 && (!isSharedAnalyticsEnabled || sectionType != 3)) {
						continue;
					}
					
					// isSeparator and isBlankSpace are set by any design component in this
					// section, so a section holding both is treated as a separator.
					isSpaceMappedSection = (sectionType == 2);
					
					Long appDeviceSectionId = appDeviceSectionObj.getAppDeviceSpaceSectionId();
					LinkedList<Object> componentsList = new LinkedList<Object>();				
					Map<String, Object> appDeviceSectionComponentMap = null;
					Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);
					boolean hasValidPageComponent = false;
					boolean hasValidSystemComponent = false;
					while(appDeviceSectionComponentsItr.hasNext())
					{
						appDeviceSectionComponentMap = new HashMap<>();
						App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
						Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
						int componentType = sectionComponentObj.getComponentType();
						if(componentType == 1)
						{
							String translationPrefix = "";
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							// A placement with no page component entity is logged and skipped
							// rather than failing the whole menu.
							if(appDevicePageComponent == null) {
								LOGGER.log(Level.SEVERE,"Section_Page_Component is null for SectionComponentId {0} :: ", appDeviceSectionComponentId);
								continue;
							}
							Long pageComponentId = appDevicePageComponent.getPageComponentId();
							//Checking accessibility of page component, as we will be getting data for app menu, limiting data to accessible component for logged in user
							if(!accessiblePageComponents.contains(pageComponentId))
							{
								continue;
							}
							
							Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
							int pageComponentType = app.getPageComponentType(pageComponentId);
							
							String displayName = pageComponent.getDisplayName();
							
							appDeviceSectionComponentMap.put("link_name", pageComponent.getComponentName());
							appDeviceSectionComponentMap.put("id", Long.toString(pageComponentId));
							appDeviceSectionComponentMap.put("icon_name", appDevicePageComponent.getPageComponentIcon());
							
							// Same type mapping as the favourites list: form 11, report or
							// analytics 12, page 13. Other page component types get no "type" and
							// an empty translation prefix.
							switch(pageComponentType) 
							{
								case 2:
									appDeviceSectionComponentMap.put("type", 11);
									translationPrefix = "Form";
									break;
								case 3:
									translationPrefix = "Report";
									appDeviceSectionComponentMap.put("type", 12);
									break;
								case 4:
								case 14:
									appDeviceSectionComponentMap.put("type", 13);
									translationPrefix = "Page";
									break;
								case 5:
									translationPrefix = "Report";
									appDeviceSectionComponentMap.put("type", 12);
									break;
								default:
									break;
							}
							
							//Translation
							if(TranslationUtil.hasTranslation()){
								displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId, displayName);
							}
							appDeviceSectionComponentMap.put("display_name", LiveUtil.stripHtmlTags(displayName));
							hasValidPageComponent = true;
						}
						else if(componentType == 2) 
						{
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
							System_Component systemComponentObj = app.getAppDeviceSystemComponentEntity(systemComponentId);
							int systemCompType = systemComponentObj.getType();
							
							String displayName = systemComponentObj.getDisplayName();
							//Systems Component doesn't come under rebrand.
							boolean needStaticTranslatedValue = false;
							// So if there is no custom rebranding done, still we need to check for the static translation
							if(TranslationUtil.hasTranslation()) 
							{
								// If the rebrand lookup returns the stored name unchanged, the
								// branches below swap in the fixed translated label for that
								// system component type.
								String translatedValue = TranslationUtil.getRebrandValue("SystemComponent." + systemComponentId, displayName);
								//Need to rebrand static translation if no custom rebranding is done
								if(translatedValue.equals(displayName)) {
									needStaticTranslatedValue = true;
								} else {
									displayName = translatedValue;
								}
							}
							// A type is set only when the matching feature is available. If no
							// branch sets it, the map stays empty and the component is left out
							// without being marked valid.
							if(isLanguageAvailable && systemCompType == 1)
							{
								appDeviceSectionComponentMap.put("type", 21);
								if(needStaticTranslatedValue) displayName = TranslationUtil.getValue("Miscellaneous.zc.formedit.language", "zc.formedit.language", (String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
							}
							else if(isConnectionAvailable && systemCompType == 2)
							{
								appDeviceSectionComponentMap.put("type", 22);
								if(needStaticTranslatedValue) displayName = TranslationUtil.getValue("Miscellaneous.zc.connection.slider.title.connection", "zc.connection.slider.title.connection", (String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
							}
							else if(isApprovalAvailable)
							{
								if(systemCompType == 3) 
								{
									appDeviceSectionComponentMap.put("type", 23);
									if(needStaticTranslatedValue) displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.pendingapprovals","zc.live.approval.pendingapprovals", (String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
								} 
								else if(systemCompType == 4) 
								{
									appDeviceSectionComponentMap.put("type", 24);
									if(needStaticTranslatedValue) displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.completedapprovals","zc.live.approval.completedapprovals", (String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
								} 
							}
							
							// A non-empty map here means a system type was set, so the component
							// is complete and counts as valid for the section.
							if(!appDeviceSectionComponentMap.isEmpty()) {
								//Translation
								if(TranslationUtil.hasTranslation()) {
									displayName = TranslationUtil.getRebrandValue("SystemComponent." + systemComponentId, displayName);
								}
								
								appDeviceSectionComponentMap.put("display_name", LiveUtil.stripHtmlTags(displayName));
								appDeviceSectionComponentMap.put("link_name", systemComponentObj.getLinkName());
								appDeviceSectionComponentMap.put("id", Long.toString(systemComponentId));
								appDeviceSectionComponentMap.put("icon_name", sectionSystemComponentObj.getSystemComponentIcon());
								hasValidSystemComponent = true;
							}
						}
						else if(componentType == 3) 
						{
							// Design type 1 becomes blank space 31 and type 3 becomes separator
							// 33. Other design types are text separators: type 4 gives 34 and the
							// rest give 32, carrying the translated text, or an empty string when
							// no text is stored.
							Section_Design_Component sectionDesignComponentObj = app.getAppDeviceSectionDesignComponentEntity(appDeviceSectionComponentId);
							Long designComponentId = sectionDesignComponentObj.getSectionComponentId();
							appDeviceSectionComponentMap.put("id", Long.toString(designComponentId));
							Design_Component_Text designComponentTextObj = app.getAppDeviceDesignComponentTextEntity(designComponentId);
							int designCompType = sectionDesignComponentObj.getType();
							
							if(designCompType == 1) 
							{
								isBlankSpace = true;
								appDeviceSectionComponentMap.put("type", 31);
							}
							else if(designCompType == 3) 
							{
								isSeparator = true;
								appDeviceSectionComponentMap.put("type", 33);
							}
							else 
							{
								isSeparator = true;
								String displayName = designComponentTextObj.getText() != null ? designComponentTextObj.getText() : "";
								if(TranslationUtil.hasTranslation()) 
								{
									displayName = TranslationUtil.getRebrandValue("DesignComponent." + designComponentId, displayName);
								}
								
								appDeviceSectionComponentMap.put("text", LiveUtil.stripHtmlTags(displayName));
								appDeviceSectionComponentMap.put("type", designCompType == 4 ? 34 : 32);
							}
						}
						
						if(!appDeviceSectionComponentMap.isEmpty()) 
						{
							// Keeps only the later of two design components that sit next to each
							// other. For example, a blank space followed by a separator leaves
							// just the separator in componentsList.
							if(!componentsList.isEmpty() && AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent((int) ((Map)componentsList.getLast()).get("type")) 
									&& AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent((int) appDeviceSectionComponentMap.get("type"))) 
							{
								componentsList.removeLast();
							}
							//Creation of componentMap
							componentsList.add(appDeviceSectionComponentMap);
						}
						// Once any component of the section is valid the flag stays true for the
						// rest of the space, because later sections do not reset it.
						if(!hasValidPageOrSystemComponentInSection)
						{
							hasValidPageOrSystemComponentInSection = (hasValidPageComponent || hasValidSystemComponent) ? true : false;
						}
					}
					// An empty shared analytics section still makes the space valid when the user
					// may create reports, so the create option stays reachable.
					if(!hasValidPageOrSystemComponentInSection && sectionType == 3 && isCreateReportAllowed) {
						hasValidPageOrSystemComponentInSection = true;
					}
					// A section is built when it has components, or when it is shared analytics
					// and report creation is allowed.
					if(!componentsList.isEmpty() || (sectionType == 3 && isCreateReportAllowed)) 
					{
						appDeviceSectionMap = new HashMap<String, Object>();
						appDeviceSectionMap.put("type", appDeviceSectionObj.getType());
						if(sectionType != 2)
						{
							appDeviceSectionMap.put("id", Long.toString(appDeviceSectionId));
							String displayName = appDeviceSectionObj.getDisplayName();
							//Translation
							if(TranslationUtil.hasTranslation()) 
							{
								String translatedValue = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appDeviceSectionId, displayName);
								//Need to rebrand static translation if no custom rebranding is done
								if(translatedValue.equals(displayName)) 
								{
									if(appDeviceSectionObj.getLinkName().equals("ZC_Approvals")){
										displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading",
												(String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
									}
									else if(appDeviceSectionObj.getLinkName().equals("ZC_App_Preferences")){
										displayName= TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", 
												(String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
									}
									else if(sectionType == 3 && displayName.equals("Reports")){
										displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title",
												(String)liveInfoParams.get("language"), (Locale)liveInfoParams.get("locale"));
									}
								} 
								else 
								{
									displayName = translatedValue;
								}
							}
							appDeviceSectionMap.put("display_name",LiveUtil.stripHtmlTags(displayName));
							appDeviceSectionMap.put("link_name", appDeviceSectionObj.getLinkName());
							appDeviceSectionMap.put("icon_name", appDeviceSectionObj.getIcon());
						}
						//Creation of sectionMap
						appDeviceSectionMap.put("components", componentsList);
						
						// Segregating sections with design components as separator into a sub components part
						if(isSpaceMappedSection && (isSeparator || isBlankSpace)) 
						{
							// A separator section starts a new sub_components list that later
							// ordinary sections fill. A blank-space section closes the group, so
							// sections after it go back to the top level.
							if(isSeparator)
							{
								subComponentMapList = new ArrayList<Object>();
								appDeviceSectionMap.put("sub_components", subComponentMapList);
								isSubComponentCreated = true;
							} 
							else if(isBlankSpace)
							{
								isSubComponentCreated = false;
							}
							// Before a new space-mapped section is appended, the previous
							// space-mapped section is dropped when it begins with a design
							// component other than blank space and collected no sub_components,
							// which leaves a separator with nothing under it.
							if(!sectionList.isEmpty()) 
							{
								lastSectionInList = (HashMap<String, Object>) sectionList.getLast();
								
								ArrayList subComponents = (ArrayList<Object>)lastSectionInList.get("sub_components");
								List<Object> appDeviceComponentList = (List<Object>) lastSectionInList.get("components");
							
								if(((int) lastSectionInList.get("type")) == 2) 
								{
									int componentType =  (int)((HashMap<String, Object>) appDeviceComponentList.get(0)).get("type");
									if(componentType != 31 && AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType) && subComponents.isEmpty()) 
									{
										sectionList.removeLast();
									} 
								}
							}
							// A blank-space section that would be the first entry of the space is
							// dropped.
							if(sectionList.isEmpty() && isBlankSpace)
							{
								continue;
							} else {
								sectionList.add(appDeviceSectionMap);
							}
						} 
						else if(hasValidPageComponent || hasValidSystemComponent || (sectionType == 3 && isCreateReportAllowed))
						{
							// Ordinary sections with valid content go into the open separator
							// group if there is one, otherwise straight into the space's section
							// list.
							if(isSubComponentCreated) {
								subComponentMapList.add(appDeviceSectionMap);
							} else {
								sectionList.add(appDeviceSectionMap);
							}
						}
					}
				}
				// Same trailing trim as the plain builder, except that a last design section is
				// kept when its sub_components list has entries. Sections without that key count
				// as having none.
				if(!sectionList.isEmpty() && hasValidPageOrSystemComponentInSection) 
				{
					lastSectionInList = (HashMap<String, Object>)sectionList.getLast();
					ArrayList subComponents = lastSectionInList.containsKey("sub_components") ? (ArrayList<Object>)lastSectionInList.get("sub_components") : new ArrayList<Object>();
					List<Object> appDeviceComponentList = (List<Object>) lastSectionInList.get("components");
					if(((int) lastSectionInList.get("type")) == 2) 
					{
						int componentType =  (int)((HashMap<String, Object>) appDeviceComponentList.get(0)).get("type");
						if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType) && subComponents.isEmpty()) 
						{
							sectionList.removeLast();
						} 
					}
					Map<String, Object> spaceMap = new HashMap<String, Object>();
				
					String displayName = appDeviceSpaceObj.getDisplayName();
					//Translation
					if(TranslationUtil.hasTranslation()) {
						String spaceTranslationPrefix = appDeviceType == 1 ? "Space" : (appDeviceType == 2 ? "Mobile_Space" : "Tab_Space");
						displayName = TranslationUtil.getRebrandValue(spaceTranslationPrefix + "." + appDeviceSpaceId, displayName);
					}
					spaceMap.put("display_name",LiveUtil.stripHtmlTags(displayName));
					spaceMap.put("link_name", appDeviceSpaceObj.getLinkName());
					spaceMap.put("id", Long.toString(appDeviceSpaceId));
					spaceMap.put("icon_name", appDeviceSpaceObj.getIcon());
					spaceMap.put("sections", sectionList);
				
					if(!spaceMap.isEmpty()) {
						spaceList.add(spaceMap);
					}
				}
			}
			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			Map<String, Object> configObject = new HashMap<>();

			configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
			configObject.put("icon_type", appDeviceIconPropertiesObj.getIconType() == 1 ? "zc-li-outline" : "zc-li-solid");
			configObject.put("space_icons", appDeviceIconPropertiesObj.getIsSpaceIconEnabled());
			configObject.put("section_icons", appDeviceIconPropertiesObj.getIsSectionIconEnabled());
			configObject.put("component_icons", appDeviceIconPropertiesObj.getIsComponentIconEnabled());
			configObject.put("isCreateReportAllowed", liveInfoParams.get("isCreateReportAllowed"));
			appMenuMap.put("spaces", spaceList);
			appMenuMap.put("configurations", configObject);
		}
		
		return appMenuMap;
	}
	
	
	/**
	 * Returns both permission results in one map. For callType 2 the page component list is
	 * skipped and stored as null, so callers using that call type must not read it as a list.
	 */
	public static HashMap<String, Object> computeAccessibleComponents(ZCApplication app, int callType) throws Exception 
	{
		HashMap<String,Object> accessibleComponents = new HashMap<String, Object>();
		ArrayList<Long> accessiblePageComponents = null;
		if(callType != 2)
		{
			accessiblePageComponents = computeAccessiblePageComponents(app);
		}
		HashMap<String,Boolean> accessibleSystemComponents = computeAccessibleSystemComponents(app, callType);
		accessibleComponents.put("accessiblePageComponents", accessiblePageComponents);
		accessibleComponents.put("accessibleSystemComponents", accessibleSystemComponents);
		return accessibleComponents;
	}
	
	/**
	 * Asks the user-access application object which of the app's page components the current user
	 * can reach and returns their ids in the order it yields them.
	 */
	public static ArrayList<Long> computeAccessiblePageComponents(ZCApplication app) throws Exception
	{

		UAApplication uaApp = UAApplication.getInstance(app.getApplicationId());
		ArrayList<Long> components = new ArrayList<>();
		Iterator<Page_Component> pageComponentsIterator = uaApp.getAccessiblePageComponents(app.getAppComponentsDetails().getPageComponentEntities());
		while(pageComponentsIterator.hasNext()) 
		{
			Page_Component pageComponent = pageComponentsIterator.next();
			components.add(pageComponent.getPageComponentId());
		}
		return components;
	}
	
	/**
	 * Returns three flags: isApprovalAvailable, isLanguageAvailable and isConnectionAvailable. The
	 * current user must map to a login user id, or an exception is thrown before any flag is
	 * worked out.
	 */
	public static HashMap<String,Boolean> computeAccessibleSystemComponents(ZCApplication app, int callType) throws Exception
	{

		HashMap<String,Boolean> sysCompCheck = new HashMap<>();

		Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()));
		if (loginUserId == null)
		{
			throw new Exception("LoginUserId is null.Failed to perform permission check");
		}

		//Approvals
		boolean isApprover = false;

		// Approvals are checked only for Creator5 apps. For other apps the flag is always false,
		// and the user's role in the application is passed along for the approval involvement
		// check.
		if(ZohoCreatorUtil.isCreator5App(app)) 
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long roleId = mmb.getResource(app.getApplicationId()).getRoleId(loginUserId);
			isApprover = isApprover(mmb, app, loginUserId, roleId, callType);		
		}
		sysCompCheck.put("isApprovalAvailable", isApprover);
		
		//User Choice Language
		boolean hasUserChoice = false;
        // Language choice needs the app's login-language setting to be "userchoice", at least one
        // configured application language, and the plan's multi-language feature. All three must
        // hold.
        if(app.getLangaugeWithLogin().equals("userchoice")) {
            Iterator<Application_Languages> languageIterator = app.getApplicationLanguageEntities();
            if (languageIterator.hasNext()) {
                hasUserChoice = true;
            }
        }
        sysCompCheck.put("isLanguageAvailable", (hasUserChoice && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE)));
		
        //Connection
        boolean isConnectionAvailable = false;
        // For callType 2 it is enough that any connection is referenced in the application. Other
        // call types read the "is_referenced" field of the reference check instead.
        if(callType == 2) 
        {
        	Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(app.getApplicationId());
			if(connectionIds.hasNext()) {
				isConnectionAvailable = true;
			}
        }
        else {
        	isConnectionAvailable = ConnectionReferenceUtil.isConnectionReferencedInApplication(app.getApplicationId(),false).getBoolean("is_referenced");
        }
        sysCompCheck.put("isConnectionAvailable", isConnectionAvailable);
		
		return sysCompCheck;
	}
	/**
	 * Returns true as soon as one approval on the application's forms qualifies. With callType 2
	 * any existing approval counts. Otherwise it counts when its form is accessible, when it has
	 * associated form components, or when the user or the role is involved. An app with no forms,
	 * no qualifying approval, or any exception gives false.
	 */
	public static boolean isApprover(MetaManagerBean mmb, ZCApplication app, Long userId, Long roleId, int callType) throws Exception
	{

		try 
		{
			// With no forms there can be no approvals, so the query is skipped.
			if(app.getFormIds().size() > 0)
			{
				SelectQuery approvalQuery = new SelectQueryImpl(new Table("Approval"));		
				approvalQuery.addSelectColumn(new Column(null,"*"));

				approvalQuery.setCriteria(ZCCriteria.get(new Column("Approval","FORM_ID"),app.getFormIds().toArray(),8));

				DataObject approvalObj = MetaManagerBeanImpl.getPersistence().get(approvalQuery);
				Iterator<Row> rows = approvalObj.getRows("Approval");
				while(rows.hasNext())
				{

					Row row = rows.next();
					Long approvalId = (Long)row.get("APPROVAL_ID");
					ZCApproval approval = mmb.getApproval(approvalId);

					// Checks run in order and the loop returns on the first match, so later
					// approval rows are not examined.
					if(callType != 2) 
					{

						// checking for forms
						Long formId = (Long)row.get("FORM_ID");
						UAForm uaForm = UAForm.getInstance(formId, app.getApplicationId());	        	 
						if(uaForm.isFormAccessible())
						{
							return true;
						}
						// checking for associated form components
						Set<Long> formComps = approval.getAllAssociatedFormComponentIds();
						if(formComps.size() != 0)
						{
							return true;
						}

						if(approval.isUserInvloved(userId) || approval.isUserInvloved(roleId))
						{
							return true;
						}
					}
					else
					{
						if(approval != null)
						{
							return true;
						}
					}
				}
				return false;
			}
			else 
			{
				return false;
			}
		}
		catch(Exception e) 
		{
			// Failures are logged and treated as "not an approver", so a lookup error hides the
			// approvals menu instead of breaking the caller.
			LOGGER.log(Level.SEVERE,"Exception in isApprover flow",e);
			return false;
		}
	}
	
	/**
	 * Builds a menu with one synthetic space from the application sections, for apps whose app
	 * menu is disabled. Visible sections with accessible components come first, then an approvals
	 * section when the user is an approver, then a shared analytics section when enabled and worth
	 * showing.
	 */
	private static Map<String, Object> generateAppMenuFromAppSections(ZCApplication app, int deviceType, Map<String, Object> liveInfoParams) throws Exception
	{
		Map<String, Object> appMenuMap = new HashMap<String, Object>();
		List<Object> spaceList = new ArrayList<>();
		
		//Single generated space 
		Map<String, Object> spaceObject = new HashMap<>();
		// Synthetic ids are negative strings so they cannot collide with real section or component
		// ids: -1 for the space, -99 to -97 for approvals and -96 for an empty shared analytics
		// section.
		spaceObject.put("id", "-1");
		spaceObject.put("display_name", "space");
		spaceObject.put("link_name", "");
		spaceObject.put("icon_name", "tech-desktop");
		
		//Fetching section and component icons
		Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app);
		boolean isNucleoMigrated = (boolean) iconsMap.get("isNucleoMigrated");

		ArrayList<Long> accessiblePageComponents = (ArrayList)liveInfoParams.get("ACCESSIBLE_PAGE_COMPONENT_IDS");
		HashMap<String,Boolean> accessibleSystemComponents = computeAccessibleSystemComponents(app, 1);
		boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
		boolean isSharedAnalyticsEnabled = (boolean) liveInfoParams.get("isSharedAnalyticsEnabled");
		
		//If the device has no sections, fall back to the other of mobile and tablet, then to web
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		// Mobile and tablet try each other when they have no sections. If both are empty the web
		// sections are used without further checks.
		if(!appSectionItr.hasNext()) 
		{
			switch(deviceType) 
			{
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
				default:
					break;
			}
			appSectionItr = app.getApplicationSectionItr(deviceType);
			if(!appSectionItr.hasNext()) 
			{
				deviceType = 1;
			}
		}
		// The iterator is fetched again for the final device type, because the probe above may
		// have left it pointing at another layout's sections.
		appSectionItr = app.getApplicationSectionItr(deviceType);
		List<Object> sectionList = new ArrayList<>();
		Map<String, Object> sectionMap = new HashMap<>();
		while(appSectionItr.hasNext()) {
			Application_Section appSection = appSectionItr.next();
			// Hidden sections are skipped, and so is any section whose accessible, visible
			// components come to none.
			if(!appSection.getIsHidden()) {
				sectionMap = getSectionDetails(app, appSection, iconsMap, deviceType, accessiblePageComponents);
				if(sectionMap.isEmpty() || ((List)sectionMap.get("components")).isEmpty()) {
					continue;
				}
				sectionMap.put("type", 1);
				sectionList.add(sectionMap);
			}
		}
		Locale locale = (Locale) liveInfoParams.get("locale");
		String languageUsed = (String) liveInfoParams.get("language");
		//Approvals available
		if(isApprovalAvailable)
		{
			//Approvals section
			Map<String, Object> approvalSection = new HashMap<>();
			approvalSection.put("id", "-99");
			approvalSection.put("type", 1);
			approvalSection.put("display_name", LiveUtil.stripHtmlTags(TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading", languageUsed, locale)));
			approvalSection.put("link_name", "Approvals");
			approvalSection.put("icon_name", isNucleoMigrated ? "tech-desktop" : "fa-desktop");
			
			List<Object> approvalComponents = new ArrayList<>();
			Map<String, Object> approvalSectionComponent = new HashMap<>();
			approvalSectionComponent.put("id", "-98");
			approvalSectionComponent.put("display_name", LiveUtil.stripHtmlTags(TranslationUtil.getValue("Miscellaneous.zc.live.approval.pendingapprovals", "zc.live.approval.pendingapprovals", languageUsed, locale)));
			approvalSectionComponent.put("type", 23);
			approvalSectionComponent.put("link_name", "Pending");
			approvalSectionComponent.put("icon_name", isNucleoMigrated ? "tech-desktop" : "fa-desktop");
			approvalComponents.add(approvalSectionComponent);
			
			approvalSectionComponent = new HashMap<>();
			approvalSectionComponent.put("id", "-97");
			approvalSectionComponent.put("display_name", LiveUtil.stripHtmlTags(TranslationUtil.getValue("Miscellaneous.zc.live.approval.completedapprovals", "zc.live.approval.completedapprovals", languageUsed, locale)));
			approvalSectionComponent.put("type", 24);
			approvalSectionComponent.put("link_name", "Completed");
			approvalSectionComponent.put("icon_name", isNucleoMigrated ? "tech-desktop" : "fa-desktop");
			approvalComponents.add(approvalSectionComponent);
			approvalSection.put("components", approvalComponents);
			sectionList.add(approvalSection);
		}
		// A stored shared analytics section gets its name replaced by the fixed translated title.
		// Without a stored section, an empty placeholder section is built.
		if(isSharedAnalyticsEnabled) 
		{
			Application_Section appSection = app.getApplicationSectionDeviceEntity("SharedAnalytics_Section", deviceType);
			if(appSection != null) 
			{
				sectionMap = getSectionDetails(app, appSection, iconsMap, deviceType, accessiblePageComponents);
				sectionMap.put("display_name",LiveUtil.stripHtmlTags(TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title",languageUsed, locale)));				
			} 
			else 
			{
				sectionMap = new HashMap<>();
				sectionMap.put("id", "-96");
				sectionMap.put("type", 3);
				sectionMap.put("display_name", LiveUtil.stripHtmlTags(TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title",languageUsed, locale)));
				sectionMap.put("link_name", "SharedAnalytics_Section");
				sectionMap.put("icon_name", isNucleoMigrated ? "business-chart-bar-33" : "fa-desktop");
				sectionMap.put("components", new ArrayList<>());
			}
			
			// The shared analytics section is added when the user may create reports or it has
			// components, and its type is always set to 3.
			if((boolean) liveInfoParams.get("isCreateReportAllowed") || ((List)sectionMap.get("components")).size() != 0 ) {
				sectionMap.put("type", 3);
				sectionList.add(sectionMap);
			}
		}
		spaceObject.put("sections", sectionList);
		spaceList.add(spaceObject);
		
		Map<String, Object> configObject = new HashMap<>();
		//Space icons must be enabled
		configObject.put("space_icons", true);	
		//Icons used must passed to show the section and components
		boolean isIconsUsed = iconsMap.containsKey("isThemeUsed") && (boolean) iconsMap.get("isThemeUsed");
		// Section and component icons are shown only when the icon details report a theme in use.
		// Space icons are always enabled for this synthetic menu.
		configObject.put("section_icons", isIconsUsed);
		configObject.put("component_icons", isIconsUsed);
		configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
		configObject.put("isCreateReportAllowed", liveInfoParams.get("isCreateReportAllowed"));
		// The device picks which iconsMap key holds its icon style: webIconType, mobileIconType or
		// tabletIconType.
		String iconTypeForDevice = "webIconType";
		if(deviceType != 1) {
			iconTypeForDevice = deviceType == 2 ? "mobileIconType" : "tabletIconType";
		}
		String iconType = "fa";
		// Apps that are not Nucleo-migrated always use the "fa" icon set. Migrated apps use
		// outline unless the device's stored style is something other than "outline", which gives
		// solid.
		if(isNucleoMigrated) {
			String iconTypeFromIconsMap = "outline";
			if(iconsMap.containsKey(iconTypeForDevice)){
				iconTypeFromIconsMap = (String) iconsMap.get(iconTypeForDevice);
			}
			iconType = iconTypeFromIconsMap.equals("outline") ? "zc-li-outline" : "zc-li-solid";
		}
		configObject.put("icon_type", iconType);
		appMenuMap.put("spaces", spaceList);
		appMenuMap.put("configurations", configObject);
		return appMenuMap;
	}
	
	
	/**
	 * Builds one section map from an application section: id, translated name, link name, icon and
	 * the list of its visible, accessible page components. accessiblePageComponents must not be
	 * null, since every component id is checked against it.
	 */
	private static Map<String, Object> getSectionDetails(ZCApplication app, Application_Section appSection, Map<String, Object> iconsMap, int deviceType, ArrayList<Long> accessiblePageComponents) throws DataAccessException {
		String sectionsTranslationPrefix = deviceType == 1 ? "Section" : (deviceType == 2 ? "Mobile_Section" : "Tab_Section");
		Map<String, Object> sectionObject = new HashMap<>();
		boolean isNucleoMigrated = (boolean) iconsMap.get("isNucleoMigrated");
		Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
		String sectionId = Long.toString(appSection.getSectionId());
		List<Object> componentsList = new ArrayList<>();
		
		while(secComponentsItr.hasNext()) {
			Section_Components secComp = secComponentsItr.next();
			String componentId = Long.toString(secComp.getPageComponentId());
			Page_Component pageComponent = app.getPageComponentEntity(secComp.getPageComponentId());
			
			// Hidden components and those the user cannot access are left out, so a section can
			// come back with an empty components list. Callers decide whether to keep it.
			if(!secComp.getIsHidden() && accessiblePageComponents.contains(Long.parseLong(componentId))) {
				Map<String, Object> sectionComponentObject = new HashMap<>();
				int componentType = app.getPageComponentType(secComp.getPageComponentId());
				String translationPrefix = "";
				switch(componentType)
				{
					case 2:
						sectionComponentObject.put("type", 11);
						translationPrefix = "Form";
						break;
					case 4:
					case 14:
						sectionComponentObject.put("type", 13);
						translationPrefix = "Page";
						break;
					case 3:
						sectionComponentObject.put("type", 12);
						translationPrefix = "Report";
						break;
					case 5:
						sectionComponentObject.put("type", 12);
						translationPrefix = "Report";
						break;
					default:
						break;
				}
				//Icons may contain the custom icon configured for an component, so check whether it contains the componentID 
				String iconType = "componentIcons";
				// Custom component icons are read per device from componentIcons, mobileIcons or
				// tabletIcons. A component without a custom icon gets the theme default.
				if(deviceType != 1) {
					iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
				}
				if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(componentId)) {
					sectionComponentObject.put("icon_name", ((JSONObject) iconsMap.get(iconType)).get(componentId));
				} else {
					//Else will go for the default one 
					sectionComponentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, secComp.getPageComponentId(), !isNucleoMigrated));
				}
				sectionComponentObject.put("id", componentId);
				String compDisplayName = pageComponent.getDisplayName();
				if(TranslationUtil.hasTranslation())
				{
					compDisplayName = TranslationUtil.getRebrandValue(translationPrefix + "." + componentId, compDisplayName);
				}
				sectionComponentObject.put("display_name",LiveUtil.stripHtmlTags(compDisplayName));
				sectionComponentObject.put("link_name", pageComponent.getComponentName());
				componentsList.add(sectionComponentObject);
			}
		}
		String displayName = appSection.getSectionName();
		if(TranslationUtil.hasTranslation())
		{
			displayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + sectionId, displayName);
		}
		sectionObject.put("id", sectionId);
		sectionObject.put("display_name",LiveUtil.stripHtmlTags(displayName));
		sectionObject.put("link_name", appSection.getSectionLinkName());
		
		// The shared analytics section always uses a chart icon, or the fa-desktop icon when not
		// migrated. Other sections use a configured sectionIcons entry when there is one, or the
		// desktop icon.
		if(!appSection.getSectionLinkName().equals("SharedAnalytics_Section")) 
		{
			//If iconsMap contains the icon configured for the section use that icon else use the default icon
			if(iconsMap.containsKey("sectionIcons") && ((JSONObject) iconsMap.get("sectionIcons")).has(sectionId)) 
			{
				sectionObject.put("icon_name", ((JSONObject) iconsMap.get("sectionIcons")).get(sectionId));
			} 
			else 
			{
				sectionObject.put("icon_name", isNucleoMigrated ? "tech-desktop" : "fa-desktop");
			}
		}
		else 
		{
			sectionObject.put("icon_name", isNucleoMigrated ? "business-chart-bar-33" : "fa-desktop");
		}
		sectionObject.put("components", componentsList);
		return sectionObject;
	}
}
