/*
 * Copies AIConstants' reserved field link names into the driver's static Util field.
 */
package com.zoho.creator.ai;

import com.zoho.llm_interface.util.Util;

public class LLMDriverAdapterUtil {
    public static void fillLLMDependencies(){
        Util.reserved_linknames = AIConstants.getReservedFieldLinkNames();
    }
}
