/*
 * Turns DSL-marked articles into HTML. Each article is split into lines. Lines accepted by
 * TextDictionaryBuilder.isContinuationLine are trimmed and kept as body lines. Every other line
 * gets the SPAN_RULES replacements and is wrapped as a green bold heading. Each line ends with
 * <br>. The rebuilt article then passes through every RULES replacement in table order, and the
 * articles are joined. All patterns are compiled once, case-insensitive and DOTALL.
 */
package com.miroro.fora;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Class for convert articles of Dsl format.
 * 
 */
public final class DslFormat2 extends ArticleFormat {
	/**
	 * Pairs of regex and replacement, applied in this order. Non-greedy groups with DOTALL match
	 * the nearest closing tag, even across joined lines. For example, "[c]red[/c]" keeps only
	 * "red", while "[c red]x[/c]" becomes a red span. Escaped "\[" and "\]" are removed together
	 * with their backslash, and "{{...}}" is dropped.
	 */
	private static final String RULES[][] = {
		{ "\\[b\\]", "<b>"           },
		{ "\\[/b\\]", "</b>"         },
		{ "\\[i\\]", "<i>"           },
		{ "\\[/i\\]", "</i>"         },
		{ "\\[u\\]", "<u>"           },
		{ "\\[/u\\]", "</u>"         },
		{ "\\[sub\\]", " <sub>"      },
		{ "\\[/sub\\]", "</sub>"     },
		{ "\\[sup\\]", " <sup>"      },
		{ "\\[/sup\\]", "</sup>"     },
		{ "\\[/?\\*\\]", ""          },
		{ "\\[/?!trs\\]", ""         },
		{ "\\[/?trn\\]", ""          },
		{ "\\[s\\](.*?)\\[/s\\]",
				  "<multimedia>$1</multimedia>" },
		{ "\\[m[0-9]\\]", ""         },
		{ "\\[/m\\]", ""             },
		{ "\\[c\\](.*?)\\[/c\\]", "$1" },
		{ "\\[c (\\w+?)\\](.*?)\\[/c\\]",
				   "<span style=\"color:$1;\">$2</span>" },
		{ "\\[lang.+?\\](.*?)\\[/lang\\]", "$1" },
		{ "\\[url\\](.*?)\\[/url\\]",
				   "<a href=\"$1\">$1</a>" },
		{ "\\[ref.*?\\](.*?)\\[/ref\\]",
				   "{$1}"            },
		{ "\\[p\\](.*?)\\[/p\\]",
				   "<span style=\"color:blue;\">$1</span>" },
		{ "\\[com\\](.*?)\\[/com\\]",
				   "<span style=\"color:blue;\">$1</span>" },
		{ "\\[ex\\](.*?)\\[/ex\\]",
				   "<span style=\"color:gray;\">$1</span>" },
		{ "<<(.*?)>>", "{$1}"        },
		{ "\\['\\](.*?)\\[/'\\]",
				   "<span style=\"color:blue;\">$1</span>" },
		{ "\\\\\\[", ""              },
		{ "\\\\\\]", ""              },
		{ "\\[t\\](.*?)\\[/t\\]", "$1" },
		{ "\\{\\{(.*?)\\}\\}", "" }
	};                 
		
	/**
	 * Compiled forms of RULES, index for index.
	 */
	private static Pattern rulePatterns[] = new Pattern[RULES.length];
	
	/**
	 * Heading-line rules: "[']...[/']" becomes blue, and "\(...\)" becomes gray, with any trailing
	 * spaces reduced to one.
	 */
	private static final String SPAN_RULES[][] = {
		{ "\\['\\](.*?)\\[/'\\]",
				   "<span style=\"color:blue;\">$1</span>" },
		{ "\\\\\\((.*?)\\\\\\)[ ]*",
				   "<span style=\"color:gray;\">$1</span> " }
	};                 
		
	private static Pattern spanRulePatterns[] = new Pattern[SPAN_RULES.length];
	
	static {
		for(int i = 0; i < RULES.length; i++) {
			String rule[] = RULES[i];
			rulePatterns[i] = Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
		}
		for(int i = 0; i < SPAN_RULES.length; i++) {
			String rule[] = SPAN_RULES[i];
			spanRulePatterns[i] = Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE);
		}		
	}
		
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String getFormatName(){
		return "DSL";
	}
	/**
	 * INTERFACE METHOD: {@inheritDoc}
	 */
	@Override
	public final String convert(String word, String[] texts) {
		String[] tmp = new String[texts.length];
		for(int i = 0; i < tmp.length; i++) {
			String buf = texts[i];//original.
			// The capacity is doubled because the inserted HTML makes the text longer.
			StringBuilder out = new StringBuilder(buf.length() << 1);//buffer for result.
			StringTokenizer tok = new StringTokenizer(buf, "\n", false);
			while(tok.hasMoreTokens()) {
				String t = tok.nextToken();
				if((t == null) || (t.length() == 0)) {
					continue;
				}
				
				if(TextDictionaryBuilder.isContinuationLine(t)) {//continuation (sub-definition) line.
					out.append(t.trim()).append("<br>");
				} else {
					for(int j = 0; j < SPAN_RULES.length; j++) {
						t = spanRulePatterns[j].matcher(t).replaceAll(SPAN_RULES[j][1]);
					}
					out.append("<span style=\"color:green;\"><b>").append(t).append("</b></span><br>");	
				}
			}
			buf = out.toString();
			//rules
			for(int j = 0; j < RULES.length; j++) {
				buf = rulePatterns[j].matcher(buf).replaceAll(RULES[j][1]);
			}
			tmp[i] = buf;
		}

		return join(tmp);
	}
}
