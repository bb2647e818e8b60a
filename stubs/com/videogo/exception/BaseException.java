// Stand-in for the EZVIZ cloud camera SDK (com.videogo): a failed cloud call and its error code.
package com.videogo.exception;

public class BaseException extends Exception {

	private final int mErrorCode;

	public BaseException(String message, int errorCode) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
