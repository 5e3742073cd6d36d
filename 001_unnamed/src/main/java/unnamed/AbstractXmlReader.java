/*
 * Abstract ThreadedTask whose compute always returns null and whose work does nothing, so neither
 * method reads or changes any state.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public abstract class AbstractXmlReader extends ThreadedTask {

    @Override
    public Object compute() throws IOException {
        return null;
    }

    @Override
    public void work() throws XmlPullParserException, IOException {
    }
}
