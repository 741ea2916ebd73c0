/*
 * Lets daily and monthly task types both expose their LimitKey.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

public interface TaskType {
    FnBeanEnums.LimitKey getLimitKey();
}
