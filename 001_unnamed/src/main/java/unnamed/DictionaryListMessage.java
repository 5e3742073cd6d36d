/*
 * Lite protobuf message holding a repeated list of items. A default instance is registered when
 * the class loads and serves as the prototype for builders. addAllItems appends a batch to a
 * message's list, first replacing a list whose mutable flag is false with a mutable copy.
 * dispatchMethod answers the runtime's numbered requests with a status byte, schema info, a new
 * message, a builder or the default instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DictionaryListMessage extends LiteMessage {
	private static final DictionaryListMessage DEFAULT_INSTANCE = new DictionaryListMessage();
	/**
	 * Starts as the shared ArrayBackedList.EMPTY_LIST; addAllItems copies before writing whenever
	 * the mutable flag is false, so the shared list is not written through.
	 */
	private ProtobufList items = ArrayBackedList.EMPTY_LIST;

	static {
		LiteMessage.registerDefaultInstance(DictionaryListMessage.class, DictionaryListMessage.DEFAULT_INSTANCE);
	}

	public static DictionaryListBuilder newBuilder() {
		return (DictionaryListBuilder)DictionaryListMessage.DEFAULT_INSTANCE.createBuilder();
	}

	public static void addAllItems(final DictionaryListMessage list, final ArrayList iterable) {
		final ProtobufList items = list.items;
		if (!((AbstractMessageList)items).mutable) {
			final int size = items.size();
			// The copy gets twice the current size as capacity, e.g. 5 items give room for 10.
			list.items = items.mutableCopyWithCapacity(size + size);
		}
		final List target = list.items;
		final Charset charset = ProtobufCharsets.CHARSET;
		final int added = iterable.size();
		// Grow the target list once before copying
		if (target instanceof ArrayList) {
			((ArrayList) target).ensureCapacity(target.size() + added);
		} else if (target instanceof ArrayBackedList) {
			final ArrayBackedList arrayList = (ArrayBackedList) target;
			final int needed = arrayList.count + added;
			int length = arrayList.elements.length;
			if (needed > length) {
				if (length != 0) {
					while (length < needed) {
						// Capacity grows by half plus one, with a floor of 10, until it fits.
						// Example: length 4 needing 20 goes 4 → 10 → 16 → 25.
						length = Math.max(length * 3 / 2 + 1, 10);
					}
					arrayList.elements = Arrays.copyOf(arrayList.elements, length);
				} else {
					// An empty backing array is replaced by one that holds at least 10 elements.
					arrayList.elements = new Object[Math.max(needed, 10)];
				}
			}
		}
		final int start = target.size();
		final int total = iterable.size();
		for (int i = 0; i < total; i++) {
			final Object element = iterable.get(i);
			if (element == null) {
				// The index in the message is the element's position within the batch, because
				// exactly that many elements were appended before it; a null third element reports
				// index 2. After the rollback the list holds its earlier contents again, though
				// any grown capacity stays.
				final String message = StringHelper.concat("Element at index ", target.size() - start, " is null.");
				// Roll back the elements added so far
				int index = target.size();
				while (--index >= start) {
					target.remove(index);
				}
				Checks.fail(message);
				return;
			}
			target.add(element);
		}
	}

	@Override
	public final Object dispatchMethod(final int n) {
		// Requests are numbered from 1: n=1 returns byte 1, n=3 the schema info, n=4 a new
		// message, n=5 a builder on the default instance and n=6 the default itself. Any other n,
		// including 2, reaches throw null and raises NullPointerException.
		final int ordinal = n - 1;
		if (ordinal == 0) {
			return (byte) 1;
		}
		if (ordinal == 2) {
			return new MessageSchemaInfo(DictionaryListMessage.DEFAULT_INSTANCE, "", new Object[] { "", DictionaryEntryMessage.class });
		}
		if (ordinal == 3) {
			return new DictionaryListMessage();
		}
		if (ordinal == 4) {
			return new DictionaryListBuilder(DictionaryListMessage.DEFAULT_INSTANCE);
		}
		if (ordinal == 5) {
			return DictionaryListMessage.DEFAULT_INSTANCE;
		}
		throw null;
	}

}
