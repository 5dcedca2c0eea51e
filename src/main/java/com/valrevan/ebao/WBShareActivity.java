/*
 * Subclasses the social library's share callback activity, adding no behavior of its own.
 */
package com.valrevan.ebao;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
