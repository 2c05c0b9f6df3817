// Stand-in for the Facebook SDK 3 (see Session): the outcome of a request.
package com.facebook;

public class Response {

	private final String error;

	Response(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
