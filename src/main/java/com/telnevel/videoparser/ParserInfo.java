/*
 * Holds a mutable label and value string pair bound to one AcfunParser; both strings start empty
 * rather than null.
 */
package com.telnevel.videoparser;

public final class ParserInfo {
    final AcfunParser owner;

    public ParserInfo(AcfunParser owner) {
        this.owner = owner;
        label = "";
        value = "";
    }

    public String label;
    public String value;
}
