package de.torsatec.wizardpager.wizard.model;

import java.util.ArrayList;

/**
 * Die Wurzelliste der Seiten eines Modells, in der Reihenfolge der Anzeige.
 */
public class PageList extends ArrayList<Page> {
    
    private static final long serialVersionUID = 1L;
    
}
