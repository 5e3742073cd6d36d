/*
 * Prints the stack trace of each warning, error and fatal error reported by the XML parser, and
 * throws nothing itself.
 */
package com.miroro.fora;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

final class XmlErrorLogger implements ErrorHandler {
    XmlErrorLogger(XdxfLoader loader) { }
    public final void warning(SAXParseException exception) {
        exception.printStackTrace();
    }

    public final void error(SAXParseException exception) {
        exception.printStackTrace();
    }

    public final void fatalError(SAXParseException exception) {
        exception.printStackTrace();
    }
}
