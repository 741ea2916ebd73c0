/*
 * Callback a Tracker stores through setCallBack; implementations receive a patch list.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.List;

public interface TrackerCallBack {

	void callBack(List<Patch> patchList);
	
}
