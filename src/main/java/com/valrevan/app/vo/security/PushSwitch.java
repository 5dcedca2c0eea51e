/*
 * Carries the user's message-push setting as one String, with no check on its value.
 */
package com.valrevan.app.vo.security;

import com.valrevan.app.vo.base.BaseEntity;

/**
 * 设置-消息推送开关
 */
public class PushSwitch extends BaseEntity {
    /**
     * Serialization version number; keep it stable for stored instances.
     */
    private static final long serialVersionUID = -6419602064763613283L;

    private String push_switch;//消息推送开关

    public String getPush_switch() {
        return push_switch;
    }

    public void setPush_switch(String push_switch) {
        this.push_switch = push_switch;
    }

}
