/*
 * Runs on the Swing event thread after a ProgressReporter's job finishes. In a batch (upgradeFlag
 * set) it bumps the first counter and asks FDI to process the next item in the same mode.
 * Otherwise it either runs the caller's onComplete hook, or zeroes progress, passes null to
 * runLater and reports a mode-specific success message in the status line and a dialog.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import javax.swing.JOptionPane;

final class CompletionTask implements Runnable
{
	private ProgressReporter reporter;
	
	CompletionTask(ProgressReporter reporter)
	{
		this.reporter = reporter;
	}

    public final void run()
    {
        if (reporter.upgradeFlag)
        {
        	// Index 0 of the counts array tallies successes; FailureTask increments index 1 for
        	// the same batch.
        	FDI.getCounts(reporter.indexer)[0]++;
            FDI.processNext(reporter.indexer, reporter.mode);
        }
        else
        {
        	if (reporter.onComplete == null)
            {
                FDI.setProgress(reporter.indexer, 0);
                FDI.runLater(reporter.indexer, null);

                String msg = null;

                // As the messages show, modes 1 (upgrade) and 2 (full-text index) report the name,
                // while 3 (compress), 4 (decompress), 5 (index) and 6 (split) report the file's
                // absolute path; any other mode leaves msg null.
                switch(reporter.mode)
                {
                	case 1:

                        msg = "Upgraded: " + reporter.name;
                        break;

                    case 2:

                        msg = "Full-text indexed:" + reporter.name;
                        break;

                    case 3:

                        msg = "Compressed: " + reporter.file.getAbsolutePath();
                        break;

                    case 4:

                        msg = "Decompressed: " + reporter.file.getAbsolutePath();
                        break;

                    case 6:

                        msg = "Splitted: " + reporter.file.getAbsolutePath();
                        break;

                    case 5:

                        msg = "Indexed: " + reporter.file.getAbsolutePath();
                        break;
                }

                FDI.setStatus(reporter.indexer, msg);
                FDI.showMessage(reporter.indexer, "Success", msg, JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                // With a hook present there is no progress reset, status or dialog here; only the
                // hook runs.
                reporter.onComplete.run();
            }
        }
    }
}
