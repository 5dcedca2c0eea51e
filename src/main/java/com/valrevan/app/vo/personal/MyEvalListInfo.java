/*
 * Wraps a list of MyEval rows as one BaseEntity.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

public class MyEvalListInfo extends BaseEntity {
    private static final long serialVersionUID = -2062899040786125724L;

    /**
     * The setter keeps the caller's list reference and the getter returns it without copying; it
     * is null until set.
     */
    private List<MyEval> myEvalList;

    public List<MyEval> getMyEvalList() {
        return myEvalList;
    }

    public void setMyEvalList(List<MyEval> myEvalList) {
        this.myEvalList = myEvalList;
    }


}
