package com.zoho.creator.mlengine.prediction.version;

import java.time.LocalDateTime;

/**
 * One trained version of a Zia model: its ids, version number, the id of the trained model on the
 * ML service, and its creation and update times.
 */
public interface ZiaModelVersion {

	public Long getModelVersionID();

	public Long getZiaModelID();

	public Integer getVersionNumber();

	public String getTrainedModelID();

	public LocalDateTime getCreationTime();

	public LocalDateTime getUpdatedTime();
}
