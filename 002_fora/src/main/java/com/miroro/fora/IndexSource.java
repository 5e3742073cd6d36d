/*
 * Base type for index sources that expose a name, a file and a read position, which starts at -1.
 * close does nothing unless overridden. Two sources are equal when they have the same class and
 * position.
 */
package com.miroro.fora;

import java.io.File;

public abstract class IndexSource
{
	protected long position = -1L;

	public abstract String getName();
	public abstract File getFile();

	public void close()
	{
	}

	public final long getPosition()
	{
		return this.position;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		IndexSource that = (IndexSource)o;

		return this.position == that.position;
	}
}
