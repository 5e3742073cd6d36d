/*
 * Formats a Calendar into an Appendable and reports a maximum length estimate.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public interface DatePrinter
{
	int getMaxLengthEstimate();

	void appendTo(Calendar calendar, Appendable buffer)
	throws IOException;
}
