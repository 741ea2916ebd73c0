/*
 * Static factory that returns a new MLService instance on each call, one method per supported
 * task. Four text tasks share the TAService class and differ only in the NLP module constant they
 * pass in. The rest build their own service classes, and only the OCR method takes a setting from
 * the caller.
 */
package com.zoho.creator.mlengine.factory;

import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.vertical.algo.KEService;
import com.zoho.creator.mlengine.vertical.algo.OCRService;
import com.zoho.creator.mlengine.vertical.algo.ODCService;
import com.zoho.creator.mlengine.vertical.algo.ODService;
import com.zoho.creator.mlengine.vertical.algo.SentimentService;
import com.zoho.creator.mlengine.vertical.algo.TAService;
import com.zoho.creator.mlengine.vertical.algo.TSImpl;
import com.zoho.creator.mlengine.vertical.query.KEQuery;
import com.zoho.creator.mlengine.vertical.query.OCRQuery;
import com.zoho.creator.mlengine.vertical.query.ODCQuery;
import com.zoho.creator.mlengine.vertical.query.ODQuery;
import com.zoho.creator.mlengine.vertical.query.SentimentQuery;
import com.zoho.creator.mlengine.vertical.query.TAQuery;
import com.zoho.creator.mlengine.vertical.query.TSQuery;
import com.zoho.creator.mlengine.vertical.result.KEResult;
import com.zoho.creator.mlengine.vertical.result.OCRResult;
import com.zoho.creator.mlengine.vertical.result.ODCResult;
import com.zoho.creator.mlengine.vertical.result.ODResult;
import com.zoho.creator.mlengine.vertical.result.POSResult;
import com.zoho.creator.mlengine.vertical.result.SentimentResult;
import com.zoho.creator.mlengine.vertical.result.SimilarityResult;
import com.zoho.creator.mlengine.vertical.result.TSResult;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;
import com.zoho.creator.mlengine.vertical.result.WordVecResult;

public final class MLServiceFactory 
{
	/**
	 * Private constructor blocks instantiation, so the class is used only through its static
	 * methods.
	 */
	private MLServiceFactory(){}
	
	/**
	 * TAService's result type is inferred from each method's declared return type. These four
	 * methods therefore give WordVecResult, POSResult, WordFormsResult or SimilarityResult over
	 * the same TAQuery input, chosen by the module constant.
	 */
	public static MLService<TAQuery,WordVecResult> getIconRecommendation()
	{
		return new TAService<>( MLUtils.MLResources.NLPModule.ICON_RECOMMENDER );
	}
	
	public static MLService<TAQuery,POSResult> getPOSTagger()
	{
		return new TAService<>( MLUtils.MLResources.NLPModule.POS_MODEL );
	}
	
	public static MLService<TAQuery, WordFormsResult> getWordFormsGenerator()
	{
		return new TAService<>( MLUtils.MLResources.NLPModule.WORD_FORM );
	}
	
	public static MLService<TAQuery, SimilarityResult> getSimilarityFinder()
	{
		return new TAService<>( MLUtils.MLResources.NLPModule.SIMILARITY_FINDER );
	}
	
	//PYRAMIDAL service
	public static MLService<SentimentQuery, SentimentResult> getSentimentAnalyser()
	{
		// No parameter selects another SentimentType, so every caller gets the same sentiment
		// variant.
		return new SentimentService( SentimentService.SentimentType.PYRAMIDAL );
	}
	
	public static MLService<TSQuery, TSResult> getTSService()
	{
		// Unlike the TAService methods, no module constant is passed, so the service class itself
		// decides what it calls.
		return new TSImpl();
	}
	
	public static MLService<KEQuery, KEResult> getKeyWordExtractor()
	{
		return new KEService();
	}
	
	/**
	 * The OCR type comes from the caller and goes straight to the OCRService constructor, so a
	 * null type reaches it unchecked.
	 */
	public static MLService<OCRQuery, OCRResult> getOCRTool( OCRService.OCRType type )
	{
		return new OCRService( type );
	}
	
	public static MLService<ODQuery, ODResult> getODService()
	{
		return new ODService();
	}
	
	public static MLService<ODCQuery, ODCResult> getODCService()
	{
		return new ODCService();
	}
	
}
