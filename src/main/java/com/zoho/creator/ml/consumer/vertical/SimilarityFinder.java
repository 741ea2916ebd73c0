package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.query.TAQuery;
import com.zoho.creator.mlengine.vertical.result.SimilarityResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Subclasses supply the words through the setters. The first lookup calls the service and caches
 * its result on the instance.
 */
abstract class SimilarityFinder {
    private List<String> sourceWords;
    private String targetWord;
    private SimilarityResult similarityResult;

    protected void setSourceWords(List<String> sourceWords){
        this.sourceWords = sourceWords;
    }

    protected void setTargetWord(String targetWord){
        this.targetWord = targetWord;
    }

    /**
     * This will return the Similarities for each sourceWord in sorted order.
     * @return LinkedHashMap<String, Long> String = SourceWords and Long = SimilarityPercentage
     */
    public LinkedHashMap<String, Long> getSimilarityMap(){
        // Once a result is cached, later setter calls do not change the returned map.
        return Objects.isNull(similarityResult) ? computeSimilarity().getSimilaritiesMap() : similarityResult.getSimilaritiesMap();
    }

    /**
     * This will return only top Similar word refrence to TargetWord.
     * @param limit Integer Value for represents top Values
     * @return LinkedHashMap<String, Long> String = SourceWords and Long = SimilarityPercentage
     */
    public LinkedHashMap<String, Long> getTopMatch(Integer limit){
        if(Objects.isNull(similarityResult)){
            computeSimilarity();
        }
        // Collecting into a LinkedHashMap keeps the service map's order, so the first limit
        // entries are returned. Limit must be non-null and non-negative, or unboxing or
        // Stream.limit throws.
        return similarityResult.getSimilaritiesMap().entrySet().stream()
                .limit(limit)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));
    }

    private SimilarityResult computeSimilarity(){
        MLService<TAQuery, SimilarityResult> mlService = MLServiceFactory.getSimilarityFinder();
        TAQuery query = mlService.getQueryInstance();
        query.setSourceWords(sourceWords);
        query.setTargetWord(targetWord);
        return similarityResult = mlService.getResult(query);
    }
}
