/*
 * Click listener holding a bar reference whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.dorvitra.android.widget;

import android.view.View;

final class BottomEditBarNoopClickListener implements View.OnClickListener
{
  final MRBottomEditBar bar;
  
  BottomEditBarNoopClickListener(MRBottomEditBar bar)
  { this.bar = bar; }
  
  public final void onClick(View view)
  { }
}
