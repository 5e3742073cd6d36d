package com.miroro.fora.indexer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs the converter's window for a test: a fresh home folder, button presses, and answers to the
 * file choosers and dialogs the window opens.
 */
final class FdiDriver {
    final File home;
    final File appDir;
    final FDI fdi;

    FdiDriver() throws Exception {
        home = Files.createTempDirectory("fdi-home").toFile();
        appDir = new File(home, ".foradictionary");
        System.setProperty("user.home", home.getAbsolutePath());
        fdi = onEdt(() -> {
            FDI frame = new FDI();
            frame.setVisible(true);
            return frame;
        });
    }

    void close() throws Exception {
        for (Window window : Window.getWindows()) {
            onEdt(() -> { window.dispose(); return null; });
        }
    }

    /** Presses the button later, as a user would, since it may open modal dialogs. */
    void press(String text) {
        JButton button = find(fdi, JButton.class, text);
        SwingUtilities.invokeLater(button::doClick);
    }

    boolean enabled(String text) throws Exception {
        JButton button = find(fdi, JButton.class, text);
        return onEdt(button::isEnabled);
    }

    /** Picks a file or a folder in the chooser that is open now. */
    void choose(File file) throws Exception {
        JFileChooser chooser = waitFor(JFileChooser.class, null);
        onEdt(() -> {
            chooser.setCurrentDirectory(file.getParentFile());
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Answers OK in the dialog of that title. */
    void ok(String title) throws Exception {
        answer(title, pane -> pane.setValue(JOptionPane.OK_OPTION));
    }

    void input(String title, String value) throws Exception {
        answer(title, pane -> {
            pane.setInputValue(value);
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Picks an entry of the list in a choice dialog and answers OK. */
    void pick(String title, int index) throws Exception {
        answer(title, pane -> {
            find(pane, JComboBox.class, null).setSelectedIndex(index);
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Returns the text shown in the message of that title and closes it. */
    String message(String title) throws Exception {
        AtomicReference<String> text = new AtomicReference<>();
        answer(title, pane -> {
            text.set(String.valueOf(pane.getMessage()));
            pane.setValue(JOptionPane.OK_OPTION);
        });
        return text.get();
    }

    JOptionPane pane(String title) throws Exception {
        return waitFor(JOptionPane.class, title);
    }

    private void answer(String title, java.util.function.Consumer<JOptionPane> action) throws Exception {
        JOptionPane pane = pane(title);
        onEdt(() -> { action.accept(pane); return null; });
    }

    /** Waits up to a minute for a visible dialog (of that title, when given) holding a T. */
    <T extends Component> T waitFor(Class<T> type, String title) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            T found = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()
                            && (title == null || title.equals(((JDialog) window).getTitle()))) {
                        T component = find(window, type, null);
                        if (component != null) return component;
                    }
                }
                return null;
            });
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog " + (title != null ? title : type.getSimpleName()));
    }

    static <T> T find(Component root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((JButton) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }
}
