/*
 * Configures training for the RFC module: the constructor fixes the module, and each public setter
 * stores one request parameter or the training file in the shared trainer state, which trainModel,
 * updateModel and deleteModel later send. Non-string values are converted with String.valueOf, so
 * a null argument is sent as the text "null". A value given to setMethod is replaced by TRAIN when
 * trainModel runs.
 */
package com.zoho.creator.mlengine.prediction.trainer.trainer;

import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;

/**
 * Trainer Class for RFC Algorithm
 *
 */
public class RFCTrainer extends MLTrainer {

    /**
     * Initializing RFC Module on Construction
     */
    public RFCTrainer() {
        // Every request from this trainer goes to the RFC module endpoint.
        setModule(MLUtils.MLResources.MLModule.RFC);
    }


    /**
     * Trainer Setter Functions to configure Trainer Parameters
     */

    public void setMethod(String method) {addTrainParameter("method",method);}
    /**
     * The Boolean is stored under the key "tempModel".
     */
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
     * e.g. setMaxDepth(5) stores "5", while setMaxDepth(null) stores the text "null".
     */
    public void setMaxDepth(Integer maxDepth){addTrainParameter("maxDepth",String.valueOf(maxDepth));}
    public void setMaxBins(Integer maxBins){addTrainParameter("maxBins",String.valueOf(maxBins));}
    public void setNumTrees(Integer numTrees){addTrainParameter("numTrees",String.valueOf(numTrees));}
    public void setNumClasses(Integer numClasses){addTrainParameter("numClasses",String.valueOf(numClasses));}
    public void setNumSamples(Integer numSamples){addTrainParameter("numSamples",String.valueOf(numSamples));}
    public void setSeed(Integer seed){addTrainParameter("seed",String.valueOf(seed));}
    /**
     * Takes an Integer, so the strategy is always sent as a number in text form.
     */
    public void setFeatureSubsetStrategy(Integer featureSubsetStrategy){addTrainParameter("featureSubsetStrategy",String.valueOf(featureSubsetStrategy));}
    /**
     * String.valueOf on a String leaves it unchanged, except that null becomes "null".
     */
    public void setDelimiter(String delimiter){addTrainParameter("delimiter",String.valueOf(delimiter));}
    public void setColumnName(Boolean flag){addTrainParameter("colName",String.valueOf(flag));}
    public void setLime(Boolean flag){addTrainParameter("enableLime",String.valueOf(flag));}
    public void setDiscretize(Boolean flag){addTrainParameter("discretize",String.valueOf(flag));}
    public void setPublic(Boolean flag){addTrainParameter("isPublic",String.valueOf(flag));}
    /**
     * The singular setter writes the plural key "percentileValues".
     */
    public void setPercentileValue(Integer percentileValue){addTrainParameter("percentileValues",String.valueOf(percentileValue));}

}
