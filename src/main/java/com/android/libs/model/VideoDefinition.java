/*
 * Lists video definitions and converts them to and from stored integers, with merge overloads that
 * fold the 720P and 1080P levels into the named levels.
 */
package com.android.libs.model;

public enum VideoDefinition {
    VideoDefinition_None,
    VideoDefinition_SD,
    VideoDefinition_HD,
    VideoDefinition_HD2,
    VideoDefinition_BluRay,
    VideoDefinition_720P,
    VideoDefinition_1080P,
    VideoDefinition_4K;

    /**
     * Returns the same number as the declaration order, from None 0 to 4K 7, and valueOfInt
     * inverts it for 0–7.
     */
    public static int intValue(VideoDefinition type) {
        switch (type) {
            case VideoDefinition_None:
                return 0;
            case VideoDefinition_SD:
                return 1;
            case VideoDefinition_HD:
                return 2;
            case VideoDefinition_HD2:
                return 3;
            case VideoDefinition_BluRay:
                return 4;
            case VideoDefinition_720P:
                return 5;
            case VideoDefinition_1080P:
                return 6;
            case VideoDefinition_4K:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Folds 1080P (6) into BluRay (4) and 720P (5) into HD2 (3). Every other number, including
     * out-of-range ones, passes through unchanged.
     */
    public static int merge(int definition) {
        if (definition == intValue(VideoDefinition_1080P)) {
            definition = intValue(VideoDefinition_BluRay);
        } else if (definition == intValue(VideoDefinition_720P)) {
            definition = intValue(VideoDefinition_HD2);
        }
        return definition;
    }

    /**
     * Applies the same folding to enum values, so merge(intValue(x)) equals intValue(merge(x)).
     */
    public static VideoDefinition merge(VideoDefinition type) {
        if (type == VideoDefinition_1080P) {
            type = VideoDefinition_BluRay;
        } else if (type == VideoDefinition_720P) {
            type = VideoDefinition_HD2;
        }
        return type;
    }

    /**
     * Unknown numbers become SD rather than None, so valueOfInt(-1) gives SD even though
     * intValue's default is 0.
     */
    public static VideoDefinition valueOfInt(int type) {
        switch (type) {
            case 0:
                return VideoDefinition_None;
            case 1:
                return VideoDefinition_SD;
            case 2:
                return VideoDefinition_HD;
            case 3:
                return VideoDefinition_HD2;
            case 4:
                return VideoDefinition_BluRay;
            case 5:
                return VideoDefinition_720P;
            case 6:
                return VideoDefinition_1080P;
            case 7:
                return VideoDefinition_4K;
            default:
                return VideoDefinition_SD;
        }
    }
}
