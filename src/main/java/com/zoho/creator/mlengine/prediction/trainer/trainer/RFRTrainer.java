/*
 * Configures training for the RFR module through the same shared trainer state as the other
 * trainers: the constructor fixes the module, and each setter stores one request parameter or the
 * training file. Integer and Boolean arguments are converted with String.valueOf, so null is sent
 * as the text "null". A value given to setMethod is replaced by TRAIN when trainModel runs.
 */
package com.zoho.creator.mlengine.prediction.trainer.trainer;

import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;

/**
 * Trainer Class for RFR Algorithm
 *
 */
public class RFRTrainer extends MLTrainer {

    /**
     * Initializing RFR Module on Construction
     */
    public RFRTrainer() {
        // Every request from this trainer goes to the RFR module endpoint.
        setModule(MLUtils.MLResources.MLModule.RFR);
    }

    /**
     * Trainer Setter Functions to configure Trainer Parameters
     */

    public void setMethod(String method) {addTrainParameter("method",method);}
    public void setTempMode(Boolean mode) {addTrainParameter("tempModel",String.valueOf(mode));}
    public void setModelName(String modelName) {addTrainParameter("modelName",modelName);}
    /**
     * Stored as a file part rather than a text parameter; it is attached only when the request is
     * built.
     */
    public void setTrainFile(File trainFile){addTrainFile(trainFile);}
    public void setQueryFile(String queryFile){addTrainParameter("queryFile",queryFile);}
    public void setImpurity(String impurity){addTrainParameter("impurity",impurity);}
    /**
     * e.g. setMaxDepth(8) stores "8"; calling it again replaces the earlier value.
     */
    public void setMaxDepth(Integer maxDepth){addTrainParameter("maxDepth",String.valueOf(maxDepth));}
    public void setMaxBins(Integer maxBins){addTrainParameter("maxBins",String.valueOf(maxBins));}
    public void setNumTrees(Integer numTrees){addTrainParameter("numTrees",String.valueOf(numTrees));}
    public void setSeed(Integer seed){addTrainParameter("seed",String.valueOf(seed));}
    public void setFeatureSubsetStrategy(Integer featureSubsetStrategy){addTrainParameter("featureSubsetStrategy",String.valueOf(featureSubsetStrategy));}
    public void setDelimiter(String delimiter){addTrainParameter("delimiter",String.valueOf(delimiter));}
    public void setColumnName(Boolean flag){addTrainParameter("colName",String.valueOf(flag));}
    public void setPublic(Boolean flag){addTrainParameter("isPublic",String.valueOf(flag));}

}
