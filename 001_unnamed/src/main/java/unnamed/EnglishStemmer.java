package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * An English normalizer. Generates heuristic word variants for fuzzy search
 * (e.g., "calling" -> "call", "running" -> "run").
 */
public final class EnglishStemmer extends HtmlEscaper {

    // Variants produced during the current pass
    public final ArrayList candidates = new ArrayList(32);
    
    // The word currently being evaluated
    public String w; 
    
    // The current pass, used to lower the score of deeply derived variants (score = base_score - iteration)
    public int iteration;

    // Number of stemming passes
    public final int maxPasses;

    public EnglishStemmer() {
        maxPasses = 3;
    }

    /**
     * Retrieves a character from the end of the string without utilizing substrings.
     * @param offset Distance from the end (0 = last character, 1 = second to last, etc.)
     * @param word The target string.
     * @return The character at the requested backward offset.
     */
    public static char charFromEnd(int offset, String word) {
        // offset must be below word.length(); callers check the length first, e.g. length > 5
        // before reading offset 3.
        return word.charAt(word.length() - offset - 1);
    }

    /**
     * Not reentrant: w, iteration and candidates are instance state shared by every pass, so one
     * instance must run one stem call at a time. Overlapping rules can emit the same word more
     * than once, and nothing here removes duplicates.
     */
    @Override
    public final NamedKey[] stem(DictionaryStore dict, String word) {
        final ArrayList total = new ArrayList(32);
        iteration = 0;
        ArrayList nextInput = new ArrayList();
	    // Locale.ENGLISH keeps lowering independent of the default locale, so a Turkish default
	    // cannot turn "I" into a dotless i and defeat the ASCII suffix checks.
	    nextInput.add(word.toLowerCase(Locale.ENGLISH));

        // Three passes: the input word feeds pass 0, and each later pass re-stems only the
        // variants the previous pass produced.
        final int maxIterations = maxPasses;

        // Recursive stemming: if we peeled off a prefix/suffix, the exposed residual 
        // core should be fed back into the loop to discover base derivations.
        for (int it = 0; it < maxIterations; it++) {
            iteration = it;
            final int size = nextInput.size();

            // Iterate through all generated candidates from the previous layer
            for (int i = 0; i < size; i++) {
                // Every applySuffixRule call below reads this field, so it must be set before any
                // rule runs.
                w = (String) nextInput.get(i); 

                // --- Inflections: plural/possessive nouns ---

                // "-sses" -> "-ss" (glasses -> glass, grasses -> grass)
                // Checked first so the generic "-s"/"-es" rules are skipped for it
                if (w.endsWith("sses")) {
                    // glasses (7) minus 2 gives glass.
                    applySuffixRule(null, 5, 2, 4);

                // "-ies" -> "-i" or "-y" (flies -> fly)
                } else if (w.endsWith("ies")) {
                    // flies (5) yields both fli and fly; ties (4) is below the minimum and yields
                    // nothing here.
                    applySuffixRule(null, 5, 2, 4);
                    applySuffixRule("y", 5, 3, 4);

                } else {
                    if (w.endsWith("s")) {
                        // "-'s" -> "" (possessive: year's -> year)
                        if (w.endsWith("'s")) {
                            applySuffixRule(null, 4, 2, 4);
                        } else {
                            // "-s" -> "" (regular plural: cats -> cat)
                            applySuffixRule(null, 3, 1, 4);
                        }
                    }

                    // Not an else branch: boxes already passed the "-s" rule, so it yields both
                    // boxe and box.
                    if (w.endsWith("es")) {
                        // "-es" -> "" (boxes -> box, watches -> watch)
                        applySuffixRule(null, 4, 2, 4);
                    }

                    // "-ves" -> "-f" (wolves -> wolf)
                    if (w.endsWith("ves")) {
                        // wolves also matched "-s" and "-es" above, so it yields wolve, wolv and
                        // wolf.
                        applySuffixRule("f", 5, 3, 4);
                    }
                }

                // --- Inflections: past tense (-d) ---

                if (w.endsWith("eed")) {
                    // "-eed" -> "-ee" (agreed -> agree)
                    applySuffixRule(null, 5, 1, 4);

                } else if (w.endsWith("ied")) {
                    // "-ied" -> "y" (cried -> cry)
                    applySuffixRule("y", 5, 3, 4);

                } else {
                    // Both cuts are always tried: baked gives bake and bak, walked gives walke and
                    // walk.
                    if (w.endsWith("ed")) {
                        // "-ed" -> "-e" or "" (baked -> bake, walked -> walk)
                        applySuffixRule(null, 4, 1, 4);
                        applySuffixRule(null, 4, 2, 4);
                    }

                    // Undo consonant doubling (stopped -> stop)
                    // Triggers if length > 5, the two letters before "ed" are equal, and word ends in "ed"
                    if (w.length() > 5 && charFromEnd(2, w) == charFromEnd(3, w) && w.endsWith("ed")) {
                        // stopped (7): charFromEnd 2 and 3 are both "p", so removing 3 gives stop.
                        // The length test comes first so charFromEnd stays in range.
                        applySuffixRule(null, 5, 3, 4);
                    }
                }

                // --- Inflections: gerund/participle (-ing) ---

                if (w.endsWith("ing")) {
                    // "-ing" -> "e" (racing -> race) + raw strip
                    applySuffixRule("e", 5, 3, 4);
                    // racing gives race and rac. These checks are not chained to the -ed rules, so
                    // one word can collect variants from several groups.
                    applySuffixRule(null, 5, 3, 4);
                }

                // Undo consonant doubling (swimming -> swim)
                if (w.length() > 6 && charFromEnd(3, w) == charFromEnd(4, w) && w.endsWith("ing")) {
                    // swimming (8): both characters before "ing" are "m", so removing 4 gives
                    // swim.
                    applySuffixRule(null, 6, 4, 4);
                }

                // --- Suffixes: already derived (-ly, -ty) ---
                // De-derive to the base adjective/noun
                if (w.endsWith("ily") || w.endsWith("ity")) {
                    // happily minus 3 plus "y" gives happy.
                    applySuffixRule("y", 5, 3, 4);
                } else {
                    // fully gives ful and full; the one-character cut keeps a doubled l.
                    if (w.endsWith("ly") || w.endsWith("ty")) {
                        applySuffixRule(null, 4, 2, 4);
                        applySuffixRule(null, 4, 1, 4);
                    }
                }

                // --- Suffixes: derivational from Latin/Greek ---

                // Each rule: replacement, minimum length, characters to remove, base score

                if (w.endsWith("ational")) {
                    // "-ational" -> "-ate" (relational -> relate)
                    applySuffixRule("e", 8, 5, 3);
                }
                // Not chained to the -ational rule: relational also lands here and yields relation
                // besides relate.
                if (w.endsWith("tional")) {
                    // "-tional" -> "-tion" (conditional -> condition)
                    applySuffixRule(null, 7, 2, 3);
                }
                if (w.endsWith("ntion")) {
                    // "-ntion" -> "-ne"
                    applySuffixRule("e", 7, 4, 3); 
                }
                // description (11) minus 5 plus "be" gives describe.
                if (w.endsWith("ption")) {
                    // "-ption" -> "-be" (description -> describe)
                    applySuffixRule("be", 7, 5, 3); 
                }
                if (w.endsWith("izer")) {
                    // "-izer" -> "-ize" (organizer -> organize)
                    applySuffixRule(null, 5, 1, 3);
                }
                // organization gives organize here and organizate from the -ation rule below,
                // since both match.
                if (w.endsWith("ization")) {
                    // "-ization" -> "-ize" (organization -> organize)
                    applySuffixRule("e", 8, 5, 3);
                }
                if (w.endsWith("ation")) {
                    // "-ation" -> "-ate" (creation -> create)
                    applySuffixRule("e", 7, 3, 3);
                }
                if (w.endsWith("ator")) {
                    // "-ator": drop the final "r" and append "e"
                    applySuffixRule("e", 6, 1, 3);
                }
                // capitalism gives capital here and again from the -ism rule, so total holds it
                // twice.
                if (w.endsWith("alism")) {
                    // "-alism" -> "-al" (capitalism -> capital)
                    applySuffixRule(null, 6, 3, 3);
                }
                if (w.endsWith("iveness") || w.endsWith("fulness") || w.endsWith("ousness")) {
                    // "-iveness" -> "-ive", "-fulness" -> "-ful", "-ousness" -> "-ous"
                    applySuffixRule(null, 9, 4, 3);
                }
                if (w.endsWith("ality")) {
                    // "-ality" -> "-al" (finality -> final)
                    applySuffixRule(null, 6, 3, 3);
                }
                if (w.endsWith("ivity")) {
                    // "-ivity" -> "-ive" (activity -> active)
                    applySuffixRule("e", 6, 3, 3);
                }
                // possibility (11) minus 5 plus "le" gives possible.
                if (w.endsWith("bility")) {
                    // "-bility" -> "-ble" (possibility -> possible)
                    applySuffixRule("le", 8, 5, 3);
                }
                if (w.endsWith("ology")) {
                    // "-ology" -> "" or "-o" (zoology -> zo, zoo)
                    applySuffixRule(null, 7, 5, 3);
                    applySuffixRule(null, 7, 4, 3);
                }
                if (w.endsWith("icate")) {
                    // "-icate" -> "-ic" (dedicate -> dedic)
                    applySuffixRule(null, 7, 3, 3);
                }
                if (w.endsWith("ative")) {
                    // "-ative" -> "" or "-ate" (relative -> relate)
                    applySuffixRule(null, 8, 5, 3);
                    applySuffixRule("e", 8, 3, 3);
                }
                if (w.endsWith("alize")) {
                    // "-alize" -> "-al" (neutralize -> neutral)
                    applySuffixRule(null, 7, 3, 3);
                }
                if (w.endsWith("icity")) {
                    // "-icity" -> "-ic" (electricity -> electric)
                    applySuffixRule(null, 8, 3, 3);
                }
                if (w.endsWith("ical")) {
                    // "-ical" -> "-ic" (historical -> historic)
                    applySuffixRule(null, 5, 2, 3);
                }
                if (w.endsWith("ful")) {
                    // "-ful" -> "" (hopeful -> hope)
                    applySuffixRule(null, 5, 3, 4);
                }
                if (w.endsWith("ness")) {
                    // "-ness" -> "" (kindness -> kind)
                    applySuffixRule(null, 6, 4, 4);
                }

                // --- Suffixes: reduce to adjective base ---
                if (w.endsWith("al")) {
                    // "-al" -> ""
                    applySuffixRule(null, 4, 2, 4); 
                }
                if (w.endsWith("ance") || w.endsWith("ence") || w.endsWith("able") || w.endsWith("ible") || w.endsWith("ment")) {
                    // "-ance", "-ence", "-able", "-ible", "-ment" -> "" or "-e"
                    // (acceptance -> accept, imaginable -> imagine)
                    applySuffixRule(null, 6, 4, 3);
                    applySuffixRule("e", 6, 4, 3);
                }
                if (w.endsWith("ic")) {
                    // "-ic" -> "" (artistic -> artist)
                    applySuffixRule(null, 4, 2, 3);
                }
                if (w.endsWith("ant") || w.endsWith("ent")) {
                    // "-ant" -> "" (dominant -> domin), "-ent" -> "" (dependent -> depend)
                    applySuffixRule(null, 5, 3, 3);
                }
                if (w.endsWith("ement")) {
                    // "-ement" -> ""
                    applySuffixRule(null, 8, 5, 3);
                }
                if (w.endsWith("sion") || w.endsWith("tion")) {
                    // "-sion"/"-tion" -> "" or "-d" (extension -> exten, extend)
                    applySuffixRule(null, 7, 4, 3);
                    applySuffixRule("d", 7, 4, 3);
                }
                if (w.endsWith("ism") || w.endsWith("ate") || w.endsWith("ous") || w.endsWith("ive") || w.endsWith("ize")) {
                    // "-ism", "-ate", "-ous", "-ive", "-ize" -> ""
                    applySuffixRule(null, 5, 3, 3);
                }
                if (w.endsWith("ish")) {
                    // "-ish" -> "" or "-e" (feverish -> fever)
                    applySuffixRule(null, 5, 3, 4);
                    applySuffixRule("e", 5, 3, 4);
                }

                // --- Degrees of adjectives (-er, -est) ---

                if (w.endsWith("er")) {
                    // "-er" -> "-e" or "" (later -> late, brighter -> bright)
                    applySuffixRule(null, 4, 1, 3); 
                    applySuffixRule(null, 4, 2, 3);
                }

                // Undo consonant doubling (bigger -> big)
                if (w.length() > 5 && charFromEnd(2, w) == charFromEnd(3, w) && w.endsWith("er")) {
                    // bigger (6): both characters before "er" are "g", so removing 3 gives big;
                    // the -er rules above also give bigge and bigg.
                    applySuffixRule(null, 5, 3, 4);
                }

                // "-ier" -> "y" (happier -> happy)
                if (w.endsWith("ier")) {
                    applySuffixRule("y", 5, 3, 4);
                }

                // "-est" -> "-e" or "" (latest -> late, tallest -> tall)
                if (w.endsWith("est")) {
                    // latest gives late and lat; tallest gives talle and tall.
                    applySuffixRule(null, 5, 2, 4);
                    applySuffixRule(null, 5, 3, 4);
                }

                // Undo consonant doubling (biggest -> big)
                if (w.length() > 6 && charFromEnd(3, w) == charFromEnd(4, w) && w.endsWith("est")) {
                    applySuffixRule(null, 6, 4, 4);
                }

                // "-iest" -> "y" (prettiest -> pretty)
                if (w.endsWith("iest")) {
                    // prettiest (9) minus 4 plus "y" gives pretty; the -est rules above also fire
                    // on it.
                    applySuffixRule("y", 6, 4, 4);
                }

                // --- Remove common prefixes, with or without a hyphen ---

                final String[] SCIENTIFIC_CONTENT_PREFIXES = {
                        "re", "de", "un", "kilo", "micro", "milli",
                        "intra", "ultra", "mega", "nano", "pico", "pseudo"
                };

                // A hyphenated word passes both tests: re-enter yields enter and -enter. Prefix
                // variants start at base score 2, below every suffix rule.
                for (final String s : SCIENTIFIC_CONTENT_PREFIXES) {
                    if (w.startsWith(s + "-")) {
                        // Negative remLen makes applySuffixRule cut from the start; minimum length
                        // 6 skips short words such as redo.
                        applySuffixRule(null, 6, -(s.length() + 1), 2);
                    }
                    if (w.startsWith(s)) {
                        applySuffixRule(null, 6, -s.length(), 2);
                    }
                }

            }

            // Retrieve all generated candidates and map them to the output array
            total.addAll(candidates);
            final int candSize = candidates.size();
            
            // The candidates' words become the input of the next pass
            nextInput = new ArrayList(candSize);
            // Only the names carry forward; each pass scores its variants with its own iteration
            // value.
            for (int i = 0; i < candSize; i++) {
                nextInput.add(((NamedKey) candidates.get(i)).name);
            }
            // Required: candidates outlives the pass, and stale entries would be added to total
            // again and re-stemmed next pass.
            candidates.clear();
        }

        // Return the fully harvested collection of possible English word variants
        return (NamedKey[]) total.toArray(new NamedKey[0]);
    }

    /**
     * Applies a prefix-stripping or suffix-stripping/appending rule to the reference word (w)
     * and adds the result to the active candidates.
     *
     * @param repl   The suffix string to append after stripping, or null.
     * @param minLen The minimum length required for the rule to fire (-1 for none).
     * @param remLen The number of characters to strip from the suffix. 
     *               Positive values strip from the end. Negative values strip from the start.
     * @param fuzzy  The base score of the variant, lowered by the current pass (at least 1).
     */
    public final void applySuffixRule(String repl, int minLen, int remLen, int fuzzy) {
        // Every call site passes a minLen above a positive remLen, and prefix cuts follow a
        // startsWith check, so the substring bounds stay valid.
        if (minLen != -1) {
            if (w.length() < minLen) return;
        }

        String result;

        if (remLen > 0) {
            // Strip characters from the end of the string
            result = w.substring(0, w.length() - remLen);
        } else {
            // Strip characters from the beginning of the string (prefix removal)
            result = w.substring(-remLen);
        }

        // Append replacement string if present
        if (repl != null) {
            result = result.concat(repl);
        }

        // Dynamic penalty: the deeper the loop, the less trustworthy the variant
        final NamedKey variant = new NamedKey(result, Math.max(1, fuzzy - iteration));
        // Score example: base 4 on pass 2 gives 2; base 2 on pass 2 gives max(1, 0) = 1, so a
        // score never drops below 1.
        candidates.add(variant);
    }

    @Override
    public final String getLanguage() {
        return "en";
    }
}
