/*
 * A date format rule that ignores the calendar and appends one fixed character, so its length
 * estimate is always exactly one.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;

public final class LiteralCharPrinter implements DateFormatRule {
   public final char value;

   public LiteralCharPrinter(char value) {
      this.value = value;
   }

   @Override
   public final int getMaxLengthEstimate() {
      return 1;
   }

   @Override
   public final void appendTo(Calendar calendar, Appendable appendable) throws IOException {
      appendable.append(this.value);
   }
}
