/*
 * Builds a static table of six dictionary types, each created with a numeric id and given a list
 * of file extensions. detectFormat walks that table in its fixed order and returns the id of the
 * first type whose acceptsFile accepts the file. Because the first match wins, the order of the
 * array decides which id a file gets if more than one type accepts it.
 */
package unnamed;

import java.io.File;

public abstract class DictionaryFormats extends DictionaryBase {

    public static final DictionaryBase formats[];

    static {
        DictionaryType xdxf = new DictionaryType(5);
        xdxf.extensions = new String[]{".xdxf"};
        DictionaryType index = new DictionaryType(0);
        index.extensions = new String[]{".index"};
        DictionaryType idx = new DictionaryType(4);
        idx.extensions = new String[]{".idx", ".idx.gz"};
        DictionaryType dsl = new DictionaryType(1);
        dsl.extensions = new String[]{".dsl", ".dsl.dz"};
        DictionaryType dic = new DictionaryType(3);
        dic.extensions = new String[]{".dic", ".txt"};
        DictionaryType xml = new DictionaryType(2);
        xml.extensions = new String[]{".xml", ".xml.bz2"};
        formats = new DictionaryBase[]{xdxf, index, idx, dsl, dic, xml};
    }

    public static int detectFormat(File file) {
        // The bound 6 is the length of formats, so a type added to the array must also be counted
        // here or it is never checked.
        for (int i = 0; i < 6; i++) {
            DictionaryBase dictionaryBase = formats[i];
            if (dictionaryBase.acceptsFile(file)) {
                return dictionaryBase.getId();
            }
        }
        // No type accepted the file.
        return -1;
    }
}
