package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
/**
 * Database backed implementation of ZCDBForm.
 */
public class ZCDBFormImpl extends ZCDBForm {
	static private final Logger LOGGER = Logger.getLogger(ZCDBFormImpl.class.getName());

	/**
	 * Copies the form's user-set restrictions (types 3 to 6) and feature flags onto the bean. Any
	 * type without a Form_Restriction row keeps the defaults declared below.
	 */
	@Deprecated
	public static void setFormValidations(FormBean formBean,ZCForm form,Locale locale) throws DataAccessException, MissingMetaObjectException{
		boolean oneEntryPerIP  = false;
		boolean oneEntryPerUser = false;
		boolean geoFencingEnabled = false;
		// Fallback geofencing values. They reach the bean when type 6 is absent, when it has no
		// GeoFencing row, or when loading fails.
		String latitude="13.022305";
		String longitude="80.175649";
		String radius="10.0";
		String unit=DataModelConstants.GEOFENCING_UNIT_MILE.toString();
		Long noOfAllowedEntries = -1L;
		String oneEntryPerIPMsg=AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
		String oneEntryPerUserMsg=AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
		String allowedEntriesMsg=AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
		String geoFencingEnabledMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
		List<Integer> validationList = new ArrayList<Integer>();
		validationList.add(3);
		validationList.add(4);
		validationList.add(5);
		validationList.add(6);
		
		// Any exception here is logged and swallowed. Values set before the failure stay, and
		// types later in the 3, 4, 5, 6 order keep their defaults.
		try{
			for(Integer restrictionType : validationList) {
				Form_Restriction formRestRow = form.getFormRestriction(restrictionType);
				if(formRestRow != null) {
					Long restrictionValue = (Long) formRestRow.getRestrictionValue();
					if(3 == restrictionType){
						if(restrictionValue == 1L){
							oneEntryPerIP = true;
						}
						// A stored restriction message replaces the localized default. A null
						// message keeps the default.
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						oneEntryPerIPMsg = restrictionMsg;
					}
					if(4 == restrictionType){
						if(restrictionValue == 1L){
							oneEntryPerUser = true;
						}
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						oneEntryPerUserMsg = restrictionMsg;
					}
					if(6 == restrictionType){
						Long restrictionID = (Long) formRestRow.getFormRestrictionId();
						SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("GeoFencing"));
						sq.addSelectColumn(new com.adventnet.ds.query.Column(null,"*"));
						// Looks up the GeoFencing row linked to this restriction by
						// FORM_RESTRICTION_ID. Only the row returned by getRow is read.
						Criteria geoFencingRestrictionCri = ZCCriteria.get(new Column("GeoFencing", "FORM_RESTRICTION_ID"), restrictionID, 0);
						sq.setCriteria(geoFencingRestrictionCri);
						DataObject dobj = AppCreatorUtil.getPersistence().get(sq);
						Row geoFencingRow = dobj.getRow("GeoFencing");
						// The flag depends only on the restriction value. Coordinates are still
						// loaded when it is off.
						if(restrictionValue == 1L){
							geoFencingEnabled = true;
						}
						if(geoFencingRow != null){
							latitude = String.valueOf(geoFencingRow.get("LATITUDE"));
							longitude = String.valueOf(geoFencingRow.get("LONGITUDE"));
							radius=String.valueOf(geoFencingRow.get("RADIUS"));
							unit=(String) geoFencingRow.get("UNITS");
						}
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						geoFencingEnabledMsg = restrictionMsg;
					}
					if(5 == restrictionType){
						noOfAllowedEntries = restrictionValue;
						String restrictionMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
						if(formRestRow.getRestrictionMessage() != null){
							restrictionMsg = formRestRow.getRestrictionMessage();
						}
						allowedEntriesMsg = restrictionMsg;
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "EXCEPTION WHILE FETCHING FORM'S USER CONFIGURED VALIDATIONS "+e.getMessage(), e);//No I18N
		}
		
		formBean.setGeoLocationEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
		formBean.setSaveAsDraftEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue()));
		formBean.setPreventEnterSubmitEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.PREVENT_SUBMIT_ON_ENTER_KEY.getStringValue()));
		formBean.setFocusNavigation(form.getIsFeatureEnabled(FormProperty.PROPERTY.FOCUS_NAVIGATION.getStringValue()));
		formBean.setIpAddressTrackingEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue()));
		formBean.setCustomSectionAlignmentEnabled(form.getIsFeatureEnabled(FormProperty.PROPERTY.CUSTOM_ALIGNMENT.getStringValue()));
		formBean.setEncryptIP(form.isIPEncrypted());
		formBean.setOneEntryPerIP(oneEntryPerIP);
		formBean.setOneEntryPerIPMsg(oneEntryPerIPMsg);
		formBean.setOneEntryPerUser(oneEntryPerUser);
		formBean.setOneEntryPerUserMsg(oneEntryPerUserMsg);
		formBean.setGeoFencingEnabled(geoFencingEnabled);
		formBean.setGeoFencingEnabledMsg(geoFencingEnabledMsg);
		formBean.setLatitude(latitude);
		formBean.setLongitude(longitude);
		formBean.setRadius(radius);
		// The bean takes only the first character of the unit string.
		formBean.setUnit(unit.charAt(0));
		if(noOfAllowedEntries > 0){
			formBean.setNoOfAllowedEntries(noOfAllowedEntries);
		}
		formBean.setAllowedEntriesMsg(allowedEntriesMsg);
	}
	
	@Override
	@Deprecated
	public Map<String, List<SelectQuery>> getFormDataQuery(JSONArray fieldsArray, Criteria additionalCriteria) {
		List<Long> selectColumns = new ArrayList<Long>();
		Map<Long,List<Long>> selectFieldVsRelFieldMap = new HashMap<Long,List<Long>>();
		JSONObject fieldObj = null;
		try {
			for (int i = 0; i < fieldsArray.length(); i++) {
				fieldObj = (JSONObject) fieldsArray.getJSONObject(i);
				if(!fieldObj.has("formCompId")){
					throw new IllegalArgumentException("Please provide formCompId for each field");
				}
				// formCompId may be a JSON number or a numeric string.
				Long fcid = Long.valueOf(String.valueOf(fieldObj.get("formCompId")));
				// Duplicate formCompIds are kept here, so the same field is processed again
				// downstream.
				selectColumns.add(fcid);
				if(fieldObj.has("relFields")){
					// relFields for a repeated formCompId are merged with the earlier list, with
					// duplicates removed.
					List<Long> previousSelCols = selectFieldVsRelFieldMap.get(fcid);
					JSONArray relArray = fieldObj.getJSONArray("relFields");
					List<Long> relFields = new ArrayList<Long>(); 
					if(previousSelCols != null){
						relFields.addAll(previousSelCols);
					}
					for(int j=0;j<relArray.length();j++){
						Long relFcid = Long.valueOf(""+relArray.get(j));
						if(!relFields.contains(relFcid)){
							relFields.add(relFcid);
						}
					}
					selectFieldVsRelFieldMap.put(fcid, relFields);
				}
			}
			return getFormDataQuery(selectColumns, selectFieldVsRelFieldMap, additionalCriteria);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occurred while preparing the selectQuery Object",e);//No I18N
		}
		return null;
	}

	@Override
	@Deprecated
	public Map<String, List<SelectQuery>> getFormDataQuery(List<Long> selectColIDs, Map<Long, List<Long>> selectColVSrelFields, Criteria criteriaStr) throws DataAccessException, MissingMetaObjectException, MetaDataException {
		
		//form's basic details
		SelectQuery singleSelectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
		singleSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), "RECORD_LINK_ID"));
		singleSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), this.getPKColumnName()));
		
		SelectQuery singleSelectJoinQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
		SelectQuery multiSelectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
		multiSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), "RECORD_LINK_ID"));
		multiSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(getTableName(), this.getPKColumnName()));

		AtomicInteger singleSelJoinCnt = new AtomicInteger(0);
		AtomicInteger multiSelJoinCnt = new AtomicInteger(0);
		Map<String,List<SelectQuery>> queryMap = new Hashtable<String, List<SelectQuery>>();
		List<SelectQuery> singleSeletQuerys = new ArrayList<SelectQuery>();
		List<SelectQuery> multiSelectQuerys = new ArrayList<SelectQuery>();
		// The same criteria go on every query, including the replacements created after a split.
		if(criteriaStr!=null){
			singleSelectQuery.setCriteria(criteriaStr);
			singleSelectJoinQuery.setCriteria(criteriaStr);
			multiSelectQuery.setCriteria(criteriaStr);
		}
		Iterator<Long> fieldFcIds = selectColIDs.iterator();
		List<String> addedAliasedTables = new ArrayList<String>();
		while (fieldFcIds.hasNext()) {
			ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldFcIds.next());
			if(field != null){
				if (field.isSelectField()) {
					if(field.isMultiSelectField() ){
						// Each multi-select field gets its own query and a fresh alias list, so
						// its joins never mix with another field's joins.
						multiSelectQuery = prepareJoinQuery(new ArrayList<String>(),multiSelectQuery,field,selectColVSrelFields,multiSelJoinCnt);
						multiSelectQuerys.add(multiSelectQuery);
						multiSelectQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
						if(criteriaStr!=null){
							multiSelectQuery.setCriteria(criteriaStr);
						}
					}else{
						// Single-select fields share one query. The alias list lets a repeated
						// reference reuse its joins instead of adding them again.
						singleSelectJoinQuery = prepareJoinQuery(addedAliasedTables,singleSelectJoinQuery,field,selectColVSrelFields,singleSelJoinCnt);
						// The counter grows by 1 per field, plus 2 per new join pair added in
						// prepareJoinQuery. For example, a field with a new alias and no related
						// selects adds 3, so nine such fields reach 27.
						singleSelJoinCnt.getAndIncrement();
						// Once 27 is reached, the batch is closed. The alias list resets because
						// aliases only exist inside the query that joined them.
						if(singleSelJoinCnt.get()>=27){ // start a new join query once the join count reaches the limit
							singleSeletQuerys.add(singleSelectJoinQuery);
							singleSelectJoinQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table(getTableName()));
							addedAliasedTables = new ArrayList<String>();
							if(criteriaStr!=null){
								singleSelectJoinQuery.setCriteria(criteriaStr);
							}
							singleSelJoinCnt.set(0);
						}
					}
				}else{
					LOGGER.log(Level.SEVERE,"the fcid : {0}, field''s form: id {1} the base form id :{2}, ",new String[]{String.valueOf(field.getFormComponentId()),String.valueOf(field.getFormId()),String.valueOf(getFormId())});
					// Plain fields are read from this form's table through the field's alias, with
					// no join.
					singleSelectQuery.addSelectColumn(new com.adventnet.ds.query.Column(this.getTableAlias(field.getFormComponentId(), null), field.getColumnName()));
				}
			}
		}
		// The basic query is always added, even when no plain field was requested.
		singleSeletQuerys.add(singleSelectQuery);
		if(singleSelJoinCnt.get() > 0){
			singleSeletQuerys.add(singleSelectJoinQuery);
		}
		queryMap.put("singleSelQuery", singleSeletQuerys);
		queryMap.put("multiSelQuery", multiSelectQuerys);
		return queryMap;
	}
	
	@Override
	@Deprecated
	public SelectQuery prepareJoinQuery(List<String> addedAliasedTables,SelectQuery viewQuery,ZCFormField field,Map<Long,List<Long>> selectColVSrelFields,AtomicInteger counter) throws DataAccessException, MissingMetaObjectException, MetaDataException{
		
		String refFormTableAlias =  getRefFormTableAlias(field.getFormComponentId(),null);
		// If the referenced-form alias is already present, this field's joins were added earlier
		// in this query.
		if(!addedAliasedTables.contains(refFormTableAlias)){
			viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(getMappingTableAlias(field.getFormComponentId(),null), "*"));
			viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(refFormTableAlias, "*"));
			// Adding joins to the mapping table and the referenced form's table
			viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(getTableName(),getTableAlias(field.getFormComponentId(),null)), 
					new com.adventnet.ds.query.Table(field.getMappingTableName(),getMappingTableAlias(field.getFormComponentId(),null)),
					new String[] { this.getPKColumnName() }, new String[] { this.getPKColumnName() }, 1));
			
			viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(field.getMappingTableName(),getMappingTableAlias(field.getFormComponentId(),null)), 
					new com.adventnet.ds.query.Table(field.getRefFormTableName(),refFormTableAlias),
					new String[] { field.getRefFormPKColumnName() }, new String[] { field.getRefFormPKColumnName() }, 1));
         
			// Two joins were added: form to mapping table, then mapping table to referenced form.
			counter.addAndGet(2);
			addedAliasedTables.add(refFormTableAlias);
		}
		viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(refFormTableAlias, field.getRefFieldColumnName()));
		// Related fields chosen for this select field. Unknown ids are skipped.
		List<Long> refSelColumns = selectColVSrelFields.get(field.getFormComponentId());
		if(refSelColumns != null){
			for(Long refFormCompID : refSelColumns){
				ZCFormField refField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(refFormCompID);
				if(refField == null) {
					continue;
				}
				if(refField.isSelectField()){
					// The alias is keyed by both the related field and the parent field, so the
					// same related field under different parents gets separate joins.
					String related_refFormTableAlias = getRefFormTableAlias(refField.getFormComponentId(), field.getFormComponentId());
					if(!addedAliasedTables.contains(related_refFormTableAlias)){
						viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(this.getMappingTableAlias(refField.getFormComponentId(),field.getFormComponentId()), "*"));
						viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(related_refFormTableAlias,"*"));
						// Adding joins to the related field's mapping table and referenced form's table
						viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(getTableName(),getTableAlias(refField.getFormComponentId(),field.getFormComponentId())), 
								new com.adventnet.ds.query.Table(refField.getMappingTableName(),getMappingTableAlias(refField.getFormComponentId(),field.getFormComponentId())),
								new String[] { refField.getForm().getPKColumnName() }, new String[] { refField.getForm().getPKColumnName()}, 1));
						
						viewQuery.addJoin(new Join(new com.adventnet.ds.query.Table(refField.getMappingTableName(),getMappingTableAlias(refField.getFormComponentId(),field.getFormComponentId())), 
								new com.adventnet.ds.query.Table(refField.getRefFormTableName(), related_refFormTableAlias),
								new String[] { refField.getRefFormPKColumnName() }, new String[] { refField.getRefFormPKColumnName() }, 1));
						
						addedAliasedTables.add(related_refFormTableAlias);
						counter.addAndGet(2);
					}
				}
				else{
					// Related plain fields are columns of the referenced form, read through the
					// parent's referenced-form alias.
					viewQuery.addSelectColumn(new com.adventnet.ds.query.Column(refFormTableAlias, refField.getColumnName()));
				}
			}
		}
		return viewQuery;
	}
	
}
