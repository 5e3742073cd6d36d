/*
 * Builds the converter window, with a one-column grid of operation buttons, a progress bar and a
 * status line, and provides the routines that run each operation on one file or on a queue of
 * files. A single-file operation goes through processFile, which switches on an integer command
 * and starts an upgrade, indexing, compression, decompression or split routine, giving it a
 * ProgressReporter tied to this frame. A directory-wide operation collects matching files into
 * pendingFiles through setPendingFiles, which also resets counts. processNext then removes files
 * from the head of the list, one per call, and when the list is empty it shows a summary and
 * clears the queue. While a queue is active, setStatus prefixes each message with a position
 * computed from counts. The busy flag is guarded by lock, while pendingTask and cancelRequested
 * are plain fields; public static methods that take the frame as owner give other code access to
 * these private fields and methods.
 */
package com.miroro.fora.indexer;

import com.miroro.fora.DecompressActionListener;
import com.miroro.fora.SplitActionListener;
import com.miroro.fora.RunTaskActionListener;
import com.miroro.fora.ResetActionListener;
import com.miroro.fora.SetBusyStateTask;
import com.miroro.fora.DictionaryFileFilter;
import com.miroro.fora.DisableOptionActionListener;
import com.miroro.fora.EnableStateTask;
import com.miroro.fora.IndexerCallback;
import com.miroro.fora.CheckBoxStateListener;
import com.miroro.fora.ProgressReporter;
import com.miroro.fora.ConfigDirectoryFilter;
import com.miroro.fora.DirectoryFileFilter;
import com.miroro.fora.ZipFileFilter;
import com.miroro.fora.XmlFileFilter;
import com.miroro.fora.PropertiesDialogTask;
import com.miroro.fora.EnableOptionActionListener;
import com.miroro.fora.ClearActionListener;
import com.miroro.fora.UpgradeChooserActionListener;
import com.miroro.fora.UpgradeActionListener;
import com.miroro.fora.FullTextIndexActionListener;
import com.miroro.fora.FdiMenuListener;
import com.miroro.fora.FdiCallbackActionListener;
import com.miroro.fora.IntCallback;
import com.miroro.fora.SwingFdiCallback;
import com.miroro.fora.AbstractFdiCallback;
import com.miroro.fora.DictionaryInfo;
import com.miroro.fora.DictionaryFileFinder;
import com.miroro.fora.DictZip;
import com.miroro.fora.FileUtils;
import com.miroro.fora.XmlSplitter;
import com.miroro.fora.WindowCloseListener;
import com.miroro.fora.RndxAllListener;
import com.miroro.fora.CompressListener;
import com.miroro.fora.CompressAllListener;
import com.miroro.fora.DecompressListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Swing front end for converting and processing dictionaries.
 */
 public
class FDI extends JFrame {
    /**
     * Per-user folder ".foradictionary" under the home directory. The constructor creates it, and
     * its absolute path is passed both to the callback manager and to startIndexer.
     */
    private File appDir;
    /**
     * Scratch folder "fdi_temp" inside appDir. It is deleted recursively during construction, so
     * each run starts without leftover files, and it is handed to startIndexer as its temporary
     * directory.
     */
    private File tempDir;
    /**
     * Created once in the constructor with this frame and the appDir path; single and batch
     * conversions are both started through it.
     */
    private SwingFdiCallback manager;
    /**
     * The buttons are kept as fields so that the static getters at the end of the class can return
     * them.
     */
    private JButton convertButton;
    private JButton convertArchiveButton;
    private JButton upgradeButton;
    private JButton upgradeAllButton;
    private JButton batchButton;
    private JButton ftsButton;
    private JButton ftsAllButton;
    private JButton rndxButton;
    private JButton rndxAllButton;
    private JButton compressButton;
    private JButton compressAllButton;
    private JButton decompressButton;
    private JButton decompressAllButton;
    private JButton splitButton;
    private JButton cancelButton;
    /**
     * setProgress resets the range to 0..100 on every call, so callers always pass a percentage.
     */
    private JProgressBar progressBar;
    private JLabel statusLabel;

    private File lastDirectory = null; // User's last selected source directory.
    /**
     * Written by setResult and returned by convertDictionary once the properties dialog task has
     * finished.
     */
    private DictionaryInfo result;

    /**
     * The uncompressed data files that "Compress all" looks for in each subdirectory.
     */
    private static String[] dictFileNames = {"dict.data", "ext.data", "text.data"};
    /**
     * The ".dz" counterparts that "Decompress all" looks for in each subdirectory.
     */
    private static String[] dictFileNamesGz = {"dict.data.dz", "ext.data.dz", "text.data.dz"};

    /**
     * Null means no queue is active; setStatus and processNext branch on it. Assign it only
     * through setPendingFiles so that counts is created or cleared at the same time.
     */
    private ArrayList pendingFiles = null; // Files queued for batch processing.
    /**
     * Holds successes, failures and total, as read by processNext's summary, and is non-null only
     * while pendingFiles is. With a total of 5, 2 successes and 1 failure, setStatus shows the
     * header "4/5".
     */
    private int[] counts = null;
    /**
     * Guards only busy; pendingTask and cancelRequested are read and written without it.
     */
    private final Object lock = new Object();
    private boolean busy = false;
    private Runnable pendingTask = null;
    /**
     * A plain boolean with no synchronization; it is read and written only through isCancelled and
     * setCancelled.
     */
    private boolean cancelRequested = false;

    // Constructor. Build GUI.
    public FDI() {
        super("Fora Dictionary - Dictionary Converter Utility v6.0");
        FDI frame = this;
        // Closing the window hides the frame instead of ending the program.
        setDefaultCloseOperation (JFrame.HIDE_ON_CLOSE);
        addWindowListener (new WindowCloseListener (frame));

        appDir = new File(System.getProperty("user.home"), ".foradictionary");
        // appDir must exist before tempDir is defined inside it.
        FileUtils.ensureDirectory (appDir);
        tempDir = new File(appDir, "fdi_temp");
        // Clears any temporary files left from an earlier run before anything can use tempDir.
        FileUtils.deleteRecursively (tempDir);

        // The manager receives the frame and the app folder path; later conversions are started
        // through this single instance.
        manager = new SwingFdiCallback (frame, appDir.getAbsolutePath ());

        // UI elements.
        frame.setDefaultLookAndFeelDecorated(true);
        // The icon is resolved relative to this class's package.
        URL url = frame.getClass().getResource ("fora_48.png");
        ImageIcon img = new ImageIcon (url);
        frame.setIconImage(img.getImage ());
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        // Sixteen rows in one column, one for each button added below (fourteen operation buttons
        // plus Cancel and Help).
        buttonPanel.setLayout(new GridLayout (16, 1));

        convertButton = new JButton("Convert StarDict, XDXF, DSL, DICTD, AFF, WIKI, TSV ..");
        buttonPanel.add(convertButton);
        // Every listener is built with this frame, which it can pass to the public static helpers
        // below.
        convertButton.addActionListener (new DisableOptionActionListener (frame));

        convertArchiveButton = new JButton("Convert dictionary in *.zip, *.tar.gz, *.tar.bz2 ..");
        buttonPanel.add(convertArchiveButton);
        convertArchiveButton.addActionListener (new EnableOptionActionListener (frame));

        batchButton = new JButton("Convert multiple dictionaries (batch convert) ..");
        buttonPanel.add(batchButton);
        batchButton.addActionListener (new ClearActionListener (frame));

        upgradeButton = new JButton("Upgrade (ext.index, ext.data) ..");
        buttonPanel.add(upgradeButton);
        upgradeButton.addActionListener (new UpgradeChooserActionListener (frame));

        upgradeAllButton = new JButton("Upgrade all..");
        buttonPanel.add (upgradeAllButton);
        upgradeAllButton.addActionListener (new UpgradeActionListener (frame));

        ftsButton = new JButton("Create full-text index (text.index, text.data) ..");
        buttonPanel.add (ftsButton);
        ftsButton.addActionListener (new FullTextIndexActionListener (frame));

        ftsAllButton = new JButton("Create full-text index all..");
        buttonPanel.add (ftsAllButton);
        ftsAllButton.addActionListener (new FdiMenuListener (frame));

        rndxButton = new JButton("Create resource index (*.rndx) ..");
        buttonPanel.add (rndxButton);
        rndxButton.addActionListener (new FdiCallbackActionListener (frame));

        rndxAllButton = new JButton("Create resource index all..");
        buttonPanel.add (rndxAllButton);
        rndxAllButton.addActionListener (new RndxAllListener (frame));

        compressButton = new JButton("Compress..");
        buttonPanel.add(compressButton);
        compressButton.addActionListener(new CompressListener (frame));

        compressAllButton = new JButton("Compress all..");
        buttonPanel.add(compressAllButton);
        compressAllButton.addActionListener(new CompressAllListener (frame));

        decompressButton = new JButton("Decompress..");
        buttonPanel.add(decompressButton);
        decompressButton.addActionListener(new DecompressListener (frame));

        decompressAllButton = new JButton("Decompress all..");
        buttonPanel.add(decompressAllButton);
        decompressAllButton.addActionListener(new DecompressActionListener (frame));

        splitButton = new JButton("Split MediaWiki XML dump..");
        buttonPanel.add (splitButton);
        splitButton.addActionListener (new SplitActionListener (frame));

        cancelButton = new JButton("Cancel");
        buttonPanel.add (cancelButton);
        cancelButton.addActionListener (new RunTaskActionListener (frame));

        JButton helpButton = new JButton("Help");
        buttonPanel.add(helpButton);
        helpButton.addActionListener(new ResetActionListener (frame));

        // The buttons sit at the top, the progress bar in the middle and the status line at the
        // bottom.
        mainPanel.add(buttonPanel, BorderLayout.NORTH);

        progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
        mainPanel.add(progressBar, BorderLayout.CENTER);
        statusLabel = new JLabel();
        mainPanel.add(statusLabel, BorderLayout.SOUTH);

        frame.getContentPane().add(mainPanel);
        frame.setState(JFrame.NORMAL);
        frame.setExtendedState(JFrame.NORMAL);
        // The width is fixed at 512 pixels, and the height is the content's preferred height plus
        // a 50-pixel margin.
        frame.setSize(512, frame.getContentPane().getPreferredSize().height + 50);
        frame.setLocationRelativeTo(null); // Center frame.
        // Queues the initial SetBusyStateTask on the event thread, with no follow-up task.
        frame.runLater (null);
        // pendingFiles is still null here, so the status line shows no "n/total" prefix.
        frame.setStatus ("Ready");
    }


    // Methods that interact with the GUI.

    // Schedule a UI state update on the event dispatch thread.
    private void runLater(Runnable r) {
        // Returns at once; the SetBusyStateTask wrapping r runs later on the event dispatch
        // thread.
        SwingUtilities.invokeLater (new SetBusyStateTask (this, r));
    }
    // Set progress bar position.
    private void setProgress(int progress) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setValue (progress);
    }
    // Update status message.
    private void setStatus(String msg) {
        // A null message is ignored, and the label keeps its previous text.
        if (null != msg) {
            String header = "";
            // counts[0]+counts[1]+1 is the 1-based position of the file now running: after 3
            // successes and 1 failure out of 10, the header is "5/10".
            if (null != pendingFiles) header = "" + (counts[0] + counts[1] + 1) + "/" + counts[2];
            // The label always starts with a space, and a space follows the header only when a
            // header is present.
            statusLabel.setText (" " + ((header.length () != 0) ? (header + " ") : "") + msg);
        }
    }
    // Show dialog if GUI is visible.
    private void showMessage(String caption, Object message, int barType) {
        // When the frame is hidden, the message is dropped with no other notice.
        if (isVisible ())
            JOptionPane.showMessageDialog (this, message, caption, barType);
    }


    // Private methods.

    // Process a single file.
    // Commands: 1 upgrade, 2 full-text index, 3 compress, 4 decompress, 5 resource index, 6 split.
    private void processFile(File file, int command, boolean continuing, Runnable nextTask) {
        // The parent folder's absolute path is passed to the reporter together with the file
        // itself.
        String parent = file.getParentFile ().getAbsolutePath ();
        // A new reporter is made for each file and carries the command, whether this run belongs
        // to a queue, and the follow-up task.
        ProgressReporter prog = new ProgressReporter (this, continuing, command, nextTask, parent, file);
        // A command outside 1..6 matches no case, so nothing is started and no reporter method is
        // called.
        switch (command) {
            case 1: AbstractFdiCallback.upgrade (file, prog); break;
            // Command 2 uses the forced variant of upgrade, while command 1 uses the plain one.
            case 2: AbstractFdiCallback.upgradeForced (file, prog); break;
            case 3: new DictZip (file, true).compress (prog); break;
            case 4: new DictZip (file, true).decompress (prog); break;
            case 5: AbstractFdiCallback.startIndexing (file, prog); break;
            case 6:
                // The prompt runs once per file, so a queued split asks for the part size again
                // for every XML file. Pressing Cancel returns null and skips the file without any
                // report.
                String s = JOptionPane.showInputDialog (this, "Part size (MB):", "256");
                if (null != s) {
                    try {
                        // Converts megabytes to bytes with 0x100000 (1,048,576), so the default
                        // "256" gives 268,435,456 bytes. Non-numeric input makes parseLong throw;
                        // the catch below reports it, so no split is started for that file.
                        long size = (long)(Long.parseLong (s) * 0x100000);
                        XmlSplitter.startSplit(file, "page", size, prog);
                    } catch (Exception e) {
                        // The failure is printed to stderr and also passed to the reporter as a
                        // status message.
                        System.err.println (e.toString());
                        prog.notifyStatus (e.toString ());
                    }
                }
                break;
        }
    }
    // Set file queue for file processing.
    private void setPendingFiles(ArrayList pendingFiles) {
        // Each new list restarts counts at zero successes and failures, with its size as the
        // total. Passing null clears both fields.
        this.pendingFiles = pendingFiles;
        if (null != pendingFiles) {
            counts = new int[] {0, 0, pendingFiles.size ()};
        } else {
            counts = null;
        }
    }
    // Process the next queued file, or show the results when the queue is empty.
    private void processNext(int command) {
        // Call this only after setPendingFiles has set a non-null list, because both branches read
        // pendingFiles or counts.
        if (0 != pendingFiles.size ()) {
            // The head is taken and then removed, so files run in list order and the list shrinks
            // by one per call.
            File file = (File)pendingFiles.get (0); // Process next file.
            pendingFiles.remove (0);
            // continuing is true and nextTask is null, so the reporter knows that this file is
            // part of a queue.
            processFile (file, command, true, null);
        } else { // End operation and show results.
            // An unknown command leaves actionText null, and the summary then begins with "null:
            // ".
            String actionText = null;
            switch (command) {
                case 3: actionText = "Compressed"; break;
                case 4: actionText = "Decompressed"; break;
                case 5: actionText = "Indexed"; break;
                case 1: actionText = "Upgraded"; break;
                case 2: actionText = "FTS Indexed"; break;
                case 6: actionText = "Splitted"; break;
            }
            String s = "" + actionText + ": " + counts[0] + "\n";
            s += "Failed: " + counts[1] + "\n";
            s += "Total: " + counts[2];
            // The success count is copied here because the next line sets counts to null.
            int successful = counts[0]; // Count successful operations. Will reset counts now.
            // With the queue cleared, the status text set below has no "n/total" prefix.
            setPendingFiles (null);
            setProgress (0);
            String statusText = null;
            switch (command) {
                case 3: statusText = successful + " files compressed."; break;
                case 4: statusText = successful + " files decompressed."; break;
                case 5: statusText = successful + " zip files indexed."; break;
                case 1: statusText = successful + " dictionaries upgraded."; break;
                case 2: statusText = successful + " dictionaries made full-text searchable."; break;
                case 6: statusText = successful + " xml files splitted."; break;
            }
            setStatus (statusText);
            // Queues the busy-state task with no follow-up once the queue is finished.
            runLater (null);
            showMessage ("Results", s, JOptionPane.INFORMATION_MESSAGE);
        }
    }
    // Thread-safe read of the busy flag.
    private boolean isBusy() {
        // Synchronizing on lock makes a value written on one thread visible to a reader on
        // another.
        synchronized (lock) {
            return busy;
        }
    }
    // Thread-safe update of the busy flag.
    private void setBusy(boolean newValue) {
        synchronized (lock) {
            busy = newValue;
        }
    }


    // Public methods available to threads.

    // FDI reporter display functions.
    // Called when a conversion job has finished.
    public final void finishTask(Runnable nextTask) {
        // The flag is cleared before the follow-up task is queued onto the event thread.
        setBusy (false);
        runLater (nextTask);
    }
    // Set status message + progress.
    public final void setStatusAndProgress(String status, int progress) {
        // A null status changes only the progress bar.
        setStatus (status);
        setProgress (progress);
    }
    // Show batch conversion summary in a table.
    public
    final void showBatchResults(String[] columns, String[][] data) {
        setProgress (0);
        runLater (null);
        // The count shown is the number of rows in data, not the number of successes.
        setStatus ("Batch processed: " + data.length + " dictionaries");
        JTable table = new JTable (data, columns);
        showMessage ("Batch Conversion Results", new JScrollPane (table),
            JOptionPane.INFORMATION_MESSAGE);
    }
    // Prompt user for conversion properties on the event dispatch thread.
    public final DictionaryInfo convertDictionary(String defaultSourceUri, String defaultTitle, boolean skipNA,
      boolean writeProperties, boolean webUpload) {
        try {
            // invokeAndWait blocks the calling thread until PropertiesDialogTask has run on the
            // event thread. If it is interrupted, or the task throws (the error arrives wrapped in
            // an InvocationTargetException), the method returns null.
            SwingUtilities.invokeAndWait (new PropertiesDialogTask (this, skipNA, defaultSourceUri, defaultTitle, writeProperties, webUpload));
        } catch (Exception e) {
            e.printStackTrace ();
            return null;
        }
        // Returns whatever the result field holds once the dialog task has finished, which is the
        // value setResult stored there.
        return result;
    }


    // Main and application controls, start point.
    public static
    void main(String[] args) {
        // If the system look and feel cannot be set, the error is only printed and Swing's default
        // look and feel stays in effect.
        try {  UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
        FDI fdi = new FDI ();
        fdi.setVisible(true);
    }


    // Helper methods.

    // Simple dialog builder.
    public
    static void promptChoice(FDI owner, Component component, IntCallback result, String question,
      String[] choices) {
        JComboBox cb = new JComboBox (choices);
        // A return value of 0 is OK_OPTION. Cancel or closing the dialog passes -1 to the callback
        // instead of an index.
        if (0 == JOptionPane.showConfirmDialog (component, cb, question, JOptionPane.OK_CANCEL_OPTION)) {
            result.onSelected (cb.getSelectedIndex ());
        } else {
            result.onSelected (-1);
        }
    }


    // Listeners.

    // Show the help text.
    public static
    void showHelp(FDI owner) {
        // The builder starts with room for 4096 characters and grows as needed.
        StringBuilder sb = new StringBuilder (4096);
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(owner.getClass ().getResourceAsStream ("Readme.txt"), "UTF-8"));
            String line;
            while ((line = in.readLine ()) != null) {
                // Every line is ended with "\n", whatever line endings the file used.
                sb.append (line).append ("\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace ();
        } finally {
            // The reader is closed even when reading failed partway, and an error while closing is
            // only printed.
            if (null != in) try { in.close (); } catch (Exception ex) {
                ex.printStackTrace ();
            }
        }
        // The fallback text appears only when nothing at all was read; a partial read shows the
        // partial text.
        if (0 == sb.length ()) sb.append ("Error loading help file.");
        try {
            JDialog dialog = new JDialog (owner, "Help");
            dialog.setSize (new Dimension (600, 480));
            // Closing the help dialog disposes it, so every call builds a new one.
            dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
            JTextPane textPane = new JTextPane ();
            StyledDocument doc = textPane.getStyledDocument ();
            SimpleAttributeSet attrSet = new SimpleAttributeSet ();
            // A monospaced font keeps any column alignment in the text file.
            StyleConstants.setFontFamily (attrSet, "monospaced");
            doc.insertString (doc.getLength (), sb.toString (), attrSet);
            // Moving the caret to 0 keeps the view at the top of the text instead of at the end of
            // the inserted text.
            textPane.setCaretPosition (0);
            JScrollPane scrollPane = new JScrollPane (textPane);
            dialog.getContentPane ().add (scrollPane);
            dialog.setLocationRelativeTo (null); // Center the help dialog.
            dialog.setVisible (true);
        } catch (Exception ex) {
            ex.printStackTrace ();
        }
    }


    // Choose a single dictionary (or any file, when archives are enabled) and start converting it.
    public
    static void convertSelectedFile(FDI owner, boolean enableArchive) {
        JFileChooser chooser = new JFileChooser ();
        if (enableArchive) {
            // Archive mode puts no restriction on which files can be chosen.
            chooser.setFileFilter (null);
            chooser.setAcceptAllFileFilterUsed (true);
        } else {
            // Otherwise only files passing DictionaryFileFilter are listed, and the all-files
            // option is removed.
            chooser.setFileFilter (new DictionaryFileFilter (owner));
            chooser.setAcceptAllFileFilterUsed (false);
        }
        chooser.setDialogType (JFileChooser.OPEN_DIALOG);
        chooser.setDialogTitle ("Select file");
        chooser.setMultiSelectionEnabled (false);
        if (null != owner.lastDirectory) chooser.setCurrentDirectory (owner.lastDirectory);
        if (JFileChooser.APPROVE_OPTION == chooser.showDialog (owner, "Start")) {
            File sourceFile = chooser.getSelectedFile ();
            if (null != sourceFile) {
                // The parent folder is remembered, so the next chooser opens beside this file.
                owner.lastDirectory = sourceFile.getParentFile ();
                // The busy flag is cleared, and EnableStateTask is queued on the event thread,
                // before the file is handed to the manager.
                owner.setBusy (false);
                owner.runLater (new EnableStateTask (owner));
                // The file, the archive flag, a null argument, an IndexerCallback for this frame,
                // true, the app folder path and the temp folder are passed in that order.
                owner.manager.startIndexer (sourceFile, enableArchive, null, new IndexerCallback (owner),
                  true, owner.appDir.getAbsolutePath (), owner.tempDir);
            }
        }
    }
    // Scan directory for dictionary files.
    public
    static void scanForDictionaries(FDI owner) {
        JFileChooser chooser = new JFileChooser ();
        // Only folders can be picked; the search inside the chosen folder is done by
        // DictionaryFileFinder.
        chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType (JFileChooser.OPEN_DIALOG);
        chooser.setDialogTitle ("Select directory to search for dictionaries");
        chooser.setMultiSelectionEnabled (false);
        if (null != owner.lastDirectory) chooser.setCurrentDirectory (owner.lastDirectory);
        if (JFileChooser.APPROVE_OPTION == chooser.showDialog (owner, "Scan")) {
            File sourceDir = chooser.getSelectedFile ();
            if (null != sourceDir) {
                owner.lastDirectory = sourceDir;
                DictionaryFileFinder finder = new DictionaryFileFinder ();
                File[] dictFiles = finder.findFiles (sourceDir, 1024);
                // An empty or null result stops here with an error dialog, and no batch is
                // started.
                if (dictFiles == null || dictFiles.length == 0) {
                    owner.showMessage ("Scan Result", "No dictionaries found!", JOptionPane.ERROR_MESSAGE);
                } else {
                    // Every box starts checked. The OK branch reads this array, not the boxes, so
                    // a box's state reaches it only through what its CheckBoxStateListener writes
                    // at index i.
                    boolean[] selected = new boolean[dictFiles.length];
                    for (int i = 0; i < selected.length; i++) selected[i] = true;
                    JPanel panel = new JPanel ();
                    // One grid row per dictionary found; the panel is wrapped in a scroll pane
                    // because the list can be long.
                    panel.setLayout (new GridLayout (dictFiles.length, 1));
                    for (int i = 0; i < dictFiles.length; i++) {
                        File dictFile = dictFiles[i];
                        JCheckBox checkBox = new JCheckBox (FileUtils.getParentAndName (dictFile, true), selected[i]);
                        // The label shows the short name from getParentAndName, and the tooltip
                        // shows the full path.
                        checkBox.setToolTipText (dictFile.getAbsolutePath ());
                        checkBox.addActionListener (new CheckBoxStateListener (owner, selected, i, checkBox));
                        panel.add (checkBox);
                    }
                    int result = JOptionPane.showConfirmDialog (owner, new JScrollPane (panel), "Batch Convert",
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (JOptionPane.OK_OPTION == result) {
                        // The files are collected in the order the finder returned them.
                        ArrayList selectedFiles = new ArrayList (dictFiles.length);
                        for (int i = 0; i < dictFiles.length; i++) {
                            if (selected[i]) selectedFiles.add (dictFiles[i]);
                        }
                        // If every box was unchecked, nothing is started and no message is shown.
                        if (0 != selectedFiles.size ()) {
                            File[] sysFiles = (File[])selectedFiles.toArray (new File[selectedFiles.size ()]);
                            owner.manager.enqueueBatch (sysFiles, false);  // Start conversion.
                        }
                    }
                }
            }
        }
    }
    // Choose file for operation. Select from files in given filter.
    public
    static void convertChosenFile(FDI owner, FileFilter filter, int command) {
        JFileChooser chooser = new JFileChooser ();
        // Only files matching the given filter can be chosen, because the all-files option is
        // turned off.
        chooser.setFileFilter (filter);
        chooser.setAcceptAllFileFilterUsed (false);
        chooser.setDialogType (JFileChooser.OPEN_DIALOG);
        chooser.setDialogTitle ("Select file");
        chooser.setMultiSelectionEnabled (false);
        if (null != owner.lastDirectory) chooser.setCurrentDirectory (owner.lastDirectory);
        if (JFileChooser.APPROVE_OPTION == chooser.showDialog (owner, "Start")) {
            File file = chooser.getSelectedFile ();
            if (null != file) {
                owner.lastDirectory = file.getParentFile ();
                // A single run: continuing is false, nextTask is null, and pendingFiles is left
                // unchanged.
                owner.processFile (file, command, false, null);
            }
        }
    }
    // Choose a directory and queue the matching files of its subdirectories.
    public
    static void processAllInDirectory(FDI owner, int command) {
        JFileChooser chooser;
        chooser = new JFileChooser ();
        chooser.setFileFilter (new ConfigDirectoryFilter (owner));
        chooser.setAcceptAllFileFilterUsed (false);
        chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType (JFileChooser.OPEN_DIALOG);
        // Both the title and the approve-button text depend on the command; an unknown command
        // leaves them null.
        String title = null;
        switch (command) {
            case 3: title = "Compress all compressible files"; break;
            case 4: title = "Decompress all decompressible files"; break;
            case 5: title = "Create resource-zip indexes"; break;
            case 1: title = "Upgrade dictionaries"; break;
            case 2: title = "Create full-text indexes"; break;
            case 6: title = "Split MediaWiki XML files"; break;
        }
        chooser.setDialogTitle (title);
        chooser.setMultiSelectionEnabled (false);
        if (null != owner.lastDirectory) chooser.setCurrentDirectory (owner.lastDirectory);
        String title2 = null;
        switch (command) {
            case 3: title2 = "Compress all"; break;
            case 4: title2 = "Decompress all"; break;
            case 5: title2 = "Create zip indexes"; break;
            case 1: title2 = "Upgrade all"; break;
            case 2: title2 = "Create FTS indexes"; break;
            case 6: title2 = "Split all"; break;
        }
        if (JFileChooser.APPROVE_OPTION == chooser.showDialog (owner, title2)) {
            File file = chooser.getSelectedFile ();
            // The chosen folder itself, not its parent, is remembered, so the next chooser opens
            // inside it.
            owner.lastDirectory = file;
            ArrayList list = new ArrayList (32);
            // Only the direct subfolders of the chosen folder are searched, one level deep.
            // listFiles returns null if the folder cannot be listed, and that case falls through
            // to the "not found" message.
            File[] configDirs = file.listFiles (new DirectoryFileFilter (owner));
            if (configDirs != null && configDirs.length != 0) {
                for (File dict : configDirs) {
                    switch (command) {
                        case 3:
                            // Each of the three names that exists as a regular file is queued. A
                            // subfolder holding dict.data and text.data adds two entries.
                            for (String s : dictFileNames) {
                                File src = new File (dict, s);
                                if (src.isFile()) list.add(src); }
                            break;
                        case 4:
                            for (String s : dictFileNamesGz) {
                                File src = new File(dict, s);
                                if (src.isFile()) list.add(src);
                            }
                            break;
                        case 5:
                            // list returns bare names, so each one is joined with its subfolder to
                            // form the path.
                            String[] zipFiles = dict.list(new ZipFileFilter (owner));
                            for (String s : zipFiles) list.add (new File (dict, s));
                            break;
                        case 1:
                            // Upgrade and full-text indexing queue the same dict.index file; they
                            // differ only in the routine processFile calls for commands 1 and 2.
                            File dictIndexFile = new File (dict, "dict.index");
                            if (dictIndexFile.isFile ()) list.add (dictIndexFile);
                            break;
                        case 2:
                            File dictIndexFile2 = new File (dict, "dict.index");
                            if (dictIndexFile2.isFile ()) list.add (dictIndexFile2);
                            break;
                        case 6:
                            zipFiles = dict.list (new XmlFileFilter (owner));
                            for (String s : zipFiles) list.add(new File(dict, s));
                    }
                }
            }
            if (0 != list.size ()) {
                // The confirmation text includes the number of files that were found.
                int size = list.size ();
                String s = null;
                switch (command) {
                    case 3: s = size + " files will be compressed."; break;
                    case 4: s = size + " files will be decompressed."; break;
                    case 5: s = size + " zip files will be indexed."; break;
                    case 1: s = size + " dictionaries will be upgraded."; break;
                    case 2: s = size + " dictonaries will be made full-text searchable."; break;
                    case 6: s = size + " xml files will be splitted."; break;
                }
                // A result of 0 is OK_OPTION; choosing Cancel drops the list without changing the
                // queue state.
                if (JOptionPane.showConfirmDialog (owner, s, "Confirm",
                    JOptionPane.OK_CANCEL_OPTION) == 0) {
                    // This call starts only the first file. processNext must be called once more
                    // for each remaining file, and again after the last one to show the summary.
                    owner.setPendingFiles (list);
                    owner.processNext (command);
                }
            } else {
                String errorMessage = null;
                switch (command) {
                    case 3: errorMessage = "No compressible files found."; break;
                    case 4: errorMessage = "No decompressible files found."; break;
                    case 5 : errorMessage = "No zip files found."; break;
                    case 1 : errorMessage = "No dictionaries found."; break;
                    case 2 : errorMessage = "No dictionaries found."; break;
                    case 6 : errorMessage = "No xml files found."; break;
                }
                owner.showMessage ("Error", errorMessage, JOptionPane.ERROR_MESSAGE);
            }
        }
    }


    // Getters and setters.
    public static DictionaryInfo setResult(FDI fdi, DictionaryInfo dictionaryInfo) {
        // The assignment's value is returned, so the caller gets back the same object it passed
        // in.
        return fdi.result = dictionaryInfo;
    }
    /**
     * The public static forms below give code outside this class access to private methods and
     * fields through an explicit frame argument.
     */
    public static void processNext(FDI fdi, int command) {
        fdi.processNext (command);
    }
    /**
     * Returns the array itself, not a copy, so writes through it change the numbers used by
     * setStatus and processNext. It is null when no queue is active.
     */
    public static int[] getCounts(FDI fdi) {
        return fdi.counts;
    }
    public static void processFile(FDI fdi, File file, int command, boolean continuing, Runnable nextTask) {
        fdi.processFile (file, command, continuing, nextTask);
    }
    public static void showMessage(FDI fdi, String caption, Object message, int barType) {
        fdi.showMessage (caption, message, barType);
    }
    public static void runLater(FDI fdi, Runnable nextTask) {
        fdi.runLater (nextTask);
    }
    public static void setProgress(FDI fdi, int progress) {
        fdi.setProgress (progress);
    }
    public static void setStatus(FDI fdi, String status) {
        fdi.setStatus (status);
    }
    /**
     * Reads the flag under lock, like the instance method it calls.
     */
    public static boolean isBusy(FDI fdi) {
        return fdi.isBusy ();
    }
    /**
     * Writes the flag under lock.
     */
    public static void markBusy(FDI fdi, boolean b) {
        fdi.setBusy (b);
    }
    public static JButton getCancelButton(FDI fdi) {
        return fdi.cancelButton;
    }
    public static JButton getSplitButton(FDI fdi) {
        return fdi.splitButton;
    }
    public static JButton getDecompressAllButton(FDI fdi) {
        return fdi.decompressAllButton;
    }
    public static JButton getDecompressButton(FDI fdi) {
        return fdi.decompressButton;
    }
    public static JButton getCompressAllButton(FDI fdi) {
        return fdi.compressAllButton;
    }
    public static JButton getCompressButton(FDI fdi) {
        return fdi.compressButton;
    }
    public static JButton getRndxAllButton(FDI fdi) {
        return fdi.rndxAllButton;
    }
    public static JButton getRndxButton(FDI fdi) {
        return fdi.rndxButton;
    }
    public static JButton getFtsAllButton(FDI fdi) {
        return fdi.ftsAllButton;
    }
    public static JButton getFtsButton(FDI fdi) {
        return fdi.ftsButton;
    }
    public static JButton getUpgradeAllButton(FDI fdi) {
        return fdi.upgradeAllButton;
    }
    public static JButton getUpgradeButton(FDI fdi) {
        return fdi.upgradeButton;
    }
    public static JButton getBatchButton(FDI fdi) {
        return fdi.batchButton;
    }
    public static JButton getConvertArchiveButton(FDI fdi) {
        return fdi.convertArchiveButton;
    }
    public static JButton getConvertButton(FDI fdi) {
        return fdi.convertButton;
    }
    /**
     * Stores the task without synchronization and returns the same task.
     */
    public static Runnable setPendingTask(FDI fdi, Runnable task) {
        return fdi.pendingTask = task;
    }
    public static boolean isCancelled(FDI fdi) {
        return fdi.cancelRequested;
    }
    /**
     * Returns the value just stored.
     */
    public static boolean setCancelled(FDI fdi, boolean b) {
        return fdi.cancelRequested = b;
    }
    public static Runnable getPendingTask(FDI fdi) {
        return fdi.pendingTask;
    }
}
