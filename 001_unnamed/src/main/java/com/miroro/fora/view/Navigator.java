/*
 * Shows result pages in a WebView and drives the page's own JavaScript. setContent and
 * setHtmlContent load whole documents, while the other writers turn their input into script calls
 * through runScript. runScript queues each script and runs the queue only when pageReady is true;
 * otherwise it posts ForaTask 17 for this view after 100 ms. Positions are kept in 160-dpi units
 * and scaled by dpi when scrolling.
 */
package com.miroro.fora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebView;

import com.miroro.fora.ForaDictionary;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppSettings;
import unnamed.ContentPosition;
import unnamed.DictionaryHost;
import unnamed.ForaTask;
import unnamed.MathUtils;
import unnamed.ResultPage;

public class Navigator extends WebView {
	public static final int INITIAL_STATE;
	/**
	 * Gates runScript: while false, scripts wait in pendingScripts; setContent clears it when it
	 * loads a new document.
	 */
	public boolean pageReady = false;
	public final ArrayList pendingScripts = new ArrayList(16);
	public ResultPage content = null;
	/**
	 * While -1, clearSearchMatches does nothing and findNextMatch returns false.
	 */
	public int matchIndex = -1;
	public String baseUrl = null;
	/**
	 * Screen density used to scale between 160-dpi page units and pixels; the default of 160 is
	 * the one-to-one case.
	 */
	public int dpi = 160;
	
	static {
		INITIAL_STATE = 0;
	}
	
	public Navigator(Context context) {
		super(context);
	}
	
	public final void appendHtml2(final String data) {
		final byte[] arr = data.getBytes(StandardCharsets.UTF_8);
		// Base64 without padding or line breaks keeps the payload on one line with no quotes, so
		// arbitrary HTML cannot end the single-quoted script string.
		runScript("appendHtml('DC_ITEMS','" + Base64.encodeToString(arr, Base64.NO_PADDING | Base64.NO_WRAP) + "');");
	}
	
	public final void clearSearchMatches() {
		if (matchIndex != -1) {
			try {
				// Called through reflection, so a lookup or call failure is swallowed and leaves
				// matchIndex unchanged.
				getClass().getMethod("clearMatches").invoke(this);
				matchIndex = -1;
			} catch (Throwable t) {
			}
		}
	}
	
	public final void runScript(String script) {
		// Queue up the script
		final ArrayList list = pendingScripts;
		// A null script queues nothing and only flushes or reschedules.
		if (script != null) {
			list.add(script);
		}
		// If the page is loaded, then evaluate any pending scripts
		if (pageReady) {
			for (Object script0 : list) {
				String s = (String) script0;
				evaluateJavascript(s, null);
			}
			list.clear();
		} else {
			// Each call made before the page is ready posts another delayed task.
			postDelayed(new ForaTask(17, this), 100L);
		}
	}
	
	public final boolean findNextMatch(final boolean forward) {
		if (matchIndex != -1) {
			try {
				getClass().getMethod("findNext", boolean.class).invoke(this, forward);
				final int next = ((forward ? 1 : -1) + matchIndex) % matchIndex;
			} catch (Throwable t) {
			}
			// Returns true whenever a match index is set, even if the reflective call threw.
			return true;
		}
		return false;
	}
	
	public final void jumpToSection(final boolean up) {
		try {
			// Converts content.flags from pixels to 160-dpi units, the inverse of
			// scrollToPosition; at dpi 320 a value of 1000 gives 500.
			final int sy = content.flags * 160 / dpi;
			final int len = content.results.size();
			final int[] ary = new int[len + 1];
			for (int i = 0; i < len; i++) {
				ary[i] = ((ContentPosition) content.results.get(i)).position - 8;
			}
			// The table holds each section's start eight units above its position, with the first
			// start forced to 0 and a final bound of content.count, so any sy from 0 up to count
			// falls in one section.
			ary[0] = 0;
			ary[len] = content.count;
			int cur = 0;
			for (int i = 0; i < len; i++) {
				if (ary[i] <= sy && sy < ary[i + 1]) {
					cur = i;
				}
			}
			// Steps one section and clamps to the list, so going up from section 0 stays at 0. An
			// empty result list throws on get, and the catch leaves the scroll unchanged.
			cur = Math.max(0, Math.min(cur + (up ? -1 : 1), content.results.size() - 1));
			scrollToPosition(Math.max(0, ((ContentPosition) content.results.get(cur)).position - 8));
		} catch (Exception ex) {
		}
	}
	
	public final void uploadScrollPoses2(final String[] results) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0, j = results.length; i < j; i++) {
			sb.append(results[i]);
			if (i != results.length - 1) {
				sb.append(",");
			}
		}
		// An empty array sends an empty string.
		runScript("uploadScrollPoses('" + sb.toString() + "','contentScrollPosesData');");
	}
	
	public final void scrollToPosition(int pos) {
		// Scales page units to pixels: at dpi 240, position 100 scrolls to 150.
		scrollTo(getScrollX(), pos * dpi / 160);
	}
	
	public ResultPage getContent() {
		return content;
	}
	
	public final void setElementHtml(String id, String html) {
		final byte[] arr = html.getBytes(StandardCharsets.UTF_8);
		runScript("$('" + id + "').innerHTML = decode64('" + Base64.encodeToString(arr, Base64.NO_PADDING | Base64.NO_WRAP) + "');");
	}
	
	public void setBaseUrl(String s) {
		baseUrl = s;
	}
	
	public void setContent(ResultPage resultPage, AppSettings settings, DictionaryHost dct) {
		clearSearchMatches();
		this.content = resultPage;
		if (resultPage != null) {
			// Queued before pageReady is cleared, so on a page that is already ready it runs at
			// once against the page still loaded.
			runScript("uploadScrollPos('contentScrollPosData');");
			pageReady = false;
			String title0 = resultPage.title;
			String styles0 = settings.scripts;
			styles0 = MathUtils.concat(MathUtils.concat(styles0, "\nsetting_outline = "), settings.getArticleStyle() == 1 ? "true" : "false", ";");
			styles0 = MathUtils.concat(MathUtils.concat(styles0, "\nsetting_name_on_top = "), settings.getString("nameOnTop", "yes").equals("yes") ? "true" : "false", ";");
			String styles1 = settings.getDictionaryStyles();
			String styles2 = String.valueOf(resultPage.timestamp);
			String html = settings.buildPageStyle();
			StringBuilder dataBuilder = new StringBuilder();
			ArrayList results = resultPage.results;
			int count = results.size();
			int index = 0;
			if (count != 0) {
				for (;index < count; index++) {
					ContentPosition entry0 = (ContentPosition) results.get(index);
					dataBuilder.append("<div id=\"");
					dataBuilder.append(entry0.id);
					dataBuilder.append("\">");
					String str2;
					if (dct == null) {
						str2 = entry0.html;
					} else {
						// Highlighted HTML is used only when the dictionary is not destroyed,
						// highlighting is on and the hash of its current overview items equals the
						// hash stored with the entry. Otherwise, or when no highlighted HTML
						// exists, the plain HTML is used.
						int contentHash = entry0.highlightHash;
						boolean valid;
						if (((ForaDictionary) dct).destroyed) {
							valid = false;
						} else if (!((ForaDictionary) dct).highlightEnabled) {
							valid = false;
						} else {
							ArrayList overviewItems = ((ForaDictionary) dct).overviewItems;
							if (overviewItems == null) {
								valid = false;
							} else {
								valid = Arrays.hashCode(overviewItems.toArray()) == contentHash;
							}
						}
						if (!valid) {
							str2 = entry0.html;
						} else {
							str2 = entry0.highlightedHtml;
							if (str2 == null) {
								str2 = entry0.html;
							}
						}
					}
					dataBuilder.append(ResultPage.applyResultStyle(str2, entry0.id, settings, entry0.id != -1L, false));
					dataBuilder.append("</div><br>");
				}
			} else {
				// With no results an empty DC_ITEMS container is emitted, the element that
				// appendHtml2 writes into.
				dataBuilder.append("<div id=\"DC_ITEMS\"></div>");
			}
			dataBuilder.append("<div id=\"END_OF_CONTENT\"></div>");
			String data = ResultPage.buildHtmlDocument(title0, styles0, styles1, styles2, html, dataBuilder.toString());
			loadDataWithBaseURL(baseUrl, data, "text/html", StandardCharsets.UTF_8.name(), null);
		}
	}
	
	public void setDpi(int n) {
		dpi = n;
	}
	
	public void setHtmlContent(String bakedBody0) {
		clearSearchMatches();
		runScript("uploadScrollPos('contentScrollPosData');");
		// Unlike setContent, this leaves pageReady as it is.
		loadDataWithBaseURL(baseUrl, bakedBody0, "text/html", StandardCharsets.UTF_8.name(), null);
	}
	
	public void setPopupContents(String html) {
		final byte[] arr = html.getBytes(StandardCharsets.UTF_8);
		runScript("setPopupContents('" + Base64.encodeToString(arr, Base64.NO_PADDING | Base64.NO_WRAP) + "');");
	}
	
	public Navigator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Navigator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
