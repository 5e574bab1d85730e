package de.torsatec.android.util.text;

import android.content.res.Resources;

import de.torsatec.android.util.speech.TextProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Phrases from string-array resources: each array holds variants of one phrase, and each call of
 * {@link #getText(int)} picks one of them, so that a prompt need not sound the same every time.
 */
public abstract class PhraseResourcesBase implements TextProvider {

    private static final long serialVersionUID = -4514384418296702310L;

    private final Map<Integer, String[]> phrases = new LinkedHashMap<Integer, String[]>();
    private final Random random = new Random();

    public PhraseResourcesBase(Resources res) {
        for (int id : getPhraseIds()) {
            phrases.put(id, res.getStringArray(id));
        }
    }

    /**
     * @return the ids of the string arrays that hold the phrases.
     */
    protected abstract int[] getPhraseIds();

    /**
     * @return every variant of every phrase.
     */
    public List<String> getPhrases() {
        List<String> all = new ArrayList<String>();
        for (String[] variants : phrases.values()) {
            all.addAll(Arrays.asList(variants));
        }
        return all;
    }

    /**
     * @return one variant of the phrase array, or null for an unknown or empty array.
     */
    @Override
    public String getText(int arrayId) {
        String[] variants = phrases.get(arrayId);
        return variants == null || variants.length == 0 ? null : variants[random.nextInt(variants.length)];
    }
}
