/*
 * Reads and writes an account's add-on counts, grouped by add-on type such as store, non-store or
 * complimentary. Most readers walk the add-on entities of the current account's usage, reached
 * through MetaManagerBeanImpl. Where they resolve keys with AddOn.getAddOn, they skip unresolved
 * keys and copy the values into an AddOnObject or a key-to-value map. Writes go straight to the
 * ZCAddOn_Details table through Persistence: addOrUpdateAddon loads the rows of one type, inserts
 * or updates one row per map entry, and saves them in a single update. getPricingAddOnEnum turns
 * the pricing AddOnType into the FnBeanEnums type that usage lookups expect.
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
import com.zoho.zcpi.pricing.constants.PricingConstants.AddOnType;
import com.zoho.zcpi.pricing.dto.AddOnObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddOnOperation { 
	
/**
 * Returns a new instance on every call; the class has no fields, so instances share no state.
 */
public static AddOnOperation getInstance() {
	return new AddOnOperation();
}

/**
 * Returns true as soon as one store-type entity has a value above zero, so an account whose store
 * entities all hold zero gives false.
 */
public boolean isStoreAddonAvailable() throws Exception{		
	Iterator<ZCAddOn_Details> addOnIt = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities(ZCAddOn_Details.addonTypeEqual(AddOnType.STORE.getKey()));
	while (addOnIt.hasNext()) {
		ZCAddOn_Details addOnDetail = addOnIt.next();
		if (addOnDetail.getAddonValue() > 0) {
			return true;
		}
	}
	return false;
}
/**
 * Unlike fillNonStoreAddOn, this takes entities of every type, store included. The type is
 * resolved even for entities that the null check then skips because their key is unknown.
 */
public void fillAddOnObject(AddOnObject addOnObj) throws Exception {
	Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities();
	while (addonItr.hasNext()) {
		ZCAddOn_Details addOnpro = addonItr.next();
		AddOn addonEnu = AddOn.getAddOn(addOnpro.getAddonKey());
		AddOnType addOnTypeEnu = AddOnType.fromKey(addOnpro.getAddonType());
		if(addonEnu !=null) {
			addOnObj.addAddonEntity(addOnTypeEnu,addonEnu, addOnpro.getAddonValue());
		}
	}
}


/**
 * Same as fillAddOnObject, except the addonTypeNotEqual filter drops store-type entities before
 * the loop.
 */
public void fillNonStoreAddOn(AddOnObject addOnObj) throws Exception {
	Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities(ZCAddOn_Details.addonTypeNotEqual(AddOnType.STORE.getKey()));
	while (addonItr.hasNext()) {
		ZCAddOn_Details addOnpro = addonItr.next();
		AddOn addOnEnu = AddOn.getAddOn(addOnpro.getAddonKey());
		if (addOnEnu !=null) {
			AddOnType addOnTypeEnu = AddOnType.fromKey(addOnpro.getAddonType());
			addOnObj.addAddonEntity(addOnTypeEnu,addOnEnu, addOnpro.getAddonValue());
		}
	}
}


/**
 * Keys come from the resolved AddOn, not from the raw entity key; if two entities resolve to the
 * same key, the later one overwrites the earlier.
 */
public Map<Integer, Long> getAddOnMap(AddOnType addOnType) throws Exception {
	Map<Integer, Long> addonMap = new HashMap<Integer, Long>();
	Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities(getPricingAddOnEnum(addOnType));
	while (addonItr.hasNext()) {
		ZCAddOn_Details addOnpro = addonItr.next();
		AddOn addonObj = AddOn.getAddOn(addOnpro.getAddonKey());
		if (addonObj != null) {
			addonMap.put(addonObj.getKey(), addOnpro.getAddonValue());
		}
	}
	return addonMap;
}

public void addOrUpdateAddon(AddOnType addOnType, Map<Integer, Long> addonMap) throws Exception {
	// Passing null for the store-id map leaves STORE_ADDON_ID null on every row written.
	addOrUpdateAddon(addOnType, addonMap, null);
}

public void addOrUpdateAddon(AddOnType addOnType, Map<Integer, Long> addonMap, Map<Integer, Long> addOnKeyVsStoreIdMap) throws Exception {
	Persistence persistence = ZohoCreatorUtil.getPersistence();
	// Loads the existing rows of this type once, so each map entry is matched in memory instead of
	// by one query per key.
	Criteria addOnTypeCri = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_TYPE"), addOnType.getKey(), 0);
	DataObject addOnDobj = persistence.get("ZCAddOn_Details", addOnTypeCri);
	for (Map.Entry<Integer, Long> addonEntry : addonMap.entrySet()) {
		int addonKey = addonEntry.getKey();
		long addonCount = addonEntry.getValue();
		Long storeAddonID = null;
		// A store id is attached only for a positive count. For example, {3: 0} with the store map
		// {3: 77} writes value 0 and a null STORE_ADDON_ID, which clears any id already on that
		// row.
		if (addonCount > 0 && addOnKeyVsStoreIdMap != null) {
			storeAddonID = addOnKeyVsStoreIdMap.get(addonKey);
		}
		Criteria addonCri = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_KEY"), addonKey, 0);
		Row addonRow = addOnDobj.getRow("ZCAddOn_Details", addonCri);
		// No row of this type has this key yet, so a new row is built and tagged with the current
		// account id.
		if (addonRow == null) {
			addonRow = new Row("ZCAddOn_Details");
			addonRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			addonRow.set("ADDON_KEY", addonKey);
			addonRow.set("ADDON_VALUE", addonCount);
			addonRow.set("ADDON_TYPE", addOnType.getKey());
			addonRow.set("STORE_ADDON_ID", storeAddonID);
			addOnDobj.addRow(addonRow);
		} else {
			addonRow.set("ADDON_VALUE", addonCount);
			addonRow.set("STORE_ADDON_ID", storeAddonID);
			addOnDobj.updateRow(addonRow);
		}
	}
	// Skips the save when no rows were loaded and the map added none.
	if (!addOnDobj.isEmpty()) {
		persistence.update(addOnDobj);
	}
}

/**
 * Queries the table directly instead of going through account usage, and keeps only rows of this
 * type with a value above zero. The keys are raw ADDON_KEY values and are not checked against
 * AddOn.
 */
public Map<Integer,Long> getAddonMapFromDataObject(AddOnType addOnType) throws DataAccessException{
     Map<Integer,Long> addOnMap = new HashMap<>();
     SelectQuery addonQuery = new SelectQueryImpl(new Table("ZCAddOn_Details"));
     addonQuery.addSelectColumn(new Column("ZCAddOn_Details", "*"));
     // 5: greater than
     Criteria cri = new Criteria(new Column("ZCAddOn_Details", "ADDON_VALUE"), 0, 5);
     cri = cri.and(new Criteria(new Column("ZCAddOn_Details", "ADDON_TYPE"), addOnType.getKey(), 0));
     addonQuery.setCriteria(cri);
     DataObject addObj = ZohoCreatorUtil.getPersistence().get(addonQuery);
	 Iterator<Row> addonRowItr = addObj.getRows("ZCAddOn_Details");
	 while(addonRowItr.hasNext()) {
		 Row addOnRow = addonRowItr.next();
		 Long addOnValue = (Long) addOnRow.get("ADDON_VALUE");
		 Integer addOnKey = (Integer) addOnRow.get("ADDON_KEY");
		 addOnMap.put(addOnKey, addOnValue);
	 }
	return addOnMap;
}

	
	

/**
 * Falls back to 0 when the account usage has no entity for this key and type.
 */
public Long getAddonValue(AddOnType addOnType, AddOn addonEnum) throws Exception{
	Long addonValue = 0L;
	com.zoho.creator.functionbean.util.usage.AddOn addOnObj = new com.zoho.creator.functionbean.util.usage.AddOn(FnBeanEnums.AddOnKey.fromKey(addonEnum.getKey()), getPricingAddOnEnum(addOnType));
	ZCAddOn_Details zcAddonDetail = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntity(addOnObj);
	if (zcAddonDetail != null) {
	   addonValue = zcAddonDetail.getAddonValue();		
	}
	return addonValue;
}

/**
 * Collects store-type rows that carry a store add-on id, keyed by add-on key; the shape matches
 * the third argument of addOrUpdateAddon.
 */
public Map<Integer,Long> getAddOnKeyVsStoreAddOnIdMap() throws DataAccessException{
	Map<Integer,Long> returnMap = new HashMap<Integer,Long>();
	Persistence persistence = ZohoCreatorUtil.getPersistence();
	Criteria addonCriteria = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_TYPE"), PricingConstants.AddOnType.STORE.getKey(), 0);
	// not equal to null: rows that have a store add-on id
	addonCriteria = addonCriteria.and(ZCCriteria.get(new Column("ZCAddOn_Details", "STORE_ADDON_ID"), null, 1));
	DataObject addOnDobj = persistence.get("ZCAddOn_Details",addonCriteria);
	Iterator<Row> addOnRows = addOnDobj.getRows("ZCAddOn_Details");
	while(addOnRows.hasNext()) {
		Row addOnRow = addOnRows.next();
		Integer key = (Integer) addOnRow.get("ADDON_KEY");
		Long storeid = (Long) addOnRow.get("STORE_ADDON_ID");
		returnMap.put(key,storeid);
	}
	return returnMap;
}
	
/**
 * Every type other than NON_STORE and COMPLIMENTARY, STORE included, falls through to
 * STORE_PURCHASE; a null argument makes the switch throw NullPointerException.
 */
public static FnBeanEnums.AddOnType getPricingAddOnEnum(AddOnType addOnType) {
	switch (addOnType) {
		case NON_STORE:
			return FnBeanEnums.AddOnType.NON_STORE_PURCHASE;
		case COMPLIMENTARY:
			return FnBeanEnums.AddOnType.COMPLIMENTARY;
	}
	return FnBeanEnums.AddOnType.STORE_PURCHASE;
}
}
