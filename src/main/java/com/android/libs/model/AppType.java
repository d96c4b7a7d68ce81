/*
 * Two-constant enum: Unknown (ordinal 0) and EightdegreeInformation (ordinal 1).
 */
package com.android.libs.model;

public enum AppType {
    Unknown,
    EightdegreeInformation
}
