/*
 * Pairs a result file name with the kind of result it holds; both are fixed at construction and
 * exposed through getters.
 */
package com.zoho.creator.cpa.bulkwrite.pojo;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums;

public class BulkWriteJobResult {
    private final String fileName;
    private final BulkWriteJobEnums.ResultType resultType;

    public BulkWriteJobResult(String fileName, BulkWriteJobEnums.ResultType resultType) {
        this.fileName = fileName;
        this.resultType = resultType;
    }

    public String getFileName() { return fileName; }

    public BulkWriteJobEnums.ResultType getResultType() { return resultType; }
}
