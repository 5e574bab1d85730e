package de.torsatec.wizardpager;

import android.app.AlertDialog;
import android.view.View;

class NextButtonListener implements View.OnClickListener {
    
    final WizardActivity activity;
    
    NextButtonListener(WizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // On the review step next finishes, after a confirmation when the caller asked for one;
        // in review mode it jumps back to the review step.
        if (activity.pager.getCurrentItem() == activity.pageList.size()) {
            if (activity.confirmAtEnd) {
                new AlertDialog.Builder(activity)
                        .setTitle(StringIds.wizard_submit_confirm_title)
                        .setMessage(StringIds.wizard_submit_confirm_message)
                        .setPositiveButton(StringIds.wizard_submit_confirm_button, new ConfirmFinishListener(activity))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                activity.finishWithResult();
            }
        } else if (activity.inReview) {
            activity.pager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
        } else {
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        }
    }
}
