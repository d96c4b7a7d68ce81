/*
 * Checked exception pairing an int error code with a message and an optional source page.
 */
package com.android.libs.model;

public class ParserException extends Exception{
    private static final long serialVersionUID = 6732266449890282474L;
    private int mErrorCode;
    /**
     * Stays null when the two-argument constructor is used, unless setSourcePage fills it later.
     */
    private String mSourcePage;
    public ParserException(int errorCode, String messageInfo){
        super(messageInfo);
        mErrorCode = errorCode;
    }

    public ParserException(int errorCode, String sourcePage, String messageInfo){
        super(messageInfo);
        mSourcePage = sourcePage;
        mErrorCode = errorCode;
    }

    public int getErrorCode(){
        return mErrorCode;
    }

    public String getSourcePage(){
        return mSourcePage;
    }

    public void setSourcePage(String value){
        mSourcePage = value;
    }
}
