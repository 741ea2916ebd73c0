/*
 * Turns an encoded mobile screen name into a readable path of names joined by an arrow. The name
 * is split on a screen delimiter into a queue that the decode methods pop in order: the marker S,
 * the version V1, a nature (C, NC or E), and then nature-specific parts. Component screens carry a
 * type and descriptors whose values are ids looked up in application metadata. Any failure is
 * logged and replaces the result with the single unit ZC_MOBILE_UNKNOWN_SCREEN.
 */
package com.zoho.creator.integration.apptics.util;

import com.zoho.creator.integration.apptics.constants.AppticsConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScreenUtil 
{
	private static Logger logger = Logger.getLogger(ScreenUtil.class.getName());
	
	private static final String SCREEN_NAME_DELIMITER_HEX = "_0X23_";
	private static final String COMPONENT_DESCRIPTOR_DELIMITER_HEX = "_0X3F_";
	private static final String DESCRIPTORS_DELIMITER_HEX = "_0X2C_";
	private static final String DESCRIPTOR_KEY_VALUE_DELIMITER_HEX = "_0X3A_";
	
	/**
	 * Maps a literal character to the token that stands for it in encoded names; decoding swaps
	 * each token back before splitting.
	 */
	private static final Map<String, String> SPECIAL_CHAR_HEX_MAP = new HashMap<>() 
	{
        {
            put("-", "_0X2D_");
        }
    };
    
	/**
	 * If the first part is not S, nothing is added and an empty string is returned. A wrong
	 * version, an unknown part or running out of parts throws, and the catch turns that into the
	 * unknown-screen unit. For example, "S_0X23_V1_0X23_NC_0X23_S1" splits into S, V1, NC and S1
	 * and yields the notification screen name.
	 */
	public static String decodeScreenOfApplication(String screenName, Long applicationId) throws Exception
    {
        List<String> decodedNameUnits = new ArrayList<>();
        
        try {
			String s = screenName;
			// Tokens are restored on the whole string before the split, so every queued part
			// already holds literal characters.
			for(Map.Entry<String, String> specialCharEntry : SPECIAL_CHAR_HEX_MAP.entrySet()) {
				s = s.replace(specialCharEntry.getValue(), specialCharEntry.getKey());
			}
			
			Deque<String> screenNameQueue = new ArrayDeque<>(Arrays.asList(s.split(SCREEN_NAME_DELIMITER_HEX)));
			if("S".equals(screenNameQueue.pop())) {
				/* Check if version is V1 */
				String screenVersion = screenNameQueue.pop();
				if(!"V1".equals(screenVersion))
					throw new UnsupportedOperationException("Unsupported screen version: " + screenVersion);
				decodeV1Screen(screenNameQueue, decodedNameUnits, applicationId);
			}
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error decoding screen name: " + screenName + " for application ID: " + applicationId, e);
        	// Clearing drops units added before the failure, so a half-decoded path, such as an
        	// app name without its form, is never returned.
        	decodedNameUnits.clear();
        	decodedNameUnits.add("ZC_MOBILE_UNKNOWN_SCREEN");
        }
        
        return String.join(" → ", decodedNameUnits);
    }
    
    /**
     * Dispatches on the next queue part; any other nature throws, and the caller maps that to the
     * unknown screen.
     */
    private static void decodeV1Screen(Deque<String> screenNameQueue, List<String> decodedNameUnits, Long applicationId) 
    		throws Exception 
    {
    	String screenNature = screenNameQueue.pop();
		
		if("C".equals(screenNature))
		{
			decodeComponent(screenNameQueue, decodedNameUnits, applicationId);
		}
		else if("NC".equals(screenNature))
		{
			decodeNonComponent(screenNameQueue, decodedNameUnits);
		}
		else if("E".equals(screenNature))
		{
			decodeErrorComponent(screenNameQueue, decodedNameUnits);
		}
		else
		{
			throw new IllegalArgumentException("Unknown screen nature: " + screenNature);
		}
    }
    
    /**
     * The next part holds the component type and a descriptor list, separated by the component
     * delimiter. The first descriptor identifies the application and the next one the component.
     * The app's own name is prepended only when it differs from applicationId; for example, a form
     * in another app gives "Other App → Orders".
     */
    private static void decodeComponent(Deque<String> screenNameQueue, List<String> decodedNameUnits, Long applicationId) 
    		throws Exception 
    {
    	String componentString = screenNameQueue.pop();
		String[] componentParts = componentString.split(COMPONENT_DESCRIPTOR_DELIMITER_HEX);
		String componentType = componentParts[0];
		Deque<String> componentDescriptorDeque = new ArrayDeque<>(Arrays.asList(componentParts[1].split(DESCRIPTORS_DELIMITER_HEX)));

		ZCApplication app = getApplication(componentDescriptorDeque.pop());
		if (! app.getApplicationId().equals(applicationId))
			decodedNameUnits.add(app.getApplicationName());
		decodeGenericComponent(app, componentDescriptorDeque, decodedNameUnits, componentType);
    }
    
    private static void decodeGenericComponent(ZCApplication app, Deque<String> descriptors, List<String> decodedNameUnits, 
    		String componentType) throws Exception 
			{
		String descriptor = descriptors.pop();
		// A descriptor is a key and value joined by the key-value delimiter; only the value is
		// used, parsed as a Long id.
		Long id = Long.parseLong(descriptor.split(DESCRIPTOR_KEY_VALUE_DELIMITER_HEX)[1]);
		
		// F1, R1 and P1 select a form, view or page lookup by that id; any other type throws.
		String displayName = switch (componentType) {
		case "F1" -> app.getForm(id).getDisplayName();
		case "R1" -> app.getView(id).getDisplayName();
		case "P1" -> app.getZCPage(id).getDisplayName();
		default -> throw new IllegalArgumentException("Unknown component name: " + componentType);
		};
		
		decodedNameUnits.add(displayName);
    }
    
    private static void decodeNonComponent(Deque<String> screenNameQueue, List<String> decodedNameUnits) throws Exception 
    {
    	String nonComponentIdentifier = screenNameQueue.pop();
		// S1 is the only known identifier and maps to the notification screen name.
		if("S1".equals(nonComponentIdentifier)) {
			decodedNameUnits.add(AppticsConstants.NonComponentScreens.NOTIFICATION.getScreenName());
		} else {
			throw new IllegalArgumentException("Unknown non-component identifier: " + nonComponentIdentifier);
		}
    }
    
    /**
     * Consumes no further parts; the error nature always yields ZC_MOBILE_ERROR_SCREEN.
     */
    private static void decodeErrorComponent(Deque<String> screenNameQueue, List<String> decodedNameUnits) throws Exception 
    {
    	decodedNameUnits.add("ZC_MOBILE_ERROR_SCREEN");
    }
    
    private static ZCApplication getApplication(String descriptor) throws Exception 
    {
		// Takes the value after the key-value delimiter as the application id and loads the
		// application from the metadata manager.
		return MetaManagerBeanImpl.getInstance().getApplication(Long.parseLong(descriptor.split(DESCRIPTOR_KEY_VALUE_DELIMITER_HEX)[1]));
	}
}
