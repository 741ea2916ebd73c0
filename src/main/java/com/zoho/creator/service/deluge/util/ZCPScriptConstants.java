/*
 * Defines the numeric codes, string keys, descriptions and default Deluge script bodies for
 * service handler and config scripts, along with the flags that govern each kind of script run.
 * ServiceHandlerType and ServiceConfigType both implement ServiceHelperType, so callers can read
 * code, key, default script and description through one interface. Each of those two enums
 * resolves a constant by key or by code and throws IllegalArgumentException when nothing matches.
 * ZCPScriptExecutionType pairs a run code with a dev-scope flag and a logging flag, and the
 * private script strings reach callers only through getDefaultScript.
 */
package com.zoho.creator.service.deluge.util;

import com.zoho.creator.packages.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;

public class ZCPScriptConstants {
    public static final String HANDLERS = "handlers";
    public static final String CONFIGS = "configs";

    /**
     * The default signup body is empty; only the signature fixes the parameters the handler
     * receives.
     */
    private static final String SIGNUP_HANDLER_DEFAULT_SCRIPT = "void signup(string customerEmail, map customerInfo)\n{\n"
            + "}";
    
    /**
     * The upgrade and downgrade defaults share one parameter list and differ only in the function
     * name.
     */
    private static final String UPGRADE_HANDLER_DEFAULT_SCRIPT="void payment.onupgrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n{\n"
            + "}";
    private static final String DOWNGRADE_HANDLER_DEFAULT_SCRIPT="void payment.ondowngrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n{\n"
            + "}";
    /**
     * The default plan-change script branches on the "type" entry of the subscription map over six
     * values, each left as an empty block; the double-slash lines are Deluge comments inside the
     * string, not Java comments.
     */
    private static final String PLAN_CHANGE_HANDLER_DEFAULT_SCRIPT="void payment.onplanchange(map client, map old_plan, map plan, map subscription, map solution)\n"
    		+ "{\n"
    		+ "\ttype = subscription.get(\"type\");\n"
    		+ "\tif(type == \"plan_change\")\n"
    		+ "\t{\n"
    		+ "\t\t// Write Deluge script to perform required actions whenever a client upgrades/ downgrades his plan\n"
    		+ "\t}\n"
    		+ "\telse if(type == \"user_upgrade\")\n"
    		+ "\t{\n"
    		+ "\t\t// Write Deluge script to perform required actions whenever a client upgrades his user addons\n"
    		+ "\t}\n"
    		+ "\telse if(type == \"user_downgrade\")\n"
    		+ "\t{\n"
    		+ "\t\t// Write Deluge script to perform required actions whenever a client downgrades his user addons\n"
    		+ "\t}\n"
    		+ "\telse if(type == \"renewal\")\n"
    		+ "\t{\n"
    		+ "\t\t// Write Deluge script to perform required actions whenever a client renews his subscription\n"
    		+ "\t}\n"
    		+ "\telse if(type == \"frequency_change\")\n"
    		+ "\t{\n"
    		+ "\t\t// Write Deluge script to perform required actions whenever a client changes his billing cycle\n"
    		+ "\t}\n"
    		+ "\telse if(type == \"cancellation\")\n"
    		+ "\t{\n"
    		+ "\t\t// Write Deluge script to perform required actions whenever a client cancels his subscription\n"
    		+ "\t}\n"
    		+ "}";
    		
   
    /**
     * The default publish config returns true unchanged, so an untouched config script does not
     * block the publish.
     */
    private static final String PRODUCTION_PUBLISH_CONFIG_DEFAULT_SCRIPT="bool service_config.productionPublishConfig(map versionDetails)\n{\n"
			+ "\treturn true;\n"
			+ "}";
    
    /**
     * The default response sets both is_allowed_path and is_authorized to false, so an untouched
     * validation handler allows nothing; the text after Map(); has no newline, so the first put
     * sits on the same script line.
     */
    private static final String API_VALIDATION_HANDLER_DEFAULT_SCRIPT = "map validation.validateAPIPermissions(map validationInput)\n"
            + "{\n"
            + "\t//Script executes during Interceptor execution for API calls triggered\n"
            + "\tresponse = Map(); "
            + "\tresponse.put(\"is_allowed_path\",false);\n"
            + "\tresponse.put(\"is_authorized\",false);\n"
            + "\treturn response;\n"
            + "}";
    
    /**
     * Codes 1 to 5 run in dev scope and codes 6 to 9 do not; only the two config script kinds, 4
     * and 5, have logging turned off.
     */
    public static enum ZCPScriptExecutionType {
       
        WEBHOOK_EXECUTION_BY_DEV(                       1, true, true),
        // Handler script run by the developer
        HANDLER_SCRIPT_EXECUTION_BY_DEV(                2, true, true),
        // Actual service handler execution
        HANDLER_SCRIPT_EXECUTION(                       3, true, true),
        // Config script test execution, no logs will be generated
        CONFIG_SCRIPT_TEST_EXECUTION(                   4, true, false),
        // Actual config script execution where no logs will be generated
        CONFIG_SCRIPT_EXECUTION(                        5, true, false),

        // Below is used for non-dev scope scripts
        WEBHOOK_EXECUTION(                              6, false, true),
        CUSTOM_FUNCTION_EXECUTION(                      7, false, true),
        FUNCTION_EXECUTION(                             8, false, true),
        
        FUNCTION_EXECUTION_BOOKINGS_PRE_CHECK(          9, false, true);
        /**
         * Stored boxed, but the constructor takes an int, so it is never null and getIntValue
         * unboxes it without risk of a NullPointerException.
         */
        private final Integer intValue;
        private final boolean isRunningInDevScope;
        private final boolean isLoggerEnabled;

        private ZCPScriptExecutionType(int intValue, boolean isRunningInDevScope, boolean isLoggerEnabled) {
            this.intValue = intValue;
            this.isRunningInDevScope = isRunningInDevScope;
            this.isLoggerEnabled = isLoggerEnabled;
        }

        public int getIntValue() {
            return intValue;
        }

        public boolean isRunningInDevScope() {
            return isRunningInDevScope;
        }

        public boolean isLoggerEnabled() {
            return isLoggerEnabled;
        }
    }
    
    public static enum ServiceHandlerType implements ServiceHelperType {
        /**
         * The second argument is the key that fromStringValue matches; PAYMENT_UPGRADE and
         * PAYMENT_DOWNGRADE share the PAYMENT_HANDLER component type, so a component type does not
         * identify a single handler.
         */
        SIGNUP_HANDLER(101, "signup",SIGNUP_HANDLER_DEFAULT_SCRIPT,PackageConstants.PackageComponentType.SIGNUP_HANDLER,"Executed at the time of signup"),
        PAYMENT_UPGRADE(102, "upgrade",UPGRADE_HANDLER_DEFAULT_SCRIPT,PackageConstants.PackageComponentType.PAYMENT_HANDLER,"Executed when user switches to a higher plan"),
        PAYMENT_DOWNGRADE(103, "downgrade",DOWNGRADE_HANDLER_DEFAULT_SCRIPT,PackageConstants.PackageComponentType.PAYMENT_HANDLER,"Executed when user switches to a lower plan"),
		PAYMENT_PLAN_CHANGE(104, "planchange",PLAN_CHANGE_HANDLER_DEFAULT_SCRIPT,PackageConstants.PackageComponentType.PLAN_HANDLER,"Executes when user performs a plan related change"),
        API_VALIDATION_HANDLER(105, "validateAPIPermissions",API_VALIDATION_HANDLER_DEFAULT_SCRIPT,PackageConstants.PackageComponentType.API_VALIDATION_HANDLER,"Executes on a Interceptor for API calls");

        private final int intValue;
        private final String stringValue;
        private final String script;
        private final PackageConstants.PackageComponentType componentType;
        private final String description;

        private ServiceHandlerType(int intValue, String stringValue,String script,PackageConstants.PackageComponentType componentType,String description) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.script = script;
            this.componentType = componentType;
            this.description = description;
        }

        /**
         * Scans values() in declaration order with an exact, case-sensitive equals on each
         * constant's key; because equals is called on the constant, a null argument matches
         * nothing and ends in the exception rather than a NullPointerException.
         */
        public static ServiceHandlerType fromStringValue(String value) {
            for (ServiceHandlerType serviceHandlerType : ServiceHandlerType.values()) {
                if (serviceHandlerType.stringValue.equals(value)) {
                    return serviceHandlerType;
                }
            }

            throw new IllegalArgumentException("Invalid ServiceHandlerType: " + value);
        }
        
        /**
         * For example, 104 returns PAYMENT_PLAN_CHANGE, while 201 throws, because config codes
         * live only in ServiceConfigType.
         */
        public static ServiceHandlerType fromValue(int value) {
            for (ServiceHandlerType serviceHandlerType : ServiceHandlerType.values()) {
                if (serviceHandlerType.intValue==value) {
                    return serviceHandlerType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceHandlerType: " + value);
        }
        
        /**
         * Builds a new list on every call, in declaration order, giving [101, 102, 103, 104, 105].
         */
        public static List<Integer> getIntValuesList() {
            List<Integer> intValuesList = new ArrayList<>();
            for (ServiceHandlerType serviceHandlerType : ServiceHandlerType.values()) {
                intValuesList.add(serviceHandlerType.getIntValue());
            }
            return intValuesList;
        }
        
        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }

        @Override
        public String getDefaultScript() {
            return script;
        }

        @Override
        public String getDescription() {
            return description;
        }

		/**
		 * This accessor is not part of ServiceHelperType, so it is reachable only through the
		 * concrete handler type.
		 */
		public PackageConstants.PackageComponentType getComponentType() {
			return componentType;
		}

        
    }

    public static enum ServiceConfigType implements ServiceHelperType {
    	/**
    	 * The key contains a space and capitals, so fromStringValue finds this constant only with
    	 * the exact text "Production Publish".
    	 */
    	PRODUCTION_PUBLISH(201, "Production Publish",PRODUCTION_PUBLISH_CONFIG_DEFAULT_SCRIPT,"Executed at the time of publish to production");

        private final int intValue;
        private final String stringValue;
        private final String script;
        private final String description;

        private ServiceConfigType(int intValue, String stringValue,String script,String description) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.script=script;
            this.description=description;
        }

        /**
         * Same exact-match scan as the handler lookup; with one constant, any other key throws.
         */
        public static ServiceConfigType fromStringValue(String value) {
            for (ServiceConfigType serviceConfigType : ServiceConfigType.values()) {
                if (serviceConfigType.stringValue.equals(value)) {
                    return serviceConfigType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceConfigType: " + value);
        }

        public static ServiceConfigType fromValue(int value) {
            for (ServiceConfigType serviceConfigType : ServiceConfigType.values()) {
                if (serviceConfigType.intValue==value) {
                    return serviceConfigType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceConfigType: " + value);
        }
        
        /**
         * With the single constant this returns [201], a fresh list each call.
         */
        public static List<Integer> getIntValuesList() {
        	List<Integer> intValuesList = new ArrayList<>();
            for (ServiceConfigType serviceConfigType : ServiceConfigType.values()) {
            	intValuesList.add(serviceConfigType.getIntValue());
            }
            return intValuesList;
        }
        
        @Override
        public int getIntValue() {
            return intValue;
        }

        @Override
        public String getStringValue() {
            return stringValue;
        }
        
        @Override
        public String getDefaultScript() {
            return script;
        }
        @Override
        public String getDescription() {
            return description;
        }
    }
    
    /**
     * Common accessors that let handler and config types be handled alike; component type is
     * deliberately absent since only handlers carry one.
     */
    public static interface ServiceHelperType {

        public int getIntValue();
        public String getStringValue();
        public String getDefaultScript();
        public String getDescription();
    }

}
