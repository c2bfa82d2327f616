// Stand-in for Matisse (not served): the kinds of file a selection may ask for; the app only asks for
// images, so there is one kind, any image.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    ANY_IMAGE("image/*");

    private final String pattern;

    MimeType(String pattern) {
        this.pattern = pattern;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(ANY_IMAGE);
    }

    @Override
    public String toString() {
        return pattern;
    }
}
