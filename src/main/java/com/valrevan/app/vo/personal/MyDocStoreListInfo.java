/*
 * Wraps a list of MyDocStore entries as one BaseEntity.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

import java.util.List;

/**
 * 我的档案列表
 */
public class MyDocStoreListInfo extends BaseEntity {
    private static final long serialVersionUID = 2376429832573159760L;
    /**
     * Package-visible. The accessors store and return the caller's list itself, without copying
     * it, and it is null until set.
     */
    List<MyDocStore> myDocStoreList;

    public List<MyDocStore> getMyDocStoreList() {
        return myDocStoreList;
    }

    public void setMyDocStoreList(List<MyDocStore> myDocStoreList) {
        this.myDocStoreList = myDocStoreList;
    }
}
