package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class DelugeImpl implements ExternalInterface {

	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

	/**
	 * Returns null, not an empty array, both for an empty input and when reading any element
	 * fails, so callers must handle null.
	 */
	public static Object[] convertToArray(JSONArray valueArray) {
		try {
			if (valueArray.length() <= 0) {
				return null;
			}
			Object[] valueArr = new Object[valueArray.length()];
			for (int i = 0; i < valueArray.length(); i++) {
				valueArr[i] = valueArray.get(i);
			}
			return valueArr;
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage());
		}
		return null;
	}

	/**
	 * Gets ZIA field dependencies.
	 */
	public List<Long> getUsedCompsInZia(NView refNview, Long formCompID) {
		try {
			ZCFormField fld = MetaManagerBeanImpl.getInstance().getFormField(formCompID);
			// A field that is neither a Zia base field nor prediction-dependent has no Zia
			// dependencies. The same immutable empty list is also returned on any error.
			if (!fld.isZiaBaseField() && !fld.isPredictionDependentField()) {
				return Collections.EMPTY_LIST;
			}

			ZCForm form = fld.getForm();
			Set<Long> fldIdSet = new HashSet<>();
			for (Long ziaId : form.getZiaComponentIds()) {
				ZCFormField ziaFld = form.getFormField(ziaId);
				for (ZCFormField depFld : ziaFld.getZiaDependantFields()) {
					// When this field is one of a Zia component's dependants, all dependants of
					// that component are collected, including this field. For example, if Z
					// depends on A and B, asking for A gives A and B. The set removes overlaps
					// between Zia components, so the returned order is unspecified.
					if (depFld.getFormComponentId().equals(fld.getFormComponentId())) {
						for (ZCFormField f : ziaFld.getZiaDependantFields()) {
							fldIdSet.add(f.getFormComponentId());
						}
					}
				}
			}
			List<Long> list = new ArrayList<>();
			list.addAll(fldIdSet);
			return list;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in getUsedCompsInZia", e);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Builds a row for the relation table linking the parent record to the referenced record. For
	 * users fields the referenced component's column is written instead of the referenced form's
	 * primary key. Returns null when the component has no relation table.
	 */
	private InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue) {
		NView refNView = lkpComp.getRefNView();
		if (lkpComp.getRelTableName() != null) {
			InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(), pk);
			insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(), updValue);
			return insQry;
		}
		return null;
	}

	/**
	 * Maps component ID to the entity's current value. Related components are read under their
	 * relation table name and turned into record IDs. Components whose column the entity lacks are
	 * left out of the map.
	 */
	public HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
		HashMap<Long, Object> formComps = new HashMap<Long, Object>();
		Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
		entity.getColumns();
		while (formCompBeans.hasNext()) {
			NViewComponent formComp = (NViewComponent) formCompBeans.next();
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if (entity.hasColumn(columnName)) {
				Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
				formComps.put(formComp.getComponentID(), value);
			}
		}
		return formComps;
	}

	public Object getRecordIDForLookup(NViewComponent nviewComp, Object value) {
		Criteria lookupCriteria = null;
		try {
			// A load failure is only logged, and the lookup still goes ahead.
			nviewComp.getRefNView().loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could Not load nviewcomponents::::");
		}
		nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()).getColumnName();
		String tableName = nviewComp.getRefNView().getTableName();
		// A list of lookup values and a single value are matched against the referenced table's
		// primary key with different criteria comparators.
		if (value instanceof List) {
			lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), ((List) value).toArray(), 8);
		} else {
			lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), value, 0);
		}
		Object recordID = null;
		try {
			// Any failure here is logged and leaves recordID null, so the lookup value becomes
			// null rather than raising an error.
			recordID = getValueForColumn(tableName, lookupCriteria, (String) Fields.defaultFieldColumns.get("ID"), nviewComp);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception While fetching the record ids");
		}
		// Duplicate record IDs are dropped and first-seen order is kept, for example [5, 3, 5]
		// becomes [5, 3].
		if (recordID instanceof List) {
			recordID = new ArrayList<>(new LinkedHashSet<Object>((List) recordID));
		}
		value = recordID;
		return value;
	}

	/**
	 * Recalculates Zia fields for the entity with this pk and writes the results into that entity
	 * only; no query is built. The view must be a DelugeFormBean or the cast fails.
	 */
	public void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
		DelugeFormBean formBean = (DelugeFormBean) refNView;
		List<Long> ziaCompIds = formBean.getZiaComponentIds();

		if (!ziaCompIds.isEmpty()) {
			EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentSubFormEntity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if (!ziafieldValues.isEmpty()) {
				for (Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					String columnName = nviewComp.getColumnName();
					Object value = ziafieldValues.get(compID);
					try {
						// If validation fails, the error is logged and the unvalidated value is
						// written.
						value = validateAndGetValue(nviewComp, value, true, false);
					} catch (Exception exp) {
						logger.log(Level.SEVERE, "Exception While updating the value ");
					}
					// Related components are stored under the relation table name, the same key
					// getCompidVSvalue reads them from.
					if (Util.isRelatedComponent(nviewComp)) {
						columnName = nviewComp.getRelTableName();
					}
					currentSubFormEntity.addOrUpdateColumn(columnName, value);
				}
			}
		}
	}

	@Override
	public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		List<Long> ziaCompIds = ((DelugeFormBean) refNView).getZiaComponentIds();
		List<InsertQuery> insertQueryList = new ArrayList<InsertQuery>();

		if (!ziaCompIds.isEmpty()) {
			EntitySet currentEntitySet = entitySet.get(refNView.getTableName());
			Entity currentEntity = currentEntitySet.getCurrentEntity();
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentEntity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if (!ziafieldValues.isEmpty()) {
				for (Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);

					// empty strings become null for fields that need a null value
					value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					} catch (Exception exp) {
						logger.log(Level.SEVERE, "Exception While updating the value ");
					}
					if (Util.isRelatedComponent(nviewComp)) {
						// A null related value adds no relation row and leaves the entity
						// untouched.
						if (value != null) {
							// The validated value must parse as a long, or this throws
							// NumberFormatException.
							InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
							insertQueryList.add(inq);
							currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
						}
					} else {
						String columnName = nviewComp.getColumnName();
						// The entity keeps the unescaped value; only the copy sent to the query is
						// escaped.
						currentEntity.addOrUpdateColumn(columnName, value);
						value = escapeCharactersForInsertQry(value);
						// A boolean becomes 1 or 0 only when the column's declared type is
						// boolean.
						if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							value = value == Boolean.TRUE ? 1 : 0;
						}
						insertQuery.addColumn(nviewComp.getColumnName(), value);
					}
				}
			}
		}
		return insertQueryList;
	}

	@Override
	public void updateZiaFields(NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception {
		// Only Zia fields that depend on the changed components are recalculated.
		List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(refNView.getFormID(), usedCompIds);
		if (!dependentZiaFieldIDs.isEmpty()) {
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, entity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
			if (!ziafieldValues.isEmpty()) {
				for (Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);

					// empty strings become null for fields that need a null value
					value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					} catch (Exception exp) {
						logger.log(Level.SEVERE, "Exception While updating the value ");
					}
					if (Util.isRelatedComponent(nviewComp)) {
						// Related values are written to the relation table at once instead of
						// going through the update query.
						addRecordIntoRelComponent(refNView, nviewComp, entity.getPK(), value, 0);
						entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
					} else {
						String columnName = nviewComp.getColumnName();
						entity.addOrUpdateColumn(columnName, value);
						if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							value = value == Boolean.TRUE ? 1 : 0;
						}
						// Updates use quote escaping, while inserts use
						// escapeCharactersForInsertQry.
						updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
					}
				}
			}
		}
	}

	@Override
	public void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		List<Long> formulaCompIds = refNView.getScriptComponentIds();

		// Every table in entitySet is registered as a runtime form, so formulas can read those
		// records as well as the current one.
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(getSystemProperties().getAdminZUID() + "", refNView.getAppID());
		for (String tableName : entitySet.keySet()) {
			RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, entitySet.get(tableName));
			runTimeApp.addForm(runTimeForm);
		}
		CalculateFormula calFormula = new CalculateFormula(formulaCompIds, getSystemProperties(), runTimeApp);
		Resultant resultant = calFormula.executeAllFormula();
		EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
		// With no entity in the result, the insert query is left unchanged.
		if (newEntity.hasEntity()) {
			Entity currentEntity = newEntity.getCurrentEntity();
			for (int ind = 0; ind < formulaCompIds.size(); ind++) {
				Long formCompID = formulaCompIds.get(ind);
				NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
				String columnName = nviewComp.getColumnName();
				// Formula components the result has no column for are not added to the insert.
				if (currentEntity.hasColumn(columnName)) {
					Object value = currentEntity.getValue(columnName);
					value = escapeCharactersForInsertQry(value);
					if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
						value = value == Boolean.TRUE ? 1 : 0;
					}
					insertQuery.addColumn(nviewComp.getColumnName(), value);
				}
			}
		}
	}

	public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
		return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean) nviewComp);
	}

	@Override
	public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) {
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(getSystemProperties().getAdminZUID() + "", refNView.getAppID());
		for (String tableName : relatedEntities.keySet()) {
			RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, relatedEntities.get(tableName));
			runTimeApp.addForm(runTimeForm);
		}
		// Only formulas affected by usedCompIds are run. A null resultant means nothing changed,
		// and both the entity and the query are left as they were.
		CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, getSystemProperties(), runTimeApp);
		Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
		if (resultant != null) {
			Entity newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getCurrentEntity();
			// The recalculated values are merged into the caller's entity before the query is
			// built, so the entity and the stored row agree.
			entity.mergeEntity(newEntity);
			// Only formulas the run reports as updated are written to the query.
			for (Long compID : resultant.getUpdatedFormulaComps()) {
				NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
				String columnName = nviewComp.getColumnName();
				if (newEntity.hasColumn(columnName)) {
					Object value = newEntity.getValue(columnName);
					if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
						value = value == Boolean.TRUE ? 1 : 0;
					}
					updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
				}
			}
		}
	}

	/**
	 * Any failure during lookup is treated as a non-portal user.
	 */
	public boolean isPortal(Long zuid) {
		try {
			return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
		} catch (Exception e1) {
			logger.log(Level.SEVERE, "portal check error");
			return false;
		}
	}

	/**
	 * Dispatches an org function by its full dotted name. The APP., THISAPP.PERMISSIONS. and
	 * THISAPP.PORTAL. forms of a name share one branch where listed together. Names with no case
	 * return null.
	 */
	public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant) throws Exception {
		String returnVal = null;
		try {
			switch (completeFunctionName) {
				case "APP.ADMINUSERNAMES":
				case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
				case "THISAPP.PORTAL.ADMINUSERNAMES": {
					return OrgUtil.getAdminUserNames(appId);
				}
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
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while getting list of org profiles.");
						throw e;
					}
				case "THISAPP.PORTAL.PROFILES":
					try {
						return OrgUtil.getPortalProfiles(appId);
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while getting list of portal profiles.");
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
				// The removal runs first, and the email is recorded only if it succeeds, so the
				// recorded list never holds users whose removal failed.
				case "THISAPP.PERMISSIONS.DELETEUSER": {
					Map<String, Object> returnMap = new HashMap<String, Object>();
					returnMap.put("emailId", argValue);
					try {
						OrgUtil.removeUser(appLinkName, argValue);
					} catch (Exception ex) {
						logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
						throw ex;
					}
					// Removed emails are collected in the resultant, grouped by function name and
					// then by appLinkName. Repeated calls in one run append to the same list: two
					// deletes for one app give that app a list of two emails.
					HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
					if (!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER")) {
						HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
						functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
					}
					HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
					List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<String>());
					emlList.add(argValue);
					emailDetails.put(appLinkName, emlList);

					return returnMap;
				}
				case "THISAPP.PORTAL.DELETEUSER": {
					Map<String, Object> returnMap = new HashMap<String, Object>();
					returnMap.put("emailId", argValue);
					try {

						OrgUtil.removePortalUser(appLinkName, argValue);
					} catch (Exception ex) {
						logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
						throw ex;
					}
					HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
					if (!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
						HashMap<String, List<String>> emailList = new HashMap<>();
						functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
					}
					HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
					List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
					emlList.add(argValue);
					emailDetails.put(appLinkName, emlList);

					return returnMap;
				}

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
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while getting profile for the given user name.");
						throw e;
					}
				case "THISAPP.LOCALIZATION.LANGUAGE":
					return getSystemProperties().getLanguage();
			}
		} catch (Exception e) {
			throw e;
		}
		return returnVal;
	}
}
