/*
 * ApplicationInfo type that holds only an application operation field, with no accessor or
 * builder.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.zoho.creator.authz.zqconsumer.ApplicationInfo;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;

public class EnvApplicationInfo implements ApplicationInfo {
	
	private ZQUserConsumerConstants.ApplicationOperation applicationOperation;
	
}
