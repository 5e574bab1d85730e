/*
 * Orders AppInfoItems by label, ignoring case, after spelling out the lowercase umlauts and ß as
 * two letters.
 */
package de.torsatec.android.util.pausing;

import java.util.Comparator;

/**
 * Comparator to sort items based on their label
 *
 *
 */
final class LabelComparator implements Comparator
  {
    public int compare(Object a, Object b)
      {
        return compareLabels((AppInfoItem) a, (AppInfoItem) b);
      }

    public int compareLabels(AppInfoItem a, AppInfoItem b)
      {
        // Null labels compare as empty strings, so they sort first.
        String aString = a.label != null ? a.label : "";
        String bString = b.label != null ? b.label : "";

        // Folding makes "Müller" compare as "Mueller", which sorts after "Muddy" and before
        // "Mufti".
        aString=aString.replaceAll("ä", "ae");
        bString=bString.replaceAll("ä", "ae");

        aString=aString.replaceAll("ö", "oe");
        bString=bString.replaceAll("ö", "oe");

        aString=aString.replaceAll("ü", "ue");
        bString=bString.replaceAll("ü", "ue");

        aString=aString.replaceAll("ß", "ss");
        bString=bString.replaceAll("ß", "ss");

        return aString.compareToIgnoreCase(bString); 
      }
  }
