package com.miroro.fora;

/**
 * Exception thrown if the extension of a compressed file is not supported.
 */
public final class UnsupportedArchiveException extends RuntimeException {
    public UnsupportedArchiveException(ArchiveExtractor extractor, String archiveName) {
        // The message holds only the archive name, in quotes.
        super("Compressed file \"" + archiveName + "\" is not supported.");
    }
}
