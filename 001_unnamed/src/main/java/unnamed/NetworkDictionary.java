/*
 * Represents a dictionary served over the network by a DICT server. Its settings come from a
 * properties file, and its commands go through a DictClient that is reused from owner.clients when
 * one there matches this dictionary. isAvailable must succeed before lookup or suggest can reach
 * the server: it finds or creates the client and connects it, while isLoaded only reports whether
 * that client is connected. Lookup and match results are cached per word in three lists that
 * trimCaches keeps bounded. Empty results are cached too, so a repeated miss costs no round trip.
 * fromProperties and toProperties read and write the same keys.
 */
package unnamed;

import com.miroro.fora.kernel.dictc.ConnectionException;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

public final class NetworkDictionary extends DictionaryEntry
{
  /**
   * Definitions fetched by DEFINE, one CacheEntry per word in insertion order, so the oldest
   * entries sit at the front where trimCaches removes them.
   */
  public ArrayList defineCache;

  /**
   * Match results from the fallback strategy, filled only for queries whose primary match returned
   * no words.
   */
  public ArrayList altLookupCache;

  /**
   * Match results from the primary strategy, one CacheEntry per query, empty arrays included.
   */
  public ArrayList lookupCache;

  /**
   * cacheSize is the entry count at which trimCaches shrinks a cache; fromProperties sets it to
   * 256. headwordCount is -1 when the properties give none.
   */
  public int cacheSize, headwordCount, port;

  public String name, host, filePath, description, encoding, database;

  /**
   * Set on the first failed connect; while it is set, isAvailable returns false at once without
   * trying again, and nothing in this class clears it.
   */
  public boolean connectionFailed;

  /**
   * Client used for every command; it is also held in owner.clients, so flush only drops this
   * reference.
   */
  public DictClient connection;

  /**
   * Store holding the shared clients and the once-per-store warning flag; without it isAvailable
   * reports the dictionary unavailable.
   */
  public DictionaryStore owner;

  @Override
  public final int getArticleCount()
  {
    return headwordCount;
  }

  @Override
  public final String getName()
  {
    return name;
  }

  @Override
  public final String getDescription()
  {
    return name;
  }

  @Override
  public final String getHost()
  {
    return host;
  }

  @Override
  public final HtmlUtils getFormatHandler()
  {
    return new PlainFormatter();
  }

  @Override
  public final File getFile()
  {
    return new File(filePath);
  }

  @Override
  public final File getDirectory()
  {
    // The directory holding the properties file, which deleteDictionary removes as a whole.
    return new File(filePath).getParentFile();
  }

  /** A network dictionary from its dict.properties (as toProperties writes it) at path. */
  public static NetworkDictionary fromProperties(final Properties p, final String path)
  {
    // Each key falls back to a default when absent: server localhost, port 2628 (the standard DICT
    // port), UTF-8, database "*", and a name equal to the database. A non-numeric id, port or
    // headwords value makes parseLong or parseInt throw NumberFormatException.
    final NetworkDictionary d = new NetworkDictionary();
    d.id = Long.parseLong(p.getProperty("id", "-1"));
    d.host = p.getProperty("server", "localhost");
    d.port = Integer.parseInt(p.getProperty("port", "2628"));
    d.encoding = p.getProperty("encoding", "UTF-8");
    d.database = p.getProperty("dbname", "*");
    d.name = p.getProperty("name", d.database);
    d.description = p.getProperty("description", "");
    d.headwordCount = Integer.parseInt(p.getProperty("headwords", "-1"));
    d.filePath = path;
    d.cacheSize = 256;
    d.lookupCache = new ArrayList(256);
    d.altLookupCache = new ArrayList(256);
    d.defineCache = new ArrayList(256);
    return d;
  }

  @Override
  public final String getDefinition()
  {
    // The text fetched by SHOW INFO is stored in description, so a later call made while the
    // server is unreachable returns the last text fetched, or the one loaded from properties.
    if (isAvailable())
    {
      final DictClient c = this.connection;
      String definition = this.description;
      // When the client does not match this dictionary, "Unknown" is returned and also overwrites
      // the stored description.
      if (c.matches(this))
      {
        final String response = c.command("SHOW INFO " + this.database);
        // A 112 reply means the information text follows as lines up to a terminator; any other
        // reply keeps the previous description. verifyEnd runs only after the terminator has been
        // read.
        if (response.startsWith("112"))
        {
          final StringBuilder str = new StringBuilder();
          boolean loop = true;
          while (loop)
          {
            final String line = c.readLine2();
            if (DictClient.isTerminator(line))
            {
              loop = false;
              break;
            }
            str.append(line);
            str.append("\n");
          }
          definition = str.toString();
          c.verifyEnd();
        }
      }
      else
      {
        definition = "Unknown";
      }
      this.description = definition;
      return definition;
    }
    return this.description;
  }

  /**
   * Writes the keys fromProperties reads, so a dictionary survives a save and reload; description
   * holds whatever getDefinition last stored.
   */
  public final Properties toProperties()
  {
    final Properties properties = new Properties();
    properties.setProperty("id", String.valueOf(super.id));
    properties.setProperty("server", this.host);
    properties.setProperty("port", String.valueOf(this.port));
    properties.setProperty("encoding", this.encoding);
    properties.setProperty("dbname", this.database);
    properties.setProperty("name", this.name);
    properties.setProperty("description", this.description);
    properties.setProperty("headwords", String.valueOf(this.headwordCount));
    return properties;
  }

  @Override
  public final String getType()
  {
    return "Network";
  }

  @Override
  public final void deleteDictionary()
  {
    flush();
    // Deletes the whole parent directory of the properties file, not only the file.
    FileUtils.deleteRecursively(new File(filePath).getParentFile());
  }

  @Override
  public final boolean isAvailable()
  {
    final DictionaryStore owner = this.owner;
    // A connected client means available at once; otherwise a client is found or created and then
    // connected.
    if (!isLoaded())
    {
      if (owner == null || connectionFailed)
      {
        return false;
      }
      DictClient dc = null;
      // Takes the first client in the store that matches this dictionary, so dictionaries that
      // match the same client share one connection.
      final DictClient activeConns[] = owner.clients;
      for (final DictClient activeConn : activeConns)
      {
        if (activeConn.matches(this))
        {
          dc = activeConn;
          break;
        }
      }
      if (dc == null)
      {
        dc = new DictClient(DictClient.CLIENT_NAME,
            this.host,
            this.port,
            this.encoding);
        // Grows the store's array by one and puts the new client last; for example 2 clients
        // become an array of 3.
        final DictClient temp[] = owner.clients;
        final DictClient freshChunk[] = new DictClient[temp.length + 1];
        System.arraycopy(temp, 0, freshChunk, 0, temp.length);
        freshChunk[freshChunk.length - 1] = dc;
        owner.clients = freshChunk;
      }
      this.connection = dc;
      // A reused client that is already connected returns true without reconnecting.
      if (dc.connected)
      {
        return true;
      }
      try
      {
        return dc.connect();
      }
      catch (final ConnectionException e)
      {
        // Only this dictionary's first failure is handled here, since later calls stop at the
        // connectionFailed check. The message appears once per store, whichever network dictionary
        // fails first.
        if (!connectionFailed)
        {
          e.getMessage();
          // Warn only once for all network dictionaries
          if (!owner.warningShown)
          {
            owner.notifier.showMessage("Some network dictionaries not available", true);
            owner.warningShown = true;
          }
          connectionFailed = true;
        }
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean isLoaded()
  {
    return this.connection != null && this.connection.connected;
  }

  @Override
  public final TaggedHolder lookup(final String words[], final int mode)
  {
    // Tries the words in order and returns the first one with a non-empty definition list. Returns
    // null when the array is empty, when no word has definitions, or when no connection is loaded.
    final ArrayList definitionCache = this.defineCache;
    if (words.length == 0)
    {
      return null;
    }
    for (final String word : words)
    {
      if (word == null || word.length() == 0 || !isLoaded())
      {
        continue;
      }
      String defs[] = null;
      // The probe entry carries no values; a hit reuses the cached array, including an empty one
      // left by an earlier miss.
      final int index = definitionCache.indexOf(new CacheEntry(word, null));
      if (index == -1)
      {
        final DictClient client = this.connection;
        final String dbName = this.database;
        defs = new String[0];
        // The word goes in double quotes so a phrase with spaces stays one argument.
        final String query = "\"" + word + "\"";
        final String response = client.command("DEFINE "
            + dbName + " " + query);
        // A 150 reply carries the number of definitions as its second token, so "150 2 definitions
        // retrieved" gives expected 2. Any other reply leaves defs empty, and that empty result is
        // cached.
        if (response.startsWith("150"))
        {
          final int expected = Integer.parseInt(response.split(" ")[1]);
          final ArrayList<String> found = new ArrayList<String>();
          StringBuilder current = new StringBuilder();
          boolean loop = true;
          while (loop)
          {
            final String line = client.readLine2();
            // An empty line ends reading and throws away what was collected, so the word ends up
            // with no definitions.
            if (line.length() == 0)
            {
              loop = false;
              found.clear();
              break;
            }
            // Each 151 line opens a definition and starts a fresh buffer; the 151 line itself is
            // not kept.
            if (line.startsWith("151"))
            {
              // Beginning of another definition
              current = new StringBuilder();
              continue;
            }
            // A lone dot closes a definition; reading stops once expected definitions are
            // collected, e.g. after the second dot when expected is 2.
            if (".".equals(line))
            {
              // End of current definition
              found.add(current.toString());
              if (found.size() >= expected)
              {
                loop = false;
                break;
              }
            }
            else
            {
              // It's definition line
              current.append(line);
              current.append("\n");
            }
          }
          defs = found.toArray(new String[0]);
          client.verifyEnd();
        }
        // The result is cached even when it is empty, then the caches are trimmed.
        definitionCache.add(new CacheEntry(word, defs));
        trimCaches();
      }
      else
      {
        defs = ((CacheEntry) definitionCache.get(index)).values;
      }
      if (defs.length != 0)
      {
        return new TaggedHolder(word, defs, 10, false);
      }
    }
    return null;
  }

  @Override
  public final SortItem[] suggest(final int mode, final String query)
  {
    final ArrayList lookups2 = this.altLookupCache;
    final ArrayList lookups = this.lookupCache;
    // Returns no suggestions without a connected client or without a non-empty query.
    if (!isLoaded() || query == null || query.length() == 0)
    {
      return new SortItem[0];
    }
    String words[] = null;
    int index = lookups.indexOf(new CacheEntry(query, null));
    if (index == -1)
    {
      // Try the primary strategy first
      words = MatchEntry.toWords(this.connection.match(query, this, MatchEntry.primary));
      lookups.add(new CacheEntry(query, words));
      trimCaches();
    }
    else
    {
      words = ((CacheEntry) lookups.get(index)).values;
    }
    // Only an empty primary result, cached or fresh, leads to the fallback strategy. Its result is
    // cached separately in altLookupCache, and the fallback words, possibly none, are returned.
    if (words.length == 0)
    {
      index = lookups2.indexOf(new CacheEntry(query, null));
      if (index == -1)
      {
        // Nothing found, try the fallback strategy
        words = MatchEntry.toWords(this.connection.match(query, this, MatchEntry.fallback));
        lookups2.add(new CacheEntry(query, words));
        trimCaches();
      }
      else
      {
        words = ((CacheEntry) lookups2.get(index)).values;
      }
    }
    return SortItem.fromWords(words, 0);
  }

  @Override
  public final void flush()
  {
    // Only the reference is cleared; the client stays in owner.clients and is not closed here, so
    // a later isAvailable can pick it up again.
    if (isLoaded())
    {
      this.connection = null;
    }
  }

  @Override
  public final int hashCode()
  {
    // Combines host, port and name, so dictionaries with the same server, port and name get the
    // same hash.
    int hash = -786828786;
    hash = 31 * hash + ((this.host == null) ? 0 : this.host.hashCode());
    hash = 31 * hash + this.port;
    hash = 31 * hash + ((this.name == null) ? 0 : this.name.hashCode());
    return hash;
  }

  public final void trimCaches()
  {
    final ArrayList defineCache = this.defineCache;
    final ArrayList altLookupCache = this.altLookupCache;
    final ArrayList lookupCache = this.lookupCache;
    // Each list drops its 16 oldest entries once it reaches cacheSize, so 256 entries fall to 240.
    // Since this runs after every add in this class, those adds keep each list at or below
    // cacheSize.
    if (lookupCache.size() >= this.cacheSize)
    {
      for (int i = 0; i < 16; i++)
      {
        lookupCache.remove(0);
      }
    }
    if (altLookupCache.size() >= this.cacheSize)
    {
      for (int i = 0; i < 16; i++)
      {
        altLookupCache.remove(0);
      }
    }
    if (defineCache.size() >= this.cacheSize)
    {
      for (int i = 0; i < 16; i++)
      {
        defineCache.remove(0);
      }
    }
  }
}
