/*
 * Ranks gallery application names by similarity to a given app name through the inherited
 * SimilarityFinder state, returning unmodifiable views of name-to-score maps.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.mlengine.utils.NamingUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AppRecommender extends SimilarityFinder
{
	/**
	 * Built once at class load from every galleryApplications constant's application name.
	 */
	private static final List<String> GALLERY_APPLICATIONS_LIST = Collections.unmodifiableList(Arrays.stream(ZohoCreatorUtil.galleryApplications.values()).map(ZohoCreatorUtil.galleryApplications::getApplicationName).collect(Collectors.toList()));
	protected AppRecommender()
	{
		super();
	}
	public Map<String,Long> getAppRecommendationsMap()
	{
		return Collections.unmodifiableMap(super.getSimilarityMap());
	}
	public Map<String,Long> getAppRecommendations(String appName)
	{
		return getAppRecommendations(appName, 10);
	}
	
	public Map<String,Long> getAppRecommendations(String appName,Integer limit)
	{
		appName = NamingUtil.preProcessAppName(appName);
		// Source and target are stored on the shared finder before getTopMatch, so concurrent
		// calls on one instance can mix each other's inputs.
		super.setSourceWords(GALLERY_APPLICATIONS_LIST);
		super.setTargetWord(appName);
		return Collections.unmodifiableMap(super.getTopMatch(limit));
	}
}
