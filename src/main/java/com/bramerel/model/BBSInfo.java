/*
 * Holds one BBSDetailInfo and a list of CommentInfo as set through the setters, and hands back the
 * same references; toString prints both, showing null for any field left unset.
 */
package com.bramerel.model;

import java.util.List;

public class BBSInfo {

    private BBSDetailInfo bbs;


    private List<CommentInfo> comment;


    public BBSDetailInfo getBbs() {
        return bbs;
    }

    public void setBbs(BBSDetailInfo bbs) {
        this.bbs = bbs;
    }

    public List<CommentInfo> getComment() {
        return comment;
    }

    public void setComment(List<CommentInfo> comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "BBSInfo{" +
                "bbs=" + bbs +
                ", comment=" + comment +
                '}';
    }
}
