/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvitra.android;

public final class Placeholder {
}
