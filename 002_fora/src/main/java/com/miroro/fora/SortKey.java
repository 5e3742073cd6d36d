package com.miroro.fora;

/**
 * A key that SortKeyComparator and SortKeyLengthComparator order; it carries no data of its own.
 */
final class SortKey {
}
