/*
 * Describes one evaluation row in the personal center: a treatment record and its evaluation
 * status, held as ten String fields with plain getters and setters. Nothing converts or validates
 * values, so dates and costs stay in whatever text form they were given, and unset fields are
 * null. MyEvalDetail repeats most of these fields but is not a subclass, so a field added here
 * does not appear there.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 个人中心-我的评价
 */
public class MyEval extends BaseEntity {
    /**
     * Serialization version number; altering it stops previously serialized instances from
     * loading.
     */
    private static final long serialVersionUID = -3219484915906048128L;

    private String eval_id;//评价ID
    private String treat_id;//就医ID
    private String settlement_date;//交易日期时间
    private String treat_type_id;//就医类型ID
    private String treat_type;//就医类型
    private String ent_mi_code;//机构编码
    private String ent_name;//就医机构名称
    /**
     * treat_cost is text, so summing or comparing costs needs parsing by the caller. For example,
     * new BigDecimal(cost) throws on null or on non-numeric text.
     */
    private String treat_cost;//就医费用
    private String check_state;//评价状态
    private String eval_mode; // 鉴定方式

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

    public String getEnt_mi_code() {
        return ent_mi_code;
    }

    public void setEnt_mi_code(String ent_mi_code) {
        this.ent_mi_code = ent_mi_code;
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
}
