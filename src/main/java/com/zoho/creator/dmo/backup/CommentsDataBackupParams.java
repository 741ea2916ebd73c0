/*
 * Holds backup parameters for record comments: the forms whose comments are backed up, plus the
 * comment-level resume position (last comment ID and added time). That position works with the
 * inherited lastPrimaryPK, which CommentDataSet reads as the last post ID. Setters return this for
 * chaining, and unset values stay null, which CommentDataSet turns into 0.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

public class CommentsDataBackupParams extends DataBackupParams<CommentsDataBackupParams> {
    private List<ZCForm> commentForms;
    private Long lasFetchedCommentId;
    private Long lastFetchedAddedTime;

    @Override
    protected CommentsDataBackupParams self() {
        return this;
    }
    
    public static CommentsDataBackupParams create() {
        return new CommentsDataBackupParams();
    }

    public CommentsDataBackupParams commentForms(List<ZCForm> forms) {
        this.commentForms = forms;
        return this;
    }

    public List<ZCForm> getCommentForms() {
        return this.commentForms;
    }

    public CommentsDataBackupParams lastFetchedCommentId(Long commentId) {
        this.lasFetchedCommentId = commentId;
        return this;
    }

    public CommentsDataBackupParams lastFetchedAddedTime(Long addedTime) {
        this.lastFetchedAddedTime = addedTime;
        return this;
    }

    /**
     * Null until lastFetchedCommentId is called; getFormCommentDataSet reads it as the resume
     * comment ID.
     */
    public Long getLasFetchedCommentId() {
        return this.lasFetchedCommentId;
    }

    public Long getLastFetchedAddedTime() {
        return this.lastFetchedAddedTime;
    }

}
