/*
 * Base for tasks that run work and then compute. execute runs them synchronously, returns the
 * result and rethrows any failure wrapped in a ThrowableWrapper. run only records the result or
 * the error. Arguments passed to execute are kept in args for getArg.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParserException;
import com.ngcomputing.fora.core.ThrowableWrapper;
import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.IOException;

public abstract class ThreadedTask implements Runnable {

    public Object args = null;
    public Object result = null;
    public Throwable error = null;
    public final Object getArg(int index) {
        // execute's varargs always stores an Object[], so after execute("a", 2), getArg(1) returns
        // 2; an args value that is not an array is returned whole for any index.
        if (args instanceof Object[]) 
            return ((Object[])args)[index];
        else    return args;
    }
    public final Object execute(Object... params) {
        args = params;
        error = null;
        try {
	    // compute is skipped if work throws.
	    work();
	    result = compute();
        } catch (Throwable t) {
	    error = t;
        }
        // error is cleared at the start of each execute call, so only a failure from this run
        // throws.
        if (error != null) {
            FDLibrary.logError(error, false);
            throw new ThrowableWrapper(error);
        }
        return result;
    }
    @Override
    public final void run() {
        try {
            work();
            result = compute();
        } catch (Throwable t) {
            error = t;
        }
    }

    public abstract void work() throws XmlPullParserException, IOException;
    public abstract Object compute() throws IOException;
    
}
