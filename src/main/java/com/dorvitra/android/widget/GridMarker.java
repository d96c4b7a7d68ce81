/*
 * Empty interface that declares no methods, usable only as a type marker.
 */
package com.dorvitra.android.widget;

public abstract interface GridMarker 
{ }
