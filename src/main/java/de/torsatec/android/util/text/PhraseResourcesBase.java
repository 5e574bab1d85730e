package de.torsatec.android.util.text;

import android.content.res.Resources;

import de.torsatec.android.util.speech.TextProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Loads the phrase arrays that a subclass lists. getText picks one entry of an array at random, so
 * a prompt may vary from call to call; getPhrases returns every entry of every array, e.g. for the
 * online speech cache.
 */
public abstract class PhraseResourcesBase implements TextProvider {

	private static final long serialVersionUID = -3018828411734212645L;

	private final Map<Integer, String[]> phrases = new HashMap<Integer, String[]>();
	private final Random random = new Random();

	public PhraseResourcesBase(Resources resources) {
		for (int id : getPhraseIds()) {
			phrases.put(id, resources.getStringArray(id));
		}
	}

	protected abstract int[] getPhraseIds();

	public List getPhrases() {
		final List<String> all = new ArrayList<String>();
		for (int id : getPhraseIds()) {
			Collections.addAll(all, phrases.get(id));
		}
		return all;
	}

	/**
	 * @return one entry of the array, or null for an array that is not listed or is empty.
	 */
	@Override
	public String getText(int textId) {
		final String[] texts = phrases.get(textId);
		return texts == null || texts.length == 0 ? null : texts[random.nextInt(texts.length)];
	}
}
