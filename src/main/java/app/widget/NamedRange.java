/*
 * Serializable value that pairs a name with int start and end bounds; the constructor does not
 * check that start is not after end.
 */
package app.widget;

import java.io.Serializable;

public class NamedRange implements Serializable {
    public int start;
    public int end;
    public String name;

    public NamedRange(String name, int start, int end) {
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public String getName() {
        return this.name;
    }
}
