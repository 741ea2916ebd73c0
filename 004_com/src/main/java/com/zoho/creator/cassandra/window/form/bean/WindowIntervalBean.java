/*
 * Declares how a Long window interval, keyed by a form ID and a window feature, is written with
 * upsert semantics and read back.
 */
package com.zoho.creator.cassandra.window.form.bean;

import com.zoho.creator.metaobject.form.FormMeta;

public interface WindowIntervalBean
{
	public void upsertWindowInterval(Long formId,FormMeta.FormCassandraWindowFeature feature,Long windowInterval) throws Exception;
	public Long readWindowInterval(Long formId,FormMeta.FormCassandraWindowFeature feature) throws Exception;
}
