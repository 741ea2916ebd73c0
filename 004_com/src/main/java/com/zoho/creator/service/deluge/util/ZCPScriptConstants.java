/*
 * Defines the constants for service-level Deluge scripts: two group keys, an enum of execution
 * contexts flagged for dev scope and logging, and two enums of script kinds that share the
 * ServiceHelperType contract. Each script-kind constant pairs a numeric code and a string key with
 * a default Deluge script skeleton and a description. Lookup helpers map a code or key back to its
 * constant and throw IllegalArgumentException when nothing matches. The numeric codes fall in
 * separate ranges: execution types use 1 to 9, handlers 101 to 104 and configs 201.
 */
package com.zoho.creator.service.deluge.util;

import com.zoho.creator.packages.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;

public class ZCPScriptConstants {
  /**
   * Group keys that tell handler scripts apart from config scripts.
   */
  public static final String HANDLERS = "handlers";
  public static final String CONFIGS = "configs";
  /**
   * Skeleton with an empty body that takes the customer email and a map of customer details.
   */
  private static final String SIGNUP_HANDLER_DEFAULT_SCRIPT = "void signup(string customerEmail, map customerInfo)\n{\n}";

  private static final String UPGRADE_HANDLER_DEFAULT_SCRIPT = "void payment.onupgrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n{\n}";

  private static final String DOWNGRADE_HANDLER_DEFAULT_SCRIPT = "void payment.ondowngrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n{\n}";

  /**
   * Skeleton that reads the "type" entry of the subscription map and branches on six values, from
   * plan_change to cancellation, each branch holding only a placeholder comment.
   */
  private static final String PLAN_CHANGE_HANDLER_DEFAULT_SCRIPT = "void payment.onplanchange(map client, map old_plan, map plan, map subscription, map solution)\n{\n\ttype = subscription.get(\"type\");\n\tif(type == \"plan_change\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client upgrades/ downgrades his plan\n\t}\n\telse if(type == \"user_upgrade\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client upgrades his user addons\n\t}\n\telse if(type == \"user_downgrade\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client downgrades his user addons\n\t}\n\telse if(type == \"renewal\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client renews his subscription\n\t}\n\telse if(type == \"frequency_change\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client changes his billing cycle\n\t}\n\telse if(type == \"cancellation\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client cancels his subscription\n\t}\n}";

  /**
   * Skeleton that returns true, so with the default script a publish to production goes ahead.
   */
  private static final String PRODUCTION_PUBLISH_CONFIG_DEFAULT_SCRIPT = "bool service_config.productionPublishConfig(map versionDetails)\n{\n\treturn true;\n}";

  /**
   * Execution contexts, each with a code and two flags. The first five run in dev scope and the
   * last four do not. Logging is off only for the two config script types (4 and 5) and on for the
   * other seven.
   */
  public static enum ZCPScriptExecutionType
  {
    WEBHOOK_EXECUTION_BY_DEV(1, true, true), 
    HANDLER_SCRIPT_EXECUTION_BY_DEV(2, true, true), 
    HANDLER_SCRIPT_EXECUTION(3, true, true), 
    CONFIG_SCRIPT_TEST_EXECUTION(4, true, false), 
    CONFIG_SCRIPT_EXECUTION(5, true, false), 

    WEBHOOK_EXECUTION(6, false, true), 
    CUSTOM_FUNCTION_EXECUTION(7, false, true), 
    FUNCTION_EXECUTION(8, false, true), 
    FUNCTION_EXECUTION_BOOKINGS_PRE_CHECK(9, false, true);

    /**
     * Kept boxed but always set by the constructor, so unboxing in getIntValue cannot meet null.
     */
    private final Integer intValue;



    /**
     * Read by callers to choose between the dev scope and the active scope.
     */
    private final boolean isRunningInDevScope;



    /**
     * Tells callers whether log output should be gathered for this kind of run.
     */
    private final boolean isLoggerEnabled;



    private ZCPScriptExecutionType(int intValue, boolean isRunningInDevScope, boolean isLoggerEnabled)
    {
      this.intValue = Integer.valueOf(intValue);
      this.isRunningInDevScope = isRunningInDevScope;
      this.isLoggerEnabled = isLoggerEnabled;
    }



    public int getIntValue()
    {
      return this.intValue.intValue();
    }



    public boolean isRunningInDevScope()
    {
      return this.isRunningInDevScope;
    }



    public boolean isLoggerEnabled()
    {
      return this.isLoggerEnabled;
    }
  }

  /**
   * Common contract for handler and config script kinds, so a helper can hold either kind through
   * one field.
   */
  public static interface ServiceHelperType {
    public abstract int getIntValue();

    public abstract String getStringValue();

    public abstract String getDefaultScript();

    public abstract String getDescription();
  }

  /**
   * The four handler kinds, each tied to a package component type: upgrade and downgrade both map
   * to PAYMENT_HANDLER, plan change maps to PLAN_HANDLER and signup maps to SIGNUP_HANDLER.
   */
  public static enum ServiceHandlerType implements ZCPScriptConstants.ServiceHelperType {
    SIGNUP_HANDLER(101, "signup", "void signup(string customerEmail, map customerInfo)\n{\n}", PackageConstants.PackageComponentType.SIGNUP_HANDLER, "Executed at the time of signup"), 
    PAYMENT_UPGRADE(102, "upgrade", "void payment.onupgrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n{\n}", PackageConstants.PackageComponentType.PAYMENT_HANDLER, "Executed when user switches to a higher plan"), 
    PAYMENT_DOWNGRADE(103, "downgrade", "void payment.ondowngrade(string adminEmail, map oldPlanDetails, map newPlanDetails)\n{\n}", PackageConstants.PackageComponentType.PAYMENT_HANDLER, "Executed when user switches to a lower plan"), 
    PAYMENT_PLAN_CHANGE(104, "planchange", "void payment.onplanchange(map client, map old_plan, map plan, map subscription, map solution)\n{\n\ttype = subscription.get(\"type\");\n\tif(type == \"plan_change\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client upgrades/ downgrades his plan\n\t}\n\telse if(type == \"user_upgrade\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client upgrades his user addons\n\t}\n\telse if(type == \"user_downgrade\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client downgrades his user addons\n\t}\n\telse if(type == \"renewal\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client renews his subscription\n\t}\n\telse if(type == \"frequency_change\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client changes his billing cycle\n\t}\n\telse if(type == \"cancellation\")\n\t{\n\t\t// Write Deluge script to perform required actions whenever a client cancels his subscription\n\t}\n}", PackageConstants.PackageComponentType.PLAN_HANDLER, "Executes when user performs a plan related change");

    private final int intValue;

    private final String stringValue;

    private final String script;

    private final PackageConstants.PackageComponentType componentType;

    private final String description;



    private ServiceHandlerType(int intValue, String stringValue, String script, PackageConstants.PackageComponentType componentType, String description) {
      this.intValue = intValue;
      this.stringValue = stringValue;
      this.script = script;
      this.componentType = componentType;
      this.description = description;
    }



    /**
     * Linear scan with an exact, case-sensitive match, so "planchange" returns PAYMENT_PLAN_CHANGE
     * while "PlanChange" throws. A null value matches nothing, because equals(null) is false, and
     * also throws.
     */
    public static ServiceHandlerType fromStringValue(String value)
    {
      for (ServiceHandlerType serviceHandlerType : values()) {
        if (serviceHandlerType.stringValue.equals(value)) {
          return serviceHandlerType;
        }
      }
      throw new IllegalArgumentException("Invalid ServiceHandlerType: " + value);
    }



    /**
     * Looks a constant up by its code. For example, 102 returns PAYMENT_UPGRADE, and 201 throws
     * because config codes belong to ServiceConfigType.
     */
    public static ServiceHandlerType fromValue(int value)
    {
      for (ServiceHandlerType serviceHandlerType : values()) {
        if (serviceHandlerType.intValue == value) {
          return serviceHandlerType;
        }
      }
      throw new IllegalArgumentException("Invalid ServiceHandlerType: " + value);
    }



    /**
     * Builds a new mutable list on each call, in declaration order [101, 102, 103, 104]. Callers
     * may change the list without affecting the enum.
     */
    public static List<Integer> getIntValuesList()
    {
      List<Integer> intValuesList = new ArrayList<Integer>();
      for (ServiceHandlerType serviceHandlerType : values()) {
        intValuesList.add(Integer.valueOf(serviceHandlerType.getIntValue()));
      }
      return intValuesList;
    }



    public int getIntValue()
    {
      return this.intValue;
    }



    public String getStringValue()
    {
      return this.stringValue;
    }



    public String getDefaultScript()
    {
      return this.script;
    }



    public String getDescription()
    {
      return this.description;
    }



    /**
     * Only handlers carry a component type, so it is not part of ServiceHelperType.
     */
    public PackageConstants.PackageComponentType getComponentType()
    {
      return this.componentType;
    }
  }

  /**
   * A single config kind. Its string key contains a space and capital letters, unlike the
   * lowercase handler keys.
   */
  public static enum ServiceConfigType implements ZCPScriptConstants.ServiceHelperType {
    PRODUCTION_PUBLISH(201, "Production Publish", "bool service_config.productionPublishConfig(map versionDetails)\n{\n\treturn true;\n}", "Executed at the time of publish to production");

    private final int intValue;

    private final String stringValue;

    private final String script;

    private final String description;



    private ServiceConfigType(int intValue, String stringValue, String script, String description) {
      this.intValue = intValue;
      this.stringValue = stringValue;
      this.script = script;
      this.description = description;
    }



    /**
     * The match must be exactly "Production Publish", with its space and capitals. Any other value
     * throws.
     */
    public static ServiceConfigType fromStringValue(String value)
    {
      for (ServiceConfigType serviceConfigType : values()) {
        if (serviceConfigType.stringValue.equals(value)) {
          return serviceConfigType;
        }
      }
      throw new IllegalArgumentException("Invalid ServiceConfigType: " + value);
    }



    /**
     * Only 201 resolves; every other code throws.
     */
    public static ServiceConfigType fromValue(int value)
    {
      for (ServiceConfigType serviceConfigType : values()) {
        if (serviceConfigType.intValue == value) {
          return serviceConfigType;
        }
      }
      throw new IllegalArgumentException("Invalid ServiceConfigType: " + value);
    }



    /**
     * Always returns a single-element list, [201].
     */
    public static List<Integer> getIntValuesList()
    {
      List<Integer> intValuesList = new ArrayList<Integer>();
      for (ServiceConfigType serviceConfigType : values()) {
        intValuesList.add(Integer.valueOf(serviceConfigType.getIntValue()));
      }
      return intValuesList;
    }



    public int getIntValue()
    {
      return this.intValue;
    }



    public String getStringValue()
    {
      return this.stringValue;
    }



    public String getDefaultScript()
    {
      return this.script;
    }



    public String getDescription()
    {
      return this.description;
    }
  }
}
