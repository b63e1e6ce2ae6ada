// Stand-in for the WeChat SDK's api, a billing service that is not here: WeChat is never installed,
// so no request is sent and no order is paid through it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

	public boolean sendReq(PayReq req) {
		return false;
	}
}
