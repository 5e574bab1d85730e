package de.torsatec.android.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class splits a string with camel case into a string with space chars.
 * <ul>
 * <li>a: "uhrZeit" is splitted into "uhr Zeit"</li>
 * <li>b: "termin1Uhr5" is splitted into "termin1 Uhr5"</li>
 * <li>c: "15Minuten" is splitted into "15 Minuten"</li>
 * <li>d:" ä ö ü ß" is unchanged</li>
 * </ul>
 *
 */
public class CamelCaseSplitter
{
    /**
     * May be null; getResult then returns null.
     */
    private final String source;
    private String splitText;
    private String separator = " ";

    /**
     * Splits the given source text at its camel case boundaries.
     * @param source the text to split
     * @param separator the text inserted at each boundary
     */
    public CamelCaseSplitter(final String source, final String separator)
    {
        this.source = source;
        this.separator = separator;
        splitCamelCase();
    }
    
    /**
     * Each pass finds only the first boundary in the current text and inserts the separator there.
     * The inserted separator breaks up that pair, so the next pass finds the next one. The loop
     * stops once no boundary is left or after 101 insertions, because count runs from 0 through
     * 100.
     */
    private void splitCamelCase()
    {
        if (null != source)
        {
            String tempStr = source;
            int count = 0;
            // insert the separator at each boundary, limited to a fixed number of passes
            do
            {
                // A boundary is a lowercase letter, digit or dot followed by an uppercase letter,
                // or a digit followed by any letter. The returned index is the first character of
                // the pair. Example: "uhrZeit" matches at 2, giving "uhr" + separator + "Zeit".
                int changeIndex = findMatchIndex("([a-zäöüß0-9\\.]{1}[A-ZÄÖÜ]{1})|([0-9]{1}[a-zäöüßA-ZÄÖÜ]{1})", tempStr, false, 0, tempStr.length());
                if (-1 >= changeIndex)
                {
                    break;
                }
                else
                {
                    String strLeft = tempStr.substring(0, changeIndex+1);
                    String strRight = tempStr.substring(changeIndex+1, tempStr.length());
                    tempStr = strLeft + separator + strRight;
                }
                count++;
            }
            while (100 >= count);
            splitText = tempStr;
        }
    }
    
    public String getResult()
    {
        // Falls back to the unchanged source, which is null when the source was null.
        return null == splitText ? source : splitText;
    }

    /**
     * Returns the start of the first match, or of the last match when lastIndex is true, counted
     * from raStart; -1 if none. The pattern is compiled again on every call.
     */
    private static final int findMatchIndex (final String expr,
                                   final String text,
                                   final boolean lastIndex,
                                   final int raStart,
                                   final int raEnd)
    {
        // raStart and raEnd must lie within the text, or substring throws.
        String t = text.substring(raStart, raEnd);
        int position = -1;
        Pattern regexp = Pattern.compile(expr);
        Matcher svmatch = regexp.matcher(t);
        
        boolean isFind = svmatch.find();
        while (isFind)
        {
            position = svmatch.start();
            if (!lastIndex)
            {
                break;
            }
            else
            {
                isFind = svmatch.find();
            }
        }
        svmatch.reset();
        return position;
    }
}
