/*
 * When a maps service is available, queues geocoding for address fields that are configured to
 * capture coordinates and whose latitude and longitude subfields are still empty, then triggers
 * the lookup. The first call builds and caches, per instance, each qualifying address field
 * together with the labels of its latitude and longitude subfields. Execute then walks each record
 * context that has no error values and reads each address's composite value from the template
 * variables. It passes eligible ones, with the record link id, to addAddress,
 * updateEmptyCoordinates and generateGeoCode, which come from AddressHolder. Errors are logged,
 * and the filter returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.integration.geocode.AddressHolder;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.StringUtils;

public class AddressCoordinatesCommand extends AddressHolder implements Filter {

	/**
	 * Assigned at the start of execute; getCaptureGeoCodeFields reads the form from it, so the
	 * cache must not be built before execute has set it.
	 */
	private LiveUpdateContext context = null;

	/**
	 * Lazily built and never rebuilt once non-null, so if building fails partway, the partial map
	 * is kept for later calls on this instance.
	 */
	private Map<ZCFormField, List<String>> addressFields = null;

	private static final Logger LOGGER = Logger.getLogger(AddressCoordinatesCommand.class.getName());

	public AddressCoordinatesCommand() throws Exception {
	}

	
	@Override
	public boolean execute(Context chainContext) throws Exception {
		LOGGER.info("executing " + this.getClass().getName());
		try {
			if (GeoCode.isMapsAvailable()) {
				context = (LiveUpdateContext) chainContext;
				if (getCaptureGeoCodeFields().size() > 0) {
					Iterator<FormRecordContext> formRecordContexts = context.getRecordContextIterator();
					while (formRecordContexts.hasNext()) {
						FormRecordContext recordContext = formRecordContexts.next();
						// A null error table counts as no error, so such records are still
						// processed.
						boolean hasError = recordContext.getErrorValueTable() != null ? recordContext.getErrorValueTable().size() > 0 : Boolean.FALSE;
						if (hasError == false) { // records with error values are skipped
							Iterator<ZCFormField> addressFieldItr = getCaptureGeoCodeFields().keySet().iterator();
							Long recordID = (Long) recordContext.getRecordLinkId();
							Hashtable valuesMap = recordContext.getWorkflowTemplateVars();
							while (addressFieldItr.hasNext()) {
								ZCFormField addressField = addressFieldItr.next();
								CompositeData compositeData = (CompositeData) valuesMap.get(addressField.getLabelName());
								if (isEligible(addressField, compositeData)) {
									addAddress(addressField, recordID, compositeData);
								}
							}
						}
					}
				}
				// Called even when no address field qualified and nothing was added in the loop
				// above.
				updateEmptyCoordinates(Boolean.TRUE);
				generateGeoCode();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(), e);
		}
		LOGGER.info("Ends " + this.getClass().getName());
		// Returning false lets the chain go on to its next command.
		return false;
	}


	/**
	 * An address qualifies only if its composite value exists and both coordinate subfields are
	 * empty; for example, a filled latitude alone makes it ineligible, so existing coordinates are
	 * not overwritten.
	 */
	private boolean isEligible(ZCFormField addressField, CompositeData compositeData){
		boolean isEligible = true;
		if (compositeData != null) {
			for (String fieldLinkName : getCaptureGeoCodeFields().get(addressField)) {
				if (StringUtils.isNotEmpty(compositeData.getCD(fieldLinkName))) {
					isEligible = Boolean.FALSE;
					break;
				}
			}
		}else{
			isEligible = Boolean.FALSE;
		}
		return isEligible;
	}

	private Map<ZCFormField, List<String>> getCaptureGeoCodeFields() {
		if (addressFields == null) {
			try {
				addressFields = new HashMap<>();
				
				Iterator<ZCFormField> address = context.getForm().getCompositeFields().iterator();
				while (address.hasNext()) {
					ZCFormField field = address.next();
					// A field is kept only when it is placed on the form (sequence above zero), is
					// of the ADDRESS type and has coordinate capture enabled.
					if (field.getSequenceNumber() > 0 && field.getComponentType() == ZCFormField.ComponentType.ADDRESS && field.getFormAddressFieldEntity().getCaptureGeoCoordinates()) {
						Map<String, ZCFormField> groupFields = field.getGroupFieldsByColName();
						// The list order is latitude, then longitude, looked up by the subfields'
						// column names "latitude" and "longitude".
						addressFields.put(field, Arrays.asList(groupFields.get("latitude").getLabelName(), groupFields.get("longitude").getLabelName()));
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error while collection address fields -- LOOK AFTER", e);
			}
		}
		return addressFields;
	}

	/**
	 * Returning false reports any exception as unhandled, so the chain passes it on.
	 */
	public boolean postprocess(Context chainContext, Exception ex) {
		LOGGER.info("executing postprocess in " + this.getClass().getName());
		return false;
	}

}
