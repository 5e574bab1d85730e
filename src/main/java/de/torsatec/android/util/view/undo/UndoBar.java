/*
 * Layout-backed bar that inflates the undo layout into itself and lazily creates the
 * UndoController that shows it, hides it and wires its button. Both constructors skip inflation in
 * the layout editor, and the attribute constructor first reads the two labels. getController
 * builds the controller on first use and installs a listener that does nothing.
 */
package de.torsatec.android.util.view.undo;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.torsatec.android.util.LayoutResources;
import de.torsatec.android.util.StringResources;
import de.torsatec.android.util.StyleableResources;

public class UndoBar extends LinearLayout {

    private UndoController controller;
    private Context context;

    private String undoText, actionText;

    public UndoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Styled attributes are read only outside edit mode: index 0 gives the undo label and
        // index 1 the action label, and each falls back to a string resource when missing or
        // empty.
        if (!isInEditMode()) {
            TypedArray a = context
                    .obtainStyledAttributes(attrs, StyleableResources.UndoBar);
            if (a != null) {
                undoText = a.getString(0);
                if (TextUtils.isEmpty(undoText)) {
                    undoText = context
                            .getString(StringResources.undobar_undo);
                }
                actionText = a.getString(1);
                if (TextUtils.isEmpty(actionText)) {
                    actionText = context
                            .getString(StringResources.undobar_action);
                }
            }
            a.recycle();
        }

        if (isInEditMode()) {
            return;
        }

        inflateLayout();
        initView();
    }

    public UndoBar(Context context) {
        super(context);
        this.context = context;

        if (isInEditMode()) {
            return;
        }

        inflateLayout();
        initView();
    }

    private void inflateLayout() {
        LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(LayoutResources.undobar, this);
    }

    private void initView() {
    }

    /**
     * Built on first call rather than in the constructor; the controller looks up the message view
     * and button by id, so the layout must already be inflated.
     */
    public UndoController getController() {
        if (controller == null) {
            controller = new UndoController(this, null);
            // Because controller is already assigned here, the getController call inside
            // setUndoListener returns it instead of building another one.
            setUndoListener(null);
        }
        return controller;
    }

    public void setUndoListener(UndoListener listener) {
        getController().listener = listener != null ? listener
                : new DefaultUndoListener(this);
    }

}
