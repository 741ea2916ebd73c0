/*
 * Static hook that receives non-reversible operation details and returns without acting on them.
 */
package com.zoho.creator.form.util;

import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;

public class FormDSUtil {
	public static void processNonReversibleOperations(NonReversibleOperationDetailsHolder nonReversibleOperationDetails){
	}
}
