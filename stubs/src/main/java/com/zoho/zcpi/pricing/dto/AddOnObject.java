package com.zoho.zcpi.pricing.dto;

import java.util.HashMap;
import java.util.Map;

import com.zoho.zcpi.pricing.component.PlanAddOn;
import com.zoho.zcpi.pricing.constants.PricingConstants.AddOnType;

// Stand-in for the maker's billing library: an account's add-on counts, by add-on type and key.
public class AddOnObject {

	private final Map<Integer, Map<Integer, Long>> fullAddonMap = new HashMap<>();
	private final Map<Integer, Long> addOnKeyVsStoreAddOnId = new HashMap<>();

	public void addAddonEntity(AddOnType type, PlanAddOn addOn, Long value) {
		getAddonMap(type).put(addOn.getKey(), value != null ? value : 0L);
	}

	public void addAddonMap(AddOnType type, Map<Integer, Long> addOns) {
		if (addOns != null) {
			getAddonMap(type).putAll(addOns);
		}
	}

	public Map<Integer, Long> getAddonMap(AddOnType type) {
		return fullAddonMap.computeIfAbsent(type.getKey(), k -> new HashMap<>());
	}

	/** Add-on type key to (add-on key to count). */
	public Map<Integer, Map<Integer, Long>> getFullAddonMap() {
		return fullAddonMap;
	}

	public boolean isAddOnPresent(AddOnType type, PlanAddOn addOn) {
		Map<Integer, Long> addOns = fullAddonMap.get(type.getKey());
		return addOns != null && addOns.containsKey(addOn.getKey());
	}

	/** 0 when the account does not have the add-on. */
	public long getAddOnValue(AddOnType type, PlanAddOn addOn) {
		Map<Integer, Long> addOns = fullAddonMap.get(type.getKey());
		Long value = addOns != null ? addOns.get(addOn.getKey()) : null;
		return value != null ? value : 0L;
	}

	/** The count of an add-on over all types. */
	public long getTotalAddOnValue(int addOnKey) {
		long total = 0;
		for (Map<Integer, Long> addOns : fullAddonMap.values()) {
			Long value = addOns.get(addOnKey);
			total += value != null ? value : 0L;
		}
		return total;
	}

	public void addKeyVsStoreId(Integer addOnKey, Long storeAddOnId) {
		addOnKeyVsStoreAddOnId.put(addOnKey, storeAddOnId);
	}

	public Map<Integer, Long> getAddOnKeyVsStoreAddOnId() {
		return addOnKeyVsStoreAddOnId;
	}
}
