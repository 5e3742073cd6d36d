/*
 * Handles one XML pull event per call while importing an XDXF dictionary into an IndexBuilder.
 * Header elements supply the dictionary's name and description. Each ar article is rebuilt as XML
 * text in xmlBuffer while its k keys are collected. When the article closes, it is written once
 * under each lowercased key. Text events are routed by three flags that mark an open header, key
 * or opt element. All state lives in the buffers and flags passed in, so calls must follow
 * document order and use the same objects.
 */
package unnamed;

import com.miroro.fora.kernel.indexer.IndexBuilder;
import com.miroro.fora.libs.xml.Xml;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public final class XdxfHandler extends AbstractXmlReader
{
    /**
     * Receives the locales, the name, the description and one index entry per article key.
     */
    public final IndexBuilder dictionaryBuilder;
    /**
     * Keys of the current article. The list is cleared when an ar starts and read when it ends.
     */
    public final ArrayList keyWords;
    public final StringBuilder keyText;
    public final StringBuilder fullDescBuffer;
    public final StringBuilder xmlBuffer;
    public final StringBuilder nameText;
    /**
     * Each flag is read and written under its own monitor. opt marks optional key parts that
     * keyText leaves out.
     */
    public final SyncBooleanFlag optFlag;
    public final SyncBooleanFlag titleFlag;
    public final ProgressInputStream progress;
    public final SyncBooleanFlag keyFlag;
    /**
     * Collects all key text, opt parts included. When this differs from keyText, it becomes a
     * second key.
     */
    public final StringBuilder altKeyText;
    public final XmlPullParser parser;
    /**
     * Holds the current event type under its lock, so getEventType returns the value just stored.
     */
    public final ByteReader32 state;
    
    public XdxfHandler(final IndexBuilder dictionaryBuilder, final ByteReader32 state, final XmlPullParser parser, final SyncBooleanFlag titleFlag, final StringBuilder nameText, final StringBuilder xmlBuffer, final ArrayList keyWords, final SyncBooleanFlag keyFlag, final StringBuilder keyText, final StringBuilder altKeyText, final SyncBooleanFlag optFlag, final StringBuilder fullDescBuffer, final ProgressInputStream progress) {
        super();
        this.dictionaryBuilder = dictionaryBuilder;
        this.state = state;
        this.parser = parser;
        this.titleFlag = titleFlag;
        this.nameText = nameText;
        this.xmlBuffer = xmlBuffer;
        this.keyWords = keyWords;
        this.keyFlag = keyFlag;
        this.keyText = keyText;
        this.altKeyText = altKeyText;
        this.optFlag = optFlag;
        this.fullDescBuffer = fullDescBuffer;
        this.progress = progress;
    }
    
    @Override
    public final void work() throws XmlPullParserException, IOException {
        final SyncBooleanFlag optFlag = this.optFlag;
        final StringBuilder altKeyText = this.altKeyText;
        final StringBuilder keyText = this.keyText;
        final StringBuilder nameText = this.nameText;
        final SyncBooleanFlag titleFlag = this.titleFlag;
        final SyncBooleanFlag keyFlag = this.keyFlag;
        final StringBuilder fullDescBuffer = this.fullDescBuffer;
        final ArrayList keyWords = this.keyWords;
        final IndexBuilder dictionaryBuilder = this.dictionaryBuilder;
        final StringBuilder xmlBuffer = this.xmlBuffer;
        final ByteReader32 state = this.state;
        final XmlPullParser parser = this.parser;
        // At the end of the document this is 1, which matches no branch below, so the call does
        // nothing more.
        final int next = parser.next();
        synchronized (state.lock) {
            state.eventType = next;
        }
        // The name is null for text events, so the header test below is false.
        final String name = parser.getName();
        // Header tags carry the dictionary name and description
        int isHeaderTag;
        if (!"full_name".equalsIgnoreCase(name) && !"title".equalsIgnoreCase(name) && !"full_title".equalsIgnoreCase(name) && !"description".equalsIgnoreCase(name)) {
            isHeaderTag = 0;
        }
        else {
            isHeaderTag = 1;
        }
        // 2 is XmlPullParser.START_TAG.
        if (state.getEventType() == 2) {
            // The root tag sets both locales from lang_from and lang_to, each defaulting to "eng"
            // when the attribute is absent.
            if ("xdxf".equalsIgnoreCase(name)) {
                String langFrom;
                if ((langFrom = parser.getAttributeValue(null, "lang_from")) == null) {
                    langFrom = "eng";
                }
                String langTo;
                if ((langTo = parser.getAttributeValue(null, "lang_to")) == null) {
                    langTo = "eng";
                }
                dictionaryBuilder.sourceLocale = LocaleUtil.toLocale(langFrom);
                dictionaryBuilder.targetLocale = LocaleUtil.toLocale(langTo);
            }
            else if (isHeaderTag != 0) {
                titleFlag.setValue(true);
                nameText.setLength(0);
            }
            else if ("ar".equalsIgnoreCase(name)) {
                xmlBuffer.setLength(0);
                xmlBuffer.append("<ar>");
                keyWords.clear();
            }
            else if ("k".equalsIgnoreCase(name)) {
                keyFlag.setValue(true);
                keyText.setLength(0);
                altKeyText.setLength(0);
                xmlBuffer.append("<k>");
            }
            else if ("opt".equalsIgnoreCase(name)) {
                optFlag.setValue(true);
                xmlBuffer.append("<opt>");
            }
            else {
                xmlBuffer.append("<").append(name).append(Xml.getAttributes(parser)).append(">");
            }
        }
        else if (state.getEventType() == 3) {
            if (isHeaderTag != 0) {
                // A full_title is put before the description collected so far, and a description
                // is put after it. For example, full_title "Big Dict" followed by description
                // "Intro" leaves "Big Dict\n\nIntro".
                final String headerText = nameText.toString().trim();
                final String currentDescription = fullDescBuffer.toString().trim();
                // Both full_name and title set dbName, so whichever closes later wins.
                if ("full_name".equalsIgnoreCase(name) || "title".equalsIgnoreCase(name)) {
                    dictionaryBuilder.dbName = headerText;
                }
                if ("full_title".equalsIgnoreCase(name)) {
                    fullDescBuffer.setLength(0);
                    fullDescBuffer.append(dictionaryBuilder.dbDescription = (headerText + "\n\n" + currentDescription).trim());
                }
                if ("description".equalsIgnoreCase(name)) {
                    fullDescBuffer.setLength(0);
                    fullDescBuffer.append(dictionaryBuilder.dbDescription = (currentDescription + "\n\n" + headerText).trim());
                }
                titleFlag.setValue(false);
            }
            else if (!"ar".equalsIgnoreCase(name)) {
                // When a key closes, keyText is stored, and altKeyText is stored too if it
                // differs. For example, <k>run<opt>ning</opt></k> gives the keys "run" and
                // "running".
                if ("k".equalsIgnoreCase(name)) {
                    xmlBuffer.append("</k>");
                    final String keyValue = keyText.toString();
                    final String altKeyValue = altKeyText.toString();
                    keyWords.add(keyValue);
                    if (!altKeyValue.equals(keyValue)) {
                        keyWords.add(altKeyValue);
                    }
                    keyFlag.setValue(false);
                }
                else if ("opt".equalsIgnoreCase(name)) {
                    xmlBuffer.append("</opt>");
                    optFlag.setValue(false);
                }
                else {
                    xmlBuffer.append("</").append(name).append(">");
                }
            }
            else {
                // When an article closes, its XML is written once for each key, lowercased with
                // the source locale. An article with no keys is not written and not counted.
                final String articleXml = xmlBuffer.append("</ar>").toString();
                if (keyWords.size() != 0) {
                    final int size = keyWords.size();
                    final String[] lowerKeys = new String[size];
                    for (int i = 0; i < size; ++i) {
                        lowerKeys[i] = ((String)keyWords.get(i)).toLowerCase(dictionaryBuilder.sourceLocale);
                    }
                    for (int j = 0; j < size; ++j) {
                        dictionaryBuilder.index.writeText(lowerKeys[j], articleXml);
                    }
                    // Counts the articles written so far.
                    ++dictionaryBuilder.sortMode;
                }
                // Reports the bytes read so far as progress on every 1000th article. A keyless
                // article leaves the count unchanged, so while the count sits on a multiple of
                // 1000 the report repeats.
                if (dictionaryBuilder.sortMode % 1000 == 0) {
                    dictionaryBuilder.bytesDone = progress.bytesRead;
                    dictionaryBuilder.advanceProgress(0, true);
                }
            }
        }
        else if (state.getEventType() == 4) {
            final String text = parser.getText();
            final boolean titleActive;
            // Each flag is read under its own lock. The key flag is read twice, and nothing
            // between the two reads changes it.
            synchronized (titleFlag) {
                titleActive = titleFlag.value;
            }
            if (titleActive) {
                nameText.append(text);
            }
            final boolean keyActive;
            synchronized (keyFlag) {
                keyActive = keyFlag.value;
            }
            if (keyActive) {
                final boolean optActive;
                synchronized (optFlag) {
                    optActive = optFlag.value;
                }
                if (!optActive) {
                    keyText.append(text);
                }
            }
            final boolean keyStillActive;
            synchronized (keyFlag) {
                keyStillActive = keyFlag.value;
            }
            if (keyStillActive) {
                altKeyText.append(text);
            }
            // All text, header text included, is also appended to the article buffer. That buffer
            // is cleared at the next ar start.
            xmlBuffer.append(text);
        }
    }
}
