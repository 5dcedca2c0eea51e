/*
 * Bundles the signed-in user's profile: identity and insurance fields, binding details, login type
 * and two pending counts. All fourteen fields are Strings with plain getters and setters, none
 * validated or defaulted, so unset fields are null. The accessors follow a different order from
 * the fields, but each pair reads and writes only its own field.
 */
package com.valrevan.app.vo.security;

import com.valrevan.app.vo.base.BaseEntity;

public class UserInfo extends BaseEntity {
    /**
     * Serialization version number; changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 4971341264151416854L;

    /**
     * user_id, user_code, bind_type and bind_user_code are plain text, and nothing here ties
     * bind_user_code to user_code.
     */
    private String user_id;
    private String login_type;//当前登录方式
    private String si_id;//社保编号
    private String mi_code;//参保地行政区划编码
    private String real_name;//姓名
    private String si_no;//社会保障号码
    private String phone_no;//手机号码
    private String user_code;
    private String bind_type;
    private String bind_user_code;
    private String id_no;//身份证号码
    /**
     * eval_count and msg_count are text, for example "3". A caller showing them as numbers must
     * parse them, and Integer.parseInt throws on null or non-numeric text.
     */
    private String eval_count;//待评价数
    private String msg_count;//未读信息数
    private String mi_type_id;//注册地区类型

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSi_id() {
        return si_id;
    }

    public void setSi_id(String si_id) {
        this.si_id = si_id;
    }

    public String getMi_code() {
        return mi_code;
    }

    public void setMi_code(String mi_code) {
        this.mi_code = mi_code;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSi_no() {
        return si_no;
    }

    public void setSi_no(String si_no) {
        this.si_no = si_no;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getEval_count() {
        return eval_count;
    }

    public void setEval_count(String eval_count) {
        this.eval_count = eval_count;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public String getMi_type_id() {
        return mi_type_id;
    }

    public void setMi_type_id(String mi_type_id) {
        this.mi_type_id = mi_type_id;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getBind_type() {
        return bind_type;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public String getBind_user_code() {
        return bind_user_code;
    }

    public void setBind_user_code(String bind_user_code) {
        this.bind_user_code = bind_user_code;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
