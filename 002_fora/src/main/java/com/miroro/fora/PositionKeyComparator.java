package com.miroro.fora;

import java.util.Comparator;

/**
 * Orders PositionKeys by value, then by slot, so (10, 3) sorts before (10, 7), and both sort
 * before (11, 0).
 */
final class PositionKeyComparator implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		PositionKey key1 = (PositionKey)o1, key2 = (PositionKey)o2;
		int position1 = key1.value, position2 = key2.value;
		int slot1 = key1.slot, slot2 = key2.slot;

		if (position1 < position2)
			return -1;
		if (position1 > position2)
			return 1;

		if (slot1 < slot2)
			return -1;
		if (slot1 > slot2)
			return 1;

		return 0;
	}
}
