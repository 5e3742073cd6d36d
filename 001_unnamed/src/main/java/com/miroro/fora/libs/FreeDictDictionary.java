/*
 * Downloads the FreeDict database XML and turns each usable dictionary entry into an object
 * holding its StarDict releases. fetchAndParseXML reads from the system property freedict.database
 * when it is set, and otherwise from the built-in address. It parses the response with DOM and
 * keeps only dictionaries that have name, headwords and date plus at least one complete StarDict
 * release. Each download is parsed into a new list, with nothing shared between calls.
 * getDisplayInfo and getDisplaySize format the stored attribute strings as human-readable text.
 */
package com.miroro.fora.libs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FreeDictDictionary {
    /** The FreeDict database's address, unless the system property freedict.database names another. */
    public static final String API_XML_URL = "https://freedict.org/freedict-database.xml";
    /**
     * The string fields hold raw XML attribute values. When an attribute is absent, DOM
     * getAttribute returns an empty string, so optional fields such as edition or status may be
     * "".
     */
    public String headwords;
    public String edition;
    public String date;
    public String status;
    public String sourceURL;
    public String name;
    public String maintainerName;
    /**
     * Starts out empty. fetchAndParseXML adds only releases whose platform is "stardict", in
     * document order.
     */
    public List<StarDictRelease> releases;

    public FreeDictDictionary(String headwords, String edition, String date, String status, String sourceURL, String name, String maintainerName) {
        this.headwords = headwords;
        this.edition = edition;
        this.date = date;
        this.status = status;
        this.sourceURL = sourceURL;
        this.name = name;
        this.maintainerName = maintainerName;
        this.releases = new ArrayList<>();
    }

    /**
     * Returns null on any exception (network, XML or cast), and discards whatever dictionaries
     * were collected up to that point. An empty list means the download succeeded but no entry
     * qualified. The request is synchronous, so on Android this call belongs off the UI thread.
     */
    public static List<FreeDictDictionary> fetchAndParseXML() {
        HttpURLConnection conn = null;
        InputStream in = null;
        List<FreeDictDictionary> dictionaries = new ArrayList<>();

        try {
            // The property is read on every call, so setting it redirects later fetches to another
            // catalog.
            URL url = new URL(System.getProperty("freedict.database", API_XML_URL));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            in = conn.getInputStream();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // keep external entities out of the downloaded document
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser; keep its defaults
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            doc.getDocumentElement().normalize();

            // Matches every element named "dictionary" at any depth, in document order.
            NodeList dictNodes = doc.getElementsByTagName("dictionary");
            for (int i = 0; i < dictNodes.getLength(); i++) {
                Element dictElement = (Element) dictNodes.item(i);

                // getAttribute yields "" rather than null for an absent attribute, so the isEmpty
                // checks are what actually reject entries.
                String headwords = dictElement.getAttribute("headwords");
                String edition = dictElement.getAttribute("edition");
                String date = dictElement.getAttribute("date");
                String status = dictElement.getAttribute("status");
                String sourceURL = dictElement.getAttribute("sourceURL");
                String name = dictElement.getAttribute("name");
                String maintainerName = dictElement.getAttribute("maintainerName");

                // Skip dictionary entry if mandatory attributes are missing
                if (name == null || name.isEmpty() ||
                        headwords == null || headwords.isEmpty() ||
                        date == null || date.isEmpty()) {
                    System.err.println("Skipping invalid dictionary entry due to missing required attributes.");
                    continue;
                }

                FreeDictDictionary dictionary = new FreeDictDictionary(headwords, edition, date, status, sourceURL, name, maintainerName);

                // A single incomplete StarDict release drops the whole dictionary, even after
                // earlier valid ones, because the break resets this flag to false. For example,
                // releases [valid stardict, stardict missing size] set the flag to true, then to
                // false, and the entry is skipped. A dictionary without any StarDict release is
                // skipped as well.
                boolean hasValidStarDictRelease = false; // Flag for the current dictionary
                // Searches only the descendants of this dictionary element.
                NodeList releaseNodes = dictElement.getElementsByTagName("release");
                for (int j = 0; j < releaseNodes.getLength(); j++) {
                    Element releaseElement = (Element) releaseNodes.item(j);
                    String platform = releaseElement.getAttribute("platform");

                    // The comparison is exact and case-sensitive. Releases for other platforms are
                    // ignored and leave the flag unchanged.
                    if ("stardict".equals(platform)) {
                        String size = releaseElement.getAttribute("size");
                        String releaseDate = releaseElement.getAttribute("date");
                        String releaseURL = releaseElement.getAttribute("URL");
                        // version and checksum are optional and may be "".
                        String version = releaseElement.getAttribute("version");
                        String checksum = releaseElement.getAttribute("checksum");

                        // Check if mandatory attributes for a *valid* StarDict release are present.
                        boolean validRelease = (size != null && !size.isEmpty() &&
                                releaseDate != null && !releaseDate.isEmpty() &&
                                releaseURL != null && !releaseURL.isEmpty());
                        if (validRelease) {
                            dictionary.releases.add(new StarDictRelease(size, releaseDate, releaseURL, version, checksum));
                            hasValidStarDictRelease = true; // Mark that this dictionary has a valid release
                        } else {
                            System.err.println("Skipping entire dictionary entry due to invalid release attributes.");
                            hasValidStarDictRelease = false; // Reset, forcing it to be skipped below
                            break;
                        }
                    }
                }

                // Only add the dictionary if it has at least one valid StarDict release
                if (hasValidStarDictRelease) {
                    dictionaries.add(dictionary);
                } else {
                    // If it has no valid StarDict releases
                    System.err.println("Skipping dictionary entry as it has no valid releases.");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success path and the failure path, and closes the stream before
            // disconnecting the connection.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return dictionaries;
    }

    /**
     * Holds one release's attribute strings exactly as read from the XML.
     */
    public static class StarDictRelease {
        public String size;
        public String date;
        public String URL;
        public String version;
        public String checksum;

        public StarDictRelease(String size, String date, String URL, String version, String checksum) {
            this.size = size;
            this.date = date;
            this.URL = URL;
            this.version = version;
            this.checksum = checksum;
        }

        /**
         * Uses integer division, so results truncate. For example, size "1572864" gives 1572864 /
         * 1048576 = 1 and displays as "1 MB". A non-numeric size, including "", prints a stack
         * trace and returns "Unknown Size". A negative size falls into the Bytes branch.
         */
        public String getDisplaySize() {
            try {
                long sizeInBytes = Long.parseLong(this.size);
                if (sizeInBytes < 1024) {
                    return sizeInBytes + " Bytes";
                } else if (sizeInBytes < 1024 * 1024) {
                    return (sizeInBytes / 1024) + " KB";
                } else if (sizeInBytes < 1024 * 1024 * 1024) {
                    return (sizeInBytes / (1024 * 1024)) + " MB";
                } else {
                    return (sizeInBytes / (1024 * 1024 * 1024)) + " GB";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "Unknown Size";
            }
        }
    }

    /**
     * Builds seven labelled lines, then describes only the first release. Empty attributes appear
     * as blank values. Lists filled by fetchAndParseXML always hold at least one release, so the
     * "None available" line appears only for instances built some other way.
     */
    public String getDisplayInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Name: ").append(this.name).append("\n");
        sb.append("Headwords: ").append(this.headwords).append("\n");
        sb.append("Edition: ").append(this.edition).append("\n");
        sb.append("Date: ").append(this.date).append("\n");
        sb.append("Status: ").append(this.status).append("\n");
        sb.append("Source URL: ").append(this.sourceURL).append("\n");
        sb.append("Maintainer: ").append(this.maintainerName).append("\n");

        if (!this.releases.isEmpty()) {
            StarDictRelease firstRelease = this.releases.get(0);
            sb.append("Release Date: ").append(firstRelease.date).append("\n");
            sb.append("Release Version: ").append(firstRelease.version).append("\n");
            sb.append("Download Size: ").append(firstRelease.getDisplaySize()).append("\n");
        } else {
            sb.append("Releases: None available\n");
        }

        return sb.toString();
    }
}
