/*
 * Implemented by modules to supply the CUDProcessor that performs their component operations.
 */
package com.zoho.creator.CUDInterface;

public interface ZCModule {
	CUDProcessor getProcessor();
	
}
