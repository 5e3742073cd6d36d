package com.miroro.fora;

/**
 * An entry that SortEntryComparator orders; it carries no data of its own.
 */
final class SortEntry {
}
