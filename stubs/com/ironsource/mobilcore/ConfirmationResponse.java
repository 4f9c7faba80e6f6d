// Stand-in for the offer wall's answer of the MobileCore SDK.
package com.ironsource.mobilcore;

public interface ConfirmationResponse {

	enum TYPE { DECLINE, BACK, AGREED }

	void onConfirmation(TYPE responseType);
}
