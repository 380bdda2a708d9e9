package com.google.a.c.a;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the analytics SDK (not available here): the log of which SDK usages happened.
 */
public final class am {

    private static final am log = new am();

    public final Set<an> used = EnumSet.noneOf(an.class);

    public static am a() {
        return log;
    }

    public void a(an usage) {
        used.add(usage);
    }
}
