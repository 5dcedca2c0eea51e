/*
 * Holds one entry of the personal-center document store as a bean of five String fields, each with
 * a plain getter and setter. No field is checked or defaulted, so unset ones read as null.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 个人中心-我的档案
 */
public class MyDocStore extends BaseEntity {
    /**
     * Serialization version number; changing it breaks reading instances serialized before.
     */
    private static final long serialVersionUID = -7688526037995050675L;

    private String doc_store_id;
    /**
     * doc_type_id and doc_subtype_id are stored independently, and nothing ensures that the
     * subtype matches the type.
     */
    private String doc_type_id;
    private String doc_id;
    private String doc_title;
    private String doc_subtype_id;

    public String getDoc_store_id() {
        return doc_store_id;
    }

    public void setDoc_store_id(String doc_store_id) {
        this.doc_store_id = doc_store_id;
    }

    public String getDoc_type_id() {
        return doc_type_id;
    }

    public void setDoc_type_id(String doc_type_id) {
        this.doc_type_id = doc_type_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_title() {
        return doc_title;
    }

    public void setDoc_title(String doc_title) {
        this.doc_title = doc_title;
    }

    public String getDoc_subtype_id() {
        return doc_subtype_id;
    }

    public void setDoc_subtype_id(String doc_subtype_id) {
        this.doc_subtype_id = doc_subtype_id;
    }
}
