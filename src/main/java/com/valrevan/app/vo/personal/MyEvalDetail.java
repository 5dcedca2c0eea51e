/*
 * Holds the full record of one evaluation: the treatment fields it shares with MyEval except
 * ent_mi_code, plus the rating, four sub-scores, free-text content, and the evaluator's id, name
 * and date. Every field is a String reached through a plain getter and setter, with no validation
 * or defaults, so unset fields are null. Because it does not extend MyEval, the two classes must
 * be changed side by side when a shared field changes.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 我的评价-评价详细
 */
public class MyEvalDetail extends BaseEntity {
    /**
     * Serialization version number; changing it makes earlier serialized instances incompatible.
     */
    private static final long serialVersionUID = 2921180675099254765L;

    private String eval_id;//评价ID
    private String treat_id;//就医ID
    private String settlement_date;//交易日期时间
    private String treat_type_id;//就医类型ID
    private String treat_type;//就医类型
    private String ent_name;//就医机构名称
    private String treat_cost;//就医费用
    /**
     * grade and the four scores are text, so nothing here limits them to a number or a range. A
     * caller averaging envi_score, wait_score, prof_score and serv_score must parse each one, and
     * Integer.parseInt throws on null or non-numeric input.
     */
    private String grade;//服务评级
    private String envi_score;//就医环境分
    private String wait_score;//等候时间分
    private String prof_score;//医务人员专业水平
    private String serv_score;//服务态度
    private String content;//评价内容
    private String check_state;//评价状态
    private String eval_mode; // 鉴定方式
    /**
     * user_id, user_name and eval_date are plain text held alongside the treatment fields, and
     * nothing checks that they match treat_id.
     */
    private String user_id;
    private String user_name;
    private String eval_date;

    public String getEval_id() {
        return eval_id;
    }

    public void setEval_id(String eval_id) {
        this.eval_id = eval_id;
    }

    public String getTreat_id() {
        return treat_id;
    }

    public void setTreat_id(String treat_id) {
        this.treat_id = treat_id;
    }

    public String getSettlement_date() {
        return settlement_date;
    }

    public void setSettlement_date(String settlement_date) {
        this.settlement_date = settlement_date;
    }

    public String getTreat_type_id() {
        return treat_type_id;
    }

    public void setTreat_type_id(String treat_type_id) {
        this.treat_type_id = treat_type_id;
    }

    public String getTreat_type() {
        return treat_type;
    }

    public void setTreat_type(String treat_type) {
        this.treat_type = treat_type;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getTreat_cost() {
        return treat_cost;
    }

    public void setTreat_cost(String treat_cost) {
        this.treat_cost = treat_cost;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getEnvi_score() {
        return envi_score;
    }

    public void setEnvi_score(String envi_score) {
        this.envi_score = envi_score;
    }

    /**
     * The accessors are not in field order: prof and serv come before wait here. This is harmless,
     * because each pair reads and writes only its own field.
     */
    public String getProf_score() {
        return prof_score;
    }

    public void setProf_score(String prof_score) {
        this.prof_score = prof_score;
    }

    public String getServ_score() {
        return serv_score;
    }

    public void setServ_score(String serv_score) {
        this.serv_score = serv_score;
    }

    public String getWait_score() {
        return wait_score;
    }

    public void setWait_score(String wait_score) {
        this.wait_score = wait_score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCheck_state() {
        return check_state;
    }

    public void setCheck_state(String check_state) {
        this.check_state = check_state;
    }

    public String getEval_mode() {
        return eval_mode;
    }

    public void setEval_mode(String eval_mode) {
        this.eval_mode = eval_mode;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEval_date() {
        return eval_date;
    }

    public void setEval_date(String eval_date) {
        this.eval_date = eval_date;
    }
}
