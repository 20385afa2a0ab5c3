/*
 * Long-press handler on a recipe's description: after a short vibration it reads the fragment's
 * recipe and builds one of two dialogs on the same rounded theme, then shows whichever was built.
 * Recipes whose type code is 0 or 1 get an information dialog with only an OK button. Any other
 * type gets an edit dialog prefilled with the current description, whose save button passes the
 * EditText to RecipeNameDialogListener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.R;

public class EditDescriptionLongClickListener implements View.OnLongClickListener
{
	public final OneRecipeFragment fragment;

	public EditDescriptionLongClickListener(OneRecipeFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public boolean onLongClick(View v)
	{
		fragment.vibrateShort();
		Recipe recipe = fragment.recipe;
		String oldName = recipe.getRecipeDescription();
		int typeCode = recipe.getRecipeType();
		final AlertDialog.Builder alertDialog;
		// Example: a recipe of type 1 gets the protected_recipe dialog and cannot be edited here,
		// while type 2 reaches the else branch.
		if (typeCode == 0 || typeCode == 1)
		{
			alertDialog = new AlertDialog.Builder (fragment.getActivity(), R.style.RoundedAlertDialogTheme);
			String dialogTitle = fragment.getResources().getString(R.string.protected_recipe);
			alertDialog.setTitle(dialogTitle);
			String message = fragment.getResources().getString(R.string.protected_recipe_message);
			alertDialog.setMessage(message);
			alertDialog.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok), new DismissPromptListener());
			alertDialog.setCancelable(true);
			alertDialog.create();
		} else
		{
			alertDialog = new AlertDialog.Builder (fragment.getActivity(), R.style.RoundedAlertDialogTheme);
			String dialogTitle = fragment.getResources().getString(R.string.edit_recipe_description);
			alertDialog.setTitle(dialogTitle);
			View dialogLayout = LayoutInflater.from(fragment.getContext()).inflate(R.layout.edit_recipe_description, (ViewGroup) fragment.getView(), false);
			final EditText editText = (EditText) dialogLayout.findViewById(R.id.input);
			// With a null description the field keeps the layout's initial text.
			if (oldName != null)
			{
				editText.setText(oldName);
			}
			alertDialog.setView(dialogLayout);

			alertDialog.setPositiveButton(fragment.getResources().getString(R.string.save), new RecipeNameDialogListener(fragment, editText));
			alertDialog.setNegativeButton(android.R.string.cancel, new CancelDialogListener5());
		}
		alertDialog.show();
		return true; // consume the long click
	}
}
