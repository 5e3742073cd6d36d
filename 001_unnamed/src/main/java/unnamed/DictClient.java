package unnamed;

import com.miroro.fora.kernel.dictc.ConnectionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Client for the DICT protocol.
 */
public final class DictClient {

	/** The client name sent with CLIENT. */
	public static final String CLIENT_NAME = "Dictionary client on Android";

	public final String clientName;
	public final String host;
	public final int port;
	public final String charset;

	public boolean connected = false;
	public boolean connecting;
	public Socket socket;
	public OutputStreamWriter writer;
	public BufferedReader reader;
	public long lastResponseTime = 0l;
	/**
	 * Collects exceptions from connect, readLine2 and close. Nothing here clears it, so each close
	 * prints every exception gathered so far.
	 */
	public final ArrayList exceptions = new ArrayList<>();
	public final Object socketLock = new Object();
	public final Object stateLock = new Object();
	/**
	 * A response starting with any of these codes makes command() return "" and mark the client
	 * disconnected.
	 */
	public final static String[] errorCodes = { "500", "501", "502", "503",
			"420", "421" };

	public DictClient (String clientName, String host, int port, String charset) {
		this.clientName = clientName;
		this.host = host;
		this.port = port;
		this.charset = charset;
	}

	/**
	 * An empty string also marks the end, because readLine2 and command return "" on failure or
	 * when disconnected. Read loops therefore stop on errors as well as on the "." line.
	 */
	public static boolean isTerminator (String response) {
		return response.length() == 0 || ".".equals(response);
	}

	/**
	 * Close a connection.
	 */
	public final void close() {

		ArrayList exceptions = this.exceptions;

		// A client that is not connected does nothing here. Each close step has its own try, so
		// one failure does not skip the others.
		if (connected) {

			// attempt to exit gracefully
			try {
				// QUIT must be written before the writer is closed. writeLine handles its own
				// IOException.
				writeLine("QUIT");
				writer.close();
			} catch (Exception e) {
				exceptions.add(e);
			}

			try {
				if (getSocket() != null) {
					getSocket().close();
				}
			} catch (Exception e) {
				exceptions.add(e);
			}

			try {
				reader.close();
			} catch (Exception e) {
				exceptions.add(e);
			}

			if (exceptions.size() > 0) {
				PrintStream out = System.out;
				if (exceptions.size() > 0) {
					StringBuilder line = new StringBuilder();
					for (int i = 0; i < 80; i++) {
						line.append("#");
					}
					out.println(exceptions.size()
							+ " Exceptions in DICTClient: " + host);
					out.println(line);
					for (int i = 0; i < exceptions.size(); i++) {
						Exception e = (Exception) exceptions.get(i);
						e.printStackTrace(out);
						out.println(line);
					}
				}
			}

			// Cleared even if some close steps failed.
			connected = false;
		}
	}

	public final boolean matches (NetworkDictionary server) {
		return host.equals(server.host) && port == server.port
				&& charset.equals(server.encoding);
	}

	public final NetworkDictionary[] showDatabases () {

		// This runs before SHOW DB so its whole reply is read off the stream before the next
		// command is sent. Its names and counts supply each database's headword count.
		ChoiceListener servers = showServers();
		NetworkDictionary[] databases = new NetworkDictionary[0];
		String response = command("SHOW DB");

		if (response.startsWith("110")) {

			// The second token of the status line is the entry count, e.g. "110 3 databases
			// present" gives 3. The server must not send more entries than this. Fewer entries
			// leave null slots at the end.
			int count = Integer.parseInt(response.split(" ")[1]);
			boolean done = false;
			databases = new NetworkDictionary[count];
			int i = 0;

			while (!done) {
				// read a line of DICT information
				response = readLine2();

				// if we read a non-empty response, consider it a database entry
				// otherwise, indicate we are done
				if (isTerminator(response)) {
					done = true;
				} else {

					// Each line is `db "description"`. For `abc "Some name"` this gives database
					// "abc" and name "Some name", dropping the opening and closing quotes.
					int index = response.indexOf(" ");
					String database = response.substring(0, index);
					String name = response.substring(index + 2,
							response.length() - 1);
					NetworkDictionary server = new NetworkDictionary();
					server.description = "";
					server.headwordCount = -1;
					server.cacheSize = 256;
					server.lookupCache = new ArrayList<>(256);
					server.altLookupCache = new ArrayList<>(256);
					server.defineCache = new ArrayList<>(256);
					server.connectionFailed = false;
					server.host = host;
					server.port = port;
					server.encoding = charset;
					server.database = database;
					server.name = name;
					// The hash is taken only after every field above is set.
					server.id = server.hashCode();

					// Stays -1 when the database is absent from the SHOW SERVER listing or that
					// listing could not be parsed.
					server.headwordCount = -1;
					String name1 = server.database;
					String[] servers1 = (String[]) servers.names;
					int length = servers1.length;

					for (int i2 = 0; i2 < length; i2++) {
						String name2 = servers1[i2];
						if (name2.equals(name1)) {
							// counts is parallel to names, so the same index is used.
							int count1 = (int) ((int[]) servers.counts)[i2];
							server.headwordCount = count1;
							break;
						}
					}

					databases[i] = server;
					i++;
				}
			}

			// verify that we match the end of the response
			verifyEnd();
		}

		return databases;
	}

	public final MatchEntry[] match (String word, NetworkDictionary database,
			MatchEntry m) {

		MatchEntry[] matches = new MatchEntry[0];

		// Only databases on this client's host, port and charset are queried; any other gets an
		// empty array.
		if (matches(database)) {
			String db = database.database;
			String strategy = m.word;
			String search = "\"" + word + "\"";
			String response = command("MATCH " + db + " " + strategy + " "
					+ search);
			if (response.startsWith("152")) {

				// As with SHOW DB, the second token is the number of match lines, and the array is
				// sized to it.
				int count = Integer.parseInt(response.split(" ")[1]);
				boolean done = false;
				matches = new MatchEntry[count];
				int i = 0;

				while (!done) {

					// read a line of DICT information
					response = readLine2();

					// if we read a non-empty response, consider it a match,
					// otherwise, indicate we are done
					if (isTerminator(response)) {
						done = true;
					} else {
						// skip the database name and strip the quotes
						int index = response.indexOf(" ");
						// Skips the database name and the space and opening quote after it, then
						// drops the closing quote.
						String match = response.substring(index + 2,
								response.length() - 1);

						MatchEntry match1 = new MatchEntry(5);
						match1.word = match;
						matches[i] = match1;
						i++;
					}
				}

				// verify that we match the end of the response
				verifyEnd();
			}
		}

		return matches;
	}

	/**
	 * Create a connection.
	 * 
	 * @return whether the connection is established
	 * @throws ConnectionException
	 *             if no socket could be created
	 */
	public final boolean connect() {
		// An existing connection is returned as is, without checking the socket again.
		if (connected) {
			return true;
		} else {
			synchronized (stateLock) {
				connecting = true;
			}
			// the socket is created on a background thread
			new Thread(new TaskRunner(1, this), "Socket Creator").start();
			// Polls every 20 ms until connecting is false or 3000 ms have passed since this point.
			long startTime = System.currentTimeMillis();
			Object waiter = new Object();
			boolean connecting;
			do {
				synchronized (stateLock) {
					connecting = this.connecting;
				}
				if (connecting
						&& (System.currentTimeMillis() - startTime) < 3000) {
					connecting = true;
				} else {
					connecting = false;
				}
				synchronized (waiter) {
					try {
						waiter.notifyAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				synchronized (waiter) {
					try {
						waiter.wait(20);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} while (connecting);
		}
		// Reached when no socket exists after the wait. This exception is thrown without a throws
		// clause.
		if (getSocket() == null) {
			throw new ConnectionException(host);
		}

		try {
			// Set timeout of 5s.
			getSocket().setSoTimeout(5000);

			writer = new OutputStreamWriter(getSocket().getOutputStream(),
					charset);

			reader = new BufferedReader(new InputStreamReader(getSocket()
					.getInputStream(), charset), 8192);

			String response = reader.readLine();
			// The server must greet with 220. readLine returns null if the stream closes first.
			if (response != null && response.startsWith("220")) {
				connected = true;
				// connected is set first because command() does nothing while disconnected.
				command("CLIENT " + clientName);
			} else {
				connected = false;
				closeSocket();
			}
		} catch (Exception e) {
			exceptions.add(e);
			connected = false;
			closeSocket();
		}

		return connected;
	}

	public final Socket getSocket() {
		// The socket field is read under socketLock, the lock guarding the field.
		synchronized (socketLock) {
			return socket;
		}
	}

	private void closeSocket() {
		try {
			Socket s = getSocket();
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
			exceptions.add(e);
		}
	}

	/**
	 * Reads a non-empty line from the current socket stream.
	 * 
	 * @return the line read as a string, or an empty string on error.
	 */
	public final String readLine2() {
		// Returns "" when not connected. A null from readLine at end of stream throws at length()
		// and goes through the catch. Each empty line skipped adds one recursive call.
		if (connected) {
			try {
				String str = reader.readLine();
				lastResponseTime = System.currentTimeMillis();
				if (str.length() != 0) {
					return str;
				} else {
					return readLine2();
				}
			} catch (Exception e) {
				exceptions.add(e);
				connected = false;
				closeSocket();
				return "";
			}
		}
		return "";
	}

	/**
	 * Writes a line to the DICT command stream.
	 * 
	 * @param str
	 *            the string to write to the command stream.
	 */
	public final void writeLine(String str) {
		try {
			// DICT lines end in CRLF. Flushing each line makes sure the command is sent before the
			// reply is read.
			writer.write(str.concat("\r\n"));
			writer.flush();
		} catch (IOException e) {
			// Only IOException is caught. A failed write just clears connected.
			connected = false;
		}
	}

	/**
	 * Writes a command to the Dict shell and returns the response. If the
	 * response carries an error code, marks the client as disconnected.
	 * 
	 * @param text
	 *            the command to write.
	 * @return the response.
	 */
	public final String command(String text) {

		if (connected) {
			writeLine(text);
			String response = readLine2();
			boolean errorFound = false;
			// Each matching code is printed, though at most one can match a given response.
			if (response.length() != 0) {
				for (int i = 0; i < errorCodes.length; i++) {
					String code = errorCodes[i];
					boolean found = response.startsWith(code);
					if (found) {
						System.out.println(code + " (bad response): " + text);
					}
					errorFound = errorFound || found;
				}
			}
			// check if we found an error
			if (errorFound) {
				// set connected to false
				connected = false;
				closeSocket();
				// An empty result makes the callers' startsWith checks fail, so they return empty
				// results.
				return "";
			} else {
				return response;
			}
		}
		return "";
	}

	/**
	 * Verifies proper completion of multiple line definition.
	 * 
	 */
	public final void verifyEnd() {
		String line = readLine2();
		// An empty line (error or disconnected) is not logged; any other line not starting with
		// 250 is.
		if (line.length() != 0 && !line.startsWith("250")) {
			System.err.println("Invalid Command");
		}
	}

	/**
	 * Reads the server information and the databases it lists.
	 * 
	 * @return the server information.
	 */
	public final ChoiceListener showServers() {
		boolean done = false;
		// perform a lookup
		String response = command("SHOW SERVER");

		String history = null;

		if (response.startsWith("114")) {

			// Response might be spread over multiple lines, so read in all
			// response lines and store response, line by line, in StringBuilder
			StringBuilder definition = new StringBuilder();

			// Keep looping until the terminating line is read.
			while (!done) {

				// read a line of DICT information
				response = readLine2();

				// if we read a non-empty response, keep it
				// otherwise, indicate we are done
				if (isTerminator(response)) {
					done = true;
				} else {
					definition.append(response);
					definition.append("\n");
				}
			}

			// Save result in string.
			history = definition.toString();

			// verify that we match the end of the response
			verifyEnd();
		}
		ChoiceListener servers = new ChoiceListener(20);
		servers.raw = history;
		servers.names = new String[0];
		servers.counts = new int[0];

		try {
			Pattern p = Pattern.compile("[0-9]+ forks", Pattern.CASE_INSENSITIVE);
			// When the reply did not start with 114, history is null and this throws. The catch
			// then leaves raw null and both arrays empty.
			Matcher matcher = p.matcher(history);
			int forks = 0;
			if (matcher.find()) {
				String str = matcher.group();
				String sub = str.substring(0, str.indexOf(" "));
				forks = Integer.parseInt(sub);
			}

			List<String> databases = new ArrayList<String>(256);
			List<Integer> databaseCounts = new ArrayList<Integer>(256);
			Scanner sc = new Scanner(history);
			sc.useDelimiter("\r\n");
			// First three lines are not database names, we ignore.
			sc.nextLine();
			sc.nextLine();
			sc.nextLine();
			String name;
			String[] lineSplits;
			while (sc.hasNextLine()) {
				// Each remaining line must hold the name and a number separated by spaces. One bad
				// line discards the whole list, because names and counts are assigned only after
				// the loop.
				lineSplits = sc.nextLine().split("[ ]+");
				name = lineSplits[0];
				databases.add(name.trim());
				databaseCounts.add(Integer.parseInt(lineSplits[1]));
			}
			String[] array = new String[databases.size()];
			servers.names = databases.toArray(array);
			servers.counts = new int[databaseCounts.size()];
			for (int i = 0, sz = servers.counts.length; i < sz; i++) {
				int[] counts = (int[]) servers.counts;
				counts[i] = databaseCounts.get(i);
			}
		} catch (Exception e) {
			;
		}

		return servers;
	}
}
