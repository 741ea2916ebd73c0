/*
 * Declares a class logger and two private static boolean checks, one taking no arguments and one
 * taking an AITool and a Long; both return true for any input.
 */
package com.zoho.creator.ai.agent.util;

import com.zoho.creator.ai.agent.meta.AITool;

import java.util.logging.Logger;

public class Validator {
    
    // Logger for this class
    private static Logger logger = Logger.getLogger(Validator.class.getName());

    private static boolean validateAISkillForPersistence() {
        return true;
    }

    private static boolean validateAIToolForExecution(AITool aiTool, Long functionID) {
        return true;
    }
}
