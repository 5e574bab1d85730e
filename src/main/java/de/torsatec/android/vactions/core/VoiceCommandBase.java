/*
 * Matches recognized phrases against word lists that subclasses supply for each candidate. The
 * input strings are tried in list order, and for each input the candidates are tried in
 * getCandidates order; the first candidate whose words occur as whole words, ignoring case, wins.
 * Each distinct alternation is compiled once and cached for the life of the object.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class VoiceCommandBase implements ActionMatcher, Serializable {

    private static final long serialVersionUID = 5967856880527742285L;

    /**
     * Keyed by the regex text, so candidates with identical word lists share one compiled Pattern.
     */
    private final HashMap patternCache = new HashMap();

    @Override
    public Object match(List possibleMatches, ActionFilter filter) {
        return matchAny(possibleMatches, filter);
    }

    private Object matchAny(final List possibleMatches, final ActionFilter filter) {

        if (possibleMatches != null) {
            final Iterator it = possibleMatches.iterator();

            // Earlier inputs take priority: a candidate that matches the first input is returned
            // before the second input is looked at.
            while (it.hasNext()) {
                final String mt = (String) it.next();
                final Object m = matchPhrase(mt, filter);

                if (m != null) {
                    return m;
                }
            }
        }

        return null;
    }

    private Object matchPhrase(final String input, final ActionFilter filter) {

        if (input != null) {
            for (final Object candidate : getCandidates()) {
                // a filtered candidate ends the search without a match
                if (filter != null && filter.accept(candidate)) {
                    return null;
                }

                // Every candidate needs an entry in getWordLists. The words are inserted into the
                // regex as written, so any regex symbols in them act as syntax.
                final List wordList = (List) getWordLists().get(candidate);
                final String[] words = (String[]) wordList.toArray(new String[wordList.size()]);
                final String alternation = buildAlternation(words);

                if (alternation != null && compilePattern(alternation).matcher(input).find()) {
                    return filter != null && filter.accept(candidate) ? null : candidate;
                }
            }
        }

        return null;
    }

    private Pattern compilePattern(String pattern) {
        Pattern compiledPattern = (Pattern) patternCache.get(pattern);

        if (compiledPattern == null) {
            compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            patternCache.put(pattern, compiledPattern);
        }

        return compiledPattern;
    }

    /**
     * Wraps each word in word boundaries and joins the words with a bar; e.g. {"yes", "ok"} gives
     * (\byes\b|\bok\b). An empty or null array gives null, and the caller then skips the
     * candidate.
     */
    private static String buildAlternation(final String... words) {

        final StringBuilder sb = new StringBuilder();

        if (words != null && words.length > 0) {
            if (words != null && words.length > 0) {
                sb.append("(");

                for (int i = 0; i < words.length; i++) {
                    if (i > 0) {
                        sb.append("|");
                    }

                    sb.append("\\b");
                    sb.append(words[i]);
                    sb.append("\\b");
                }

                sb.append(")");
            }
        }

        return sb.toString().length() > 0 ? sb.toString() : null;
    }

    protected abstract Map getWordLists();

    protected abstract Object[] getCandidates();
}
