/*
 * Recorded RTF string event that replays its text to a listener's processString and reports type
 * code 7.
 */
package unnamed;

import com.rtfparserkit.parser.IRtfListener;

public final class RtfStringEvent implements RtfEvent {
  public final String data;

  public RtfStringEvent(String data) {
    this.data = data;
  }

  @Override
  public final void dispatch(IRtfListener listener) {
    listener.processString(this.data);
  }

  @Override
  public final int getType() {
    return 7;
  }

  @Override
  public final String toString() {
    return MathUtils.concat(new StringBuilder("[StringEvent data="), this.data, "]");
  }
}
