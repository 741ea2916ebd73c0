package com.adventnet.appcreator.wel.util;

/**
 * Position codes 1 to 14. TASK lists BELOW_I before BELOW_O, while TEMPLATE lists BELOW_O first,
 * so match by name, not by order.
 */
public class CommentUtil {
    public static int TEMPLATE_ABOVE_O = 1;
    public static int TEMPLATE_ABOVE_I = 2;
    public static int TEMPLATE_BELOW_O = 3;
    public static int TEMPLATE_BELOW_I = 4;
    
    public static int TASK_ABOVE_O = 5;
    public static int TASK_ABOVE_I = 6;
    public static int TASK_BELOW_I = 7;
    public static int TASK_BELOW_O = 8;
    
    public static int RULE_IF_ABOVE_O = 9;
    public static int RULE_IF_ABOVE_I = 10;
    public static int RULE_IF_BELOW_I = 11;
    
    public static int RULE_ELSE_ABOVE_O = 12;
    public static int RULE_ELSE_ABOVE_I = 13;
    public static int RULE_ELSE_BELOW_I = 14;
}
