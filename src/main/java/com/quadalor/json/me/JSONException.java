package com.quadalor.json.me;

/**
 * Thrown when text is not the JSON expected or a required value is missing.
 */
public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
