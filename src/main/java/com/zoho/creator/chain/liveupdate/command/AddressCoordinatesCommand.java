/*
 * A commons-chain Filter that queues form records whose geocode-capturing address fields have no
 * coordinates yet, then triggers geocoding through the AddressHolder base class. When maps are
 * available, it walks each record context and skips records with validation errors. It adds each
 * eligible address with the record's link id, then calls the base updateEmptyCoordinates and
 * generateGeoCode. The address-field map is built lazily from the form on first use and cached on
 * the instance. execute always returns false, and postprocess only logs.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.integration.geocode.AddressHolder;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.metaobject.ZCDBFormField;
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
     * Set at the start of execute; getCaptureGeoCodeFields reads the form from it, so it must be
     * assigned before that call.
     */
    private LiveUpdateContext context = null;
    /**
     * Built once and never rebuilt. It reflects the form of the first execute on this instance,
     * even if building stopped partway through on an exception.
     */
    private Map<ZCFormField, List<String>> addressFields = null;
    private static final Logger LOGGER = Logger.getLogger(AddressCoordinatesCommand.class.getName());
    
    public AddressCoordinatesCommand() throws Exception
    {
        super();
    }

    @Override
    public boolean execute(Context chainContext) throws Exception {
        LOGGER.info("executing " +  this.getClass().getName());
        try {
            if (GeoCode.isMapsAvailable()) {
                context = (LiveUpdateContext) chainContext;
                // An empty map skips the record scan, but updateEmptyCoordinates and
                // generateGeoCode below still run.
                if (getCaptureGeoCodeFields().size() > 0) {
                    Iterator<FormRecordContext> formRecordContexts = context.getRecordContextIterator();
                    while (formRecordContexts.hasNext()) {
                        FormRecordContext recordContext = formRecordContexts.next();
                        // A null error table counts as no errors.
                        boolean hasError = (recordContext.getErrorValueTable() != null) ? (recordContext.getErrorValueTable().size() > 0) : false;
                        if (!hasError) {
                            Iterator<ZCFormField> addressFieldItr = getCaptureGeoCodeFields().keySet().iterator();
                            Long recordID = (Long) recordContext.getRecordLinkId();
                            Hashtable valuesMap = recordContext.getWorkflowTemplateVars();
                            while (addressFieldItr.hasNext()) {
                                ZCFormField addressField = addressFieldItr.next();
                                // The address value is looked up by the field's label name; a
                                // missing entry gives null, which isEligible rejects.
                                CompositeData compositeData = (CompositeData) valuesMap.get(addressField.getLabelName());
                                if (isEligible(addressField, compositeData)) {
                                    addAddress(addressField, recordID, compositeData);
                                }
                            }
                        }
                    }
                }
                // Runs after all records are queued, even when no address was added.
                updateEmptyCoordinates(Boolean.TRUE);
                generateGeoCode();
            }
        }
        catch (Exception e) {
            // Errors are logged and swallowed so the chain carries on.
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        LOGGER.info("Ends " +  this.getClass().getName());
        // Returning false tells commons-chain to continue with the next command.
        return false;
    }

    // Eligible only when the address is present and none of its coordinate fields is filled yet
    private boolean isEligible(ZCFormField addressField,CompositeData compositeData) {
        boolean isEligible = true;
        if (compositeData != null) {
            // The list holds the latitude and longitude label names. If either already has a
            // value, for example latitude filled and longitude empty, the address is skipped.
            Iterator<String> coordinatesFields = getCaptureGeoCodeFields().get(addressField).iterator();
            while (coordinatesFields.hasNext()) {
                String fieldLinkName = coordinatesFields.next();
                if (StringUtils.isNotEmpty(compositeData.getCD(fieldLinkName))) {
                    isEligible = false;
                    break;
                }
            }
        }
        else {
            isEligible = false;
        }
        return isEligible;
    }
    
    private Map<ZCFormField, List<String>> getCaptureGeoCodeFields()
    {
        if(addressFields == null){
            try {
                addressFields = new HashMap<>();
                Iterator<ZCFormField> address = context.getForm().getCompositeFields().iterator();
                while (address.hasNext()) {
                    ZCFormField field = address.next();
                    // Only address fields with a positive sequence number and geo-coordinate
                    // capture turned on are collected.
                    if (field.getSequenceNumber() > 0 && field.getComponentType() == ZCDBFormField.ComponentType.ADDRESS && field.getFormAddressFieldEntity().getCaptureGeoCoordinates()) {
                        Map<String, ZCFormField> groupFields = field.getGroupFieldsByColName();
                        // If the group lacks a latitude or longitude column, this throws
                        // NullPointerException. The catch leaves the map holding only the fields
                        // found so far.
                        addressFields.put(field, Arrays.asList(groupFields.get("latitude").getLabelName(),groupFields.get("longitude").getLabelName()));
                    }
                }
            }
            catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error while collection address fields -- LOOK AFTER", e);
            }
        }
        return addressFields;
    }
    
    @Override
    public boolean postprocess(Context paramContext, Exception ex) {
        LOGGER.info("executing postprocess in "+this.getClass().getName());
        // Returning false means any exception passed in is not marked as handled.
        return false;
    }
}
