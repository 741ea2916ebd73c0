/*
 * Queues geocoding for address fields whose form is set up to capture coordinates, as a
 * commons-chain Filter. When maps are available, it walks each record context of the
 * LiveUpdateContext and skips records that have errors or a non-Long record id. For each flagged
 * address field whose latitude and longitude are both still empty, it adds the address, then calls
 * the inherited updateEmptyCoordinates and generateGeoCode. getCaptureGeoCodeFields reads the form
 * from the context field, so execute must set that field before the map is first built.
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

public class AddressCoordinatesCommand extends AddressHolder implements Filter{

	/**
	 * Set by execute and read by getCaptureGeoCodeFields when it builds the field map.
	 */
	private LiveUpdateContext context = null;
	/**
	 * Lazily built cache that maps each flagged address field to its latitude and longitude label
	 * names, in that order.
	 */
	private Map<ZCFormField,List<String>> addressFields =  null;
	private static final Logger LOGGER = Logger.getLogger(AddressCoordinatesCommand.class.getName());
	public AddressCoordinatesCommand() throws Exception{		
	}
	@Override
	public boolean execute(Context chainContext) throws Exception {
		LOGGER.info("executing "+this.getClass().getName());
		try{
			
			if(GeoCode.isMapsAvailable()){
				context =(LiveUpdateContext)chainContext;	
				if(!getCaptureGeoCodeFields().isEmpty()){
					Iterator<FormRecordContext> formRecordContexts = context.getRecordContextIterator();
					while(formRecordContexts.hasNext()){
						FormRecordContext recordContext =  formRecordContexts.next();
						// && binds tighter than ||, so a record is skipped when its error table is
						// non-empty or when its record id is not a Long.
						boolean hasError = recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0 ||
								!(recordContext.getRecordLinkId() instanceof Long);
						if(!hasError){
							Iterator<ZCFormField> addressFieldItr = getCaptureGeoCodeFields().keySet().iterator();
							Long recordID = (Long)recordContext.getRecordLinkId();
							Hashtable valuesMap = recordContext.getWorkflowTemplateVars();
							while(addressFieldItr.hasNext()){
								ZCFormField addressField = addressFieldItr.next();
								// The composite address value is looked up by the address field's
								// label name.
								CompositeData compositeData = (CompositeData)valuesMap.get(addressField.getLabelName());;
								if(isEligible(addressField,compositeData)){
									addAddress(addressField,recordID,compositeData);
								}
							}
						}
					}
				}
				// Runs whenever maps are available, even when no field is flagged or no record
				// qualified.
				updateEmptyCoordinates(Boolean.TRUE);
				generateGeoCode();
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		
		LOGGER.info("Ends "+this.getClass().getName());
		// Returning false lets the chain continue to the next command.
		return false;
	}
	
	/**
	 * Eligible only when address data exists and every coordinate sub-field is empty; for example,
	 * a filled latitude with an empty longitude gives false, so coordinates that are already set
	 * are not overwritten.
	 */
	private boolean isEligible(ZCFormField addressField,CompositeData compositeData){
		boolean isEligible = true;
		if(compositeData!=null){
			Iterator<String> coordinatesFields = getCaptureGeoCodeFields().get(addressField).iterator();
			while(coordinatesFields.hasNext()){
				String fieldLinkName = coordinatesFields.next();
				if(StringUtils.isNotEmpty(compositeData.getCD(fieldLinkName))){
					isEligible = false;
					break;
				}
			}		
		}
		else{
			isEligible =false;
		}
		return isEligible;
	}
	
	private Map<ZCFormField,List<String>> getCaptureGeoCodeFields(){
		// Built only once per instance; if an exception stops it partway, the partial map stays
		// cached because it is no longer null.
		if(addressFields ==  null){
			try{
				ZCFormField field;
				addressFields = new HashMap<ZCFormField, List<String>>();
				Iterator<ZCFormField>address = context.getForm().getCompositeFields().iterator();
				while(address.hasNext()){
					field = address.next();
					// Only ADDRESS components with a positive sequence number are considered.
					if(field.getSequenceNumber()>0 && field.getComponentType() == ZCDBFormField.ComponentType.ADDRESS ){						
						if(field.getFormAddressFieldEntity().getCaptureGeoCoordinates()){
							Map<String,ZCFormField> groupFields = field.getGroupFieldsByColName();
							// Latitude comes first and longitude second, both found by the group
							// fields' column names.
							addressFields.put(field, Arrays.asList(new String[]{groupFields.get("latitude").getLabelName(),groupFields.get("longitude").getLabelName()}));
						}
					}					
				}				
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"Error while collection address fields -- LOOK AFTER",e);
			}
		}
		return addressFields;
	}	

	@Override
	public boolean postprocess(Context paramContext, Exception ex) {
		LOGGER.info("executing postprocess in "+this.getClass().getName());
		return false;
	}

}
