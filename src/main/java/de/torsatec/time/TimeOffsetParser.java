package de.torsatec.time;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Analysiert eine Eingabe und wandelt diese in eine Zeitverschiebung in Millisekunden um.<br>
 * Bsp.:<br>
 * "3W" ergibt eine Verschiebung der Zeit um 3 Wochen
 * 
 */
public class TimeOffsetParser {
    
    /**
     * 
     * @param timeLine - String Eingabe
     * @return Zeitverschiebung Millisekunden
     */
    public static long parseOffset(String timeLine) {
        
        // Nichts zu tun
        if (timeLine != null && timeLine.trim().length() < 1) {
            // Only a non-null input that is empty or whitespace-only returns early, with an offset
            // of zero.
            return 0L;
        }
        
        // LinkedHashMap hält die Reihenfolge der Einheiten
        Map<String, Integer> calendarUnits = new LinkedHashMap<String, Integer>();
        
        // Each unit letter is matched case-sensitively, so "3w" adds nothing. Units are applied in
        // insertion order: weeks, days, hours, minutes, seconds.
        calendarUnits.put("W", Calendar.WEEK_OF_YEAR);
        calendarUnits.put("D", Calendar.DATE);
        calendarUnits.put("H", Calendar.HOUR_OF_DAY);
        calendarUnits.put("M", Calendar.MINUTE);
        calendarUnits.put("S", Calendar.SECOND);
        
        Calendar lastCal = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        
        // Copying the first instant makes the result depend only on the added fields, not on time
        // passing between the two getInstance calls.
        calendar.setTimeInMillis(lastCal.getTimeInMillis());
        
        for (Map.Entry<String, Integer> calendarUnit : calendarUnits.entrySet()) {
            
            String unit = calendarUnit.getKey();
            Integer calendarField = calendarUnit.getValue();
            
            // "-" does not parse as an integer, so a unit absent from the input is skipped by the
            // catch below.
            String duration = "-";
            
            // Only the first match per unit counts. In "1H30M" the M pattern matches "30M", giving
            // 30 minutes.
            Pattern blocktimePattern = Pattern.compile("[0-9]*[" + unit + "]");
            Matcher blocktimeMatcher = blocktimePattern.matcher(timeLine);
            
            if (blocktimeMatcher.find()) {
                String blocktime = timeLine.substring(blocktimeMatcher.start(), blocktimeMatcher.end());
                int x = blocktime.indexOf(unit);
                if (-1 != x) {
                    // A bare letter such as "W" yields an empty amount, which also fails to parse
                    // and is ignored. So are amounts beyond int range.
                    duration = blocktime.substring(0, x);
                }
            }
            
            try {
                // Calendar.add keeps wall-clock time, so "1D" across a daylight-saving change
                // gives 23 or 25 hours instead of 86,400,000 ms.
                calendar.add(calendarField, Integer.parseInt(duration));
            } catch(Exception e) {
                // Nichts zu tun/kein Wert für Zeiteinheit abgegeben.
            }
        }
        
        // Differenz der Zeitpunkte errechnen
        long millis = calendar.getTimeInMillis();
        long lastMillis = lastCal.getTimeInMillis();
        
        // Example: "1H30M" gives 5,400,000. "3W" gives 1,814,400,000 when no clock change falls
        // within those weeks.
        return millis - lastMillis;
    }
    
}
