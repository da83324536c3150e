/*
 * Subclasses the ShareSDK Yixin handler activity and overrides its callback for messages received
 * from Yixin.
 */
package com.sg.garrobex.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

    @Override
    public void onReceiveMessageFromYX(YXMessage yxMessage) {

    }

}
