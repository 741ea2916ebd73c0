/*
 * Lookups of an account's prediction, OD and OCR models, each by model id.
 */
package com.zoho.creator.metaobject.account.ai;

public interface AccountAIMeta {

    ZiaPredictionModel getZiaPredictionModel(Long modelId);

    ZiaODModel getZiaODModel(Long modelId);

    ZiaOCRModel getZiaOCRModel(Long modelId);

}
