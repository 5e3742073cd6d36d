/*
 * Runs one of several follow-up jobs chosen by kind, where each kind expects payload to be a
 * different object and reads size with its own meaning. Kind 0 copies a source file into a folder
 * under a free ".zip" name, indexes the copy, clears progress and posts a kind 13 follow-up. Kinds
 * 1 and 4 measure a file and post the result to the main thread, and kind 4 posts a kind 3 task
 * carrying the measured size. Kind 3 fills the compress queue and starts it. Kind 2 reports the
 * outcome and clears the busy state.
 */
package unnamed;

import com.miroro.fora.DictManActivity;
import com.miroro.fora.ForaApplication;
import com.miroro.fora.ForaDictionary;
import com.ngcomputing.fora.kernel.FDLibrary;

import java.io.File;
import java.util.ArrayList;

public final class CompressionTask implements Runnable {
	/**
	 * Selects the switch branch in run(); values 0 to 6 have their own branch and any other value
	 * falls to the default branch.
	 */
	public final int kind;
	public final Object payload;
	/**
	 * A byte count in kinds 2 and 3, a value passed on to postDeferredTask in kind 5, and an id
	 * compared with lastOverviewId in the default branch.
	 */
	public final long size;

	public CompressionTask(Object payload, long size, int kind) {
		this.kind = kind;
		this.payload = payload;
		this.size = size;
	}

	@Override
	public void run() {
		try {
			int kind = this.kind;
			long size = this.size;
			Object payload = this.payload;

			// Each branch casts payload to the shape its kind expects, so a mismatched payload
			// throws ClassCastException, which is rethrown below.
			switch (kind) {
				case 0:
					DictionaryTask2 dirTask = (DictionaryTask2) payload;
					File dir = (File) dirTask.context;
					String dirStr = dir.getAbsolutePath();
					ViewHelper viewHelper = (ViewHelper) dirTask.payload;
					File source = (File) viewHelper.data;
					String namePart = HtmlEscaper.sanitize(FileUtils.stripExtension(source.getName()));
					String vFileName;
					int i = 1;
					// The base name is kept apart so each retry adds one suffix to it: if
					// "dict.zip" and "dict_(1).zip" exist, the loop settles on "dict_(2).zip".
					String nameBase = namePart;
					// Pick the first "<name>_(n).zip" that does not exist yet
					for (; ; ) {
						File f = new File(dirStr, namePart + ".zip");
						if (f.isFile()) {
							StringBuilder nameBuilder = MathUtils.newBuilder(nameBase, "_(");
							namePart = nameBuilder.append(i++).append(")").toString();
						} else {
							vFileName = namePart + ".zip";
							break;
						}
					}
					File vFile = new File(dir, vFileName);

					DictManActivity context = ((ActivityHolder) viewHelper.owner).menuListener.holder.activity;
					context.app.updateProgress(context, "Copying", -1);
					FileUtils.copyFile(source, vFile);

					context = ((ActivityHolder) viewHelper.owner).menuListener.holder.activity;
					context.app.updateProgress(context, "Indexing", -1);
					ArchiveIndex index = null;
					// An indexing failure is only logged; the index is closed either way and the
					// progress is still hidden below.
					try {
						index = new ArchiveIndex(vFile);
						index.open(true);
					} catch (Exception e) {
						FDLibrary.logError(e, true);
					} finally {
						DictionaryBase.closeQuietly(index);
					}

					context = ((ActivityHolder) viewHelper.owner).menuListener.holder.activity;
					context.app.hideProgress(context);
					((ActivityHolder) viewHelper.owner).menuListener.holder.activity.app.postDeferredTask(size);
					((ActivityHolder) viewHelper.owner).menuListener.holder.activity.app.postToMain(new DictionaryTask2(this, vFile, 13, false));
					break;
				case 1:
					DictionaryTask2 compTask = (DictionaryTask2) payload;
					File compFile = (File) compTask.context;
					long compressedSize = FileUtils.sizeOf(compFile);
					// A size of -1 means it could not be measured, so "Unknown MB" is sent in its
					// place.
					String ms = (compressedSize != -1) ? Preconditions.formatSize(compressedSize) : "Unknown MB";
					((ActivityHolder) compTask.payload).menuListener.holder.activity.app.postToMain(new DictionaryTask2(this, ms, 16, false));
					break;
				case 2:
					// Expects the chain that kinds 4 and 3 build: two TaskRunner targets lead to
					// the kind 3 task holding the old size, whose payload is the kind 4 task.
					TaskRunner taskRunner = (TaskRunner) ((TaskRunner) payload).target;
					CompressionTask sizeTask = (CompressionTask) taskRunner.target;
					CompressionTask requestTask = (CompressionTask) sizeTask.payload;
					ReflectiveBridge mainFrag = (ReflectiveBridge) ((DictionaryTask2) ((ViewHelper) requestTask.payload).owner).context;
					DictManActivity activity = (DictManActivity) mainFrag.target;

					String message;
					// A null currentFileName means no file failed, so the old and new sizes are
					// reported.
					if (activity.currentFileName == null) {
						message = "Old Size: " + Preconditions.formatSize(sizeTask.size) + "\nNew Size: " + Preconditions.formatSize(size) + "\n";
						// When initialized is set the file grew, so growth is shown; otherwise
						// savings are shown, e.g. an old size of 100 MB and a new one of 40 MB
						// give 60 MB saved against 100 MB.
						if (((ReflectiveBridge) ((DictionaryTask2) ((ViewHelper) ((CompressionTask) sizeTask.payload).payload).owner).context).initialized) {
							long sizeUsed = size - sizeTask.size;
							message += "Used: " + Preconditions.formatPercent(sizeUsed, sizeTask.size);
						} else {
							long sizeSaved = sizeTask.size - size;
							message += "Saved: " + Preconditions.formatPercent(sizeSaved, sizeTask.size);
						}
						ForaApplication.showMessage(activity, null, "Success", message);
					} else {
						CompressionTask flagTask = (CompressionTask) sizeTask.payload;
						ViewHelper flagHelper = (ViewHelper) flagTask.payload;
						ReflectiveBridge failedBridge = (ReflectiveBridge) ((DictionaryTask2) flagHelper.owner).context;
						DictManActivity failedActivity = (DictManActivity) failedBridge.target;

						message = "Failed to compress/decompress file(s): \n\n" + failedActivity.currentFileName;
						ForaApplication.showMessage(activity, null, "Failure", message);
					}
					// The deferred post and setBusy(false) run after both success and failure.
					CompressionTask nextTask = (CompressionTask) sizeTask.payload;
					DictionaryTask2 nextTaskTask = (DictionaryTask2) ((ViewHelper) nextTask.payload).owner;
					ReflectiveBridge bridge = (ReflectiveBridge) nextTaskTask.context;
					DictManActivity dictMan = (DictManActivity) bridge.target;
					dictMan.app.postDeferredTask(nextTask.size);
					CompressionTask tmp = (CompressionTask) sizeTask.payload;
					DictionaryTask2 taskTask2 = (DictionaryTask2) ((ViewHelper) tmp.payload).owner;
					bridge = (ReflectiveBridge) taskTask2.context;
					dictMan = (DictManActivity) bridge.target;
					dictMan.app.setBusy(false);
					break;
				case 3:
					CompressionTask messageTask = (CompressionTask) payload;
					ViewHelper viewHelper2 = (ViewHelper) messageTask.payload;
					bridge = (ReflectiveBridge) ((DictionaryTask2) viewHelper2.owner).context;
					dictMan = (DictManActivity) bridge.target;
					ArrayList list = (ArrayList) viewHelper2.data;
					// The queue is cleared first so only the list held by the view helper is
					// processed.
					dictMan.compressQueue.clear();
					dictMan.compressQueue.addAll(list);
					bridge = (ReflectiveBridge) ((DictionaryTask2) viewHelper2.owner).context;
					dictMan = (DictManActivity) bridge.target;
					// Clearing the name lets kind 2 treat the run as successful unless processing
					// sets a failed file name.
					dictMan.currentFileName = null;
					boolean initialized = bridge.initialized;
					TaskRunner taskRunner2 = new TaskRunner(18, this);
					DictManActivity.processDictZipQueue(dictMan, initialized, taskRunner2);
					break;
				case 4:
					DictionaryTask2 task = (DictionaryTask2) ((ViewHelper) payload).owner;
					File outFile = (File) task.payload;
					compressedSize = FileUtils.sizeOf(outFile);
					ReflectiveBridge bridge2 = (ReflectiveBridge) task.context;
					dictMan = (DictManActivity) bridge2.target;
					dictMan.app.postToMain(new CompressionTask(this, compressedSize, 3));
					break;
				case 5:
					AppComponent component = (AppComponent) payload;
					ForaDictionary activity2 = component.dictionary;
					activity2.app.postDeferredTask(size);
					break;
				case 6:
					ForaDictionary dict = (ForaDictionary) payload;
					ForaApplication app2 = dict.app;
					ForaTask newTask = new ForaTask(8, this);
					app2.dictionaryLoader.enqueue(newTask);
					break;
				default:
					TaskDispatcher dispatcher = (TaskDispatcher) payload;
					SafeCopyVisitor ctx = (SafeCopyVisitor) dispatcher.owner;
					ForaDictionary dictionary = (ForaDictionary) ctx.target;
					// Only acts when the dictionary is still alive, the view's content is still
					// this page and the id matches, so a result for an earlier page or overview is
					// dropped.
					if (!dictionary.destroyed && (ResultPage) ctx.root == dictionary.definitionsView.getContent()) {
						ForaDictionary dictionary1 = (ForaDictionary) ctx.target;
						if (dictionary1.lastOverviewId == size) {
							dictionary1.uploadContentPositions();
						}
					}
			}
		} catch (Throwable t) {
			// The generic cast rethrows any Throwable unchanged, letting checked exceptions pass
			// through run(), which declares none.
			throw sneakyThrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
