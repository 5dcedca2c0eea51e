/*
 * Carries one message addressed to a user in the personal center as a plain bean. Each of its
 * eleven fields is a String with a matching getter and setter. Nothing is validated, parsed or
 * defaulted, so any field not set stays null. Flags and times are kept as text, so callers choose
 * their formats and do any conversion themselves.
 */
package com.valrevan.app.vo.personal;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 个人中心-消息
 */
public class Message extends BaseEntity {
    /**
     * Fixed version number for Java serialization; changing it makes instances serialized earlier
     * unreadable by this class.
     */
    private static final long serialVersionUID = -5292807329044143758L;

    private String tm_msg_id;//信息ID
    private String msg_type_id;//消息类型
    private String tm_user_id;//消息接收人ID
    private String title;//消息标题
    private String content;//消息内容
    /**
     * msg_batch_flag and msg_batch_id are set independently, and nothing here keeps them
     * consistent; for example, a batch id with no flag is accepted.
     */
    private String msg_batch_flag;//信息批次标志
    private String msg_batch_id;//信息批次ID
    /**
     * read_flag and read_time are separate fields, so setting the flag does not fill in read_time;
     * callers must set both.
     */
    private String read_flag;//已查看标志
    private String send_time;//发出时间
    private String read_time;//查看时间
    /**
     * An instance whose del_flag is set is still an ordinary object, and nothing in this class
     * excludes it.
     */
    private String del_flag;//删除标志

    public String getTm_msg_id() {
        return tm_msg_id;
    }

    public void setTm_msg_id(String tm_msg_id) {
        this.tm_msg_id = tm_msg_id;
    }

    public String getMsg_type_id() {
        return msg_type_id;
    }

    public void setMsg_type_id(String msg_type_id) {
        this.msg_type_id = msg_type_id;
    }

    public String getTm_user_id() {
        return tm_user_id;
    }

    public void setTm_user_id(String tm_user_id) {
        this.tm_user_id = tm_user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_batch_flag() {
        return msg_batch_flag;
    }

    public void setMsg_batch_flag(String msg_batch_flag) {
        this.msg_batch_flag = msg_batch_flag;
    }

    public String getMsg_batch_id() {
        return msg_batch_id;
    }

    public void setMsg_batch_id(String msg_batch_id) {
        this.msg_batch_id = msg_batch_id;
    }

    public String getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(String read_flag) {
        this.read_flag = read_flag;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

}
