/*
 * Orders ItemFile entries by the string form of their type and then by name, both compared with
 * the default-locale Collator, so entries of equal type fall back to alphabetical name order.
 */
package app.fileexplore.compare;

import com.calvivik.m.fileExplore.model.ItemFile;

import java.text.Collator;
import java.util.Comparator;

public class FileComparator {
    private static final Collator collator = Collator.getInstance();

    public static final Comparator<ItemFile> fileComparator = new Comparator<ItemFile>() {
        @Override
        public final int compare(ItemFile a, ItemFile b) {
            int c =  collator.compare(String.valueOf(a.type), String.valueOf(b.type));
            if (c == 0) {
                return collator.compare(a.name, b.name);
            }
            return c;
        }
    };

}
