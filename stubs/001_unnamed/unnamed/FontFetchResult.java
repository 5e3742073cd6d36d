// Stands in for androidx.core's FontsContractCompat.FontFamilyResult with several families: the status and the fonts of each family.
package unnamed;

import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.List;

public final class FontFetchResult {
    // 0 ok, 1 wrong certificates, 2 unexpected data
    public final int statusCode;
    // one FontsContractCompat.FontInfo[] per family
    public final List<FontsContractCompat.FontInfo[]> fontFamilies;

    public FontFetchResult(int statusCode, List<FontsContractCompat.FontInfo[]> fontFamilies) {
        this.statusCode = statusCode;
        this.fontFamilies = fontFamilies == null ? new ArrayList<>() : fontFamilies;
    }
}
