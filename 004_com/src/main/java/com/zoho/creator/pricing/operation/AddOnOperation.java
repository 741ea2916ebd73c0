/*
 * Reads and writes the current account's add-on records, each a key, a type and a numeric value.
 * Most readers walk the ZCAddOn_Details entities held by the account usage from
 * MetaManagerBeanImpl, optionally filtered by type. They either report a yes/no answer, copy the
 * entries into an AddOnObject, or build a key-to-value map, dropping entries whose key
 * AddOn.getAddOn does not resolve. addOrUpdateAddon writes a key-to-count map back through
 * persistence, and getAddonMapFromDataObject queries the table directly. getPricingAddOnEnum
 * translates the pricing type to the FnBeanEnums type used for entity lookups.
 */
package com.zoho.creator.pricing.operation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AddOnOperation {
	

	/**
	 * A new object is returned on every call; the class has no fields, so any instance behaves the
	 * same.
	 */
	public static AddOnOperation getInstance() {
		return new AddOnOperation();
	}

	/**
	 * Returns true at the first store-type add-on whose value is above zero, and false when there
	 * are none or every value is zero or below.
	 */
	public boolean isStoreAddonAvailable() throws Exception {
		Iterator<ZCAddOn_Details> addOnIt = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage()
				.getAddOnEntities(ZCAddOn_Details.addonTypeEqual(PricingConstants.AddOnType.STORE.getKey()));
		while (addOnIt.hasNext()) {
			ZCAddOn_Details addOnDetail = addOnIt.next();
			if ((addOnDetail.getAddonValue() > 0)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every add-on of every type is considered; the type is resolved with fromKey before the key
	 * check, and entries with an unknown key are skipped rather than failing.
	 */
	public void fillAddOnObject(AddOnObject addOnObj) throws Exception {
		Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage()
				.getAddOnEntities();
		while (addonItr.hasNext()) {
			ZCAddOn_Details addOnpro = addonItr.next();
			AddOn addonEnu = AddOn.getAddOn(addOnpro.getAddonKey());
			PricingConstants.AddOnType addOnTypeEnu = PricingConstants.AddOnType.fromKey(addOnpro.getAddonType());
			if (addonEnu != null) {
				addOnObj.addAddonEntity(addOnTypeEnu, addonEnu, addOnpro.getAddonValue());
			}

		}
	}

	/**
	 * Same copy as fillAddOnObject, but the store type is excluded in the entity filter, so only
	 * the other types reach addOnObj.
	 */
	public void fillNonStoreAddOn(AddOnObject addOnObj) throws Exception {
		Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage()
				.getAddOnEntities(
						ZCAddOn_Details.addonTypeNotEqual(PricingConstants.AddOnType.STORE.getKey()));
		while (addonItr.hasNext()) {
			ZCAddOn_Details addOnpro = addonItr.next();
			AddOn addOnEnu = AddOn.getAddOn(addOnpro.getAddonKey());
			if (addOnEnu != null) {
				PricingConstants.AddOnType addOnTypeEnu = PricingConstants.AddOnType.fromKey(addOnpro.getAddonType());
				addOnObj.addAddonEntity(addOnTypeEnu, addOnEnu, addOnpro.getAddonValue());
			}

		}
	}

	/**
	 * The pricing type is mapped through getPricingAddOnEnum before filtering; if two entities
	 * resolve to the same AddOn key, the one iterated last supplies the value.
	 */
	public Map<Integer, Long> getAddOnMap(PricingConstants.AddOnType addOnType) throws Exception {
		Map<Integer, Long> addonMap = new HashMap<Integer, Long>();
		Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage()
				.getAddOnEntities(getPricingAddOnEnum(addOnType));
		while (addonItr.hasNext()) {
			ZCAddOn_Details addOnpro = addonItr.next();
			AddOn addonObj = AddOn.getAddOn(addOnpro.getAddonKey());
			if (addonObj != null) {
				addonMap.put(addonObj.getKey(), addOnpro.getAddonValue());
			}
		}
		return addonMap;
	}
	
	/**
	 * Loads every row of the given type once, then for each map entry updates the row with the
	 * same ADDON_KEY or adds a new row for the current account; all changes are saved by a single
	 * persistence.update.
	 */
	public void addOrUpdateAddon(PricingConstants.AddOnType addOnType,Map<Integer, Long> addonMap) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		Criteria addOnTypeCri = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_TYPE"), addOnType.getKey(),0);
		DataObject addOnDobj = persistence.get("ZCAddOn_Details", addOnTypeCri);
		Iterator<Entry<Integer, Long>> addonIterator = addonMap.entrySet().iterator();
		Row addonRow = null;
		while (addonIterator.hasNext()) {
			Entry<Integer, Long> addonEntry = (Entry<Integer, Long>) addonIterator.next();
			int addonKey = addonEntry.getKey();
			long addonCount = addonEntry.getValue();
			Criteria addonCri = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_KEY"), addonKey,0);
			// The key match only searches rows already filtered by type, so the same key stored
			// under another type yields a new row here.
			addonRow = addOnDobj.getRow("ZCAddOn_Details", addonCri);
			if (addonRow == null) {
				 addonRow = new Row("ZCAddOn_Details");
				 addonRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				 addonRow.set("ADDON_KEY", addonKey); 
				 addonRow.set("ADDON_VALUE",addonCount);
				 addonRow.set("ADDON_TYPE",addOnType.getKey());
				 addOnDobj.addRow(addonRow);
			}else{
				addonRow.set("ADDON_VALUE",addonCount);
				addOnDobj.updateRow(addonRow);
			}
		}
	// The save is skipped only when the DataObject ends up holding no rows, for example an empty
	// map and no stored rows of that type.
	if (!addOnDobj.isEmpty()) {
		   persistence.update(addOnDobj);
	}
	}
	
	/**
	 * Reads the table directly instead of the cached account usage, and keys the map by the raw
	 * ADDON_KEY without resolving it to an AddOn.
	 */
	public Map<Integer, Long> getAddonMapFromDataObject(PricingConstants.AddOnType addOnType)
			throws DataAccessException {
		Map<Integer, Long> addOnMap = new HashMap<Integer, Long>();
		SelectQuery addonQuery = new SelectQueryImpl(new Table("ZCAddOn_Details"));
		addonQuery.addSelectColumn(new Column("ZCAddOn_Details","*"));
		// only addons of the given type with a value greater than zero
		Criteria cri = new Criteria(new Column("ZCAddOn_Details", "ADDON_VALUE"), Integer.valueOf(0),5);
		   cri = cri.and(new Criteria(new Column("ZCAddOn_Details","ADDON_TYPE"), Integer.valueOf(addOnType.getKey()),0));
		addonQuery.setCriteria(cri);
		DataObject addObj = ZohoCreatorUtil.getPersistence().get(addonQuery);
		Iterator<Row> addonRowItr = addObj.getRows("ZCAddOn_Details");
		while (addonRowItr.hasNext()) {
			Row addOnRow = addonRowItr.next();
			Long addOnValue = (Long) addOnRow.get("ADDON_VALUE");
			Integer addOnKey = (Integer) addOnRow.get("ADDON_KEY");
			addOnMap.put(addOnKey, addOnValue);
		}
		return addOnMap;
	}
	
	/**
	 * Starts at 0 and keeps it when the account has no entity for that key and type, so callers
	 * never get null back.
	 */
	public Long getAddonValue(PricingConstants.AddOnType addOnType,AddOn addonEnum) throws Exception{
		Long addonValue = 0L;
		com.zoho.creator.functionbean.util.usage.AddOn addOnObj = new com.zoho.creator.functionbean.util.usage.AddOn(FnBeanEnums.AddOnKey.fromKey(addonEnum.getKey()), getPricingAddOnEnum(addOnType));
		ZCAddOn_Details zcAddonDetail = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntity(addOnObj);
		if (zcAddonDetail != null) {
			addonValue = zcAddonDetail.getAddonValue();
		}
		return addonValue;
		
	}
	
	/**
	 * NON_STORE and COMPLIMENTARY map to their own constants; any other constant, STORE included,
	 * falls to STORE_PURCHASE.
	 */
	public static FnBeanEnums.AddOnType getPricingAddOnEnum(PricingConstants.AddOnType addOnType){
		switch (addOnType) {
			case NON_STORE:
				return FnBeanEnums.AddOnType.NON_STORE_PURCHASE;
			case COMPLIMENTARY:
				return FnBeanEnums.AddOnType.COMPLIMENTARY;
			default:
				return FnBeanEnums.AddOnType.STORE_PURCHASE;
		}
	}

}
