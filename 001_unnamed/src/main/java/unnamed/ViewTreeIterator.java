/*
 * Walks a view hierarchy depth-first, returning each view before its children, by keeping a stack
 * of the parents' child iterators.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewTreeIterator implements Iterator, TreeIterable
{
	public Iterator current;
	public final ArrayList stack = new ArrayList();

	public ViewTreeIterator(ChildIterator root)
	{
		this.current = root;
	}

	@Override
    public boolean hasNext()
	{
		return current.hasNext();
	}

	/**
	 * After returning a view, next descends into its children if it has any. Otherwise it pops
	 * exhausted iterators until one has more or the stack empties, so hasNext only needs to check
	 * current. With root children A, which holds a1, and B, the order is A, a1, B.
	 */
	@Override
	public Object next()
	{
		Object value = current.next();
		View view = (View) value;
		ViewGroup subtree = (view instanceof ViewGroup ? (ViewGroup) view : null);
		ChildIterator nextInSubtree = subtree != null ? new ChildIterator(subtree) : null;
		ArrayList stack = this.stack;
		if (nextInSubtree != null && nextInSubtree.hasNext())
		{
			stack.add(current);
			current = nextInSubtree;
		}
		else
		{
			while (!current.hasNext() && !stack.isEmpty())
			{
				if (stack.isEmpty())
				{
					throw new NoSuchElementException("List is empty.");
				}
				current = (Iterator)stack.get(stack.size() - 1);
				if (stack.isEmpty())
				{
					throw new NoSuchElementException("List is empty.");
				}
				stack.remove(stack.size() - 1);
			}
		}
		return value;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
