// Stands in for a constants interface of the archive library that FileEntry implements; FileEntry uses none of it.
package unnamed;

public interface ArchiveConstants {
}
