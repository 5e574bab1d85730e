package de.torsatec.wizardpager.wizard.model;

/**
 * Ein Ergebniswert einer Seite, wie ihn die Übersicht zeigt und der Assistent zurückgibt.
 */
public class ResultField {
    
    private final String title;
    private final String value;
    private final String pageKey;
    
    public ResultField(final String title, final String value, final String pageKey) {
        this.title = title;
        this.value = value;
        this.pageKey = pageKey;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getValue() {
        return value;
    }
    
    public String getPageKey() {
        return pageKey;
    }
}
