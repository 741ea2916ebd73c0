/*
 * Ordered list of comments used as the children of a Comment. Insertion order and duplicates are
 * kept, because it is backed by a LinkedList with no uniqueness check. Only same-package code can
 * create a set or add to it; outside callers iterate and query size or emptiness.
 */
package com.zoho.creator.cpaimpl.conversation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public class CommentSet {

    private final List<Comment> commentList = new LinkedList<>();

    /*package*/ CommentSet() {
    }

    /*package*/ void addComment(Comment comment) {
        commentList.add(comment);
    }

    /*package*/ void addComments(CommentSet commentSet) {
        // Adds the other set's comments at the end in their order and shares the Comment objects
        // instead of copying them.
        commentList.addAll(commentSet.commentList);
    }

    /*package*/ void addCommentAtFirst(Comment comment) {
        // Puts the comment before all existing ones; on a LinkedList this costs the same
        // regardless of size.
        commentList.add(0, comment);
    }

    public Iterator<Comment> iterator() {
        return commentList.iterator();
    }

    public boolean isEmpty() {
        return commentList.isEmpty();
    }

    public int size() {
        return commentList.size();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CommentSet that = (CommentSet) o;

        // Order-sensitive: the same comments in a different order are not equal.
        return commentList.equals(that.commentList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commentList);
    }

    @Override
    public String toString() {
        return "CommentSet{" + "commentList=" + commentList + '}';
    }
}
