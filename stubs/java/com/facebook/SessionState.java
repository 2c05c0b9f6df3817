// Stand-in for the Facebook SDK 3, a sign-in service that is not rebuilt here (see README, stubs/).
package com.facebook;

public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED
}
