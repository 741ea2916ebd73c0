package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

// Implementation of the Deluge external interface: Zia field values for insert queries, formula
// field updates, organisation and portal user functions, and related-component restrictions.
public class DelugeImpl implements ExternalInterface {
	DelugeFileSource delugeFileSource;
	SystemProperties systemProps;
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	@Override
	public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		List<Long> ziaCompIds = refNView.getZiaComponentIds();
		List<InsertQuery> insertQueryList = new ArrayList<>();
		if(!ziaCompIds.isEmpty()) {
			EntitySet currentEntitySet = entitySet.get(refNView.getTableName());
			Entity currentEntity = currentEntitySet.getCurrentEntity();
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentEntity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if(!ziafieldValues.isEmpty()) {
				for(Long compID: ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);
					// Null stays null. An empty string becomes null only when
					// DelugeUtil.isNullValueNeededForZia says so for this component; every other
					// value is passed through unchanged.
					value = (value == null) ? value : value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp) ? null : value;

					try {
						// If validation throws, the failure is only logged and the unvalidated
						// value from the previous step is used for the rest of this iteration.
						value = validateAndGetValue(nviewComp, value, true, false);
					}
					catch(Exception exp) {
						LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
					}
					if(Util.isRelatedComponent(nviewComp)) {
						if(value != null) {
							// Related components take a numeric record id, so the value is parsed
							// as a long. A non-numeric value throws NumberFormatException out of
							// this method. A null value adds neither a query nor an entity column.
							InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
							insertQueryList.add(inq);
							// The entity is keyed by the relation table name here, not by a column
							// name.
							currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
						}
					}
					else {
						String columnName = nviewComp.getColumnName();
						// The entity receives the raw value before escaping, and only the insert
						// query gets the escaped form. Swapping these two steps would store
						// escaped text in the entity.
						currentEntity.addOrUpdateColumn(columnName, value);
						value = DelugeUtil.escapeCharactersForInsertQry(value);

						// Booleans are written as 1 or 0 only when the component's declared type
						// is BOOLEAN; other types keep the Boolean as is.
						if(value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							value = (value == Boolean.TRUE) ? 1 : 0;
						}
						insertQuery.addColumn(nviewComp.getColumnName(), value);
					}
				}
			}

		}
		// Holds only the related-component insert queries. Plain Zia columns were added to the
		// insertQuery argument instead. The list is empty when the view has no Zia components.
		return insertQueryList;
	}

	public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
		// Throws ClassCastException when the component is not a DelugeFormComponentBean.
		return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean) nviewComp);
	}

	@Override
	public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) {
		CalculateFormula.addFormulaFieldsToUpdateQuery(refNView, updQry, formulaCompIDs, entity, usedCompIds, relatedEntities, systemProps, delugeFileSource);
	}

	/**
	 * Returns false whenever the lookup fails, including a null zuid. Callers cannot tell a
	 * non-portal user from a failed check.
	 */
	public boolean isPortal(Long zuid) {
		try {
			 return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
		}
		catch (Exception e1) {
			LOGGER.log(Level.SEVERE,"portal check error ::::",e1);
		}
		return false;
	}

	/**
	 * Dispatches on the full function name. Names not listed, and the cases below that return null
	 * directly, give null to the caller. Every exception reaches the caller after any logging.
	 */
	public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant) throws Exception {
		String returnVal = null;
		try {

			switch (completeFunctionName) {
				case "APP.ADMINUSERNAMES":
				case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
				case "THISAPP.PORTAL.ADMINUSERNAMES":
					return OrgUtil.getAdminUserNames(appId);
				case "APP.USERS":
					return OrgUtil.getAppUsers(appId);
				case "THISAPP.PERMISSIONS.USERS":
					return null;
				case "THISAPP.PORTAL.USERS":
					return null;
				case "APP.ROLES":
				case "THISAPP.PERMISSIONS.ROLES":
					return OrgUtil.getAppRoles(appId);
				case "APP.PROFILES":
					return OrgUtil.getAppProfiles(appId);
				case "THISAPP.PERMISSIONS.PROFILES":
				try {
					return OrgUtil.getOrgProfiles(appId);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while getting list of org profiles ::::", e);
					throw e;
				}
				case "THISAPP.PORTAL.PROFILES":
				try {
					return OrgUtil.getPortalProfiles(appId);
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while getting list of portal profiles ::::", e);
					throw e;
				}
				case "APP.USEREMAILIDS":
					return OrgUtil.getAppUserEmailIds(appId);
				case "THISAPP.PERMISSIONS.USEREMAILIDS":
					return null;
				case "THISAPP.PORTAL.USEREMAILIDS":
					return null;
				case "APP.ADMINEMAILIDS":
				case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
				case "THISAPP.PORTAL.ADMINEMAILIDS":
					return OrgUtil.getAdminEmailIds(appId);
				case "APP.LOGINUSERNAME":
				case "THISAPP.PERMISSIONS.LOGINUSERNAME":
				case "THISAPP.PORTAL.LOGINUSERNAME":
					return OrgUtil.getLoginUserName(zuid, appId, isPortal);
				case "APP.LOGINUSEREMAILID":
				case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
				case "THISAPP.PORTAL.LOGINUSEREMAILID":
					return OrgUtil.getLoginUserEmailId(zuid, appId, isPortal);
				case "APP.LOGINUSERROLE":
				case "THISAPP.PERMISSIONS.LOGINUSERROLE":
					return OrgUtil.getLoginUserRole(zuid, appId);
				case "APP.LOGINUSERPROFILE":
				case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
				case "THISAPP.PORTAL.LOGINUSERPROFILE":
					return OrgUtil.getLoginUserProfile(zuid, appId, isPortal);
				// The user is recorded in the resultant only after removal succeeds, because a
				// failure is rethrown before that point. Details are grouped by function name,
				// then by appLinkName. Removing the same email twice appends it twice.
				case "THISAPP.PERMISSIONS.DELETEUSER":
					 Map<String, Object> returnMap = new HashMap<String, Object>();
					 returnMap.put("emailId", argValue);
					 try {
						 OrgUtil.removeUser(appLinkName,argValue);
					 }
					 catch (Exception ex) {
						 LOGGER.log(Level.SEVERE,"Exception while assigning/updating user in org profile ::::", ex);
						 throw ex;
					 }
					 HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
					 if(!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER")) {
						 HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
						 functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
					 }
					 HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
					 // Creates the per-app list on first use. The put keeps the new list in the
					 // map.
					 List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
					 emlList.add(argValue);
					 emailDetails.put(appLinkName, emlList);
					 return returnMap;
				case "THISAPP.PORTAL.DELETEUSER":
					 Map<String, Object> returnMapPORTAL = new HashMap<String, Object>();
					 returnMapPORTAL.put("emailId", argValue);
					 try {
						 OrgUtil.removePortalUser(appLinkName,argValue);
					 }
					 catch (Exception ex) {
						 LOGGER.log(Level.SEVERE,"Exception while assigning/updating user in org profile ::::", ex);
						 throw ex;
					 }
					 HashMap<String, HashMap<String, List<String>>> functionExecPortalDetails = resultant.getOrgFunctionDetails();
					 if(!functionExecPortalDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
						 HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
						 functionExecPortalDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
					 }
					 HashMap<String, List<String>> emailPortalDetails = functionExecPortalDetails.get("THISAPP.PORTAL.DELETEUSER");
					 List<String> emlPortalList = emailPortalDetails.getOrDefault(appLinkName, new ArrayList<>());
					 emlPortalList.add(argValue);
					 emailPortalDetails.put(appLinkName, emlPortalList);
					 return returnMapPORTAL;
				case "APP.ISUSERINROLE":
				case "THISAPP.PERMISSIONS.ISUSERINROLE":
					return OrgUtil.isUserInRole(argValue, zuid, appId);
				case "APP.ISUSERINPROFILE":
				case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
				case "THISAPP.PORTAL.ISUSERINPROFILE":
					return OrgUtil.isUserInProfile(argValue, zuid, appId);
				case "APP.ROLEFORUSER":
				case "THISAPP.PERMISSIONS.ROLEFORUSER":
					return OrgUtil.getRoleForUser(argValue, appId);
				case "APP.PROFILEFORUSER":
					return OrgUtil.getProfileForUser(argValue, appId);
				case "THISAPP.PERMISSIONS.PROFILEFORUSER":
				case "THISAPP.PORTAL.PROFILEFORUSER":
				try {
					return OrgUtil.getProfileForUserName(argValue, appId, isPortal);
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while getting profile for the given user name ::::", e);
					throw e;
				}
				case "THISAPP.LOCALIZATION.LANGUAGE":
					return getSystemProperties().getLanguage();
				default:break;
			}

		}
		catch(Exception e) {
			throw e;
		}
		return returnVal;
	}
	
	/**
	 * The isPortal flag chooses between portal and org profiles. Failures are logged with that
	 * flag and rethrown.
	 */
	public void changeUserProfile(String appLinkName,String screenName, String profileName, boolean sendMail, boolean isPortal) throws Exception {
		try {
			if(isPortal) {
				OrgUtil.changePortalUserProfile(appLinkName,screenName,profileName,sendMail);
			}
			else{
				OrgUtil.changeOrgUserProfile(appLinkName,screenName,profileName,sendMail);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while assigning/updating user in profile.::::{0}",isPortal);
			LOGGER.log(Level.SEVERE,"Exception captured ::::",ex);
			throw ex;
		}
	}
	
	/**
	 * Outside the platform nothing is changed and "failed" is returned. On the platform, status
	 * true maps to "Active" and false to "InActive". Any service failure is logged and rethrown.
	 */
	public String changeUsersStatus(String[] emailIds, boolean status) throws Exception {
		if(AuthUtil.isPlatform()) {
			Long spaceID = AppCreatorUtil.getZohoSpaceId();
			try {
				ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID));
				return "success";
			}
			catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while changing the user status ::::", ex);
				throw ex;
			}
		}
		return "failed";
	}

	public void executeCustomStatement(CustomStatement statement) {

	}

	public List<Long> getUsedCompsInFormula(Long formCompId) {
		return DelugeUtil.getUsedCompIDInFormula(formCompId);
	}

	/**
	 * Deletes the rows in the relation table whose reference column matches val. A null val
	 * deletes nothing. Database errors are logged and rethrown.
	 */
	public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
		try {
			if(val != null) {
				// criteria operator: IN for a list of values, EQUAL otherwise
				int operator = val instanceof List ? 8 : 0;
				// The IN criterion is given an array rather than the List.
				val = val instanceof List ? ((List) val).toArray() : val;
				PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), val, operator));
			}
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed. Not able to add record incase of lookup. Exception captured ::::", e);
			throw e;
		}
	}

	public String getSendMailServerAddr() {
		return null;
	}

	public String getSendMailPort() {
		return null;
	}
}
