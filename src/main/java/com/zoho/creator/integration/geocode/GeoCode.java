package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface GeoCode
{
	/**
	 * Maximum addresses per request to the batch endpoint. Longer lists are split into several
	 * requests.
	 */
	static final int BATCH_LIMIT = 10000;
	
	static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	
	static final List<String> ALLOWED_SETUPS = Arrays.asList("us","eu","in","cn","dev","local");
	
	/**
	 * Maps calls happen only on these setups. Elsewhere holders stay empty and generateGeoCode
	 * returns an empty list.
	 */
	static boolean isMapsAvailable() {
		return ALLOWED_SETUPS.contains(DataModelConstants.ZC_SETUPNAME);
	}
	
	/**
	 * 1. Get Address fields from the form. 2. Filter for not system fields. 3.
	 * Filter for component type address. 4. Filter for capture Geocode enabled
	 * address fields.
	 *
	 * @param zcform ZCForm
	 * @return List of Fields which allows Latitude and longitude values to be stored for
	 *         Stored for address fields 
	 */
	static List<ZCFormField> getGeoCodeEnabledAddressFields(ZCForm zcform) throws Exception {
		// Keeps non-system address fields that have coordinate capture turned on, in the order
		// getCompositeFields returns them.
		Stream<ZCFormField> addressFields = zcform.getCompositeFields().stream()
				.filter(field -> {
					boolean allow = Boolean.FALSE;
					if(field.isSystemField() == false) {
						if(field.getComponentType() == ZCFormField.ComponentType.ADDRESS) {
							allow = field.getFormAddressFieldEntity().getCaptureGeoCoordinates();
						}
					}
					return allow;
				});
		return addressFields.collect(Collectors.toList());
	}
	
	static GeoCodeUpdater getUpdater(String bid,Long fieldID) throws Exception {
		return GeoCodeUpdater.getInstance(bid,fieldID);
	}
	
	static AddressHolder getHolder()throws Exception {
		return AddressHolder.getInstance();
	}

	/**
	 * To hold the records or fields whose value needs to be filled or updated
	 * @param fetchOnlyEmptyCoordinates
	 */
	static AddressHolderExtended getExtendedHolder(boolean fetchOnlyEmptyCoordinates)throws Exception{
		return AddressHolderExtended.getInstance(fetchOnlyEmptyCoordinates);
	}
}
