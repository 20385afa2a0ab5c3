/*
 * Handles the two rows of a paper-screen dialog. Row 0 toggles a selection mode, with
 * owner.fabHidden as its state. Entering the mode shows the share button, wires it to
 * ShareClickListener and shows the field checkboxes; leaving it unchecks the boxes, calls
 * hideActionViews and clears the flag. Row 1 stores a new animated fragment transaction on the
 * owner and posts FragmentActionRunnable2 action 2 on the background handler.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import garvaria.science.plantsresearch.R;

public final class ModeSwitchDialogListener implements DialogInterface.OnClickListener {

    public final OnePaperFragment owner;


    public ModeSwitchDialogListener(OnePaperFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case 0:

                // fabHidden true means selection mode is on. The snackbar check below reads it
                // after the toggle, so the hint shows only when entering the mode.
                if(!owner.fabHidden){
                    owner.fabHidden = true;

                    FloatingActionButton shareFAB = null;

                    // If rootView or the button is missing, the button setup is skipped, but the
                    // checkboxes are still shown.
                    if (owner.rootView != null) {
                        shareFAB = owner.rootView.findViewById(R.id.fab_one_paper);
                    }

                    if(shareFAB != null){
                        shareFAB.setVisibility(View.VISIBLE);
                        shareFAB.setOnClickListener(new ShareClickListener(owner));
                    }

                    owner.titleCheckBox.setVisibility(View.VISIBLE);
                    owner.authorsCheckBox.setVisibility(View.VISIBLE);
                    owner.publishingDateCheckBox.setVisibility(View.VISIBLE);
                    owner.speciesCheckBox.setVisibility(View.VISIBLE);
                    owner.studyTypeCheckBox.setVisibility(View.VISIBLE);
                    owner.ourReviewCheckBox.setVisibility(View.VISIBLE);
                    owner.notesCheckBox.setVisibility(View.VISIBLE);
                    owner.externalReviewCheckBox.setVisibility(View.VISIBLE);
                    owner.journalCheckBox.setVisibility(View.VISIBLE);
                    owner.doiCheckBox.setVisibility(View.VISIBLE);
                    owner.dateAddedCheckBox.setVisibility(View.VISIBLE);
                    owner.lastVisitCheckBox.setVisibility(View.VISIBLE);

                }else{
                    owner.titleCheckBox.setChecked(false);
                    owner.authorsCheckBox.setChecked(false);
                    owner.publishingDateCheckBox.setChecked(false);
                    owner.speciesCheckBox.setChecked(false);
                    owner.studyTypeCheckBox.setChecked(false);
                    owner.ourReviewCheckBox.setChecked(false);
                    owner.externalReviewCheckBox.setChecked(false);
                    owner.notesCheckBox.setChecked(false);
                    owner.recipesCheckBox.setChecked(false);
                    owner.journalCheckBox.setChecked(false);
                    owner.doiCheckBox.setChecked(false);
                    owner.dateAddedCheckBox.setChecked(false);
                    owner.lastVisitCheckBox.setChecked(false);

                    owner.hideActionViews();

                    owner.fabHidden = false;
                }

                // Vibration happens both when entering and when leaving the mode.
                owner.vibrateShort();

                if(owner.fabHidden){
                    owner.showSnackbar(owner.getString(R.string.select_boxes), "long");
                }

                break;

            case 1:
                // Both the manager and a new transaction are kept on the owner. The four
                // animations apply to enter, exit, pop-enter and pop-exit, in that order.
                androidx.fragment.app.FragmentManager manager = owner.getActivity().getSupportFragmentManager();
                owner.fragmentManager = manager;
                owner.fragmentTransaction = manager.beginTransaction();
                owner.fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);

                // The transaction is only configured here, not committed; FragmentActionRunnable2
                // action 2 is posted afterwards.
                owner.backgroundHandler.post(new FragmentActionRunnable2(2, owner));
                break;

            default: break;
        }
    }
}
