/*
 * Shared entry point for geocoding. It gates map features on the current setup name, picks the
 * address fields of a form that capture coordinates, and hands out the updater and the two
 * address-holder variants that collect addresses for geocoding.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public interface GeoCode {
	
	public static final int BATCH_LIMIT = 10000;
	public static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	/**
	 * Setup names for which isMapsAvailable returns true. Any other ZC_SETUPNAME disables address
	 * queuing.
	 */
	public static final List<String> ALLOWED_SETUPS = Arrays.asList("us", "eu", "in", "cn", "dev", "local");
	
	public static boolean isMapsAvailable() {
		return ALLOWED_SETUPS.contains(DataModelConstants.ZC_SETUPNAME);
	}
	
	/**
	 * Keeps only non-system ADDRESS-type composite fields whose address entity has coordinate
	 * capture switched on. All others map to false.
	 */
	public static List<ZCFormField> getGeoCodeEnabledAddressFields(ZCForm zcform) throws Exception{
		List<ZCFormField> addressFields = zcform.getCompositeFields();
		return addressFields.stream().filter(field -> {
			boolean allow = Boolean.FALSE;
			if (!field.isSystemField() && field.getComponentType()==ZCDBFormField.ComponentType.ADDRESS) {
				allow = field.getFormAddressFieldEntity().getCaptureGeoCoordinates();
			}
			return allow;
		}).collect(Collectors.toList());
	}
	
	public static GeoCodeUpdater getUpdater(String bid, Long fieldID) throws Exception {
		return GeoCodeUpdater.getInstance(bid, fieldID);
	}
	
	public static AddressHolder getHolder() throws Exception {
		return AddressHolder.getInstance();
	}
	
	public static AddressHolderExtended getExtendedHolder(boolean fetchOnlyEmptyCoordinates) throws Exception {
		return AddressHolderExtended.getInstance(fetchOnlyEmptyCoordinates);
	}
}
