/*
 * Declares the contract for loading every comment for a form, keyed by a numeric form id and not a
 * form object.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces;

import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CommentPojo;

import java.util.List;

public interface RecordCommentsBean {

    public List<CommentPojo> getAllComments(Long formId) throws Exception;

}
