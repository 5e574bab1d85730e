/*
 * Callback type that receives the ParsedEvent[] result of a parse.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.task.ResultCallback;

public interface ParseListener extends ResultCallback<ParsedEvent[]>{
}
