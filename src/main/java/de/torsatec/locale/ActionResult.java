package de.torsatec.locale;

import java.io.Serializable;

/**
 * A place of an appointment: the text as spoken, or the address the user chose.
 */
public class ActionResult implements Serializable {

    private static final long serialVersionUID = -3318146524807725916L;

    private final String text;

    public ActionResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return getText();
    }

    public String getName() {
        return getText();
    }
}
