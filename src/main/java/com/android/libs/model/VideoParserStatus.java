/*
 * Four parsing states, declared without fields or behavior.
 */
package com.android.libs.model;

public enum VideoParserStatus {
	None, Parsing, Failed, Ready
}
