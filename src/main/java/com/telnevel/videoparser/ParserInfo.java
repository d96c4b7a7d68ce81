package com.telnevel.videoparser;

public final class ParserInfo {
    final AcfunParser owner;

    public ParserInfo(AcfunParser acfunparser) {
        owner = acfunparser;
        label = "";
        value = "";
    }

    public String label;
    public String value;
}
