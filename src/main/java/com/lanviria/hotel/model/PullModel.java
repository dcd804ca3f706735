/*
 * A plain list entry with a count, a hint and a subject. The count is an int that stays 0 when
 * unset, and both strings stay null until set.
 */
package com.lanviria.hotel.model;

/**
 * 拉取列表的一项: 角标数、提示、标题
 */
public class PullModel implements InnModel {
    private int count;
    private String hint;
    private String subject;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
