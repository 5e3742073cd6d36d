// Stands in for androidx.core's FontProvider.getFontFamilyResult over several requests: asks the font provider for each family.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.List;

public final class FontFetcher {
    private FontFetcher() {
    }

    // The first failing request's status ends the fetch.
    public static FontFetchResult fetchFonts(Context context, List requests) throws PackageManager.NameNotFoundException {
        List<FontsContractCompat.FontInfo[]> families = new ArrayList<>();
        for (Object request : requests) {
            FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, (FontRequest) request);
            if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                return new FontFetchResult(result.getStatusCode(), null);
            }
            families.add(result.getFonts());
        }
        return new FontFetchResult(FontsContractCompat.FontFamilyResult.STATUS_OK, families);
    }
}
