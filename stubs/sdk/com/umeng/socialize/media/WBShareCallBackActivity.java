// Stand-in for the Umeng share SDK (WBShareCallBackActivity: the Weibo callback screen, here a
// plain activity).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
