/*
 * Defines the fixed vocabulary for service scripts: string keys for the handler and config groups,
 * a shared contract for script kinds, the execution modes with their scope and logging flags, and
 * the two script-kind enums with their starter script bodies. Each script kind carries a numeric
 * code, a string key, a starter script and a description, and handler kinds add a package
 * component type. The utility code reads these values to stamp TYPE columns and workflow type
 * fields. Its lookups map a stored number or an incoming string back to a constant, and they throw
 * rather than return null when nothing matches.
 */
package com.zoho.creator.service.deluge.util;

import com.zoho.creator.packages.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;

public class ZCPScriptConstants {
	
	/**
	 * Group keys, one for the handler script family and one for the config script family.
	 */
	public static final String HANDLERS = "handlers";
	public static final String CONFIGS = "configs";
	
	/**
	 * Read-only contract that both ServiceHandlerType and ServiceConfigType implement, so either
	 * kind of script can be handled uniformly by code, key, starter script and description.
	 */
	public interface ServiceHelperType {
		
		public int getIntValue();
	    public String getStringValue();
	    public String getDefaultScript();
	    public String getDescription();
	}	
	
	/**
	 * Modes in which a script runs, each with a number and two flags fixed at declaration. The
	 * dev-scope flag is true for codes 1 to 5 and false for 6 to 8. The logger flag is false only
	 * for the two config-script modes, 4 and 5.
	 */
	public enum ZCPScriptExecutionType {
	    WEBHOOK_EXECUTION_BY_DEV(1,true,true),
	    HANDLER_SCRIPT_EXECUTION_BY_DEV(2,true,true),
	    HANDLER_SCRIPT_EXECUTION(3,true,true),
	    CONFIG_SCRIPT_TEST_EXECUTION(4,true,false),
	    CONFIG_SCRIPT_EXECUTION(5,true,false),
	    WEBHOOK_EXECUTION(6,false,true),
	    CUSTOM_FUNCTION_EXECUTION(7,false,true),
	    FUNCTION_EXECUTION(8,false,true),
	    ;
	    
		/**
		 * Boxed, but the only constructor assigns it from an int, so the unboxing in getIntValue
		 * cannot meet null.
		 */
		private final Integer intValue;
	    private final boolean isRunningInDevScope;
	    private final boolean isLoggerEnabled;
	    
	    ZCPScriptExecutionType(int intValue, boolean isRunningInDevScope, boolean isLoggerEnabled) {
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

    /**
     * Starter script bodies returned by getDefaultScript. Each one is a signature line followed by
     * a brace block, with the pieces joined by newline characters.
     */
    private static final String SIGNUP_HANDLER_DEFAULT_SCRIPT = "void signup(string customerEmail, map customerInfo)\n" + "{\n" + "}";
    private static final String UPGRADE_HANDLER_DEFAULT_SCRIPT = "void payment.onupgrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n" + "{\n" + "}";
    private static final String DOWNGRADE_HANDLER_DEFAULT_SCRIPT = "void payment.ondowngrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n" + "{\n" + "}";
    /**
     * The plan-change starter branches on the subscription map's type entry, with one empty block
     * for each value: plan_change, user_upgrade, user_downgrade, renewal, frequency_change and
     * cancellation.
     */
    private static final String PLAN_CHANGE_HANDLER_DEFAULT_SCRIPT ="void payment.onplanchange(map client, map old_plan, map plan, map subscription, map solution)\n" + "{\n" + "\ttype = subscription.get(\"type\");\n" + "\tif(type == \"plan_change\")\n" + "\t{\n" + "\t\t// Write Deluge script to perform required actions whenever a client upgrades/ downgrades his plan\n\t" + "}\n" + "\telse if(type == \"user_upgrade\")\n" + "\t{\n" + "\t\t// Write Deluge script to perform required actions whenever a client upgrades his user addons\n" + "\t}\n" + "\telse if(type == \"user_downgrade\")\n" + "\t{\n" + "\t\t// Write Deluge script to perform required actions whenever a client downgrades his user addons\n" + "\t}\n" + "\telse if(type == \"renewal\")\n" + "\t{\n" + "\t\t// Write Deluge script to perform required actions whenever a client renews his subscription\n" + "\t}\n" + "\telse if(type == \"frequency_change\")\n" + "\t{\n" + "\t\t// Write Deluge script to perform required actions whenever a client changes his billing cycle\n" + "\t}\n" + "\telse if(type == \"cancellation\")\n" + "\t{\n" + "\t\t// Write Deluge script to perform required actions whenever a client cancels his subscription\n" + "\t}" + "\n" + "}";
    /**
     * The config starter returns true unconditionally until a user edits it.
     */
    private static final String PRODUCTION_PUBLISH_CONFIG_DEFAULT_SCRIPT = "bool service_config.productionPublishConfig(map versionDetails)\n" + "{\n" + "\treturn true;\n" + "}";
    
    /**
     * Handler script kinds, numbered 101 to 104. Each maps to a package component type, and the
     * upgrade and downgrade kinds share one component type, so the component type alone does not
     * identify a handler.
     */
    public enum ServiceHandlerType implements ServiceHelperType{
        
		SIGNUP_HANDLER(101, "signup", SIGNUP_HANDLER_DEFAULT_SCRIPT, PackageConstants.PackageComponentType.SIGNUP_HANDLER, "Executed at the time of signup"),
        PAYMENT_UPGRADE(102, "upgrade", UPGRADE_HANDLER_DEFAULT_SCRIPT, PackageConstants.PackageComponentType.PAYMENT_HANDLER, "Executed when user switches to a higher plan"),
        PAYMENT_DOWNGRADE(103, "downgrade", DOWNGRADE_HANDLER_DEFAULT_SCRIPT, PackageConstants.PackageComponentType.PAYMENT_HANDLER, "Executed when user switches to a lower plan"),
        PAYMENT_PLAN_CHANGE(104, "planchange", PLAN_CHANGE_HANDLER_DEFAULT_SCRIPT, PackageConstants.PackageComponentType.PLAN_HANDLER, "Executes when user performs a plan related change");
    	
        private final int intValue;
        private final String stringValue;
        private final String script;
        private final PackageConstants.PackageComponentType componentType;
        private final String description;
        
        ServiceHandlerType(int intValue, String stringValue, String script, PackageConstants.PackageComponentType componentType, String description) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.script = script;
            this.componentType = componentType;
            this.description = description;
        }
        
        /**
         * Scans every constant in turn and calls equals on the stored key, so a null argument
         * matches nothing and reaches the exception rather than a NullPointerException. The match
         * is case-sensitive: for example, "planchange" returns PAYMENT_PLAN_CHANGE, while
         * "PlanChange" throws IllegalArgumentException.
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
         * Matches on the numeric code. Any value outside 101 to 104, including 0, throws
         * IllegalArgumentException instead of returning null.
         */
        public static ServiceHandlerType fromValue(int value) {
            for (ServiceHandlerType serviceHandlerType : ServiceHandlerType.values()) {
                if (serviceHandlerType.intValue == value) {
                    return serviceHandlerType;
                }
            }
        throw new IllegalArgumentException("Invalid ServiceHandlerType: " + value);
        }
        
        /**
         * Builds a new mutable list of every code in declaration order, here 101, 102, 103, 104,
         * and allocates a fresh list on each call.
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
         * Only handler kinds expose a component type; config kinds carry none.
         */
        public PackageConstants.PackageComponentType getComponentType() {
            return componentType;
        }
    }

    /**
     * Config script kinds, with one constant, code 201. Its string key holds a space and capital
     * letters, so fromStringValue needs exactly "Production Publish".
     */
    public enum ServiceConfigType implements ServiceHelperType {
        PRODUCTION_PUBLISH(201, "Production Publish", PRODUCTION_PUBLISH_CONFIG_DEFAULT_SCRIPT, "Executed at the time of publish to production");
        
        
        private final int intValue;
        private final String stringValue;
        private final String script;
        private final String description;
        
        ServiceConfigType(int intValue, String stringValue, String script, String description) {
            this.intValue = intValue;
            this.stringValue = stringValue;
            this.script = script;
            this.description = description;
        }
        
        /**
         * Uses the same exact, case-sensitive scan as the handler lookup. Any other string, or
         * null, throws IllegalArgumentException.
         */
        public static ServiceConfigType fromStringValue(String value) {
            for (ServiceConfigType serviceConfigType : ServiceConfigType.values()) {
                if (serviceConfigType.stringValue.equals(value)) {
                    return serviceConfigType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceConfigType: " + value);
        }

        /**
         * Only 201 resolves here. Handler codes such as 101 throw, because each enum keeps its own
         * lookup.
         */
        public static ServiceConfigType fromValue(int value) {
            for (ServiceConfigType serviceConfigType : ServiceConfigType.values()) {
                if (serviceConfigType.intValue == value) {
                    return serviceConfigType;
                }
            }
            throw new IllegalArgumentException("Invalid ServiceConfigType: " + value);
        }
        
        /**
         * Returns a new list, which holds only 201 because there is a single constant.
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
}
