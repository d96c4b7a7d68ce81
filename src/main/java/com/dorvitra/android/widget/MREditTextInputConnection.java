/*
 * Input connection wrapper that returns the wrapped connection's result from finishComposingText
 * unchanged. After that call, it tells its edit text that content changed, but only when the edit
 * text's textChanged flag is not already set.
 */
package com.dorvitra.android.widget;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class MREditTextInputConnection extends InputConnectionWrapper
{
  final MREditText editText;
  
  public MREditTextInputConnection(
    MREditText editText,
    InputConnection target)
  {
    super(target, false);
    this.editText = editText;
  }

  public final boolean finishComposingText()
  { 
    boolean result = super.finishComposingText();
    
    if (!editText.textChanged)
    {
      editText.notifyContentChanged();
    }
    
    return result;
  }
}
