/*
 * A checked exception for the SDK that can carry a numeric status code alongside the usual message
 * and cause.
 */
package com.belnovo.overseas.sdk;

public class LqException extends Exception {
	private static final long serialVersionUID = 475022994858770424L;
	/**
	 * Stays -1 unless a constructor taking a status code, or setStatusCode, sets it.
	 */
	private int statusCode = -1;

    public LqException() {
        super();
    }

    public LqException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    /**
     * An Exception argument selects this overload over the Throwable one, because it is the more
     * specific match.
     */
    public LqException(Exception cause) {
        super(cause);
    }

    public LqException(String msg) {
        super(msg);
    }

    public LqException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public LqException(String msg, Exception cause) {
        super(msg, cause);
    }

    public LqException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public LqException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
    public LqException(Throwable throwable) {
		super(throwable);
	}

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
