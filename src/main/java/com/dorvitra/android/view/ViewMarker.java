/*
 * An empty interface; implementing it adds no methods or behavior.
 */
package com.dorvitra.android.view;

public interface ViewMarker
{
}
