/*
 * Contract for a prediction model: it exposes its ID, active version and state, and offers train,
 * update (skipping the given record IDs) and delete, each returning a Boolean.
 */
package com.zoho.creator.mlengine.prediction.model;

import com.zoho.creator.mlengine.prediction.version.ZiaModelVersion;
import com.zoho.creator.mlengine.utils.ZiaUtils;

import java.util.List;

public interface ZiaModel 
{
		public Long getZiaModelID();
		public ZiaModelVersion getActiveVersion();
		public ZiaUtils.ZiaModelState getState();
		public Boolean trainModel();
		public Boolean updateModel(List<Long> excludeRecordsIDs);
		public Boolean deleteModel();
}
