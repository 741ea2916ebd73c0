/*
 * Contract for storing and reading one window interval per form and Cassandra window feature, and
 * for listing forms that have an interval for a feature, filtered against a given form id.
 */
package com.zoho.creator.cassandra.window.form.bean;

import com.zoho.creator.metaobject.form.FormMeta;

import java.util.List;

public interface WindowIntervalBean {
    void upsertWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature,
                              Long interval) throws Exception;

    Long readWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature) throws Exception;
    
    List<Long> readRemainingWindowedForms(Long formId, FormMeta.FormCassandraWindowFeature feature) throws Exception;
}
