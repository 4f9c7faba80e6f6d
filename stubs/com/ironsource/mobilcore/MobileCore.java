// Stand-in for the MobileCore offer wall SDK: it shows nothing and answers at once as if the user
// backed out.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public static void init(Activity activity, String developerHash, LOG_TYPE logType) {
	}

	public static void showOfferWall(Activity activity, ConfirmationResponse response) {
		response.onConfirmation(ConfirmationResponse.TYPE.BACK);
	}
}
