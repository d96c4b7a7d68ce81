/*
 * An empty abstract class with no fields, methods or constructors of its own.
 */
package com.dorvitra.android;

public abstract class AbstractBase
{
}
