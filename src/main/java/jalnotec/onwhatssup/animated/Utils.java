/*
 * Joins the set with commas in String order, so "10" precedes "2".
 */
package jalnotec.onwhatssup.animated;

import java.util.Set;
import java.util.TreeSet;

public class Utils {
    public static String sortedToString(Set<String> values) {
        return String.join(",", new TreeSet<String>(values));
    }
}
