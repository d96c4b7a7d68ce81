/*
 * Mutable IParseResult: the URL is fixed at construction, while definition and duration are filled
 * in afterwards through setters.
 */
package com.android.libs.model;

public class ParseResultImp implements IParseResult{
    private String mVideoUrl;
    private VideoDefinition mVideoDefine;
    /**
     * -1 marks no duration set; getParseDuration returns -1 until setParsDuration runs.
     */
    private long mParserDur = -1;

    public ParseResultImp(String videoUrl){
        mVideoUrl = videoUrl;
    }

    @Override
    public long getParseDuration(){
        return mParserDur;
    }

    @Override
    public VideoDefinition getDefine(){
        return mVideoDefine;
    }

    @Override
    public String getVideoUrl(){
        return mVideoUrl;
    }

    public void setParsDuration(long duration){
        mParserDur = duration;
    }

    public void setVideoDefinition(VideoDefinition value){
        mVideoDefine = value;
    }
}
