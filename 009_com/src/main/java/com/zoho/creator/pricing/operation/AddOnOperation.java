/*
 * Reads and writes an account's add-on counts held in ZCAddOn_Details. Most read methods take
 * add-on entities from the current account's usage through MetaManagerBeanImpl and filter them by
 * add-on type. They turn each stored key into an AddOn constant and skip keys that AddOn.getAddOn
 * does not resolve. addOrUpdateAddon loads every row of one type, updates or inserts one row per
 * map entry, and then writes all changes in a single persistence update. getPricingAddOnEnum
 * translates pricing add-on types into the function-bean types that the usage lookups expect.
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
import com.zoho.creator.pricing.AddOnObject;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingConstants.AddOn;
import com.zoho.creator.pricing.util.PricingConstants.AddOnType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AddOnOperation {

	/**
	 * Returns a new object on each call; the class has no fields, so any instance behaves the
	 * same.
	 */
	public static AddOnOperation getInstance() {
		return  new AddOnOperation();
	}
	
	/**
	 * Returns true at the first STORE-type add-on whose value is above zero. It returns false when
	 * there are no such entities or when every value is zero or negative.
	 */
	public boolean isStoreAddonAvailable() throws Exception {
	   Iterator<ZCAddOn_Details> addOnIt = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities(ZCAddOn_Details.addonTypeEqual(PricingConstants.AddOnType.STORE.getKey()));
	   while(addOnIt.hasNext()) {
		   ZCAddOn_Details addOnDetail = addOnIt.next();
		   if (addOnDetail.getAddonValue()>0) {
			   return  true;
		   }
	   }
	   return false;
	}
	
	/**
	 * Unlike fillNonStoreAddOn, this takes add-ons of every type, STORE included. The type is
	 * resolved even for rows that are then skipped because their key is unknown.
	 */
	public void fillAddOnObject(AddOnObject addOnObj) throws Exception {
		Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities();
		while (addonItr.hasNext()) {
			ZCAddOn_Details addOnpro = addonItr.next();
			AddOn addonEnu = AddOn.getAddOn(addOnpro.getAddonKey());
			AddOnType addOnTypeEnu = AddOnType.fromKey(addOnpro.getAddonType());
			if(addonEnu != null) {
				addOnObj.addAddonEntity(addOnTypeEnu, addonEnu, addOnpro.getAddonValue());
			}
		}
	}
	
	/**
	 * STORE entities are excluded by the usage filter, and the type is resolved only for keys that
	 * AddOn recognises.
	 */
	public void fillNonStoreAddOn(AddOnObject addOnObj) throws Exception {
		Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities(ZCAddOn_Details.addonTypeNotEqual(PricingConstants.AddOnType.STORE.getKey()));
		while (addonItr.hasNext()) {
			ZCAddOn_Details addOnpro = addonItr.next();
			AddOn addOnEnu = AddOn.getAddOn(addOnpro.getAddonKey());
			if(addOnEnu != null) {
				AddOnType addOnTypeEnu = AddOnType.fromKey(addOnpro.getAddonType());
				addOnObj.addAddonEntity(addOnTypeEnu, addOnEnu, addOnpro.getAddonValue());
			}
		}
	}

	/**
	 * The map is keyed by AddOn.getKey, so if two entities share a key the later one overwrites
	 * the earlier value. Types other than NON_STORE and COMPLIMENTARY filter as STORE_PURCHASE.
	 */
	public Map<Integer, Long> getAddOnMap(AddOnType addOnType) throws Exception {
		Map<Integer, Long> addonMap = new HashMap<>();
		Iterator<ZCAddOn_Details> addonItr = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntities(getPricingAddOnEnum(addOnType));
		while (addonItr.hasNext()) {
			ZCAddOn_Details addOnpro = addonItr.next();
			AddOn addonObj = AddOn.getAddOn(addOnpro.getAddonKey());
			if(addonObj != null) {
				addonMap.put(addonObj.getKey(), addOnpro.getAddonValue());
			}
		}
		return addonMap;
	}
	public void addOrUpdateAddon(AddOnType addOnType,Map<Integer, Long> addonMap) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		
		// 0 is the equality comparator
		Criteria addOnTypeCri = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_TYPE"), addOnType.getKey(), 0);
		// All rows of this type are loaded once, so each map key below is matched in memory
		// instead of by a separate query.
		DataObject addOnDobj = persistence.get("ZCAddOn_Details", addOnTypeCri);

		for(Entry<Integer, Long> addonEntry : addonMap.entrySet()) {
			int addonKey =  addonEntry.getKey();
			long addonCount = addonEntry.getValue();

			Criteria addonCri = ZCCriteria.get(new Column("ZCAddOn_Details", "ADDON_KEY"), addonKey, 0);
			// A null result means no row of this type has this key yet, so the entry is inserted
			// rather than updated.
			Row addonRow = addOnDobj.getRow("ZCAddOn_Details", addonCri);
			
			if(addonRow == null) {
				// The new row carries account id, key, value and type, so a later lookup by type
				// and key finds it.
				addonRow = new Row("ZCAddOn_Details");
				addonRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				addonRow.set("ADDON_KEY", addonKey);
				addonRow.set("ADDON_VALUE", addonCount);
				addonRow.set("ADDON_TYPE", addOnType.getKey());
				addOnDobj.addRow(addonRow);
			}else {
				addonRow.set("ADDON_VALUE", addonCount);
				addOnDobj.updateRow(addonRow);
			}
		}
		// With an empty map and no existing rows of this type, the data object stays empty and
		// nothing is written.
		if(!addOnDobj.isEmpty()) {
			persistence.update(addOnDobj);
		}
	}
	
	/**
	 * Queries the table directly instead of reading account usage, and returns only rows whose
	 * value is greater than zero.
	 */
	public Map<Integer, Long> getAddonMapFromDataObject(AddOnType addOnType) throws DataAccessException {
		Map<Integer, Long> addOnMap = new HashMap<>();
		SelectQuery addonQuery = new SelectQueryImpl (new Table("ZCAddOn_Details"));
		addonQuery.addSelectColumn(new Column("ZCAddOn_Details","*"));
		// 5 is the greater-than comparator, 0 the equality comparator
		Criteria cri = new Criteria(new Column("ZCAddOn_Details","ADDON_VALUE"),0,5);
		cri = cri.and(new Criteria(new Column("ZCAddOn_Details","ADDON_TYPE"),addOnType.getKey(),0));
		addonQuery.setCriteria(cri);
		DataObject addObj = ZohoCreatorUtil.getPersistence().get(addonQuery);
		Iterator<Row> addonRowItr = addObj.getRows("ZCAddOn_Details");
		while(addonRowItr.hasNext()) {
			Row addOnRow = addonRowItr.next();
			// The casts assume ADDON_VALUE is stored as a Long and ADDON_KEY as an Integer; any
			// other column type throws ClassCastException.
			Long addOnValue = (Long) addOnRow.get("ADDON_VALUE");
			Integer addOnKey = (Integer) addOnRow.get("ADDON_KEY");
			addOnMap.put(addOnKey, addOnValue);
		}
		return addOnMap;
	}
	
	/**
	 * Returns 0 when the account has no entity for this key and type; otherwise it returns the
	 * stored value.
	 */
	public Long getAddonValue(AddOnType addOnType, AddOn addonEnum) throws Exception{
		Long addonValue = 0l;
		com.zoho.creator.functionbean.util.usage.AddOn addOnObj = new com.zoho.creator.functionbean.util.usage.AddOn(FnBeanEnums.AddOnKey.fromKey(addonEnum.getKey()), getPricingAddOnEnum(addOnType));
		ZCAddOn_Details zcAddonDetail = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAddOnEntity(addOnObj);
		if(zcAddonDetail != null) {
			addonValue = zcAddonDetail.getAddonValue();
		}
		return addonValue;
	}
	
	/**
	 * The default branch covers STORE and any other constant, so every type maps to a
	 * function-bean type and null is never returned.
	 */
	public static FnBeanEnums.AddOnType getPricingAddOnEnum(AddOnType addOnType) {
		switch (addOnType) {
	  	case NON_STORE:
	  		return com.zoho.creator.functionbean.util.FnBeanEnums.AddOnType.NON_STORE_PURCHASE;
	  	case COMPLIMENTARY:
	  		return com.zoho.creator.functionbean.util.FnBeanEnums.AddOnType.COMPLIMENTARY;
	  	default:
	  		return com.zoho.creator.functionbean.util.FnBeanEnums.AddOnType.STORE_PURCHASE;
		}
	}
	
}
