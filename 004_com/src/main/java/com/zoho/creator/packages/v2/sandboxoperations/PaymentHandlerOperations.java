/*
 * Treats a whole application as a single component: the component list holds only the
 * application's id, and every other operation is empty. rename, delete and fillDependency do
 * nothing, getDiffContent and getMetaData return null, and isComponentModified always returns
 * false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentHandlerOperations extends PatchOperations{

		@Override
		public List<Long> getComponentsList(ZCApplication zcApp) throws Exception {
			List<Long> list=new ArrayList<Long>();
			// One entry per application, so a caller that iterates the list handles each app
			// exactly once.
			list.add(zcApp.getApplicationId());
			return list;
		}
	/**
	 * Stores the given type, since PatchOperations has no constructor that sets it.
	 */
	public PaymentHandlerOperations(PackageConstants.CreatorComponentType creatorComponentType) {
			this.creatorComponentType=creatorComponentType;
		}

	@Override
	public void rename(JSONObject jsonObject) throws Exception {
		
	}

	@Override
	public void delete(JSONObject jsonObject) throws Exception {
		
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject patchContentJSON, ZCPublishedComponent zc) throws Exception {
		return null;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDependencyInput) throws Exception {
		
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication zcApp) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long component_id,ZCApplication zcApp, ZCPublishedComponent zc) throws Exception {
		return false;
	}

}
