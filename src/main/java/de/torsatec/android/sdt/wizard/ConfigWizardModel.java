/*
 * Concrete wizard model that inherits all page building from ConfigWizardBase unchanged.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Context;

public class ConfigWizardModel extends ConfigWizardBase {

    public ConfigWizardModel(Context context) {
        super(context);
        
    }

}
