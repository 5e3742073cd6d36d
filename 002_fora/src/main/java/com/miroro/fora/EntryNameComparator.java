/*
 * Orders CentralEntry objects by their HashDigest names so that IndexTask can write the index
 * sorted.
 */
package com.miroro.fora;

import java.util.Comparator;

final class EntryNameComparator implements Comparator {


	EntryNameComparator(ZipIndex zipIndex) {
	}

	public final int compare(Object a, Object b) {
		CentralEntry t1 = (CentralEntry)a;
		CentralEntry t2 = (CentralEntry)b;
		return t1.name.compareTo(t2.name);
	}

}
