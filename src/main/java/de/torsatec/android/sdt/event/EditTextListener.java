/*
 * Callback that receives the text entered into an EditTextSIME field, together with that field.
 */
package de.torsatec.android.sdt.event;

public interface EditTextListener {
    void onTextEdited(EditTextSIME target, String text);
}
