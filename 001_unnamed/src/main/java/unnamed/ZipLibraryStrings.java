package unnamed;

/** The names of the resource archive files a dictionary folder may hold. */
public final class ZipLibraryStrings {
    public static final ZipLibraryStrings instance = new ZipLibraryStrings();

    public final String[] values = {".zip", ".zip.rdx", ".zip.rndx"};
}
