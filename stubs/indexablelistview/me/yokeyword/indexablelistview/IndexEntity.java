// Stands in for me.yokeyword.indexablelistview.IndexEntity (not served): an entry of the indexed
// list, grouped under the first letter of its name.
package me.yokeyword.indexablelistview;

public class IndexEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The group letter: the name's first character, upper case, when it is A-Z; else "#". */
    public String getIndex() {
        char c = name == null || name.trim().isEmpty() ? '#' : Character.toUpperCase(name.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
